/*
 * Holds one account row of a customer's rap sheet: the account's number and name, the customer's
 * role on it, a nested account bean, and four lists for comments, documents, reports and alerts.
 * Each accessor passes its value straight through without checks.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;

/**
 * One party holding an account of the customer, in the rap sheet.
 */
public class CustomerRapSheetCustomerAccountsListContent {
	private String accountNumber;
	private String accountName;
	private String accountRole;
	/**
	 * A nested bean that is null until set, so readers must check it before reaching into it.
	 */
	private CustomerRapSheetAccountContent accountContent;
	/**
	 * The four lists are raw ArrayLists kept by reference, and each is null until set rather than
	 * empty. The getter returns the very list the setter received, so adding to it changes this
	 * bean. The element type is whatever the filler put in.
	 */
	private ArrayList accountComments;
	private ArrayList accountDocuments;
	private ArrayList accountSars;
	private ArrayList accountAlerts;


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

	public String getAccountRole() {
		return accountRole;
	}

	public void setAccountRole(String accountRole) {
		this.accountRole = accountRole;
	}

	public CustomerRapSheetAccountContent getAccountContent() {
		return accountContent;
	}

	public void setAccountContent(CustomerRapSheetAccountContent accountContent) {
		this.accountContent = accountContent;
	}

	public ArrayList getAccountComments() {
		return accountComments;
	}

	public void setAccountComments(ArrayList accountComments) {
		this.accountComments = accountComments;
	}

	public ArrayList getAccountDocuments() {
		return accountDocuments;
	}

	public void setAccountDocuments(ArrayList accountDocuments) {
		this.accountDocuments = accountDocuments;
	}

	public ArrayList getAccountSars() {
		return accountSars;
	}

	public void setAccountSars(ArrayList accountSars) {
		this.accountSars = accountSars;
	}

	public ArrayList getAccountAlerts() {
		return accountAlerts;
	}

	public void setAccountAlerts(ArrayList accountAlerts) {
		this.accountAlerts = accountAlerts;
	}
}
