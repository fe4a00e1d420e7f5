/*
 * Mutable record of one associate, filled through setters, extending EntityContent. getName is the
 * only derived value, built afresh on each call from the three name parts, so a later change to
 * any part shows at once.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;

/**
 * An associate (an employee of the institution) that alerts, transactions or parties refer to.
 */
public class AssociateContent extends EntityContent {

	private long key;
	private String associateNumber;
	private String firstName;
	private String middleName;
	private String lastName;
	private String title;
	private String branchName;
	private String phone;
	private String emailAddress;
	private int alertCount;
	/**
	 * Raw ArrayList with no element type, stored and returned by reference; the caller must know
	 * what it holds, and changes made through either side show up here.
	 */
	private ArrayList documents;

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getAssociateNumber() {
		return associateNumber;
	}

	public void setAssociateNumber(String associateNumber) {
		this.associateNumber = associateNumber;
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

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/** First, middle and last name, separated by single blanks. */
	public String getName() {
		// Parts that are null or only whitespace are skipped and the rest are trimmed, so a blank
		// goes only between two kept parts.
		StringBuffer sb = new StringBuffer();
		String[] parts = { firstName, middleName, lastName };
		for (int i = 0; i < parts.length; i++) {
			// For first " Ann ", middle null and last "Lee" the loop yields "Ann Lee"; when all
			// three are null or blank the result is the empty string, never null.
			if (parts[i] != null && parts[i].trim().length() > 0) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(parts[i].trim());
			}
		}
		return sb.toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public int getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	public ArrayList getDocuments() {
		return documents;
	}

	public void setDocuments(ArrayList documents) {
		this.documents = documents;
	}
}
