/*
 * Holds the criteria of the assessment filter dialog as plain properties that Struts fills from
 * request parameters by name. Two date strings bound the period and the other strings narrow by
 * assessment, party, name and risk classes. None of the values are checked or converted here.
 */
package com.ralnoro.aml.struts.form;

/**
 * The assessment filter dialog: each field narrows the assessment list.
 */
public class AssessmentFilterDialogForm extends org.apache.struts.action.ActionForm {
	private String startDate;
	private String endDate;

	private String assessmentId;
	private String partyNumber;
	private String name;
	private String proposedRC;
	private String currentRC;
	private String triggeredRCs;
	/**
	 * Multi-valued: every request parameter of this name becomes one element, and none leaves it
	 * null.
	 */
	private String[] availability;


	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	public String getPartyNumber() {
		return partyNumber;
	}

	public void setPartyNumber(String partyNumber) {
		this.partyNumber = partyNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProposedRC() {
		return proposedRC;
	}

	public void setProposedRC(String proposedRC) {
		this.proposedRC = proposedRC;
	}

	public String getCurrentRC() {
		return currentRC;
	}

	public void setCurrentRC(String currentRC) {
		this.currentRC = currentRC;
	}

	public String getTriggeredRCs() {
		return triggeredRCs;
	}

	public void setTriggeredRCs(String triggeredRCs) {
		this.triggeredRCs = triggeredRCs;
	}

	public String[] getAvailability() {
		return availability;
	}

	public void setAvailability(String[] availability) {
		this.availability = availability;
	}

	/** Clears every field. */
	public void reset() {
		// This no-argument reset is not the reset(ActionMapping, request) that Struts calls before
		// filling a form, so it runs only when called directly; the start and end dates are not
		// touched.
		assessmentId = null;
		partyNumber = null;
		name = null;
		proposedRC = null;
		currentRC = null;
		triggeredRCs = null;
		availability = null;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
