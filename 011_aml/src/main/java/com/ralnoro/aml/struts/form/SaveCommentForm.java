/*
 * Holds a comment's text together with the alert and assessment ids it belongs to, all as
 * unchecked strings that the framework fills and the action reads.
 */
package com.ralnoro.aml.struts.form;

public class SaveCommentForm extends org.apache.struts.action.ActionForm {

	private String alertId;
	private String assessmentId;
	private String text;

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
}
