package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Date;

/**
 * A data carrier for manual alert data.
 */
public class ManualAlertContent 
{
	/**
	 * Created along with the object, so getTransactions never returns null, and a new instance
	 * starts with an empty list.
	 */
	private ArrayList transactions = new ArrayList();
	private String alertId;
    /**
     * Text form of the run date, kept apart from actualRunDate; setting one never updates the
     * other.
     */
    private String runDate;
	private String createDate;
	private String createUser;
	private Date actualRunDate;
	/**
	 * Primitive fields start at 0, so an unset entity key, scenario id or risk score cannot be
	 * told apart from a real 0.
	 */
	private long entityKey;
	private String entityKeyType;
	private String entityNumber;
	private String entityName;	
	private String productType;
	private String scenarioName;
	/**
	 * No range is enforced on either risk score; any int is stored.
	 */
	private int moneyLaunderingRiskScore;
	private int terrorFinancingRiskScore;
	private String status;
	private String suppressionIndicator;
	/**
	 * The spelling "scenerio" is used by the field and by both accessors, so callers must use
	 * setScenerioId and getScenerioId.
	 */
	private long scenerioId;
	private String entityLevelCode;
	private String description;
	private String userId;
	private String groupId;
	private String comment;
	
	/**
	 * Returns the alert id for the content.
	 * 
	 * @return The alert id
	 */

	public String getAlertId() 
	{
		return alertId;
	}

	/**
	 * Sets the alert id for the content.
	 * 
	 * @param alertId The alert id
	 */
	public void setAlertId(String alertId) 
	{
		this.alertId = alertId;
	}	

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the comment for the content.
	 * 
	 * @return The comment
	 */
	public String getComment() 
	{
		return comment;
	}
	
	/**
	 * Sets the comment for the content.
	 * 
	 * @param comment The comment
	 */
	public void setComment(String comment) 
	{
		this.comment = comment;
	}


	/**
	 * Returns the money laundering risk score for the content.
	 * 
	 * @return The money laundering risk score
	 */
	public int getMoneyLaunderingRiskScore() 
	{
		return moneyLaunderingRiskScore;
	}

	/**
	 * Sets the money laundering risk score for the content.
	 * 
	 * @param moneyLaunderingRiskScore The money laundering risk score
	 */
	public void setMoneyLaunderingRiskScore(int moneyLaunderingRiskScore) 
	{
		this.moneyLaunderingRiskScore = moneyLaunderingRiskScore;
	}

	/**
	 * Returns the terror finance risk score for the content.
	 * 
	 * @return The terror finance risk score
	 */
	public int getTerrorFinancingRiskScore() 
	{
		return terrorFinancingRiskScore;
	}

	/**
	 * Sets the terror finance risk score for the content.
	 * 
	 * @param terrorFinancingRiskScore The terror finance risk score
	 */
	public void setTerrorFinancingRiskScore(int terrorFinancingRiskScore) 
	{
		this.terrorFinancingRiskScore = terrorFinancingRiskScore;
	}

	/**
	 * Returns the status for the content.
	 * 
	 * @return The status
	 */
	public String getStatus() 
	{
		return status;
	}

	/**
	 * Sets the status for the content.
	 * 
	 * @param status The status
	 */
	public void setStatus(String status) 
	{
		this.status = status;
	}


	/**
	 * Returns the list of related transactions for the content.
	 * 
	 * @return A list of related transactions
	 */
	public ArrayList getTransactions()
	{
		return this.transactions;
	}

	/**
	 * Adds a transaction to the content.
	 * 
	 * @param transaction The transaction being added
	 */
	public void addTransaction(TransactionContent transaction) 
	{
		this.transactions.add(transaction);
	}

	/**
	 * Sets the scenario id for the content.
	 * 
	 * @param scenerioId The scenario id
	 */
	public void setScenerioId(long scenerioId) 
	{
		this.scenerioId = scenerioId;
	}

	/**
	 * Returns the scenario id for the content.
	 * 
	 * @return The scenario id
	 */
	public long getScenerioId() 
	{
		return scenerioId;
	}

	/**
	 * Sets the suppression indicator for the content.
	 * 
	 * @param suppressionIndicator The suppression indicator
	 */
	public void setSuppressionIndicator(String suppressionIndicator) 
	{
		this.suppressionIndicator = suppressionIndicator;
	}

	/**
	 * Returns the suppression indicator for the content.
	 * 
	 * @return The suppression indicator
	 */
	public String getSuppressionIndicator() 
	{
		return suppressionIndicator;
	}

	/**
	 * Sets the entity key for the content.
	 * 
	 * @param entityKey The entity key
	 */
	public void setEntityKey(long entityKey) 
	{
		this.entityKey = entityKey;
	}

	/**
	 * Returns the entity key for the content.	 
	 * @return The entity key
	 */
	public long getEntityKey() 
	{
		return entityKey;
	}

	/**
	 * Sets the entity number for the content.
	 * 
	 * @param entityNumber The entity number
	 */
	public void setEntityNumber(String entityNumber) 
	{
		this.entityNumber = entityNumber;
	}

	/**
	 * Returns the entity number for the content.
	 * 
	 * @return The entity number
	 */
	public String getEntityNumber() 
	{
		return entityNumber;
	}

	/**
	 * Sets the create user for the content.
	 * 
	 * @param createUser The create user
	 */
	public void setCreateUser(String createUser) 
	{
		this.createUser = createUser;
	}

	/**
	 * Returns the create user for the content.
	 * 
	 * @return The create user
	 */
	public String getCreateUser() 
	{
		return createUser;
	}
	
	/**
	 * Sets the entity key type for the content.
	 * 
	 * @param entityKeyType The entity key type
	 */
	public void setEntityKeyType(String entityKeyType) 
	{
		this.entityKeyType = entityKeyType;
	}

	/**
	 * Returns the entity key type for the content.
	 * 
	 * @return The entity key type
	 */
	public String getEntityKeyType() 
	{
		return entityKeyType;
	}

	/**
	 * Sets the entity name for the content.
	 * 
	 * @param entityName The entity name
	 */
	public void setEntityName(String entityName) 
	{
		this.entityName = entityName;
	}
	
	/**
	 * Returns the entity name for the content.
	 * 
	 * @return The entity name
	 */
	public String getEntityName() 
	{
		return entityName;
	}
	
	/**
	 * Sets the run date for the content.
	 * 
	 * @param runDate The run date
	 */
	public void setRunDate(String runDate) 
	{
		this.runDate = runDate;
	}
	
	/**
	 * Returns the run date for the content.
	 * 
	 * @return The run date
	 */
	public String getRunDate() 
	{
		return runDate;
	}
	
	/**
	 * Returns the run date for the content.
	 * 
	 * @return The run date
	 */
	public Date getActualRunDate() 
	{
		return actualRunDate;
	}
	
	/**
	 * Sets the run date for the content.
	 * 
	 * @param runDate The run date
	 */
	public void setActualRunDate(Date runDate) 
	{
		this.actualRunDate = runDate;
	}
	
	/**
	 * Sets the scenario name for the content.
	 * 
	 * @param scenarioName The scenario name
	 */
	public void setScenarioName(String scenarioName) 
	{
		this.scenarioName = scenarioName;
	}

	/**
	 * Returns the scenario name for the content.
	 * 
	 * @return The scenario name
	 */
	public String getScenarioName() 
	{
		return scenarioName;
	}

	/**
	 * Sets the create date for the content.
	 * 
	 * @param createDate The create date
	 */
	public void setCreateDate(String createDate) 
	{
		this.createDate = createDate;
	}
	
	/**
	 * Returns the create date for the content.
	 * 
	 * @return The create date
	 */
	public String getCreateDate() 
	{
		return this.createDate;
	}
	
	/**
	 * Sets the product type for the content.
	 * 
	 * @param productType The product type
	 */
	public void setProductType(String productType) 
	{
		this.productType = productType;
	}
	
	/**
	 * Returns the product type for the content.
	 * 
	 * @return The product type
	 */
	public String getProductType() 
	{
		return this.productType;
	}

	public String getEntityLevelCode() {
		return entityLevelCode;
	}

	public void setEntityLevelCode(String entityLevelCode) {
		this.entityLevelCode = entityLevelCode;
	}
	
	/**
	 * Returns the group id for the content.
	 * 
	 * @return The group id
	 */
	public String getGroupId() 
	{
		return groupId;
	}
	
	/**
	 * Returns the user id for the content.
	 * 
	 * @return The user id
	 */
	public String getUserId() 
	{
		return userId;
	}
	
	/**
	 * Sets the group id for the content.
	 * 
	 * @param groupId The group id
	 */
	public void setGroupId(String groupId) 
	{
		this.groupId = groupId;
	}
	
	/**
	 * Sets the user id for the content.
	 * 
	 * @param userId The user id
	 */
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}
}
