/*
 * Holds the fields of one NorRR report as Strings, plus a raw list of transactions. Setters fill
 * the fields and getters read them back, with no validation, conversion or defaults beyond Java's
 * nulls. The only derived value is getNumTransactions, which reads the list that setTransactions
 * stored, so the count means nothing until that list is set and reports 0 before then. Every
 * setter replaces the stored reference, so the last call wins and earlier values are dropped.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;

/**
 * A Norwegian suspicious transaction report (NorRR): the reporting institution, the subject and the narrative.
 */
public class NorRRContent {
	/**
	 * The report id is kept as a String, while NorRRTransactionContent holds its sarId as a long;
	 * neither class converts one to the other or checks that they match.
	 */
	private String sarId;
	/**
	 * Raw ArrayList, so the compiler checks no element type and readers must cast each element; it
	 * stays null until setTransactions runs.
	 */
	private ArrayList transactions;
	private String sarType;
	/**
	 * Stored independently of sarId; nothing checks that it differs from sarId or names an
	 * existing report.
	 */
	private String originalSarId;
	private String institutionName;
	private String contactFullName;
	/**
	 * A String, not a date type: no parsing or format check happens here, so any text passed in is
	 * returned unchanged.
	 */
	private String createDate;
	private String alertId;
	private String lastName;
	private String firstName;
	private String taxIdNumber;
	private String idNumber;
	private String idType;
	private String citizenshipCountryCode;
	private String mailingAddressText;
	private String streetAddressText;
	private String occupation;
	private String internalRelationshipText;
	private String externalRelationshipText;
	private String otherPersons;
	private String reportReason;
	private String attachments;
	private String sarStatus;


	public String getSarId() {
		return sarId;
	}

	public void setSarId(String sarId) {
		this.sarId = sarId;
	}

	public ArrayList getTransactions() {
		return transactions;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so items the caller adds or removes afterwards
	 * also change getTransactions and getNumTransactions.
	 */
	public void setTransactions(ArrayList transactions) {
		this.transactions = transactions;
	}

	public String getSarType() {
		return sarType;
	}

	public void setSarType(String sarType) {
		this.sarType = sarType;
	}

	public String getOriginalSarId() {
		return originalSarId;
	}

	public void setOriginalSarId(String originalSarId) {
		this.originalSarId = originalSarId;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public String getContactFullName() {
		return contactFullName;
	}

	public void setContactFullName(String contactFullName) {
		this.contactFullName = contactFullName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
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

	public String getTaxIdNumber() {
		return taxIdNumber;
	}

	public void setTaxIdNumber(String taxIdNumber) {
		this.taxIdNumber = taxIdNumber;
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

	public String getCitizenshipCountryCode() {
		return citizenshipCountryCode;
	}

	public void setCitizenshipCountryCode(String citizenshipCountryCode) {
		this.citizenshipCountryCode = citizenshipCountryCode;
	}

	public String getMailingAddressText() {
		return mailingAddressText;
	}

	public void setMailingAddressText(String mailingAddressText) {
		this.mailingAddressText = mailingAddressText;
	}

	public String getStreetAddressText() {
		return streetAddressText;
	}

	public void setStreetAddressText(String streetAddressText) {
		this.streetAddressText = streetAddressText;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getInternalRelationshipText() {
		return internalRelationshipText;
	}

	public void setInternalRelationshipText(String internalRelationshipText) {
		this.internalRelationshipText = internalRelationshipText;
	}

	public String getExternalRelationshipText() {
		return externalRelationshipText;
	}

	public void setExternalRelationshipText(String externalRelationshipText) {
		this.externalRelationshipText = externalRelationshipText;
	}

	public String getOtherPersons() {
		return otherPersons;
	}

	public void setOtherPersons(String otherPersons) {
		this.otherPersons = otherPersons;
	}

	public String getReportReason() {
		return reportReason;
	}

	public void setReportReason(String reportReason) {
		this.reportReason = reportReason;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getSarStatus() {
		return sarStatus;
	}

	public void setSarStatus(String sarStatus) {
		this.sarStatus = sarStatus;
	}

	/**
	 * Tolerates null: a list never set, or set to null, gives 0. An empty list also gives 0, so a
	 * 0 alone cannot tell the two apart; a list of three items gives 3.
	 */
	public int getNumTransactions() {
		return transactions == null ? 0 : transactions.size();
	}
}
