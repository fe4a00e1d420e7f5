/*
 * Pairs a label with three int row counts that default to 0 and are stored as given; no relation
 * among maxRowsSpecified, rowsInSubset and rowsReturned is checked or computed here.
 */
package com.ralnoro.aml.content;

public class ResultSetStats {

	private String label;
	private int maxRowsSpecified;
	private int rowsInSubset;
	private int rowsReturned;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getMaxRowsSpecified() {
		return maxRowsSpecified;
	}

	public void setMaxRowsSpecified(int maxRowsSpecified) {
		this.maxRowsSpecified = maxRowsSpecified;
	}

	public int getRowsInSubset() {
		return rowsInSubset;
	}

	public void setRowsInSubset(int rowsInSubset) {
		this.rowsInSubset = rowsInSubset;
	}

	public int getRowsReturned() {
		return rowsReturned;
	}

	public void setRowsReturned(int rowsReturned) {
		this.rowsReturned = rowsReturned;
	}
}
