/*
 * Mutable holder for one account row in a customer rap sheet, covering account identity, status
 * and dates, the primary holder's details, address and phones, product, branch and industry. Every
 * field is stored and returned as given, and nothing here computes or checks a value. Object
 * fields start null and accountKey reads 0 until set.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * One account of the customer in the rap sheet, with its transaction totals.
 */
public class CustomerRapSheetAccountContent {
	private String accountName;
	/**
	 * The account number is a String, kept apart from the numeric accountKey, and nothing links
	 * the two.
	 */
	private String accountNumber;
	private String accountStatus;
	/**
	 * Opening and closing dates are Date objects kept by reference; no check keeps the closing
	 * date after the opening date, and a null closing date is stored as is.
	 */
	private Date openingDate;
	private Date closingDate;
	/**
	 * The primary holder's details are plain values in this row, not a reference to a customer
	 * object, so they change only through these setters.
	 */
	private String primaryName;
	/**
	 * Held and returned exactly as set; any masking for display is up to the reader.
	 */
	private String primarySSN;
	private String primaryResidenceCountry;
	private String primaryCitizenshipCountry;
	private Date primaryDateOfBirth;
	/**
	 * The address has no code fields, unlike BranchContent's state and country codes, so state and
	 * country here are free text.
	 */
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String postal;
	private String country;
	private String phone;
	private String phone2;
	private String productType;
	/**
	 * A branch name with no branch key, so this row cannot be matched to a BranchContent by key
	 * from here.
	 */
	private String branchName;
	private String primaryIndustrySicDesc;
	/**
	 * A long that reads 0 until set.
	 */
	private long accountKey;


	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public Date getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(Date openingDate) {
		this.openingDate = openingDate;
	}

	public Date getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	public String getPrimaryName() {
		return primaryName;
	}

	public void setPrimaryName(String primaryName) {
		this.primaryName = primaryName;
	}

	public String getPrimarySSN() {
		return primarySSN;
	}

	public void setPrimarySSN(String primarySSN) {
		this.primarySSN = primarySSN;
	}

	public String getPrimaryResidenceCountry() {
		return primaryResidenceCountry;
	}

	public void setPrimaryResidenceCountry(String primaryResidenceCountry) {
		this.primaryResidenceCountry = primaryResidenceCountry;
	}

	public String getPrimaryCitizenshipCountry() {
		return primaryCitizenshipCountry;
	}

	public void setPrimaryCitizenshipCountry(String primaryCitizenshipCountry) {
		this.primaryCitizenshipCountry = primaryCitizenshipCountry;
	}

	public Date getPrimaryDateOfBirth() {
		return primaryDateOfBirth;
	}

	public void setPrimaryDateOfBirth(Date primaryDateOfBirth) {
		this.primaryDateOfBirth = primaryDateOfBirth;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostal() {
		return postal;
	}

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getPrimaryIndustrySicDesc() {
		return primaryIndustrySicDesc;
	}

	public void setPrimaryIndustrySicDesc(String primaryIndustrySicDesc) {
		this.primaryIndustrySicDesc = primaryIndustrySicDesc;
	}

	public long getAccountKey() {
		return accountKey;
	}

	public void setAccountKey(long accountKey) {
		this.accountKey = accountKey;
	}
}
