/*
 * Holds one alert row for a customer's rap sheet as a plain bean of thirteen fields. Each getter
 * returns its field as stored, and each setter replaces it. No method checks or converts a value,
 * so any field that was never set stays null, and callers may set fields in any order.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * One alert in a customer's rap sheet.
 */
public class CustomerRapSheetAlertListContent {
	private String alertId;
	/**
	 * A mutable Date kept by reference: the setter stores the caller's object and the getter hands
	 * back that same object, so changing it afterwards also changes this alert's date.
	 */
	private Date alertDate;
	private String scenarioCategory;
	private String scenarioName;
	private String scenarioDescription;
	/**
	 * The two risk values and the threshold are strings, not numbers. Nothing here parses or
	 * compares them, so any ordering or arithmetic must happen where they are read.
	 */
	private String moneyLaunderingRisk;
	private String terrorFinancingRisk;
	private String alertThreshold;
	private String alertStatus;
	/**
	 * Kept apart from the scenario name, category and description. All four are set independently,
	 * so nothing keeps them consistent with one another.
	 */
	private String scenarioId;
	/**
	 * Null unless a setter gives it a value; no rule here ties it to the alert status.
	 */
	private String closeReason;
	private String alertLevel;
	private String alertEntity;


	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public Date getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(Date alertDate) {
		this.alertDate = alertDate;
	}

	public String getScenarioCategory() {
		return scenarioCategory;
	}

	public void setScenarioCategory(String scenarioCategory) {
		this.scenarioCategory = scenarioCategory;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public String getScenarioDescription() {
		return scenarioDescription;
	}

	public void setScenarioDescription(String scenarioDescription) {
		this.scenarioDescription = scenarioDescription;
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

	public String getAlertThreshold() {
		return alertThreshold;
	}

	public void setAlertThreshold(String alertThreshold) {
		this.alertThreshold = alertThreshold;
	}

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}

	public String getCloseReason() {
		return closeReason;
	}

	public void setCloseReason(String closeReason) {
		this.closeReason = closeReason;
	}

	public String getAlertLevel() {
		return alertLevel;
	}

	public void setAlertLevel(String alertLevel) {
		this.alertLevel = alertLevel;
	}

	public String getAlertEntity() {
		return alertEntity;
	}

	public void setAlertEntity(String alertEntity) {
		this.alertEntity = alertEntity;
	}
}
