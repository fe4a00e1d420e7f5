/*
 * Holds the fields of a send-email form as a Struts ActionForm bean. Struts fills each String
 * property through its setter from the request parameter of the same name, and the action reads
 * the values back through the getters. Nothing here checks or converts a value, so a parameter
 * that was not sent stays null.
 */
package com.ralnoro.aml.struts.form;

public class SendEmailForm extends org.apache.struts.action.ActionForm {

	private String alertId;
	private String assessmentId;
	/**
	 * The recipient lists are each kept as one string, exactly as entered; nothing here splits
	 * them into separate addresses.
	 */
	private String ccAddresses;
	private String message;
	private String subject;
	private String toAddresses;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	public String getCcAddresses() {
		return ccAddresses;
	}

	public void setCcAddresses(String ccAddresses) {
		this.ccAddresses = ccAddresses;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getToAddresses() {
		return toAddresses;
	}

	public void setToAddresses(String toAddresses) {
		this.toAddresses = toAddresses;
	}
}
