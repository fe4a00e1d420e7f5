package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This governs the panel for the Title tab of the attributes dialog.  It allows the user to choose
 * whether to show titles in the graph, type in titles, and set text options for those titles.
 */
public class TitlePanel extends JPanel implements ActionListener, ItemListener,
		DocumentListener, TabPanelInterface, TitlePropertyInterface {

	private static final long serialVersionUID = 3041905941755319728L;
	protected static int BORDER = 4;
	protected static int GAP = 4;

	// This boolean keeps track of whether textField entries have existing text or not.
	protected boolean[] textExisting;
	protected JCheckBox[] showCheckBox;
	protected JTextField[] textField;
	protected JButton[] textButton;
	protected JPanel[] subPanel;

	protected Vector listeners = new Vector<>();
	protected TextDialog textDialog;
	protected Color GRAYOUT;
	
	protected ResourceBundle rb;

	/**
	 * This constructor instantiates panel and fills it according to the chart's properties.  It
	 * also instantiates the text dialog.
	 * 
	 * @param chart The chart whose properties will be used to fill in the panel's values.
	 * @param parent The parent component over which the text dialog will be centered.
	 */
	public TitlePanel(PropertyInterface chart, JComponent parent) {
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

		addPropertyListener(chart);

		// The arrays must exist before layoutPanel fills them. Index 0 is the title, 1 the
		// subtitle and 2 the footnote.
		this.textExisting = new boolean[3];
		this.showCheckBox = new JCheckBox[3];
		this.textField = new JTextField[3];
		this.textButton = new JButton[3];
		this.subPanel = new JPanel[3];

		setSize(265, 410);
		layoutPanel();
		// Styling runs after layout so that it reaches the components just created.
		updatePanelUI(this);

		textDialog = new TextDialog((Frame) null, parent);
		textDialog.setVerticalJustificationSupported(false);

		// The disabled title color is one step darker than the panel background, for example for a
		// gray background.
		GRAYOUT = getBackground().darker();
	}

	/**
	 * Overrid from JComponent to add/remove listeners and initialize values.
	 * 
	 * @param value The new value for visibility.
	 */
	public void setVisible(boolean value) {
		super.setVisible(value);

		if (value) {
			// Listeners are detached while the fields are filled from the chart, so that the
			// setText and setSelected calls below do not echo back to the chart as edits. Removing
			// them first also keeps each component registered only once when the panel is shown
			// again.
			removeListeners();
			setInitialValues();
			addListeners();
		}
	}

	/**
	 * Updates the L&F of a container's Titled Borders and all nested components.
	 * 
	 * @param comp The container to update.
	 */
	protected void updatePanelUI(JComponent comp) {
		Border b = comp.getBorder();
		if (b != null && b instanceof TitledBorder) {
			((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder) b).setTitleColor(Color.black);
		}

		int count = comp.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = comp.getComponent(i);
			// Only JPanels are descended into. Every other component gets the dialog font and
			// black text, and combo boxes also get a white background.
			if (c instanceof JPanel)
				updatePanelUI((JComponent) c);
			else {
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);

				if (c instanceof JComboBox)
					c.setBackground(Color.white);
			}
		}
	}

	/**
	 * This method lays out the panel and nested panels with their borders, checkboxes, labels, text
	 * fields, and buttons.
	 */
	protected void layoutPanel() {
		setBorder(BorderFactory.createEmptyBorder(BORDER, BORDER, BORDER, BORDER));
		setLayout(new GridBagLayout());

		// Create everything.
		for (int i = 0; i < subPanel.length; i++) {
			textField[i] = new JTextField(30);
			textButton[i] = new JButton(ResourceLoader.getResourceString(rb, "TitlePanel.Text_options.txt", "Text options..."/*NOI18N*/));
		}

		showCheckBox[0] = new JCheckBox(ResourceLoader.getResourceString(rb, "TitlePanel.Show_title.txt", "Show title"/*NOI18N*/));
		subPanel[0] = makeSubPanel(ResourceLoader.getResourceString(rb, "TitlePanel.Title.txt", "Title"/*NOI18N*/), showCheckBox[0], textField[0],
				textButton[0]);
		showCheckBox[1] = new JCheckBox(ResourceLoader.getResourceString(rb, "TitlePanel.Show_subtitle.txt", "Show subtitle"/*NOI18N*/));
		subPanel[1] = makeSubPanel(ResourceLoader.getResourceString(rb, "TitlePanel.Subtitle.txt", "Subtitle"/*NOI18N*/), showCheckBox[1], textField[1],
				textButton[1]);
		showCheckBox[2] = new JCheckBox(ResourceLoader.getResourceString(rb, "TitlePanel.Show_footnote.txt", "Show footnote"/*NOI18N*/));
		subPanel[2] = makeSubPanel(ResourceLoader.getResourceString(rb, "TitlePanel.Footnote.txt", "Footnote"/*NOI18N*/), showCheckBox[2], textField[2],
				textButton[2]);

		// Lay everything out.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		add(subPanel[0], constraints);

		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		add(subPanel[1], constraints);

		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;

		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		add(subPanel[2], constraints);

		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 3;
		// The empty filler row takes all extra vertical space, keeping the three sections packed
		// at the top.
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		add(new JPanel(), constraints);
	}

	/**
	 * Creates an individual GUI block to express information about a graph item: its visibility,
	 * text, and a button for changing to change the text properties.
	 * @param title The name of the graph item.
	 * @param show The checkbox which toggles whether the graph item is visible or not.
	 * @param text The text field for the text of the graph item.
	 * @param textButton The button for accessing the extended text editing dialog.
	 * @return the panel created
	 */
	protected JPanel makeSubPanel(String title, JCheckBox show, JTextField text,
			JButton textButton) {
		// The panel has its title and layout.
		JPanel panel = new JPanel();
		// setEnablePanel recolors this titled border when the whole section is enabled or
		// disabled.
		TitledBorder border = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), title);
		panel.setBorder(border);
		panel.setLayout(new BorderLayout());

		// Inside the title bar: checkbox.
		JPanel sPanel = new JPanel();
		sPanel.setLayout(new BoxLayout(sPanel, BoxLayout.X_AXIS));
		sPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		sPanel.add(show);
		sPanel.add(Box.createHorizontalGlue());

		// Inside the panel center: label and text field.
		JPanel tPanel = new JPanel();
		tPanel.setLayout(new BoxLayout(tPanel, BoxLayout.X_AXIS));
		JLabel tLabel = new JLabel(ResourceLoader.getResourceString(rb, "TitlePanel.Text.txt", "Text:"));
		tPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		tPanel.add(tLabel);
		// The gap between label and field is as wide as the label itself. For example, a 30-pixel
		// label is followed by 30 pixels of space.
		tPanel.add(Box.createRigidArea(new Dimension(tLabel.getPreferredSize().width, 0)));
		// The field sits inside a JPanel so that setEnablePanel and updatePanelUI, which recurse
		// only into JPanels, still reach it.
		JPanel p = new JPanel(new BorderLayout());
		p.add(text, BorderLayout.CENTER);
		tPanel.add(p);
		tPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		// Inside the panel bottom: button flowed right.
		JPanel button = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		button.add(textButton);

		// Populate the panel and return it.
		panel.add(sPanel, BorderLayout.NORTH);
		panel.add(tPanel, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Recursive method which enables or disables a panel and its nested panels.
	 * @param panel The panel to update.
	 * @param all Whether the border title and JCheckBoxes are updated too, or only the other components.
	 * @param enable true to enable, false to disable
	 */
	protected void setEnablePanel(JPanel panel, boolean all, boolean enable) {
		// When updating everything, also recolor the title.
		Border b = panel.getBorder();
		// The title color changes only on a full update. GRAYOUT is set at the end of the
		// constructor, so a full disable must not run before then.
		if (all && b != null && b instanceof TitledBorder) {
			Color c = enable ? Color.black : GRAYOUT;
			((TitledBorder) b).setTitleColor(c);
		}

		// Go through the components in the panel.
		int count = panel.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = panel.getComponent(i);

			// Use recursion to make sure all nested panels are updated.
			if (c instanceof JPanel)
				setEnablePanel((JPanel) c, all, enable);
			// Most panels have checkboxes which manage their own enabling/disabling.
			else if (all || !(c instanceof JCheckBox))
				c.setEnabled(enable);
		}

		// Force components to update.
		panel.repaint();
	}

	/**
	 * Assigns initial values for how these panels look (checked/unchecked and enabled/disabled)
	 * according to the chart's properties.
	 */
	private void setInitialValues() {
		// For an empty list of listeners, gray out the title and components.
		if (listeners.isEmpty())
			setEnablePanel(this, true, false);

		// Set initial values for each checkbox.
		for (int i = 0; i < subPanel.length; i++)
			initSubPanel(i);
	}

	/**
	 * Sets initial values for checkbox/textfield/button manipulation.
	 * @param index 0 is Title, 1 is Subtitle, 2 is Footnote.
	 */
	private void initSubPanel(int index) {
		int j = -1;
		// Index 0, 1 and 2 map to properties 601, 602 and 603. Any other index leaves j at -1.
		if (index == 0)
			j = 601;
		else if (index == 1)
			j = 602;
		else if (index == 2)
			j = 603;

		Object obj = PropertyUtils.getPropertyValue(listeners,j);
		if (obj == null) return;
		PropertyInterface src = null;
		if (obj instanceof PropertyInterface)
			src = (PropertyInterface) obj;
		else
			return;

		// Get the text and place it into the field. If no text was found, set it to null.
		Object value = src.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VALUE);
		if (value != null) {
			textExisting[index] = true;
			// The value is cast to String, so a non-String value throws here. An empty string is
			// replaced by the localized default name.
			if (((String) value).length() > 0)
				textField[index].setText(value.toString());
			else {
				String t = "";
				if (index == 0)
					t = ResourceLoader.getResourceString(rb, "TitlePanel.Title.txt", "Title"/*NOI18N*/);
				if (index == 1)
					t = ResourceLoader.getResourceString(rb, "TitlePanel.Subtitle.txt", "Subtitle"/*NOI18N*/);
				if (index == 2)
					t = ResourceLoader.getResourceString(rb, "TitlePanel.Footnote.txt", "Footnote"/*NOI18N*/);
				textField[index].setText(t);
				// During setVisible the document listeners are detached, so the default name put
				// into the field is pushed to the chart by this explicit call.
				updateTextField(textField[index].getDocument());
			}
		} else {
			// A missing text value clears the field and marks the entry as having no text, so
			// applyChanges later sends anything typed through properties 604 to 606 instead of
			// only 9015.
			textField[index].setText(null);
			textExisting[index] = false;
		}

		// Get the visible state of the title and set the enabled/checked states from it.
		Object vis = src.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);
		// A missing or non-Boolean visibility is treated as hidden: the box is unchecked and the
		// section's contents are disabled.
		if (vis != null && vis instanceof Boolean) {
			boolean b = ((Boolean) vis).booleanValue();
			showCheckBox[index].setSelected(b);
			setEnablePanel(subPanel[index], false, b);
		} else {
			showCheckBox[index].setSelected(false);
			setEnablePanel(subPanel[index], false, false);
		}
	}

	/**
	 * Adds item, action and document listeners to the GUI.
	 */
	private void addListeners() {
		for (int i = 0; i < showCheckBox.length; i++) {
			showCheckBox[i].addItemListener(this);
			textButton[i].addActionListener(this);
			textField[i].getDocument().addDocumentListener(this);
		}
	}

	/**
	 * Removes item, action and document listeners from the GUI.
	 */
	private void removeListeners() {
		for (int i = 0; i < showCheckBox.length; i++) {
			showCheckBox[i].removeItemListener(this);
			textButton[i].removeActionListener(this);
			textField[i].getDocument().removeDocumentListener(this);
		}
	}

	/**
	 * Overriding from ActionListener.  Called when one of the text option buttons is pressed.
	 * @param evt The event to dispatch.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		Object object = null;
		// A source that is not one of the three buttons leaves object null, and the event is
		// ignored.
		if (source == textButton[0])
			object = PropertyUtils.getPropertyValue(listeners,TitlePropertyInterface.TITLE);
		else if (source == textButton[1])
			object = PropertyUtils.getPropertyValue(listeners,TitlePropertyInterface.SUBTITLE);
		else if (source == textButton[2])
			object = PropertyUtils.getPropertyValue(listeners,TitlePropertyInterface.FOOTNOTE);

		if (object == null) return;
		if (object instanceof PropertyInterface)
			textDialog.showDialog((PropertyInterface) object, ResourceLoader.getResourceString(rb, "TitlePanel.Text_options_title.txt", "Text options"/*NOI18N*/));
		else
			return;
	}

	/**
	 * Overriding from ItemListener.  Called when a JCheckBox's state is changed.  This method
	 * de/activates the pertinent panel, depending on the JCheckBox state.  It also sends a request
	 * to the appropriate chart's title object to be set visible true/false, depending on the
	 * checkbox's state.
	 * @param evt The event to dispatch.
	 */
	public void itemStateChanged(ItemEvent evt) {
		// Create the state and source of the event.
		Object source = evt.getSource();
		boolean on = evt.getStateChange() == ItemEvent.SELECTED;

		// The loop stops at the first checkbox matching the event source.
		for (int i = 0; i < showCheckBox.length; i++) {
			int j = -1;
			if (i == 0)
				j = 601;
			else if (i == 1)
				j = 602;
			else if (i == 2)
				j = 603;

			Object prop = PropertyUtils.getPropertyValue(listeners,j);
			if (prop == null) return;
			PropertyInterface txt = null;
			if (prop instanceof PropertyInterface)
				txt = (PropertyInterface) prop;
			else
				return;
			// If the source for this event matches an existing JCheckBox, activate its panel.
			if (source == showCheckBox[i]) {
				// Only the contents of the section are toggled. The checkbox itself stays enabled.
				setEnablePanel(subPanel[i], false, on);

				// Set the title object's visible property to the same as the checkbox's state.
				txt.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VISIBLE, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_VISIBLE, this,
						new Boolean(on)));

				// If the text didn't exist before and the checkbox is checked, update the title's
				// text options button.
				if (textExisting[i] == false && on) {
					if (i == 0)
						j = 601;
					if (i == 1)
						j = 602;
					if (i == 2)
						j = 603;
					Object object = PropertyUtils.getPropertyValue(listeners,j);
					// Text options stay disabled unless the property object for this entry is a
					// Text.
					if (!(object instanceof Text))
						textButton[i].setEnabled(false);

					// If the textfield is empty when the checkbox is activated, put some text in
					// and select it, then focus the textfield.
					if (textField[i].getText().length() == 0) {
						// An empty field gets the localized default name, selected so that typing
						// replaces it. This setText fires the document listener, which passes the
						// name on to the chart.
						String t = "";
						if (i == 0)
							t = ResourceLoader.getResourceString(rb, "TitlePanel.Title.txt", "Title"/*NOI18N*/);
						if (i == 1)
							t = ResourceLoader.getResourceString(rb, "TitlePanel.Subtitle.txt", "Subtitle"/*NOI18N*/);
						if (i == 2)
							t = ResourceLoader.getResourceString(rb, "TitlePanel.Footnote.txt", "Footnote"/*NOI18N*/);
						textField[i].setText(t);
						textField[i].selectAll();
						textField[i].requestFocus();
					}
				}
				break;
			}
		}
	}

	/**
	 * Captures an event from a text field.  This replaces the text immediately.
	 */
	public void insertUpdate(DocumentEvent evt) {
		// insertUpdate, removeUpdate and changedUpdate all forward here, so any edit is sent at
		// once.
		updateTextField(evt.getDocument());
	}

	/**
	 * Captures an event from a text field.  This replaces the text immediately.
	 */
	public void removeUpdate(DocumentEvent evt) {
		updateTextField(evt.getDocument());
	}

	/**
	 * Captures an event from a text field.  This replaces the text immediately.
	 */
	public void changedUpdate(DocumentEvent evt) {
		updateTextField(evt.getDocument());
	}

	/**
	 * Called to actually update the content in the charts if the text is not empty.
	 * @param document
	 */
	protected void updateTextField(Document document) {
		// The document argument is not consulted. Every change rewrites the text of all three
		// entries, and an empty field is never sent, so clearing a field leaves the chart's
		// previous text in place.
		for (int i = 0; i < textField.length; i++) {
			int j = -1;
			if (i == 0)
				j = 601;
			else if (i == 1)
				j = 602;
			else if (i == 2)
				j = 603;

			Object obj = PropertyUtils.getPropertyValue(listeners,j);
			if (obj == null) return;
			PropertyInterface txt = null;
			if (obj instanceof PropertyInterface)
				txt = (PropertyInterface) obj;
			else
				return;
			// If the text field is not empty, tell the corresponding Title object to change its text
			// to reflect what has been typed in the text field.
			if (textField[i].getText().length() > 0)
				txt.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VALUE, new PropertyEvent(TextPropertyInterface.TEXT_PROPERTY_VALUE, this,
						textField[i].getText()));
		}
	}

	/**
	 * Method for canceling changes to the charts.
	 */
	public boolean cancelChanges() {
		if (listeners != null && !listeners.isEmpty()) {
			for (int i = 0; i < listeners.size(); i++) {
				// The cast holds because addPropertyListener accepts only PropertyInterface
				// values.
				PropertyInterface chart = (PropertyInterface) listeners.elementAt(i);
				// The chart's own changes are cancelled first, then those of its objects 601, 602
				// and 603. The panel is then refilled from the restored values.
				chart.cancelPropertyChanges();

				Object obj = chart.getPropertyValue(TitlePropertyInterface.TITLE);
				if (obj != null && obj instanceof PropertyInterface)
					 ((PropertyInterface) obj).cancelPropertyChanges();
				obj = chart.getPropertyValue(TitlePropertyInterface.SUBTITLE);
				if (obj != null && obj instanceof PropertyInterface)
					 ((PropertyInterface) obj).cancelPropertyChanges();
				obj = chart.getPropertyValue(TitlePropertyInterface.FOOTNOTE);
				if (obj != null && obj instanceof PropertyInterface)
					((PropertyInterface) obj).cancelPropertyChanges();
			}
			setInitialValues();
		} else {
			// Returns false only when no chart is attached.
			return false;
		}
		return true;
	}

	/**
	 * Applies changes made on the GUI to the charts.
	 */
	public boolean applyChanges() {
		for (int i = 0; i < subPanel.length; i++) {
			// Only entries marked as having no text are sent here. Blank or whitespace-only input
			// is skipped, and each sent entry is marked so later applies do not send it again.
			if (textExisting[i] == false) {
				String str = textField[i].getText();
				if (str == null || str.trim().equals("")) continue;
				if (i == 0)
					PropertyUtils.setPropertyValue(listeners,TitlePropertyInterface.ADD_TITLE,
							new PropertyEvent(TitlePropertyInterface.ADD_TITLE, this, str));
				else if (i == 1)
					PropertyUtils.setPropertyValue(listeners,TitlePropertyInterface.ADD_SUBTITLE,
							new PropertyEvent(TitlePropertyInterface.ADD_SUBTITLE, this, str));
				else
					PropertyUtils.setPropertyValue(listeners,TitlePropertyInterface.ADD_FOOTNOTE,
							new PropertyEvent(TitlePropertyInterface.ADD_FOOTNOTE, this, str));
				textExisting[i] = true;
			}
		}

		// Pending changes are committed on objects 601, 602 and 603 found among the listeners. The
		// method always reports success.
		Object object = PropertyUtils.getPropertyValue(listeners,TitlePropertyInterface.TITLE);
		if (object != null && object instanceof PropertyInterface)
			((PropertyInterface) object).applyPropertyChanges();

		object = PropertyUtils.getPropertyValue(listeners,TitlePropertyInterface.SUBTITLE);
		if (object != null && object instanceof PropertyInterface)
			((PropertyInterface) object).applyPropertyChanges();

		object = PropertyUtils.getPropertyValue(listeners,TitlePropertyInterface.FOOTNOTE);
		if (object != null && object instanceof PropertyInterface)
			((PropertyInterface) object).applyPropertyChanges();

		return true;
	}

	/**
	 * Used to add a listener to this panel for purposes of passing on changes to the listener.
	 * @param prop The listener to add.
	 * @return false if the listener is not added
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		// Null and already-registered listeners are rejected, so each chart is notified only once.
		if (prop != null && (listeners == null || !listeners.contains(prop))) {
			listeners.addElement(prop);

			return true;
		}

		return false;
	}

	/**
	 * Used to remove a listener from this panel.
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		if (prop != null && listeners != null && listeners.contains(prop)) {
			// The result of Vector.remove is returned as the outcome.
			return listeners.remove(prop);
		}

		return false;
	}
}
