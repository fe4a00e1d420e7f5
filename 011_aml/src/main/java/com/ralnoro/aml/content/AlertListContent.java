/*
 * Carries one alert summary row as a mutable bean whose private fields are each read and written
 * through a getter and setter with no checks; unlike AlertContent it refers to the scenario and
 * the alerted entity by plain identifiers and names rather than linked content objects.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * Extends nothing and has no constructor, so Java's default no-argument constructor creates it.
 */
public class AlertListContent {


    private String    alertId;
    private String    alertName;
    private String    alertEntity;
    /**
     * Reads 0 until set, since a long field defaults to zero; it is stored apart from alertEntity,
     * and the two are never checked against each other.
     */
    private long     entityKey;
    private String    alertLevel;
    private String    description;
    private Date      alertDate;
    /**
     * Kept apart from alertDate; setting either one leaves the other unchanged.
     */
    private String    alertDateTime;
    private String    scenarioID;
    private String    scenarioName;  
    private String    moneyLaunderingRisk;
    private String    terrorFinancingRisk;
    private String    status;
    private String    userId;
    private String    alertThreshold;
    private String    type;
    private String    availability;
    private String    userRole;
    private String    groupId;
    private String    alertOwnerName;
    /**
     * Starts at -1 rather than Java's default 0, so getVersionNumber returns -1 until
     * setVersionNumber is called.
     */
    private int       versionNumber = -1;
    /**
     * These counts default to 0 and accept any int, negative values included.
     */
    private int      	documentCount;
    private int 		sarCount;
    private int			commentCount;
    /**
     * A String, so any value the caller supplies is stored without checking.
     */
    private String      openedIndicator;
    private String    closeReason;
    
    /**
     * Returns the stored Date object itself, so changing it changes this row's date.
     */
    public Date getAlertDate(){
        return alertDate;
    }

    public String getAlertId(){
        return alertId ;
    }

    public String getAlertName(){
        return alertName;
    }

    public String getAlertThreshold(){
        return alertThreshold;
    }

    public String getAlertLevel(){
        return alertLevel;
    }

    public String getDescription(){
        return description;
    }

    public String getUserId(){
        return userId;
    }

     public String getScenarioName(){
        return scenarioName;
    }

    public String getStatus(){
        return status;
    }
   

    public void setAlertDate(Date alertDate){
        this.alertDate = alertDate;
    }

    public void setAlertId(String alertId){
        this.alertId=alertId ;
    }

    public void setAlertName(String alertName){
        this.alertName=alertName;
    }

    /**
     * The parameter is named threshold rather than the field's name, so the assignment needs no
     * this prefix.
     */
    public void setAlertThreshold(String threshold){
        alertThreshold=threshold;
    }

    public void setAlertLevel(String alertLevel){
        this.alertLevel=alertLevel;
    }

    public void  setDescription(String description ){
        this.description=description;
    }

    public void setUserId(String userId){
        this.userId=userId;
    }
 
    public void setScenarioName(String scenarioName ){
        this.scenarioName=scenarioName;
    }

    public void setStatus(String status ){
        this.status =status;
    }
        
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

     public String getScenarioID() {
        return scenarioID;
    }

    public void setScenarioID(String scenarioID) {
        this.scenarioID = scenarioID;
    }
	 
	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getAlertEntity() {
		return alertEntity;
	}

	public void setAlertEntity(String alertEntity) {
		this.alertEntity = alertEntity;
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

	public String getAlertDateTime() {
		return alertDateTime;
	}

	public void setAlertDateTime(String alertDateTime) {
		this.alertDateTime = alertDateTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getAlertOwnerName() {
		return alertOwnerName;
	}

	public void setAlertOwnerName(String alertOwnerName) {
		this.alertOwnerName = alertOwnerName;
	}

	/**
	 * Any int is accepted, including -1, which makes the value look unset again.
	 */
	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public String getMoneyLaunderingRisk() {
		return moneyLaunderingRisk;
	}
	
	public void setMoneyLaunderingRisk(String moneyLaunderingRisk) {
		this.moneyLaunderingRisk = moneyLaunderingRisk;
	}
	
	public String getTerrorFinancingRisk() {
		return terrorFinancingRisk;
	}
	
	public void setTerrorFinancingRisk(String terrorFinancingRisk) {
		this.terrorFinancingRisk = terrorFinancingRisk;
	}
	
	/**
	 * This count has no counterpart in AlertContent, so it is not carried between the two classes
	 * by their matching accessors.
	 */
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
	
	public int getSarCount() {
		return sarCount;
	}
	
	public void setSarCount(int sarCount) {
		this.sarCount = sarCount;
	}

	public String getOpenedIndicator() {
		return openedIndicator;
	}

	public void setOpenedIndicator(String openedIndicator) {
		this.openedIndicator = openedIndicator;
	}
	
    /**
     * Accepts any value, null included, with no check against status.
     */
    public void setCloseReason(String closeReason)
    {
    	this.closeReason = closeReason;
    }
    
    public String getCloseReason()
    {
    	return closeReason;
    }

}
