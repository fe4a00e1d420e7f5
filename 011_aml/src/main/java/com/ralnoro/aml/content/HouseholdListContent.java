/*
 * Holds one entry of a party's household list: the household's number, its name and the party's
 * relationship to it. The values can be set through the constructor or the setters.
 */
package com.ralnoro.aml.content;

public class HouseholdListContent {

	private String householdNumber;
	private String householdName;
	private String relationship;

	/**
	 * One household in a list of a party's households.
	 */
	public HouseholdListContent() {
	}

	/**
	 * Fills all three fields in one call, in the order number, name, relationship. Because all
	 * three are strings, arguments passed in another order land in the wrong fields without any
	 * error.
	 */
	public HouseholdListContent(String householdNumber, String householdName, String relationship) {
		this.householdNumber = householdNumber;
		this.householdName = householdName;
		this.relationship = relationship;
	}



	public String getHouseholdNumber() {
		return householdNumber;
	}

	public void setHouseholdNumber(String householdNumber) {
		this.householdNumber = householdNumber;
	}
	public String getHouseholdName() {
		return householdName;
	}

	public void setHouseholdName(String householdName) {
		this.householdName = householdName;
	}
	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
}
