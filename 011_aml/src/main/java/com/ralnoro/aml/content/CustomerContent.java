/*
 * Mutable profile of one customer covering names and identifiers, home and mailing addresses,
 * citizenship and residence, employer, counts of alerts and comments, wire totals, and linked
 * accounts and households. Every field is set and read back unchanged, with nothing derived,
 * checked or kept in step, so callers must fill related fields together. Primitive fields read 0
 * and object fields null until set.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Date;

public class CustomerContent {

	/**
	 * The three lists are raw ArrayLists with no element type, stored and returned by reference;
	 * the caller must know what each holds, and changes made through either side show up here too.
	 */
	private ArrayList documents;
	private String accountCurrencyCode;
	private ArrayList accountList;
	private String address1;
	private String address2;
	/**
	 * Money amounts are doubles, so sums of them can carry binary rounding error; this class does
	 * no rounding and ties no currency to them beyond the separate accountCurrencyCode.
	 */
	private double aggregateAssets;
	/**
	 * Two separate alert counts, one for the customer and one for its accounts; neither is
	 * computed from accountList, so they can drift from it unless set together.
	 */
	private int alertCount;
	private int alertCountAccounts;
	private double amountWiresCredit;
	private double amountWiresDebit;
	/**
	 * cachedKey and key are two separate longs with no link kept between them here; both read 0
	 * until set.
	 */
	private long cachedKey;
	/**
	 * Citizenship, home and residence countries each have their own fields, and no code is kept in
	 * step with its name.
	 */
	private String citizenshipCountry;
	private String citizenshipCountryCode;
	private String city;
	private int commentCount;
	private String country;
	private String countryCode;
	/**
	 * customerName is held apart from firstName, middleName and lastName and is not built from
	 * them, unlike AssociateContent.getName, so a caller changing a name part must update it too.
	 */
	private String customerName;
	private String customerNumber;
	/**
	 * The Date is stored by reference, so a later change to the caller's object changes this
	 * profile.
	 */
	private Date dateOfBirth;
	private String employerName;
	private String employerPhone;
	private String firstName;
	private ArrayList householdList;
	/**
	 * Its accessors are getIDState and setIDState, so bean introspection names this property
	 * IDState, not iDState, unlike idNumber and idType.
	 */
	private String iDState;
	private String idNumber;
	private String idType;
	private long key;
	private String lastName;
	/**
	 * A mailing address kept beside the home address (address1, address2, city, state, postal,
	 * country); no fallback from one to the other is done here.
	 */
	private String mailingAddress1;
	private String mailingAddress2;
	private String mailingCity;
	private String mailingCountry;
	private String mailingPostal;
	private String mailingState;
	private String middleName;
	/**
	 * An int with no range check; this class neither limits it to 1 through 12 nor says which
	 * month it refers to.
	 */
	private int month;
	private String occupation;
	private String partyTypeDesc;
	private String phone;
	private String phone2;
	private String postal;
	private String residenceCountry;
	/**
	 * Free text; nothing here limits it to a fixed set of values.
	 */
	private String riskClassification;
	private String state;
	private String stateCode;
	/**
	 * Kept as a String, so leading zeros and separators stay exactly as set.
	 */
	private String taxID;

	public String getAccountCurrencyCode() {
		return accountCurrencyCode;
	}

	public void setAccountCurrencyCode(String accountCurrencyCode) {
		this.accountCurrencyCode = accountCurrencyCode;
	}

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

	public double getAggregateAssets() {
		return aggregateAssets;
	}

	public void setAggregateAssets(double aggregateAssets) {
		this.aggregateAssets = aggregateAssets;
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

	public double getAmountWiresCredit() {
		return amountWiresCredit;
	}

	public void setAmountWiresCredit(double amountWiresCredit) {
		this.amountWiresCredit = amountWiresCredit;
	}

	public double getAmountWiresDebit() {
		return amountWiresDebit;
	}

	public void setAmountWiresDebit(double amountWiresDebit) {
		this.amountWiresDebit = amountWiresDebit;
	}

	public long getCachedKey() {
		return cachedKey;
	}

	public void setCachedKey(long cachedKey) {
		this.cachedKey = cachedKey;
	}

	public String getCitizenshipCountry() {
		return citizenshipCountry;
	}

	public void setCitizenshipCountry(String citizenshipCountry) {
		this.citizenshipCountry = citizenshipCountry;
	}

	public String getCitizenshipCountryCode() {
		return citizenshipCountryCode;
	}

	public void setCitizenshipCountryCode(String citizenshipCountryCode) {
		this.citizenshipCountryCode = citizenshipCountryCode;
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

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getEmployerName() {
		return employerName;
	}

	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public String getEmployerPhone() {
		return employerPhone;
	}

	public void setEmployerPhone(String employerPhone) {
		this.employerPhone = employerPhone;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public ArrayList getHouseholdList() {
		return householdList;
	}

	public void setHouseholdList(ArrayList householdList) {
		this.householdList = householdList;
	}

	public String getIDState() {
		return iDState;
	}

	public void setIDState(String iDState) {
		this.iDState = iDState;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMailingAddress1() {
		return mailingAddress1;
	}

	public void setMailingAddress1(String mailingAddress1) {
		this.mailingAddress1 = mailingAddress1;
	}

	public String getMailingAddress2() {
		return mailingAddress2;
	}

	public void setMailingAddress2(String mailingAddress2) {
		this.mailingAddress2 = mailingAddress2;
	}

	public String getMailingCity() {
		return mailingCity;
	}

	public void setMailingCity(String mailingCity) {
		this.mailingCity = mailingCity;
	}

	public String getMailingCountry() {
		return mailingCountry;
	}

	public void setMailingCountry(String mailingCountry) {
		this.mailingCountry = mailingCountry;
	}

	public String getMailingPostal() {
		return mailingPostal;
	}

	public void setMailingPostal(String mailingPostal) {
		this.mailingPostal = mailingPostal;
	}

	public String getMailingState() {
		return mailingState;
	}

	public void setMailingState(String mailingState) {
		this.mailingState = mailingState;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getPartyTypeDesc() {
		return partyTypeDesc;
	}

	public void setPartyTypeDesc(String partyTypeDesc) {
		this.partyTypeDesc = partyTypeDesc;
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

	public String getResidenceCountry() {
		return residenceCountry;
	}

	public void setResidenceCountry(String residenceCountry) {
		this.residenceCountry = residenceCountry;
	}

	public String getRiskClassification() {
		return riskClassification;
	}

	public void setRiskClassification(String riskClassification) {
		this.riskClassification = riskClassification;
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

	public String getTaxID() {
		return taxID;
	}

	public void setTaxID(String taxID) {
		this.taxID = taxID;
	}
	public ArrayList getDocuments() {
		return documents;
	}

	public void setDocuments(ArrayList documents) {
		this.documents = documents;
	}
}
