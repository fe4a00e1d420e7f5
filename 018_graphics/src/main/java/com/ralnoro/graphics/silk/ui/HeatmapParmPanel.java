/*
 * Builds a Swing settings tab for heatmap properties and keeps its controls in step with a vector
 * of PropertyInterface listeners. The constructor lays out a bin-settings section (bin-axis and
 * end-label checkboxes, values-type combo boxes) above a cell-style section (gap spinners, outline
 * checkbox, color mapper chooser). Each control is built lazily by its getter. User edits arrive
 * at the panel's own actionPerformed, itemStateChanged and stateChanged, which forward the new
 * value under a HeatmapElementPropertyInterface id through PropertyUtils. In the other direction,
 * updateGUI reads every id back into the controls, and setVisible and cancelChanges wrap it
 * between disableGUIListening and enableGUIListening so the reload is not echoed back as edits.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
 * The panel is itself the single listener for all of its checkboxes, combo boxes and spinners, so
 * each handler tells controls apart by comparing the event source with the fields below.
 */
public class HeatmapParmPanel extends JPanel implements ActionListener, ItemListener, HeatmapElementPropertyInterface, TabPanelInterface, ChangeListener
{
    private static final long serialVersionUID = 8630076510931810483L;
    /**
     * Every write from a handler and every read in updateGUI goes through this vector via
     * PropertyUtils, and the same vector is handed to the color mapper chooser in
     * getColorMapperChooserPanel.
     */
    protected Vector<PropertyInterface> propertyListeners = new Vector<PropertyInterface>();
	/**
	 * The bundle supplies the label and item texts; each lookup passes an English default for
	 * getResourceString to fall back on.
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
	private JCheckBox xAxisIsBinAxisCheckBox = null;
	private JCheckBox yAxisIsBinAxisCheckBox = null;
	private JCheckBox xAxisShowEndLabelsCheckBox = null;
	private JCheckBox yAxisShowEndLabelsCheckBox = null;
	private JPanel axisValuesTypePanel = null;
	private JComboBox xAxisValuesTypeComboBox = null;
	private JComboBox yAxisValuesTypeComboBox = null;
	
		
    /**
     * addProperty listener 
     * @param prop PropertyInterface
     * @return boolean
     */
    public boolean addPropertyListener(PropertyInterface prop) {
    	// Registration and the apply, cancel and remove calls below only forward to PropertyUtils
    	// with the shared vector; this panel keeps no copy of property values of its own.
    	return PropertyUtils.addPropertyListener(propertyListeners, prop);
    }
    
    /**
     * apply changes 
     * @return boolean
     */
    public boolean applyChanges() {
    	return PropertyUtils.applyChanges(propertyListeners);
    }
    
    /**
     * cancel changes 
     * @return boolean
     */
    public boolean cancelChanges() {
    	// As in setVisible, listening is off during this refresh, which runs after cancelChanges
    	// is forwarded so the controls show the restored values.
    	boolean result = PropertyUtils.cancelChanges(propertyListeners);
    	disableGUIListening();
    	updateGUI();
    	enableGUIListening();
    	return result;
    }
    
    /**
     * remove property listener
     * @param prop PropertyInterface
     * @return boolean
     */
    public boolean removePropertyListener(PropertyInterface prop) {
    	return PropertyUtils.removePropertyListener(propertyListeners, prop);
    }
    
	/**
	 * This method initializes binSettingsHeaderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBinSettingsHeaderPanel() {
		// Built once and cached; the label sits at the west edge and the separator fills the rest
		// of the row, giving a captioned rule above the bin options.
		if (binSettingsHeaderPanel == null) {
			binSettingsHeaderPanel = new JPanel();
			binSettingsHeaderPanel.setLayout(new BorderLayout());
			JLabel label = new JLabel();
			label.setFont(TabbedPropertiesDialog.dialogFont);
			label.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.BinSettingsPanelLabel.txt", "Bin Settings"));
			binSettingsHeaderPanel.add(label, BorderLayout.WEST);
			binSettingsHeaderPanel.add(new CenteredHorizontalSeparator(), BorderLayout.CENTER);
		}
		return binSettingsHeaderPanel;
	}

	/**
	 * This method initializes binSettingsOptionsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBinSettingsOptionsPanel() {
		if (binSettingsOptionsPanel == null) {
			binSettingsOptionsPanel = new JPanel();
			// A default GridLayout with rows set to 4 and columns left at 0 computes its columns
			// from the component count, so the four checkboxes added here form one column of four
			// rows.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(4);
			binSettingsOptionsPanel.setLayout(gridLayout);
			binSettingsOptionsPanel.add(getXAxisIsBinAxisCheckBox());
			binSettingsOptionsPanel.add(getYAxisIsBinAxisCheckBox());
			binSettingsOptionsPanel.add(getXAxisEndLabelsCheckBox());
			binSettingsOptionsPanel.add(getYAxisEndLabelsCheckBox());
		}
		return binSettingsOptionsPanel;
	}
	
	/**
	 * This method initializes checkbox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getXAxisIsBinAxisCheckBox() {
		if (xAxisIsBinAxisCheckBox == null) {
			xAxisIsBinAxisCheckBox = new JCheckBox();
			xAxisIsBinAxisCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			xAxisIsBinAxisCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.XAxisIsBinAxisLabel.txt", "X Bin Axis"));
			// Each lazy getter attaches this panel as listener when it creates its control;
			// disableGUIListening and enableGUIListening later detach and re-attach these same
			// registrations.
			xAxisIsBinAxisCheckBox.addItemListener(this);
		}
		return xAxisIsBinAxisCheckBox;
	}
	
	/**
	 * This method initializes checkbox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getYAxisIsBinAxisCheckBox() {
		if (yAxisIsBinAxisCheckBox == null) {
			yAxisIsBinAxisCheckBox = new JCheckBox();
			yAxisIsBinAxisCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			yAxisIsBinAxisCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.YAxisIsBinAxisLabel.txt", "Y Bin Axis"));
			yAxisIsBinAxisCheckBox.addItemListener(this);
		}
		return yAxisIsBinAxisCheckBox;
	}

	/**
	 * This method initializes checkbox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getXAxisEndLabelsCheckBox() {
		if (xAxisShowEndLabelsCheckBox == null) {
			xAxisShowEndLabelsCheckBox = new JCheckBox();
			xAxisShowEndLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			xAxisShowEndLabelsCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.XAxisBinLabels.txt", "X End Labels"));
			xAxisShowEndLabelsCheckBox.addItemListener(this);
		}
		return xAxisShowEndLabelsCheckBox;
	}

	/**
	 * This method initializes checkbox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getYAxisEndLabelsCheckBox() {
		if (yAxisShowEndLabelsCheckBox == null) {
			yAxisShowEndLabelsCheckBox = new JCheckBox();
			yAxisShowEndLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			yAxisShowEndLabelsCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.YAxisBinLabels.txt", "Y End Labels"));
			yAxisShowEndLabelsCheckBox.addItemListener(this);
		}
		return yAxisShowEndLabelsCheckBox;
	}
	
	/**
	 * This method initializes bin label type Panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getValuesTypePanel() {
		if (axisValuesTypePanel == null) {
	      	axisValuesTypePanel = new JPanel();
			axisValuesTypePanel.setLayout(new BorderLayout());
			axisValuesTypePanel.setSize(new Dimension(211, 61));
			// The x-axis row goes north and the y-axis row takes the centre, stacking the two
			// values-type rows under the bin checkboxes.
			axisValuesTypePanel.add(getXAxisValuesTypePanel(), BorderLayout.NORTH);
			axisValuesTypePanel.add(getYAxisValuesTypePanel(), BorderLayout.CENTER);
		}
		return axisValuesTypePanel;
	}

	/**
	 * This method initializes bin label type sub-panel for x-axis	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getXAxisValuesTypePanel() {
		// Unlike the combo box, this row panel is not cached and a new one is built on each call;
		// it is only reached through getValuesTypePanel, which caches its result. A second call
		// would move the same cached combo box into the new row, since a Swing component has one
		// parent.
		JPanel binLabelStylePanel = new JPanel();
		binLabelStylePanel.setLayout(new BorderLayout());
		JLabel binLabelStyleLabel = new JLabel();
		binLabelStyleLabel = new JLabel();
		binLabelStyleLabel.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.XValues.txt", "X-Values Type:"));
		binLabelStyleLabel.setFont(TabbedPropertiesDialog.dialogFont);
		binLabelStylePanel.add(binLabelStyleLabel, java.awt.BorderLayout.WEST);
		binLabelStylePanel.add(getXAxisValuesTypeComboBox(), java.awt.BorderLayout.EAST);
		return binLabelStylePanel;
	}

	/**
	 * This method initializes values type combobox for x-axis	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getXAxisValuesTypeComboBox() {
		if (xAxisValuesTypeComboBox == null) {
			xAxisValuesTypeComboBox = new JComboBox();
			xAxisValuesTypeComboBox.setFont(TabbedPropertiesDialog.dialogFont);
			xAxisValuesTypeComboBox.setBackground(Color.white);
			// Items are filled before the action listener is attached, so the automatic selection
			// of the first added item does not reach actionPerformed and is not sent to the
			// listeners as an edit.
			initValuesTypeComboBox(xAxisValuesTypeComboBox);
			xAxisValuesTypeComboBox.addActionListener(this);
		}
		return xAxisValuesTypeComboBox;
	}
	
	/**
	 * This method initializes bin label style sub-panel for y-axis	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getYAxisValuesTypePanel() {
		JPanel binLabelStylePanel = new JPanel();
		binLabelStylePanel.setLayout(new BorderLayout());
		JLabel binLabelStyleLabel = new JLabel();
		binLabelStyleLabel = new JLabel();
		binLabelStyleLabel.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.YValues.txt", "Y-Values Type:"));
		binLabelStyleLabel.setFont(TabbedPropertiesDialog.dialogFont);
		binLabelStylePanel.add(binLabelStyleLabel, java.awt.BorderLayout.WEST);
		binLabelStylePanel.add(getYAxisValuesTypeComboBox(), java.awt.BorderLayout.EAST);
		return binLabelStylePanel;
	}

	/**
	 * This method initializes values type combobox for y-axis	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getYAxisValuesTypeComboBox() {
		if (yAxisValuesTypeComboBox == null) {
			yAxisValuesTypeComboBox = new JComboBox();
			yAxisValuesTypeComboBox.setFont(TabbedPropertiesDialog.dialogFont);
			yAxisValuesTypeComboBox.setBackground(Color.white);
			initValuesTypeComboBox(yAxisValuesTypeComboBox);
			yAxisValuesTypeComboBox.addActionListener(this);
		}
		return yAxisValuesTypeComboBox;
	}
	
	/**  
	 * init Values Type Combo Box
	 */
	private void initValuesTypeComboBox(JComboBox jcb) {
		// The item order here fixes the index mapping used by setValuesType: index 0 is midpoints,
		// 1 is leftpoints and 2 is rightpoints. Changing the order means changing both methods
		// together.
		jcb.removeAllItems();
		jcb.addItem(ResourceLoader.getResourceString(rb, "HeatmapPanel.Midpoints.txt", "Midpoints"));
		jcb.addItem(ResourceLoader.getResourceString(rb, "HeatmapPanel.Leftpoints.txt", "Leftpoints"));
		jcb.addItem(ResourceLoader.getResourceString(rb, "HeatmapPanel.Rightpoints.txt", "Rightpoints"));
	}
	
	/**  
	 * get values type constant from String name
	 */
	private Integer getValuesType(Object type) {
		// Turns the selected combo item back into a HeatmapElementPropertyInterface bin constant.
		// For example, with the default bundle text, selecting "Rightpoints" gives
		// BIN_RIGHTPOINTS. A null item yields null, and that null is what actionPerformed then
		// forwards as the property value.
		if (type == null) {
			return null;
		}
		String s = type.toString();
		// Matching ignores case for the fixed names shown here and also accepts the item text
		// from the bundle. Any other text yields null.
		if ("midpoints".equalsIgnoreCase(s) || s.equals(ResourceLoader.getResourceString(rb, "HeatmapPanel.Midpoints.txt", "Midpoints"))) {
			return new Integer(HeatmapElementPropertyInterface.BIN_MIDPOINTS);
		}
		if ("leftpoints".equalsIgnoreCase(s) || s.equals(ResourceLoader.getResourceString(rb, "HeatmapPanel.Leftpoints.txt", "Leftpoints"))) {
			return new Integer(HeatmapElementPropertyInterface.BIN_LEFTPOINTS);
		}
		if ("rightpoints".equalsIgnoreCase(s) || s.equals(ResourceLoader.getResourceString(rb, "HeatmapPanel.Rightpoints.txt", "Rightpoints"))) {
			return new Integer(HeatmapElementPropertyInterface.BIN_RIGHTPOINTS);
		}
		return null;
	}
	
	/**  
	 * set values type in combo box
	 */
	private void setValuesType(JComboBox valuesTypeComboBox, int value) {
		// Maps a bin constant to a combo index matching initValuesTypeComboBox. BIN_LEFTPOINTS
		// selects index 1 and BIN_RIGHTPOINTS selects index 2. Every other value, BIN_MIDPOINTS
		// included, falls to the default and selects index 0.
		switch (value) {
		case HeatmapElementPropertyInterface.BIN_LEFTPOINTS: // leftpoints
			valuesTypeComboBox.setSelectedIndex(1);
			break;
		case HeatmapElementPropertyInterface.BIN_RIGHTPOINTS: // rightpoints
			valuesTypeComboBox.setSelectedIndex(2);
			break;
		default:
			valuesTypeComboBox.setSelectedIndex(0);
			break;
		}
	}
	
	/**
	 * disable UI property listeners
	 */
	protected void disableGUIListening() {
		// Assumes init has already created every control, which the constructor guarantees.
		// Removing the panel from all nine controls lets updateGUI set them without the resulting
		// item, change and action events being sent back to the listeners.
		outlineCheckBox.removeItemListener(this);
		xAxisGapSpinner.removeChangeListener(this);
		yAxisGapSpinner.removeChangeListener(this);
		xAxisIsBinAxisCheckBox.removeItemListener(this);
		yAxisIsBinAxisCheckBox.removeItemListener(this);
		xAxisShowEndLabelsCheckBox.removeItemListener(this);
		yAxisShowEndLabelsCheckBox.removeItemListener(this);
		xAxisValuesTypeComboBox.removeActionListener(this);
		yAxisValuesTypeComboBox.removeActionListener(this);
	}

	/**
	 * enable UI property listeners	
	 */
	protected void enableGUIListening() {
		// Must mirror disableGUIListening control for control. Calling it without a preceding
		// disable would register the panel twice on a control and forward each edit twice.
		outlineCheckBox.addItemListener(this);
		xAxisGapSpinner.addChangeListener(this);
		yAxisGapSpinner.addChangeListener(this);
		xAxisIsBinAxisCheckBox.addItemListener(this);
		yAxisIsBinAxisCheckBox.addItemListener(this);
		xAxisShowEndLabelsCheckBox.addItemListener(this);
		yAxisShowEndLabelsCheckBox.addItemListener(this);
		xAxisValuesTypeComboBox.addActionListener(this);
		yAxisValuesTypeComboBox.addActionListener(this);
	}

	/**
	 * make panel visible	
	 */
	@Override
	public void setVisible(boolean visible) {
		// The controls are refreshed from the property listeners only when the panel is shown, so
		// values changed elsewhere while it was hidden appear each time the tab is displayed.
		super.setVisible(visible);
		if (visible) {			
			disableGUIListening();
			updateGUI();
			enableGUIListening();
		}
	}
	
	/**
	 * method actionPerformed 
	 *
	 */
	public void actionPerformed(ActionEvent e) {
		// Only the two values-type combo boxes have this panel as an action listener. The selected
		// item is translated to a bin constant and written as X_VALUES or Y_VALUES.
		Object source = e.getSource();
		if (source == null) {
			return;
		}
		if (source instanceof JComboBox) {
			if (source == xAxisValuesTypeComboBox) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_VALUES, getValuesType(xAxisValuesTypeComboBox.getSelectedItem()));
			}
			else if (source == yAxisValuesTypeComboBox) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_VALUES, getValuesType(yAxisValuesTypeComboBox.getSelectedItem()));
			}
		}
	}

	/**
	 * method itemStateChanged 
	 *
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == null) {
			return;
		}
		if (source instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) source;
			// The new state is read from the checkbox itself rather than from the event, so
			// selecting and deselecting both forward the current isSelected value as a Boolean
			// property.
			boolean status = check.isSelected();
			if (check.equals(outlineCheckBox)) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.SHOW_OUTLINE, new Boolean(status));
			}
			else if (check.equals(xAxisIsBinAxisCheckBox)) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_BIN_AXIS, new Boolean(status));
				// Keeps the end-labels box usable only while its axis is a bin axis, matching the
				// rule updateGUI applies on reload. The bin-axis box can only be clicked when
				// updateGUI has enabled it for a numeric axis, so the numeric check is not
				// repeated here.
				xAxisShowEndLabelsCheckBox.setEnabled(status);
			}
			else if (check.equals(yAxisIsBinAxisCheckBox)) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_BIN_AXIS, new Boolean(status));
				yAxisShowEndLabelsCheckBox.setEnabled(status);
			}
			else if (check.equals(xAxisShowEndLabelsCheckBox)) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_END_LABELS, new Boolean(status));
			}
			else if (check.equals(yAxisShowEndLabelsCheckBox)) {
				PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_END_LABELS, new Boolean(status));
			}
			return;
		}
	}
	
	/**
	 * This method handles acting on spinner changes	
	 * 	
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		// The spinner models are SpinnerNumberModel instances holding integers, so the value cast
		// to Number here is an Integer that is written as X_GAP or Y_GAP.
		if (source == xAxisGapSpinner) {
			PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_GAP, (Number) xAxisGapSpinner.getValue());
		}
		else if (source == yAxisGapSpinner) {
			PropertyUtils.setPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_GAP, (Number) yAxisGapSpinner.getValue());
		}
	}
	
	/**
	 * get requested numeric property as double, return the default value if not available
	 */
	protected double getNumericProperty(Vector props, int id, double defaultValue) {
		Object o;
		// Reads from propertyListeners and returns the default when the value is absent or not a
		// Number. For example, an Integer 5 gives 5.0, while a String "5" gives defaultValue.
		if ((o = PropertyUtils.getPropertyValue(propertyListeners, id)) != null) {
			if (o instanceof Number) {
				return ((Number) o).doubleValue();
			}
		}
		return defaultValue;
	}
	
	/**
	 * get requested boolean property, return the default value if not available
	 */
	protected boolean getBooleanProperty(Vector props, int id, boolean defaultValue) {
		Object o;
		// Like getNumericProperty, but it accepts only a Boolean; any other type or a null value
		// gives defaultValue.
		if ((o = PropertyUtils.getPropertyValue(propertyListeners, id)) != null) {
			if (o instanceof Boolean) {
				return ((Boolean) o).booleanValue();
			}
		}
		return defaultValue;
	}
	
	
	/**
	 * set GUI look and feel on the component and its sub-panels	
	 */
	protected void updatePanelUI(JComponent comp) {
		// set the border look and feel
		Border b = comp.getBorder();
		// Only a TitledBorder gets the dialog font and black title color; other border types are
		// left untouched.
		if (b != null) {
			if (b instanceof TitledBorder) {
				((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
				((TitledBorder) b).setTitleColor(Color.black);
			}
		}
		// iterate through the subcomponents
		int count = comp.getComponentCount();
		// The recursion descends only into JPanel children, so titled borders on nested panels are
		// styled while other component types are skipped.
		for (int i=0; i<count; i++) {
			Component c = comp.getComponent(i);
			if (c instanceof JPanel) {
				updatePanelUI((JComponent) c);
			}
		}
	}
	
	/**
	 * update UI from vector of properties	
	 */
	public void updateGUI() {
		// checkboxes
		outlineCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.SHOW_OUTLINE)).booleanValue());
		// Each property is cast directly to Boolean or Number with no default, so every id read
		// here is expected to have a value of that type when the panel is shown or changes are
		// cancelled.
		xAxisIsBinAxisCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_BIN_AXIS)).booleanValue());
		yAxisIsBinAxisCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_BIN_AXIS)).booleanValue());
		xAxisShowEndLabelsCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_END_LABELS)).booleanValue());
		yAxisShowEndLabelsCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_END_LABELS)).booleanValue());
		// comboboxes
		setValuesType(xAxisValuesTypeComboBox, ((Number) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_VALUES)).intValue());
		setValuesType(yAxisValuesTypeComboBox, ((Number) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_VALUES)).intValue());
		// enable components according to bin settings
		boolean axisIsContinuous = ((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_NUMERIC)).booleanValue();
		xAxisIsBinAxisCheckBox.setEnabled(axisIsContinuous);
		xAxisShowEndLabelsCheckBox.setEnabled(axisIsContinuous && xAxisIsBinAxisCheckBox.isSelected());
		xAxisValuesTypeComboBox.setEnabled(axisIsContinuous);
		// The same variable is reused for the y axis; the x-axis controls must already be set
		// before it is overwritten with Y_NUMERIC.
		axisIsContinuous = ((Boolean) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_NUMERIC)).booleanValue();
		yAxisIsBinAxisCheckBox.setEnabled(axisIsContinuous);
		yAxisShowEndLabelsCheckBox.setEnabled(axisIsContinuous && yAxisIsBinAxisCheckBox.isSelected());
		yAxisValuesTypeComboBox.setEnabled(axisIsContinuous);
		// spinners
		xAxisGapSpinner.setValue(((Number) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.X_GAP)).intValue());
		yAxisGapSpinner.setValue(((Number) PropertyUtils.getPropertyValue(propertyListeners, HeatmapElementPropertyInterface.Y_GAP)).intValue());
		// other panels
		colorMapperChooserPanel.initFromSource();
	}
	
	/**
	 * This method initializes binSettingsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBinSettingsPanel() {
		// Bin settings stack as header on top, the four checkboxes in the middle, and the two
		// values-type rows at the bottom.
		if (binSettingsPanel == null) {
			binSettingsPanel = new JPanel();
			binSettingsPanel.setLayout(new BorderLayout());
			binSettingsPanel.add(getBinSettingsHeaderPanel(), java.awt.BorderLayout.NORTH);
			binSettingsPanel.add(getBinSettingsOptionsPanel(), java.awt.BorderLayout.CENTER);
			binSettingsPanel.add(getValuesTypePanel(), java.awt.BorderLayout.SOUTH);
		}
		return binSettingsPanel;
	}

	/**
	 * This method initializes cellStylePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCellStylePanel() {
		if (cellStylePanel == null) {
			cellStylePanel = new JPanel();
			cellStylePanel.setLayout(new BorderLayout());
			// The empty border adds 4 pixels above and below the cell-style section and none at
			// the sides.
			cellStylePanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
			cellStylePanel.add(getColorHeaderPanel(), java.awt.BorderLayout.NORTH);
			cellStylePanel.add(getCellStyleOptionsPanel(), java.awt.BorderLayout.CENTER);
			cellStylePanel.add(getColorMapperPanel(), java.awt.BorderLayout.SOUTH);
		}
		return cellStylePanel;
	}

	/**
	 * This method initializes colorMapperPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getColorMapperPanel() {
		if (colorMapperPanel == null) {
			colorMapperPanel = new JPanel();
			colorMapperPanel.setLayout(new BorderLayout());
			// The chooser is placed north inside its own wrapper panel, so it keeps its preferred
			// height instead of stretching to fill the south slot of cellStylePanel.
			colorMapperPanel.add(getColorMapperChooserPanel(), java.awt.BorderLayout.NORTH);
		}
		return colorMapperPanel;
	}
	
	/**
	 * This method initializes colorHeaderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getColorHeaderPanel() {
		if (colorHeaderPanel == null) {
			colorHeaderLabel = new JLabel();
			colorHeaderLabel.setFont(TabbedPropertiesDialog.dialogFont);
			colorHeaderLabel.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.CellStylePanelLabel.txt", "Cell Style"));
			colorHeaderPanel = new JPanel();
			colorHeaderPanel.setLayout(new BorderLayout());
			colorHeaderPanel.add(colorHeaderLabel, java.awt.BorderLayout.WEST);
			colorHeaderPanel.add(getColorHeaderPanelCenteredHorizontalSeparator(), java.awt.BorderLayout.CENTER);
		}
		return colorHeaderPanel;
	}

	/**
	 * This method initializes colorHeaderPanelCenteredHorizontalSeparator	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator	
	 */
	private CenteredHorizontalSeparator getColorHeaderPanelCenteredHorizontalSeparator() {
		if (colorHeaderPanelCenteredHorizontalSeparator == null) {
			colorHeaderPanelCenteredHorizontalSeparator = new CenteredHorizontalSeparator();
		}
		return colorHeaderPanelCenteredHorizontalSeparator;
	}

	/**
	 * This method initializes cellStyleOptionsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCellStyleOptionsPanel() {
		if (cellStyleOptionsPanel == null) {
			GridLayout gridLayout2 = new GridLayout();
			// Three rows with no column count set gives a single column: x gap, y gap, then the
			// outline checkbox. The null constraints passed to add are ignored by GridLayout.
			gridLayout2.setRows(3);
			cellStyleOptionsPanel = new JPanel();
			cellStyleOptionsPanel.setLayout(gridLayout2);
			cellStyleOptionsPanel.add(getXAxisGapPanel(), null);
			cellStyleOptionsPanel.add(getYAxisGapPanel(), null);
			cellStyleOptionsPanel.add(getOutlineCheckBox(), null);
		}
		return cellStyleOptionsPanel;
	}
	
	/**
	 * This method initializes outlineCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getOutlineCheckBox() {
		if (outlineCheckBox == null) {
			outlineCheckBox = new JCheckBox();
			outlineCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			outlineCheckBox.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.ShowOutline.txt", "Show Outline"));
			outlineCheckBox.addItemListener(this);			
		}
		return outlineCheckBox;
	}

	/**
	 * This method initializes xAxisGapPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getXAxisGapPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel();
		label.setFont(TabbedPropertiesDialog.dialogFont);
		label.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.xAxisGapLabel.txt", "X Gap (pixels):"));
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
		if (xAxisGapSpinner == null) {
			xAxisGapSpinner = new JSpinner();
			// The model starts at 10 with a range of 0 to 100 in steps of 1; updateGUI replaces
			// the starting value with the stored X_GAP when the panel is shown.
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(10, 0, 100, 1);
			xAxisGapSpinner.setFont(TabbedPropertiesDialog.dialogFont);
			xAxisGapSpinner.setModel(spinnerNumberModel);
			// The NumberEditor is created after setModel, so it is tied to the number model
			// installed on the line above rather than to the spinner's original model.
			xAxisGapSpinner.setEditor(new JSpinner.NumberEditor(xAxisGapSpinner));			
		}
		return xAxisGapSpinner;
	}

	/**
	 * This method initializes yAxisGapSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getYAxisGapSpinner() {
		if (yAxisGapSpinner == null) {
			yAxisGapSpinner = new JSpinner();
			// Same range and step as the x-gap spinner, so both gaps are edited on the same scale
			// of 0 to 100 pixels.
			SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(10, 0, 100, 1);
			yAxisGapSpinner.setFont(TabbedPropertiesDialog.dialogFont);
			yAxisGapSpinner.setModel(spinnerNumberModel);
			yAxisGapSpinner.setEditor(new JSpinner.NumberEditor(yAxisGapSpinner));			
		}
		return yAxisGapSpinner;
	}

	/**
	 * This method initializes yAxisGapPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getYAxisGapPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel();
		label.setFont(TabbedPropertiesDialog.dialogFont);
		label.setText(ResourceLoader.getResourceString(rb, "HeatmapPanel.yAxisGapLabel.txt", "Y Gap (pixels):"));
		panel.add(label, java.awt.BorderLayout.WEST);
		panel.add(getYAxisGapSpinner(), java.awt.BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * This method initializes colorMapperChooserPanel	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.ColorMapperChooserPanel	
	 */
	private ColorMapperChooserPanel getColorMapperChooserPanel() {
		if (colorMapperChooserPanel == null) {
			colorMapperChooserPanel = new ColorMapperChooserPanel();
			// The chooser gets the same vector this panel writes to, so its edits go to the same
			// property listeners, and updateGUI refreshes it through initFromSource.
			colorMapperChooserPanel.setListeners(propertyListeners);
		}
		return colorMapperChooserPanel;
	}
	
	/**
	 * constructor
	 */
	public HeatmapParmPanel() {	
		// All controls exist once the constructor returns, which disableGUIListening,
		// enableGUIListening and updateGUI depend on.
		init();
	}
	
	/**
	 * init GUI
	 */
	private void init() {
		// The 4-pixel vertical gap separates the bin-settings section (north) from the cell-style
		// section (centre), and the 10-pixel empty border pads the whole tab.
		this.setLayout(new BorderLayout(0,4));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(getBinSettingsPanel(), java.awt.BorderLayout.NORTH);
		this.add(getCellStylePanel(), java.awt.BorderLayout.CENTER);		
	}
	
    /**
     * dispose method
     */
    public void dispose() {
    	// Empties the shared vector before dropping the reference, so the removed listeners are
    	// detached from the vector object itself and not only from this panel's field.
    	if (propertyListeners != null) {
    		propertyListeners.removeAllElements();
    	}
    	propertyListeners = null;
    }       
}
