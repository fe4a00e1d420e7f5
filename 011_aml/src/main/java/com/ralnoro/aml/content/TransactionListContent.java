/*
 * Holds one row of a transaction list: account, branch and type, each with a display value and a
 * key. It also holds credit and debit amounts, a currency code, a date, a reference number and a
 * trigger indicator. Values are set and read unchanged.
 */
package com.ralnoro.aml.content;

public class TransactionListContent {

	/**
	 * Each key field sits beside its display field: accountKey with accountNumber, branchKey with
	 * branch, typeKey with type. The two are set separately and never derived from each other.
	 */
	private String accountKey;
	private String accountNumber;
	private String branch;
	private String branchKey;
	/**
	 * Credit and debit are separate text fields kept as given. This class neither requires exactly
	 * one of them nor checks that they parse as amounts.
	 */
	private String credit;
	private String currencyCode;
	/**
	 * An Integer rather than a Date, so it can be null and must be converted before any date
	 * arithmetic.
	 */
	private Integer date;
	private String debit;
	private String taKey;
	private String taRefNumber;
	private String triggerInd;
	private String type;
	private String typeKey;

	public String getAccountKey() {
		return accountKey;
	}

	public void setAccountKey(String accountKey) {
		this.accountKey = accountKey;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getBranchKey() {
		return branchKey;
	}

	public void setBranchKey(String branchKey) {
		this.branchKey = branchKey;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Integer getDate() {
		return date;
	}

	public void setDate(Integer date) {
		this.date = date;
	}

	public String getDebit() {
		return debit;
	}

	public void setDebit(String debit) {
		this.debit = debit;
	}

	public String getTaKey() {
		return taKey;
	}

	public void setTaKey(String taKey) {
		this.taKey = taKey;
	}

	public String getTaRefNumber() {
		return taRefNumber;
	}

	public void setTaRefNumber(String taRefNumber) {
		this.taRefNumber = taRefNumber;
	}

	public String getTriggerInd() {
		return triggerInd;
	}

	public void setTriggerInd(String triggerInd) {
		this.triggerInd = triggerInd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}
}
