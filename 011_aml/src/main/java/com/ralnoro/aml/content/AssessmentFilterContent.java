/*
 * Mutable set of search criteria for assessments, where callers fill any subset of fields and read
 * them back unchanged. Calling reset returns every field to null so one instance can be reused for
 * a new query. No field is checked against another, so a start date after the end date, or a null
 * availability array, is passed on as is.
 */
package com.ralnoro.aml.content;

import java.util.Date;

public class AssessmentFilterContent {
	/**
	 * Dates appear twice, as raw strings and as Date values; nothing here parses one into the
	 * other, so the caller must keep each pair in step.
	 */
	private String queryType;
	private String startDateString;
	private String endDateString;


	private String assessmentId;
	/**
	 * The array is stored and returned by reference, so a change made through the caller's copy or
	 * the getter's result shows up in this object too.
	 */
	private String[] availability;
	private String currentRC;
	private Date endDate;
	private String name;
	private String partyNumber;
	private String proposedRC;
	private Date startDate;
	private String triggeredRCs;

	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	public String[] getAvailability() {
		return availability;
	}

	public void setAvailability(String[] availability) {
		this.availability = availability;
	}

	public String getCurrentRC() {
		return currentRC;
	}

	public void setCurrentRC(String currentRC) {
		this.currentRC = currentRC;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPartyNumber() {
		return partyNumber;
	}

	public void setPartyNumber(String partyNumber) {
		this.partyNumber = partyNumber;
	}

	public String getProposedRC() {
		return proposedRC;
	}

	public void setProposedRC(String proposedRC) {
		this.proposedRC = proposedRC;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getTriggeredRCs() {
		return triggeredRCs;
	}

	public void setTriggeredRCs(String triggeredRCs) {
		this.triggeredRCs = triggeredRCs;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}

	public String getEndDateString() {
		return endDateString;
	}

	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}

	/** Clears every field. */
	public void reset() {
		// Both forms of each date are cleared along with the rest, so a reused filter carries no
		// earlier criteria; a field added to this class must also be set to null here or it will
		// survive a reset.
		queryType = null;
		startDateString = null;
		endDateString = null;
		assessmentId = null;
		availability = null;
		currentRC = null;
		endDate = null;
		name = null;
		partyNumber = null;
		proposedRC = null;
		startDate = null;
		triggeredRCs = null;
	}
}
