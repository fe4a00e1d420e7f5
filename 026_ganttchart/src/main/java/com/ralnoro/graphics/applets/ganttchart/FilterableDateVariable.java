/*
 * Pairs a chart Variable with the text DateRangeDialog shows for it; toString returns that text,
 * so both the list display and the dialog's collator sort use it.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;

/**
 * Filterable display date variable
 * 
 */
class FilterableDateVariable {
    private Variable variable;
    private String displayName;

    public FilterableDateVariable(Variable variable, String displayName) {
        this.variable = variable;
        this.displayName = displayName;
    }

    public String toString() {
        return displayName;
    }

    public Variable getVariable() {
        return variable;
    }
}
