/*
 * Holds the data of one alert as a mutable bean: a no-argument constructor, then private fields
 * that are each read and written through a matching getter and setter, with no checks, conversions
 * or logic between them.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Date;

/**
 * Extends EntityContent, so an alert can be passed wherever that type is expected; no inherited
 * method is overridden in this class.
 */
public class AlertContent extends EntityContent {
	

	/**
     * Constructor
     */
    public AlertContent(){}
    
	private String    alertId;
    private String    description;
    private String    alertName;
    /**
     * The linked account, customer, associate, household, scenario and transaction are held as
     * separate references, any of which may stay null; setting one never fills or clears another.
     */
    private AccountContent account;
    private CustomerContent customer;
    private AssociateContent associate;
    private HouseholdContent household;
    private ScenarioContent scenario;
    private TransactionContent transaction;
    /**
     * alertDate and runDate keep the caller's Date object itself, so changing that Date after the
     * setter call also changes what the getter returns.
     */
    private Date alertDate;
    private Date runDate;
    /**
     * Held as a String apart from alertDate; setting either one leaves the other unchanged.
     */
    private String alertDateTime;
    private String status;
    private String scenarioName;
    /**
     * No setter checks its range, so a negative count is stored as given.
     */
    private int    documentCount;
    private String alertLevel;
    private String owner;
    private String primaryOwner;
    private String userId;
    private String groupId;
    private String type;
    private String alertThreshold;   
    private int sarCount;
    /**
     * A raw ArrayList, so the element type is not enforced when the list is stored or read.
     */
    private ArrayList transactions;
    private String moneyLaunderingRisk;
    private String terrorFinancingRisk;
    /**
     * Stored on its own and never derived from transactions: after setTransactions with a
     * three-element list, this still reads 0 until setTransactionCount(3) is called.
     */
    private int transactionCount;
    private ArrayList resultSetStats;
    private String closeReason;

    /**
     * Returns the stored count, not transactions.size().
     */
    public int getTransactionCount() {
		return transactionCount;
	}

	public void setTransactionCount(int transactionCount) {
		this.transactionCount = transactionCount;
	}

	public String getAlertId() {
        return alertId;
    }

    public void setAlertId( String value ) {
        this.alertId = value;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription( String value ) {
        this.description = value;
    }

 
    public AccountContent getAccount() {
        return account;
    }

    public void setAccount( AccountContent value ) {
        this.account = value;
    }

  	public CustomerContent getCustomer() {
        return customer;
    }

    public void setCustomer( CustomerContent value ) {
        this.customer = value;
    }

    public HouseholdContent getHousehold() {
        return household;
    }

    public void setHousehold( HouseholdContent value ) {
        this.household = value;
    }

    public ScenarioContent getScenario() {
        return scenario;
    }

    public void setScenario( ScenarioContent value ) {
        this.scenario = value;
    }

 
    public TransactionContent getTransaction() {
        return transaction;
    }

    public void setTransaction( TransactionContent value ) {
        this.transaction = value;
    }


    public String getMoneyLaunderingRisk() {
        return moneyLaunderingRisk;
    }

    public void setMoneyLaunderingRisk( String value ) {
        this.moneyLaunderingRisk = value;
    }


    public Date getAlertDate() {
        return this.alertDate;
    }

    /**
     * Stores the given reference, null included, without copying it.
     */
    public void setAlertDate( Date value ) {
        this.alertDate = value;
    }
    
    public String getStatus() {
        return this.status;
    }

    public void setStatus( String value ) {
        this.status = value;
    }
 
    public int getDocumentCount() {
        return this.documentCount;
    }
    
    public void setDocumentCount( int value ) {
        this.documentCount = value;
    }

    public String getAlertLevel(){
        return this.alertLevel;
    }

    public void  setAlertLevel( String value) {
        this.alertLevel = value;
    }
    
     public String getOwner(){
        return this.owner;
    }

    public void  setOwner( String value) {
        this.owner = value;
    }

    public String getPrimaryOwner(){
        return this.primaryOwner;
    }

    public void  setPrimaryOwner( String value) {
        this.primaryOwner = value;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId( String value ) {
        this.userId = value;
    }
     public String getAlertName(){
        return this.alertName;
    }

    public void  setAlertName( String value) {
        this.alertName = value;
    }

     public String getType(){
        return this.type;
    }

    public void  setType( String value) {
        this.type = value;
    }


	/**
	 * Returns the same list object that was set, so adding to or removing from it alters this
	 * alert's transactions.
	 */
	public ArrayList getTransactions() {
		return transactions;
	}

	/**
	 * Stores the list reference as given, null included, and does not update transactionCount.
	 */
	public void setTransactions(ArrayList transactions) {
		this.transactions = transactions;
	}

	public String getAlertThreshold() {
		return alertThreshold;
	}

	public void setAlertThreshold(String alertThreshold) {
		this.alertThreshold = alertThreshold;
	}
	
	public AssociateContent getAssociate() {
		return associate;
	}

	public void setAssociate(AssociateContent associate) {
		this.associate = associate;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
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

	public int getSarCount() {
		return sarCount;
	}

	public void setSarCount(int sarCount) {
		this.sarCount = sarCount;
	}

	public String getTerrorFinancingRisk() {
		return terrorFinancingRisk;
	}

	public void setTerrorFinancingRisk(String terrorFinancingRisk) {
		this.terrorFinancingRisk = terrorFinancingRisk;
	}

	public Date getRunDate() {
		return runDate;
	}

	public void setRunDate(Date runDate) {
		this.runDate = runDate;
	}

	/**
	 * Returns the stored list itself, so caller changes show through this object.
	 */
	public ArrayList getResultSetStats() {
		return resultSetStats;
	}

	public void setResultSetStats(ArrayList resultSetStats) {
		this.resultSetStats = resultSetStats;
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
