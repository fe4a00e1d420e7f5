/*
 * Mutable holder for an e-mail about one alert, with subject, body, recipients and the sending
 * user, each kept as given by its setter and returned unchanged by its getter, with no validation.
 */
package com.ralnoro.aml.content;

public class AlertEmailContent {

	private String alertId;
	/**
	 * Each address field holds a single String, so splitting several recipients apart is left to
	 * the code that reads it; nothing here parses or checks the format.
	 */
	private String ccAddresses;
	private String message;
	private String subject;
	private String toAddresses;
	private String userID;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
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

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
