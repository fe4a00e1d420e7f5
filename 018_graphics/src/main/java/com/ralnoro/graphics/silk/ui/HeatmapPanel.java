/*
 * Builds the heatmap tab of a tabbed properties dialog and keeps its Swing controls in step with
 * heatmap element properties held by a shared vector of PropertyInterface objects. The constructor
 * builds every control through lazy getters, so all control fields are non-null once construction
 * returns. When the user changes a check box or spinner, the matching property id from
 * HeatmapElementPropertyInterface is written to every registered listener through
 * PropertyUtils.setPropertyValue. Showing the panel reverses that flow: controls are refreshed
 * from the current property values with event listening detached, then reattached. Apply, cancel
 * and dispose work on the same listener vector, which is also handed to the color mapper chooser.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tab panel of the properties dialog for heatmap element settings.
 * 
 */
public class HeatmapPanel extends JPanel implements ActionListener, ItemListener, HeatmapElementPropertyInterface, TabPanelInterface, ChangeListener {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 8630076510931810483L;

	/**
	 * Vector of targets that reads and writes go to; it is passed by reference to
	 * ColorMapperChooserPanel, and dispose empties it and sets it to null.
	 */
	protected Vector<PropertyInterface> propertyListeners = new java.util.Vector<PropertyInterface>();

	/**
	 * Loaded by a field initializer, so it is ready before the constructor body calls init and the
	 * getters look up label text; each lookup also supplies an English fallback string.
	 */
	protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	protected TitledBorder border;
	private JPanel cellStylePanel = null;
	private JPanel cellStyleOptionsPanel = null;
	private JCheckBox outlineCheckBox = null;
	private JSpinner xAxisGapSpinner = null;
	private JSpinner yAxisGapSpinner = null;
	private JPanel colorHeaderPanel = null;
	private JLabel colorHeaderLabel = null;
	private CenteredHorizontalSeparator colorHeaderPanelCenteredHorizontalSeparator = null;
	private JPanel colorMapperPanel = null;
	private ColorMapperChooserPanel colorMapperChooserPanel = null;
	private JPanel binSettingsPanel = null;
	private JPanel binSettingsHeaderPanel = null;
	private JPanel binSettingsOptionsPanel = null;
	private JSpinner xAxisNumberOfBinsSpinner = null;
	private JSpinner yAxisNumberOfBinsSpinner = null;
	private JCheckBox xAxisBinToDataRangeCheckBox = null;
	private JCheckBox yAxisBinToDataRangeCheckBox = null;
	private JCheckBox xAxisIsBinAxisCheckBox = null;
	private JCheckBox yAxisIsBinAxisCheckBox = null;
	private JCheckBox xAxisShowEndLabelsCheckBox = null;
	private JCheckBox yAxisShowEndLabelsCheckBox = null;
	private JPanel axisValuesTypePanel = null;

	/**
	 * The boolean result is whatever PropertyUtils.addPropertyListener returns for this vector.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return PropertyUtils.addPropertyListener(this.propertyListeners, prop);
	}

	/**
	 * The result comes only from PropertyUtils.applyChanges over the listener vector; the initial
	 * true is replaced before it is returned.
	 */
	public boolean applyChanges() {
		boolean ok = true;
		// Apply changes from elements that implement PropertyInterface
		ok = PropertyUtils.applyChanges(this.propertyListeners);

		return ok;
	}

	public boolean cancelChanges() {
		// Controls are refreshed from the current property values before
		// PropertyUtils.cancelChanges runs; unlike setVisible, event listening stays attached
		// here, so any control whose value changes during the refresh fires its event and the
		// value is written back through setPropertyValue.
		updateGUI();
		return PropertyUtils.cancelChanges(this.propertyListeners);
	}

	/**
	 * The boolean result is whatever PropertyUtils.removePropertyListener returns for this vector.
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		return PropertyUtils.removePropertyListener(this.propertyListeners, prop);
	}

	/**
	 * This method initializes binSettingsHeaderPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBinSettingsHeaderPanel() {
		// Built once and cached; the label sits at the left and the separator takes the remaining
		// width in the BorderLayout center.
		if (this.binSettingsHeaderPanel == null) {
			this.binSettingsHeaderPanel = new JPanel();
			this.binSettingsHeaderPanel.setLayout(new BorderLayout());
			JLabel label = new JLabel();
			label.setFont(TabbedPropertiesDialog.dialogFont);
			label.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.BinSettingsPanelLabel.txt", "Bin Settings"));
			this.binSettingsHeaderPanel.add(label, BorderLayout.WEST);
			this.binSettingsHeaderPanel.add(new CenteredHorizontalSeparator(), BorderLayout.CENTER);
		}
		return this.binSettingsHeaderPanel;
	}

	/**
	 * This method initializes binSettingsOptionsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBinSettingsOptionsPanel() {
		if (this.binSettingsOptionsPanel == null) {
			this.binSettingsOptionsPanel = new JPanel();
			GridLayout gridLayout = new GridLayout();
			// With the default zero columns and eight rows, GridLayout works out one column for
			// these eight components, stacking them in the order added below.
			gridLayout.setRows(8);
			this.binSettingsOptionsPanel.setLayout(gridLayout);
			this.binSettingsOptionsPanel.add(getXAxisIsBinAxisCheckBox());
			this.binSettingsOptionsPanel.add(getYAxisIsBinAxisCheckBox());
			this.binSettingsOptionsPanel.add(getXAxisEndLabelsCheckBox());
			this.binSettingsOptionsPanel.add(getYAxisEndLabelsCheckBox());
			this.binSettingsOptionsPanel.add(getXAxisBinToDataRangeCheckBox());
			this.binSettingsOptionsPanel.add(getYAxisBinToDataRangeCheckBox());
			this.binSettingsOptionsPanel.add(getXAxisNumberOfBinsPanel());
			this.binSettingsOptionsPanel.add(getYAxisNumberOfBinsPanel());			
		}
		return this.binSettingsOptionsPanel;
	}

	/**
	 * This method initializes xAxisIsBinAxisCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getXAxisIsBinAxisCheckBox() {
		// Lazily created once; the item listener is registered at creation, so item events from
		// this box reach itemStateChanged even before enableGUIListening first runs.
		if (this.xAxisIsBinAxisCheckBox == null) {
			this.xAxisIsBinAxisCheckBox = new JCheckBox();
			this.xAxisIsBinAxisCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.xAxisIsBinAxisCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.XAxisIsBinAxisLabel.txt", "X Bin Axis"));
			// setVisible(true) removes and re-adds this registration, so the box keeps one
			// registration to this panel rather than gaining another on each showing.
			this.xAxisIsBinAxisCheckBox.addItemListener(this);
		}
		return this.xAxisIsBinAxisCheckBox;
	}

	/**
	 * This method initializes yAxisIsBinAxisCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getYAxisIsBinAxisCheckBox() {
		// Same pattern as the X bin-axis box: created once, with the item listener registered at
		// creation.
		if (this.yAxisIsBinAxisCheckBox == null) {
			this.yAxisIsBinAxisCheckBox = new JCheckBox();
			this.yAxisIsBinAxisCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.yAxisIsBinAxisCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.YAxisIsBinAxisLabel.txt", "Y Bin Axis"));
			this.yAxisIsBinAxisCheckBox.addItemListener(this);
		}
		return this.yAxisIsBinAxisCheckBox;
	}

	/**
	 * This method initializes xAxisShowEndLabelsCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getXAxisEndLabelsCheckBox() {
		// Created once with the item listener attached; its enabled state is driven by the X
		// bin-axis box in itemStateChanged and updateGUI.
		if (this.xAxisShowEndLabelsCheckBox == null) {
			this.xAxisShowEndLabelsCheckBox = new JCheckBox();
			this.xAxisShowEndLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.xAxisShowEndLabelsCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.XAxisBinLabels.txt", "X End Labels"));
			this.xAxisShowEndLabelsCheckBox.addItemListener(this);
		}
		return this.xAxisShowEndLabelsCheckBox;
	}

	/**
	 * This method initializes yAxisShowEndLabelsCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getYAxisEndLabelsCheckBox() {
		// Created once with the item listener attached; its enabled state is driven by the Y
		// bin-axis box in itemStateChanged and updateGUI.
		if (this.yAxisShowEndLabelsCheckBox == null) {
			this.yAxisShowEndLabelsCheckBox = new JCheckBox();
			this.yAxisShowEndLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.yAxisShowEndLabelsCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.YAxisBinLabels.txt", "Y End Labels"));
			this.yAxisShowEndLabelsCheckBox.addItemListener(this);
		}
		return this.yAxisShowEndLabelsCheckBox;
	}

	/**
	 * This method initializes xAxisBinToDataRangeCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getXAxisBinToDataRangeCheckBox() {
		// Created once with the item listener attached; updateGUI enables it only when X_NUMERIC
		// is true.
		if (this.xAxisBinToDataRangeCheckBox == null) {
			this.xAxisBinToDataRangeCheckBox = new JCheckBox();
			this.xAxisBinToDataRangeCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.xAxisBinToDataRangeCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.BinToXDataRange.txt", "Bin X-values to Data Range"));
			this.xAxisBinToDataRangeCheckBox.addItemListener(this);
		}
		return this.xAxisBinToDataRangeCheckBox;
	}

	/**
	 * This method initializes yAxisBinToDataRangeCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getYAxisBinToDataRangeCheckBox() {
		// Created once with the item listener attached; updateGUI enables it only when Y_NUMERIC
		// is true.
		if (this.yAxisBinToDataRangeCheckBox == null) {
			this.yAxisBinToDataRangeCheckBox = new JCheckBox();
			this.yAxisBinToDataRangeCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.yAxisBinToDataRangeCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.BinToYDataRange.txt", "Bin Y-values to Data Range"));
			this.yAxisBinToDataRangeCheckBox.addItemListener(this);
		}
		return this.yAxisBinToDataRangeCheckBox;
	}

	/**
	 * Dereferences every control field directly, so it relies on the constructor having built all
	 * controls; it removes one registration of this panel from each of the eleven controls.
	 */
	protected void disableGUIListening() {
		this.outlineCheckBox.removeItemListener(this);
		this.xAxisGapSpinner.removeChangeListener(this);
		this.yAxisGapSpinner.removeChangeListener(this);
		this.xAxisNumberOfBinsSpinner.removeChangeListener(this);
		this.yAxisNumberOfBinsSpinner.removeChangeListener(this);
		this.xAxisBinToDataRangeCheckBox.removeItemListener(this);
		this.yAxisBinToDataRangeCheckBox.removeItemListener(this);
		this.xAxisIsBinAxisCheckBox.removeItemListener(this);
		this.yAxisIsBinAxisCheckBox.removeItemListener(this);
		this.xAxisShowEndLabelsCheckBox.removeItemListener(this);
		this.yAxisShowEndLabelsCheckBox.removeItemListener(this);
	}
	
	/**
	 * Counterpart of disableGUIListening over the same eleven controls; the spinners get their
	 * change listener only here, since their getters never register one, so spinner edits reach
	 * stateChanged only after the panel has been shown once.
	 */
	protected void enableGUIListening() {
		this.outlineCheckBox.addItemListener(this);
		this.xAxisGapSpinner.addChangeListener(this);
		this.yAxisGapSpinner.addChangeListener(this);
		this.xAxisNumberOfBinsSpinner.addChangeListener(this);
		this.yAxisNumberOfBinsSpinner.addChangeListener(this);
		this.xAxisBinToDataRangeCheckBox.addItemListener(this);
		this.yAxisBinToDataRangeCheckBox.addItemListener(this);
		this.xAxisIsBinAxisCheckBox.addItemListener(this);
		this.yAxisIsBinAxisCheckBox.addItemListener(this);
		this.xAxisShowEndLabelsCheckBox.addItemListener(this);
		this.yAxisShowEndLabelsCheckBox.addItemListener(this);
	}

	/**
	 * The superclass call runs first, then only a call with true triggers a refresh; hiding the
	 * panel leaves the controls untouched.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible) {
			// Detaching first stops setSelected and setValue inside updateGUI from firing events
			// that would write the values just read back to every listener.
			disableGUIListening();
			updateGUI();
			enableGUIListening();
		}
	}
	/**
	 * Called when a combo box fires an action event. No combo box is
	 * currently handled.
	 */
	public void actionPerformed(ActionEvent e) {

		final Object source = e.getSource();
		if (source == null)
			return;

		if (source instanceof JComboBox) {
		}

	}

	/**
	 * If a check box fires an item event this method will be called. The
	 * matching property of the graph elements is set from the check box state.
	 */
	public void itemStateChanged(ItemEvent e) {

		// Every branch below ends in PropertyUtils.setPropertyValue with a Boolean made from the
		// box state, so both selecting and clearing a box push a value.
		final Object source = e.getSource();
		if (source == null)
			return;

		if (source instanceof JCheckBox) {
			final JCheckBox check = (JCheckBox) source;
			// ItemEvent fires on both selection and deselection, so status is read from the box
			// itself rather than from the event's state change.
			boolean status = check.isSelected();

			// JCheckBox does not override equals, so these comparisons match the exact control
			// instance, and a box from another panel falls through every branch.
			if (check.equals(this.outlineCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.SHOW_OUTLINE, new Boolean(status));
			} else if (check.equals(this.xAxisBinToDataRangeCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_BIN_TO_DATA_RANGE, new Boolean(status));
			} else if (check.equals(this.yAxisBinToDataRangeCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_BIN_TO_DATA_RANGE, new Boolean(status));
			} else if (check.equals(this.xAxisIsBinAxisCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_BIN_AXIS, new Boolean(status));
				// Keeps the end-labels box usable only while X is a bin axis, matching the rule
				// updateGUI applies on refresh; here the X_NUMERIC check of updateGUI is not
				// repeated.
				this.xAxisShowEndLabelsCheckBox.setEnabled(status);
			} else if (check.equals(this.yAxisIsBinAxisCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_BIN_AXIS, new Boolean(status));
				// Same coupling for the Y axis: clearing the Y bin-axis box disables the Y
				// end-labels box.
				this.yAxisShowEndLabelsCheckBox.setEnabled(status);
			} else if (check.equals(this.xAxisShowEndLabelsCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_END_LABELS, new Boolean(status));
			} else if (check.equals(this.yAxisShowEndLabelsCheckBox)) {
				PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_END_LABELS, new Boolean(status));
			}

			return;
		}

	}

	/**
	 * This method is called when the value of a spinner changes. The matching
	 * property of the graph elements is set from the spinner value.
	 */
	public void stateChanged(ChangeEvent e) {

		// Sources are matched by identity; a change event from any other source writes nothing.
		final Object source = e.getSource();
		if (source == this.xAxisGapSpinner) {
			// SpinnerNumberModel built from int arguments holds Integer values, so the cast to
			// Number holds; for example a gap spinner stepped to 12 sends Integer 12 as X_GAP.
			PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_GAP, (Number) this.xAxisGapSpinner.getValue());
		} else if (source == this.yAxisGapSpinner) {
			PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_GAP, (Number) this.yAxisGapSpinner.getValue());
		} else if (source == this.xAxisNumberOfBinsSpinner) {
			PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_NUMBER_OF_BINS, (Number) this.xAxisNumberOfBinsSpinner.getValue());
		} else if (source == this.yAxisNumberOfBinsSpinner) {
			PropertyUtils.setPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS, (Number) this.yAxisNumberOfBinsSpinner.getValue());
		}

	}

	// Utility method for pulling out numeric values
	protected double getNumericProperty(Vector props, int id, double defaultValue) {
		Object o;
		// Reads the value through PropertyUtils.getPropertyValue on this.propertyListeners; for
		// example an Integer 5 yields 5.0, while null or a non-Number such as a String yields
		// defaultValue.
		if ((o = PropertyUtils.getPropertyValue(this.propertyListeners, id)) != null && o instanceof Number) {
			return ((Number) o).doubleValue();
		} else {
			return defaultValue;
		}
	}

	// Utility method for pulling out boolean values
	protected boolean getBooleanProperty(Vector props, int id, boolean defaultValue) {
		Object o;
		// Same lookup as getNumericProperty but for Boolean: Boolean.TRUE gives true, and null or
		// any non-Boolean gives defaultValue.
		if ((o = PropertyUtils.getPropertyValue(this.propertyListeners, id)) != null && o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		} else {
			return defaultValue;
		}
	}

	/**
	 * Recursively restyles titled borders with the dialog font and black title color.
	 */
	protected void updatePanelUI(JComponent comp) {
		Border b = comp.getBorder();
		// Components whose border is not a TitledBorder keep their border unchanged but are still
		// walked for child panels.
		if (b != null && b instanceof TitledBorder) {
			((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder) b).setTitleColor(Color.black);
		}

		int count = comp.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = comp.getComponent(i);
			// Only JPanel children are descended into, so a titled border on a panel nested inside
			// a non-JPanel container is not reached.
			if (c instanceof javax.swing.JPanel) {
				updatePanelUI((JComponent) c);
			}
		}
	}
	
	public void updateGUI() {
		// With no listeners, or after dispose has nulled the vector, nothing is read and the
		// controls keep whatever they showed before.
		if (this.propertyListeners == null || this.propertyListeners.size() == 0) {
			return;
		}

		// Each Boolean property must be present and non-null: the cast result is unboxed for
		// setSelected, so a null value throws NullPointerException and stops the refresh part way.
		outlineCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.SHOW_OUTLINE));
		
		xAxisIsBinAxisCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_BIN_AXIS));
		yAxisIsBinAxisCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_BIN_AXIS));

		xAxisShowEndLabelsCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_END_LABELS));
		yAxisShowEndLabelsCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_END_LABELS));
		
		xAxisBinToDataRangeCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_BIN_TO_DATA_RANGE));
		yAxisBinToDataRangeCheckBox.setSelected((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_BIN_TO_DATA_RANGE));
		
		// Numeric properties are truncated by intValue before reaching the spinner, so a stored
		// gap of 7.9 shows as 7.
		xAxisGapSpinner.setValue(((Number) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_GAP)).intValue());
		yAxisGapSpinner.setValue(((Number) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_GAP)).intValue());

		// Bin counts are truncated the same way; the bin spinners step between 0 and 200.
		xAxisNumberOfBinsSpinner.setValue(((Number) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_NUMBER_OF_BINS)).intValue());
		yAxisNumberOfBinsSpinner.setValue(((Number) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS)).intValue());

		//Enable/disable UI controls based on values of same or other properties
		boolean axisIsContinuous = ((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.X_NUMERIC)).booleanValue();		
		// When X_NUMERIC is false, every X bin control is disabled: the bin-axis box, end labels,
		// bin-to-data-range box and the bin-count spinner; the gap spinners are never disabled
		// here.
		this.xAxisIsBinAxisCheckBox.setEnabled(axisIsContinuous);
		// End labels need both a numeric axis and a selected bin-axis box, e.g. numeric true but
		// bin axis cleared leaves it disabled; the selection read here was set just above, so the
		// order of these lines matters.
		this.xAxisShowEndLabelsCheckBox.setEnabled(axisIsContinuous && this.xAxisIsBinAxisCheckBox.isSelected());
		this.xAxisBinToDataRangeCheckBox.setEnabled(axisIsContinuous);
		this.xAxisNumberOfBinsSpinner.setEnabled(axisIsContinuous);
		
		// The same local is reused for the Y axis, so the Y rules below read Y_NUMERIC and not the
		// X value.
		axisIsContinuous = ((Boolean) PropertyUtils.getPropertyValue(this.propertyListeners, HeatmapElementPropertyInterface.Y_NUMERIC)).booleanValue();
		this.yAxisIsBinAxisCheckBox.setEnabled(axisIsContinuous);		
		this.yAxisShowEndLabelsCheckBox.setEnabled(axisIsContinuous && this.yAxisIsBinAxisCheckBox.isSelected());
		this.yAxisBinToDataRangeCheckBox.setEnabled(axisIsContinuous);
		this.yAxisNumberOfBinsSpinner.setEnabled(axisIsContinuous);
		
		// The chooser refreshes itself last, after this panel's own controls.
		this.colorMapperChooserPanel.initFromSource();
	}

	
	/**
	 * This method initializes binSettingsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBinSettingsPanel() {
		// Built once: the header with label and separator on top, and the eight-row options grid
		// below it.
		if (this.binSettingsPanel == null) {
			this.binSettingsPanel = new JPanel();
			this.binSettingsPanel.setLayout(new BorderLayout());
			this.binSettingsPanel.add(getBinSettingsHeaderPanel(), BorderLayout.NORTH);
			this.binSettingsPanel.add(getBinSettingsOptionsPanel(), BorderLayout.CENTER);
		}
		return this.binSettingsPanel;
	}


	/**
	 * This method initializes cellStylePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCellStylePanel() {
		// Built once from three parts: header at top, gap and outline options in the center, and
		// the color mapper area at the bottom.
		if (this.cellStylePanel == null) {		
			this.cellStylePanel = new JPanel();
			this.cellStylePanel.setLayout(new BorderLayout());
			// Empty border adds 4 pixels above and below and none at the sides.
			this.cellStylePanel.setBorder(BorderFactory.createEmptyBorder(4,0,4,0));
			this.cellStylePanel.add(getColorHeaderPanel(), BorderLayout.NORTH);
			this.cellStylePanel.add(getCellStyleOptionsPanel(), BorderLayout.CENTER);
			this.cellStylePanel.add(getColorMapperPanel(), BorderLayout.SOUTH);			
		}
		return this.cellStylePanel;
	}

	/**
	 * This method initializes colorMapperPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getColorMapperPanel() {
		// The chooser sits in the NORTH slot, so it keeps its preferred height when this panel is
		// given extra space.
		if (this.colorMapperPanel == null) {
			this.colorMapperPanel = new JPanel();
			this.colorMapperPanel.setLayout(new BorderLayout());
			this.colorMapperPanel.add(getColorMapperChooserPanel(), BorderLayout.NORTH);
		}
		return this.colorMapperPanel;
	}

	/**
	 * This method initializes colorHeaderPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getColorHeaderPanel() {
		// Creates the label and this panel together, so colorHeaderLabel is non-null exactly when
		// colorHeaderPanel is.
		if (this.colorHeaderPanel == null) {
			this.colorHeaderLabel = new JLabel();
			this.colorHeaderLabel.setFont(TabbedPropertiesDialog.dialogFont);
			this.colorHeaderLabel.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.CellStylePanelLabel.txt", "Cell Style"));			
			this.colorHeaderPanel = new JPanel();
			this.colorHeaderPanel.setLayout(new BorderLayout());
			this.colorHeaderPanel.add(this.colorHeaderLabel, BorderLayout.WEST);
			this.colorHeaderPanel.add(getColorHeaderPanelCenteredHorizontalSeparator(), java.awt.BorderLayout.CENTER);
		}
		return this.colorHeaderPanel;
	}

	/**
	 * This method initializes colorHeaderPanelCenteredHorizontalSeparator
	 * 
	 * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
	 */
	private CenteredHorizontalSeparator getColorHeaderPanelCenteredHorizontalSeparator() {
		// Created once and reused on later calls.
		if (this.colorHeaderPanelCenteredHorizontalSeparator == null) {
			this.colorHeaderPanelCenteredHorizontalSeparator = new CenteredHorizontalSeparator();
		}
		return this.colorHeaderPanelCenteredHorizontalSeparator;
	}

	/**
	 * This method initializes cellStyleOptionsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCellStyleOptionsPanel() {
		// Three rows with default zero columns give a single column: X gap, Y gap, then the
		// outline box.
		if (this.cellStyleOptionsPanel == null) {
			GridLayout gridLayout2 = new GridLayout();
			gridLayout2.setRows(3);
			this.cellStyleOptionsPanel = new JPanel();
			this.cellStyleOptionsPanel.setLayout(gridLayout2);
			this.cellStyleOptionsPanel.add(getXAxisGapPanel(), null);
			this.cellStyleOptionsPanel.add(getYAxisGapPanel(), null);
			this.cellStyleOptionsPanel.add(getOutlineCheckBox(), null);
		}
		return this.cellStyleOptionsPanel;
	}


	/**
	 * This method initializes outlineCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getOutlineCheckBox() {
		// Created once; SHOW_OUTLINE is the property this box writes in itemStateChanged and is
		// refreshed from in updateGUI.
		if (this.outlineCheckBox == null) {
			this.outlineCheckBox = new JCheckBox();
			this.outlineCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			this.outlineCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.ShowOutline.txt", "Show Outline"));
			
			//Add our standard item listener so we can make any necessary UI updates when user interacts with this control
			this.outlineCheckBox.addItemListener(this);			
		}
		return this.outlineCheckBox;
	}

	/**
	 * This method builds the X axis gap panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getXAxisGapPanel() {
		// Builds a new panel on every call while the spinner inside is cached, so calling this
		// twice moves the spinner into the newer panel, since a Swing component has only one
		// parent.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel();
		label.setFont(TabbedPropertiesDialog.dialogFont);
		label.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.xAxisGapLabel.txt", "X-Axis Gap (pixels):"));
		panel.add(label, java.awt.BorderLayout.WEST);
		panel.add(getXAxisGapSpinner(), java.awt.BorderLayout.CENTER);
		return panel;
	}

	/**
	 * This method initializes xAxisGapSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getXAxisGapSpinner() {
		if (this.xAxisGapSpinner == null) {
			this.xAxisGapSpinner = new JSpinner();
			// Starts at 10 and steps by 1 within 0 to 100; updateGUI replaces the starting value
			// with the stored X_GAP.
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(10, 0, 100, 1);
			this.xAxisGapSpinner.setFont(TabbedPropertiesDialog.dialogFont);
			this.xAxisGapSpinner.setModel(spinnerNumberModel);
			this.xAxisGapSpinner.setEditor(new JSpinner.NumberEditor(this.xAxisGapSpinner));
		}
		return this.xAxisGapSpinner;
	}
	
	/**
	 * This method initializes yAxisGapSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getYAxisGapSpinner() {
		// Same bounds as the X gap spinner: start 10, step 1, range 0 to 100.
		if (this.yAxisGapSpinner == null) {
			this.yAxisGapSpinner = new JSpinner();
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(10, 0, 100, 1);
			this.yAxisGapSpinner.setFont(TabbedPropertiesDialog.dialogFont);
			this.yAxisGapSpinner.setModel(spinnerNumberModel);
			this.yAxisGapSpinner.setEditor(new JSpinner.NumberEditor(this.yAxisGapSpinner));
		}
		return this.yAxisGapSpinner;
	}

	/**
	 * This method builds the Y axis gap panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getYAxisGapPanel() {
		// A new panel wrapping the cached Y gap spinner on each call, like the X gap panel.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel();
		label.setFont(TabbedPropertiesDialog.dialogFont);
		label.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.yAxisGapLabel.txt", "Y-Axis Gap (pixels):"));
		panel.add(label, BorderLayout.WEST);
		panel.add(getYAxisGapSpinner(), java.awt.BorderLayout.CENTER);
		return panel;
	}

	/**
	 * This method builds a panel holding both number of bins panels
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getNumberOfBinsPanel() {
		// The panel first assigned here is replaced before use, so only the second one is
		// returned.
		JPanel panel = new JPanel();
		GridLayout gridLayout2 = new GridLayout();
		// Four rows for two components still yields one column, and each component gets a quarter
		// of the height, leaving the lower half empty.
		gridLayout2.setRows(4);
		panel = new JPanel();
		panel.setLayout(gridLayout2);
		panel.add(getXAxisNumberOfBinsPanel(), null);
		panel.add(getYAxisNumberOfBinsPanel(), null);
		return panel;
	}

	/**
	 * This method builds the X axis number of bins panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getXAxisNumberOfBinsPanel() {		
		// Builds a fresh label and panel on each call around the single cached X bin-count
		// spinner.
		JLabel xLabel = new JLabel();
		xLabel.setFont(TabbedPropertiesDialog.dialogFont);		
		xLabel.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.NumberofXBinsLabel.txt", "Number of X Bins:"));
		
		JPanel xPanel = new JPanel();
		xPanel.setLayout(new BorderLayout());
		xPanel.add(xLabel, BorderLayout.WEST);
		// Adding the cached spinner here takes it out of any panel it was in before, so each new
		// call leaves earlier panels without it.
		xPanel.add(getXAxisNumberOfBinsSpinner(), BorderLayout.CENTER);
		return xPanel;
	}

	/**
	 * This method builds the Y axis number of bins panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getYAxisNumberOfBinsPanel() {
		// Builds a fresh label and panel on each call around the single cached Y bin-count
		// spinner; adding it elsewhere likewise removes it from earlier panels.
		JLabel yLabel = new JLabel();
		yLabel.setFont(TabbedPropertiesDialog.dialogFont);
		yLabel.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.NumberofYBinsLabel.txt", "Number of Y Bins:"));

		JPanel yPanel = new JPanel();
		yPanel.setLayout(new BorderLayout());
		yPanel.add(yLabel, BorderLayout.WEST);
		yPanel.add(getYAxisNumberOfBinsSpinner(), java.awt.BorderLayout.CENTER);
		return yPanel;		
	}

	/**
	 * This method initializes xAxisNumberOfBinsSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getXAxisNumberOfBinsSpinner() {
		if (this.xAxisNumberOfBinsSpinner == null) {
			this.xAxisNumberOfBinsSpinner = new JSpinner();
			// Starts at 10 and steps by 1 within 0 to 200; updateGUI replaces the starting value
			// with the stored X_NUMBER_OF_BINS.
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(10, 0, 200, 1);
			this.xAxisNumberOfBinsSpinner.setFont(TabbedPropertiesDialog.dialogFont);
			this.xAxisNumberOfBinsSpinner.setModel(spinnerNumberModel);
			this.xAxisNumberOfBinsSpinner.setEditor(new JSpinner.NumberEditor(this.xAxisNumberOfBinsSpinner));	
		}
		return this.xAxisNumberOfBinsSpinner;
	}

	/**
	 * This method initializes yAxisNumberOfBinsSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getYAxisNumberOfBinsSpinner() {
		// Same bounds as the X bin-count spinner: start 10, step 1, range 0 to 200.
		if (this.yAxisNumberOfBinsSpinner == null) {
			this.yAxisNumberOfBinsSpinner = new JSpinner();
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(10, 0, 200, 1);
			this.yAxisNumberOfBinsSpinner.setFont(TabbedPropertiesDialog.dialogFont);
			this.yAxisNumberOfBinsSpinner.setModel(spinnerNumberModel);
			this.yAxisNumberOfBinsSpinner.setEditor(new JSpinner.NumberEditor(this.yAxisNumberOfBinsSpinner));
		}
		return this.yAxisNumberOfBinsSpinner;
	}

	/**
	 * This method initializes colorMapperChooserPanel
	 * 
	 * @return com.ralnoro.graphics.silk.ui.ColorMapperChooserPanel
	 */
	private ColorMapperChooserPanel getColorMapperChooserPanel() {
		// Created once and given this panel's listener vector right away, before any showing calls
		// updateGUI and with it initFromSource.
		if (this.colorMapperChooserPanel == null) {
			this.colorMapperChooserPanel = new ColorMapperChooserPanel();
			//Share this panel's property listeners with the color mapper chooser panel
			this.colorMapperChooserPanel.setListeners(this.propertyListeners);
		}
		return this.colorMapperChooserPanel;
	}

	/**
	 * This is the default constructor
	 */
	public HeatmapPanel() {
		// init runs after the field initializers, so the resource bundle and listener vector
		// already exist when the getters use them.
		super();
		init();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void init() {
		// The layout leaves a 4-pixel vertical gap between bin settings and cell style, and the
		// empty border adds 10 pixels on every side.
		this.setLayout(new BorderLayout(0,4));
		this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			
		//Add sub panels
		this.add(getBinSettingsPanel(), BorderLayout.NORTH);
		this.add(getCellStylePanel(), BorderLayout.CENTER);
	}

	/**
	 * Leaves the panel with no listener vector: updateGUI then returns at once, while the other
	 * methods that use the vector pass null on to PropertyUtils.
	 */
	public void dispose() {
			if(this.propertyListeners != null) {
				// Emptying before nulling also clears the vector for any other holder of the same
				// reference, such as the color mapper chooser if it kept it.
				this.propertyListeners.removeAllElements();
			}
			// The null guard above lets dispose run twice without failing.
			this.propertyListeners = null;
		}
}
