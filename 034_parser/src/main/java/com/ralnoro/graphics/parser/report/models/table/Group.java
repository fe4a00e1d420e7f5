package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * All child classes of this class represents that elements which, can be use for grouping the data.
 * 
 */
public abstract class Group extends ViewElement {

	/**
	 * Sets the variable.
	 * 
	 * @param variable the variable to set.
	 */
	public void setVariable(String variable) {
		// Stored as given; no check is made against the table's variables.
		_variable = variable;
	}

	/**
	 * Gets the variable that this Group represents.
	 * 
	 * @return the variable.
	 */
	public String getVariable() {
		return _variable;
	}

	private String _variable;
}
