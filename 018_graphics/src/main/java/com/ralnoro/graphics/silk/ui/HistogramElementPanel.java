/*
 * A Swing property tab that edits a histogram's color, bin and bar-width settings through a shared
 * collection of property holders, propListeners, which PropertyUtils reads and writes by numeric
 * key or by HistogramPropertyInterface constant. The constructor builds the color, bin,
 * interval-axis and color-mapper sections, and the mapper panel is handed the same collection.
 * Each time the panel is shown, setInitialValues copies the stored values into the controls while
 * this panel's listeners are detached. Once the listeners are attached again, every edit is
 * written straight back through PropertyUtils.setPropertyValue, and applyChanges or cancelChanges
 * hand the final commit or rollback to PropertyUtils.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modifies the Histogram Element.
 *
 */
public class HistogramElementPanel extends javax.swing.JPanel implements
		ActionListener, ItemListener, ChangeListener, TabPanelInterface,
		HistogramPropertyInterface {

	private static final long serialVersionUID = 1L;
	/**
	 * BORDER is the pixel spacing used for outer margins, row indents and the larger vertical
	 * gaps, and GAP is the smaller vertical gap between rows.
	 */
	protected static int BORDER = 8; // in pixels
	protected static int GAP = 4;
	/**
	 * Caps the width of both bin combos and the width slider, so that BoxLayout does not stretch
	 * them across the panel.
	 */
	protected static int COLOR_PANE_WIDTH = 90;

	protected ResourceBundle rb = null;

	protected JCheckBox outlineCheckBox;
	protected JCheckBox missingBinCheckBox;

	protected JCheckBox byStatCheckBox;
	protected JCheckBox intervalAxisXCheckBox;

	protected JComboBox xBinCombo; // bin value for Auto Bin
	protected JComboBox yBinCombo;

	protected JSlider widthSlider; // bar width

	protected String widthSliderPattern; // "Width: {0}"
	/**
	 * A one-element argument array reused for every MessageFormat call on widthSliderPattern,
	 * holding the bar width as a Double.
	 */
	protected Object[] sliderArgs; // {Double}
	protected JLabel byStatLabel;
	protected JLabel byChartLabel;
	protected JLabel outlineLabel;
	protected JLabel widthLabel;
	protected Color GRAYOUT;

	protected boolean byScheme;

	protected JCheckBox discreteXCheckBox;
	protected JCheckBox discreteYCheckBox;
	protected JCheckBox gradientOnCheckBox;

	// to cache the last bin selections, to restore them when
	// 'Discrete' is cleared
	protected String xBins;
	/**
	 * Each holds the combo text as a string, so unchecking a Discrete box can put back the last
	 * fixed count with setSelectedItem.
	 */
	protected String yBins;

	protected ColorMapperChooserPanel colorMapperChooserPanel = null;
	/**
	 * The same Vector is passed to ColorMapperChooserPanel, so both panels read and write one set
	 * of property holders.
	 */
	protected Vector propListeners = new Vector();;

	/**
	 * Default constructor.
	 */
	public HistogramElementPanel() {
		this(null);
	}

	/**
	 * Constructor - creates this instance.
	 * 
	 * @param hist
	 *            PropertyInterface
	 */
	public HistogramElementPanel(PropertyInterface hist) {

		// The bundle has to be loaded before layoutPanel, because every label and border title
		// there is looked up in rb, with an English fallback.
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		widthSliderPattern = ResourceLoader.getResourceString(rb,
				"HistogramPanel.Width_Slider_Text.fmt", "Width: {0}");
		sliderArgs = new Object[1];

		PropertyUtils.addPropertyListener(propListeners, hist);

		this.setSize(265, 410);

		layoutPanel();
		// Runs after layoutPanel so that every child panel, checkbox and combo already exists when
		// fonts and colors are applied.
		updatePanelUI(this);

		GRAYOUT = getBackground().darker();
	}

	/**
	 * Sets the visibility of this component.
	 * 
	 * @param visible
	 *            <code>true</code> to display this component; <code>false</code>
	 *            to hide it.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Listeners are detached while the controls are refilled, so the programmatic setSelected
		// and setSelectedItem calls do not write values back into the properties. Removing them
		// first also keeps repeated showings from registering this panel twice, since listeners
		// are only attached here and never in the constructor.
		if (visible) {
			removeListeners();
			setInitialValues();
			addListeners();
			if (colorMapperChooserPanel != null)
				colorMapperChooserPanel.initFromSource();
		}
	}

	/** applying the dialog framework for UI details */
	protected void updatePanelUI(JComponent comp) {
		// Recursively gives titled borders the dialog font and black titles, then styles the
		// children: nested JPanels are walked the same way, sliders are left alone, and every
		// other component gets black text and the dialog font.
		Border b = comp.getBorder();
		if (b != null && b instanceof TitledBorder) {
			((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder) b).setTitleColor(Color.black);
		}

		int count = comp.getComponentCount();
		for (int i = 0; i < count; i++) {

			Component c = comp.getComponent(i);
			if (c instanceof JPanel) {
				updatePanelUI((JComponent) c);
			} else if (c instanceof JSlider) {
				// not set
			} else {
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);

				// Combo boxes also get a white background.
				if (c instanceof JComboBox) {
					// JCombo background issue
					c.setBackground(Color.white);
				}
			}
		}
	}

	/** layout the panel */
	protected void layoutPanel() {

		setBorder(BorderFactory
				.createEmptyBorder(2 * BORDER, BORDER, BORDER, BORDER));
		setLayout(new javax.swing.BoxLayout(this, BoxLayout.Y_AXIS));

		// makeBinPanel has to run before the size limits below, because it is what creates
		// xBinCombo, yBinCombo and widthSlider.
		JPanel colorPanel = makeColorPanel();
		JPanel binPanel = makeBinPanel();
		int maxWt = COLOR_PANE_WIDTH;
		// Each maximum keeps the control's preferred height and caps its width at
		// COLOR_PANE_WIDTH, so a BoxLayout row cannot widen it.
		xBinCombo.setMaximumSize(new Dimension(maxWt, xBinCombo
				.getPreferredSize().height));
		yBinCombo.setMaximumSize(new Dimension(maxWt, yBinCombo
				.getPreferredSize().height));

		// The slider's preferred width is also set to 90, so its requested and maximum sizes
		// agree.
		widthSlider.setPreferredSize(new Dimension(maxWt, widthSlider
				.getPreferredSize().height));
		widthSlider.setMaximumSize(new Dimension(maxWt, widthSlider
				.getPreferredSize().height));

		this.add(colorPanel);
		this.add(Box.createRigidArea(new Dimension(0, BORDER)));
		this.add(binPanel);

		// adds the Interval axis for x-axis checkbox
		JPanel intervalAxisXPanel = new JPanel();
		intervalAxisXPanel.setLayout(new BoxLayout(intervalAxisXPanel,
				BoxLayout.X_AXIS));
		intervalAxisXPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		intervalAxisXCheckBox = new JCheckBox(ResourceLoader.getResourceString(
				rb, "HistogramPanel.IntervalAxisX.txt",
				"Horizontal Interval Axis"));

		intervalAxisXPanel.add(intervalAxisXCheckBox);
		intervalAxisXPanel.add(Box.createHorizontalGlue());
		this.add(intervalAxisXPanel);

		// histogram mapper
		colorMapperChooserPanel = new ColorMapperChooserPanel(propListeners);
		// The preferred height of the color-mapper panel is kept, but its preferred and maximum
		// widths are both fixed at 300.
		colorMapperChooserPanel.setPreferredSize(new Dimension(300,
				colorMapperChooserPanel.getPreferredSize().height));
		colorMapperChooserPanel.setMaximumSize(new Dimension(300,
				colorMapperChooserPanel.getPreferredSize().height));
		this.add(colorMapperChooserPanel);
	}

	/** makes the colore panels. */
	protected JPanel makeColorPanel() {
		/* the color panel. */
		JPanel colorPanel = new JPanel();
		// Stacks three checkbox rows under an etched "Color" title. Each row has a BORDER-wide
		// indent on the left and glue on the right, so its checkbox stays left-aligned.
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), ResourceLoader.getResourceString(rb,
				"HistogramPanel.ColorPanel.txt", "Color"));
		colorPanel.setBorder(border);
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));

		/* the color by stat panel. */
		JPanel statPanel = new JPanel();
		statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.X_AXIS));
		statPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		byStatCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,
				"HistogramPanel.ColorByStat.txt", "Color By Stat"));
		statPanel.add(byStatCheckBox);
		statPanel.add(Box.createHorizontalGlue());

		/* the outline color panel. */
		JPanel outlinePanel = new JPanel();
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.X_AXIS));
		outlinePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		outlineCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,
				"HistogramPanel.Outline.txt", "Outline"));

		outlinePanel.add(outlineCheckBox);
		outlinePanel.add(Box.createHorizontalGlue());

		// the gradient panel.
		JPanel gradientOnPanel = new JPanel();
		gradientOnPanel.setLayout(new BoxLayout(gradientOnPanel,
				BoxLayout.X_AXIS));
		gradientOnPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		// The label is read from a BarPanel key in the same bundle.
		gradientOnCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,
				"BarPanel.Gradient.txt", "Gradient"));

		gradientOnPanel.add(gradientOnCheckBox);
		gradientOnPanel.add(Box.createHorizontalGlue());

		// assemble the panels
		colorPanel.add(statPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		colorPanel.add(outlinePanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		colorPanel.add(gradientOnPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));

		return colorPanel;
	}

	/** makes the bin panel. */
	protected JPanel makeBinPanel() {

		// Stacks the missing-bin row, the x and y bin rows (each a Discrete checkbox with an
		// editable count combo pushed right by glue) and the bar-width row, all under an etched
		// "Bins" title.
		JPanel binPanel = new JPanel();
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), ResourceLoader.getResourceString(rb,
				"HistogramPanel.BinPanel.txt", "Bins"));
		binPanel.setBorder(border);
		binPanel.setLayout(new BoxLayout(binPanel, BoxLayout.Y_AXIS));

		JPanel missingBinPanel = new JPanel();
		missingBinPanel.setLayout(new BoxLayout(missingBinPanel,
				BoxLayout.Y_AXIS));
		// used to align the missing bin with the text label.
		missingBinCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,
				"HistogramPanel.MissingBin.txt", "Show Missing Bin"));
		missingBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		missingBinPanel.add(missingBinCheckBox);
		missingBinPanel.add(Box.createHorizontalGlue());

		JPanel xBinPanel = new JPanel();
		xBinPanel.setLayout(new BoxLayout(xBinPanel, BoxLayout.X_AXIS));
		xBinCombo = new JComboBox();
		xBinCombo.setEditable(true);
		makeBinCombo(xBinCombo);
		// Replaces the 25 by 25 preferred size set in makeBinCombo, and layoutPanel later caps the
		// maximum width at 90.
		xBinCombo.setPreferredSize(new Dimension(75, 25));

		discreteXCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,
				"HistogramPanel.DiscreteX.txt", "Horizontal Discrete"));
		xBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		xBinPanel.add(discreteXCheckBox);
		xBinPanel.add(Box.createHorizontalGlue());
		xBinPanel.add(xBinCombo);
		xBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		JPanel yBinPanel = new JPanel();
		yBinPanel.setLayout(new BoxLayout(yBinPanel, BoxLayout.X_AXIS));
		yBinCombo = new JComboBox();
		yBinCombo.setEditable(true);
		makeBinCombo(yBinCombo);
		yBinCombo.setPreferredSize(new Dimension(75, 25));

		discreteYCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,
				"HistogramPanel.DiscreteY.txt", "Vertical Discrete"));
		yBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		yBinPanel.add(discreteYCheckBox);
		yBinPanel.add(Box.createHorizontalGlue());
		yBinPanel.add(yBinCombo);
		yBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		JPanel widthPanel = new JPanel();
		widthPanel.setLayout(new BoxLayout(widthPanel, BoxLayout.X_AXIS));
		widthLabel = new JLabel();
		widthSlider = new JSlider();
		// Because the extent is 1, the highest value the slider can reach is maximum minus extent,
		// so it runs from 1 to 100. Divided by 100, that gives bar widths from 0.01 to 1.00.
		widthSlider.setMinimum(1);
		widthSlider.setMaximum(101);
		widthSlider.setExtent(1);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		widthPanel.add(widthLabel);
		widthPanel.add(Box.createHorizontalGlue());
		widthPanel.add(widthSlider);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		// assemble the panels
		binPanel.add(missingBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		binPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		binPanel.add(xBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		binPanel.add(yBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		binPanel.add(widthPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));

		return binPanel;
	}

	/**
	 * Fills the combo with the six strings "5" through "30" in steps of 5. The combos are
	 * editable, so a stored count outside this list can still be shown or typed.
	 */
	private void makeBinCombo(JComboBox comb) {
		for (int i = 5; i <= 30; i += 5) {
			comb.addItem(Integer.toString(i));
		}
		comb.setPreferredSize(new Dimension(25, 25));
	}

	/**
	 * Enables/disables components based on byScheme<br>
	 */
	public void setInitialValues() {
		// by scheme
		byScheme = ((Boolean) PropertyUtils.getPropertyValue(propListeners,
				809)).booleanValue();

		if (byScheme) {
			byStatCheckBox.setEnabled(false);

		} else {
			byStatCheckBox.setEnabled(true);
			// by stat
			boolean byStat = ((Boolean) PropertyUtils.getPropertyValue(
					propListeners, 820)).booleanValue();
			if (byStat) {
				byStatCheckBox.setSelected(true);
			} else {
				byStatCheckBox.setSelected(false);
			}
		}

		// outline
		boolean on = ((Boolean) PropertyUtils.getPropertyValue(propListeners,
				803)).booleanValue();
		if (on) {
			outlineCheckBox.setSelected(true);
		} else {
			outlineCheckBox.setSelected(false);
		}

		// x bin count
		xBinCombo.setSelectedItem(PropertyUtils.getPropertyValue(
				propListeners, 805));
		// The stored x count is cached here, before the combo may be blanked below, so that
		// unchecking Discrete later restores it.
		xBins = xBinCombo.getSelectedItem().toString();

		// 'discrete x' checkbox
		discreteXCheckBox.setSelected(((Boolean) PropertyUtils
				.getPropertyValue(propListeners, HistogramPropertyInterface.DISCRETE_X)).booleanValue());

		// 'interval axis' checkbox
		intervalAxisXCheckBox.setSelected(((Boolean) PropertyUtils
				.getPropertyValue(propListeners, HistogramPropertyInterface.INTERVAL_AXIS_X))
				.booleanValue());

		// 'discrete y' checkbox
		discreteYCheckBox.setSelected(((Boolean) PropertyUtils
				.getPropertyValue(propListeners, HistogramPropertyInterface.DISCRETE_Y)).booleanValue());
		// the 'discrete x' checkbox is available
		if (((Boolean) PropertyUtils.getPropertyValue(propListeners,
				816)).booleanValue()) {
			// The interval-axis checkbox is enabled only while Discrete X is both enabled and
			// checked.
			discreteXCheckBox.setEnabled(true);

			// the interval axis can be enabled if we are discrete
			if (discreteXCheckBox.isSelected()) {
				intervalAxisXCheckBox.setEnabled(true);
			} else {
				intervalAxisXCheckBox.setEnabled(false);
			}
		} else {
			discreteXCheckBox.setEnabled(false);
			intervalAxisXCheckBox.setEnabled(false);
		}

		// the combo bin is enabled unless x bins are automatic
		if (discreteXCheckBox.isEnabled()
				&& !((Boolean) PropertyUtils.getPropertyValue(propListeners,
						810)).booleanValue()) {
			// The combo is editable only when Discrete X is enabled and property 810 is false, and
			// in that case it shows the cached count. Otherwise it is disabled and blanked.
			xBinCombo.setEnabled(true);
			xBinCombo.setSelectedItem(xBins);
		} else {
			xBinCombo.setEnabled(false);
			xBinCombo.setSelectedItem("");
		}

		// by scheme
		if (byScheme) {
			// 'discrete y'
			// the 'discrete y' checkbox is available
			if (((Boolean) PropertyUtils.getPropertyValue(propListeners,
					817)).booleanValue()) {
				discreteYCheckBox.setEnabled(true);
			} else {
				discreteYCheckBox.setEnabled(false);
			}

			// The y combo is filled from property 806 and cached in yBins. The checks that follow
			// then decide whether it stays enabled or is blanked.
			yBinCombo.setEnabled(true);
			yBinCombo.setSelectedItem(PropertyUtils.getPropertyValue(
					propListeners, 806));
			yBins = yBinCombo.getSelectedItem().toString();

			// the combo bin is enabled unless y bins are automatic
			if (discreteYCheckBox.isEnabled()
					&& !((Boolean) PropertyUtils.getPropertyValue(propListeners,
							811)).booleanValue()) {
				yBinCombo.setEnabled(true);
				yBinCombo.setSelectedItem(yBins);
			} else {
				yBinCombo.setEnabled(false);
				yBinCombo.setSelectedItem("");
			}

			// disable the interval checkbox for by scheme
			intervalAxisXCheckBox.setEnabled(false);
		} else {
			// when colored by value
			yBinCombo.setSelectedItem("");
			yBinCombo.setEnabled(false);
			discreteYCheckBox.setEnabled(false);
		}

		// the gradient checkbox (gray when by scheme)
		if (byScheme) {
			gradientOnCheckBox.setEnabled(false);
		} else {
			on = ((Boolean) PropertyUtils.getPropertyValue(propListeners,
					819)).booleanValue();
			gradientOnCheckBox.setEnabled(true);
			gradientOnCheckBox.setSelected(on);
		}

		// bar width
		double widthVal = ((Number) PropertyUtils.getPropertyValue(
				propListeners, 804)).doubleValue();
		// The stored width is a fraction, and the slider works in hundredths. For example, 0.75
		// becomes 75, and with the default pattern the label reads "Width: 0.75". The int cast
		// truncates, so 0.759 becomes 75.
		widthSlider.setValue((int) (widthVal * 100));
		sliderArgs[0] = new Double(widthVal);
		widthLabel.setText(MessageFormat.format(widthSliderPattern, sliderArgs));

		// missing bin
		missingBinCheckBox.setSelected(((Boolean) PropertyUtils
				.getPropertyValue(propListeners, HistogramPropertyInterface.MISSING_BIN_ON))
				.booleanValue());
	}

	private void addListeners() {
		// Registers this panel on all ten controls. removeListeners detaches the same set, and
		// setVisible calls the two as a pair.
		xBinCombo.addActionListener(this);
		yBinCombo.addActionListener(this);
		byStatCheckBox.addItemListener(this);
		outlineCheckBox.addItemListener(this);
		missingBinCheckBox.addItemListener(this);
		discreteXCheckBox.addItemListener(this);
		discreteYCheckBox.addItemListener(this);
		widthSlider.addChangeListener(this);
		gradientOnCheckBox.addItemListener(this);
		intervalAxisXCheckBox.addItemListener(this);
	}

	private void removeListeners() {
		xBinCombo.removeActionListener(this);
		yBinCombo.removeActionListener(this);
		byStatCheckBox.removeItemListener(this);
		outlineCheckBox.removeItemListener(this);
		missingBinCheckBox.removeItemListener(this);
		discreteXCheckBox.removeItemListener(this);
		discreteYCheckBox.removeItemListener(this);
		widthSlider.removeChangeListener(this);
		gradientOnCheckBox.removeItemListener(this);
		intervalAxisXCheckBox.removeItemListener(this);
	}

	/**
	 * Implement action listener interface.
	 * 
	 * @param evt
	 *            <code>ActionEvent</code>
	 */
	public void actionPerformed(ActionEvent evt) {

		// The x combo is only handled while Discrete X is unchecked. Blanking the combo when
		// Discrete is checked fires an action event, and this check keeps that empty text from
		// being parsed.
		Object source = evt.getSource();
		if (source == xBinCombo && !discreteXCheckBox.isSelected()) {
			try {
				Object obj = xBinCombo.getSelectedItem();
				int bin = 0;
				// A null selection leaves bin at 0, so the combo is reset from property 805. Text
				// such as "-3" also fails the positive test and is reset the same way, and the
				// reset selection fires a further action event. Text that is not a number, such as
				// "abc", is caught below, and the property stays unchanged.
				if (obj != null) {
					bin = Integer
							.parseInt(xBinCombo.getSelectedItem().toString());
				}
				// Don't allow user to set a non-positive bin count
				if ((bin) > 0) {
					PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.NUMBER_X_BINS,
							new Integer(bin));
				} else {
					xBinCombo.setSelectedItem(PropertyUtils.getPropertyValue(
							propListeners, 805));
				}

			} catch (NumberFormatException e) {
			}
		}

		else if (source == yBinCombo && !discreteYCheckBox.isSelected()
				&& ((Boolean) PropertyUtils.getPropertyValue(propListeners,
						809)).booleanValue()) {
			try {
				int bin = Integer
						.parseInt(yBinCombo.getSelectedItem().toString());
				// Don't allow user to set a non-positive bin count
				if ((bin) > 0) {
					PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.NUMBER_Y_BINS,
							new Integer(bin));
				} else {
					yBinCombo.setSelectedItem(PropertyUtils.getPropertyValue(
							propListeners, 806));
				}

			} catch (NumberFormatException e) {
				yBinCombo.setSelectedItem(PropertyUtils.getPropertyValue(
						propListeners, 806));
			}
		}
	}

	/**
	 * Implement item listener interface.
	 * 
	 * @param evt
	 *            <code>ItemEvent</code>
	 */
	public void itemStateChanged(ItemEvent evt) {

		Object source = evt.getSource();

		// Each checkbox's new state is taken from the event itself, and the branches below are
		// independent tests on the event source.
		boolean on = (evt.getStateChange() == ItemEvent.SELECTED);

		// interval axis checkbox
		if (source == intervalAxisXCheckBox) {
			PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.INTERVAL_AXIS_X,
					new Boolean(on));
		}

		// by stat checkbox
		if (source == byStatCheckBox) {
			// Selecting By Stat is stored only when not by scheme, but clearing it is always
			// stored. Either way the color-mapper panel is then re-read from the properties.
			if (on) {
				if (!byScheme) {
					PropertyUtils.setPropertyValue(propListeners,
							820, new Boolean(true));
				}
			} else {
				PropertyUtils.setPropertyValue(propListeners,
						820, new Boolean(false));
			}

			// need to update the panel as it depends on the by stat
			if (colorMapperChooserPanel != null)
				colorMapperChooserPanel.initFromSource();
		}

		// outline checkbox
		if (source == outlineCheckBox) {
			PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.OUTLINE_ON, new Boolean(
					on));
		}

		// missing bin checkbox
		if (source == missingBinCheckBox) {
			PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.MISSING_BIN_ON,
					new Boolean(on));
		}

		// discrete checkbox
		if (source == discreteXCheckBox) {

			// The Discrete flag is stored first. The combo changes that follow fire action events,
			// and actionPerformed checks this checkbox's state.
			PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.DISCRETE_X,
					new Boolean(on));

			if (on) { // cache the current fixed bin count

				// The current count is cached, then the combo is disabled and blanked. The
				// interval axis becomes available only when not by scheme.
				xBins = xBinCombo.getSelectedItem().toString();
				xBinCombo.setEnabled(false);
				xBinCombo.setSelectedItem("");

				// interval axis can be enabled
				if (byScheme) {
					intervalAxisXCheckBox.setEnabled(false);
				} else {
					intervalAxisXCheckBox.setEnabled(true);
				}
			} else { // restore the cached fixed bin count
				// Restoring the cached text fires an action event. Because Discrete X is now
				// unchecked, actionPerformed parses that text and stores it again as the x bin
				// count.
				xBinCombo.setEnabled(true);
				xBinCombo.setSelectedItem(xBins);

				// we can't be discrete
				intervalAxisXCheckBox.setEnabled(false);
			}
		}

		// discrete checkbox
		if (source == discreteYCheckBox) {
			PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.DISCRETE_Y,
					new Boolean(on));

			if (on) { // cache the current fixed bin count
				// This mirrors the x case: the y count is cached and blanked when Discrete Y is
				// checked, and restored when it is cleared.
				yBins = yBinCombo.getSelectedItem().toString();
				yBinCombo.setEnabled(false);
				yBinCombo.setSelectedItem("");
			} else { // restore the cached fixed bin count
				yBinCombo.setEnabled(true);
				yBinCombo.setSelectedItem(yBins);
			}
		}

		// gradient checkbox
		if (source == gradientOnCheckBox) {
			PropertyUtils.setPropertyValue(propListeners, HistogramPropertyInterface.GRADIENT_ON,
					new Boolean(on));
		}
	}

	/**
	 * Implement change listener interface.
	 * 
	 * @param evt
	 *            <code>ChangeEvent</code>
	 */
	public void stateChanged(ChangeEvent evt) {

		// Each change event, including every step while the thumb is dragged, updates the label
		// and stores the width as a fraction. For example, 40 becomes 0.4.
		if (evt.getSource() == widthSlider) {
			int wt = widthSlider.getValue();
			sliderArgs[0] = new Double(wt / 100.0);
			widthLabel.setText(MessageFormat.format(widthSliderPattern,
					sliderArgs));
			PropertyUtils.setPropertyValue(propListeners,
					804, new Double(wt / 100.0));
		}
	}

	/**
	 * Resets the property listeners with the saved value.
	 */
	public boolean cancelChanges() {
		// The controls are refreshed from the current property values before the rollback is
		// handed to PropertyUtils, and that call's result is returned.
		setInitialValues();
		return PropertyUtils.cancelChanges(propListeners);
	}

	/**
	 * Applies the property changes to the property listeners.
	 */
	public boolean applyChanges() {
		return PropertyUtils.applyChanges(propListeners);
	}

	/**
	 * Adds the <code>PropertyInterface</code> property to the property listener
	 * collection.
	 * 
	 * @param prop
	 *            <code>PropertyInterface</code> control
	 * @return boolean <code>true</code> if the property has been added
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return PropertyUtils.addPropertyListener(propListeners, prop);
	}

	/**
	 * Removes the <code>PropertyInterface</code> property from the property
	 * listener collection.
	 * 
	 * @param prop
	 *            <code>PropertyInterface</code> control
	 * @return boolean <code>true</code> if the property has been removed
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		return PropertyUtils.removePropertyListener(propListeners, prop);
	}
}
