/*
 * Builds a Swing settings panel for pie charts and keeps it in step with one or more property
 * sources held in the listeners vector. The constructor registers the source, builds the controls,
 * hooks them to this panel and then loads their state with initFromSource. Each control change
 * writes one pie property at once through PropertyUtils. Combo items are localized strings, and
 * getPos, getPosItem and getLabelScheme map them to stored keys. initFromSource runs again
 * whenever the panel is shown or changes are cancelled.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PiePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PiePanel extends JPanel implements TabPanelInterface, ActionListener, ChangeListener
{
	private static final long serialVersionUID			= -7637744872062751567L;
	/**
	 * Property sources this panel reads from and writes to; every get and set goes through
	 * PropertyUtils with this whole vector.
	 */
	Vector listeners = new Vector();
	/**
	 * Text options dialog opened by the font button; it is tied to the first source when that
	 * source is a JComponent.
	 */
	TextDialog textDialog = null;
	JComboBox nameCombo=null;
	JComboBox dataCombo=null;
	JComboBox percentCombo=null;
	JComboBox labelSchemeCombo=null;
	JButton fontButton=null;
	JCheckBox outlineCheck = null;
	JCheckBox otherCheck = null;
	JSpinner otherPercentSpin = null;
	JSpinner otherMaxSlicesSpin = null;
	JComboBox thicknessCombo=null;
	JCheckBox groupLabelsCheck=null;
	JRadioButton bPercent=null, bMaxSlices=null;
	JLabel percentage=null, maxSlices=null;
	JTextField otherLabelText=null;
	JLabel otherLabel=null, labelScheme=null;
	protected JColorChooser colorChooser;
	ResourceBundle rb				= ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	/**
	 * Localized texts shown as combo items; the handlers compare the selected item against these
	 * same strings, so display and matching share one value.
	 */
	String NONE=ResourceLoader.getResourceString(rb, "PiePanel.None.txt", "None");
	String INSIDE=ResourceLoader.getResourceString(rb, "PiePanel.Inside.txt", "Inside");
	String OUTSIDE=ResourceLoader.getResourceString(rb, "PiePanel.Outside.txt", "Outside");
	String ARROW=ResourceLoader.getResourceString(rb, "PiePanel.Arrow.txt", "Arrow");
	String DEFAULT=ResourceLoader.getResourceString(rb, "PiePanel.Label_Scheme_Default.txt", "Default");
	String RADIAL=ResourceLoader.getResourceString(rb, "PiePanel.Label_Scheme_Radial.txt", "Radial");
	String MARGIN=ResourceLoader.getResourceString(rb, "PiePanel.Label_Scheme_Margin.txt", "Margin");

	/**
	 * The source is registered before initGUI because initGUI calls isGroupedPie, which reads from
	 * listeners; with an empty vector, Outside and Arrow would always be offered.
	 */
	public PiePanel(PropertyInterface pie)
	{
		addPropertyListener(pie);
		JComponent component = null;
		if(pie instanceof JComponent)
			component = (JComponent)pie;
		textDialog = new TextDialog((Frame)null, component);


		// Listeners are attached only after the controls exist and are filled, so building the
		// combos does not write any property.
		initGUI();

		nameCombo.addActionListener(this);
		dataCombo.addActionListener(this);
		percentCombo.addActionListener(this);
		labelSchemeCombo.addActionListener(this);
		fontButton.addActionListener(this);
		outlineCheck.addActionListener(this);
		otherCheck.addActionListener(this);
		bPercent.addActionListener(this);
		bMaxSlices.addActionListener(this);
		otherPercentSpin.addChangeListener(this);
		otherMaxSlicesSpin.addChangeListener(this);
		otherLabelText.addActionListener(this);
		thicknessCombo.addActionListener(this);
		groupLabelsCheck.addActionListener(this);

		// Loads the current property values into the controls once all handlers are in place.
		initFromSource();
	}

	/**
	 * Returns an empty panel of the given preferred size, used to indent or pad rows.
	 */
	private JPanel getSpacer(int w, int h)
	{
		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(w, h));
		return spacer;
	}

	/**
	 * Adds thirteen row panels to a fifteen-row, one-column grid, so the last two cells stay empty
	 * and every row gets the same height.
	 */
	private void initGUI()
	{
		setLayout(new GridLayout(15, 1));

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Segment_labels.txt", "Segment labels"));
		label.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(label);
		JSeparator sep = new JSeparator();
		sep.setPreferredSize(new Dimension(150, 2));
		panel.add(sep);
		add(panel);

		JLabel name = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Name.txt", "Name"));
		name.setFont(TabbedPropertiesDialog.dialogFont);
		JLabel data = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Data.txt", "Data"));
		data.setFont(TabbedPropertiesDialog.dialogFont);
		JLabel percent = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Percent.txt", "Percent"));
		percent.setFont(TabbedPropertiesDialog.dialogFont);
		// Name and data labels take the width of the Percent label so the three position combos
		// line up.
		name.setPreferredSize(percent.getPreferredSize());
		data.setPreferredSize(percent.getPreferredSize());
		labelScheme = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.LabelScheme.txt", "Label Scheme"));

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 5));
		panel.add(name);
		nameCombo = new JComboBox();
		nameCombo.setFont(TabbedPropertiesDialog.dialogFont);
		nameCombo.setBackground(Color.white);
		nameCombo.addItem(NONE);
		nameCombo.addItem(INSIDE);
		// Grouped pies offer only None and Inside; updatePositionComboBox adds or removes the
		// other two later if the grouping changes.
		if(!isGroupedPie())
		{
			nameCombo.addItem(OUTSIDE);
			nameCombo.addItem(ARROW);
		}
		// One size shared by all combos and the font button: 1.75 times the name combo's width
		// after its items are added, 18 pixels high; for example 80 wide gives 140.
		Dimension comboDim = new Dimension( (int)(nameCombo.getPreferredSize().width*1.75), 18);
		nameCombo.setPreferredSize(comboDim);
		panel.add(nameCombo);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 5));
		panel.add(data);
		dataCombo = new JComboBox();
		dataCombo.setFont(TabbedPropertiesDialog.dialogFont);
		dataCombo.setBackground(Color.white);
		dataCombo.addItem(NONE);
		dataCombo.addItem(INSIDE);
		if(!isGroupedPie())
		{
			dataCombo.addItem(OUTSIDE);
			dataCombo.addItem(ARROW);
		}
		dataCombo.setPreferredSize(comboDim);
		panel.add(dataCombo);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 5));
		panel.add(percent);
		percentCombo = new JComboBox();
		percentCombo.setFont(TabbedPropertiesDialog.dialogFont);
		percentCombo.setBackground(Color.white);
		percentCombo.addItem(NONE);
		percentCombo.addItem(INSIDE);
		if(!isGroupedPie())
		{
			percentCombo.addItem(OUTSIDE);
			percentCombo.addItem(ARROW);
		}
		percentCombo.setPreferredSize(comboDim);
		panel.add(percentCombo);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 25));
		JPanel temp = new JPanel();
		temp.setPreferredSize(percent.getPreferredSize());
		panel.add(temp);
		fontButton = new JButton(ResourceLoader.getResourceString(rb, "PiePanel.Text_options.txt", "Text options"));
		fontButton.setFont(TabbedPropertiesDialog.dialogFont);
		fontButton.setPreferredSize(comboDim);
		panel.add(fontButton);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 25));
		panel.add(labelScheme);
		labelSchemeCombo = new JComboBox();
		labelSchemeCombo.setFont(TabbedPropertiesDialog.dialogFont);
		labelSchemeCombo.setBackground(Color.white);
		labelSchemeCombo.addItem(DEFAULT);
		labelSchemeCombo.addItem(RADIAL);
		labelSchemeCombo.addItem(MARGIN);
		labelSchemeCombo.setPreferredSize(comboDim);
		panel.add(labelSchemeCombo);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(5, 10));
		outlineCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "PiePanel.Outline.txt", "Outline"));
		outlineCheck.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(outlineCheck);
		sep = new JSeparator();
		sep.setPreferredSize(new Dimension(175, 2));
		panel.add(sep);
		add(panel);

		JLabel thick = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Thickness.txt", "Thickness"));
		thick.setFont(TabbedPropertiesDialog.dialogFont);
		JLabel color = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Color.txt", "Color"));
		color.setFont(TabbedPropertiesDialog.dialogFont);
		thick.setPreferredSize(percent.getPreferredSize());

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 15));
		panel.add(thick);
		thicknessCombo = new JComboBox();
		thicknessCombo.setFont(TabbedPropertiesDialog.dialogFont);
		thicknessCombo.setBackground(Color.white);
		// Item i sits at index i-1, so thickness is read back as index+1 and stored as value-1.
		for(int i=1;i<=10;i++)
			thicknessCombo.addItem(i + ResourceLoader.getResourceString(rb, "PiePanel.pt.txt", "pt."));
		thicknessCombo.setPreferredSize(comboDim);
		panel.add(thicknessCombo);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(5, 10));
		otherCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "PiePanel.Other_Enabled.txt", "Other Enabled"));
		otherCheck.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(otherCheck);
		sep = new JSeparator();
		sep.setPreferredSize(new Dimension(140, 2));
		panel.add(sep);
		add(panel);

		ButtonGroup otherButtonGroup = new ButtonGroup();
		bPercent = new JRadioButton();
		bMaxSlices = new JRadioButton();
		otherButtonGroup.add(bPercent);
		otherButtonGroup.add(bMaxSlices);
		percentage = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Percentage.txt", "Percentage"));
		percentage.setFont(TabbedPropertiesDialog.dialogFont);
		maxSlices = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.MaxSlices.txt", "Maximum Slices"));
		maxSlices.setFont(TabbedPropertiesDialog.dialogFont);
		percentage.setPreferredSize(percent.getPreferredSize());

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 5));
		panel.add(bPercent);
		panel.add(percentage);
		otherPercentSpin = new JSpinner();
		// Fraction from 0 to 1 in steps of 0.01, starting at 0.04; the percent pattern shows 0.04
		// as 4%.
		SpinnerNumberModel opsm = new SpinnerNumberModel(0.04, 0.0, 1.0, .01);
		otherPercentSpin.setFont(TabbedPropertiesDialog.dialogFont);
		otherPercentSpin.setModel(opsm);
		otherPercentSpin.setEditor(new JSpinner.NumberEditor(otherPercentSpin, "###.##%"));
		panel.add(otherPercentSpin);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 5));
		panel.add(bMaxSlices);
		panel.add(maxSlices);
		otherMaxSlicesSpin = new JSpinner();
		// Whole number of slices from 0 to 200, starting at 10.
		SpinnerNumberModel omsm = new SpinnerNumberModel(10, 0, 200, 1);
		otherMaxSlicesSpin.setFont(TabbedPropertiesDialog.dialogFont);
		otherMaxSlicesSpin.setModel(omsm);
		panel.add(otherMaxSlicesSpin);
		add(panel);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(25, 5));
		otherLabel = new JLabel(ResourceLoader.getResourceString(rb, "PiePanel.Label.txt", "Label"));
		panel.add(otherLabel);
		panel.add(getSpacer(25, 5));
		otherLabelText = new JTextField(15);
		otherLabelText.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(otherLabelText);
		add(panel);


		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(getSpacer(5, 10));
		groupLabelsCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "PiePanel.Show_Group_Labels.txt", "Show Group Labels"));
		groupLabelsCheck.setFont(TabbedPropertiesDialog.dialogFont);
		panel.add(groupLabelsCheck);
		add(panel);
	}

	/**
	 * Writes only the Other label text, which otherwise reaches the sources only when Enter fires
	 * its action; all other controls write at once. Always returns false.
	 */
	public boolean applyChanges()
	{
		PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_LABEL, otherLabelText.getText());
		return false;
	}

	/**
	 * Lets the sources undo their changes, reloads the controls, then sets fixed label positions.
	 * Since initFromSource has hooked the position combos again, these selections go through
	 * actionPerformed and are written to the sources.
	 */
	public boolean cancelChanges()
	{
		PropertyUtils.cancelChanges(listeners);
		initFromSource();

		//if grouped, set explicitly
		if(isGroupedPie())
		{
			nameCombo.setSelectedItem(NONE);
			dataCombo.setSelectedItem(NONE);
			percentCombo.setSelectedItem(NONE);
		}
		else
		{
			nameCombo.setSelectedItem(OUTSIDE);
			dataCombo.setSelectedItem(ARROW);
			percentCombo.setSelectedItem(NONE);
		}
		return false;
	}

	/**
	 * Adds a source once; returns true if it is added or already present, false for null.
	 */
	public boolean addPropertyListener(PropertyInterface prop)
	{
		if(prop!=null && listeners!=null)
		{
			if(listeners.contains(prop))
				return true;
			listeners.addElement(prop);
			return true;
		}
		return false;
	}
	/**
	 * Returns false for null or an unknown source, otherwise the result of removing it from the
	 * vector.
	 */
	public boolean removePropertyListener(PropertyInterface prop)
	{
		if(prop != null && listeners != null && listeners.contains(prop))
		{
			return listeners.remove(prop);
		}
		return false;
	}
	/**
	 * Spinner edits are written at once; the casts match the Double and Integer number models
	 * built in initGUI.
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object source= e.getSource();
		if(source == otherPercentSpin)
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_PCT, (Double)otherPercentSpin.getValue());
		else if(source == otherMaxSlicesSpin)
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_NUM, (Integer)otherMaxSlicesSpin.getValue());
	}
	/**
	 * Dispatches on the control that fired, writing the matching property to all sources.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if(source == nameCombo)
		{
			// Stores the locale-neutral key from getPos, not the displayed text, then rechecks
			// whether the label scheme applies.
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_NAME_LABEL_POSITION, getPos(nameCombo.getSelectedItem().toString()));
			setLabelSchemeCombo();
		}
		else if(source == dataCombo)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_DATA_LABEL_POSITION, getPos(dataCombo.getSelectedItem().toString()));
			setLabelSchemeCombo();
		}
		else if(source == percentCombo)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_PERCENT_LABEL_POSITION, getPos(percentCombo.getSelectedItem().toString()));
			setLabelSchemeCombo();
		}
		else if(source == labelSchemeCombo)
		{
			// Stores the scheme as a number from 0 to 2, or -1 if the text matches none.
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_LABEL_SCHEME, new Integer(getLabelScheme(labelSchemeCombo.getSelectedItem().toString())));
		}
		else if(source == fontButton)
		{
			// The dialog opens only when the labels property is itself a PropertyInterface, which
			// the dialog then edits.
			Object object = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_LABELS);
			if(object != null && object instanceof PropertyInterface)
				textDialog.showDialog((PropertyInterface)object, ResourceLoader.getResourceString(rb, "PiePanel.Pie_Label_Text_Options.txt", "Pie Label Text Options"));
		}
		else if(source == outlineCheck)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OUTLINE_VISIBLE, new Boolean( outlineCheck.isSelected()));
			// Thickness can be picked only while the outline is shown; this is the only place its
			// enabled state is set.
			thicknessCombo.setEnabled(outlineCheck.isSelected());
		}
		else if(source == thicknessCombo)
		{
			// Index 0 is 1 pt, so index 4 stores thickness 5.
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OUTLINE_THICKNESS, new Integer(thicknessCombo.getSelectedIndex() + 1));
		}
		else if(source == otherCheck)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_VISIBLE, new Boolean(otherCheck.isSelected()));
			enableOtherBlock();
		}
		else if(source == bPercent)
		{
			// Writes the mode and the spinner's current value together, so the sources hold a
			// threshold that matches the chosen mode.
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE, new Integer(PiePropertyInterface.PERCENT));
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_PCT, (Double)otherPercentSpin.getValue());
			otherPercentSpin.setEnabled(true);
			otherMaxSlicesSpin.setEnabled(false);
		}
		else if(source == bMaxSlices)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE, new Integer(PiePropertyInterface.MAX_SLICES));
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_NUM, (Integer)otherMaxSlicesSpin.getValue());
			otherPercentSpin.setEnabled(false);
			otherMaxSlicesSpin.setEnabled(true);
		}
		else if(source == otherLabelText)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_LABEL, otherLabelText.getText());
		}
		else if(source == groupLabelsCheck)
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_DRAW_GROUP_LABELS, new Boolean(groupLabelsCheck.isSelected()));
		}
	}
	/**
     * Pops up a color chooser dialog for choosing a color.
     */
    protected Color showColorChooserDialog(String title, Color initialColor) 
	{

       if(colorChooser == null) 
	   {
           colorChooser = new JColorChooser();
           if(colorChooser == null) return null;
       }
	   // JColorChooser.showDialog builds its own modal dialog and returns the chosen color, or
	   // null if the user cancels.
	   return JColorChooser.showDialog(this, title, initialColor);
    }
	/**
	 * Enables the Other controls to match the checkbox, selects the radio button from the stored
	 * threshold type, and enables only the spinner of that mode.
	 */
	private void enableOtherBlock()
	{
		bPercent.setEnabled(otherCheck.isSelected());
		bMaxSlices.setEnabled(otherCheck.isSelected());
		percentage.setEnabled(otherCheck.isSelected());
		maxSlices.setEnabled(otherCheck.isSelected());
		otherLabel.setEnabled(otherCheck.isSelected());
		otherLabelText.setEnabled(otherCheck.isSelected());
		// With no stored type, the radio selection is left as it is; if neither button is
		// selected, both spinners stay disabled below.
		Object mode = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE);
		if(mode != null && ((Integer)mode).intValue()==PiePropertyInterface.PERCENT)
			bPercent.setSelected(true);
		else if(mode != null)
			bMaxSlices.setSelected(true);
		// Both spinners are disabled first so that only the active mode's spinner is switched back
		// on, and neither is while Other is off.
		otherPercentSpin.setEnabled(false);
		otherMaxSlicesSpin.setEnabled(false);
		if(otherCheck.isSelected() && bPercent.isSelected())
		{
			// Writes back the mode shown by the selected radio button.
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE, new Integer(PiePropertyInterface.PERCENT));
			bPercent.setEnabled(true);
			percentage.setEnabled(true);
			otherPercentSpin.setEnabled(true);
		}
		if(otherCheck.isSelected() && bMaxSlices.isSelected())
		{
			PropertyUtils.setPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE, new Integer(PiePropertyInterface.MAX_SLICES));
			maxSlices.setEnabled(true);
			bMaxSlices.setEnabled(true);
			otherMaxSlicesSpin.setEnabled(true);
		}
	}
	/**
	 * Maps a displayed position to its fixed English key, whatever the locale; returns null if
	 * nothing matches.
	 */
	private String getPos(String pos)
	{
		if(pos.equalsIgnoreCase(NONE))
			return "None";
		if(pos.equalsIgnoreCase(INSIDE))
			return "Inside";
		if(pos.equalsIgnoreCase(OUTSIDE))
			return "Outside";
		if(pos.equalsIgnoreCase(ARROW))
			return "Arrow";
		return null;
	}

	/**
	 * Turns a stored position key into its localized combo item. Other text is returned as is.
	 */
	private String getPosItem(String pos)
	{
		if("None".equalsIgnoreCase(pos))
			return NONE;
		if("Inside".equalsIgnoreCase(pos))
			return INSIDE;
		if("Outside".equalsIgnoreCase(pos))
			return OUTSIDE;
		if("Arrow".equalsIgnoreCase(pos))
			return ARROW;
		return pos;
	}

	/**
	 * Values follow the combo item order, so the result equals the item index that initFromSource
	 * selects; -1 when nothing matches.
	 */
	private int getLabelScheme(String scheme)
	{
		if(scheme.equalsIgnoreCase(DEFAULT))
			return 0;
		if(scheme.equalsIgnoreCase(RADIAL))
			return 1;
		if(scheme.equalsIgnoreCase(MARGIN))
			return 2;
		return -1;
	}


	/**
	 * Brings a position combo's items in line with the current grouping before values are loaded.
	 */
	private void updatePositionComboBox(JComboBox combo)
	{
		if(!isGroupedPie())
		{
			// Two items means only None and Inside are present, so Outside and Arrow are appended
			// in their usual order.
			if(combo.getItemCount()==2)
			{
				combo.addItem(OUTSIDE);
				combo.addItem(ARROW);
			}
		}
		else
		{
			// Before Outside and Arrow are removed, a selection on either is moved to None, so the
			// combo keeps a known item selected.
			if(OUTSIDE.equals(combo.getSelectedItem()) ||
			   ARROW.equals(combo.getSelectedItem()))
			{
				combo.setSelectedItem(NONE);
			}
			combo.removeItem(OUTSIDE);
			combo.removeItem(ARROW);
		}
	}

	/**
	 * Copies each property into its control; a missing value or one of the wrong type leaves that
	 * control as it is.
	 */
	private void initFromSource()
	{
		// The position combos are unhooked while loading, since selecting an item fires
		// actionPerformed, which would write the value straight back to the sources.
		nameCombo.removeActionListener(this);
		dataCombo.removeActionListener(this);
		percentCombo.removeActionListener(this);

		updatePositionComboBox(nameCombo);
		updatePositionComboBox(dataCombo);
		updatePositionComboBox(percentCombo);

		Object o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_NAME_LABEL_POSITION);
		if(o != null && o instanceof String)
			nameCombo.setSelectedItem(getPosItem((String) o));
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_DATA_LABEL_POSITION);
		if(o != null && o instanceof String)
			dataCombo.setSelectedItem(getPosItem((String) o));
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_PERCENT_LABEL_POSITION);
		if(o != null && o instanceof String)
			percentCombo.setSelectedItem(getPosItem((String) o));
		// Runs after all three positions are set, because its result depends on each of them.
		setLabelSchemeCombo();
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_LABEL_SCHEME);
		if(o != null && o instanceof Number)
			labelSchemeCombo.setSelectedIndex(((Number)o).intValue());
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OUTLINE_VISIBLE);
		if(o != null && o instanceof Boolean)
			outlineCheck.setSelected(((Boolean)o).booleanValue());
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OUTLINE_THICKNESS);
		// Stored thickness 3 selects index 2, the 3 pt. item.
		if(o != null && o instanceof Number)
			thicknessCombo.setSelectedIndex( ((Number)o).intValue() - 1);
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_VISIBLE);
		if(o != null && o instanceof Boolean)
		{
			boolean ov = ((Boolean)o).booleanValue();
			otherCheck.setSelected(ov);
			// Called only when the visibility flag is a Boolean; otherwise the Other block keeps
			// its current enabled state.
			enableOtherBlock();
		}
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_TYPE);
		if(o != null && o instanceof Integer)
		{
			int type = ((Integer)o).intValue();
			// Type 0 selects Percentage; any other integer selects Maximum Slices.
			if(type==0)
				bPercent.setSelected(true);
			else
				bMaxSlices.setSelected(true);
		}
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_PCT);
		if(o != null && o instanceof Double)
			otherPercentSpin.setValue(o);
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_THRESHOLD_NUM);
		if(o != null && o instanceof Integer)
			otherMaxSlicesSpin.setValue(o);
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_OTHER_LABEL);
		if(o != null && o instanceof String)
		{
			otherLabelText.setText((String)o);
		}
		o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_DRAW_GROUP_LABELS);
		// The group label checkbox can be used only when the property exists and the pie is
		// grouped; in all other cases it is disabled and its check state is left alone.
		if(o==null)
		{
			groupLabelsCheck.setEnabled(false);
		}
		else if(isGroupedPie())
		{
			groupLabelsCheck.setEnabled(true);
			if(o instanceof Boolean)
				groupLabelsCheck.setSelected(((Boolean)o).booleanValue());
		}
		else
		{
			groupLabelsCheck.setEnabled(false);
		}

		// Hooks the position combos again, so later selections by the user are written through.
		nameCombo.addActionListener(this);
		dataCombo.addActionListener(this);
		percentCombo.addActionListener(this);


	}

	/**
	 * True only when the grouped pie property is a Boolean set to true; null or any other type
	 * counts as not grouped.
	 */
	private boolean isGroupedPie()
	{
		Object o = PropertyUtils.getPropertyValue(listeners, PiePropertyInterface.PIE_GROUPED_PIE);
		if(o != null & o instanceof Boolean)
		{
			if(((Boolean)o).booleanValue())
				if(o instanceof Boolean)
				{
					return((Boolean)o ).booleanValue();
				}
		}
		return false;
	}

	/**
	 * Reloads from the sources each time the panel is shown, so changes made elsewhere appear
	 * before the panel becomes visible.
	 */
	public void setVisible(boolean aFlag)
	{
		if (aFlag)
		{
			initFromSource();
		}
		super.setVisible(aFlag);
	}

	/**
	 * The scheme combo and its label are enabled only when at least one of the three positions is
	 * Outside. For example name Inside, data Arrow, percent None disables it, while changing
	 * percent to Outside enables it; Arrow alone does not count.
	 */
	private void setLabelSchemeCombo()
	{
		if(!nameCombo.getSelectedItem().equals(OUTSIDE) && !dataCombo.getSelectedItem().equals(OUTSIDE) && !percentCombo.getSelectedItem().equals(OUTSIDE))
		{
			labelSchemeCombo.setEnabled(false);
			labelScheme.setEnabled(false);
		}
		else
		{
			labelSchemeCombo.setEnabled(true);
			labelScheme.setEnabled(true);
		}
	}
}
