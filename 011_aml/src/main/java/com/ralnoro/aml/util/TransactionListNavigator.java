/*
 * Holds the paging and sort state for a transaction list and moves the window of visible rows.
 * Rows count from 1: startRow is the first row shown, rowsPerPage the page size and totalRows the
 * row count, and callers set these before calling getEndRow or navigate. The sort map and the
 * transaction filter are only stored and returned.
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.TransactionFilterContent;

import java.util.Map;

/**
 * A helper bean for paging and sorting the transaction list.
 * 
 */

public class TransactionListNavigator {

	// Private Data

	private int totalRows;

	private int startRow;

	private int rowsPerPage;

	private String sortColumn;

	private String sortOrder;

	private Map sortMap;

	private TransactionFilterContent filterMap;

	// Public Methods
	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setRowsPerPage(int p) {
		rowsPerPage = p;
	}

	public void setSortColumn(String s) {
		sortColumn = s;
	}

	public void setSortOrder(String s) {
		sortOrder = s;
	}

	public void setStartRow(int p) {
		startRow = p;
	}

	public void setTotalRows(int p) {
		totalRows = p;
	}

	/**
	 * Gives the last 1-based row on the page, capped at totalRows. Example: with 10 rows per page
	 * and 25 in total, start 21 gives 25 and start 11 gives 20.
	 */
	public int getEndRow() {
		int endRow = 0;
		if ((startRow + rowsPerPage) > totalRows)
			endRow = totalRows;
		else
			endRow = startRow + rowsPerPage - 1;
		return endRow;
	}



	// method to navigate the current list
	public synchronized void navigate(String navOpt) {
		// Options are compared case-sensitively, and any other value leaves startRow unchanged.
		if (navOpt.equals("NAVIGATE_NEXT")) {
			// NEXT moves only when the next page starts within totalRows, so on the last page the
			// call does nothing.
			int nextRow = getStartRow() + getRowsPerPage();

			if (nextRow <= getTotalRows())
				startRow = nextRow;
		} else if (navOpt.equals("NAVIGATE_PREVIOUS")) {
			int prevRow = getStartRow() - getRowsPerPage();
			if (prevRow >= 1) {
				startRow = prevRow;

			} else {
				startRow = 1;

			}
		} else if (navOpt.equals("NAVIGATE_FIRST")) {
			startRow = 1;

		} else if (navOpt.equals("NAVIGATE_LAST")) {
			int pages = 0, rem = 0;
			int perpage = getRowsPerPage();
			int tot = getTotalRows();
			pages = tot / perpage;
			rem = tot % perpage;

			// The last page starts after the full pages, or one page earlier when totalRows
			// divides evenly. Example: 25 rows of 10 give 21, 20 rows give 11 and 0 rows give 1.
			// rowsPerPage must be non-zero, or the division throws ArithmeticException.
			if (rem != 0 || pages == 0)
				startRow = (pages * perpage) + 1;
			else
				startRow = (pages * perpage) - perpage + 1;

		} 
	}

	public Map getSortMap() {
		return sortMap;
	}

	public void setSortMap(Map sortMap) {
		this.sortMap = sortMap;
	}

	public TransactionFilterContent getFilterContent() {
		return filterMap;
	}

	public void setFilterContent(TransactionFilterContent filterMap) {
		this.filterMap = filterMap;
	}
}
