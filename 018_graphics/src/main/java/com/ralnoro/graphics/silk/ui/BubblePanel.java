/*
 * Shows and edits bubble size and display properties through a relative-scale check box, minimum
 * and maximum size spinners, and fill and outline check boxes. The constructor loads the label
 * bundle and then builds the widget tree through lazy getters. Callers register PropertyInterface
 * objects first. initFromSource then copies their current values into the controls, with
 * ignoreEvents raised so those updates are not written back. After that, each user edit reaches
 * actionPerformed or stateChanged, which pushes the new value to every registered object through
 * PropertyUtils. applyChanges and cancelChanges delegate to PropertyUtils for the same list.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.BubblePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel to display bubble properties 
 */
public class BubblePanel extends DefaultTabPanel implements ActionListener,
		ChangeListener {

	private ResourceBundle rb;
	/**
	 * Holds the registered PropertyInterface objects, which addPropertyListener keeps free of
	 * duplicates; every property read and write passes this whole vector to PropertyUtils, and
	 * dispose sets it to null.
	 */
	private Vector propertyListeners;
	/**
	 * True only while initFromSource runs, so the change events its spinner setValue calls trigger
	 * are not echoed back as property writes.
	 */
	private boolean ignoreEvents = false;

	private JPanel mainControlPanel = null;

	private JPanel bubbleSizePanel = null;

	private JPanel bubbleSizeHeaderPanel = null;

	private JPanel bubbleSizeControlsPanel = null;

	private JPanel bubbleDisplayPanel = null;

	private JPanel bubbleDisplayHeaderPanel = null;

	private JCheckBox relativeScaleCheckBox = null;

	private JLabel minSizeLabel = null;

	private JSpinner minSizeSpinner = null;

	private JLabel maxSizeLabel = null;

	private JSpinner maxSizeSpinner = null;

	private JCheckBox fillCheckBox = null;

	private JCheckBox outlineCheckBox = null;

	/**
	 * The change listeners sit on these models rather than on the spinners, so stateChanged
	 * identifies the source by comparing against the models.
	 */
	private SpinnerNumberModel minSizeSpinnerModel = null;

	private SpinnerNumberModel maxSizeSpinnerModel = null;

	/**
	 * This is the default constructor
	 */
	public BubblePanel() {
		super();
		// Loaded before initialize() because every label getter reads rb through
		// ResourceLoader.getResourceString.
		rb = ResourceLoader
				.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		propertyListeners = new Vector();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(316, 430);
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Placing the stack at NORTH gives it its preferred height instead of stretching it to
		// fill the panel vertically.
		this.add(getControlsPanel(), BorderLayout.NORTH);
	}

	/**
	 * This method initializes mainControlPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getControlsPanel() {
		// Each getter creates its panel on the first call and returns the same instance
		// afterwards; calling getBubbleSizePanel and getBubbleDisplayPanel here builds the whole
		// tree once.
		if (mainControlPanel == null) {
			mainControlPanel = new JPanel();
			// Two equal-height rows, the size group above the display group, separated by 12
			// pixels.
			GridLayout gl = new GridLayout(2, 1);
			gl.setVgap(12);
			mainControlPanel.setLayout(gl);
			mainControlPanel.add(getBubbleSizePanel());
			mainControlPanel.add(getBubbleDisplayPanel());
		}
		return mainControlPanel;
	}

	/**
	 * This method initializes bubbleSizePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBubbleSizePanel() {
		if (bubbleSizePanel == null) {
			bubbleSizePanel = new JPanel();
			BorderLayout bl = new BorderLayout();
			bl.setVgap(4);
			bubbleSizePanel.setLayout(bl);
			bubbleSizePanel.add(getBubbleSizeHeaderPanel(), BorderLayout.NORTH);
			bubbleSizePanel.add(getBubbleSizeControlsPanel(),
					BorderLayout.CENTER);
		}
		return bubbleSizePanel;
	}

	/**
	 * This method initializes bubbleSizeHeaderPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBubbleSizeHeaderPanel() {
		if (bubbleSizeHeaderPanel == null) {
			bubbleSizeHeaderPanel = new JPanel();
			bubbleSizeHeaderPanel.setLayout(new BorderLayout());
			JLabel headerLabel = new JLabel();
			headerLabel.setFont(UIUtilities.getSILKDialogFont());
			headerLabel.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.BubbleSize.txt", "Bubble Size")); //Bubble Size
			bubbleSizeHeaderPanel.add(headerLabel, BorderLayout.WEST);
			bubbleSizeHeaderPanel.add(new CenteredHorizontalSeparator(),
					BorderLayout.CENTER);
		}
		return bubbleSizeHeaderPanel;
	}

	/**
	 * This method initializes bubbleSizeControlsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBubbleSizeControlsPanel() {
		if (bubbleSizeControlsPanel == null) {
			bubbleSizeControlsPanel = new JPanel();
			// Three rows: the relative-scale check box, the minimum-size row and the maximum-size
			// row.
			GridLayout gl = new GridLayout(3, 1);
			gl.setVgap(4);
			bubbleSizeControlsPanel.setLayout(gl);
			relativeScaleCheckBox = new JCheckBox();
			relativeScaleCheckBox.setFont(UIUtilities.getSILKDialogFont());
			relativeScaleCheckBox.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.RelativeScale.txt", "Relative Scale")); //Relative Scale
			// Clicking this box is handled in actionPerformed, which also enables or disables the
			// size rows.
			relativeScaleCheckBox.addActionListener(this);
			bubbleSizeControlsPanel.add(relativeScaleCheckBox);

			JPanel minSizePanel = new JPanel(new BorderLayout());
			minSizeLabel = new JLabel();
			minSizeLabel.setFont(UIUtilities.getSILKDialogFont());
			minSizeLabel.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.BubbleMinimumSize.txt", "Minimum Size:")); //Minimum Size:
			minSizePanel.add(minSizeLabel, BorderLayout.WEST);
			// Both spinners allow 1.0 to 200.0 in steps of 1 and start at 1.0; initFromSource
			// later stores whole-number Double values, so the model always holds a Double.
			minSizeSpinnerModel = new SpinnerNumberModel(new Double(1.0),
					new Double(1.0), new Double(200.0), new Integer(1));
			minSizeSpinner = new JSpinner(minSizeSpinnerModel);
			minSizeSpinnerModel.addChangeListener(this);
			minSizePanel.add(minSizeSpinner, BorderLayout.EAST);
			bubbleSizeControlsPanel.add(minSizePanel);

			JPanel maxSizePanel = new JPanel(new BorderLayout());
			maxSizeLabel = new JLabel();
			maxSizeLabel.setFont(UIUtilities.getSILKDialogFont());
			maxSizeLabel.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.BubbleMaximumSize.txt", "Maximum Size:")); //Maximum Size:
			maxSizePanel.add(maxSizeLabel, BorderLayout.WEST);
			maxSizeSpinnerModel = new SpinnerNumberModel(new Double(1.0),
					new Double(1.0), new Double(200.0), new Integer(1));
			maxSizeSpinner = new JSpinner(maxSizeSpinnerModel);
			maxSizeSpinnerModel.addChangeListener(this);
			maxSizePanel.add(maxSizeSpinner, BorderLayout.EAST);
			bubbleSizeControlsPanel.add(maxSizePanel);

		}
		return bubbleSizeControlsPanel;
	}

	/**
	 * This method initializes bubbleDisplayPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBubbleDisplayPanel() {
		if (bubbleDisplayPanel == null) {
			bubbleDisplayPanel = new JPanel();
			// Three rows: the header line, the Fill box and the Outline box.
			GridLayout gl = new GridLayout(3, 1);
			gl.setVgap(4);
			bubbleDisplayPanel.setLayout(gl);
			bubbleDisplayPanel.add(getBubbleDisplayHeaderPanel());
			fillCheckBox = new JCheckBox();
			fillCheckBox.setFont(UIUtilities.getSILKDialogFont());
			fillCheckBox.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.BubbleFill.txt", "Fill")); //Fill
			fillCheckBox.addActionListener(this);
			bubbleDisplayPanel.add(fillCheckBox);
			outlineCheckBox = new JCheckBox();
			outlineCheckBox.setFont(UIUtilities.getSILKDialogFont());
			outlineCheckBox.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.BubbleOutline.txt", "Outline")); //Outline
			outlineCheckBox.addActionListener(this);
			bubbleDisplayPanel.add(outlineCheckBox);
		}
		return bubbleDisplayPanel;
	}

	/**
	 * This method initializes bubbleDisplayHeaderPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBubbleDisplayHeaderPanel() {
		if (bubbleDisplayHeaderPanel == null) {
			bubbleDisplayHeaderPanel = new JPanel();
			bubbleDisplayHeaderPanel.setLayout(new BorderLayout());
			JLabel headerLabel = new JLabel();
			headerLabel.setFont(UIUtilities.getSILKDialogFont());
			headerLabel.setText(ResourceLoader.getResourceString(rb,
					"BubblePanel.BubbleDisplay.txt", "Bubble Display")); //Bubble Display
			bubbleDisplayHeaderPanel.add(headerLabel, BorderLayout.WEST);
			bubbleDisplayHeaderPanel.add(new CenteredHorizontalSeparator(),
					BorderLayout.CENTER);
		}
		return bubbleDisplayHeaderPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.graphics.silk.ui.DefaultTabPanel#initFromSource()
	 */
	protected void initFromSource() {
		// Must be raised before the first setValue, because a spinner model fires a change event
		// that would otherwise reach stateChanged.
		ignoreEvents = true;
		Object obj = PropertyUtils.getPropertyValue(propertyListeners,
				BubblePropertyInterface.BUBBLE_SIZE_MIN);
		if (obj instanceof Number) {
			// intValue drops any fraction, so a stored 12.7 shows as 12.0; a null or non-Number
			// value leaves the spinner at its current value.
			minSizeSpinner.setValue(new Double(((Number) obj).intValue()));
		}

		obj = PropertyUtils.getPropertyValue(propertyListeners,
				BubblePropertyInterface.BUBBLE_SIZE_MAX);
		if (obj instanceof Number) {
			maxSizeSpinner.setValue(new Double(((Number) obj).intValue()));
		}

		obj = PropertyUtils.getPropertyValue(propertyListeners,
				BubblePropertyInterface.BUBBLE_RELATIVE_SCALE);
		if (obj instanceof Boolean) {
			// A missing or non-Boolean value leaves the check box unchanged; the same applies to
			// outline and fill below.
			relativeScaleCheckBox.setSelected(((Boolean) obj).booleanValue());
		}

		obj = PropertyUtils.getPropertyValue(propertyListeners,
				BubblePropertyInterface.BUBBLE_OUTLINE);
		if (obj instanceof Boolean) {
			outlineCheckBox.setSelected(((Boolean) obj).booleanValue());
		}

		obj = PropertyUtils.getPropertyValue(propertyListeners,
				BubblePropertyInterface.BUBBLE_FILL);
		if (obj instanceof Boolean) {
			fillCheckBox.setSelected(((Boolean) obj).booleanValue());
		}

		ignoreEvents = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.graphics.silk.ui.DefaultTabPanel#addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		// Vector.contains compares with equals, so an equal object already in the list makes this
		// return false without adding it.
		if (propertyListeners.contains(prop))
			return false;
		propertyListeners.add(prop);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.graphics.silk.ui.DefaultTabPanel#applyChanges()
	 */
	public boolean applyChanges() {
		return PropertyUtils.applyChanges(propertyListeners);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.graphics.silk.ui.DefaultTabPanel#cancelChanges()
	 */
	public boolean cancelChanges() {
		return PropertyUtils.cancelChanges(propertyListeners);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.graphics.silk.ui.DefaultTabPanel#removePropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		// Removes the first equal element and returns false when none is found.
		return propertyListeners.removeElement(prop);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Skips events raised while initFromSource is loading values.
		if (ignoreEvents)
			return;

		if (relativeScaleCheckBox == e.getSource()) {
			PropertyUtils.setPropertyValue(propertyListeners,
					BubblePropertyInterface.BUBBLE_RELATIVE_SCALE, relativeScaleCheckBox.isSelected() ? Boolean.TRUE
							: Boolean.FALSE);

			// The size labels and spinners are enabled only while relative scale is selected.
			minSizeLabel.setEnabled(relativeScaleCheckBox.isSelected());
			minSizeSpinner.setEnabled(relativeScaleCheckBox.isSelected());
			maxSizeLabel.setEnabled(relativeScaleCheckBox.isSelected());
			maxSizeSpinner.setEnabled(relativeScaleCheckBox.isSelected());
		} else if (fillCheckBox == e.getSource()) {
			PropertyUtils.setPropertyValue(propertyListeners,
					BubblePropertyInterface.BUBBLE_FILL, fillCheckBox.isSelected() ? Boolean.TRUE
							: Boolean.FALSE);
			// Clearing Fill forces Outline on and writes BUBBLE_OUTLINE explicitly, because
			// setSelected fires no action event. For example, unchecking Fill selects and disables
			// Outline; checking Fill again re-enables Outline and leaves its value as it was.
			if (!fillCheckBox.isSelected()) {
				outlineCheckBox.setSelected(true);
				PropertyUtils.setPropertyValue(propertyListeners,
						BubblePropertyInterface.BUBBLE_OUTLINE, Boolean.TRUE);
			}
			outlineCheckBox.setEnabled(fillCheckBox.isSelected());
		} else if (outlineCheckBox == e.getSource()) {
			PropertyUtils.setPropertyValue(propertyListeners,
					BubblePropertyInterface.BUBBLE_OUTLINE, outlineCheckBox.isSelected() ? Boolean.TRUE
							: Boolean.FALSE);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent evt) {
		if (ignoreEvents)
			return;

		// Only the model that fired is written; the other size property is left alone.
		if (minSizeSpinnerModel == evt.getSource()) {
			// Only values that validateNumber accepts are forwarded, and the spinner value is
			// passed on as-is.
			if (validateNumber(minSizeSpinner.getValue())) {
				PropertyUtils.setPropertyValue(propertyListeners,
						BubblePropertyInterface.BUBBLE_SIZE_MIN, minSizeSpinner.getValue());

			}
		} else if (maxSizeSpinnerModel == evt.getSource()) {
			if (validateNumber(maxSizeSpinner.getValue())) {
				PropertyUtils.setPropertyValue(propertyListeners,
						BubblePropertyInterface.BUBBLE_SIZE_MAX, maxSizeSpinner.getValue());
			}
		}
	}

	// Check to make sure this is a number
	private boolean validateNumber(Object value) {
		// A Number passes at once. Any other non-null value passes only if its text parses to a
		// double that is not NaN: "12" passes, while "abc" and "NaN" fail. A null value fails.
		if (value instanceof Number) {
			return true;
		} else if (value != null) {
			double d;
			try {
				d = Double.parseDouble(value.toString());
			} catch (NumberFormatException nfe) {
				return false;
			}
			if (Double.isNaN(d)) {
				return false;
			}
			return true;
		}
		return false;

	}

	/**
	 * Releases the registered property listeners.
	 */
	public void dispose() {
		// The null check lets dispose run more than once without error.
		if (null != propertyListeners) {
			propertyListeners.clear();
		}
		propertyListeners = null;
	}

}
