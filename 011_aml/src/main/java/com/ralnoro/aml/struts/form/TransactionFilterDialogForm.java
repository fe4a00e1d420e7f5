/*
 * Carries the criteria of the transaction filter dialog between the page and its action as a
 * Struts ActionForm bean. Struts fills each property through its setter from the request parameter
 * of the same name, so renaming a getter or setter breaks that binding. Every value is kept as the
 * raw text submitted, with no parsing or checking, and a field the page did not send stays null.
 * reset() sets all fields back to null so the same instance can start from an empty filter.
 */
package com.ralnoro.aml.struts.form;

/**
 * The transaction filter dialog: each field narrows the transaction list.
 */
public class TransactionFilterDialogForm extends org.apache.struts.action.ActionForm {
	private String transactionNumber;
	private String accountNumber;
	private String role;
	private String startDate;
	private String endDate;
	/**
	 * amountFrom and amountTo, like startDate and endDate, stay raw text; this class neither
	 * parses them nor checks that the lower bound is below the upper one.
	 */
	private String amountFrom;
	private String amountTo;
	private String currency;
	/**
	 * The only multi-valued criterion: Struts fills the array from all values of the request
	 * parameter "cdi", for example one per ticked box, and a missing parameter leaves null rather
	 * than an empty array.
	 */
	private String[] cdi;
	private String primaryMedium;
	private String secondaryMedium;
	private String mechanism;
	private String country;
	private String secondaryAccountNumber;
	private String related;
	private String thirdParty;
	private String remitter;
	private String beneficiary;
	private String branch;
	private String associate;
	private String description;
	private String status;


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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAmountFrom() {
		return amountFrom;
	}

	public void setAmountFrom(String amountFrom) {
		this.amountFrom = amountFrom;
	}

	public String getAmountTo() {
		return amountTo;
	}

	public void setAmountTo(String amountTo) {
		this.amountTo = amountTo;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its entries changes the form's
	 * criteria too.
	 */
	public String[] getCdi() {
		return cdi;
	}

	public void setCdi(String[] cdi) {
		this.cdi = cdi;
	}

	public String getPrimaryMedium() {
		return primaryMedium;
	}

	public void setPrimaryMedium(String primaryMedium) {
		this.primaryMedium = primaryMedium;
	}

	public String getSecondaryMedium() {
		return secondaryMedium;
	}

	public void setSecondaryMedium(String secondaryMedium) {
		this.secondaryMedium = secondaryMedium;
	}

	public String getMechanism() {
		return mechanism;
	}

	public void setMechanism(String mechanism) {
		this.mechanism = mechanism;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSecondaryAccountNumber() {
		return secondaryAccountNumber;
	}

	public void setSecondaryAccountNumber(String secondaryAccountNumber) {
		this.secondaryAccountNumber = secondaryAccountNumber;
	}

	public String getRelated() {
		return related;
	}

	public void setRelated(String related) {
		this.related = related;
	}

	public String getThirdParty() {
		return thirdParty;
	}

	public void setThirdParty(String thirdParty) {
		this.thirdParty = thirdParty;
	}

	public String getRemitter() {
		return remitter;
	}

	public void setRemitter(String remitter) {
		this.remitter = remitter;
	}

	public String getBeneficiary() {
		return beneficiary;
	}

	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getAssociate() {
		return associate;
	}

	public void setAssociate(String associate) {
		this.associate = associate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** Clears every field. */
	public void reset() {
		// Having no parameters, this reset runs only when code calls it directly. The array cdi is
		// dropped rather than emptied, so getCdi returns null afterwards, as it does before any
		// submit.
		transactionNumber = null;
		accountNumber = null;
		role = null;
		startDate = null;
		endDate = null;
		amountFrom = null;
		amountTo = null;
		currency = null;
		cdi = null;
		primaryMedium = null;
		secondaryMedium = null;
		mechanism = null;
		country = null;
		secondaryAccountNumber = null;
		related = null;
		thirdParty = null;
		remitter = null;
		beneficiary = null;
		branch = null;
		associate = null;
		description = null;
		status = null;
	}
}
