/*
 * Carries one suspect of a report between the suspect page and its action, keyed by the report id
 * plus the suspect's sequence number. The identity, contact, address and relationship details are
 * all single strings, and dates and identifiers are kept as text too; only the sequence is an int.
 * Nothing here checks, formats or relates the fields. Within this class, the pair of sarId and
 * nameSequence is what ties this suspect to its report.
 */
package com.ralnoro.aml.struts.form;

/**
 * One suspect of a SAR, by its sequence number.
 */
public class SARNameForm extends org.apache.struts.action.ActionForm {
	/**
	 * Stored as text, not a number, so "007" and "7" are different ids here.
	 */
	private String sarId;
	/**
	 * A primitive int that defaults to 0, so a form whose sequence was never set reads as sequence
	 * 0.
	 */
	private int nameSequence;
	// the suspect's fields, copied to the name as they are named
	private String address;
	private String admissionConfession;
	private String aka;
	private String associated;
	private String city;
	private String country;
	/**
	 * dob and terminationDate are free text, and no format is parsed or enforced here.
	 */
	private String dob;
	private String email;
	private String firstName;
	/**
	 * governmentId, idNumber, idOrigin, idOther and ssnEin are separate strings. Nothing here
	 * requires any of them or checks that they agree.
	 */
	private String governmentId;
	private String homePhone;
	private String idNumber;
	private String idOrigin;
	private String idOther;
	private String insideRelationship;
	private String lastName;
	private String middleInitial;
	private String occupation;
	/**
	 * relationshipCode and relationshipOther are independent, and nothing here requires the second
	 * when the first holds a particular code.
	 */
	private String relationshipCode;
	private String relationshipOther;
	/**
	 * Each suspect holds its own copy of this value, and nothing here keeps it equal across the
	 * suspects of one report.
	 */
	private String sarType;
	private String ssnEin;
	private String state;
	private String terminationDate;
	/**
	 * Set like any other field, and this class never fills it in itself.
	 */
	private String updateId;
	private String workPhone;
	private String zip;


	public String getSarId() {
		return sarId;
	}

	/**
	 * Any string, null included, is stored as given.
	 */
	public void setSarId(String sarId) {
		this.sarId = sarId;
	}

	public int getNameSequence() {
		return nameSequence;
	}

	/**
	 * Accepts any int, including 0 and negatives, and uniqueness within a report is not checked
	 * here.
	 */
	public void setNameSequence(int nameSequence) {
		this.nameSequence = nameSequence;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAdmissionConfession() {
		return admissionConfession;
	}

	public void setAdmissionConfession(String admissionConfession) {
		this.admissionConfession = admissionConfession;
	}

	public String getAka() {
		return aka;
	}

	public void setAka(String aka) {
		this.aka = aka;
	}

	public String getAssociated() {
		return associated;
	}

	public void setAssociated(String associated) {
		this.associated = associated;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGovernmentId() {
		return governmentId;
	}

	public void setGovernmentId(String governmentId) {
		this.governmentId = governmentId;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getIdOrigin() {
		return idOrigin;
	}

	public void setIdOrigin(String idOrigin) {
		this.idOrigin = idOrigin;
	}

	public String getIdOther() {
		return idOther;
	}

	public void setIdOther(String idOther) {
		this.idOther = idOther;
	}

	public String getInsideRelationship() {
		return insideRelationship;
	}

	public void setInsideRelationship(String insideRelationship) {
		this.insideRelationship = insideRelationship;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getRelationshipCode() {
		return relationshipCode;
	}

	public void setRelationshipCode(String relationshipCode) {
		this.relationshipCode = relationshipCode;
	}

	public String getRelationshipOther() {
		return relationshipOther;
	}

	public void setRelationshipOther(String relationshipOther) {
		this.relationshipOther = relationshipOther;
	}

	public String getSarType() {
		return sarType;
	}

	public void setSarType(String sarType) {
		this.sarType = sarType;
	}

	public String getSsnEin() {
		return ssnEin;
	}

	public void setSsnEin(String ssnEin) {
		this.ssnEin = ssnEin;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTerminationDate() {
		return terminationDate;
	}

	public void setTerminationDate(String terminationDate) {
		this.terminationDate = terminationDate;
	}

	public String getUpdateId() {
		return updateId;
	}

	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * The zip, state and city are stored as entered, with no format or consistency checks.
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}
}
