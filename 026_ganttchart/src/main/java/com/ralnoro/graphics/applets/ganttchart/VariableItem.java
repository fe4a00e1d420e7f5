/*
 * Combo box entry that wraps a Variable and displays its label. VAR_NONE wraps null and displays a
 * localized "none" text.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;

class VariableItem {
	private Variable variable;
	private static final String NONE = com.ralnoro.graphics.util.componentsui.ganttchart.RB.getStringResource("WhereClauseDialog.", "variable.none.label.txt");

	/**
	 * getVariable() returns null for this entry, which marks the "no variable" choice.
	 */
	public static final VariableItem VAR_NONE = new VariableItem(null);

	public VariableItem(Variable variable) {
		this.variable = variable;
	}

	@Override
	public String toString() {
		if (variable != null)
			return variable.getLabel();
		else
			return NONE;
	}

	public Variable getVariable() {
		return variable;
	}
}
