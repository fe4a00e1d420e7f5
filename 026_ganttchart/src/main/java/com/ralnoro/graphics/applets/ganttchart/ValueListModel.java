/*
 * Combo box model whose entries are the values of one variable, fetched from the where-clause
 * table model each time setVariable is called. The superclass's own item list is cleared and
 * ignored. getSize and getElementAt read a local array instead, and getSize reports no entries
 * until a variable has been set.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;

import javax.swing.DefaultComboBoxModel;

/**
 * {@code ValueListModel} is a combo box model that is responsible for 
 * providing the list of values that are linked to the currently selected
 * variables.
 * @see WhereClauseDialog
 */
class ValueListModel extends DefaultComboBoxModel {

	private Variable variable;
	private WhereClauseTableModel wcDataModel;
	private Object[] valueList;

	/**
	 * Instantiates a new {@code ValueListModel} with the specified
	 * {@code WhereClauseTableModel} as the data model.
	 * @param wcDataModel the data model that holds the values linked to
	 * the selected variables.  
	 */
	public ValueListModel(WhereClauseTableModel wcDataModel) {
		this.wcDataModel = wcDataModel;
	}

	/**
	 * Sets the model's {@code Variable} value to the specified variable.
	 * The behavior at this point is to show corresponding values that
	 * are linked to the newly set variable.
	 * For date-type variables, no values are provided.
	 * @param variable the new variable 
	 * @param isDateType whether the variable holds date-type values
	 */
	public void setVariable(Variable variable, boolean isDateType) {
		this.variable = variable;

		if (!isDateType) {
			// For non-date variables the list is fetched by column name. removeAllElements empties
			// the inherited storage, and fireContentsChanged then makes views read the size and
			// elements again from the new array.
			valueList = wcDataModel.getValueList(variable.getColumnName());
			removeAllElements();
			fireContentsChanged(this, 0, valueList.length);
		} else {
			// Date variables get an empty list, because the date control supplies their values.
			valueList = new Object[0];
		}
	}

	@Override
	public Object getElementAt(final int index) {
		return valueList[index];
	}

	@Override
	public int getSize() {
		if (variable != null)
			return valueList.length;
		else
			return 0;
	}
}
