/*
 * Holds one outside party seen in transactions. It covers identity, address, phones, the party's
 * account with its branch and bank, and citizenship, residence and identification details. Every
 * accessor stores or returns its field unchanged. String and date fields start null, and the two
 * keys start at 0.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * A party outside the bank met in transactions: its name, account and bank.
 */
public class ExternalPartyContent {
	/**
	 * key and cachedKey are independent longs, both 0 until set, so this bean alone cannot tell a
	 * key of 0 apart from an unset one.
	 */
	private long key;
	private long cachedKey;
	private String externalPartyNumber;
	private String externalPartyType;
	/**
	 * fullName sits beside the last, first and middle names but is not built from them. It stays
	 * null unless set directly, even when all the parts are filled.
	 */
	private String fullName;
	private String lastName;
	private String firstName;
	private String middleName;
	/**
	 * A mutable Date kept by reference: the getter returns the caller's own object, so later
	 * changes to that object show here.
	 */
	private Date birthDate;
	/**
	 * Stored as given; no format or masking is applied here.
	 */
	private String taxId;
	/**
	 * The street address is split into two lines plus city, state, postal code and country name,
	 * each a separate unvalidated string. Countries here are names, not codes.
	 */
	private String streetAddress1;
	private String streetAddress2;
	private String streetCityName;
	private String streetStateName;
	private String streetPostalCode;
	private String streetCountryName;
	/**
	 * Two phone slots, with no order or priority enforced between them.
	 */
	private String phoneNumber1;
	private String phoneNumber2;
	/**
	 * The party's account, branch and bank are a flat set of strings. A branch name and number
	 * only match if both are set from the same record.
	 */
	private String accountNumber;
	private String branchNumber;
	private String branchName;
	private String bankNumber;
	private String bankName;
	/**
	 * Citizenship and residence countries are separate names; either may be null, and they may
	 * differ.
	 */
	private String citizenshipCountryName;
	private String residenceCountryName;
	/**
	 * An identification is described by three fields set one by one: the id, its type as a
	 * description, and the issuing country name.
	 */
	private String identificationID;
	private String identificationTypeDescription;
	private String identificationCountryName;


	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public long getCachedKey() {
		return cachedKey;
	}

	public void setCachedKey(long cachedKey) {
		this.cachedKey = cachedKey;
	}

	public String getExternalPartyNumber() {
		return externalPartyNumber;
	}

	public void setExternalPartyNumber(String externalPartyNumber) {
		this.externalPartyNumber = externalPartyNumber;
	}

	public String getExternalPartyType() {
		return externalPartyType;
	}

	public void setExternalPartyType(String externalPartyType) {
		this.externalPartyType = externalPartyType;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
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

	public String getStreetCountryName() {
		return streetCountryName;
	}

	public void setStreetCountryName(String streetCountryName) {
		this.streetCountryName = streetCountryName;
	}

	public String getPhoneNumber1() {
		return phoneNumber1;
	}

	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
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

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCitizenshipCountryName() {
		return citizenshipCountryName;
	}

	public void setCitizenshipCountryName(String citizenshipCountryName) {
		this.citizenshipCountryName = citizenshipCountryName;
	}

	public String getResidenceCountryName() {
		return residenceCountryName;
	}

	public void setResidenceCountryName(String residenceCountryName) {
		this.residenceCountryName = residenceCountryName;
	}

	public String getIdentificationID() {
		return identificationID;
	}

	public void setIdentificationID(String identificationID) {
		this.identificationID = identificationID;
	}

	public String getIdentificationTypeDescription() {
		return identificationTypeDescription;
	}

	public void setIdentificationTypeDescription(String identificationTypeDescription) {
		this.identificationTypeDescription = identificationTypeDescription;
	}

	public String getIdentificationCountryName() {
		return identificationCountryName;
	}

	public void setIdentificationCountryName(String identificationCountryName) {
		this.identificationCountryName = identificationCountryName;
	}
}
