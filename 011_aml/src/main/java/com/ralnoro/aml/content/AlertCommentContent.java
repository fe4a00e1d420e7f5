/*
 * Mutable holder for one comment tied to an alert and an assessment; every field starts null and
 * is read and written only through its paired getter and setter, with no checks or conversion.
 */
package com.ralnoro.aml.content;

public class AlertCommentContent {

	private String alertId;
	private String assessmentId;
	private String text;
	private String userID;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
