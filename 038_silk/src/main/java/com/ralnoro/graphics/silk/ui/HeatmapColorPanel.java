/*
 * Builds a property-dialog tab that edits a heatmap chart's colours: a colour-range section that
 * edits either a discrete ramp (one colour per interval between breaks) or a continuous ramp (one
 * colour at each break point), and a data-values section for the special-case colours. The outer
 * panel holds the working state that the inner panels share: the editable lists discreteList and
 * continuousList, their row panels, and per-row invalid flags set when a field fails validation.
 * Row edits change only those lists. applyChanges turns the active list into a ColorRamp and
 * stores it on the chart, while the data-value buttons write their colours to the chart at once.
 * All layout is absolute, using fixed pixel sizes.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HeatmapPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HeatmapColorPanel extends JPanel implements TabPanelInterface, HeatmapPropertyInterface {

	private static final long serialVersionUID = 2526233838308737589L;

	/**
	 * Property store for the edited chart; every chart value this tab shows is read from it, and
	 * every edited value is written back through it.
	 */
	private PropertyInterface chart;

	/**
	 * Pixel layout constants shared by all inner panels; BORDER is the gap between controls and
	 * ITEM_HEIGHT is the height of one row of controls.
	 */
	private static int BORDER = 8;
	private static int PANEL_WIDTH = 265;
	private static int PANEL_HEIGHT = 410;
	private static int ITEM_HEIGHT = 20;
	private static int COLOR_SELECTION_PANEL_HEIGHT = 200;

	private ColorRangePanel colorRangePanel;
	private DataValuePanel dataValuePanel;

	/**
	 * One NumericRangeSegment per discrete interval, carrying its min, max, exclude flags and its
	 * Color as the value; rebuilt by DiscreteColorRangePanel.updateList and edited in place by the
	 * row panels.
	 */
	private ArrayList discreteList;
	/**
	 * Row panels indexed like discreteList; invalidMin and invalidMax flag rows whose typed value
	 * was rejected, and createColorRamp builds nothing while any flag is set. All three are
	 * reallocated by each layoutPanel, which clears every flag.
	 */
	private DiscreteColorItemPanel[] discretePane;
	private boolean[] invalidMin;
	private boolean[] invalidMax;

	/**
	 * One Object[2] pair {Color, Number break} per continuous break point, indexed like
	 * continuousPane and invalidValue.
	 */
	private ArrayList continuousList;
	private ContinuousColorItemPanel[] continuousPane;
	private boolean[] invalidValue;

	// 1 = discrete, otherwise continuous
	private int colorRangeType;

	/**
	 * Loaded once for the class; every label passes an English fallback to getResourceString, used
	 * when the bundle has no entry for the key.
	 */
	private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
	 * layoutPanel runs before updatePanelUI so the child components exist when the dialog font and
	 * colours are applied to them.
	 */
	public HeatmapColorPanel(PropertyInterface chart) {
		this.chart = chart;
		// With no layout manager, each child keeps exactly the bounds given by setBounds, so the
		// fixed sizes below decide the whole look.
		this.setLayout(null);
		this.setSize(PANEL_WIDTH, PANEL_HEIGHT);
		layoutPanel();
		updatePanelUI(this);
	}

	/**
	 * Rebuilds both ramps from the new style and stores them on the chart; the colour-range panel
	 * also refreshes whichever list is visible.
	 */
	public void updateColorScheme(Style style) {
		colorRangePanel.updateColorScheme(style);
	}

	/**
	 * Walks the component tree, recursing into nested JPanels and giving every other component the
	 * dialog font and black text. A non-panel container, such as the scroll pane, is styled itself
	 * but its children are not visited. Titled borders on visited panels get the same font and
	 * colour.
	 */
	private void updatePanelUI(JComponent comp) {
		Border b = comp.getBorder();
		if (b != null && b instanceof TitledBorder) {
			((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder) b).setTitleColor(Color.black);
		}
		int count = comp.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = comp.getComponent(i);
			if (c instanceof JPanel)
				updatePanelUI((JComponent) c);
			else {
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);
			}
		}
	}

	/**
	 * Order matters: each inner panel's bounds are set before its layoutPanel, because that method
	 * reads getBounds. dataValuePanel is laid out before colorRangePanel.setInitialValues, which
	 * calls dataValuePanel.setColorRangeType and needs its buttons. Listeners are added last, so
	 * filling the widgets with initial values does not run the edit handlers.
	 */
	private void layoutPanel() {
		colorRangePanel = new ColorRangePanel();
		// Height of the colour-range section: 20*2 + 8*7 + 200 = 296 pixels.
		int h = (ITEM_HEIGHT * 2 + BORDER * 7) + COLOR_SELECTION_PANEL_HEIGHT;
		int y = BORDER;
		colorRangePanel.setBounds(BORDER, y, PANEL_WIDTH - 2 * BORDER, h);
		colorRangePanel.layoutPanel();
		add(colorRangePanel);

		dataValuePanel = new DataValuePanel();
		y += h + BORDER;
		// For the fixed sizes this gives y = 8 + 296 + 8 = 312, width 265 - 16 = 249 and height
		// 410 - 296 - 24 = 90.
		dataValuePanel.setBounds(BORDER, y, PANEL_WIDTH - 2 * BORDER, PANEL_HEIGHT - h - 3 * BORDER);
		dataValuePanel.layoutPanel();
		add(dataValuePanel);

		colorRangePanel.setInitialValues();
		dataValuePanel.setInitialValues();
		colorRangePanel.addListeners();
		dataValuePanel.addListeners();
	}

	/**
	 * Discards the chart's pending changes, then reloads every widget from the chart. Listeners
	 * stay attached, but any spinner event raised during the reload is superseded, because the
	 * list is rebuilt from the chart's ramp right after the spinner value is set.
	 */
	public boolean cancelChanges() {
		chart.cancelPropertyChanges();
		colorRangePanel.setInitialValues();
		dataValuePanel.setInitialValues();
		return true;
	}

	/**
	 * When any row is flagged invalid, createColorRamp returns null and no ramp is stored, but the
	 * chart still applies its other pending changes and true is still returned. Only the ramp for
	 * the selected type is written.
	 */
	public boolean applyChanges() {
		ColorRamp cr = createColorRamp();
		if (cr != null) {
			if (colorRangeType == 1)
				chart.setPropertyValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP, cr);
			else
				chart.setPropertyValue(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP, cr);
		}
		chart.applyPropertyChanges();
		// Repaints the visible row buttons from the list's colours.
		colorRangePanel.updateColors();
		return true;
	}

	/**
	 * Turns the visible list into a ColorRamp, or returns null if any row is flagged. For n
	 * discrete segments there are n + 1 breaks: each segment's min, then the last segment's max.
	 * For example, segments 0 to 0.5 and 0.5 to 1 give breaks {0, 0.5, 1} and two colours. The
	 * maxes of earlier segments and the exclude flags do not reach the ramp. A continuous ramp
	 * pairs one colour with each break.
	 */
	private ColorRamp createColorRamp() {
		if (colorRangeType == 1) {
			int size = discreteList.size();
			double[] b = new double[(size + 1)];
			Color[] c = new Color[size];
			NumericRangeSegment nrs = null;

			for (int i = 0; i < size; i++) {
				if (invalidMin[i] || invalidMax[i])
					return null;
				nrs = (NumericRangeSegment) discreteList.get(i);
				b[i] = nrs.getMin();
				c[i] = (Color) nrs.getValue(null);
			}
			// nrs still holds the last segment from the loop, and its max closes the top interval.
			b[size] = nrs.getMax();
			return new ColorRamp(c, b, 0L);
		} else {
			int size = continuousList.size();
			double[] b = new double[size];
			Color[] c = new Color[size];

			for (int i = 0; i < size; i++) {
				if (invalidValue[i])
					return null;
				Object[] obj = (Object[]) continuousList.get(i);
				c[i] = (Color) obj[0];
				b[i] = ((Number) obj[1]).doubleValue();
			}
			return new ColorRamp(c, b, 0L);
		}
	}

	/**
	 * Lets the user pick discrete or continuous with the radio buttons and set the row count with
	 * the spinner, and shows the matching list panel in the scroll pane. It also sets the outer
	 * colorRangeType, which the other panels and applyChanges read.
	 */
	class ColorRangePanel extends JPanel implements ActionListener, ChangeListener {

		private static final long serialVersionUID = -9111569541818347852L;

		DiscreteColorRangePanel dcrp;
		ContinuousColorRangePanel ccrp;
		/**
		 * Supplies the default colours used when the spinner regenerates a list; set from the
		 * global graph style in setInitialValues, or by updateColorScheme.
		 */
		Style style;

		JScrollPane listScroller;

		/**
		 * Two spinner models, swapped in when the type changes: the discrete one counts intervals
		 * and the continuous one counts break points.
		 */
		SpinnerListModel dslm;
		SpinnerListModel cslm;

		JRadioButton discrete;
		JRadioButton continuous;
		JSpinner numberIntervals;

		ColorRangePanel() {
			super();
			this.setLayout(null);
		}

		/**
		 * Reads this panel's own bounds, so setBounds must come first. For the 249-pixel width,
		 * each radio button is 249*0.5 - 16 = 108 pixels wide (after truncation) and the spinner
		 * is half of that, 54.
		 */
		void layoutPanel() {
			int height = this.getBounds().height;
			int width = this.getBounds().width;

			this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "HeatmapColorPanel.ColorRangePanel.txt", "Color Range")));

			discrete = new JRadioButton(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.Discrete.txt", "Discrete"));
			discrete.setMnemonic(KeyEvent.VK_D);
			discrete.setSelected(true);
			continuous = new JRadioButton(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.Continuous.txt", "Continuous"));
			continuous.setMnemonic(KeyEvent.VK_C);
			continuous.setSelected(false);
			ButtonGroup group = new ButtonGroup();
			group.add(discrete);
			group.add(continuous);
			int x = BORDER;
			int y = BORDER * 3;
			int w = (int) ((width * 0.5) - 2 * BORDER);
			discrete.setBounds(x, y, w, ITEM_HEIGHT);
			x += w + BORDER;
			continuous.setBounds(x, y, w, ITEM_HEIGHT);
			add(discrete);
			add(continuous);

			JLabel intervalText = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.NumberOfIntervals.txt", "Number of Intervals:"));
			numberIntervals = new JSpinner();
			dslm = createSpinnerListModel(1);
			cslm = createSpinnerListModel(2);
			x = BORDER;
			y += ITEM_HEIGHT + BORDER;
			w = (int) ((width * 0.5) - 2 * BORDER);
			intervalText.setBounds(x, y, w, ITEM_HEIGHT);
			x += w + BORDER;
			numberIntervals.setBounds(x, y, (int) (w * 0.5), ITEM_HEIGHT);
			add(intervalText);
			add(numberIntervals);

			y += ITEM_HEIGHT + BORDER * 2;
			dcrp = new DiscreteColorRangePanel();
			ccrp = new ContinuousColorRangePanel();
			listScroller = new JScrollPane();
			// The list area starts at y = 24 + 28 + 36 = 88, so for the 296-pixel section its
			// height is 296 - 88 - 8 = 200.
			listScroller.setBounds(BORDER, y, width - 2 * BORDER, height - y - BORDER);
			add(listScroller);
		}

		/**
		 * Type 1 gives the Integers 1 to 20; any other type gives 2 to 20.
		 * SpinnerListModel.setValue throws IllegalArgumentException for a value not in its list,
		 * so callers must pass an Integer within that range.
		 */
		SpinnerListModel createSpinnerListModel(int type) {
			int min = (type == 1) ? 1 : 2;
			int max = (type == 1) ? 20 : 20;
			ArrayList al = new ArrayList();
			for (int i = min; i <= max; i++)
				al.add(new Integer(i));
			return new SpinnerListModel(al);
		}

		/**
		 * Keeps the chart's current discrete breaks and recolours their intervals from the style's
		 * data fill colours, and replaces the continuous ramp with the style's "ThreeColorRamp"
		 * over 0.0 to 1.0. Both are written to the chart, but only the visible list is rebuilt;
		 * the other one is reloaded from the chart when its radio button is chosen.
		 */
		void updateColorScheme(Style sci) {
			style = sci;
			ColorRamp cr = (ColorRamp) chart.getPropertyValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP);
			// With no discrete ramp on the chart, four default breaks give three intervals.
			Object[] breaks = (cr != null) ? cr.getBreaks() : new Object[] { new Double(0.0), new Double(0.3333), new Double(0.6666), new Double(1.0) };
			Color[] c = new Color[breaks.length - 1];
			Color[] dc = style.getDataFillColors();
			for (int i = 0; i < c.length; i++)
				c[i] = dc[i % dc.length];
			ColorRamp dcrNew = new ColorRamp(c, breaks, 0L);
			chart.setPropertyValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP, dcrNew);
			RampStyleElement ramp = style.getRampStyleElement("ThreeColorRamp");
			ColorRamp ccrNew = new ColorRamp(ramp.getColors(), 0.0, 1.0, 0L);
			chart.setPropertyValue(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP, ccrNew);
			if (colorRangeType == 1) {
				dcrp.updateList(dcrNew);
				dcrp.layoutPanel();
				dcrp.updateColors();
			} else {
				ccrp.updateList(ccrNew);
				ccrp.layoutPanel();
				ccrp.updateColors();
			}
		}

		void updateColors() {
			if (colorRangeType == 1)
				dcrp.updateColors();
			else
				ccrp.updateColors();
		}

		/**
		 * Loads the type, the spinner count and the visible list from the chart. The spinner shows
		 * intervals (breaks - 1) for discrete, so 4 breaks give 3, and break points (breaks) for
		 * continuous. Finishes by syncing which data-value buttons are enabled.
		 */
		void setInitialValues() {
			style = (Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
			colorRangeType = ((Integer) chart.getPropertyValue(HeatmapPropertyInterface.COLOR_RANGE_TYPE)).intValue();
			if (colorRangeType == 1) {
				discrete.setSelected(true);
				numberIntervals.setModel(dslm);
				ColorRamp cr = (ColorRamp) chart.getPropertyValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP);
				int intv = cr.getBreaks().length - 1;
				numberIntervals.setValue(new Integer(intv));
				dcrp.updateList(cr);
				dcrp.layoutPanel();
				// Putting a list panel in the viewport is what switches the visible editor between
				// discrete and continuous.
				listScroller.setViewportView(dcrp);
			} else {
				continuous.setSelected(true);
				numberIntervals.setModel(cslm);
				ColorRamp cr = (ColorRamp) chart.getPropertyValue(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP);
				int intv = cr.getBreaks().length;
				numberIntervals.setValue(new Integer(intv));
				ccrp.updateList(cr);
				ccrp.layoutPanel();
				listScroller.setViewportView(ccrp);
			}
			dataValuePanel.setColorRangeType(colorRangeType);
		}

		void addListeners() {
			discrete.addActionListener(this);
			continuous.addActionListener(this);
			numberIntervals.addChangeListener(this);
		}

		void removeListeners() {
			discrete.removeActionListener(this);
			continuous.removeActionListener(this);
			numberIntervals.removeChangeListener(this);
		}

		/**
		 * Switching type reloads that type's ramp from the chart, so unapplied edits to its list
		 * are replaced by the chart's values. With no ramp on the chart, the spinner falls back to
		 * 3 and the list panel keeps whatever list it already has.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == discrete) {
				colorRangeType = 1;
				numberIntervals.setModel(dslm);
				ColorRamp cr = (ColorRamp) chart.getPropertyValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP);
				int intv = (cr == null) ? 3 : cr.getBreaks().length - 1;
				numberIntervals.setValue(new Integer(intv));
				if (cr != null) {
					dcrp.updateList(cr);
					dcrp.layoutPanel();
				}
				listScroller.setViewportView(dcrp);
			} else if (source == continuous) {
				// Continuous is stored as 2; elsewhere in the tab any value other than 1 counts as
				// continuous.
				colorRangeType = 2;
				numberIntervals.setModel(cslm);
				ColorRamp cr = (ColorRamp) chart.getPropertyValue(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP);
				int intv = (cr == null) ? 3 : cr.getBreaks().length;
				numberIntervals.setValue(new Integer(intv));
				if (cr != null) {
					ccrp.updateList(cr);
					ccrp.layoutPanel();
				}
				listScroller.setViewportView(ccrp);
			}
			dataValuePanel.setColorRangeType(colorRangeType);
		}

		/**
		 * Each change of count regenerates the visible list from scratch, dropping edited breaks
		 * and colours. Discrete: intv intervals evenly spaced over 0 to 1, so intv = 4 gives delta
		 * 0.25 and breaks 0, 0.25, 0.5, 0.75, 1. Continuous: a count of 2 or less uses
		 * "TwoColorAltRamp", 3 uses "ThreeColorRamp", and larger counts place intv points evenly
		 * including both ends, so 5 gives 0, 0.25, 0.5, 0.75, 1.
		 */
		public void stateChanged(ChangeEvent e) {
			Object source = e.getSource();
			if (source == numberIntervals) {
				int intv = ((Integer) numberIntervals.getValue()).intValue();

				if (colorRangeType == 1) {
					Color[] dc = style.getDataFillColors();
					Color[] c = new Color[intv];
					double[] d = new double[intv + 1];
					double delta = 1.0 / (intv);
					for (int i = 0; i < intv; i++) {
						c[i] = dc[i % dc.length];
						d[i] = 0.0 + i * delta;
					}
					// The loop fills only the lower bounds; this sets the top break to close the
					// last interval at 1.0.
					d[intv] = 1.0;
					ColorRamp cr = new ColorRamp(c, d, 0L);
					dcrp.updateList(cr);
					dcrp.layoutPanel();
				} else {
					ColorRamp cr;
					if (intv <= 2) {
						RampStyleElement ramp = style.getRampStyleElement("TwoColorAltRamp");
						cr = new ColorRamp(ramp.getColors(), 0.0, 1.0, 0L);
					} else if (intv == 3) {
						RampStyleElement ramp = style.getRampStyleElement("ThreeColorRamp");
						cr = new ColorRamp(ramp.getColors(), 0.0, 1.0, 0L);
					} else {
						Color[] dc = style.getDataFillColors();
						Color[] c = new Color[intv];
						double[] d = new double[intv];
						double delta = 1.0 / (intv - 1);
						for (int i = 0; i < intv; i++) {
							c[i] = dc[i % dc.length];
							d[i] = 0.0 + i * delta;
						}
						cr = new ColorRamp(c, d, 0L);
					}
					ccrp.updateList(cr);
					ccrp.layoutPanel();
				}
			}
		}
	}

	/**
	 * Shows discreteList as a vertical stack of row panels; its preferred size sets how far the
	 * surrounding scroll pane can scroll.
	 */
	class DiscreteColorRangePanel extends JPanel {

		private static final long serialVersionUID = -5164459121446271820L;

		int size;

		DiscreteColorRangePanel() {
			super();
			this.setLayout(null);
		}

		/**
		 * The old rows are detached and their listeners removed first, so a stale row cannot write
		 * into the rebuilt list through an index that now names a different entry. Each row is
		 * filled before its listeners are added, so setting the fields does not trigger
		 * validation.
		 */
		void layoutPanel() {
			// size still holds the previous row count here; it is overwritten just below.
			if (discretePane != null && size > 0) {
				for (int i = 0; i < size; i++)
					if (discretePane[i] != null) {
						discretePane[i].removeListeners();
						remove(discretePane[i]);
					}
			}

			size = discreteList.size();
			discretePane = new DiscreteColorItemPanel[size];
			invalidMin = new boolean[size];
			invalidMax = new boolean[size];

			int y = 0;
			int x = 0;
			Dimension d = null;
			for (int i = 0; i < size; i++) {
				discretePane[i] = new DiscreteColorItemPanel(i);
				d = discretePane[i].getPreferredSize();
				discretePane[i].setBounds(x, y, d.width, d.height);
				add(discretePane[i]);
				y += d.height;
				NumericRangeSegment nrm = (NumericRangeSegment) discreteList.get(i);
				discretePane[i].setColor((Color) nrm.getValue(null));
				discretePane[i].setMin(nrm.getMin());
				discretePane[i].setMax(nrm.getMax());
				discretePane[i].setMinExclude(nrm.getMinExclude());
				discretePane[i].setMaxExclude(nrm.getMaxExclude());
				discretePane[i].addListeners();
			}

			int w = d.width;
			// Leaves one extra row height plus a border below the last row: three 28-pixel rows
			// give y = 84 and h = 84 + 28 + 8 = 120.
			int h = y + d.height + BORDER;

			setPreferredSize(new Dimension(w, h));
			revalidate();
			repaint();
		}

		/**
		 * Each consecutive pair of breaks becomes one segment, with the flags true and false
		 * passed for its two ends and the interval's colour as its value. Breaks 0, 0.5, 1 give
		 * two segments, so the colour array needs at least breaks.length - 1 entries.
		 */
		void updateList(ColorRamp cr) {
			discreteList = new ArrayList();
			Object[] breaks = cr.getBreaks();
			Color[] colors = cr.getColors();
			int len = breaks.length - 1;
			for (int i = 0; i < len; i++) {
				double b1 = ((Number) breaks[i]).doubleValue();
				double b2 = ((Number) breaks[i + 1]).doubleValue();
				NumericRangeSegment nrs = new NumericRangeSegment(b1, b2, true, false, colors[i]);
				discreteList.add(nrs);
			}
		}

		/**
		 * Assumes discreteList still has the length it had at the last layoutPanel, since size and
		 * the row array both come from that call.
		 */
		void updateColors() {
			for (int i = 0; i < size; i++) {
				NumericRangeSegment nrm = (NumericRangeSegment) discreteList.get(i);
				discretePane[i].setColor((Color) nrm.getValue(null));
			}
		}
	}

	/**
	 * One editable interval: colour button, min field, min checkbox, "to" label, max field, max
	 * checkbox. index links the row to its discreteList entry and to its slots in invalidMin and
	 * invalidMax.
	 */
	class DiscreteColorItemPanel extends JPanel implements ActionListener, ItemListener, PropertyChangeListener {

		private static final long serialVersionUID = -3733661815857694316L;

		JButton color;
		JFormattedTextField min;
		JFormattedTextField max;
		JCheckBox minEx;
		JCheckBox maxEx;
		int index;

		DiscreteColorItemPanel(int idx) {
			super();
			index = idx;
			this.setLayout(null);
			color = new JButton();
			// "#.####" shows and parses up to four decimal places, so a stored break such as
			// 0.33333 displays as 0.3333.
			min = new JFormattedTextField(new DecimalFormat("#.####"));
			minEx = new JCheckBox();
			max = new JFormattedTextField(new DecimalFormat("#.####"));
			maxEx = new JCheckBox();
			JLabel to = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.To.txt", "to"));

			int x = BORDER;
			int y = BORDER;
			int textWidth = 42;
			int toWidth = 30;
			color.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);
			x += ITEM_HEIGHT + BORDER;
			min.setBounds(x, y, textWidth, ITEM_HEIGHT);
			x += textWidth + BORDER;
			minEx.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);
			x += ITEM_HEIGHT;
			to.setBounds(x, y, toWidth, ITEM_HEIGHT);
			to.setHorizontalAlignment(SwingConstants.CENTER);
			x += toWidth;
			max.setBounds(x, y, textWidth, ITEM_HEIGHT);
			x += textWidth + BORDER;
			maxEx.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);

			// For the fixed sizes a row is 8 + 28 + 50 + 20 + 30 + 50 + 20 + 8 = 214 pixels wide
			// and 28 high.
			int w = x + ITEM_HEIGHT + BORDER;
			int h = ITEM_HEIGHT + BORDER;
			setPreferredSize(new Dimension(w, h));

			add(color);
			add(min);
			add(minEx);
			add(to);
			add(max);
			add(maxEx);
			updatePanelUI(this);
		}

		/**
		 * Turning off content-area filling and making the button opaque lets its background colour
		 * show as a plain swatch.
		 */
		void setColor(Color c) {
			color.setBackground(c);
			color.setContentAreaFilled(false);
			color.setOpaque(true);
		}

		void setMin(double v) {
			min.setValue(new Double(v));
		}

		void setMax(double v) {
			max.setValue(new Double(v));
		}

		void setMinExclude(boolean ex) {
			minEx.setSelected(ex);
		}

		void setMaxExclude(boolean ex) {
			maxEx.setSelected(ex);
		}

		void addListeners() {
			color.addActionListener(this);
			minEx.addItemListener(this);
			maxEx.addItemListener(this);
			min.addPropertyChangeListener(this);
			max.addPropertyChangeListener(this);
		}

		void removeListeners() {
			color.removeActionListener(this);
			minEx.removeItemListener(this);
			maxEx.removeItemListener(this);
			min.removePropertyChangeListener(this);
			max.removePropertyChangeListener(this);
		}

		/**
		 * The colour chooser returns null when cancelled, and the current colour is kept. The
		 * choice is stored only in the segment and reaches the chart when changes are applied.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == color) {
				Color initColor = color.getBackground();
				Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "HeatmapColorPanel.ColorChooser.txt", "Color"),
						initColor);
				if (newColor == null)
					newColor = initColor;
				color.setBackground(newColor);
				((NumericRangeSegment) discreteList.get(index)).setValue(newColor);
			}
		}

		/**
		 * The segment's exclude flag is stored as the negation of the box's new state.
		 */
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			boolean on = e.getStateChange() == ItemEvent.SELECTED;
			NumericRangeSegment nrs = (NumericRangeSegment) discreteList.get(index);
			if (source == minEx) {
				nrs.setMinExclude(!on);
			} else if (source == maxEx) {
				nrs.setMaxExclude(!on);
			}
		}

		/**
		 * Validates a typed min or max and stores it only when it is valid. A min must lie in 0 to
		 * 1 and not be below the previous row's max; a max must lie in 0 to 1 and not be below
		 * this row's min. A rejected field turns red and leaves the segment unchanged. The value
		 * is cast to Number, so the field must hold a parsed number.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			Object source = e.getSource();
			if (!(source instanceof JFormattedTextField))
				return;
			double v = ((Number) ((JFormattedTextField) source).getValue()).doubleValue();
			NumericRangeSegment nrs = (NumericRangeSegment) discreteList.get(index);
			if (source == min) {
				invalidMin[index] = false;
				// For example, a min of 0.4 when the previous row's max is 0.5 is flagged red, and
				// the segment keeps its old min.
				if (v < 0.0 || v > 1.0)
					invalidMin[index] = true;
				else if (index > 0) {
					NumericRangeSegment nrs0 = (NumericRangeSegment) discreteList.get(index - 1);
					if (v < nrs0.getMax())
						invalidMin[index] = true;
				}
				// A valid min is stored even when it passes this segment's max; the max is then
				// flagged instead, and cleared by a later valid min up to the stored max the field
				// still shows. A min flagged by the previous max clears only when edited again.
				if (invalidMin[index])
					min.setForeground(Color.red);
				else {
					min.setForeground(Color.black);
					nrs.setMin(v);
					if (v > nrs.getMax()) {
						invalidMax[index] = true;
						max.setForeground(Color.red);
					} else if (invalidMax[index] && ((Number) max.getValue()).doubleValue() == nrs.getMax()) {
						invalidMax[index] = false;
						max.setForeground(Color.black);
					}
				}
			} else if (source == max) {
				invalidMax[index] = false;
				if (v < 0.0 || v > 1.0)
					invalidMax[index] = true;
				else if (v < nrs.getMin())
					invalidMax[index] = true;
				if (invalidMax[index])
					max.setForeground(Color.red);
				else {
					max.setForeground(Color.black);
					nrs.setMax(v);
					// A valid max above the next row's min flags that min red, which blocks apply.
					// For example, setting this row's max to 0.6 when the next min is 0.5 flags
					// the next min, and it stays flagged until that field is edited again.
					if (index < discreteList.size() - 1) {
						NumericRangeSegment nrs1 = (NumericRangeSegment) discreteList.get(index + 1);
						if (v > nrs1.getMin()) {
							invalidMin[index + 1] = true;
							discretePane[index + 1].min.setForeground(Color.red);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows continuousList as a stack of row panels, one per break point, following the same
	 * rebuild rules as the discrete panel.
	 */
	class ContinuousColorRangePanel extends JPanel {

		private static final long serialVersionUID = 5541668183264159341L;

		int size;

		ContinuousColorRangePanel() {
			super();
			this.setLayout(null);
		}

		/**
		 * As in the discrete panel, old rows are detached before the rebuild and invalidValue is
		 * reallocated, which clears every flag.
		 */
		void layoutPanel() {
			if (continuousPane != null && size > 0) {
				for (int i = 0; i < size; i++)
					if (continuousPane[i] != null) {
						continuousPane[i].removeListeners();
						remove(continuousPane[i]);
					}
			}

			size = continuousList.size();
			continuousPane = new ContinuousColorItemPanel[size];
			invalidValue = new boolean[size];

			int y = 0;
			int x = 0;
			Dimension d = null;
			for (int i = 0; i < size; i++) {
				continuousPane[i] = new ContinuousColorItemPanel(i);
				d = continuousPane[i].getPreferredSize();
				continuousPane[i].setBounds(x, y, d.width, d.height);
				add(continuousPane[i]);
				y += d.height;
				Object[] obj = (Object[]) continuousList.get(i);
				continuousPane[i].setColor((Color) obj[0]);
				continuousPane[i].setValue(((Number) obj[1]));
				continuousPane[i].addListeners();
			}

			int w = d.width;
			int h = y + d.height + BORDER;

			setPreferredSize(new Dimension(w, h));
			revalidate();
			repaint();
		}

		/**
		 * Pairs colours and breaks by index, so the colour array must be at least as long as the
		 * break array.
		 */
		void updateList(ColorRamp cr) {
			continuousList = new ArrayList();
			Object[] breaks = cr.getBreaks();
			Color[] colors = cr.getColors();
			int len = breaks.length;
			for (int i = 0; i < len; i++) {
				Object[] obj = new Object[2];
				obj[0] = colors[i];
				obj[1] = breaks[i];
				continuousList.add(obj);
			}
		}

		void updateColors() {
			for (int i = 0; i < size; i++) {
				Object[] obj = (Object[]) continuousList.get(i);
				continuousPane[i].setColor((Color) obj[0]);
			}
		}
	}

	/**
	 * One break point: a colour button and a value field. index links the row to its
	 * continuousList pair and its invalidValue slot.
	 */
	class ContinuousColorItemPanel extends JPanel implements ActionListener, PropertyChangeListener {

		private static final long serialVersionUID = -484727026474017845L;

		JButton color;
		JFormattedTextField value;
		int index;

		ContinuousColorItemPanel(int idx) {
			super();
			index = idx;
			this.setLayout(null);
			color = new JButton();
			value = new JFormattedTextField(new DecimalFormat("#.####"));
			int x = BORDER;
			int y = BORDER;
			int textWidth = 60;
			color.setBounds(x, y, ITEM_HEIGHT, ITEM_HEIGHT);
			x += ITEM_HEIGHT + BORDER * 3;
			value.setBounds(x, y, textWidth, ITEM_HEIGHT);
			// For the fixed sizes the value field starts at x = 8 + 20 + 24 = 52, so a row is 52 +
			// 60 + 8 = 120 pixels wide and 28 high.
			int w = x + textWidth + BORDER;
			int h = ITEM_HEIGHT + BORDER;
			setPreferredSize(new Dimension(w, h));

			add(color);
			add(value);
			updatePanelUI(this);
		}

		void setColor(Color c) {
			color.setBackground(c);
			color.setContentAreaFilled(false);
			color.setOpaque(true);
		}

		void setValue(Number v) {
			value.setValue(v);
		}

		void addListeners() {
			color.addActionListener(this);
			value.addPropertyChangeListener(this);
		}

		void removeListeners() {
			color.removeActionListener(this);
			value.removePropertyChangeListener(this);
		}

		/**
		 * A cancelled chooser keeps the current colour. The choice is written into slot 0 of the
		 * row's pair and reaches the chart only when changes are applied.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == color) {
				Color initColor = color.getBackground();
				Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "HeatmapColorPanel.ColorChooser.txt", "Color"),
						initColor);
				if (newColor == null)
					newColor = initColor;
				color.setBackground(newColor);
				((Object[]) continuousList.get(index))[0] = newColor;
			}
		}

		/**
		 * A value must lie in 0 to 1 and not be below the previous break; if valid it is stored as
		 * a Double. A stored value above the next break flags that row red, and that flag is reset
		 * only when that row's own field changes.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			Object source = e.getSource();
			if (!(source instanceof JFormattedTextField))
				return;
			double v = ((Number) ((JFormattedTextField) source).getValue()).doubleValue();
			Object[] obj = (Object[]) continuousList.get(index);
			invalidValue[index] = false;
			if (v < 0.0 || v > 1.0)
				invalidValue[index] = true;
			else if (index > 0) {
				double v0 = ((Number) ((Object[]) continuousList.get(index - 1))[1]).doubleValue();
				if (v < v0)
					invalidValue[index] = true;
			}
			if (invalidValue[index])
				value.setForeground(Color.red);
			else {
				value.setForeground(Color.black);
				obj[1] = new Double(v);
				if (index < continuousList.size() - 1) {
					double v1 = ((Number) ((Object[]) continuousList.get(index + 1))[1]).doubleValue();
					if (v > v1) {
						invalidValue[index + 1] = true;
						continuousPane[index + 1].value.setForeground(Color.red);
					}
				}
			}
		}
	}

	/**
	 * Four colour buttons with labels in a two-by-two grid, for missing, out-of-range, overflow
	 * and underflow values. Unlike the ramp rows, each choice is written to the chart as soon as
	 * the chooser closes.
	 */
	class DataValuePanel extends JPanel implements ActionListener {

		private static final long serialVersionUID = 7691090220518957826L;

		JButton missing;
		JButton outRange;
		JButton overflow;
		JButton underflow;

		JLabel missingLabel;
		JLabel outRangeLabel;
		JLabel overflowLabel;
		JLabel underflowLabel;

		DataValuePanel() {
			super();
			this.setLayout(null);
		}

		void layoutPanel() {
			int w = this.getBounds().width;
			this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "HeatmapColorPanel.DataValues.txt", "Data Values")));
			missingLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.Missing.txt", "Missing:"));
			outRangeLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.OutOfRange.txt", "Out-of-range:"));
			overflowLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.Overflow.txt", "Overflow:"));
			underflowLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapColorPanel.Underflow.txt", "Underflow:"));
			missing = new JButton();
			outRange = new JButton();
			overflow = new JButton();
			underflow = new JButton();

			int xi = BORDER;
			int yi = BORDER * 3;
			// For the 249-pixel width each label is 249*0.5 - 20 - 24 = 80 pixels wide (after
			// truncation); the second column starts at 8 + 80 + 8 + 20 + 8 = 124.
			int wi = (int) (w * 0.5 - ITEM_HEIGHT - BORDER * 3);
			missingLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
			xi += wi + BORDER;
			missing.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);

			xi += ITEM_HEIGHT + BORDER;
			overflowLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
			xi += wi + BORDER;
			overflow.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);

			xi = BORDER;
			yi += ITEM_HEIGHT + BORDER;
			outRangeLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
			xi += wi + BORDER;
			outRange.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);

			xi += ITEM_HEIGHT + BORDER;
			underflowLabel.setBounds(xi, yi, wi, ITEM_HEIGHT);
			xi += wi + BORDER;
			underflow.setBounds(xi, yi, ITEM_HEIGHT, ITEM_HEIGHT);

			add(missingLabel);
			add(outRangeLabel);
			add(overflowLabel);
			add(underflowLabel);
			add(missing);
			add(outRange);
			add(overflow);
			add(underflow);
		}

		/**
		 * Shows each special-case colour stored on the chart as an opaque button background, in
		 * the same way as the row swatches.
		 */
		void setInitialValues() {
			Color c;
			c = (Color) chart.getPropertyValue(HeatmapPropertyInterface.OUT_RANGE_COLOR);
			outRange.setBackground(c);
			outRange.setContentAreaFilled(false);
			outRange.setOpaque(true);
			c = (Color) chart.getPropertyValue(HeatmapPropertyInterface.MISSING_COLOR);
			missing.setBackground(c);
			missing.setContentAreaFilled(false);
			missing.setOpaque(true);
			c = (Color) chart.getPropertyValue(HeatmapPropertyInterface.UNDERFLOW_COLOR);
			underflow.setBackground(c);
			underflow.setContentAreaFilled(false);
			underflow.setOpaque(true);
			c = (Color) chart.getPropertyValue(HeatmapPropertyInterface.OVERFLOW_COLOR);
			overflow.setBackground(c);
			overflow.setContentAreaFilled(false);
			overflow.setOpaque(true);
		}

		void addListeners() {
			missing.addActionListener(this);
			outRange.addActionListener(this);
			overflow.addActionListener(this);
			underflow.addActionListener(this);
		}

		void removeListeners() {
			missing.removeActionListener(this);
			outRange.removeActionListener(this);
			overflow.removeActionListener(this);
			underflow.removeActionListener(this);
		}

		/**
		 * Discrete enables the missing and out-of-range buttons; continuous enables missing,
		 * overflow and underflow. The branch reads the outer colorRangeType field, so callers set
		 * that field before calling.
		 */
		void setColorRangeType(int type) {
			if (colorRangeType == 1) {
				missing.setEnabled(true);
				outRange.setEnabled(true);
				overflow.setEnabled(false);
				underflow.setEnabled(false);
				missingLabel.setEnabled(true);
				outRangeLabel.setEnabled(true);
				overflowLabel.setEnabled(false);
				underflowLabel.setEnabled(false);
			} else {
				missing.setEnabled(true);
				outRange.setEnabled(false);
				overflow.setEnabled(true);
				underflow.setEnabled(true);
				missingLabel.setEnabled(true);
				outRangeLabel.setEnabled(false);
				overflowLabel.setEnabled(true);
				underflowLabel.setEnabled(true);
			}
		}

		/**
		 * The cast assumes only the four buttons registered in addListeners send events. A
		 * cancelled chooser keeps the old colour, which is still written back to the chart.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			Color initColor = ((JButton) source).getBackground();

			Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "HeatmapColorPanel.ColorChooser.txt", "Color"), initColor);
			if (newColor == null)
				newColor = initColor;

			if (source == missing) {
				missing.setBackground(newColor);
				chart.setPropertyValue(HeatmapPropertyInterface.MISSING_COLOR, newColor);
			} else if (source == outRange) {
				outRange.setBackground(newColor);
				chart.setPropertyValue(HeatmapPropertyInterface.OUT_RANGE_COLOR, newColor);
			} else if (source == overflow) {
				overflow.setBackground(newColor);
				chart.setPropertyValue(HeatmapPropertyInterface.OVERFLOW_COLOR, newColor);
			} else if (source == underflow) {
				underflow.setBackground(newColor);
				chart.setPropertyValue(HeatmapPropertyInterface.UNDERFLOW_COLOR, newColor);
			}
		}

	}

	/**
	 * Registers nothing; returns false.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}

	/**
	 * Removes nothing; returns false.
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
}
