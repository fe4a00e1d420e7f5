/*
 * Holds one pairing of a target account with a neighboring account, each given as a number and a
 * name, plus the distance between them. All fields have plain accessors.
 */
package com.ralnoro.aml.content;

/**
 * A near neighbor of a customer: another party that shares its details.
 */
public class NeighborContent {
	/**
	 * Target and neighbor fields are set one by one, so a number and a name only match if both
	 * come from the same record.
	 */
	private String targetAccountNumber;
	private String targetAccountName;
	private String neighborAccountNumber;
	private String neighborAccountName;
	/**
	 * Distance is a string, so no numeric comparison happens here. Ordering neighbors by it as
	 * text puts "10" before "9".
	 */
	private String distance;


	public String getTargetAccountNumber() {
		return targetAccountNumber;
	}

	public void setTargetAccountNumber(String targetAccountNumber) {
		this.targetAccountNumber = targetAccountNumber;
	}

	public String getTargetAccountName() {
		return targetAccountName;
	}

	public void setTargetAccountName(String targetAccountName) {
		this.targetAccountName = targetAccountName;
	}

	public String getNeighborAccountNumber() {
		return neighborAccountNumber;
	}

	public void setNeighborAccountNumber(String neighborAccountNumber) {
		this.neighborAccountNumber = neighborAccountNumber;
	}

	public String getNeighborAccountName() {
		return neighborAccountName;
	}

	public void setNeighborAccountName(String neighborAccountName) {
		this.neighborAccountName = neighborAccountName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
