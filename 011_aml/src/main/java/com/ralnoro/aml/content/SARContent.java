/*
 * Carries one report's data as 96 properties, nearly all Strings, set and read through plain
 * accessors. The only logic is in getLongSARId and getLongOriginalSarId. Each returns its numeric
 * id field when that field is non-zero, and otherwise parses the matching String id through
 * toLong, so either form of an id can be supplied. Amounts, dates and flags stay as text, and
 * numbered slots such as the four accounts and six cusip values are independent fields rather than
 * lists.
 */
package com.ralnoro.aml.content;

public class SARContent {

	/**
	 * acctNActive and acctNumberN pair up by index only through their names. They are separate
	 * fields, so setting an account number does not set its Active flag, and a fifth account has
	 * no slot.
	 */
	private String acct1Active;
	private String acct2Active;
	private String acct3Active;
	private String acct4Active;
	private String acctNumber1;
	private String acctNumber2;
	private String acctNumber3;
	private String acctNumber4;
	/**
	 * activityCode, activityOther and activityType are independent Strings; no code value is
	 * checked or mapped.
	 */
	private String activityCode;
	private String activityOther;
	private String activityType;
	private String address;
	/**
	 * admissionConfession, bondingNotify, materialImpact, multipleBranch and reportCoordinated are
	 * Strings with no allowed values checked, so code reading them must handle null and any text.
	 */
	private String admissionConfession;
	private String agency;
	private String aka;
	/**
	 * amount, amountLoss and amountRecovered are Strings, so no arithmetic or range check happens
	 * here. Comparing or totalling them needs parsing, and text such as "1,000" is stored exactly
	 * as given.
	 */
	private String amount;
	private String amountLoss;
	private String amountRecovered;
	private String associated;
	private String bondingNotify;
	/**
	 * The branch address fields are independent of the institution address fields below; neither
	 * block is copied into the other.
	 */
	private String branchAddress;
	private String branchCity;
	private String branchCode;
	private String branchState;
	private String branchZip;
	private String city;
	/**
	 * The contact's name, title and work phone are separate from the subject's firstName, lastName
	 * and workPhone, so each group must be set on its own.
	 */
	private String contactFirstName;
	private String contactLastName;
	private String contactMiddleInitial;
	private String contactTitle;
	private String contactWorkPhone;
	/**
	 * Stored as a String with no check of its value; nothing in this class reacts to it, and
	 * originalSarId is kept separately.
	 */
	private String correction;
	private String country;
	/**
	 * Six fixed cusip slots: a seventh value has nowhere to go, and empty slots stay null rather
	 * than shifting later values down.
	 */
	private String cusip1;
	private String cusip2;
	private String cusip3;
	private String cusip4;
	private String cusip5;
	private String cusip6;
	/**
	 * dateClosed, dateSubmit, dob and the other date fields are Strings, so no date format is
	 * enforced, and ordering them as text need not match calendar order.
	 */
	private String dateClosed;
	private String dateSubmit;
	private String dob;
	private String email;
	private String enforcement;
	/**
	 * Enforcement contacts and phones come in two numbered pairs; contact 1 matches phone 1 only
	 * by name, not by any link in the code.
	 */
	private String enforcementContact1;
	private String enforcementContact2;
	private String enforcementDate;
	private String enforcementPhone1;
	private String enforcementPhone2;
	private String firstName;
	private String fromDate;
	private String governmentId;
	private String homePhone;
	/**
	 * idNumber, idOrigin and idOther are separate Strings; none is checked against governmentId or
	 * ssnEin.
	 */
	private String idNumber;
	private String idOrigin;
	private String idOther;
	private String insideRelationship;
	private String institutionAddress;
	private String institutionCity;
	/**
	 * institutionEin is text, so formatting characters are kept exactly as passed.
	 */
	private String institutionEin;
	private String institutionName;
	private String institutionState;
	private String institutionZip;
	private String instrumentType;
	private String lastName;
	/**
	 * Zero here means unset: getLongOriginalSarId then falls back to parsing originalSarId, so a
	 * numeric id of 0 cannot override a non-empty String id.
	 */
	private long longOriginalSarId;
	/**
	 * Follows the same rule as longOriginalSarId, paired with sarId through getLongSARId.
	 */
	private long longSARId;
	private String materialImpact;
	private String middleInitial;
	private String multipleBranch;
	/**
	 * An int defaulting to 0; the class keeps no list of names, so this number is only stored and
	 * returned.
	 */
	private int nameSequence;
	/**
	 * Free text with no length limit applied here.
	 */
	private String narrative;
	private String nfaId;
	/**
	 * Held as a String, not a count, so "2" and "two" are both accepted.
	 */
	private String numberOfSuspects;
	private String occupation;
	private String originalSarId;
	private String otherEnforcement;
	private String primaryRegulator;
	private String registrationNumber;
	/**
	 * relationshipCode and relationshipOther are stored independently; nothing here requires
	 * relationshipOther to be set for any particular code.
	 */
	private String relationshipCode;
	private String relationshipOther;
	private String reportCoordinated;
	private String sarId;
	private String sarStatus;
	private String sarType;
	private String secId;
	private String ssnEin;
	private String state;
	private String terminationDate;
	private String toDate;
	private String typeInstitute;
	/**
	 * typeQ, typeR and typeS are opaque Strings stored as given.
	 */
	private String typeQ;
	private String typeR;
	private String typeS;
	private String workPhone;
	private String zip;

	public String getAcct1Active() {
		return acct1Active;
	}

	public void setAcct1Active(String acct1Active) {
		this.acct1Active = acct1Active;
	}

	public String getAcct2Active() {
		return acct2Active;
	}

	public void setAcct2Active(String acct2Active) {
		this.acct2Active = acct2Active;
	}

	public String getAcct3Active() {
		return acct3Active;
	}

	public void setAcct3Active(String acct3Active) {
		this.acct3Active = acct3Active;
	}

	public String getAcct4Active() {
		return acct4Active;
	}

	public void setAcct4Active(String acct4Active) {
		this.acct4Active = acct4Active;
	}

	public String getAcctNumber1() {
		return acctNumber1;
	}

	public void setAcctNumber1(String acctNumber1) {
		this.acctNumber1 = acctNumber1;
	}

	public String getAcctNumber2() {
		return acctNumber2;
	}

	public void setAcctNumber2(String acctNumber2) {
		this.acctNumber2 = acctNumber2;
	}

	public String getAcctNumber3() {
		return acctNumber3;
	}

	public void setAcctNumber3(String acctNumber3) {
		this.acctNumber3 = acctNumber3;
	}

	public String getAcctNumber4() {
		return acctNumber4;
	}

	public void setAcctNumber4(String acctNumber4) {
		this.acctNumber4 = acctNumber4;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getActivityOther() {
		return activityOther;
	}

	public void setActivityOther(String activityOther) {
		this.activityOther = activityOther;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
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

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getAka() {
		return aka;
	}

	public void setAka(String aka) {
		this.aka = aka;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountLoss() {
		return amountLoss;
	}

	public void setAmountLoss(String amountLoss) {
		this.amountLoss = amountLoss;
	}

	public String getAmountRecovered() {
		return amountRecovered;
	}

	public void setAmountRecovered(String amountRecovered) {
		this.amountRecovered = amountRecovered;
	}

	public String getAssociated() {
		return associated;
	}

	public void setAssociated(String associated) {
		this.associated = associated;
	}

	public String getBondingNotify() {
		return bondingNotify;
	}

	public void setBondingNotify(String bondingNotify) {
		this.bondingNotify = bondingNotify;
	}

	public String getBranchAddress() {
		return branchAddress;
	}

	public void setBranchAddress(String branchAddress) {
		this.branchAddress = branchAddress;
	}

	public String getBranchCity() {
		return branchCity;
	}

	public void setBranchCity(String branchCity) {
		this.branchCity = branchCity;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getBranchState() {
		return branchState;
	}

	public void setBranchState(String branchState) {
		this.branchState = branchState;
	}

	public String getBranchZip() {
		return branchZip;
	}

	public void setBranchZip(String branchZip) {
		this.branchZip = branchZip;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContactFirstName() {
		return contactFirstName;
	}

	public void setContactFirstName(String contactFirstName) {
		this.contactFirstName = contactFirstName;
	}

	public String getContactLastName() {
		return contactLastName;
	}

	public void setContactLastName(String contactLastName) {
		this.contactLastName = contactLastName;
	}

	public String getContactMiddleInitial() {
		return contactMiddleInitial;
	}

	public void setContactMiddleInitial(String contactMiddleInitial) {
		this.contactMiddleInitial = contactMiddleInitial;
	}

	public String getContactTitle() {
		return contactTitle;
	}

	public void setContactTitle(String contactTitle) {
		this.contactTitle = contactTitle;
	}

	public String getContactWorkPhone() {
		return contactWorkPhone;
	}

	public void setContactWorkPhone(String contactWorkPhone) {
		this.contactWorkPhone = contactWorkPhone;
	}

	public String getCorrection() {
		return correction;
	}

	public void setCorrection(String correction) {
		this.correction = correction;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCusip1() {
		return cusip1;
	}

	public void setCusip1(String cusip1) {
		this.cusip1 = cusip1;
	}

	public String getCusip2() {
		return cusip2;
	}

	public void setCusip2(String cusip2) {
		this.cusip2 = cusip2;
	}

	public String getCusip3() {
		return cusip3;
	}

	public void setCusip3(String cusip3) {
		this.cusip3 = cusip3;
	}

	public String getCusip4() {
		return cusip4;
	}

	public void setCusip4(String cusip4) {
		this.cusip4 = cusip4;
	}

	public String getCusip5() {
		return cusip5;
	}

	public void setCusip5(String cusip5) {
		this.cusip5 = cusip5;
	}

	public String getCusip6() {
		return cusip6;
	}

	public void setCusip6(String cusip6) {
		this.cusip6 = cusip6;
	}

	public String getDateClosed() {
		return dateClosed;
	}

	public void setDateClosed(String dateClosed) {
		this.dateClosed = dateClosed;
	}

	public String getDateSubmit() {
		return dateSubmit;
	}

	public void setDateSubmit(String dateSubmit) {
		this.dateSubmit = dateSubmit;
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

	public String getEnforcement() {
		return enforcement;
	}

	public void setEnforcement(String enforcement) {
		this.enforcement = enforcement;
	}

	public String getEnforcementContact1() {
		return enforcementContact1;
	}

	public void setEnforcementContact1(String enforcementContact1) {
		this.enforcementContact1 = enforcementContact1;
	}

	public String getEnforcementContact2() {
		return enforcementContact2;
	}

	public void setEnforcementContact2(String enforcementContact2) {
		this.enforcementContact2 = enforcementContact2;
	}

	public String getEnforcementDate() {
		return enforcementDate;
	}

	public void setEnforcementDate(String enforcementDate) {
		this.enforcementDate = enforcementDate;
	}

	public String getEnforcementPhone1() {
		return enforcementPhone1;
	}

	public void setEnforcementPhone1(String enforcementPhone1) {
		this.enforcementPhone1 = enforcementPhone1;
	}

	public String getEnforcementPhone2() {
		return enforcementPhone2;
	}

	public void setEnforcementPhone2(String enforcementPhone2) {
		this.enforcementPhone2 = enforcementPhone2;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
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

	public String getInstitutionAddress() {
		return institutionAddress;
	}

	public void setInstitutionAddress(String institutionAddress) {
		this.institutionAddress = institutionAddress;
	}

	public String getInstitutionCity() {
		return institutionCity;
	}

	public void setInstitutionCity(String institutionCity) {
		this.institutionCity = institutionCity;
	}

	public String getInstitutionEin() {
		return institutionEin;
	}

	public void setInstitutionEin(String institutionEin) {
		this.institutionEin = institutionEin;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public String getInstitutionState() {
		return institutionState;
	}

	public void setInstitutionState(String institutionState) {
		this.institutionState = institutionState;
	}

	public String getInstitutionZip() {
		return institutionZip;
	}

	public void setInstitutionZip(String institutionZip) {
		this.institutionZip = institutionZip;
	}

	public String getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/** The original report's id as a number (0 when there is none). */
	public long getLongOriginalSarId() {
		// With longOriginalSarId 0 and originalSarId " 17 ", this returns 17. With
		// longOriginalSarId 5 it returns 5 whatever originalSarId holds, and with both unset it
		// returns 0. A non-numeric originalSarId such as "A17" makes toLong throw
		// NumberFormatException.
		return longOriginalSarId != 0 ? longOriginalSarId : toLong(originalSarId);
	}

	/**
	 * Setting a non-zero value hides originalSarId from getLongOriginalSarId; setting 0 brings the
	 * String back into use.
	 */
	public void setLongOriginalSarId(long longOriginalSarId) {
		this.longOriginalSarId = longOriginalSarId;
	}

	/** The report's id as a number. */
	public long getLongSARId() {
		// Computed on every call rather than cached, so a later setSarId changes the result as
		// long as longSARId is still 0. setLongSARId(8) makes it return 8 from then on, and
		// setLongSARId(0) restores the fallback.
		return longSARId != 0 ? longSARId : toLong(sarId);
	}

	/**
	 * Null or blank text gives 0. Otherwise the trimmed text goes to Long.parseLong, which accepts
	 * a leading sign, so "-3" gives -3. It throws NumberFormatException for non-digits, for
	 * decimals such as "1.5" and for values beyond the long range.
	 */
	private static long toLong(String id) {
		return id == null || id.trim().length() == 0 ? 0 : Long.parseLong(id.trim());
	}

	/**
	 * Negative values count as set, since only 0 triggers the fallback to sarId.
	 */
	public void setLongSARId(long longSARId) {
		this.longSARId = longSARId;
	}

	public String getMaterialImpact() {
		return materialImpact;
	}

	public void setMaterialImpact(String materialImpact) {
		this.materialImpact = materialImpact;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}

	public String getMultipleBranch() {
		return multipleBranch;
	}

	public void setMultipleBranch(String multipleBranch) {
		this.multipleBranch = multipleBranch;
	}

	public int getNameSequence() {
		return nameSequence;
	}

	public void setNameSequence(int nameSequence) {
		this.nameSequence = nameSequence;
	}

	public String getNarrative() {
		return narrative;
	}

	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}

	public String getNfaId() {
		return nfaId;
	}

	public void setNfaId(String nfaId) {
		this.nfaId = nfaId;
	}

	public String getNumberOfSuspects() {
		return numberOfSuspects;
	}

	public void setNumberOfSuspects(String numberOfSuspects) {
		this.numberOfSuspects = numberOfSuspects;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	/**
	 * Returns the text as stored, untrimmed, whereas getLongOriginalSarId trims it before parsing.
	 */
	public String getOriginalSarId() {
		return originalSarId;
	}

	/**
	 * Affects getLongOriginalSarId only while longOriginalSarId is 0.
	 */
	public void setOriginalSarId(String originalSarId) {
		this.originalSarId = originalSarId;
	}

	public String getOtherEnforcement() {
		return otherEnforcement;
	}

	public void setOtherEnforcement(String otherEnforcement) {
		this.otherEnforcement = otherEnforcement;
	}

	public String getPrimaryRegulator() {
		return primaryRegulator;
	}

	public void setPrimaryRegulator(String primaryRegulator) {
		this.primaryRegulator = primaryRegulator;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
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

	public String getReportCoordinated() {
		return reportCoordinated;
	}

	public void setReportCoordinated(String reportCoordinated) {
		this.reportCoordinated = reportCoordinated;
	}

	/**
	 * Returns the raw String, spaces and all; getLongSARId is the trimmed numeric view.
	 */
	public String getSarId() {
		return sarId;
	}

	/**
	 * A non-numeric value is accepted here and only fails later, when getLongSARId parses it while
	 * longSARId is 0.
	 */
	public void setSarId(String sarId) {
		this.sarId = sarId;
	}

	public String getSarStatus() {
		return sarStatus;
	}

	/**
	 * sarStatus and sarType are unchecked Strings; this class enforces no status transition.
	 */
	public void setSarStatus(String sarStatus) {
		this.sarStatus = sarStatus;
	}

	public String getSarType() {
		return sarType;
	}

	public void setSarType(String sarType) {
		this.sarType = sarType;
	}

	public String getSecId() {
		return secId;
	}

	public void setSecId(String secId) {
		this.secId = secId;
	}

	/**
	 * ssnEin is kept as text exactly as given, separators included.
	 */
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

	public String getToDate() {
		return toDate;
	}

	/**
	 * toDate and fromDate are never compared here, so a toDate earlier than fromDate is stored
	 * without complaint.
	 */
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getTypeInstitute() {
		return typeInstitute;
	}

	/**
	 * typeInstitute is stored as given; it does not select between the other fields.
	 */
	public void setTypeInstitute(String typeInstitute) {
		this.typeInstitute = typeInstitute;
	}

	public String getTypeQ() {
		return typeQ;
	}

	public void setTypeQ(String typeQ) {
		this.typeQ = typeQ;
	}

	public String getTypeR() {
		return typeR;
	}

	public void setTypeR(String typeR) {
		this.typeR = typeR;
	}

	public String getTypeS() {
		return typeS;
	}

	public void setTypeS(String typeS) {
		this.typeS = typeS;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	/**
	 * workPhone, homePhone and contactWorkPhone are separate Strings with no format check.
	 */
	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * zip, institutionZip and branchZip are Strings, so any leading zeros in a value are kept, as
	 * they would not be in a numeric field.
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}
}
