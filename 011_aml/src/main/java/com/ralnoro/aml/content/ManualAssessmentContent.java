/*
 * Holds a manual risk assessment of a party: its id, reason, comment and proposed risk
 * classification, the party's key and number, group and user ids, and creation details. Every
 * accessor passes its value through unchanged.
 */
package com.ralnoro.aml.content;

public class ManualAssessmentContent {

	private String assessmentId;
	private String assessmentReason;
	private String comment;
	/**
	 * The create date is a String rather than a Date, so its format is whatever the filler
	 * supplies, and it is not parsed here.
	 */
	private String createDate;
	private String createUser;
	/**
	 * groupId is a string here, while GroupContent keeps group ids as longs, so matching the two
	 * needs a conversion outside this bean.
	 */
	private String groupId;
	/**
	 * partyKey is the only primitive field and is 0 until set. partyNumber is a separate string,
	 * with no check that the two name the same party.
	 */
	private long partyKey;
	private String partyNumber;
	private String proposedRiskClassification;
	private String userId;

	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	public String getAssessmentReason() {
		return assessmentReason;
	}

	public void setAssessmentReason(String assessmentReason) {
		this.assessmentReason = assessmentReason;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getPartyKey() {
		return partyKey;
	}

	public void setPartyKey(long partyKey) {
		this.partyKey = partyKey;
	}

	public String getPartyNumber() {
		return partyNumber;
	}

	public void setPartyNumber(String partyNumber) {
		this.partyNumber = partyNumber;
	}

	public String getProposedRiskClassification() {
		return proposedRiskClassification;
	}

	public void setProposedRiskClassification(String proposedRiskClassification) {
		this.proposedRiskClassification = proposedRiskClassification;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
