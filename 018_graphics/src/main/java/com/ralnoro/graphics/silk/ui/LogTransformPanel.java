package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that is displayed for Log transforms.  This provides options for logarithms,
 * e.g. Natural Logarithm, Base 2 Logarithm...  A Choice boxes is provided to modify
 * the base of the logarithm  
 */

public class LogTransformPanel extends JPanel implements ItemListener {

	/**
	 * Serialization id for this Swing panel; keep it fixed if serialized forms must still load.
	 */
	private static final long serialVersionUID = -1517566322093736079L;
	// Free text label to display the term "Log Base:".  This is a free text label so the term can be translated.
	private JLabel LogBaseLabel = null;
	
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	// Choice box that displays the Log base options as String items. Choices are:
	//    1. 2 for Base 2 Logarithms.
	//    2. Math.E for Base e Natural Logarithms.
	//    3. 10 for Base 10 Logarithms.
	private JComboBox LogBaseComboBox = null;
	
	// Keep a reference to the controller holding a list of listeners for the property
	private Vector propertyListeners = null;
	
	/**
	 * This is the default constructor
	 */

	public LogTransformPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		LogBaseLabel = new JLabel();
		LogBaseLabel.setFont(TabbedPropertiesDialog.dialogFont);
		LogBaseLabel.setText(ResourceLoader.getResourceString(rb, "AxisTransformDialog.LogTransformBase.txt", "Log Base:"));
		LogBaseLabel.setPreferredSize(new Dimension(80, 24));
		
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		
		setLayout(flowLayout);
		add(LogBaseLabel, null);
		add(getLogBaseComboBox(), null);
	}

	/**
	 * This method initializes LogBaseComboBox
	 * 
	 * @return the log base combo box
	 */
	private JComboBox getLogBaseComboBox() {
		// Created once and reused. initialize calls this, so the item listener is registered a
		// single time.
		if(LogBaseComboBox == null) {
			LogBaseComboBox = new JComboBox();
			LogBaseComboBox.setFont(TabbedPropertiesDialog.dialogFont);
			LogBaseComboBox.setBackground(Color.white);
			LogBaseComboBox.setPreferredSize(new Dimension(100, 24));

			// Populate the combo box
			LogBaseComboBox.addItem("2");							// 0 = Base 2
			// Shown as the full double text, e.g. "2.718281828459045", so this item reads as that
			// number rather than "e".
			LogBaseComboBox.addItem(Double.toString(Math.E));		// 1 = Natural Base
			LogBaseComboBox.addItem("10");							// 2 = Base 10
			
			LogBaseComboBox.addItemListener(this);
		}
		
		return LogBaseComboBox;
	}

	
	/**
	 * Maps the selected index back to a base. The index order must match the order items are added
	 * in getLogBaseComboBox; any index other than 0 or 1 gives base 10.
	 */
	public void itemStateChanged(ItemEvent e) {
		int si = LogBaseComboBox.getSelectedIndex();
		
		double base = 10.0;
		
		switch(si) {
			case 0:
				base = 2.0;
				break;
			case 1:
				base = Math.E;
				break;
			default:
				base = 10.0;
				break;
		}
		
		// Writes under the same property id that initUI reads, so the stored base and the shown
		// choice stay in step.
		PropertyUtils.setPropertyValue(propertyListeners, AxisPropertyInterface.AXIS_LOG_TRANSFORM_BASE, new Double(base));
	}
	

	/**
	*  Method which allows the caller to initialize the State of the Log Transform
	*  Selector in this panel.  This should be called from the creation of the panel to
	*  make sure we are initialized correctly.
	*/
	void initUI() {
		Object logBase = PropertyUtils.getPropertyValue(propertyListeners, AxisPropertyInterface.AXIS_LOG_TRANSFORM_BASE);
		
		// With no stored value the combo keeps its initial selection, the first item "2".
		if(logBase == null)
			return;
		
		// Detached while the selection is set, so restoring the state does not write the value
		// back through itemStateChanged.
		LogBaseComboBox.removeItemListener(this);
		
		double base = 10.0;
		// A value that is not a Number falls back to base 10.
		if(logBase instanceof Number)
			base = ((Number)logBase).doubleValue();
		
		// Exact comparison: only exactly 2.0 or the Math.E constant match. Any other base, e.g.
		// 3.0, selects the "10" item.
		if(base == 2.0) {
			LogBaseComboBox.setSelectedIndex(0);
		} else if(base == Math.E){
			LogBaseComboBox.setSelectedIndex(1);
		} else {
			LogBaseComboBox.setSelectedIndex(2);
		}
		
		LogBaseComboBox.addItemListener(this);
		
	}


	/**
	 * Must be set before initUI or any selection change, since both pass this vector to
	 * PropertyUtils.
	 */
	void setPropertyListeners(Vector propertyListeners) {
		this.propertyListeners = propertyListeners;
	}
}
