/*
 * Holds a fixed-size grid of Object cells for a read-only JTable, sized and filled once at
 * construction from optional source rows and column names. getValueAt, getColumnName and
 * getColumnClass read the grid directly, and each column's class comes from its row-0 cell.
 * setValueAt replaces a cell, turning text into an Integer for Integer columns. It then fires a
 * cell update and prints the whole grid while DEBUG is set.
 */
package com.ralnoro.graphics.silk.graphtable;

import javax.swing.table.AbstractTableModel;

public class MyTableModel extends AbstractTableModel {
	private boolean DEBUG = true;

	int rowCount;

	int columnCount;

	int maxRowCount;

	String columnNames[];

	Object[][] data;

	public MyTableModel(int maxRowCount, int columnCount, Object[][] srcData,
			String names[]) {
		super();
		this.columnCount = columnCount;
		// All allocated rows count as filled, so getRowCount returns the maxRowCount argument.
		this.rowCount = maxRowCount;

		data = new Object[rowCount][columnCount];
		columnNames = new String[columnCount];

		for (int i = 0; i < columnCount; i++) {
			columnNames[i] = new String(" ");
		}

		if (names != null) {
			// names needs at least columnCount entries; any extra entries are ignored.
			for (int i = 0; i < columnCount; i++) {
				columnNames[i] = names[i];
			}
		}

		if (srcData != null) {
			// srcData needs at least maxRowCount rows of columnCount cells each, or the copy
			// throws ArrayIndexOutOfBoundsException.
			for (int r = 0; r < maxRowCount; r++) {
				for (int c = 0; c < columnCount; c++) {
					data[r][c] = srcData[r][c];
				}
			}
		}
	}

	public void setColumnNames(String names[]) {
		if (names != null) {
			// Copies names.length entries, so names may not be longer than columnCount.
			for (int i = 0; i < names.length; i++) {
				columnNames[i] = names[i];
			}
		}
	}

	public void appendRow(Object datum[]) {
		// Only the first min(columnCount, datum.length) entries get copied, for example 2 of 3
		// columns when datum has length 2; a null datum copies none.
		int match_length = (datum == null) ? 0 : Math.min(columnCount, datum.length);
		if (rowCount >= maxRowCount) {
			return;
		}

		if (datum != null) {
			for (int c = 0; c < match_length; c++) {
				data[rowCount][c] = datum[c];
			}
		}

		rowCount++;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	// get column name
	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public Class getColumnClass(int c) {
		// A null in row 0 yields null, and a model with zero rows throws here.
		Object value = getValueAt(0, c);
		return (value == null) ? null : value.getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	// set "value" to the corresponding cell (row, col)
	public void setValueAt(Object value, int row, int col) {

		// Example: with Integer 5 in row 0 and the String "12" as value, the cell becomes Integer
		// 12. With "abc", parsing fails, and the cell and listeners are left untouched.
		if (data[0][col] instanceof Integer && !(value instanceof Integer)) {
			try {
				data[row][col] = new Integer(value.toString());
				fireTableCellUpdated(row, col);
			} catch (NumberFormatException e) {
			}
		} else {
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}

		if (DEBUG) {
			System.out.println("New value of data:");
			printDebugData();
		}
	}

	private void printDebugData() {
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int i = 0; i < numRows; i++) {
			System.out.print("    row " + i + ":");
			for (int j = 0; j < numCols; j++) {
				System.out.print("  " + data[i][j]);
			}
			System.out.println();
		}
		System.out.println("--------------------------");
	}
}
