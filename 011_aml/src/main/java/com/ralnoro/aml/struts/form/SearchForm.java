/*
 * Carries one search request. The filter values live in one array that starts empty, and the two
 * numbered setters grow it when needed, so value0, value1 and values all read the same storage.
 */
package com.ralnoro.aml.struts.form;

/**
 * A search: the table, the level (LIT or DTL), the names of the filter columns (separated by
 * spaces, with their operators) and one value a filter, joined by the connector.
 */
public class SearchForm extends org.apache.struts.action.ActionForm {

	private String connector;
	private String filters;
	private String level;
	/**
	 * The page size arrives as text and is not parsed here.
	 */
	private String rowsPerPage;
	private String table;
	/**
	 * Starts as an empty array rather than null, so the length checks below work before any setter
	 * runs.
	 */
	private String[] values = new String[0];

	public String getConnector() {
		return connector;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}

	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(String rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/** The value of the first filter. */
	public String getValue0() {
		return values.length > 0 ? values[0] : null;
	}

	public void setValue0(String value0) {
		// Allocates only when the array is empty and keeps a longer one. After setValue1("b")
		// gives [null, "b"], setValue0("a") makes it ["a", "b"].
		if (values.length == 0) {
			values = new String[1];
		}
		values[0] = value0;
	}

	/** The value of the second filter. */
	public String getValue1() {
		return values.length > 1 ? values[1] : null;
	}

	public void setValue1(String value1) {
		// Grows the array to exactly two and copies what was there. After setValue0("a") the array
		// is ["a"], and setValue1("b") makes it ["a", "b"].
		if (values.length < 2) {
			String[] grown = new String[2];
			System.arraycopy(values, 0, grown, 0, values.length);
			values = grown;
		}
		values[1] = value1;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * Replaces the array outright. Passing null makes the numbered getters and setters throw when
	 * they read values.length.
	 */
	public void setValues(String[] values) {
		this.values = values;
	}
}
