/*
 * Edits one axis's range and major tick count through a PropertyInterface. setVisible(true, axis)
 * stores the axis, attaches the control listeners and calls updateAxisSettings to copy the axis
 * properties into the controls. While it does so, internalUpdate makes the listeners ignore the
 * resulting control events. Radio clicks, Enter in a field, leaving a changed field and slider
 * moves send AXIS_MAX_DECIMALS and an AXIS_SET_AXIS array built by getSetAxisArgs. OK and Apply
 * then commit with applyPropertyChanges, while Cancel and closing the window call
 * cancelPropertyChanges; hiding the dialog detaches the listeners again.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AxisOptionsDialog extends JDialog
	implements ActionListener, ChangeListener, FocusListener, WindowListener
{
	private static final long serialVersionUID = -5136395069203522348L;

	/**
	 * Fixed dialog size in pixels; the content pane has no layout manager, so every setBounds in
	 * createControls must fit inside it.
	 */
	protected static final int WIDTH = 232;

	protected static final int HEIGHT = 270;

	/**
	 * True while updateAxisSettings writes into the controls; actionPerformed and stateChanged
	 * return at once while it is set, so programmatic setSelected and setValue calls are not sent
	 * back to the axis.
	 */
	protected boolean internalUpdate;

	/**
	 * True while the action and change listeners are attached; setVisible uses it to avoid adding
	 * them twice or removing listeners that are not there.
	 */
	protected boolean addCalled;

	/**
	 * Text of the focused field when it gained focus; focusLost compares against it to decide
	 * whether the edit is worth posting.
	 */
	protected String textOnEnter;

	protected JPanel radioPanel;

	protected JRadioButton autoAxis;

	protected JRadioButton specifyAxis;

	protected TitledBorder radioBorder;

	protected ButtonGroup radioGroup;

	protected JLabel startLabel;

	protected JTextField startValue;

	protected JLabel endLabel;

	protected JTextField endValue;

	protected JLabel majorTickLabel;

	protected JSlider majorTickSlider;

	protected JLabel minorTickLabel;

	protected JSlider minorTickSlider;

	protected JButton cancelBtn;

	protected JButton applyBtn;

	protected JButton OKBtn;

	/**
	 * Field that currently has focus; it is null when no field has focus or once its edit has been
	 * sent.
	 */
	protected JTextField curTextField;

	// the axis whose properties are edited by this dialog
	protected PropertyInterface axis;

	/**
	 * Localized strings; every lookup passes a key together with an English default string.
	 */
	protected ResourceBundle rb = null;

	/**
	 * Builds all controls with absolute positions. Focus listeners are attached here for the
	 * dialog's whole life, unlike the action and change listeners, which setVisible adds and
	 * removes.
	 */
	public AxisOptionsDialog(Frame parent)
	{
		super(parent);

		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

		internalUpdate = false;
		addCalled = false;
		textOnEnter = null;
		curTextField = null;

		getContentPane().setLayout(null);

		setSize(WIDTH, HEIGHT);

		this.setTitle(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Axis_Settings.txt", "Axis Settings"));

		createControls();

		addWindowListener(this);

		startValue.addFocusListener(this);
		endValue.addFocusListener(this);
	}

	/**
	 * Chains to the no-parent constructor, then replaces the localized default title with the
	 * given one.
	 */
	public AxisOptionsDialog(String title)
	{
		this();
		this.setTitle(title);
	}

	public AxisOptionsDialog()
	{
		this((Frame)null);
	}

	/**
	 * Creates and places every control. The auto radio starts selected, and the major slider spans
	 * 2..20 starting at 2, matching the initial "Major Ticks: 2" label.
	 */
	protected void createControls()
	{
		radioBorder = new TitledBorder(new EtchedBorder());
		radioBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		radioPanel = new JPanel();
		autoAxis = new JRadioButton();
		autoAxis.setFont(TabbedPropertiesDialog.dialogFont);
		autoAxis.setForeground(Color.black);
		specifyAxis = new JRadioButton();
		specifyAxis.setFont(TabbedPropertiesDialog.dialogFont);
		specifyAxis.setForeground(Color.black);
		radioGroup = new ButtonGroup();
		radioBorder.setTitle(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Axis_Determination.txt", "Axis Determination"));
		radioBorder.setTitleColor(Color.black);
		radioPanel.setLayout(null);
		getContentPane().add(radioPanel);
		radioPanel.setBounds(4, 4, 214, 72);
		radioPanel.setBorder(radioBorder);
		autoAxis.setText(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Compute_Nice_Values.txt", "Compute Nice Values"));
		// The action command is a fixed string independent of the localized label text.
		autoAxis.setActionCommand("Compute Nice Values"); //$NON-NLS-1$
		radioPanel.add(autoAxis);
		autoAxis.setBounds(8, 16, 200, 24);
		specifyAxis.setText(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Use_The_Values_I_Specify.txt", "Use The Values I Specify"));
		specifyAxis.setActionCommand("Use The Values I Specify"); //$NON-NLS-1$
		radioPanel.add(specifyAxis);
		specifyAxis.setBounds(8, 44, 200, 24);
		// Grouping makes the two radios mutually exclusive, so exactly one is selected after
		// setSelected(true) below.
		radioGroup.add(autoAxis);
		radioGroup.add(specifyAxis);
		autoAxis.setSelected(true);

		startLabel = new JLabel();
		startLabel.setFont(TabbedPropertiesDialog.dialogFont);
		startLabel.setText(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Start.txt", "Start"));
		startLabel.setForeground(Color.black);
		getContentPane().add(startLabel);
		startLabel.setBounds(10, 86, 80, 24);

		// TODO: this should maybe be a formatted text field to only accept
		// doubles
		startValue = new JTextField();
		startValue.setFont(TabbedPropertiesDialog.dialogFont);
		getContentPane().add(startValue);
		startValue.setBounds(94, 86, 80, 24);

		endLabel = new JLabel();
		endLabel.setFont(TabbedPropertiesDialog.dialogFont);
		endLabel.setText(ResourceLoader.getResourceString(rb, "AxisOptionsDialog.End.txt",
				"End"));
		endLabel.setForeground(Color.black);
		getContentPane().add(endLabel);
		endLabel.setBounds(10, 114, 80, 24);

		// TODO: this should maybe be a formatted text field to only accept
		// doubles
		endValue = new JTextField();
		endValue.setFont(TabbedPropertiesDialog.dialogFont);
		getContentPane().add(endValue);
		endValue.setBounds(94, 114, 80, 24);

		majorTickLabel = new JLabel();
		majorTickLabel.setFont(TabbedPropertiesDialog.dialogFont);
		majorTickLabel.setText(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Major_Ticks__2.txt", "Major Ticks: 2"));
		majorTickLabel.setForeground(Color.black);
		getContentPane().add(majorTickLabel);
		majorTickLabel.setBounds(10, 142, 80, 24);

		majorTickSlider = new JSlider();
		getContentPane().add(majorTickSlider);
		majorTickSlider.setBounds(94, 142, 120, 24);
		majorTickSlider.setMinimum(2);
		majorTickSlider.setMaximum(20);
		majorTickSlider.setValue(2);

		// the minor tick controls are created but not added to the dialog
		minorTickLabel = new JLabel();
		minorTickSlider = new JSlider();

		OKBtn = new JButton();
		OKBtn.setFont(TabbedPropertiesDialog.dialogFont);
		OKBtn.setText(ResourceLoader.getResourceString(rb, "AxisOptionsDialog.OK.txt",
				"OK"));
		OKBtn.setForeground(Color.black);
		getContentPane().add(OKBtn);
		OKBtn.setBounds(6, 202, 68, 24);

		cancelBtn = new JButton();
		cancelBtn.setFont(TabbedPropertiesDialog.dialogFont);
		cancelBtn.setText(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Cancel.txt", "Cancel"));
		cancelBtn.setForeground(Color.black);
		getContentPane().add(cancelBtn);
		cancelBtn.setBounds(78, 202, 68, 24);

		applyBtn = new JButton();
		applyBtn.setFont(TabbedPropertiesDialog.dialogFont);
		applyBtn.setText(ResourceLoader.getResourceString(rb, "AxisOptionsDialog.Apply.txt",
				"Apply"));
		applyBtn.setForeground(Color.black);
		getContentPane().add(applyBtn);
		applyBtn.setBounds(150, 202, 68, 24);
	}

	/**
	 * Returns the Boolean value stored under id, or defaultValue when prop is null, the value is
	 * null, or it is not a Boolean (a String "true" also yields the default).
	 */
	protected boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue)
	{
		if (prop == null)
		{
			return defaultValue;
		}

		Object o = null;
		if ((o = prop.getPropertyValue(id)) != null && o instanceof Boolean)
		{
			return ((Boolean)o).booleanValue();
		}

		return defaultValue;
	}

	/**
	 * Accepts any Number and truncates it through intValue, so a Double 4.7 yields 4; null,
	 * non-numbers and a null prop yield defaultValue.
	 */
	protected int getIntegerProperty(PropertyInterface prop, int id, int defaultValue)
	{
		if (prop == null)
		{
			return defaultValue;
		}

		Object o = null;
		if ((o = prop.getPropertyValue(id)) != null && o instanceof Number)
		{
			return ((Number)o).intValue();
		}

		return defaultValue;
	}

	/**
	 * Wraps value in a PropertyEvent that names this dialog as source and hands it to the axis
	 * under the same id; the result is false without any call when prop is null, otherwise
	 * whatever setPropertyValue returns.
	 */
	protected boolean setProperty(PropertyInterface prop, int id, Object value)
	{
		if (prop == null)
		{
			return false;
		}

		PropertyEvent pe = new PropertyEvent(id, this, value);
		return prop.setPropertyValue(id, pe);
	}

	/**
	 * Builds the AXIS_SET_AXIS argument array [auto flag, start, end, major ticks, minor ticks]
	 * from the controls, with length 5 when auto and 6 otherwise. It returns null if either field
	 * does not parse as a double, such as an empty field or "abc", and callers pass that null on
	 * as the event value.
	 */
	protected Object[] getSetAxisArgs(boolean auto)
	{
		Double low;
		Double high;
		Integer minorTicks = new Integer(-1);
		Integer majorTicks;
		Object[] out = null;

		try
		{
			low = Double.valueOf(startValue.getText());
			high = Double.valueOf(endValue.getText());
		}
		catch (NumberFormatException nfe)
		{
			return null;
		}

		majorTicks = new Integer(majorTickSlider.getValue());

		// the minor tick count is only taken from its slider while the tick
		// sliders are enabled; otherwise the default of -1 is passed
		if (majorTickSlider.isEnabled())
			minorTicks = new Integer(minorTickSlider.getValue());

		// Example: auto false, start "0", end "10", major slider 5 gives {false, 0.0, 10.0, 5,
		// minor slider value, null}.
		int n;
		if (auto)
			n = 5;
		else
			n = 6;

		if ((out = new Object[n]) == null)
			return null;

		out[0] = new Boolean(autoAxis.isSelected());
		out[1] = low;
		out[2] = high;
		out[3] = majorTicks;
		out[4] = minorTicks;

		// In specify mode slot 4 always takes the minor slider value, replacing the -1 default
		// even when the slider is disabled.
		if (!auto)
		{
			out[4] = new Integer(minorTickSlider.getValue());
			out[5] = null;
		}

		return out;
	}

	/**
	 * Reads the axis properties, using the current control state as each default, and pushes them
	 * into the controls; with no axis it changes nothing.
	 */
	protected void updateAxisSettings()
	{
		Object o;

		if (axis == null)
		{
			return;
		}

		synchronized (this)
		{
			// Raised before any control is touched, so the radio, slider and text events fired
			// below are ignored by the listeners.
			internalUpdate = true;
		}

		boolean autoCalc = getBooleanProperty(axis, AxisPropertyInterface.AXIS_IS_AUTO_CALCULATED, autoAxis
				.isSelected());
		boolean majorVisible = getBooleanProperty(axis, AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE, true);
		boolean minorVisible = getBooleanProperty(axis, AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE, false);
		int nMajor = getIntegerProperty(axis, AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS, majorTickSlider
				.getValue());
		int nMinor = getIntegerProperty(axis, AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS, minorTickSlider
				.getValue());

		autoAxis.setSelected(autoCalc);
		specifyAxis.setSelected(!autoCalc);

		// Start and end text is only replaced when the axis holds a value; otherwise the field
		// keeps its previous text.
		if ((o = axis.getPropertyValue(AxisPropertyInterface.AXIS_START_VALUE)) != null)
			startValue.setText(o.toString());

		if ((o = axis.getPropertyValue(AxisPropertyInterface.AXIS_END_VALUE)) != null)
			endValue.setText(o.toString());

		// In auto mode the range fields are disabled and read-only, so a typed range only takes
		// effect in specify mode.
		if (autoCalc)
		{
			startLabel.setEnabled(false);
			startValue.setEnabled(false);
			startValue.setEditable(false);
			endLabel.setEnabled(false);
			endValue.setEnabled(false);
			endValue.setEditable(false);
		}
		else
		{
			startLabel.setEnabled(true);
			startValue.setEnabled(true);
			startValue.setEditable(true);
			endLabel.setEnabled(true);
			endValue.setEnabled(true);
			endValue.setEditable(true);
		}

		majorTickLabel.setEnabled(majorVisible);
		// The format string receives the localized label name as its first argument and the count
		// as its second.
		Message majorTicksText = new Message(ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Major_ticks.fmt.txt", "{0}: {1}")); //$NON-NLS-1$ //$NON-NLS-2$
		String tmpStr = ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Major_Ticks.txt", "Major_Ticks");
		tmpStr = majorTicksText.toString(tmpStr, Integer.toString(nMajor));
		majorTickLabel.setText(tmpStr);
		majorTickSlider.setEnabled(majorVisible);
		majorTickSlider.setValue(nMajor);

		// Minor controls are enabled only when both major and minor ticks are visible.
		// getSetAxisArgs checks majorTickSlider's enabled state, so in auto mode it sends the
		// minor count only while major ticks are visible.
		minorTickLabel.setEnabled(majorVisible && minorVisible);
		tmpStr = ResourceLoader.getResourceString(rb,
				"AxisOptionsDialog.Minor_Ticks.txt", "Minor_Ticks");
		tmpStr = majorTicksText.toString(tmpStr, Integer.toString(nMinor));
		minorTickLabel.setText(tmpStr);
		minorTickSlider.setEnabled(majorVisible && minorVisible);
		minorTickSlider.setValue(nMinor);

		synchronized (this)
		{
			internalUpdate = false;
		}
	}

	/**
	 * The axis is replaced only when showing; hiding keeps the previous axis reference.
	 */
	public void setVisible(boolean b, PropertyInterface axisIn)
	{
		if (b)
		{
			axis = axisIn;
		}

		setVisible(b);
	}

	/**
	 * A show call with no listeners attached attaches them and refreshes the controls; any other
	 * call removes attached listeners. Either way the call ends in the normal JDialog show or
	 * hide.
	 */
	public void setVisible(boolean b)
	{
		if (b && !addCalled)
		{
			autoAxis.addActionListener(this);
			specifyAxis.addActionListener(this);
			startValue.addActionListener(this);
			endValue.addActionListener(this);
			majorTickSlider.addChangeListener(this);
			minorTickSlider.addChangeListener(this);
			cancelBtn.addActionListener(this);
			applyBtn.addActionListener(this);
			OKBtn.addActionListener(this);

			addCalled = true;

			// Refreshes after the listeners are attached; internalUpdate keeps the control changes
			// it makes from being sent to the axis.
			updateAxisSettings();
		}
		else
		{
			if (addCalled)
			{
				autoAxis.removeActionListener(this);
				specifyAxis.removeActionListener(this);
				startValue.removeActionListener(this);
				endValue.removeActionListener(this);
				majorTickSlider.removeChangeListener(this);
				minorTickSlider.removeChangeListener(this);
				cancelBtn.removeActionListener(this);
				applyBtn.removeActionListener(this);
				OKBtn.removeActionListener(this);

				addCalled = false;
			}
		}

		super.setVisible(b);
	}

	/**
	 * Ignored while internalUpdate is set or no axis is bound. Radios and text fields send
	 * AXIS_MAX_DECIMALS -1 followed by a fresh AXIS_SET_AXIS array, and buttons commit or discard
	 * the pending changes.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		JRadioButton radio = null;
		JButton button = null;

		if (internalUpdate)
			return;

		if (source == null || axis == null)
			return;

		if (source instanceof JRadioButton)
		{
			radio = (JRadioButton)source;

			if (radio == autoAxis || radio == specifyAxis)
			{
				setProperty(axis, AxisPropertyInterface.AXIS_MAX_DECIMALS, new Integer(-1));
				setProperty(axis, AxisPropertyInterface.AXIS_SET_AXIS, getSetAxisArgs(autoAxis.isSelected()));
				// Re-reading the axis makes the range fields' enabled state follow the newly
				// chosen mode.
				updateAxisSettings();
			}
		}
		else if (source instanceof JTextField)
		{
			setProperty(axis, AxisPropertyInterface.AXIS_MAX_DECIMALS, new Integer(-1));
			setProperty(axis, AxisPropertyInterface.AXIS_SET_AXIS, getSetAxisArgs(autoAxis.isSelected()));

			// Clearing the field makes the next focusLost return early, so an edit already sent by
			// Enter is not posted a second time.
			curTextField = null;
		}
		else if (source instanceof JButton)
		{
			button = (JButton)source;

			if (button == cancelBtn)
			{
				axis.cancelPropertyChanges(this);
			}
			else if (button == applyBtn || button == OKBtn)
			{
				axis.applyPropertyChanges(this);

				if (getParent() != null)
				{
					getParent().repaint();
				}
			}

			// Apply keeps the dialog open and re-reads the axis; OK and Cancel hide it, which
			// detaches the listeners, then dispose it.
			if (button == applyBtn)
			{
				updateAxisSettings();
			}
			else
			{
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * A slider move sends the same pair of properties as other edits, with the new count reaching
	 * the axis through getSetAxisArgs, then rewrites the label text with that count.
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object source = e.getSource();

		if (internalUpdate)
			return;

		if (axis == null)
			return;

		if (source == majorTickSlider)
		{
			int v = majorTickSlider.getValue();
			setProperty(axis, AxisPropertyInterface.AXIS_MAX_DECIMALS, new Integer(-1));
			setProperty(axis, AxisPropertyInterface.AXIS_SET_AXIS, getSetAxisArgs(autoAxis.isSelected()));
			Message majorTicksText = new Message(ResourceLoader.getResourceString(rb,
					"AxisOptionsDialog.Major_ticks.fmt.txt", "{0}: {1}")); //$NON-NLS-1$ //$NON-NLS-2$
			String tmpStr = ResourceLoader.getResourceString(rb,
					"AxisOptionsDialog.Major_Ticks.txt", "Major_Ticks");
			tmpStr = majorTicksText.toString(tmpStr, Integer.toString(v));
			majorTickLabel.setText(tmpStr);
		}
		else if (source == minorTickSlider)
		{
			int v = minorTickSlider.getValue();
			setProperty(axis, AxisPropertyInterface.AXIS_MAX_DECIMALS, new Integer(-1));
			setProperty(axis, AxisPropertyInterface.AXIS_SET_AXIS, getSetAxisArgs(autoAxis.isSelected()));
			Message minorTicksText = new Message(ResourceLoader.getResourceString(rb,
					"AxisOptionsDialog.Minor_ticks.fmt.txt", "{0}: {1}")); //$NON-NLS-1$ //$NON-NLS-2$
			String tmpStr = ResourceLoader.getResourceString(rb,
					"AxisOptionsDialog.Minor_Ticks.txt", "Minor_Ticks");
			tmpStr = minorTicksText.toString(tmpStr, Integer.toString(v));
			majorTickLabel.setText(tmpStr);
		}
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * Closing from the window frame acts like Cancel, discarding pending axis changes, then
	 * disposes the dialog.
	 */
	public void windowClosing(WindowEvent event)
	{
		if (axis != null)
		{
			axis.cancelPropertyChanges(this);
		}
		dispose();
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	/**
	 * Only the start and end fields carry this listener; it records which one has focus and its
	 * text at that moment.
	 */
	public void focusGained(FocusEvent e)
	{
		Object source = e.getSource();

		if (!(source instanceof JTextField))
			return;

		curTextField = (JTextField)source;
		textOnEnter = curTextField.getText();
	}

	/**
	 * Posts an action event on the field only when its text differs from the text it had on entry,
	 * compared case-insensitively, so "1e1" changed to "1E1" sends nothing. The posted event
	 * reaches actionPerformed only while the action listeners are attached.
	 */
	public void focusLost(FocusEvent e)
	{
		String curText;

		if (curTextField == null)
			return;

		// check to make sure data has changed before posting event.
		// this way, the parent will only get new properties when something
		// actually changes
		if ((curText = curTextField.getText()) != null
				&& !curText.equalsIgnoreCase(textOnEnter))
		{
			curTextField.postActionEvent();
		}

		curTextField = null;
	}
}
