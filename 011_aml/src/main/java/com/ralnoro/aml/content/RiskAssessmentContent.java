/*
 * Holds one risk assessment: a Date, ids and classifications as Strings, counts as ints, a
 * CustomerContent reference and a raw list of triggered classifications, all set and read through
 * plain accessors. The counts and the list are stored side by side but never derived from each
 * other.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Date;

public class RiskAssessmentContent {

	/**
	 * java.util.Date is mutable and the accessors pass the same object in and out, so changing the
	 * Date a caller holds also changes this assessment's date.
	 */
	private Date assessmentDate;
	private String assessmentId;
	/**
	 * commentCount and documentCount are stored numbers, not counts of any list held here, so they
	 * change only when their setters are called.
	 */
	private int commentCount;
	private String currentRiskClassification;
	private CustomerContent customer;
	private int documentCount;
	/**
	 * An int limit stored next to triggeredRiskClassifications; nothing here compares it to the
	 * list's size or trims the list.
	 */
	private int maximumTriggeredRiskAssessments;
	/**
	 * Kept apart from customer; the class does not read a name from the CustomerContent, so the
	 * two can disagree.
	 */
	private String partyName;
	private String proposedRiskClassification;
	private String status;
	private ArrayList triggeredRiskClassifications;
	private String userId;

	public Date getAssessmentDate() {
		return assessmentDate;
	}

	public void setAssessmentDate(Date assessmentDate) {
		this.assessmentDate = assessmentDate;
	}

	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCurrentRiskClassification() {
		return currentRiskClassification;
	}

	public void setCurrentRiskClassification(String currentRiskClassification) {
		this.currentRiskClassification = currentRiskClassification;
	}

	public CustomerContent getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerContent customer) {
		this.customer = customer;
	}

	public int getDocumentCount() {
		return documentCount;
	}

	public void setDocumentCount(int documentCount) {
		this.documentCount = documentCount;
	}

	public int getMaximumTriggeredRiskAssessments() {
		return maximumTriggeredRiskAssessments;
	}

	public void setMaximumTriggeredRiskAssessments(int maximumTriggeredRiskAssessments) {
		this.maximumTriggeredRiskAssessments = maximumTriggeredRiskAssessments;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getProposedRiskClassification() {
		return proposedRiskClassification;
	}

	public void setProposedRiskClassification(String proposedRiskClassification) {
		this.proposedRiskClassification = proposedRiskClassification;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList getTriggeredRiskClassifications() {
		return triggeredRiskClassifications;
	}

	public void setTriggeredRiskClassifications(ArrayList triggeredRiskClassifications) {
		this.triggeredRiskClassifications = triggeredRiskClassifications;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
