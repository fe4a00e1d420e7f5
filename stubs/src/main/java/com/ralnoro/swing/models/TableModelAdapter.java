// Stand-in for the maker's Swing table adapter: shows a SimpleTable as a javax.swing TableModel
// (0-based rows and columns, column names are the labels).
package com.ralnoro.swing.models;

import com.ralnoro.models.SimpleTable;

import javax.swing.table.AbstractTableModel;

public class TableModelAdapter extends AbstractTableModel {

    private final SimpleTable table;
    private boolean formattedDataUsed = true;

    public TableModelAdapter(SimpleTable table) {
        this.table = table;
    }

    /** When true the cells are given as text; when false as the stored objects. */
    public void setFormattedDataUsed(boolean formattedDataUsed) {
        this.formattedDataUsed = formattedDataUsed;
    }

    public boolean isFormattedDataUsed() {
        return formattedDataUsed;
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    public String getColumnName(int column) {
        String label = table.getColumnLabel(column + 1);
        return label == null ? super.getColumnName(column) : label;
    }

    public Class getColumnClass(int column) {
        return formattedDataUsed ? String.class : table.getColumnClass(column + 1);
    }

    public Object getValueAt(int row, int column) {
        Object value = table.getCell(row + 1, column + 1);
        return formattedDataUsed && value != null ? value.toString() : value;
    }
}
