/*
 * Carries the user-preference settings between the preferences page and its action as a Struts
 * ActionForm bean, filled through the setters from request parameters of the same names. The row
 * counts are kept as text; nothing here checks that they are numbers or in any range.
 */
package com.ralnoro.aml.struts.form;

/**
 * The user's preferences: starting tab and rows per page of each list.
 */
public class UserPreferencesForm extends org.apache.struts.action.ActionForm {
	private String startingTabCode;
	private String alertsRowsPerPage;
	private String queryResultRowsPerPage;
	/**
	 * The property name, spelling included, must match the request parameter and page field it
	 * binds to, so changing it here alone breaks the binding.
	 */
	private String assessmntRowsPerPage;
	private String transactionsRowsPerPage;


	public String getStartingTabCode() {
		return startingTabCode;
	}

	public void setStartingTabCode(String startingTabCode) {
		this.startingTabCode = startingTabCode;
	}

	public String getAlertsRowsPerPage() {
		return alertsRowsPerPage;
	}

	public void setAlertsRowsPerPage(String alertsRowsPerPage) {
		this.alertsRowsPerPage = alertsRowsPerPage;
	}

	public String getQueryResultRowsPerPage() {
		return queryResultRowsPerPage;
	}

	public void setQueryResultRowsPerPage(String queryResultRowsPerPage) {
		this.queryResultRowsPerPage = queryResultRowsPerPage;
	}

	public String getAssessmntRowsPerPage() {
		return assessmntRowsPerPage;
	}

	public void setAssessmntRowsPerPage(String assessmntRowsPerPage) {
		this.assessmntRowsPerPage = assessmntRowsPerPage;
	}

	public String getTransactionsRowsPerPage() {
		return transactionsRowsPerPage;
	}

	public void setTransactionsRowsPerPage(String transactionsRowsPerPage) {
		this.transactionsRowsPerPage = transactionsRowsPerPage;
	}
}
