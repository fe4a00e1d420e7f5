/*
 * Carries the routing rules page's submitted values between the page and its action. Each rule row
 * is spread over four parallel arrays, and the same index in priority, listid, columnid and userid
 * describes one row.
 */
package com.ralnoro.aml.struts.form;

/**
 * The assessment routing rules page: one priority, list, column and user per rule row.
 */
public class AssessmentRouteForm extends org.apache.struts.action.ActionForm {
	/**
	 * Both row counts arrive as strings and are not parsed or checked here.
	 */
	private String prevnumrows;
	private String numexistingrules;
	/**
	 * Nothing here keeps the four arrays the same length, and each one stays null until a value is
	 * set.
	 */
	private String[] priority;
	private String[] listid;
	private String[] columnid;
	private String[] userid;


	public String getPrevnumrows() {
		return prevnumrows;
	}

	public void setPrevnumrows(String prevnumrows) {
		this.prevnumrows = prevnumrows;
	}

	public String getNumexistingrules() {
		return numexistingrules;
	}

	public void setNumexistingrules(String numexistingrules) {
		this.numexistingrules = numexistingrules;
	}

	public String[] getPriority() {
		return priority;
	}

	public void setPriority(String[] priority) {
		this.priority = priority;
	}

	public String[] getListid() {
		return listid;
	}

	public void setListid(String[] listid) {
		this.listid = listid;
	}

	public String[] getColumnid() {
		return columnid;
	}

	public void setColumnid(String[] columnid) {
		this.columnid = columnid;
	}

	public String[] getUserid() {
		return userid;
	}

	public void setUserid(String[] userid) {
		this.userid = userid;
	}
}
