/*
 * Holds the criteria of an alert query as bean properties that the framework fills from the
 * submitted form and the action reads back. Names and numbers for accounts, customers and the
 * primary and secondary parties are kept as text, while the two risk bounds are ints. Nothing here
 * validates, trims or cross-checks any value, so a reader must treat any string as possibly null
 * or empty.
 */
package com.ralnoro.aml.struts.form;

/**
 * The alert query page: the entity, type, status, risk and date ranges to search for.
 */
public class QueryForm extends org.apache.struts.action.ActionForm {
	/**
	 * Free text, and no set of allowed query types is enforced here.
	 */
	private String queryType;
	private String acctNum;
	private String acctName;
	private String primaryLastName;
	private String primaryFirstName;
	private String primaryMiddleName;
	private String secondaryLastName;
	private String secondaryFirstName;
	private String secondaryMiddleName;
	private String type;
	private String status;
	/**
	 * Primitive ints default to 0, so an unsubmitted bound cannot be told apart from an explicit
	 * 0.
	 */
	private int riskLow;
	/**
	 * Nothing keeps riskHigh at or above riskLow, so a low of 50 with a high of 10 is stored as
	 * given.
	 */
	private int riskHigh;
	/**
	 * Both dates stay as the submitted text and are neither parsed nor ordered, so an end date
	 * before the start date is kept.
	 */
	private String startDate;
	private String endDate;
	private String custNum;
	private String custName;
	private String groupName;
	private String userLongId;
	/**
	 * Stored as one string, and nothing here splits or checks it.
	 */
	private String entityLevels;


	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getAcctNum() {
		return acctNum;
	}

	public void setAcctNum(String acctNum) {
		this.acctNum = acctNum;
	}

	public String getAcctName() {
		return acctName;
	}

	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}

	public String getPrimaryLastName() {
		return primaryLastName;
	}

	public void setPrimaryLastName(String primaryLastName) {
		this.primaryLastName = primaryLastName;
	}

	public String getPrimaryFirstName() {
		return primaryFirstName;
	}

	public void setPrimaryFirstName(String primaryFirstName) {
		this.primaryFirstName = primaryFirstName;
	}

	public String getPrimaryMiddleName() {
		return primaryMiddleName;
	}

	public void setPrimaryMiddleName(String primaryMiddleName) {
		this.primaryMiddleName = primaryMiddleName;
	}

	public String getSecondaryLastName() {
		return secondaryLastName;
	}

	public void setSecondaryLastName(String secondaryLastName) {
		this.secondaryLastName = secondaryLastName;
	}

	public String getSecondaryFirstName() {
		return secondaryFirstName;
	}

	public void setSecondaryFirstName(String secondaryFirstName) {
		this.secondaryFirstName = secondaryFirstName;
	}

	public String getSecondaryMiddleName() {
		return secondaryMiddleName;
	}

	public void setSecondaryMiddleName(String secondaryMiddleName) {
		this.secondaryMiddleName = secondaryMiddleName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRiskLow() {
		return riskLow;
	}

	/**
	 * Accepts any int, negatives included.
	 */
	public void setRiskLow(int riskLow) {
		this.riskLow = riskLow;
	}

	public int getRiskHigh() {
		return riskHigh;
	}

	/**
	 * Stores whatever it gets, with no clamping against riskLow.
	 */
	public void setRiskHigh(int riskHigh) {
		this.riskHigh = riskHigh;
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

	public String getCustNum() {
		return custNum;
	}

	public void setCustNum(String custNum) {
		this.custNum = custNum;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getUserLongId() {
		return userLongId;
	}

	/**
	 * Kept as text like the other identifiers, and no lookup happens here.
	 */
	public void setUserLongId(String userLongId) {
		this.userLongId = userLongId;
	}

	public String getEntityLevels() {
		return entityLevels;
	}

	public void setEntityLevels(String entityLevels) {
		this.entityLevels = entityLevels;
	}
}
