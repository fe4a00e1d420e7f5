/*
 * Builds a Swing tab panel of axis settings and keeps it in step with axis properties read and
 * written through the inherited getPropertyValue and setPropertyValue. The constructor builds the
 * whole component tree at once through lazy getters, so every control exists before initFromSource
 * runs. User actions arrive in actionPerformed, which writes one property and then calls
 * initFromSource to reread the properties and reset each control's value and enabled state. The
 * text fields write on each key release without that refresh. The ignoreEvents flag shared by
 * these two methods keeps control updates made during a refresh from being written back as user
 * edits, while separate dialogs handle transforms, text styling and reference lines.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Serves as the ActionListener for its own checkboxes, buttons and policy combo, so all of their
 * events meet in actionPerformed.
 */
public class AxisPanel2 extends DefaultTabPanel implements ActionListener {
	private static final long serialVersionUID = 475852615675525143L;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator1 = null;
	private JPanel jPanel2 = null;
	private JCheckBox jCheckBox = null;
	private JCheckBox jCheckBox1 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JLabel jLabel1 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator2 = null;
	private JPanel jPanel5 = null;
	private JPanel jPanel6 = null;
	private JCheckBox jCheckBox2 = null;
	private JPanel jPanel7 = null;
	private JPanel jPanel8 = null;
	private JTextField jTextField = null;
	private JLabel jLabel2 = null;
	private JTextField jTextField1 = null;
	private JLabel jLabel3 = null;
	private JPanel jPanel9 = null;
	private JCheckBox jCheckBox3 = null;
	private JPanel jPanel10 = null;
	private JButton jButton = null;
	private JPanel jPanel11 = null;
	private JPanel jPanel12 = null;
	private JPanel jPanel13 = null;
	private JLabel jLabel4 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator = null;
	private JPanel jPanel14 = null;
	private JPanel jPanel15 = null;
	private JCheckBox jCheckBox4 = null;
	private JPanel jPanel16 = null;
	private JPanel jPanel17 = null;
	private JButton jButton1 = null;
	private JPanel jPanel18 = null;
	private JPanel jPanel19 = null;
	private JPanel jPanel20 = null;
	private JLabel jLabel5 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator3 = null;
	private JPanel jPanel21 = null;
	private JPanel jPanel22 = null;
	private JPanel jPanel23 = null;
	private JPanel jPanel24 = null;
	private JPanel jPanel25 = null;
	private JCheckBox jCheckBox5 = null;
	private JCheckBox jCheckBox6 = null;
	private JCheckBox jCheckBox7 = null;
	private JButton jButton2 = null;
	private JPanel jPanel26 = null;
	private JPanel jPanel27 = null;
	private JPanel jPanel28 = null;
	private JLabel jLabel6 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator4 = null;
	private JPanel jPanel29 = null;
	private JButton referenceLinesButton = null;
	private JTextField jTextField2 = null;
	private JLabel collisionResolutionPolicyLabel = null;
	private JComboBox collisionResolutionPolicy = null;
	private JPanel collisionResolutionPolicyPanel = null;

	/**
	 * Created on first use by getTransformDialog and reused after that, so it is built only once,
	 * with the listeners reference current at that first call.
	 */
	private AxisTransformDialog transDialog = null;
	/**
	 * Created and centered on the first click of the reference button and reused after that; its
	 * format, range-edit flag and range model are set again before each showing.
	 */
	private RangeModelDialog referenceValuesDialog;
	/**
	 * Must be loaded before any component getter runs, because each getter reads its caption from
	 * it; initialize loads it first.
	 */
	protected ResourceBundle rb = null;
	/**
	 * Formats the axis start and end values into the From and To fields when no user min or max is
	 * set.
	 */
	private SASFormat bestFormat = SASFormat.getInstance("BEST");
	/**
	 * When true, initFromSource disables the reverse, transform, reference and range controls;
	 * setEquated only stores it, so the controls change at the next refresh.
	 */
	private boolean isEquated = false;
	/**
	 * True only while initFromSource runs. JComboBox fires an ActionEvent when its selection is
	 * set in code, so without this guard the refresh would write a policy back and call
	 * initFromSource again from inside itself.
	 */
	private boolean ignoreEvents = false;

	/**
	 * This is the default constructor
	 */
	public AxisPanel2() {
		// Building every control here is what makes the collisionResolutionPolicy field non-null
		// when initFromSource reads it directly instead of through its getter.
		initialize();
	}

	/**
	 * Each getter registers this panel as the listener, and the source is matched by identity
	 * against the lazy getters, which return the instances already built.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events raised while initFromSource is setting controls are dropped so they are not
		// treated as user edits.
		if (ignoreEvents) {
			return;
		}
		Object source = e.getSource();
		if (source == getJCheckBox()) {
			// Each checkbox writes its new state as a Boolean; initFromSource reads that Boolean
			// back to set this box and the controls that depend on it.
			setPropertyValue(AxisPropertyInterface.AXIS_VISIBLE, new Boolean(getJCheckBox().isSelected()));
		} else if (source == getJCheckBox1()) {
			setPropertyValue(AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE, new Boolean(getJCheckBox1().isSelected()));
		} else if (source == getJCheckBox4()) {
			setPropertyValue(AxisPropertyInterface.AXIS_LABEL_VISIBLE, new Boolean(getJCheckBox4().isSelected()));
		} else if (source == getJCheckBox5()) {
			setPropertyValue(AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE, new Boolean(getJCheckBox5().isSelected()));
		} else if (source == getJCheckBox6()) {
			setPropertyValue(AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE, new Boolean(getJCheckBox6().isSelected()));
		} else if (source == getJCheckBox7()) {
			setPropertyValue(AxisPropertyInterface.AXIS_VALUES_VISIBLE, new Boolean(getJCheckBox7().isSelected()));
		} else if (source == getJCheckBox3()) {
			setPropertyValue(AxisPropertyInterface.AXIS_REVERSE_CURRENT, new Boolean(getJCheckBox3().isSelected()));
		} else if (source == getJButton1()) {
			// The text options dialog opens only when the label text object is a
			// PropertyInterface; any other value, including null, makes the click do nothing but
			// refresh.
			Object o = getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT);
			if (o instanceof PropertyInterface) {
				getTextDialog().showDialog((PropertyInterface) o,
						ResourceLoader.getResourceString(rb, "AxisPanel.Axis_label_text_options_title.txt", //$NON-NLS-1$
								"Axis Label Text options")); //$NON-NLS-1$
			}
		} else if (source == getJButton2()) {
			Object o = getPropertyValue(AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT);
			if (o instanceof PropertyInterface) {
				// Same rule for the values text object, with its own dialog title.
				getTextDialog().showDialog((PropertyInterface) o,
						ResourceLoader.getResourceString(rb, "AxisPanel.Axis_values_text_options_title.txt", //$NON-NLS-1$
								"Axis Values Text options")); //$NON-NLS-1$
			}
		} else if (source == getJButton()) {
			// The transform dialog is built on the first click and only shown again on later ones.
			getTransformDialog().setVisible(true);
		} else if (source == getJButton3()) {
			// Built and centered on its parent once; later clicks reuse it without centering it
			// again.
			if (referenceValuesDialog == null) {
				referenceValuesDialog = new RangeModelDialog(UIUtilities.getParentDialog(this));
				UIUtilities.center(referenceValuesDialog);
			}
			Object textObj = getPropertyValue(AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT);
			if (textObj instanceof TextStyleInterface) {
				// The cast takes the values text style's format to be a SASFormat; the dialog then
				// shows reference values in the same format as the axis values.
				referenceValuesDialog.setValueFormat((SASFormat) ((TextStyleInterface) textObj).getFormat());
			}
			Object o = getPropertyValue(AxisPropertyInterface.AXIS_ENABLE_RANGE_EDIT);
			// A missing or non-Boolean AXIS_ENABLE_RANGE_EDIT leaves range editing on.
			boolean rangeEdit = (o instanceof Boolean) ? ((Boolean) o).booleanValue() : true;
			referenceValuesDialog.setEnableRangeEdit(rangeEdit);
			Object rm = getPropertyValue(AxisPropertyInterface.AXIS_RANGE_MODEL);
			// The dialog is shown only when a RangeModel is present; otherwise the click sets up
			// the dialog but never displays it.
			if (rm instanceof RangeModel) {
				referenceValuesDialog.setRangeModel((RangeModel) rm);
				referenceValuesDialog.setVisible(true);
			}
		} else if (source == getJCheckBox2()) {
			// NaN marks the automatic range
			Double min = null;
			// Checking Automatic writes NaN to both user min and max; unchecking seeds them with
			// the axis's current start and end values, or 0 for a value that is not a Double.
			// Example: start 2.5 and end 10.0 become user min 2.5 and max 10.0, which
			// initFromSource then shows as "2.5" and "10.0".
			if (getJCheckBox2().isSelected()) min = new Double(Double.NaN);
			else {
				Object obj = getPropertyValue(AxisPropertyInterface.AXIS_START_VALUE);
				if (obj instanceof Double) min = (Double)obj;
				else min = new Double(0); 
			}
			// Min and max are written as two separate property changes, min first.
			setPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MIN, min);
			Double max = null;
			if (getJCheckBox2().isSelected()) max = new Double(Double.NaN);
			else { 
				Object obj = getPropertyValue(AxisPropertyInterface.AXIS_END_VALUE);
				if (obj instanceof Double) max = (Double)obj;
				else max = new Double(0);
			}
			setPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MAX, max);
		} else if (source == getCollisionResolutionPolicyComboBox()) {
			// Index 0 (Stagger) writes policy 1 and index 1 (Rotate) writes policy 4, so a stored
			// 3 or 5 becomes 1 or 4 once the user picks from the combo; these numbers must match
			// the mapping that initFromSource reads back.
			if(getCollisionResolutionPolicyComboBox().getSelectedIndex()==0)
				setPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY, 1);
			else if(getCollisionResolutionPolicyComboBox().getSelectedIndex()==1)
				setPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY, 4);
		}
		// Refreshing after every event applies the enablement rules again; for example, unchecking
		// Show disables the gridlines, label, tick and values controls in one pass.
		initFromSource();
	}

	/**
	 * Creates the transform dialog once, parented to the enclosing frame and handed the inherited
	 * listeners, and returns that same instance on every later call.
	 */
	private AxisTransformDialog getTransformDialog() {
		if (transDialog == null) {
			transDialog = new AxisTransformDialog(UIUtilities.getParentFrame(this), listeners);
		}
		return transDialog;
	}

	@Override
	protected void initFromSource() {
		// Set first and cleared at the end, so the selection changes made below are ignored by
		// actionPerformed.
		ignoreEvents = true;

		// More than one listener means several axes are edited together; AXIS_MULTIPLE_AXES_UI can
		// switch this mode on but never off. In this mode the label text field, Reverse, Transform
		// and the range controls are disabled.
		boolean multiple = listeners.size() > 1;
		Object obj = getPropertyValue(AxisPropertyInterface.AXIS_MULTIPLE_AXES_UI);
		if (obj instanceof Boolean) multiple |= ((Boolean)obj).booleanValue();

		boolean isDateTime = false;
		obj = getPropertyValue(AxisPropertyInterface.AXIS_IS_DATETIME);
		if (obj instanceof Boolean) isDateTime = ((Boolean)obj).booleanValue();

		obj = getPropertyValue(AxisPropertyInterface.AXIS_VISIBLE);
		boolean axisVisible = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox().setSelected(axisVisible);

		boolean supportsGridlines = true;
		obj = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_GRIDLINE);
		if (obj instanceof Boolean) supportsGridlines = ((Boolean)obj).booleanValue();

		obj = getPropertyValue(AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE);
		boolean gridlinesVisible = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		// Gridlines show as checked only while the axis is visible, so a hidden axis with
		// gridlines on shows an unchecked, disabled box; the stored property is not changed.
		getJCheckBox1().setSelected(gridlinesVisible && axisVisible);
		getJCheckBox1().setEnabled(axisVisible && supportsGridlines);

		obj = getPropertyValue(AxisPropertyInterface.AXIS_LABEL_VISIBLE);
		boolean showLabel = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox4().setSelected(showLabel);
		// A null AXIS_LABEL_VISIBLE disables the label checkbox even on a visible axis.
		getJCheckBox4().setEnabled(axisVisible && obj != null);

		obj = getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT);
		String label = (obj == null) ? "" : obj.toString();
		getJTextField2().setText(label);
		// The label text field is also disabled when several axes are edited, while the label's
		// Text Options button stays usable then.
		getJTextField2().setEnabled(!multiple && axisVisible && showLabel);
		getJButton1().setEnabled(axisVisible && showLabel);

		boolean majorTicksEnabled = true;
		obj = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_MAJOR_TICKS);
		if (obj instanceof Boolean) majorTicksEnabled = ((Boolean)obj).booleanValue();
		obj = getPropertyValue(AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE);
		boolean showMajor = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox5().setSelected(showMajor);
		getJCheckBox5().setEnabled(axisVisible && majorTicksEnabled);

		obj = getPropertyValue(AxisPropertyInterface.AXIS_IS_DISCRETE);
		boolean discrete = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;

		boolean minorTicksEnabled = true;
		obj = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_MINOR_TICKS);
		if (obj instanceof Boolean) minorTicksEnabled = ((Boolean)obj).booleanValue();
		
		obj = getPropertyValue(AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE);
		boolean showMinor = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox6().setSelected(showMinor);
		// Minor ticks can be toggled only when major ticks are shown and the axis is not discrete,
		// besides the axis being visible and supporting minor ticks.
		getJCheckBox6().setEnabled(axisVisible && showMajor && !discrete && minorTicksEnabled);
		
		obj = getPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY);
		// Non-numeric values and numbers other than 1, 3, 4 and 5 leave the combo's previous
		// selection in place.
		if(obj instanceof Number) {
			int policy = ((Number)obj).intValue();
			// policies 1 and 3 show as "Stagger", 4 and 5 as "Rotate"
			if(policy == 1 || policy == 3)
				collisionResolutionPolicy.setSelectedIndex(0);
			else if(policy == 4 || policy == 5)
				collisionResolutionPolicy.setSelectedIndex(1);
		}
		// Disabled by default and enabled only for a visible, discrete axis that reports support
		// for value-label rotation.
		collisionResolutionPolicy.setEnabled(false);
		obj = getPropertyValue(AxisPropertyInterface.AXIS_IS_DISCRETE);
		if(axisVisible && obj instanceof Boolean && ((Boolean)obj).booleanValue()) {
			obj = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_VALUE_LABEL_ROTATION);
			if(obj instanceof Boolean && ((Boolean)obj).booleanValue()) {
				collisionResolutionPolicy.setEnabled(true);
			}
		}
		
		boolean axisValuesVisibleEnabled = true;
		obj = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_VALUES_VISIBLE);
		if (obj instanceof Boolean) axisValuesVisibleEnabled = ((Boolean)obj).booleanValue();
		obj = getPropertyValue(AxisPropertyInterface.AXIS_VALUES_VISIBLE);
		boolean showValues = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox7().setSelected(showValues);
		getJCheckBox7().setEnabled(axisVisible && axisValuesVisibleEnabled);
		getJButton2().setEnabled(axisVisible && showValues);

		obj = getPropertyValue(AxisPropertyInterface.AXIS_REVERSE_CURRENT);
		boolean reverseAxis = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox3().setSelected(reverseAxis);
		// Reverse also needs AXIS_REVERSE_CURRENT to be present; a null value disables it.
		getJCheckBox3().setEnabled(!multiple && !isEquated && obj != null);

		obj = getPropertyValue(AxisPropertyInterface.AXIS_ENABLED_TRANSFORMS);
		// Extract counts the items in the enabled-transforms value according to its source type;
		// the Transform button needs the count to exceed 1, so a count of 1 leaves it disabled.
		int numTransformsEnabled = Extract.getNumberItems(obj, Extract.getSourceType(obj));
		obj = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTED_TRANSFORMS);
		// The supported-transforms value is checked only for null; date-time, discrete, equated
		// and multiple-axis cases also disable the button.
		getJButton().setEnabled(!multiple && !discrete  && obj != null && !isEquated && !isDateTime && numTransformsEnabled > 1);

		obj = getPropertyValue(AxisPropertyInterface.AXIS_ENABLE_RANGE_MODEL);
		// An explicit AXIS_ENABLE_RANGE_MODEL Boolean replaces the multiple and discrete checks
		// used otherwise, but the equated check applies either way.
		if (obj instanceof Boolean) getJButton3().setEnabled(((Boolean)obj).booleanValue() && !isEquated);
		else getJButton3().setEnabled(!isEquated && !multiple && !discrete);

		Object uMin = getPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MIN);
		Object uMax = getPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MAX);
		// The range counts as automatic only when both user min and max are NaN Doubles; one NaN
		// and one number, or a missing value, leaves Automatic unchecked.
		boolean auto = uMin instanceof Double && uMax instanceof Double && ((Double)uMin).isNaN() && ((Double)uMax).isNaN();
		// A date-time values format disables the Automatic box and both range fields, and blanks
		// the fields below when no user min or max is set.
		boolean date = getPropertyValue(AxisPropertyInterface.AXIS_VALUES_FORMAT) instanceof SASDateTimeFormat;

		Object supportsUMinMax = getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_USER_SET_MINMAX);
		boolean supportsUserMinMax = true;
		if (supportsUMinMax instanceof Boolean) supportsUserMinMax = ((Boolean) supportsUMinMax).booleanValue();

		getJCheckBox2().setSelected(auto);
		getJCheckBox2().setEnabled(!date && !multiple && !discrete && !isEquated && supportsUserMinMax);
		// From and To are editable only when the range is not automatic and every condition for
		// the Automatic box also holds.
		getJTextField1().setEnabled(!date && !multiple && !discrete && !auto && !isEquated && supportsUserMinMax);
		getJTextField().setEnabled(!date && !multiple && !discrete && !auto && !isEquated && supportsUserMinMax);

		// A set user min is shown with Double.toString, so 5 appears as "5.0". When it is unset or
		// NaN, the field shows the axis start value through the BEST format with surrounding
		// spaces trimmed, or stays blank for a null start or a date axis.
		if (uMin instanceof Double && !((Double)uMin).isNaN()) {
			getJTextField1().setText(uMin.toString());
		} else {
			obj = getPropertyValue(AxisPropertyInterface.AXIS_START_VALUE);
			if (obj == null || date) getJTextField1().setText("");
			else getJTextField1().setText(bestFormat.format(obj).trim());
		}

		// Same rule for the To field, using the user max and the axis end value.
		if (uMax instanceof Double && !((Double)uMax).isNaN()) {
			getJTextField().setText(uMax.toString());
		} else {
			obj = getPropertyValue(AxisPropertyInterface.AXIS_END_VALUE);
			if (obj == null || date) getJTextField().setText("");
			else getJTextField().setText(bestFormat.format(obj).trim());
		}

		// Cleared only after every control is set, so actionPerformed handles user events again
		// from here on.
		ignoreEvents = false;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The bundle is loaded before the getters below because each getter reads its caption from
		// rb. Building the tree here creates every control once, with the Axis section to the
		// north and the rest in the center.
		this.rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS"); //$NON-NLS-1$
		this.setLayout(new BorderLayout());
		this.setSize(316, 430);
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The Axis section, with its header, Show and Show Gridlines, sits on top; getJPanel3
		// nests the Label, Tick Marks, Axis range and Reference sections below it, in that order.
		this.add(getJPanel(), BorderLayout.NORTH);
		this.add(getJPanel3(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			// Header row on top, checkbox column below it.
			jPanel.add(getJPanel1(), BorderLayout.NORTH);
			jPanel.add(getJPanel2(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			// Section headers put the caption on the left and a separator in the center, so the
			// line fills the rest of the row; the Label, Tick Marks, Axis range and Reference
			// headers repeat this layout.
			jLabel = new JLabel();
			jLabel.setFont(UIUtilities.getSILKDialogFont());
			jLabel.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Axis.txt", "Axiss")); //$NON-NLS-1$
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(jLabel, BorderLayout.WEST);
			jPanel1.add(getCenteredHorizontalSeparator1(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes centeredHorizontalSeparator1
	 * 
	 * @return CenteredHorizontalSeparator
	 */
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator1() {
		if (centeredHorizontalSeparator1 == null) {
			centeredHorizontalSeparator1 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator1;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			// A vertical BoxLayout stacks the two checkboxes; the 10-pixel left inset indents them
			// under the header, as in the other sections.
			jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
			jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
			jPanel2.add(getJCheckBox(), null);
			jPanel2.add(getJCheckBox1(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show.txt", "Show")); //$NON-NLS-1$
			// Clicks reach actionPerformed, which writes AXIS_VISIBLE and refreshes the dependent
			// controls.
			jCheckBox.addActionListener(this);
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jCheckBox1
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox1.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Gridlines.txt", "Show Gridlines")); //$NON-NLS-1$
			jCheckBox1.addActionListener(this);
		}
		return jCheckBox1;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(new BorderLayout());
			// Only the north slot is filled, so the nested sections keep their preferred height
			// instead of stretching to the panel's full height.
			jPanel3.add(getJPanel11(), BorderLayout.NORTH);

		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jLabel1 = new JLabel();
			jLabel1.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Axis_range.txt", "Axis range")); //$NON-NLS-1$
			jLabel1.setFont(UIUtilities.getSILKDialogFont());
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.add(jLabel1, BorderLayout.WEST);
			jPanel4.add(getCenteredHorizontalSeparator2(), BorderLayout.CENTER);
		}
		return jPanel4;
	}

	/**
	 * This method initializes centeredHorizontalSeparator2
	 * 
	 * @return CenteredHorizontalSeparator
	 */
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator2() {
		if (centeredHorizontalSeparator2 == null) {
			centeredHorizontalSeparator2 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator2;
	}

	/**
	 * This method initializes jPanel5
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			// Axis range section; getJPanel26 places it above the Reference section.
			jPanel5.add(getJPanel4(), BorderLayout.NORTH);
			jPanel5.add(getJPanel6(), BorderLayout.CENTER);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new BorderLayout());
			jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
			// The Automatic box and range fields sit on top, with the Reverse box and Transform
			// button from getJPanel9 below them.
			jPanel6.add(getJPanel7(), BorderLayout.NORTH);
			jPanel6.add(getJPanel9(), BorderLayout.CENTER);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jCheckBox2
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox2() {
		if (jCheckBox2 == null) {
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox2.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Automatic.txt", "Automatic")); //$NON-NLS-1$
			jCheckBox2.addActionListener(this);
		}
		return jCheckBox2;
	}

	/**
	 * This method initializes jPanel7
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new BorderLayout());
			// Automatic box on the left, range fields right-aligned in the remaining width.
			jPanel7.add(getJCheckBox2(), BorderLayout.WEST);
			jPanel7.add(getJPanel8(), BorderLayout.CENTER);
		}
		return jPanel7;
	}

	/**
	 * This method initializes jPanel8
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel8() {
		if (jPanel8 == null) {
			jLabel3 = new JLabel();
			jLabel3.setText(ResourceLoader.getResourceString(rb, "AxisPanel.From.txt", "From:")); //$NON-NLS-1$
			jLabel3.setFont(UIUtilities.getSILKDialogFont());
			jLabel2 = new JLabel();
			jLabel2.setText(ResourceLoader.getResourceString(rb, "AxisPanel.To.txt", "To:")); //$NON-NLS-1$
			jLabel2.setFont(UIUtilities.getSILKDialogFont());
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			jPanel8 = new JPanel();
			jPanel8.setLayout(flowLayout);
			// The order is From label, min field, To label, max field: jTextField1 holds the
			// minimum and jTextField the maximum.
			jPanel8.add(jLabel3, null);
			jPanel8.add(getJTextField1(), null);
			jPanel8.add(jLabel2, null);
			jPanel8.add(getJTextField(), null);
		}
		return jPanel8;
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			// Maximum ("To") field, five columns wide.
			jTextField = new NumericTextField();
			jTextField.setColumns(5);
			jTextField.addKeyListener(new KeyAdapter() {
				// Writes the user max on each key release without calling initFromSource, so other
				// controls stay as they are while typing. Blank text is skipped, leaving the
				// previous max, and an exception from getDoubleValue is caught, which also leaves
				// the max unchanged.
				public void keyReleased(KeyEvent e) {
					String s = jTextField.getText();
					if (s.trim().length() > 0) {
						try {
							Double d = ((NumericTextField) jTextField).getDoubleValue();
							setPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MAX, d);
						} catch (Exception ex) {
						}
					}
				}
			});
		}
		return jTextField;
	}

	/**
	 * This method initializes jTextField1
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField1() {
		if (jTextField1 == null) {
			jTextField1 = new NumericTextField();
			jTextField1.setColumns(5);
			jTextField1.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					// Unlike the max field there is no blank check: every key release tries to
					// read a number, and any exception from getDoubleValue is caught before
					// AXIS_USER_SET_MIN is written, leaving it unchanged.
					try {
						Double d = ((NumericTextField) jTextField1).getDoubleValue();
						setPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MIN, d);
					} catch (Exception ex) {
					}
				}
			});
		}
		return jTextField1;
	}

	/**
	 * This method initializes jPanel9
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel9() {
		if (jPanel9 == null) {
			jPanel9 = new JPanel();
			jPanel9.setLayout(new BorderLayout());
			// Reverse on top, Transform button row at the bottom.
			jPanel9.add(getJCheckBox3(), BorderLayout.NORTH);
			jPanel9.add(getJPanel10(), BorderLayout.SOUTH);
		}
		return jPanel9;
	}

	/**
	 * This method initializes jCheckBox3
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox3() {
		if (jCheckBox3 == null) {
			jCheckBox3 = new JCheckBox();
			jCheckBox3.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox3.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Reverse.txt", "Reverse")); //$NON-NLS-1$
			jCheckBox3.addActionListener(this);
		}
		return jCheckBox3;
	}

	/**
	 * This method initializes jPanel10
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel10() {
		if (jPanel10 == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			// Right alignment puts the Transform button at the panel's right edge.
			flowLayout1.setAlignment(java.awt.FlowLayout.RIGHT);
			jPanel10 = new JPanel();
			jPanel10.setLayout(flowLayout1);
			jPanel10.add(getJButton(), null);
		}
		return jPanel10;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setFont(UIUtilities.getSILKDialogFont());
			jButton.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Transform.txt", "Transform...")); //$NON-NLS-1$
			// Clicks open the dialog from getTransformDialog.
			jButton.addActionListener(this);
		}
		return jButton;
	}

	/**
	 * This method initializes jPanel11
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel11() {
		if (jPanel11 == null) {
			jPanel11 = new JPanel();
			jPanel11.setLayout(new BorderLayout());
			jPanel11.add(getJPanel12(), BorderLayout.NORTH);
			// Label section on top, everything below it in jPanel18.
			jPanel11.add(getJPanel18(), BorderLayout.CENTER);
		}
		return jPanel11;
	}

	/**
	 * This method initializes jPanel12
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel12() {
		if (jPanel12 == null) {
			jPanel12 = new JPanel();
			jPanel12.setLayout(new BorderLayout());
			jPanel12.add(getJPanel13(), BorderLayout.NORTH);
			jPanel12.add(getJPanel14(), BorderLayout.CENTER);
		}
		return jPanel12;
	}

	/**
	 * This method initializes jPanel13
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel13() {
		if (jPanel13 == null) {
			jLabel4 = new JLabel();
			jLabel4.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Label.txt", "Label")); //$NON-NLS-1$
			jLabel4.setFont(UIUtilities.getSILKDialogFont());
			jPanel13 = new JPanel();
			jPanel13.setLayout(new BorderLayout());
			jPanel13.add(jLabel4, BorderLayout.WEST);
			jPanel13.add(getCenteredHorizontalSeparator(), BorderLayout.CENTER);
		}
		return jPanel13;
	}

	/**
	 * This method initializes centeredHorizontalSeparator
	 * 
	 * @return CenteredHorizontalSeparator
	 */
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator() {
		if (centeredHorizontalSeparator == null) {
			centeredHorizontalSeparator = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator;
	}

	/**
	 * This method initializes jPanel14
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel14() {
		if (jPanel14 == null) {
			jPanel14 = new JPanel();
			jPanel14.setLayout(new BorderLayout());
			jPanel14.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
			jPanel14.add(getJPanel15(), BorderLayout.NORTH);
			// Checkbox and text field on top, Text Options button right-aligned below them.
			jPanel14.add(getJPanel17(), BorderLayout.SOUTH);
		}
		return jPanel14;
	}

	/**
	 * This method initializes jPanel15
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel15() {
		if (jPanel15 == null) {
			jPanel15 = new JPanel();
			jPanel15.setLayout(new BorderLayout());
			jPanel15.add(getJCheckBox4(), BorderLayout.WEST);
			jPanel15.add(getJPanel16(), BorderLayout.CENTER);
		}
		return jPanel15;
	}

	/**
	 * This method initializes jCheckBox4
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox4() {
		if (jCheckBox4 == null) {
			jCheckBox4 = new JCheckBox();
			jCheckBox4.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox4.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Label_Text.txt", "Label Text")); //$NON-NLS-1$
			jCheckBox4.addActionListener(this);
		}
		return jCheckBox4;
	}

	/**
	 * This method initializes jPanel16
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel16() {
		if (jPanel16 == null) {
			jPanel16 = new JPanel();
			jPanel16.setLayout(new BorderLayout());
			jPanel16.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
			// The 25-pixel preferred height, less the 3-pixel top and bottom insets, sets the row
			// height for the label text field beside its checkbox.
			jPanel16.setPreferredSize(new Dimension(25, 25));
			jPanel16.add(getJTextField2(), BorderLayout.CENTER);
		}
		return jPanel16;
	}

	/**
	 * This method initializes jPanel17
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel17() {
		if (jPanel17 == null) {
			FlowLayout flowLayout2 = new FlowLayout();
			flowLayout2.setAlignment(java.awt.FlowLayout.RIGHT);
			jPanel17 = new JPanel();
			jPanel17.setLayout(flowLayout2);
			jPanel17.add(getJButton1(), null);
		}
		return jPanel17;
	}

	/**
	 * This method initializes jButton1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setFont(UIUtilities.getSILKDialogFont());
			// This button edits the axis label's text style; jButton2 shares the caption but edits
			// the values' text style.
			jButton1.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Text_Options.txt", "Text Options...")); //$NON-NLS-1$
			jButton1.addActionListener(this);
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel18
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel18() {
		if (jPanel18 == null) {
			jPanel18 = new JPanel();
			jPanel18.setLayout(new BorderLayout());
			jPanel18.add(getJPanel19(), BorderLayout.NORTH);
			// Tick Marks section on top; jPanel26 holds the range and reference sections.
			jPanel18.add(getJPanel26(), BorderLayout.CENTER);
		}
		return jPanel18;
	}

	/**
	 * This method initializes jPanel19
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel19() {
		if (jPanel19 == null) {
			jPanel19 = new JPanel();
			jPanel19.setLayout(new BorderLayout());
			jPanel19.add(getJPanel20(), BorderLayout.NORTH);
			jPanel19.add(getJPanel21(), BorderLayout.CENTER);
		}
		return jPanel19;
	}

	/**
	 * This method initializes jPanel20
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel20() {
		if (jPanel20 == null) {
			jLabel5 = new JLabel();
			jLabel5.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Tick_Marks.txt", "Tick Marks")); //$NON-NLS-1$
			jLabel5.setFont(UIUtilities.getSILKDialogFont());
			jPanel20 = new JPanel();
			jPanel20.setLayout(new BorderLayout());
			jPanel20.add(jLabel5, BorderLayout.WEST);
			jPanel20.add(getCenteredHorizontalSeparator3(), BorderLayout.CENTER);
		}
		return jPanel20;
	}

	/**
	 * This method initializes centeredHorizontalSeparator3
	 * 
	 * @return CenteredHorizontalSeparator
	 */
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator3() {
		if (centeredHorizontalSeparator3 == null) {
			centeredHorizontalSeparator3 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator3;
	}

	/**
	 * This method initializes jPanel21
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel21() {
		if (jPanel21 == null) {
			jPanel21 = new JPanel();
			jPanel21.setLayout(new BoxLayout(jPanel21, BoxLayout.Y_AXIS));
			jPanel21.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
			jPanel21.add(getJPanel22(), null);
			jPanel21.add(getJPanel23(), null);
			jPanel21.add(getJPanel24(), null);
			// Rows from top: major ticks, minor ticks, values with their Text Options button, the
			// label fitting policy, then jPanel25.
			jPanel21.add(getPolicyPanel(), null);
			jPanel21.add(getJPanel25(), null);
		}
		return jPanel21;
	}

	/**
	 * This method initializes jPanel22
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel22() {
		if (jPanel22 == null) {
			FlowLayout flowLayout5 = new FlowLayout();
			flowLayout5.setAlignment(java.awt.FlowLayout.LEFT);
			// Zero gaps line the checkbox up with the others in the column.
			flowLayout5.setHgap(0);
			flowLayout5.setVgap(0);
			jPanel22 = new JPanel();
			jPanel22.setLayout(flowLayout5);
			jPanel22.add(getJCheckBox5(), null);
		}
		return jPanel22;
	}

	/**
	 * This method initializes jPanel23
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel23() {
		if (jPanel23 == null) {
			FlowLayout flowLayout4 = new FlowLayout();
			flowLayout4.setAlignment(java.awt.FlowLayout.LEFT);
			flowLayout4.setHgap(0);
			flowLayout4.setVgap(0);
			jPanel23 = new JPanel();
			jPanel23.setLayout(flowLayout4);
			jPanel23.add(getJCheckBox6(), null);
		}
		return jPanel23;
	}

	/**
	 * This method initializes jPanel24
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel24() {
		if (jPanel24 == null) {
			jPanel24 = new JPanel();
			jPanel24.setLayout(new BorderLayout());
			jPanel24.add(getJCheckBox7(), BorderLayout.WEST);
			// Show Values on the left, its Text Options button at the right edge of the same row.
			jPanel24.add(getJButton2(), BorderLayout.EAST);
		}
		return jPanel24;
	}

	/**
	 * This method initializes jPanel25
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel25() {
		if (jPanel25 == null) {
			FlowLayout flowLayout6 = new FlowLayout();
			flowLayout6.setAlignment(java.awt.FlowLayout.RIGHT);
			flowLayout6.setVgap(0);
			jPanel25 = new JPanel();
			jPanel25.setLayout(flowLayout6);
		}
		return jPanel25;
	}

	/**
	 * This method initializes jCheckBox5
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox5() {
		if (jCheckBox5 == null) {
			jCheckBox5 = new JCheckBox();
			jCheckBox5.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox5.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Major_Ticks.txt", "Show Major Ticks")); //$NON-NLS-1$
			jCheckBox5.addActionListener(this);
		}
		return jCheckBox5;
	}

	/**
	 * This method initializes jCheckBox6
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox6() {
		if (jCheckBox6 == null) {
			jCheckBox6 = new JCheckBox();
			jCheckBox6.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox6.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Minor_Ticks.txt", "Show Minor Ticks")); //$NON-NLS-1$
			jCheckBox6.addActionListener(this);
		}
		return jCheckBox6;
	}

	/**
	 * This method initializes jCheckBox7
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox7() {
		if (jCheckBox7 == null) {
			jCheckBox7 = new JCheckBox();
			jCheckBox7.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox7.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Values.txt", "Show Values")); //$NON-NLS-1$
			jCheckBox7.addActionListener(this);
		}
		return jCheckBox7;
	}
	
	private JLabel getCollisionResolutionPolicyLabel() {
		if(collisionResolutionPolicyLabel == null) {
			collisionResolutionPolicyLabel = new JLabel();
			collisionResolutionPolicyLabel.setText(ResourceLoader.getResourceString(
					rb, "AxisPanel.CollisionResolutionPolicy.txt", "Label Fitting Policy"));
			collisionResolutionPolicyLabel.setFont(UIUtilities.getSILKDialogFont());
		}
		return collisionResolutionPolicyLabel;
	}
	
	/**
	 * Item order fixes the indices that actionPerformed and initFromSource map to policy numbers,
	 * Stagger at 0 and Rotate at 1; adding or reordering items requires changing both mappings.
	 */
	private JComboBox getCollisionResolutionPolicyComboBox() {
		if(collisionResolutionPolicy == null) {
			collisionResolutionPolicy = new JComboBox();
			collisionResolutionPolicy.setFont(UIUtilities.getSILKDialogFont());
			collisionResolutionPolicy.addItem(ResourceLoader.getResourceString(
					rb, "AxisPanel.StaggerPolicy.txt", "Stagger"));
			collisionResolutionPolicy.addItem(ResourceLoader.getResourceString(
					rb, "AxisPanel.RotatePolicy.txt", "Rotate"));
			// After this registration, setSelectedIndex in initFromSource also fires
			// actionPerformed, which ignoreEvents suppresses.
			collisionResolutionPolicy.addActionListener(this);
		}
		return collisionResolutionPolicy;
	}
	
	/**
	 * Caption and combo side by side, left-aligned with 5-pixel gaps.
	 */
	private JPanel getPolicyPanel() {
		if(collisionResolutionPolicyPanel == null) {
			collisionResolutionPolicyPanel = new JPanel();
			FlowLayout flowLayout5 = new FlowLayout();
			flowLayout5.setAlignment(FlowLayout.LEFT);
			flowLayout5.setHgap(5);
			flowLayout5.setVgap(5);
			collisionResolutionPolicyPanel.setLayout(flowLayout5);
			collisionResolutionPolicyPanel.add(getCollisionResolutionPolicyLabel(), null);
			collisionResolutionPolicyPanel.add(getCollisionResolutionPolicyComboBox(), null);
		}
		return collisionResolutionPolicyPanel;
	}

	/**
	 * This method initializes jButton2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setFont(UIUtilities.getSILKDialogFont());
			jButton2.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Text_Options.txt", "Text Options...")); //$NON-NLS-1$
			jButton2.addActionListener(this);
		}
		return jButton2;
	}

	/**
	 * This method initializes jPanel26
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel26() {
		if (jPanel26 == null) {
			jPanel26 = new JPanel();
			jPanel26.setLayout(new BorderLayout());
			// Reference goes in the center and Axis range in the north, so the range section
			// appears above Reference even though it is added second.
			jPanel26.add(getJPanel27(), BorderLayout.CENTER);
			jPanel26.add(getJPanel5(), BorderLayout.NORTH);
		}
		return jPanel26;
	}

	/**
	 * This method initializes jPanel27
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel27() {
		if (jPanel27 == null) {
			jPanel27 = new JPanel();
			jPanel27.setLayout(new BorderLayout());
			jPanel27.add(getJPanel28(), BorderLayout.NORTH);
			jPanel27.add(getJPanel29(), BorderLayout.CENTER);
		}
		return jPanel27;
	}

	/**
	 * This method initializes jPanel28
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel28() {
		if (jPanel28 == null) {
			jLabel6 = new JLabel();
			jLabel6.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Reference.txt", "Reference")); //$NON-NLS-1$
			jLabel6.setFont(UIUtilities.getSILKDialogFont());
			jPanel28 = new JPanel();
			jPanel28.setLayout(new BorderLayout());
			jPanel28.add(jLabel6, BorderLayout.WEST);
			jPanel28.add(getCenteredHorizontalSeparator4(), BorderLayout.CENTER);
		}
		return jPanel28;
	}

	/**
	 * This method initializes centeredHorizontalSeparator4
	 * 
	 * @return CenteredHorizontalSeparator
	 */
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator4() {
		if (centeredHorizontalSeparator4 == null) {
			centeredHorizontalSeparator4 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator4;
	}

	/**
	 * This method initializes jPanel29
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel29() {
		if (jPanel29 == null) {
			jPanel29 = new JPanel();
			jPanel29.setLayout(new BorderLayout());
			jPanel29.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
			// The reference button sits alone at the right edge.
			jPanel29.add(getJButton3(), BorderLayout.EAST);
		}
		return jPanel29;
	}

	/**
	 * This method initializes referenceLinesButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton3() {
		// Returns referenceLinesButton; actionPerformed matches clicks against this getter to open
		// the reference dialog.
		if (referenceLinesButton == null) {
			referenceLinesButton = new JButton();
			referenceLinesButton.setFont(UIUtilities.getSILKDialogFont());
			referenceLinesButton.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Reference_Dialog.txt",
					"Reference lines / ranges...")); //$NON-NLS-1$
			referenceLinesButton.addActionListener(this);
		}
		return referenceLinesButton;
	}

	/**
	 * This method initializes jTextField2
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField2() {
		if (jTextField2 == null) {
			jTextField2 = new JTextField();
			// Writes the whole label text on every key release, including an empty string when the
			// field is cleared; no refresh follows.
			jTextField2.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					setPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT, jTextField2.getText());
				}
			});
		}
		return jTextField2;
	}

	/**
	 * Reports the flag last stored by setEquated.
	 */
	public boolean isEquated() {
		return isEquated;
	}

	/**
	 * Stores the flag only; the controls reflect it at the next initFromSource, for example after
	 * the next user action on this panel.
	 */
	public void setEquated(boolean isEquated) {
		this.isEquated = isEquated;
	}
}
