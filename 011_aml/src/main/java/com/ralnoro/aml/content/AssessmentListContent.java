/*
 * A bean for one row of an assessment list. It carries identifiers, the assessed entity and its
 * key, level, dates, status, owner and role, current, proposed and triggered risk classifications,
 * and document and comment counts. Almost all members are plain accessors.
 * getTriggeredRiskClassifications is the exception: it joins the triggered classifications with ";
 * " and caps the output at maximumTriggeredRiskAssessments. Both the list and the cap should
 * therefore be set before that method is called.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * AssessmentListContent provides bean definition for data in Assessment List
 */  
public class AssessmentListContent {
	private String assessmentId;
	private String assessmentName;
	private String assessmentEntity;
	private long   entityKey;
	private String assessmentLevel;
	private String description;
	private java.util.Date assessmentDate;
	/**
	 * A preformatted string kept alongside assessmentDate; neither setter updates the other, so
	 * the two can disagree if only one is set.
	 */
	private String assessmentDateTime;
	private String status;
	private String userId;
	private String type;
	private String availability;	
	private String userRole;
	private String groupId;
	private String assessmentOwnerName;
	private String proposedRiskClassification;
	private String currentRiskClassification;
	/**
	 * Raw ArrayList with no default. getTriggeredRiskClassifications throws NullPointerException
	 * if it is still null.
	 */
	private ArrayList triggeredRiskClassifications;
	/**
	 * Starts at -1 until set, unlike the other int fields, which start at 0.
	 */
	private int versionNumber = -1;
	private int documentCount;
	private int   commentCount;
	private String openedIndicator;
	private String closeReason;
	private String partyName;
	/**
	 * Defaults to 0. With that cap, a non-empty list prints no labels, only "...".
	 */
	private int maximumTriggeredRiskAssessments;
	
	/**
	 * Leaves every field at its default: null objects, 0 counts and -1 for versionNumber.
	 */
	public AssessmentListContent() {
	}

	// getters
	public java.util.Date getAssessmentDate() {
		return assessmentDate;
	}

	public String getAssessmentId() {
		return assessmentId;
	}

	public String getAssessmentName() {
		return assessmentName;
	}

	public String getAssessmentLevel() {
		return assessmentLevel;
	}

	public String getDescription() {
		return description;
	}

	public String getUserId() {
		return userId;
	}

	public String getStatus() {
		return status;
	}


	// setters
	public void setAssessmentDate(java.util.Date assessmentDate) {
		this.assessmentDate = assessmentDate;
	}
	
	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}
	
	public void setAssessmentName(String assessmentName) {
		this.assessmentName = assessmentName;
	}
	
	public void setAssessmentLevel(String assessmentLevel) {
		this.assessmentLevel = assessmentLevel;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}	

	public void setUserId(String userId) {
		this.userId = userId;
	}	

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return this.type;
	 }
	
	 public void setType(String type) {
		  this.type = type;
	 }
	
	 public String getAvailability() {
		return this.availability;
	 }
	
	 public void setAvailability(String availability) {
		  this.availability = availability;
	 }

	public String getAssessmentEntity() {
		return assessmentEntity;
	}
	
	public void setAssessmentEntity(String assessmentEntity) {
		this.assessmentEntity = assessmentEntity;
	}
	
	public String getUserRole() {
		return userRole;
	}
	
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
	
	public long getEntityKey() {
		return entityKey;
	}
	
	public void setEntityKey(long entityKey) {
		this.entityKey = entityKey;
	}
	
	public String getAssessmentDateTime() {
		return assessmentDateTime;
	}
	
	public void setAssessmentDateTime(String assessmentDateTime) {
		this.assessmentDateTime = assessmentDateTime;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getAssessmentOwnerName() {
		return assessmentOwnerName;
	}
	
	public void setAssessmentOwnerName( String assessmentOwnerName ) {
		this.assessmentOwnerName = assessmentOwnerName;
	}
	
	public void setVersionNumber( int versionNumber ) {
		this.versionNumber = versionNumber;
	}
	
	public int getVersionNumber() {
		return this.versionNumber;
	}

	public int getCommentCount() {
		return commentCount;
	}
	
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	public int getDocumentCount() {
		return documentCount;
	}
	
	public void setDocumentCount(int documentCount) {
		this.documentCount = documentCount;
	}

	public String  getOpenedIndicator() {
		return openedIndicator;
	}  
	
	public void setOpenedIndicator(String openedIndicator) {
		this.openedIndicator = openedIndicator;
	}
	
	public void setCloseReason(String closeReason) {
	   this.closeReason = closeReason;
	}
	
	public String getCloseReason() {
	   return closeReason;
	}
	
	public void setProposedRiskClassification(String proposedRiskClassification) {
	   this.proposedRiskClassification = proposedRiskClassification;
	}
	
	public String getProposedRiskClassification() {
	   return proposedRiskClassification;
	}

	public void setCurrentRiskClassification(String currentRiskClassification) {
	   this.currentRiskClassification = currentRiskClassification;
	}
	
	public String getCurrentRiskClassification() {
	   return currentRiskClassification;
	}
	
	public void setTriggeredRiskClassifications(ArrayList triggeredRiskClassifications) {
		this.triggeredRiskClassifications = triggeredRiskClassifications;
	}
	
	/**
	 * Walks the whole list with a 1-based counter. It outputs labels while the counter is within
	 * the cap, adds "..." once at the first label past the cap, and then consumes the rest. For
	 * example, [A, B, C, D] with a cap of 2 gives "A; B...", with no separator before the dots. An
	 * empty list returns "". The first element is cast to String, while later ones are
	 * concatenated by their string form.
	 */
	public String getTriggeredRiskClassifications() {
		String ret = "";

		Iterator itr = this.triggeredRiskClassifications.iterator();
		
		// output at most the maximum number of classifications, then a trailing ...
		int i = 1;
		int maxOutput = this.getMaximumTriggeredRiskAssessments();
		while( itr.hasNext() ) {
			if( i <= maxOutput ) {
				// output label
				if( i == 1 ) {
					// The first label replaces the empty start value, so the result never begins
					// with "; ".
					ret = (String)itr.next();
				} else {
					ret = ret + "; " + itr.next();
				}
			} else {
				// output trailing ...
				if( i == (maxOutput + 1) ) {
					// Guarded by the counter check so that "..." is appended only once, however
					// many labels exceed the cap.
					ret += "...";
				}
				// iterate through to end of list
				itr.next();				
			}
			i++;
		}

		return ret;
	}
	
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	
	public String getPartyName() {
	   return partyName;
	}
	
	/**
	 * The cap read by getTriggeredRiskClassifications; a negative value behaves like 0.
	 */
	public void setMaximumTriggeredRiskAssessments(int maximumTriggeredRiskAssessments) {
	   this.maximumTriggeredRiskAssessments = maximumTriggeredRiskAssessments;
	}
	
	public int getMaximumTriggeredRiskAssessments() {
	   return maximumTriggeredRiskAssessments;
	}
}
