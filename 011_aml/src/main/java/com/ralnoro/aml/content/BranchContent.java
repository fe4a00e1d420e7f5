/*
 * Mutable holder for one branch row; every field is set and read back unchanged, with no checks,
 * defaults or formatting, so null means only that the value was never set.
 */
package com.ralnoro.aml.content;

/**
 * A branch of the bank: its number, name and address.
 */
public class BranchContent {
	/**
	 * A long key that reads 0 until set, separate from the branch number, which is kept as a
	 * String and so keeps any leading zeros or letters.
	 */
	private long branchKey;
	private String branchTypeDesc;
	private String branchNumber;
	private String branchName;
	/**
	 * State and country each come as a code and a name; nothing here keeps a code and its name in
	 * step, so callers must set both.
	 */
	private String streetStateCode;
	private String streetStateName;
	private String streetPostalCode;
	private String streetCountryCode;
	private String streetCountryName;
	/**
	 * Two free-text street lines and a city; no combined address string is built here, so any
	 * formatting is up to the reader.
	 */
	private String streetAddress1;
	private String streetAddress2;
	private String streetCityName;


	public long getBranchKey() {
		return branchKey;
	}

	public void setBranchKey(long branchKey) {
		this.branchKey = branchKey;
	}

	public String getBranchTypeDesc() {
		return branchTypeDesc;
	}

	public void setBranchTypeDesc(String branchTypeDesc) {
		this.branchTypeDesc = branchTypeDesc;
	}

	public String getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(String branchNumber) {
		this.branchNumber = branchNumber;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getStreetStateCode() {
		return streetStateCode;
	}

	public void setStreetStateCode(String streetStateCode) {
		this.streetStateCode = streetStateCode;
	}

	public String getStreetStateName() {
		return streetStateName;
	}

	public void setStreetStateName(String streetStateName) {
		this.streetStateName = streetStateName;
	}

	public String getStreetPostalCode() {
		return streetPostalCode;
	}

	public void setStreetPostalCode(String streetPostalCode) {
		this.streetPostalCode = streetPostalCode;
	}

	public String getStreetCountryCode() {
		return streetCountryCode;
	}

	public void setStreetCountryCode(String streetCountryCode) {
		this.streetCountryCode = streetCountryCode;
	}

	public String getStreetCountryName() {
		return streetCountryName;
	}

	public void setStreetCountryName(String streetCountryName) {
		this.streetCountryName = streetCountryName;
	}

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(String streetAddress2) {
		this.streetAddress2 = streetAddress2;
	}

	public String getStreetCityName() {
		return streetCityName;
	}

	public void setStreetCityName(String streetCityName) {
		this.streetCityName = streetCityName;
	}
}
