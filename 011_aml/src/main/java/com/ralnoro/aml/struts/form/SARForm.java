/*
 * Carries one SAR entry between the browser and a Struts action as plain properties: header and
 * correction data, four account numbers with their active switches, transaction dates and amounts,
 * six CUSIP slots, activity and enforcement details, one suspect row, institution and branch data,
 * and contact and narrative text. Struts first calls reset, which puts a fixed set of fields back
 * to empty text, and then copies request parameters in through the setter whose name matches each
 * parameter. validate then checks only the four account numbers, against a 22 character maximum.
 * Every field except the two ints is a String, so no amount or date is parsed here.
 */
package com.ralnoro.aml.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Declared final, so no subclass can change what reset clears or what validate checks. Struts
 * reaches every property only through the public getter and setter pairs below, so renaming an
 * accessor changes the request parameter name the page must use.
 */
public final class SARForm extends ActionForm {

    // Header Record
    private String sarId;
    /**
     * Stored apart from sarId. Nothing in this form links or compares the two, so keeping them
     * consistent is up to the code that sets them.
     */
    private String originalSarId;
    private String sarType;
    /**
     * Read and written through get_method and set_method, so JavaBeans introspection gives it the
     * property name _method. reset clears it on each request, so a value from an earlier
     * submission cannot carry over.
     */
    private String _method;
    /**
     * One of the fields reset sets to empty text, so a submission without this parameter leaves it
     * empty rather than holding the earlier value.
     */
    private String correction;  // correction checkbox
    /**
     * Held as text and never parsed or compared with numberOfRows by this form.
     */
    private String numberOfSuspects;
    private String updateCode;
    // Suspect Information Account Numbers & switches
    private String acctNumber1;
    /**
     * Each of the four account numbers may be null or up to 22 characters long. validate reports a
     * longer one under that field's own property name; for example, a 23 character acctNumber2
     * adds an error keyed acctNumber2.
     */
    private String acctNumber2;
    private String acctNumber3;
    private String acctNumber4;
    /**
     * All four active switches are set to empty text by reset before population. A switch whose
     * parameter is absent therefore reads as empty, never as the value from a previous request.
     */
    private String acct1Active;
    private String acct2Active;
    private String acct3Active;
    private String acct4Active;
    // Suspect Information - Transaction
    private String fromDate;
    /**
     * fromDate and toDate are kept as submitted text. This form applies no date format or ordering
     * check to them.
     */
    private String toDate;
    /**
     * amount, amountLoss and amountRecovered stay as text exactly as submitted. No numeric
     * conversion or range check happens here, so any caller that needs a number must parse it and
     * handle bad input itself.
     */
    private String amount;
    private String amountLoss;
    private String amountRecovered;
    /**
     * materialImpact and bondingNotify are both cleared to empty text in reset, so each reads as
     * empty when its parameter is missing from a submission.
     */
    private String materialImpact;
    private String bondingNotify;
    // Suspect - Instrument Type and CUSIP
    private String instrumentType;
    /**
     * The six CUSIP slots have no length check in validate, unlike the account numbers. A null
     * slot simply stays null.
     */
    private String cusip1;
    private String cusip2;
    private String cusip3;
    private String cusip4;
    private String cusip5;
    private String cusip6;
    // Product or Instrument Type
    private String typeQ;
    private String typeR;
    private String typeS;
    // Suspicious Activity:
    private String activityType;
    private String activityOther;
    // Suspicious Activity Enforcement Contact:
    private String enforcement;
    private String otherEnforcement;
    private String enforcementContact1;
    private String enforcementContact2;
    private String enforcementPhone1;
    private String enforcementPhone2;
    private String enforcementDate;
    
    // Suspect information
    private int numberOfRows;  //  row in the table
    /**
     * An int, so it reads 0 until a value is set. Struts has to convert the request text to an int
     * before calling the setter.
     */
    private int nameSequence;
    private String lastName;
    private String firstName;
    private String middleInitial;
    private String aka;
    private String ssnEin;
    private String dob;
    private String occupation;
    /**
     * Cleared to empty text by reset, like the other flag fields, so an omitted parameter leaves
     * it empty.
     */
    private String admissionConfession;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String email;
    private String relationshipCode;
    private String insideRelationship;
    private String terminationDate;
    private String governmentId;
    private String idOther;
    private String idNumber;
    private String idOrigin;
    // Suspect telephone numbers
    private String workPhone;
    private String homePhone;
    // Institution information
    private String associated;
    private String relationshipOther;
    /**
     * institutionSequence, branchSequence, contactSequence and narrativeSequence are held as text,
     * unlike the int nameSequence. A caller that needs a number must parse them.
     */
    private String institutionSequence;
    private String institutionId;
    private String branchSequence;
    private String institutionName;
    private String institutionEin;
    private String institutionAddress;
    private String institutionCity;
    private String institutionState;
    private String institutionZip;
    /**
     * primaryRegulator is cleared to empty text in reset even though it sits among the institution
     * fields. A submission that omits it therefore leaves it empty rather than the earlier choice.
     */
    private String primaryRegulator;
    private String branchAddress;
    private String branchCity;
    private String branchState;
    private String branchZip;
    /**
     * Cleared by reset together with associated and reportCoordinated, so each of the three reads
     * as empty when not submitted.
     */
    private String multipleBranch;
    private String registrationNumber;
    private String secId;
    private String nfaId;
    private String reportCoordinated;
    // Industry
    private String typeInstitute;
    /**
     * Like the other dates in this form (dob, terminationDate, enforcementDate, dateSubmit), kept
     * as unparsed text.
     */
    private String dateClosed;
    
    // Contact information fields
    private String contactSequence;
    private String contactLastName;
    private String contactFirstName;
    private String contactMiddleInitial;
    private String contactTitle;
    private String contactWorkPhone;
    private String agency;
    private String dateSubmit;
    private String narrativeSequence;
    /**
     * Held as a single text value with no length limit applied by validate.
     */
    private String narrative;

    /**
     * Not touched by reset or validate; it changes only through its setter.
     */
    private String partyTypeDesc;
    private String branchCode;

    public String getSarType() {
        return sarType;
    }

    public void setSarType(String sarType) {
        this.sarType = sarType;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getSarId() {
        return sarId;
    }

    public void setSarId(String sarId) {
        this.sarId = sarId;
    }

    public String getOriginalSarId() {
        return originalSarId;
    }

    public void setOriginalSarId(String originalSarId) {
        this.originalSarId = originalSarId;
    }

    public String getCorrection() {
        return correction;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }

    public String getNumberOfSuspects() {
        return this.numberOfSuspects;
    }

    public void setNumberOfSuspects(String numberOfSuspects) {
        this.numberOfSuspects = numberOfSuspects;
    }

    public String getUpdateCode() {
        return updateCode;
    }

    public void setUpdateCode(String updateCode) {
        this.updateCode = updateCode;
    }

    /**
     * Returns the stored value, which is null if never submitted; validate lets a null pass.
     */
    public String getAcctNumber1() {
        return acctNumber1;
    }

    /**
     * Stores the text untrimmed, so leading or trailing spaces count toward the 22 character limit
     * checked in validate.
     */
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

    /**
     * Returns empty text rather than null once reset has run, unless the request then supplies a
     * value.
     */
    public String getAcct1Active() {
        return this.acct1Active;
    }

    public void setAcct1Active(String acct1Active) {
        this.acct1Active = acct1Active;
    }

    public String getAcct2Active() {
        return this.acct2Active;
    }

    public void setAcct2Active(String acct2Active) {
        this.acct2Active = acct2Active;
    }

    public String getAcct3Active() {
        return this.acct3Active;
    }

    public void setAcct3Active(String acct3Active) {
        this.acct3Active = acct3Active;
    }

    public String getAcct4Active() {
        return this.acct4Active;
    }

    public void setAcct4Active(String acct4Active) {
        this.acct4Active = acct4Active;
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return this.toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getAmount() {
        return this.amount;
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
    public String getMaterialImpact() {
        return materialImpact;
    }

    public void setMaterialImpact(String materialImpact) {
        this.materialImpact = materialImpact;
    }
    public String getBondingNotify() {
        return bondingNotify;
    }

    public void setBondingNotify(String bondingNotify) {
        this.bondingNotify = bondingNotify;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getCusip1() {
        return this.cusip1;
    }

    public void setCusip1(String cusip1) {
        this.cusip1 = cusip1;
    }

    public String getCusip2() {
        return this.cusip2;
    }

    public void setCusip2(String cusip2) {
        this.cusip2 = cusip2;
    }

    public String getCusip3() {
        return this.cusip3;
    }

    public void setCusip3(String cusip3) {
        this.cusip3 = cusip3;
    }

    public String getCusip4() {
        return this.cusip4;
    }

    public void setCusip4(String cusip4) {
        this.cusip4 = cusip4;
    }

    public String getCusip5() {
        return this.cusip5;
    }

    public void setCusip5(String cusip5) {
        this.cusip5 = cusip5;
    }

    public String getCusip6() {
        return this.cusip6;
    }

    public void setCusip6(String cusip6) {
        this.cusip6 = cusip6;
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

    public String getActivityType() {
        return this.activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityOther() {
        return activityOther;
    }

    public void setActivityOther(String activityOther) {
        this.activityOther = activityOther;
    }

    public String getEnforcement() {
        return enforcement;
    }

    public void setEnforcement(String enforcement) {
        this.enforcement = enforcement;
    }

    public String getOtherEnforcement() {
        return this.otherEnforcement;
    }

    public void setOtherEnforcement(String otherEnforcement) {
        this.otherEnforcement = otherEnforcement;
    }

    public String getEnforcementContact1() {
        return enforcementContact1;
    }

    public void setEnforcementContact1(String enforcementContact1) {
        this.enforcementContact1 = enforcementContact1;
    }

    public String getEnforcementPhone1() {
        return enforcementPhone1;
    }

    public void setEnforcementPhone1(String enforcementPhone1) {
        this.enforcementPhone1 = enforcementPhone1;
    }

    public String getEnforcementContact2() {
        return enforcementContact2;
    }

    public void setEnforcementContact2(String enforcementContact2) {
        this.enforcementContact2 = enforcementContact2;
    }

    public String getEnforcementPhone2() {
        return enforcementPhone2;
    }

    public void setEnforcementPhone2(String enforcementPhone2) {
        this.enforcementPhone2 = enforcementPhone2;
    }

    public String getEnforcementDate() {
        return enforcementDate;
    }

    public void setEnforcementDate(String enforcementDate) {
        this.enforcementDate = enforcementDate;
    }

    /**
     * Returns 0 if never set, since the field is a primitive int.
     */
    public int getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * Takes an int, so a request value must already be converted to a number by the time this
     * runs.
     */
    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
    }
    public int getNameSequence() {
        return nameSequence;
    }

    /**
     * Takes an int. Unlike the other sequence properties, which are text, this one is numeric.
     */
    public void setNameSequence(int nameSequence) {
        this.nameSequence = nameSequence;
    }
    
    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName ) {
        this.firstName = firstName;
    }

    public String getMiddleInitial() {
        return this.middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getAka() {
        return this.aka;
    }

    public void setAka(String aka) {
        this.aka = aka;
    }

    public String getSsnEin() {
        return this.ssnEin;
    }

    public void setSsnEin(String ssnEin) {
        this.ssnEin = ssnEin;
    }
    
    public String getDob() {
        return this.dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getOccupation() {
        return this.occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAdmissionConfession() {
        return admissionConfession;
    }

    public void setAdmissionConfession(String admissionConfession) {
        this.admissionConfession = admissionConfession;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return this.zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode = relationshipCode;
    }

    public String getInsideRelationship() {
        return insideRelationship;
    }

    public void setInsideRelationship(String insideRelationship) {
        this.insideRelationship = insideRelationship;
    }

    public String getTerminationDate() {
        return this.terminationDate;
    }

    public void setTerminationDate(String terminationDate) {
        this.terminationDate = terminationDate;
    }
    
    public String getGovernmentId() {
        return governmentId;
    }

    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }

    public String getIdOther() {
        return idOther;
    }

    public void setIdOther(String idOther) {
        this.idOther = idOther;
    }

    public String getIdNumber() {
        return this.idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdOrigin() {
        return this.idOrigin;
    }

    public void setIdOrigin(String idOrigin) {
        this.idOrigin = idOrigin;
    }

    public String getWorkPhone() {
        return this.workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getAssociated() {
        return associated;
    }

    public void setAssociated(String associated) {
        this.associated = associated;
    }

    public String getRelationshipOther() {
        return this.relationshipOther;
    }

    public void setRelationshipOther(String relationshipOther) {
        this.relationshipOther = relationshipOther;
    }

    public String getInstitutionSequence() {
        return this.institutionSequence;
    }

    public void setInstitutionSequence(String institutionSequence) {
        this.institutionSequence = institutionSequence;
    }
    
    public String getInstitutionId() {
        return this.institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public String getBranchSequence() {
        return this.branchSequence;
    }

    public void setBranchSequence(String branchSequence) {
        this.branchSequence = branchSequence;
    }

    public String getInstitutionName() {
        return this.institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getInstitutionEin() {
        return this.institutionEin;
    }

    public void setInstitutionEin(String institutionEin) {
        this.institutionEin = institutionEin;
    }

    public String getInstitutionAddress() {
        return this.institutionAddress;
    }

    public void setInstitutionAddress(String institutionAddress) {
        this.institutionAddress = institutionAddress;
    }

    public String getInstitutionCity() {
        return this.institutionCity;
    }

    public void setInstitutionCity(String institutionCity) {
        this.institutionCity = institutionCity;
    }

    public String getInstitutionState() {
        return this.institutionState;
    }

    public void setInstitutionState(String institutionState) {
        this.institutionState = institutionState;
    }

    public String getInstitutionZip() {
        return this.institutionZip;
    }

    public void setInstitutionZip(String institutionZip) {
        this.institutionZip = institutionZip;
    }

    public String getPrimaryRegulator() {
        return primaryRegulator;
    }

    public void setPrimaryRegulator(String primaryRegulator) {
        this.primaryRegulator = primaryRegulator;
    }

    public String getBranchAddress() {
        return this.branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getBranchCity() {
        return this.branchCity;
    }

    public void setBranchCity(String branchCity) {
        this.branchCity = branchCity;
    }

    public String getBranchZip() {
        return this.branchZip;
    }

    public void setBranchZip(String branchZip) {
        this.branchZip = branchZip;
    }

    public String getMultipleBranch() {
        return multipleBranch;
    }

    public void setMultipleBranch(String multipleBranch) {
        this.multipleBranch = multipleBranch;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getSecId() {
        return this.secId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public String getNfaId() {
        return this.nfaId;
    }

    public void setNfaId(String nfaId) {
        this.nfaId = nfaId;
    }

    public String getReportCoordinated() {
        return reportCoordinated;
    }

    public void setReportCoordinated(String reportCoordinated) {
        this.reportCoordinated = reportCoordinated;
    }

    public String getTypeInstitute() {
        return typeInstitute;
    }

    public void setTypeInstitute(String typeInstitute) {
        this.typeInstitute = typeInstitute;
    }

    public String getBranchState() {
        return branchState;
    }

    public void setBranchState(String branchState) {
        this.branchState = branchState;
    }

    public String getDateClosed() {
        return this.dateClosed;
    }

    public void setDateClosed(String dateClosed) {
        this.dateClosed = dateClosed;
    }

    public String getContactSequence() {
        return this.contactSequence;
    }

    public void setContactSequence(String contactSequence) {
        this.contactSequence = contactSequence;
    }

    public String getContactLastName() {
        return this.contactLastName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    public String getContactFirstName() {
        return this.contactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactMiddleInitial() {
        return this.contactMiddleInitial;
    }

    public void setContactMiddleInitial(String contactMiddleInitial) {
        this.contactMiddleInitial = contactMiddleInitial;
    }

    public String getContactTitle() {
        return this.contactTitle;
    }

    public void setContactTitle(String contactTitle) {
        this.contactTitle = contactTitle;
    }

    public String getContactWorkPhone() {
        return this.contactWorkPhone;
    }

    public void setContactWorkPhone(String contactWorkPhone) {
        this.contactWorkPhone = contactWorkPhone;
    }

    public String getAgency() {
        return this.agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getDateSubmit() {
        return this.dateSubmit;
    }

    public void setDateSubmit(String dateSubmit) {
        this.dateSubmit = dateSubmit;
    }

    public String getNarrativeSequence() {
        return this.narrativeSequence;
    }

    public void setNarrativeSequence(String narrativeSequence) {
        this.narrativeSequence = narrativeSequence;
    }

    public String getNarrative() {
        return this.narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }


    /**
     * Struts calls this before copying request parameters in. Only the thirteen fields set here
     * start each population as empty text. Every other field keeps its earlier value when a
     * request omits its parameter and the same form instance is reused. Empty text, not null, is
     * the cleared value, so code reading these fields should treat empty as unset.
     */
    public void reset(ActionMapping mapping,HttpServletRequest request) {
        // mapping and request are not consulted, so every action that uses this form clears the
        // same fields.
        this.correction = "";
        this._method = "";
        this.acct1Active = "";
        this.acct2Active = "";
        this.acct3Active = "";
        this.acct4Active = "";
        this.materialImpact = "";
        this.bondingNotify = "";
        this.admissionConfession = "";
        this.associated = "";
        this.multipleBranch = "";
        this.primaryRegulator = "";
        this.reportCoordinated = "";

    }

    /**
     * Builds a fresh ActionErrors and adds one errors.field.length message for each account number
     * over 22 characters, keyed by that field's property name so the page can show it beside the
     * field. Null fields are skipped, and no other field is checked. Returns an empty collection,
     * never null, when all four pass, and Struts treats an empty result as success. Example: a 23
     * character acctNumber1 and a 30 character acctNumber3 give two errors, under acctNumber1 and
     * acctNumber3.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors aes = new ActionErrors();
        // The null test comes first, so length is never called on null. Exactly 22 characters
        // passes, because only a length greater than 22 fails.
        if (acctNumber1 != null && acctNumber1.length() > 22) // Range/Maximum
            aes.add("acctNumber1", new ActionError("errors.field.length"));
        // Same rule for acctNumber2. The checks run independently, so one call can add errors for
        // several fields.
        if (acctNumber2 != null && acctNumber2.length() > 22) // Range/Maximum
            aes.add("acctNumber2", new ActionError("errors.field.length"));
        // Same 22 character rule applied to acctNumber3.
        if (acctNumber3 != null && acctNumber3.length() > 22) // Range/Maximum
            aes.add("acctNumber3", new ActionError("errors.field.length"));
        // Same 22 character rule applied to acctNumber4, the last field checked.
        if (acctNumber4 != null && acctNumber4.length() > 22) // Range/Maximum
            aes.add("acctNumber4", new ActionError("errors.field.length"));
        // The caller gets all collected errors at once, rather than stopping at the first failing
        // account number.
        return aes;
    }
    /**
     * Read under the property name _method. It holds empty text after reset until a request
     * supplies a value.
     */
    public String get_method() {
        return _method;
    }

    /**
     * Stores the value as given. reset overwrites it with empty text at the start of the next
     * population.
     */
    public void set_method(String _method) {
        this._method = _method;
    }

    /**
     * Returns whatever was last set, or null if never set, since reset does not clear this field.
     */
    public String getPartyTypeDesc() {
        return partyTypeDesc;
    }

    public void setPartyTypeDesc(String partyTypeDesc) {
        this.partyTypeDesc = partyTypeDesc;
    }
    

}
