/*
 * Builds the Swing editor for a set of plot overlays: a combo box in the border title lists each
 * overlay by element ID with an icon picked from its overlay type, and the body shows the editor
 * panel for the selected overlay's type. createPlotPanel builds one panel per distinct type and
 * caches it in overlayPanels by type code. A selection change swaps the cached panels and calls
 * setValues, which points every editor in the shown panel at overlays[curIndex]. The shared
 * building flag makes widget listeners ignore events fired while panels are being built or
 * refreshed. init must build the panels before the first setValues, because setValues reads
 * overlayPanels.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.BandInterface;
import com.ralnoro.graphics.sg.interfaces.BarInterface;
import com.ralnoro.graphics.sg.interfaces.EllipseInterface;
import com.ralnoro.graphics.sg.interfaces.FringeInterface;
import com.ralnoro.graphics.sg.interfaces.HistogramInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.ScatterInterface;
import com.ralnoro.graphics.sg.interfaces.SeriesInterface;
import com.ralnoro.graphics.sg.interfaces.VectorInterface;
import com.ralnoro.graphics.sg.ui.ArrowCustomizerPanel;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.LabelCellRenderer;
import com.ralnoro.graphics.sg.ui.MyCheckBox;
import com.ralnoro.graphics.sg.ui.PlotCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.DesignerTextField;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.Resources;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.BlockInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DataLabelInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerBarInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerBoxInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One cached panel serves every overlay of its type, so nothing shown here may keep the values of
 * an earlier overlay; each refresh goes through setValues, which re-targets the editors at
 * overlays[curIndex] before the panel is shown.
 */
public class DesignerPlotCustomizerPanel extends PlotCustomizerPanel {

	/**
	 * One-row editor for an overlay's legend text. The typed text is written back to the overlay
	 * both on Enter and when the field loses focus, so tabbing away commits as well.
	 */
	static class LegendLabelCustomizerPanel extends SGCustomizerPanel implements ActionListener, FocusListener {
		/**
		 * Replaced by setValue, so the one instance in a cached panel follows whichever overlay is
		 * selected.
		 */
		OverlayInterface overlay;
		JTextField legendLabel;

		public LegendLabelCustomizerPanel(OverlayInterface overlay)
		{
			this.overlay = overlay;
			init();
		}

		private void init()
		{
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			// Registering the label and growing labelSize to its preferred size lets alignPanels
			// give all sibling rows one common label column width.
			JLabel label = new JLabel(RB.getStringResource("LegendLabelColon.txt"));
			labels.add(label);
			Dimension lps = label.getPreferredSize();
			labelSize.setSize(Math.max(labelSize.width, lps.width), Math.max(labelSize.height, lps.height));

			legendLabel = new JTextField();
			widgets.add(legendLabel);
			// Only a PlotComponent supplies initial text; any other overlay leaves the field empty
			// until setValue runs.
			if (overlay instanceof PlotComponent) {
				String ll = ((PlotComponent) overlay).getLegendLabel();
				legendLabel.setText(ll);

				// The field is read-only when the label equals the localized group text or the
				// graph reports SPM. This is decided only here; setValue changes the text but does
				// not revisit the enabled state.
				if (ll.equals(RB.getStringResource("Group.txt")) || ((PlotComponent)overlay).graph.gdd.isSPM())
					legendLabel.setEnabled(false);
			}

			legendLabel.addActionListener(this);
			legendLabel.addFocusListener(this);
			Dimension wps = legendLabel.getPreferredSize();
			widgetSize.setSize(Math.max(widgetSize.width, wps.width), Math.max(widgetSize.height, wps.height));

			add(label);
			add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
			add(legendLabel);
			add(Box.createHorizontalGlue());
		}

		/**
		 * The cast to PlotComponent means the value passed in must be a PlotComponent, not just
		 * any OverlayInterface.
		 */
		protected void setValue(Object value)
		{
			OverlayInterface plot = (OverlayInterface) value;
			overlay = plot;

			legendLabel.setText(((PlotComponent) overlay).getLegendLabel());
		}

		public void focusLost(FocusEvent e)
		{
			((PlotComponent) overlay).setLegendLabel(legendLabel.getText());
		}

		public void focusGained(FocusEvent e)
		{
		}

		public void actionPerformed(ActionEvent e)
		{
			((PlotComponent) overlay).setLegendLabel(legendLabel.getText());
		}
	}

	/**
	 * Row with a 0 to 100 slider and a text field that mirror each other. The slider is the
	 * reference value: the text follows it, and any rejected typed input is replaced by the
	 * slider's value. Typed values are committed on Enter, on focus loss, or on a mouse press
	 * anywhere in the window.
	 */
	public static class DataTransparencyCustomizerPanel
		extends SGCustomizerPanel
			implements ChangeListener, ActionListener
	{
		PlotComponent overlay;
		JSlider dataTransparency;
		JTextField dtValue;
		MouseAdapter mouseAdapter;// a mouse press elsewhere in the window commits the typed value

		public DataTransparencyCustomizerPanel(OverlayInterface overlay)
		{
			this.overlay = (PlotComponent) overlay;
			init();
		}

		private void init()
		{
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			JLabel label = new JLabel(RB.getStringResource("TransparencyColon.txt"));
			labels.add(label);
			Dimension lps = label.getPreferredSize();
			labelSize.setSize(Math.max(labelSize.width, lps.width), Math.max(labelSize.height, lps.height));

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

			// The overlay stores transparency as a fraction while the slider works in whole
			// percent, so the value is scaled and truncated, e.g. 0.374 becomes 37.
			dataTransparency = new JSlider(JSlider.HORIZONTAL, 0, 100, (int) (overlay.getDataTransparency() * 100.0));
			dataTransparency.setMajorTickSpacing(25);
			dataTransparency.setMinorTickSpacing(5);
			dataTransparency.setPaintTicks(true);
			dataTransparency.addChangeListener(this);
			// Fixing the maximum at the preferred size stops the BoxLayout from stretching the
			// slider across the row.
			Dimension ps = dataTransparency.getPreferredSize();
			dataTransparency.setPreferredSize(ps);
			dataTransparency.setMaximumSize(ps);

			add(label);
			add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
			panel.add(dataTransparency);
			panel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
			dtValue = new JTextField(6);
			dtValue.setHorizontalAlignment(JTextField.RIGHT);
			dtValue.addActionListener(this);
			panel.add(dtValue);
// The widget width is set to a fixed 200 rather than measured; alignPanels still takes the largest
// width among the sibling rows.
widgetSize.width=200;
			add(panel);
			add(Box.createHorizontalGlue());
			// The slider-plus-field panel is registered as one widget, so alignment sizes the pair
			// together rather than the slider alone.
			widgets.add(panel);
			// The field starts empty; setValue or the first slider change fills in the percent
			// text.
			dtValue.setText(""); //$NON-NLS-1$
dtValue.addFocusListener(new FocusAdapter()
{
public void focusGained(FocusEvent e)
{
	// The mouse listener is added lazily, on first focus, to the window that holds the field,
	// because the field has no window until it is shown. It stays registered, so every later press
	// anywhere in that window reruns setDTValue, re-applying the current text even when the field
	// is not focused.
	if(mouseAdapter==null)
	{
		mouseAdapter=new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				setDTValue();
			}
		};

		dtValue.getTopLevelAncestor().addMouseListener(mouseAdapter);
	}
}

public void focusLost(FocusEvent e)
{
	setDTValue();
}
});
		}

		/**
		 * The listeners are detached while the widgets are updated so that moving the slider to
		 * the new overlay's value does not fire stateChanged and write that value back through
		 * setTransparency.
		 */
		protected void setValue(Object value)
		{
			PlotComponent plot = (PlotComponent) value;
			overlay = plot;
			// Truncation, not rounding: a stored 0.999 shows as 99.
			int val = (int) (plot.getDataTransparency() * 100.);

			dataTransparency.removeChangeListener(this);
			dtValue.removeActionListener(this);
			dataTransparency.setValue(val);
			dtValue.setText(Integer.toString(val) + "%"); //$NON-NLS-1$
			dataTransparency.addChangeListener(this);
			dtValue.addActionListener(this);
		}

		/**
		 * The text follows the slider at every step of a drag, but the overlay is written only
		 * when getValueIsAdjusting is false, i.e. once on release instead of for each intermediate
		 * position.
		 */
		public void stateChanged(ChangeEvent e)
		{
			int value = dataTransparency.getModel().getValue();
			if (!dataTransparency.getValueIsAdjusting())
				overlay.setTransparency(value);
			dtValue.removeActionListener(this);
			dtValue.setText(Integer.toString(value) + "%"); //$NON-NLS-1$
			dtValue.addActionListener(this);
		}

/**
 * Used after invalid input; the slider still holds the last accepted value, so its value is shown
 * again as the percent text.
 */
private void restoreOldValue()
{
	int value = dataTransparency.getModel().getValue();
	dtValue.removeActionListener(this);
	dtValue.setText(Integer.toString(value) + "%"); //$NON-NLS-1$
	dtValue.addActionListener(this);
}

/**
 * Accepts a plain number or a number with a trailing percent sign, surrounding spaces allowed.
 * Trace: " 42 % " trims to "42 %", is not a number, ends with "%", strips to "42" and is applied
 * as 42. "12.6" rounds to 13; "100.4" rounds to 100 and is accepted; "100.5" rounds to 101 and is
 * rejected; "-0.4" rounds to 0 and is accepted. Text that fails either number check, such as
 * "abc", restores the slider's value.
 */
private void setDTValue()
{
	String text = dtValue.getText().trim();
	if (!DesignerTextField.isNumber(text))
	{
		if (!text.endsWith("%"))
		{
			restoreOldValue();
			return;
		}

		text = text.substring(0, text.length() - 1).trim();
		if (!DesignerTextField.isNumber(text))
		{
			restoreOldValue();
			return;
		}
	}

	int value = (int) Math.round(DesignerTextField.getDoubleValue(text));
	if (value < 0 || value > 100)
	{
		restoreOldValue();
		return;
	}

	// The overlay is written first; the slider is then moved with its listener detached, so the
	// change event does not call setTransparency a second time.
	overlay.setTransparency(value);
	dataTransparency.removeChangeListener(this);
	dtValue.removeActionListener(this);
	dataTransparency.getModel().setValue(value);
	dtValue.setText(Integer.toString(value) + "%"); //$NON-NLS-1$
	dataTransparency.addChangeListener(this);
	dtValue.addActionListener(this);
}

		public void actionPerformed(ActionEvent e)
		{
			setDTValue();
		}
	}

	public DesignerPlotCustomizerPanel(OverlayInterface[] overlays, int curIndex)
	{
		super(overlays, curIndex);
	}

	/**
	 * Builds the title row and combo box, then the cached type panels, then fills and shows the
	 * panel for curIndex.
	 */
	protected void init()
	{
// The labels are built in overlay order, so a combo index equals the matching index into overlays.
JLabel list[] = new JLabel[overlays.length];
for (int i = 0; i < overlays.length; i++)
{
list[i] = new JLabel((String)overlays[i].getElementID());

		int type = overlays[i].getOverlayType();
		ImageIcon icon = null;
		// Maps the overlay type code to a small icon name. The default branch is written first
		// but, as in any Java switch, is taken only when no case matches, so codes such as 0 or
		// any unlisted code get the scatter icon.
		switch (type)
		{
			default:
				icon = new ImageIcon(Resources.getSmallImage("Scatter"));
				break;
			case 1:
				icon = new ImageIcon(Resources.getSmallImage("Series"));
				break;
			case 2:
				icon = new ImageIcon(Resources.getSmallImage("Step"));
				break;
			case 3:
				icon = new ImageIcon(Resources.getSmallImage("Needle"));
				break;
			case 4:
				icon = new ImageIcon(Resources.getSmallImage("Vector"));
				break;
			case 5:
				icon = new ImageIcon(Resources.getSmallImage("Band"));
				break;
			case 6:
				icon = new ImageIcon(Resources.getSmallImage("Box"));
				break;
			case 7:
			{
				// Histograms pick a horizontal or vertical icon from their orientation.
				HistogramComponent hist = (HistogramComponent) overlays[i];
				if (hist.getOrientation() == HistogramComponent.HORIZONTAL)
					icon = new ImageIcon(Resources.getSmallImage("HHistogram"));
				else
					icon = new ImageIcon(Resources.getSmallImage("Histogram"));
				break;
			}
			case 8:
				icon = new ImageIcon(Resources.getSmallImage("Confidence Ellipse"));
				break;
			case 9:
				icon = new ImageIcon(Resources.getSmallImage("Contour"));
				break;
			case 10:
			{
				BarComponent bar = (BarComponent) overlays[i];
				// A computed bar gets the plain bar icon, otherwise the error-bar variant; case 28
				// makes the same choice for horizontal bars.
				if (bar.isComputed())
					icon = new ImageIcon(Resources.getSmallImage("Bar"));
				else
					icon = new ImageIcon(Resources.getSmallImage("VBarError"));
				break;
			}
			case 11:
				icon = new ImageIcon(Resources.getSmallImage("Fringe"));
				break;
			case 13:
				icon = new ImageIcon(Resources.getSmallImage("Line"));
				break;
			case 15:
				icon = new ImageIcon(Resources.getSmallImage("HRef"));
				break;
			case 16:
				icon = new ImageIcon(Resources.getSmallImage("VRef"));
				break;
			case 17:
				icon = new ImageIcon(Resources.getSmallImage("DropLine"));
				break;
			case 20:
				icon = new ImageIcon(Resources.getSmallImage("Loess"));
				break;
			case 21:
				icon = new ImageIcon(Resources.getSmallImage("Regression"));
				break;
			case 22:
				icon = new ImageIcon(Resources.getSmallImage("PBSpline"));
				break;
			case 23:
				icon = new ImageIcon(Resources.getSmallImage("Block"));
				break;
			case 28:
			{
				BarComponent bar = (BarComponent) overlays[i];
				if (bar.isComputed())
					icon = new ImageIcon(Resources.getSmallImage("HBar"));
				else
					icon = new ImageIcon(Resources.getSmallImage("HBarError"));
				break;
			}
			case 29:
				icon = new ImageIcon(Resources.getSmallImage("HBox"));
				break;
			case 30:
			{
				SeriesComponent density = (SeriesComponent) overlays[i];
				// Density overlays use the horizontal icon when getDensityOrient returns 1,
				// otherwise the vertical one; case 31 does the same for the normal curve.
				if (density.getDensityOrient() == 1)
					icon = new ImageIcon(Resources.getSmallImage("HKernel"));
				else
					icon = new ImageIcon(Resources.getSmallImage("Kernel"));
				break;
			}
			case 31:
			{
				SeriesComponent density = (SeriesComponent) overlays[i];
				if (density.getDensityOrient() == 1)
					icon = new ImageIcon(Resources.getSmallImage("HNormal"));
				else
					icon = new ImageIcon(Resources.getSmallImage("Normal"));
				break;
			}
			case 32:
				icon = new ImageIcon(Resources.getSmallImage("StackBlock"));
				break;
		}
		if (icon != null)
			list[i].setIcon(icon);
}

// The title row holds the plot label and combo box; CompTitledBorder places this component in the
// border itself instead of a text title.
titlePanel = new JPanel();
titlePanel.setBorder(BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP, GapSpecs.LABEL_GAP_HORZ, GapSpecs.COMP_GAP, GapSpecs.LABEL_GAP_HORZ));
titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
JLabel titleLabel = new JLabel(RB.getStringResource("PlotColon.txt")); //$NON-NLS-1$
titlePanel.add(titleLabel);
titlePanel.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));

// The initial selection is set before the listener is added, so building the combo does not
// trigger a panel swap.
cb = new JComboBox<JLabel>(list);
cb.setRenderer(new LabelCellRenderer());
cb.setSelectedIndex(curIndex);
cb.addActionListener(new ActionListener()
{
public void actionPerformed(ActionEvent e)
{
	// The panel removed is the one for the previous overlay's type, looked up before curIndex
	// changes. When both overlays share a type, the same cached panel is removed and re-added, now
	// filled by setValues with the new overlay's values. setValues must run after curIndex is
	// updated because it reads overlays[curIndex].
	int newIndex = cb.getSelectedIndex();
	int type = overlays[newIndex].getOverlayType();
	if (curIndex != newIndex)
	{
		remove(overlayPanels[overlays[curIndex].getOverlayType()]);
		curIndex = newIndex;
		setValues();
		add(overlayPanels[type]);
	}

	// force a full relayout and repaint of the overlay panel
	invalidate();
	// The new panel may differ in size from the old one; marking both this panel and the new
	// overlay panel completely dirty repaints the area the old panel covered. This also runs when
	// the selection did not change.
	validate();
	PlotCustomizerPanel pcp = getThis();
	RepaintManager.currentManager(pcp).markCompletelyDirty(pcp);
	repaint();
	RepaintManager.currentManager(pcp).markCompletelyDirty(overlayPanels[type]);
	overlayPanels[type].repaint();
}
});
cb.setActionCommand("overlayid"); //$NON-NLS-1$
Dimension pref = cb.getPreferredSize();
cb.setPreferredSize(new Dimension(pref.width + 20, pref.height));
titlePanel.add(cb);

// The border combines the tabbed-style spacing with a line border and carries the title row.
Border border = BorderFactory.createCompoundBorder(GapSpecs.tabbedBorder, GapSpecs.lineBorder);
plotBorder = new CompTitledBorder(border, titlePanel);
setBorder(plotBorder);

setLayout(null);
add(titlePanel);
// Measured after only the title row is added, so ps1.height covers the border and title; the body
// height comes from createPlotPanel. With ps1.height 40, a tallest panel of 300x250 and a margin
// of 5, the preferred size is 300 by 40 + 250 + 40 = 330.
Dimension ps1 = getPreferredSize();
// createPlotPanel returns the largest size over all type panels, so switching overlays never needs
// a different size.
Dimension ps2 = createPlotPanel();
setValues();

int type = overlays[curIndex].getOverlayType();
add(overlayPanels[type]);
add(Box.createVerticalGlue());
setPreferredSize(new Dimension(ps2.width, ps1.height + ps2.height + 8 * GapSpecs.MARGIN));
	}

/**
 * Single shared check box created only when a histogram overlay (type 7) exists; it stays null
 * otherwise, which setValues and setVisible check.
 */
JCheckBox binnedAxis;

	/**
	 * Builds the editor panel for each distinct overlay type, using the first overlay of that type
	 * for initial values, and returns the largest preferred size among the new panels. building
	 * stays true throughout so listeners that test it ignore events fired while widgets are set
	 * up. An overlay type with no case below gets an empty panel with only its border.
	 */
	protected Dimension createPlotPanel()
	{
		building = true;
		Dimension pps = new Dimension(0, 0);
		for (int i = 0; i < overlays.length; i++)
		{
			int type = overlays[i].getOverlayType();
			if (overlayPanels[type] == null)
			{
				JPanel panel = new JPanel();
				// Holds up to five sub-editors per panel for alignPanels; unused slots stay null
				// and are skipped there.
				SGCustomizerPanel[] spanel = new SGCustomizerPanel[5];
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				panel.setBorder(GapSpecs.tabBorder);

				// Only the bar case uses these insets, to widen its row borders by the line
				// border's width.
				Insets lineInsets = GapSpecs.lineBorder.getBorderInsets(this);
                                JSeparator separator = null;
				switch (type)
				{
					case 0:
					{
						JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
						spanel[0] = new DesignerMarkerCustomizerPanel((ScatterInterface) overlays[i]);
						tabbedPane.addTab(RB.getStringResource("Markers.txt"), spanel[0]);
						spanel[1] = new DesignerLineCustomizerPanel((LineInterface) overlays[i]);
						tabbedPane.addTab(RB.getStringResource("ErrorBar.txt"), spanel[1]);
						// Error bar and data label tabs are enabled only when the overlay has
						// them; setValues re-evaluates this for each selected overlay.
						tabbedPane.setEnabledAt(1, ((ScatterComponent) overlays[i]).hasErrorBars());
						spanel[2] = new DataLabelCustomizerPanel((DataLabelInterface) overlays[i]);
						tabbedPane.addTab(RB.getStringResource("DataLabel.txt"), spanel[2]);
						tabbedPane.setEnabledAt(2, ((DataLabelInterface) overlays[i]).hasDataLabels());
for(int j=0;j<3;j++)
	spanel[j].setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						
						// Indenting the rows below the tabs by the tabbed pane's insets plus a
						// margin lines them up with the tab content.
						Insets inset = tabbedPane.getInsets();
						Border border = new EmptyBorder(0, inset.left + GapSpecs.MARGIN, 0,
							inset.right + GapSpecs.MARGIN);

						panel.add(tabbedPane);

						spanel[3] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[3].setBorder(border);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[3]);

						spanel[4] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[4].setBorder(border);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[4]);
						break;
					}

					// Series and needle overlays share one layout: a Line tab and a Markers tab
					// with an on/off check box above the marker editor.
					case 1:
					case 3:
					{
						JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
						spanel[0] = new DesignerLineCustomizerPanel((SeriesInterface) overlays[i]);
spanel[0].setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						tabbedPane.addTab(RB.getStringResource("Line.txt"), spanel[0]);
tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

						JPanel markerPanel = new JPanel();
markerPanel.setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						markerPanel.setLayout(new BoxLayout(markerPanel, BoxLayout.Y_AXIS));
						JPanel title = new JPanel();
						title.setLayout(new BoxLayout(title, BoxLayout.X_AXIS));
						// markers and mcp are shared fields, overwritten by every series-type
						// panel built here; setValues reassigns them to the widgets of the panel
						// actually shown.
						markers = new MyCheckBox(RB.getStringResource("Markers.txt"));
						boolean isMarkerOn = ((SeriesInterface) overlays[i]).isMarkerOn();
						markers.setSelected(isMarkerOn);
						markers.setBorder(null);
						// Reads mcp at event time, so it refreshes whichever marker editor
						// setValues last assigned; the write goes to the selected overlay, not the
						// one used to build the panel.
						markers.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								if (building)
									return;
								JCheckBox jcb = (JCheckBox) e.getSource();
								((SeriesInterface) overlays[curIndex]).setMarkerOn(jcb.isSelected());
	
								mcp.setValue((SeriesInterface) overlays[curIndex]);
							}
						});
						title.add(markers);
						title.add(Box.createHorizontalGlue());
						markerPanel.add(title);

						mcp = new DesignerMarkerCustomizerPanel((SeriesInterface) overlays[i]);
						spanel[1] = mcp;
						markerPanel.add(mcp);
						// Marker widgets start enabled only when markers are on; mcp is also
						// registered on the check box with the "markerson" command so it can react
						// to later toggles.
						mcp.setEnabledAll(isMarkerOn);
						markers.addActionListener(mcp);
						markers.setActionCommand("markerson"); //$NON-NLS-1$
						mcp.add(Box.createVerticalGlue());
						tabbedPane.addTab(RB.getStringResource("Markers.txt"), markerPanel);
tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
						panel.add(tabbedPane);

						Insets inset = tabbedPane.getInsets();
						Border border = new EmptyBorder(0, inset.left + GapSpecs.MARGIN,
							0, inset.right + GapSpecs.MARGIN);

						spanel[2] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[2].setBorder(border);
						spanel[3] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[3].setBorder(border);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[3]);
						break;
					}

					// Step overlays add an Error Bar tab to the series layout. The same
					// StepComponent backs two line editors, and its editing state chooses which
					// line they edit: 0 for the step line, 1 for the error bars.
					case 2:
					{
						JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
						spanel[0] = new DesignerLineCustomizerPanel((SeriesInterface) overlays[i]);
spanel[0].setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						tabbedPane.addTab(RB.getStringResource("Line.txt"), spanel[0]);
tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

						JPanel markerPanel = new JPanel();
markerPanel.setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						markerPanel.setLayout(new BoxLayout(markerPanel, BoxLayout.Y_AXIS));
						JPanel title = new JPanel();
						title.setLayout(new BoxLayout(title, BoxLayout.X_AXIS));
						markers = new MyCheckBox(RB.getStringResource("Markers.txt"));
						boolean isMarkerOn = ((SeriesInterface) overlays[i]).isMarkerOn();
						markers.setSelected(isMarkerOn);
						markers.setBorder(null);
						markers.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								if (building)
									return;
								JCheckBox jcb = (JCheckBox) e.getSource();
								((SeriesInterface) overlays[curIndex]).setMarkerOn(jcb.isSelected());
	
								mcp.setValue((SeriesInterface) overlays[curIndex]);
							}
						});
						title.add(markers);
						title.add(Box.createHorizontalGlue());
						markerPanel.add(title);

						mcp = new DesignerMarkerCustomizerPanel((SeriesInterface) overlays[i]);
						spanel[1] = mcp;
						markerPanel.add(mcp);
						mcp.setEnabledAll(isMarkerOn);
						markers.addActionListener(mcp);
						markers.setActionCommand("markerson"); //$NON-NLS-1$
						mcp.add(Box.createVerticalGlue());
						tabbedPane.addTab(RB.getStringResource("Markers.txt"), markerPanel);
tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);

						// The error bar editor receives the same overlay as the Line tab; it reads
						// the error-bar line only while the editing state is 1, which setValues
						// arranges.
						spanel[2] = new DesignerLineCustomizerPanel((LineInterface) overlays[i]);
spanel[2].setBorder(GapSpecs.tabBorder); // override the default border
						tabbedPane.addTab(RB.getStringResource("ErrorBar.txt"), spanel[2]);
tabbedPane.setEnabledAt(2, ((StepComponent) overlays[i]).hasErrorBars());
						panel.add(tabbedPane);
						Insets inset = tabbedPane.getInsets();
						Border border = new EmptyBorder(0, inset.left + GapSpecs.MARGIN, 0,
							inset.right + GapSpecs.MARGIN);

						spanel[3] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[3].setBorder(border);
						spanel[4] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[4].setBorder(border);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[3]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[4]);
                        			// Selecting Line sets editing state 0 and Error Bar sets 1;
                        			// the Markers tab leaves the state as it was.
                        			tabbedPane.addChangeListener(new ChangeListener()
                        			{
                            				public void stateChanged(ChangeEvent e)
                            				{
                                				JTabbedPane tab = (JTabbedPane) e.getSource();
                                				int index = tab.getSelectedIndex();

                                				StepComponent step = (StepComponent) overlays[curIndex];
								if (index == 0)
									step.setEditingState(0);
								else
									if (index == 2)
										step.setEditingState(1);
                            				}
                        			});
// Makes the Line tab, and so editing state 0, the one first shown.
tabbedPane.setSelectedIndex(0);
						break;
					}

					// Vector overlays get Arrow and Line tabs above the shared transparency and
					// legend rows.
					case 4:
					{
						JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
						ArrowCustomizerPanel acp = new DesignerArrowCustomizerPanel((VectorInterface) overlays[i]);
acp.setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						tabbedPane.addTab(RB.getStringResource("Arrow.txt"), acp);
tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
						spanel[0] = acp;
						DesignerLineCustomizerPanel lcp = new DesignerLineCustomizerPanel((VectorInterface) overlays[i]);
lcp.setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						tabbedPane.addTab(RB.getStringResource("Line.txt"), lcp);
tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
						spanel[1] = lcp;
						panel.add(tabbedPane);

						Insets inset = tabbedPane.getInsets();
						Border border = new EmptyBorder(0, inset.left + GapSpecs.MARGIN,
							0, inset.right + GapSpecs.MARGIN);

						spanel[2] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[2].setBorder(border);
						spanel[3] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[3].setBorder(border);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[3]);
						break;
					}
					
					// Band overlays use a single area editor with no tabs.
					case 5:
						spanel[0] = new DesignerAreaCustomizerPanel((BandInterface) overlays[i]);
						panel.add(spanel[0]);

						spanel[1] = new DataTransparencyCustomizerPanel(overlays[i]);
							spanel[1].setBorder(GapSpecs.tabBorder2);
						spanel[2] = new LegendLabelCustomizerPanel(overlays[i]);
							spanel[2].setBorder(GapSpecs.tabBorder2);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);						
						break;
						
					// Bars get Area, Bar and Error Bar tabs. The bar's editing state selects what
					// shared editors act on: 0 for the bar itself, 1 for its error bars.
					case 10:
					case 28:
					{
						spanel[0] = new DesignerAreaCustomizerPanel((BarInterface) overlays[i]);
spanel[0].setBorder(new EmptyBorder(GapSpecs.COMP_GAP, GapSpecs.MARGIN, GapSpecs.COMP_GAP, GapSpecs.MARGIN)); // override the empty border
						JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
						spanel[1] = new BarCustomizerPanel((BarComponent) overlays[i]);
spanel[1].setBorder(BorderFactory.createCompoundBorder(GapSpecs.emptyBorder, GapSpecs.tabBorder2)); // override the empty border
						tabbedPane.addTab(RB.getStringResource("Area.txt"), spanel[0]);
						tabbedPane.addTab(RB.getStringResource("Bar.txt"), spanel[1]);
						// Switches the bar to editing state 1 only while the superclass reads
						// values, so this editor shows the error-bar line, then restores the
						// earlier state so the other tabs are unaffected.
						spanel[2] = new DesignerLineCustomizerPanel((LineInterface) overlays[i]) {
							@Override
							public void setValue(Object newValue)
							{
								int curState = 0;
								if (newValue instanceof DesignerBarInterface) {
									curState = ((DesignerBarInterface) newValue).getEditingState();
									((DesignerBarInterface) newValue).setEditingState(1);
								}
								super.setValue(newValue);
								if (newValue instanceof DesignerBarInterface)
									((DesignerBarInterface) newValue).setEditingState(curState);
							}
						};
spanel[2].setBorder(BorderFactory.createCompoundBorder(GapSpecs.emptyBorder, GapSpecs.tabBorder2)); // override the empty border
						tabbedPane.addTab(RB.getStringResource("ErrorBar.txt"), spanel[2]);
tabbedPane.setEnabledAt(2, ((BarComponent) overlays[i]).hasErrorBars());
						// Area selects editing state 0 and Error Bar selects 1; the Bar tab leaves
						// the state unchanged.
						tabbedPane.addChangeListener(new ChangeListener()
						{
							public void stateChanged(ChangeEvent e)
							{
								JTabbedPane tab = (JTabbedPane) e.getSource();
								int index = tab.getSelectedIndex();

								BarComponent bar = (BarComponent) overlays[curIndex];
								if (index == 0)
									bar.setEditingState(0);
								else
									if (index == 2)
										bar.setEditingState(1);
							}
						});
						panel.add(tabbedPane);

						Insets inset = tabbedPane.getInsets();
						// These rows sit further in than in the other tabbed layouts: three
						// margins plus the line border's inset on each side. With a tab inset of
						// 2, a margin of 5 and a line inset of 1, the left indent is 2 + 15 + 1 =
						// 18.
						Border border = new EmptyBorder(0, inset.left + 3 * GapSpecs.MARGIN + lineInsets.left,
							0, inset.right + 3 * GapSpecs.MARGIN + lineInsets.right);

						spanel[3] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[3].setBorder(border);
						spanel[4] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[4].setBorder(border);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[3]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[4]);
						break;
					}

					// Histograms get a row with the binned-axis check box above the area editor.
					case 7:
					{
	                                	BasicCustomizerPanel panel2 = new BasicCustomizerPanel();
	                                	panel2.setBorder(GapSpecs.tabBorder2);
	                                	panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));

                                                binnedAxis = new JCheckBox(RB.getStringResource("PreferBinnedAxis.txt")); //$NON-NLS-1$
                                                binnedAxis.setSelected(((HistogramComponent) overlays[i]).isBinAxis());
                                                binnedAxis.setEnabled(((HistogramComponent) overlays[i]).isBinAxisEnabled());
                                                // Ignored while building; otherwise the choice is
                                                // written to the selected histogram, not the one
                                                // that built the panel.
                                                binnedAxis.addItemListener(new ItemListener()
                                                {
                                                        public void itemStateChanged(ItemEvent e)
                                                        {
                                                        	if (building)
                                                        		return;
                                                        	((HistogramComponent) overlays[curIndex]).setBinAxis(((JCheckBox)e.getSource()).isSelected());
                                                        }
                                                });
						binnedAxis.setBorder(null);
                                                panel2.add(binnedAxis);
                                                panel2.add(Box.createHorizontalGlue());
                                                // Registering the check box as a widget includes it
                                                // in the column alignment done by alignPanels.
                                                panel2.addWidget(binnedAxis);
						spanel[0] = panel2;
						panel.add(panel2);
						spanel[1] = new DesignerAreaCustomizerPanel((HistogramInterface) overlays[i]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);

						spanel[2] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[2].setBorder(GapSpecs.tabBorder2);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);
						spanel[3] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[3].setBorder(GapSpecs.tabBorder2);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[3]);
						break;
					}

					// Box plots in both orientations share the box editor; setValues expects it to
					// be the panel's first child.
					case 6:
					case 29:
						spanel[0] = new DesignerBoxCustomizerPanel((DesignerBoxInterface) overlays[i]);
						panel.add(spanel[0]);
						spanel[1] = new DataTransparencyCustomizerPanel(overlays[i]);
							spanel[1].setBorder(GapSpecs.tabBorder3);
						spanel[2] = new LegendLabelCustomizerPanel(overlays[i]);
							spanel[2].setBorder(GapSpecs.tabBorder3);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);			
						break;
						
					case 8:
spanel[0] = new DesignerAreaCustomizerPanel((EllipseInterface) overlays[i]);
spanel[0].setBorder(GapSpecs.emptyBorder); // remove the standard empty border
						panel.add(spanel[0]);

						spanel[1] = new DataTransparencyCustomizerPanel(overlays[i]);
							spanel[1].setBorder(GapSpecs.tabBorder2);
						spanel[2] = new LegendLabelCustomizerPanel(overlays[i]);
							spanel[2].setBorder(GapSpecs.tabBorder2);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);						
						break;
						
					// Contour overlays get only their own editor, without transparency or legend
					// rows.
					case 9:
						spanel[0] = new DesignerContourCustomizerPanel((ContourComponent) overlays[i]);
						panel.add(spanel[0]);
						break;

					// Fringe overlays get a titled line editor, a height spinner, and the shared
					// rows.
					case 11:
					{
						spanel[0] = new DesignerLineCustomizerPanel((FringeInterface) overlays[i]);
spanel[0].setBorder(BorderFactory.createCompoundBorder( // override the default border
										BorderFactory.createTitledBorder(GapSpecs.lineBorder, RB.getStringResource("Line.txt")), GapSpecs.tabBorder));
						panel.add(spanel[0]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

	                                	BasicCustomizerPanel heightp = new BasicCustomizerPanel();
	                                	heightp.setLayout(new BoxLayout(heightp, BoxLayout.X_AXIS));

                                        	JLabel hlabel = new JLabel(RB.getStringResource("HeightColon.txt")); //$NON-NLS-1$
                                        	heightp.add(hlabel);
						heightp.addLabel(hlabel);
                                        	heightp.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));

                                        	// The spinner allows any whole height from 0 upward in
                                        	// steps of 1. SpinnerNumberModel rejects an initial
                                        	// value outside that range, so a negative fringe
                                        	// height here would throw.
                                        	SpinnerModel model = new SpinnerNumberModel(((FringeInterface) overlays[i]).getFringeHeight(),
                                            		0, Integer.MAX_VALUE, 1);
                                        	heightspinner = new JSpinner(model);
                                        	heightspinner.addChangeListener(new ChangeListener()
                                        	{
                                                	// Ignored while building; otherwise writes the
                                                	// spinner's value, as an int, to the selected fringe
                                                	// overlay.
                                                	public void stateChanged(ChangeEvent e)
                                                	{
                                                        	if (building)
                                                            		return;
                                                        	((FringeInterface) overlays[curIndex]).setFringeHeight(((Number) ((JSpinner) e.getSource()).getValue()).intValue());
                                                	}
                                        	});
                                        	heightp.add(heightspinner);
                                        	heightp.addWidget(heightspinner);
                                        	heightp.add(Box.createHorizontalGlue());
						heightp.setBorder(GapSpecs.tabBorder2);
						spanel[1] = heightp;
                                        	panel.add(heightp);

                                        	panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

						spanel[2] = new DataTransparencyCustomizerPanel(overlays[i]);
							spanel[2].setBorder(GapSpecs.tabBorder2);
                                        	panel.add(spanel[2]);

                                        	panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

						spanel[3] = new LegendLabelCustomizerPanel(overlays[i]);
							spanel[3].setBorder(GapSpecs.tabBorder2);
						panel.add(spanel[3]);
						break;
					}

					// Line-like overlays share a layout: a line editor, a thin separator, then the
					// transparency and legend rows.
					case 13:
					case 15:
					case 16:
					case 17:
						spanel[0] = new DesignerLineCustomizerPanel((LineInterface) overlays[i]);
						spanel[0].setBorder(GapSpecs.tabBorder);
						panel.add(spanel[0]);

						spanel[1] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[1].setBorder(GapSpecs.tabBorder);
						spanel[2] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[2].setBorder(GapSpecs.tabBorder);
// Given a provisional width here; once alignment has fixed the panel width, the code after the
// switch resizes it.
separator = new JSeparator(JSeparator.HORIZONTAL);
separator.setPreferredSize(new Dimension(spanel[1].getPreferredSize().width, GapSpecs.COMP_GAP));
panel.add(Box.createVerticalStrut(GapSpecs.MARGIN));
panel.add(separator);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);
						break;
					// Smoother and density overlays use the same line, separator and row layout as
					// the line-like types.
					case 20:
					case 21:
					case 22:
					case 30:
					case 31:
						spanel[0] = new DesignerLineCustomizerPanel((SeriesInterface) overlays[i]);
						spanel[0].setBorder(GapSpecs.tabBorder);
						panel.add(spanel[0]);

						spanel[1] = new DataTransparencyCustomizerPanel(overlays[i]);
						spanel[1].setBorder(GapSpecs.tabBorder);
						spanel[2] = new LegendLabelCustomizerPanel(overlays[i]);
						spanel[2].setBorder(GapSpecs.tabBorder);
separator = new JSeparator(JSeparator.HORIZONTAL);
separator.setPreferredSize(new Dimension(spanel[1].getPreferredSize().width, GapSpecs.COMP_GAP));
panel.add(Box.createVerticalStrut(GapSpecs.MARGIN));
panel.add(separator);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);
						break;
						
					// Block and stacked-block overlays share the block editor, which setValues
					// expects as the panel's first child.
					case 23:
					case 32:
						spanel[0] = new DesignerBlockCustomizerPanel((BlockInterface) overlays[i]);
						panel.add(spanel[0]);
						spanel[1] = new DataTransparencyCustomizerPanel(overlays[i]);
							spanel[1].setBorder(GapSpecs.tabBorder3);
						spanel[2] = new LegendLabelCustomizerPanel(overlays[i]);
							spanel[2].setBorder(GapSpecs.tabBorder3);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[1]);
						panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
						panel.add(spanel[2]);			
						break;
				}

                                // Run after all sub-editors exist, since alignment needs every
                                // label and widget size in the panel.
                                alignPanels(spanel);
// The separator takes the panel's aligned width and a fixed height; setting the maximum too keeps
// the BoxLayout from stretching it vertically.
if(separator!=null)
{
Dimension size=new Dimension(panel.getPreferredSize().width, GapSpecs.COMP_GAP);
separator.setPreferredSize(size);
separator.setMaximumSize(size);
}
				// Cached by type code, so a later overlay of the same type skips construction and
				// reuses this panel.
				overlayPanels[type] = panel;
				Dimension ps2 = panel.getPreferredSize();
				pps.setSize(Math.max(pps.width, ps2.width), Math.max(pps.height, ps2.height));
			}
		}
		building = false;
		return pps;
	}

        /**
         * Two passes: the first finds the largest label and widget sizes among the non-null
         * panels, starting from the UIUtil defaults; the second gives every panel those sizes so
         * labels and widgets line up in columns. With label widths 60 and 85 and a default of 70,
         * every panel gets label width 85.
         */
        private void alignPanels(SGCustomizerPanel[] panels)
        {
                Dimension labelSize = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
                Dimension widgetSize = new Dimension(UIUtil.DEFAULT_WIDGET_WIDTH, UIUtil.DEFAULT_WIDGET_HEIGHT);
                for (int i=0; i<panels.length; i++)
                {
			if (panels[i] != null)
			{
	                        Dimension ps = panels[i].getLabelPreferredSize();
        	                labelSize.width = Math.max(labelSize.width, ps.width);
                	        labelSize.height = Math.max(labelSize.height, ps.height);
                        	ps = panels[i].getWidgetPreferredSize();
	                        widgetSize.width = Math.max(widgetSize.width, ps.width);
        	                widgetSize.height = Math.max(widgetSize.height, ps.height);
			}
                }

                for (int i=0; i<panels.length; i++)
                {
			if (panels[i] != null)
			{
	                        panels[i].setLabelPreferredSize(labelSize);
        	               	panels[i].setWidgetPreferredSize(widgetSize);
			}
                }
        }

	/**
	 * Pushes overlays[curIndex] into the editors of its type's cached panel. Type-specific
	 * branches reach editors nested in tabs or sub-panels; a final pass covers the legend, line
	 * and transparency editors that are direct children.
	 */
	protected void setValues()
	{
		// The parent check skips selecting the plot while init runs, before this panel has been
		// added anywhere.
		if (getParent() != null) // panel being shown
		{
			// select the current plot in its container
			PlotComponent plot = (PlotComponent) overlays[curIndex];
			plot.getOverlayContainer().setSelectedPlot(plot);
		}
		int type = overlays[curIndex].getOverlayType();
		// Only direct children are listed here; tab contents are nested one level deeper, so the
		// tabbed cases walk into each JTabbedPane.
		Component[] clist = overlayPanels[type].getComponents();
		switch (type)
		{
			case 0:
				for (int i = 0; i < clist.length; i++)
				{
					if (clist[i] instanceof JTabbedPane)
					{
						Component[] c = ((JTabbedPane) clist[i]).getComponents();
						for (int j = 0; j < c.length; j++)
						{
							if (c[j] instanceof DesignerLineCustomizerPanel)
								((DesignerLineCustomizerPanel) c[j]).setValue(overlays[curIndex]);
							else
								if (c[j] instanceof DesignerMarkerCustomizerPanel)
									((DesignerMarkerCustomizerPanel) c[j]).setValue(overlays[curIndex]);
								else
									if (c[j] instanceof DataLabelCustomizerPanel)
										((DataLabelCustomizerPanel) c[j]).setValue(overlays[curIndex]);
						}
							((JTabbedPane) clist[i]).setEnabledAt(1, ((ScatterComponent) overlays[curIndex]).hasErrorBars());
							((JTabbedPane) clist[i]).setEnabledAt(2, ((DataLabelInterface) overlays[curIndex]).hasDataLabels());
					}
				}
				break;

			case 1:
				case 2:
				case 3:
			{
				// set the marker tab
				boolean isMarkerOn = ((SeriesInterface) overlays[curIndex]).isMarkerOn();

				for (int i = 0; i < clist.length; i++)
				{
					if (clist[i] instanceof JTabbedPane)
					{
						Component[] c = ((JTabbedPane) clist[i]).getComponents();
						for (int j = 0; j < c.length; j++)
						{
							if (c[j] instanceof DesignerLineCustomizerPanel)
							{
								// In a step panel the line editor at tab 0 edits the step line and
								// the one at tab 2 the error bars, so the editing state must be
								// set before setValue or the editor would read the wrong line.
								if (type == 2) // step line tab edits the step, the other line tab the error bars
								{
									int es = j == 0 ? 0 : 1;
									((StepComponent) overlays[curIndex]).setEditingState(es);
								}

								((DesignerLineCustomizerPanel) c[j]).setValue(overlays[curIndex]);
							}
							else
							{
								// set the markers
								if (c[j] instanceof JPanel)
								{
									// In the marker tab the title row with the check box is added
									// before the marker editor, so the loop updates the check box
									// first and stops at the editor. Both shared fields are
									// reassigned to this panel's widgets, because construction
									// left them pointing at the last series-type panel built.
									Component[] cj = ((JPanel) c[j]).getComponents();
									for (int k = 0; k < cj.length; k++)
									{
										if (cj[k] instanceof DesignerMarkerCustomizerPanel)
										{
											mcp = (DesignerMarkerCustomizerPanel) cj[k];
											mcp.setValue(overlays[curIndex]);
											mcp.setEnabledAll(isMarkerOn);
											break;
										}
										else
											if (cj[k] instanceof JPanel && ((JPanel) cj[k]).getComponentCount() > 0
												&& ((JPanel) cj[k]).getComponent(0) instanceof MyCheckBox)
											{
												// the Markers check box of the type being shown
												markers = (MyCheckBox) ((JPanel) cj[k]).getComponent(0);
												markers.setSelected(isMarkerOn);
											}
									}
								}
							}
						}
						// Leaves the step in editing state 0 after the error-bar editor has read
						// its values, and re-enables the Error Bar tab to match the new overlay.
						if (type == 2) // set the editing state back to step
						{
							((StepComponent) overlays[curIndex]).setEditingState(0);
							((JTabbedPane) clist[i]).setEnabledAt(2, ((StepComponent) overlays[curIndex]).hasErrorBars());
						}
					}
				}
				break;
			}

			case 4:
				for (int i = 0; i < clist.length; i++)
				{
					if (clist[i] instanceof JTabbedPane)
					{
						Component[] c = ((JTabbedPane) clist[i]).getComponents();
						for (int j = 0; j < c.length; j++)
						{
							if (c[j] instanceof DesignerLineCustomizerPanel)
								((DesignerLineCustomizerPanel) c[j]).setValue(overlays[curIndex]);
							else
								if (c[j] instanceof DesignerArrowCustomizerPanel)
									((DesignerArrowCustomizerPanel) c[j]).setValue(overlays[curIndex]);
						}
					}
				}
				break;

			case 7:
			case 5:
			case 8:
				// building is raised while the check box is updated so its item listener does not
				// write the value back; the previous flag value is restored rather than cleared.
				if (type == 7 && binnedAxis != null)
				{
					boolean wasBuilding = building;
					building = true;
					binnedAxis.setSelected(((HistogramComponent) overlays[curIndex]).isBinAxis());
					binnedAxis.setEnabled(((HistogramComponent) overlays[curIndex]).isBinAxisEnabled());
					building = wasBuilding;
				}
				for (int i = 0; i < clist.length; i++)
				{
					if (clist[i] instanceof DesignerAreaCustomizerPanel)
						((DesignerAreaCustomizerPanel) clist[i]).setValue(overlays[curIndex]);
				}
				break;

			// Relies on the box editor being the first child, as createPlotPanel adds it.
			case 6:
			case 29:
				((DesignerBoxCustomizerPanel) clist[0]).setValue(overlays[curIndex]);
				break;

			case 9:
				for (int i = 0; i < clist.length; i++)
				{
					if (clist[i] instanceof DesignerContourCustomizerPanel)
					{
						((DesignerContourCustomizerPanel) clist[i]).setValue(
								(ContourComponent) overlays[curIndex]);
						break;
					}
				}
				break;

			// Resets the bar to editing state 0 and enables the Error Bar tab to match; the tab
			// editors are left to the superclass's setValues.
			case 10:
			case 28:
			{
				((DesignerBarInterface) overlays[curIndex]).setEditingState(0);
				for (int i = 0; i < clist.length; i++)
					if (clist[i] instanceof JTabbedPane)
					{
						((JTabbedPane) clist[i]).setEnabledAt(2, ((BarComponent) overlays[curIndex]).hasErrorBars());
						break;
					}
				super.setValues();
				break;
			}

			case 23:
			case 32:
				((DesignerBlockCustomizerPanel) clist[0]).setValue(overlays[curIndex]);
				break;

			// Fringe, line-like, smoother and density types, and any type without a case, are
			// handled by the superclass here, with their direct-child editors refreshed by the
			// loop below.
			default:
				super.setValues();
				break;
		}
		
		// set legend label and data transparency for all overlays
		for (int i = 0; i < clist.length; i++)
		{
			if (clist[i] instanceof LegendLabelCustomizerPanel)
				((LegendLabelCustomizerPanel) clist[i]).setValue(overlays[curIndex]);
			else 
				if (clist[i] instanceof DesignerLineCustomizerPanel)
					((DesignerLineCustomizerPanel) clist[i]).setValue(overlays[curIndex]);				
				else
					if (clist[i] instanceof DataTransparencyCustomizerPanel)
						((DataTransparencyCustomizerPanel) clist[i]).setValue(overlays[curIndex]);				
		}
	}

	/**
	 * On showing a histogram's panel, axis editors in the same tabbed pane refresh their view
	 * range, and the binned-axis check box's enabled state is evaluated again, since the bin axis
	 * can change while this panel is hidden.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);

                // refresh the view min/max of the axis panels in the same tabbed pane
                if (visible && (overlays[curIndex] instanceof HistogramComponent) && (binnedAxis != null))
                {
                        // Only takes effect when this panel sits directly in a JTabbedPane; its
                        // sibling tabs are scanned for axis editors.
                        if (getParent() instanceof JTabbedPane)
                        {
                                JTabbedPane tp = (JTabbedPane)getParent();
                                for (int i=0; i<tp.getComponentCount(); i++)
                                {
                                        if (tp.getComponent(i) instanceof DesignerAxisCustomizerPanel)
                                        {
                                                ((DesignerAxisCustomizerPanel)tp.getComponent(i)).setViewMinMax();
                                        }
                                }
                        }
                        binnedAxis.setEnabled(((HistogramComponent) overlays[curIndex]).isBinAxisEnabled());
                }
	}

// need to override the ArrowCustomizerPanel in order to disable the widgets if the arrows are turned off
public class DesignerArrowCustomizerPanel extends ArrowCustomizerPanel
{
	/**
	 * When arrows are off, every combo box among the inherited widgets is disabled; other widget
	 * types stay enabled. This is decided once, when the panel is built.
	 */
	public DesignerArrowCustomizerPanel(VectorInterface vector)
	{
		super(vector);

		if (!vector.isArrowOn())
		{
			for (int i = 0; i < widgets.size(); i++)
			{
				if (widgets.get(i) instanceof JComboBox<?>)
					((JComboBox<?>) widgets.get(i)).setEnabled(false);
			}
		}
	}
}
}
