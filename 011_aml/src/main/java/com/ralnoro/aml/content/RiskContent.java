/*
 * Holds one risk record as five Strings and a long scenarioID, set and read through plain
 * accessors with no derivation.
 */
package com.ralnoro.aml.content;

public class RiskContent {

	/**
	 * Text as given; this class does not parse it into values.
	 */
	private String actualValuesText;
	private String description;
	private String entityLevelCode;
	private String entityNumber;
	/**
	 * Defaults to 0 until set. scenarioName is stored separately, so nothing here keeps the id and
	 * the name consistent.
	 */
	private long scenarioID;
	private String scenarioName;

	public String getActualValuesText() {
		return actualValuesText;
	}

	public void setActualValuesText(String actualValuesText) {
		this.actualValuesText = actualValuesText;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEntityLevelCode() {
		return entityLevelCode;
	}

	public void setEntityLevelCode(String entityLevelCode) {
		this.entityLevelCode = entityLevelCode;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public long getScenarioID() {
		return scenarioID;
	}

	public void setScenarioID(long scenarioID) {
		this.scenarioID = scenarioID;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}
}
