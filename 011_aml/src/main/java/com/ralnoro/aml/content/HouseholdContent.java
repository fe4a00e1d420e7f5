/*
 * Holds a household's details: its key and number, head of household, address and phones, alert
 * and comment counts, and lists of its accounts, customers and documents. Each accessor stores or
 * returns its field unchanged. Nothing here computes a count or fills a list.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;

public class HouseholdContent {

	/**
	 * The three lists are raw ArrayLists kept by reference and null until set. Readers must test
	 * for null before iterating, and changes to a returned list change this household.
	 */
	private ArrayList documents;
	private ArrayList accountList;
	private String address1;
	private String address2;
	/**
	 * The three alert counts are set independently. Nothing makes alertCount equal the sum of the
	 * other two, so counts of 2 and 3 can sit beside any total.
	 */
	private int alertCount;
	private int alertCountAccounts;
	private int alertCountCustomers;
	/**
	 * key and cachedKey are separate longs, both 0 until set.
	 */
	private long cachedKey;
	private String city;
	/**
	 * This comment count belongs to the class itself, since HouseholdContent does not extend
	 * EntityContent.
	 */
	private int commentCount;
	/**
	 * Country and state each come as a name and a code set separately, so a pair only agrees if
	 * both setters receive matching values.
	 */
	private String country;
	private String countryCode;
	private ArrayList customerList;
	/**
	 * The head of household is a plain string; no link to an entry in customerList is kept.
	 */
	private String headOfHousehold;
	private String householdNumber;
	private long key;
	/**
	 * phone and phone2 are independent, and neither is required.
	 */
	private String phone;
	private String phone2;
	private String postal;
	private String state;
	private String stateCode;

	public ArrayList getAccountList() {
		return accountList;
	}

	public void setAccountList(ArrayList accountList) {
		this.accountList = accountList;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public int getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	public int getAlertCountAccounts() {
		return alertCountAccounts;
	}

	public void setAlertCountAccounts(int alertCountAccounts) {
		this.alertCountAccounts = alertCountAccounts;
	}

	public int getAlertCountCustomers() {
		return alertCountCustomers;
	}

	public void setAlertCountCustomers(int alertCountCustomers) {
		this.alertCountCustomers = alertCountCustomers;
	}

	public long getCachedKey() {
		return cachedKey;
	}

	public void setCachedKey(long cachedKey) {
		this.cachedKey = cachedKey;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public ArrayList getCustomerList() {
		return customerList;
	}

	public void setCustomerList(ArrayList customerList) {
		this.customerList = customerList;
	}

	public String getHeadOfHousehold() {
		return headOfHousehold;
	}

	public void setHeadOfHousehold(String headOfHousehold) {
		this.headOfHousehold = headOfHousehold;
	}

	public String getHouseholdNumber() {
		return householdNumber;
	}

	public void setHouseholdNumber(String householdNumber) {
		this.householdNumber = householdNumber;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPostal() {
		return postal;
	}

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
	public ArrayList getDocuments() {
		return documents;
	}

	public void setDocuments(ArrayList documents) {
		this.documents = documents;
	}
}
