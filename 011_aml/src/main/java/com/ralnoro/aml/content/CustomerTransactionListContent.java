/*
 * Holds one transaction row for a customer's or an account's transaction list. It covers the
 * identifiers, the amount and currency, descriptions of the transaction's kind, medium and
 * mechanism, the counterpart parties, and the branch and associate involved. Every field is a
 * pass-through with no checking, and all start null. Each party appears twice, as a display name
 * and as a key, set by separate setters.
 */
package com.ralnoro.aml.content;

/**
 * One transaction in a customer's (or account's) transaction list.
 */
public class CustomerTransactionListContent {
	private String transactionKey;
	private String transactionNumber;
	private String accountNumber;
	private String roleDesc;
	/**
	 * The date is an Integer, not a Date, so it carries whatever numeric form the filler uses. It
	 * is null until set, and unboxing it into an int while it is null throws NullPointerException.
	 */
	private Integer transactionDate;
	/**
	 * The amount is a String, so no rounding or arithmetic happens here. Sorting these values as
	 * strings orders them by characters, so "100" comes before "20".
	 */
	private String currencyAmount;
	private String currencyCode;
	/**
	 * The transaction's kind, medium and mechanism are kept only as display text; this bean stores
	 * no codes beside them.
	 */
	private String transactionCDIDesc;
	private String primaryMediumDesc;
	private String secondaryMediumDesc;
	private String mechanismDesc;
	private String countryCode;
	/**
	 * The other account involved. It is a separate string from accountNumber, and no rule links
	 * the two.
	 */
	private String secondaryAccountNumber;
	/**
	 * Both indicators are strings rather than booleans, and nothing here restricts their values.
	 */
	private String relatedInd;
	private String thirdPartyInd;
	/**
	 * Remitter, beneficiary, branch and associate names are kept apart from their keys below. A
	 * name and key pair only match if the filler sets both from the same source.
	 */
	private String remitterName;
	private String beneficiaryName;
	private String branchName;
	private String associateName;
	private String transactionDesc;
	private String statusDesc;
	/**
	 * These keys are strings, unlike the long keys used by ExternalPartyContent and
	 * HouseholdContent in this package.
	 */
	private String remitterKey;
	private String beneficiaryKey;
	private String branchKey;
	private String associateKey;
	/**
	 * Associate and branch also carry a number besides their key and name, giving three
	 * independent identifiers for each.
	 */
	private String associateNumber;
	private String branchNumber;


	public String getTransactionKey() {
		return transactionKey;
	}

	public void setTransactionKey(String transactionKey) {
		this.transactionKey = transactionKey;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	public Integer getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Integer transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getTransactionCDIDesc() {
		return transactionCDIDesc;
	}

	public void setTransactionCDIDesc(String transactionCDIDesc) {
		this.transactionCDIDesc = transactionCDIDesc;
	}

	public String getPrimaryMediumDesc() {
		return primaryMediumDesc;
	}

	public void setPrimaryMediumDesc(String primaryMediumDesc) {
		this.primaryMediumDesc = primaryMediumDesc;
	}

	public String getSecondaryMediumDesc() {
		return secondaryMediumDesc;
	}

	public void setSecondaryMediumDesc(String secondaryMediumDesc) {
		this.secondaryMediumDesc = secondaryMediumDesc;
	}

	public String getMechanismDesc() {
		return mechanismDesc;
	}

	public void setMechanismDesc(String mechanismDesc) {
		this.mechanismDesc = mechanismDesc;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getSecondaryAccountNumber() {
		return secondaryAccountNumber;
	}

	public void setSecondaryAccountNumber(String secondaryAccountNumber) {
		this.secondaryAccountNumber = secondaryAccountNumber;
	}

	public String getRelatedInd() {
		return relatedInd;
	}

	public void setRelatedInd(String relatedInd) {
		this.relatedInd = relatedInd;
	}

	public String getThirdPartyInd() {
		return thirdPartyInd;
	}

	public void setThirdPartyInd(String thirdPartyInd) {
		this.thirdPartyInd = thirdPartyInd;
	}

	public String getRemitterName() {
		return remitterName;
	}

	public void setRemitterName(String remitterName) {
		this.remitterName = remitterName;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAssociateName() {
		return associateName;
	}

	public void setAssociateName(String associateName) {
		this.associateName = associateName;
	}

	public String getTransactionDesc() {
		return transactionDesc;
	}

	public void setTransactionDesc(String transactionDesc) {
		this.transactionDesc = transactionDesc;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getRemitterKey() {
		return remitterKey;
	}

	public void setRemitterKey(String remitterKey) {
		this.remitterKey = remitterKey;
	}

	public String getBeneficiaryKey() {
		return beneficiaryKey;
	}

	public void setBeneficiaryKey(String beneficiaryKey) {
		this.beneficiaryKey = beneficiaryKey;
	}

	public String getBranchKey() {
		return branchKey;
	}

	public void setBranchKey(String branchKey) {
		this.branchKey = branchKey;
	}

	public String getAssociateKey() {
		return associateKey;
	}

	public void setAssociateKey(String associateKey) {
		this.associateKey = associateKey;
	}

	public String getAssociateNumber() {
		return associateNumber;
	}

	public void setAssociateNumber(String associateNumber) {
		this.associateNumber = associateNumber;
	}

	public String getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(String branchNumber) {
		this.branchNumber = branchNumber;
	}
}
