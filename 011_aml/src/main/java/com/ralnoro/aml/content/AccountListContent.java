/*
 * Holds one row of an account list as four strings. The values are set together through the full
 * constructor, or one by one through setters after the empty constructor. None is checked or
 * required, so any field can stay null.
 */
package com.ralnoro.aml.content;

public class AccountListContent {

	private String accountNumber;
	private String accountName;
	private String accountType;
	private String relationship;

	/**
	 * One account in a list of a party's accounts.
	 */
	public AccountListContent() {
	}

	/**
	 * Takes the values in the order number, name, type, relationship. Swapping two arguments still
	 * compiles but stores them in the wrong fields.
	 */
	public AccountListContent(String accountNumber, String accountName, String accountType, String relationship) {
		this.accountNumber = accountNumber;
		this.accountName = accountName;
		this.accountType = accountType;
		this.relationship = relationship;
	}


	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
}
