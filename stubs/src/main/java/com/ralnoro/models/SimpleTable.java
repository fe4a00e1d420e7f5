// Stand-in for the table model of the maker's models library: a small in-memory table of typed,
// labelled columns. Rows and columns are numbered from 1, as the callers use them.
package com.ralnoro.models;

import java.util.ArrayList;

public class SimpleTable {

    private final ArrayList columnClasses = new ArrayList();
    private final ArrayList columnLabels = new ArrayList();
    private final ArrayList rows = new ArrayList();

    public SimpleTable() {
    }

    /**
     * Inserts a column at the given position (1-based); its cells start empty.
     * The third argument (a default value) fills the new cells of existing rows.
     */
    public void addColumn(int column, Class columnClass, Object defaultValue) {
        int index = Math.max(0, Math.min(column - 1, columnClasses.size()));
        columnClasses.add(index, columnClass == null ? Object.class : columnClass);
        columnLabels.add(index, null);
        for (int i = 0; i < rows.size(); i++) {
            ((ArrayList) rows.get(i)).add(index, defaultValue);
        }
    }

    /** Inserts an empty row at the given position (1-based). */
    public void addRow(int row) {
        int index = Math.max(0, Math.min(row - 1, rows.size()));
        ArrayList cells = new ArrayList();
        for (int i = 0; i < columnClasses.size(); i++) {
            cells.add(null);
        }
        rows.add(index, cells);
    }

    public int getColumnCount() {
        return columnClasses.size();
    }

    public int getRowCount() {
        return rows.size();
    }

    public void setColumnLabel(int column, String label) {
        columnLabels.set(column - 1, label);
    }

    public String getColumnLabel(int column) {
        return (String) columnLabels.get(column - 1);
    }

    public Class getColumnClass(int column) {
        return (Class) columnClasses.get(column - 1);
    }

    /** Sets a cell; rows past the end are added. */
    public void setCell(int row, int column, Object value) {
        while (rows.size() < row) {
            addRow(rows.size() + 1);
        }
        ((ArrayList) rows.get(row - 1)).set(column - 1, value);
    }

    public Object getCell(int row, int column) {
        return ((ArrayList) rows.get(row - 1)).get(column - 1);
    }
}
