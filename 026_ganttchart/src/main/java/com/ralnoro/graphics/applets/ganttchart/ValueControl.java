/*
 * Panel that hosts exactly one of two value pickers: a caller-supplied combo box for plain values,
 * or a CalendarComboBox for dates. setDateType swaps the hosted child. getSelectedValue and
 * setValue choose a control by the same flag. Listeners added through addActionListener are
 * attached to both controls, so they hear from whichever one is showing.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.util.componentsui.CalendarComboBox;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * {@code ValueControl} hosts either a {@code JComboBox} or a
 * {@code CalendarComboBox} depending on the selected variable information.
 * @see WhereClauseDialog
 */
class ValueControl extends JPanel {

	private JComboBox valueCombo;
	private CalendarComboBox dateCombo;
	/**
	 * Starts false, matching the constructor, which hosts only the value combo. The getters and
	 * setters consult this flag to pick a control.
	 */
	private boolean isDateType;

	/**
	 * Instantiates a new {@code ValueControl} with the specified
	 * {@code valueCombo} hosted inside.
	 * @param valueCombo the combo box used to provide list of values that are
	 * linked to the currently selected variable
	 * @see ValueListModel
	 */
	public ValueControl(JComboBox valueCombo) {
		this.valueCombo = valueCombo;
		isDateType = false;
		dateCombo = new CalendarComboBox();
		// The date control copies the value combo's preferred size, so swapping the two keeps the
		// panel's preferred size the same.
		dateCombo.setPreferredSize(valueCombo.getPreferredSize());
		add(valueCombo);
	}
	
	/**
	 * Add the specified {@code ActionListener} to both the internal 
	 * {@code JComboBox} and {@code CalendarComboBox}.
	 * @param l the listener object
	 */
	public void addActionListener(ActionListener l) {
		dateCombo.addActionListener(l);
		valueCombo.addActionListener(l);
	}

	/**
	 * Returns the {@code CalendarComboBox} used to display date/datetime info.
	 * @return the {@code CalendarComboBox}.
	 */
	public CalendarComboBox getDateControl() {
		return dateCombo;
	}
	
	/**
	 * Toggle between hosting a date control and a linked list of values
	 * based on whether the selected variable is date-type or not.
	 * @param isDateType a boolean flag indicating whether informaton about
	 * the currently selected variable is date-related or not
	 */
	public void setDateType(boolean isDateType) {
		this.isDateType = isDateType;
		
		if (isDateType) {
			// Removing a child that is absent does nothing, and re-adding one that is present only
			// moves it, so repeated calls with the same flag still leave a single child.
			remove(valueCombo);
			add(dateCombo);
		} else {
			remove(dateCombo);
			add(valueCombo);
		}
		// revalidate lays the panel out again after the swap.
		revalidate();
	}
	
	/**
	 * Returns true if date is currently being hosted, false otherwise.
	 * @return a boolean flag indicating whether or not the date control is
	 * currently hosted.
	 */
	public boolean isDateType() {
		return isDateType;
	}
	
	/**
	 * Returns the selected item in the hosted control.  If the hosted control
	 * is a date type, it will return the selected date.  If it hosts a 
	 * {@code JComboBox} that is linked to the values of selected variable, then
	 * {@code getSelectedItem().toString()} is returned.
	 * @return the selected date or a string representing the selected value
	 * in the hosted control, or null if nothing is selected
	 */
	public Object getSelectedValue() {
		
		if (isDateType)
			return dateCombo.getDate();
		else {
			// The selected item is returned in its string form, not as the item object; with no
			// selection the method falls through to null.
			if (valueCombo.getSelectedItem() != null)
				return valueCombo.getSelectedItem().toString();
		}
		
		return null;
	}
	
	/**
	 * Set the value of the hosted control to the specified value.
	 * @param value a date for the date control, otherwise the item to select
	 * in the value list
	 */
	public void setValue(Object value) {
		// A non-Date value in date mode falls through to the value combo, which is not the hosted
		// control at that time.
		if (isDateType && (value instanceof Date)) {
			dateCombo.setDate((Date)value);
		}
		else
			valueCombo.setSelectedItem(value);
	}
}
