/*
 * Carries one account's figures and its primary party's details as a plain bean of private fields.
 * Each field has a getter and setter that store and return the value unchanged. Nothing is
 * computed or checked, so counts and amounts start at zero, and text, dates and lists start at
 * null until set. No setter validates ranges, formats or consistency between related fields.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Date;

/**
 * No equals or hashCode is defined, so two instances holding identical values are still different
 * keys in a set or map.
 */
public class AccountContent {
	private String roleDesc;


	/**
	 * A raw ArrayList, so the element type is not checked at compile time and readers must cast
	 * what they take out.
	 */
	private ArrayList documents;
	private String accountCurrencyCode;
	private String accountName;
	private String accountNumber;
	private String accountStatus;
	private String address1;
	private String address2;
	/**
	 * alertCount is stored separately and is never computed from alertCountAccounts or
	 * alertCountOwner.
	 */
	private int alertCount;
	private int alertCountAccounts;
	private int alertCountOwner;
	private String alternativeName;
	/**
	 * Amounts are plain doubles stored as given. Nothing here rounds them or ties credits and
	 * debits to amountTransactions.
	 */
	private double amountCashCredits;
	private double amountCashDebits;
	private double amountCredits;
	private double amountDebits;
	private double amountTransactions;
	private double amountWiresCredit;
	private double amountWiresDebit;
	private double averageBalance;
	/**
	 * endingValue is not derived from beginningBalance and the movements; each balance is set on
	 * its own.
	 */
	private double beginningBalance;
	private String branchName;
	/**
	 * Kept apart from key and networkKey; the class never copies one into another.
	 */
	private long cachedKey;
	private double cashBalance;
	private String city;
	/**
	 * Dates are mutable and held by reference. A later change to a Date that was passed in, or to
	 * one taken from a getter, shows in this object.
	 */
	private Date closingDate;
	private int commentCount;
	private String country;
	private String countryCode;
	/**
	 * A raw list like documents, held by reference.
	 */
	private ArrayList customerList;
	private double endingValue;
	private ArrayList householdList;
	private long key;
	private Date lastActivityDate;
	/**
	 * Any int is kept, with no range check.
	 */
	private int month;
	private long networkKey;
	private int numCashTransactions;
	private int numDeposits;
	/**
	 * numTransactions is not checked against numDeposits, numWithdrawals or numWires, nor against
	 * numCashTransactions.
	 */
	private int numTransactions;
	private int numWires;
	private int numWithdrawals;
	private Date openingDate;
	private String phone;
	private String phone2;
	private String postal;
	private String primaryCitizenshipCountry;
	private Date primaryDateOfBirth;
	private String primaryFirstName;
	private String primaryIndustrySicDesc;
	private String primaryLastName;
	private String primaryMiddleName;
	/**
	 * Kept apart from the first, middle and last names and never built from them.
	 */
	private String primaryName;
	private String primaryPartyKey;
	private String primaryPartyNumber;
	private String primaryPartyTypeDesc;
	private String primaryResidenceCountry;
	/**
	 * Held as plain text and returned exactly as stored.
	 */
	private String primarySSN;
	private String productType;
	private String state;
	private String stateCode;

	public String getAccountCurrencyCode() {
		return accountCurrencyCode;
	}

	public void setAccountCurrencyCode(String accountCurrencyCode) {
		this.accountCurrencyCode = accountCurrencyCode;
	}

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

	public int getAlertCountOwner() {
		return alertCountOwner;
	}

	public void setAlertCountOwner(int alertCountOwner) {
		this.alertCountOwner = alertCountOwner;
	}

	public String getAlternativeName() {
		return alternativeName;
	}

	public void setAlternativeName(String alternativeName) {
		this.alternativeName = alternativeName;
	}

	public double getAmountCashCredits() {
		return amountCashCredits;
	}

	public void setAmountCashCredits(double amountCashCredits) {
		this.amountCashCredits = amountCashCredits;
	}

	public double getAmountCashDebits() {
		return amountCashDebits;
	}

	public void setAmountCashDebits(double amountCashDebits) {
		this.amountCashDebits = amountCashDebits;
	}

	public double getAmountCredits() {
		return amountCredits;
	}

	public void setAmountCredits(double amountCredits) {
		this.amountCredits = amountCredits;
	}

	public double getAmountDebits() {
		return amountDebits;
	}

	public void setAmountDebits(double amountDebits) {
		this.amountDebits = amountDebits;
	}

	public double getAmountTransactions() {
		return amountTransactions;
	}

	public void setAmountTransactions(double amountTransactions) {
		this.amountTransactions = amountTransactions;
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

	public double getAverageBalance() {
		return averageBalance;
	}

	public void setAverageBalance(double averageBalance) {
		this.averageBalance = averageBalance;
	}

	public double getBeginningBalance() {
		return beginningBalance;
	}

	public void setBeginningBalance(double beginningBalance) {
		this.beginningBalance = beginningBalance;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public long getCachedKey() {
		return cachedKey;
	}

	public void setCachedKey(long cachedKey) {
		this.cachedKey = cachedKey;
	}

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns the stored Date itself, so changing it changes this bean.
	 */
	public Date getClosingDate() {
		return closingDate;
	}

	/**
	 * Stores the caller's Date without a copy.
	 */
	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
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

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this bean.
	 */
	public ArrayList getCustomerList() {
		return customerList;
	}

	/**
	 * Keeps the caller's list. Later changes the caller makes to it show here, and null is
	 * accepted.
	 */
	public void setCustomerList(ArrayList customerList) {
		this.customerList = customerList;
	}

	public double getEndingValue() {
		return endingValue;
	}

	public void setEndingValue(double endingValue) {
		this.endingValue = endingValue;
	}

	public ArrayList getHouseholdList() {
		return householdList;
	}

	public void setHouseholdList(ArrayList householdList) {
		this.householdList = householdList;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public Date getLastActivityDate() {
		return lastActivityDate;
	}

	public void setLastActivityDate(Date lastActivityDate) {
		this.lastActivityDate = lastActivityDate;
	}

	public int getMonth() {
		return month;
	}

	/**
	 * Stores any value, including zero or a negative.
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	public long getNetworkKey() {
		return networkKey;
	}

	public void setNetworkKey(long networkKey) {
		this.networkKey = networkKey;
	}

	public int getNumCashTransactions() {
		return numCashTransactions;
	}

	public void setNumCashTransactions(int numCashTransactions) {
		this.numCashTransactions = numCashTransactions;
	}

	public int getNumDeposits() {
		return numDeposits;
	}

	public void setNumDeposits(int numDeposits) {
		this.numDeposits = numDeposits;
	}

	public int getNumTransactions() {
		return numTransactions;
	}

	public void setNumTransactions(int numTransactions) {
		this.numTransactions = numTransactions;
	}

	public int getNumWires() {
		return numWires;
	}

	public void setNumWires(int numWires) {
		this.numWires = numWires;
	}

	public int getNumWithdrawals() {
		return numWithdrawals;
	}

	public void setNumWithdrawals(int numWithdrawals) {
		this.numWithdrawals = numWithdrawals;
	}

	public Date getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(Date openingDate) {
		this.openingDate = openingDate;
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

	public String getPrimaryFirstName() {
		return primaryFirstName;
	}

	public void setPrimaryFirstName(String primaryFirstName) {
		this.primaryFirstName = primaryFirstName;
	}

	public String getPrimaryIndustrySicDesc() {
		return primaryIndustrySicDesc;
	}

	public void setPrimaryIndustrySicDesc(String primaryIndustrySicDesc) {
		this.primaryIndustrySicDesc = primaryIndustrySicDesc;
	}

	public String getPrimaryLastName() {
		return primaryLastName;
	}

	public void setPrimaryLastName(String primaryLastName) {
		this.primaryLastName = primaryLastName;
	}

	public String getPrimaryMiddleName() {
		return primaryMiddleName;
	}

	public void setPrimaryMiddleName(String primaryMiddleName) {
		this.primaryMiddleName = primaryMiddleName;
	}

	public String getPrimaryName() {
		return primaryName;
	}

	public void setPrimaryName(String primaryName) {
		this.primaryName = primaryName;
	}

	public String getPrimaryPartyKey() {
		return primaryPartyKey;
	}

	public void setPrimaryPartyKey(String primaryPartyKey) {
		this.primaryPartyKey = primaryPartyKey;
	}

	public String getPrimaryPartyNumber() {
		return primaryPartyNumber;
	}

	public void setPrimaryPartyNumber(String primaryPartyNumber) {
		this.primaryPartyNumber = primaryPartyNumber;
	}

	public String getPrimaryPartyTypeDesc() {
		return primaryPartyTypeDesc;
	}

	public void setPrimaryPartyTypeDesc(String primaryPartyTypeDesc) {
		this.primaryPartyTypeDesc = primaryPartyTypeDesc;
	}

	public String getPrimaryResidenceCountry() {
		return primaryResidenceCountry;
	}

	public void setPrimaryResidenceCountry(String primaryResidenceCountry) {
		this.primaryResidenceCountry = primaryResidenceCountry;
	}

	public String getPrimarySSN() {
		return primarySSN;
	}

	public void setPrimarySSN(String primarySSN) {
		this.primarySSN = primarySSN;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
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
	/**
	 * Returns the stored list itself; items added through it are seen by every other holder of the
	 * bean.
	 */
	public ArrayList getDocuments() {
		return documents;
	}

	/**
	 * Keeps the given list by reference; null is accepted and later read back as null.
	 */
	public void setDocuments(ArrayList documents) {
		this.documents = documents;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}
}
