/*
 * Reads one column of a table model, through getTableValue, as strings for the pipe network.
 * getValue and isMissing classify a cell by the same test: null or a MissingValues instance.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

/**
 * String pipe over one TableModel column. Each cell is given by its string form; empty cells are
 * missing.
 */
class StringTableModelConnection extends TableModelConnection implements StringPipe {

    public StringTableModelConnection(Variable var) {
        super(var);
    }

    /**
     * A null cell throws with the blank missing value and a MissingValues cell throws as itself.
     * Any other cell is returned through toString.
     */
    public String getValue(int index) throws MissingValueException {
        Object raw = getTableValue(index);
        if (raw == null || raw instanceof MissingValues) {
            // The default exception is given the cell's own missing value, so a MissingValues cell
            // keeps its kind and a null cell reads as blank.
            MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
            e.setMissingValue(raw == null ? MissingValues._BLANK_ : (MissingValues) raw);
            throw e;
        }
        // A non-string cell is converted with toString, so a Double 1.5 gives "1.5".
        return raw.toString();
    }

    /**
     * Applies getValue's rules without throwing.
     */
    public boolean isMissing(int index) {
        Object raw = getTableValue(index);
        return raw == null || raw instanceof MissingValues;
    }

    public Class getColumnClass() {
        Class columnClass = null;
        // With no table model or a negative variableIndex, the result stays null.
        if (data != null && variableIndex >= 0) {
            columnClass = data.getColumnClass(variableIndex);
        }
        return columnClass;
    }
}
