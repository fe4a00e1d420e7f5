/*
 * Describes one scenario: its id, name, type, status, description, creation and end dates, and a
 * list of parameters. All fields are set and read as given.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Date;

public class ScenarioContent {

	private Date creationDate;
	private String description;
	/**
	 * May stay null; nothing here compares it with creationDate.
	 */
	private Date endDate;
	private String name;
	/**
	 * A raw ArrayList, so the type of its elements is not checked. The getter and setter hand over
	 * the same list object, so changes a caller makes to the list show up here.
	 */
	private ArrayList parms;
	/**
	 * A primitive long, so an unset id reads as 0.
	 */
	private long scenarioID;
	private String status;
	private String type;

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public ArrayList getParms() {
		return parms;
	}

	public void setParms(ArrayList parms) {
		this.parms = parms;
	}

	public long getScenarioID() {
		return scenarioID;
	}

	public void setScenarioID(long scenarioID) {
		this.scenarioID = scenarioID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
