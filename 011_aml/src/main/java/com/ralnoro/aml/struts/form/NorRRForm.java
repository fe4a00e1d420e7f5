/*
 * Carries one NorRR report between its page and the action. The fixed report fields are single
 * strings, and the transaction rows are mapped properties. Each transaction column is its own map
 * keyed by the row index string, so row "2" is assembled by reading key "2" from every map.
 * numTransactions is kept beside the maps, and nothing here ties it to how many keys they hold.
 * The maps are created with the form and never cleared, so their entries last as long as the form
 * instance.
 */
package com.ralnoro.aml.struts.form;

import java.util.HashMap;

/**
 * The NorRR page: the report's fields and its transactions' fields by row.
 */
public class NorRRForm extends org.apache.struts.action.ActionForm {
	/**
	 * Read and written through get_method and set_method, so its bean property name keeps the
	 * leading underscore.
	 */
	private String _method;
	/**
	 * A primitive int, so it reads 0 until it is set. It is not checked against the keys in the
	 * maps.
	 */
	private int numTransactions;
	// the report's own fields, copied to the report as they are named
	private String sarId;
	private String sarType;
	private String originalSarId;
	private String institutionName;
	private String contactFullName;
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
	// the transactions' fields by row index ("0", "1"...), as the page names them: seq(0), amt(0)...
	private HashMap seq = new HashMap();
	private HashMap type = new HashMap();
	private HashMap date = new HashMap();
	private HashMap amt = new HashMap();
	private HashMap ccode = new HashMap();
	private HashMap purpose = new HashMap();
	private HashMap source = new HashMap();
	private HashMap acct = new HashMap();
	private HashMap comment = new HashMap();
	private HashMap brnum = new HashMap();
	private HashMap branch = new HashMap();


	public String get_method() {
		return _method;
	}

	public void set_method(String _method) {
		this._method = _method;
	}

	public int getNumTransactions() {
		return numTransactions;
	}

	public void setNumTransactions(int numTransactions) {
		this.numTransactions = numTransactions;
	}

	/**
	 * Returns null for an index that was never set. Keys are strings, so "01" and "1" are
	 * different rows.
	 */
	public String getSeq(String index) {
		return (String) seq.get(index);
	}

	/**
	 * A repeated index overwrites the earlier value. Every other mapped setter below works the
	 * same way, and each map holds only its own entries.
	 */
	public void setSeq(String index, String value) {
		seq.put(index, value);
	}

	public String getType(String index) {
		return (String) type.get(index);
	}

	public void setType(String index, String value) {
		type.put(index, value);
	}

	/**
	 * Dates stay as the submitted text, and no parsing happens here.
	 */
	public String getDate(String index) {
		return (String) date.get(index);
	}

	public void setDate(String index, String value) {
		date.put(index, value);
	}

	/**
	 * Amounts stay as strings, so a caller that sums or compares them must convert them and allow
	 * for null or non-numeric text.
	 */
	public String getAmt(String index) {
		return (String) amt.get(index);
	}

	public void setAmt(String index, String value) {
		amt.put(index, value);
	}

	/**
	 * Values read back exactly as stored, and nothing here checks their length or case.
	 */
	public String getCcode(String index) {
		return (String) ccode.get(index);
	}

	public void setCcode(String index, String value) {
		ccode.put(index, value);
	}

	public String getPurpose(String index) {
		return (String) purpose.get(index);
	}

	public void setPurpose(String index, String value) {
		purpose.put(index, value);
	}

	public String getSource(String index) {
		return (String) source.get(index);
	}

	public void setSource(String index, String value) {
		source.put(index, value);
	}

	public String getAcct(String index) {
		return (String) acct.get(index);
	}

	public void setAcct(String index, String value) {
		acct.put(index, value);
	}

	public String getComment(String index) {
		return (String) comment.get(index);
	}

	public void setComment(String index, String value) {
		comment.put(index, value);
	}

	public String getBrnum(String index) {
		return (String) brnum.get(index);
	}

	public void setBrnum(String index, String value) {
		brnum.put(index, value);
	}

	/**
	 * Like every mapped getter, this takes the index as a String rather than an int, so it matches
	 * keys such as "0".
	 */
	public String getBranch(String index) {
		return (String) branch.get(index);
	}

	/**
	 * This is the last of the eleven transaction maps. Adding a column needs a new map plus a
	 * getter and setter pair that take the same index parameter.
	 */
	public void setBranch(String index, String value) {
		branch.put(index, value);
	}

	/**
	 * The report fields from here on are plain single-valued properties, and each is null until
	 * its setter runs.
	 */
	public String getSarId() {
		return sarId;
	}

	public void setSarId(String sarId) {
		this.sarId = sarId;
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

	/**
	 * Stored as text, and no set of allowed values is enforced here.
	 */
	public void setSarStatus(String sarStatus) {
		this.sarStatus = sarStatus;
	}
}
