/*
 * Holds one transaction record as strings: the base transaction details (b1) and the details of
 * the person conducting it (d1). Setters turn null into "" and trim the value; getters return ""
 * for any field never set. The two b1 date getters reformat eight-character dates. The is...Other
 * checks look the stored code up in three static tables of letter codes. The tables are shared by
 * every instance, so a change to them alters the result of these checks everywhere.
 */
package com.ralnoro.aml.content;

import java.util.Hashtable;

public class PSTRContentTransactionInfo {
	/**
	 * Maps fund-type letter codes to labels. isB1FundTypeOther reads this table, so adding or
	 * relabelling an entry changes which codes count as "other".
	 */
	public static Hashtable fund_type = new Hashtable();
	/**
	 * Assigned in the static block below, before any instance can call isB1MethodOther.
	 */
	public static Hashtable method;
	public static Hashtable id;

	static {
		// initialise the hashtables
		fund_type.put("A", "Cash");
		fund_type.put("B", "From account");
		fund_type.put("C", "Casino chips");
		fund_type.put("D", "Cheque");
		fund_type.put("E", "Electronic funds transfer");
		fund_type.put("F", "Bank draft");
		fund_type.put("G", "Life insurance policy");
		fund_type.put("H", "Money order");
		fund_type.put("I", "Real estate");
		fund_type.put("J", "Securities");
		fund_type.put("K", "Traveller's cheques");
		fund_type.put("L", "Other");
		// The "" key matters because the getters return "" for an unset or blank code. That value
		// then resolves to "Other" through this entry rather than through the missing-key branch.
		fund_type.put("", "Other");

		method = new Hashtable();
		// Keys are case-sensitive uppercase letters, and lookups use the trimmed code exactly as
		// stored. A lowercase "a" therefore misses the table.
		method.put("A", "In-branch/Office");
		method.put("B", "ABM");
		method.put("C", "Armoured car");
		method.put("D", "Courier");
		method.put("E", "Mail deposit");
		method.put("F", "Phone");
		method.put("G", "Other");
		method.put("", "Other");

		// Identification-document codes that isD1IdOther consults, following the same
		// letter-plus-"" layout as the other two tables.
		id = new Hashtable();
		id.put("A", "Driver's Licence");
		id.put("B", "Birth Certificate");
		id.put("C", "Provincial Health Card");
		id.put("D", "Passport");
		id.put("E", "Record of Landing or Permanent Resident Card");
		id.put("F", "Other");
		id.put("", "Other");
	}

	// base1 detail
	private int b1_TransactionSequence = -1;

	/**
	 * String fields stay null until their setter runs. The getters hide that null as "", so
	 * callers never see it.
	 */
	private String b1_Date;
	private String b1_Time;
	private String b1_PostedDate;
	private String b1_NightDeposit;
	private String b1_FundType;
	private String b1_FundTypeOther;
	private String b1_Amount;
	private String b1_Currency;
	private String b1_WireEntity;
	private String b1_WireAccount;
	private String b1_Method;
	private String b1_MethodOther;
	private String b1_TellerId;

	// detail 1
	// about the conductor
	private String d1_FirstName;
	private String d1_MiddleName;
	private String d1_LastName;

	// client number
	private String d1_ClientNumber;

	// address
	private String d1_Address;
	private String d1_City;
	private String d1_Province;
	private String d1_PostalCode;
	private String d1_Country;
	private String d1_CountryResidence;
	private String d1_CountryCitizenship;

	// phone
	private String d1_HomePhone;
	private String d1_WorkPhone;
	private String d1_WorkPhoneExt;

	// id information
	private String d1_Id;
	private String d1_IdOther;
	private String d1_IdNumber;
	private String d1_IdProvince;
	private String d1_IdCountry;

	// birth date
	private String d1_DOB;

	// employer info
	private String d1_Occupation;
	private String d1_EmployerName;
	private String d1_EmployerAddress;
	private String d1_EmployerCity;
	private String d1_EmployerProvince;
	private String d1_EmployerPostalCode;
	private String d1_EmployerCountry;
	private String d1_EmployerPhone;
	private String d1_EmployerPhoneExt;

	/**
	 * Leaves every String field null and the sequence at -1. Callers fill the record through the
	 * setters in any order.
	 */
	public PSTRContentTransactionInfo() {

	}

	// getter
	public int getB1Sequence() {
		// Returns -1 until setB1Sequence is called, so -1 can be read as "not assigned".
		return b1_TransactionSequence;
	}

	public String getB1Date() {
		// Only a non-null stored date is passed to FormatDate. For example "yyyymmdd" comes back
		// as "yyyy-mm-dd", and any other length is returned unchanged.
		return b1_Date == null ? "" : FormatDate(b1_Date);
	}

	public String getB1Time() {
		// Returns the time exactly as stored; unlike the date getters it applies no formatting.
		return b1_Time == null ? "" : b1_Time;
	}

	public String getB1PostedDate() {
		// Uses the same conversion as getB1Date, so both dates come out in the same shape.
		return b1_PostedDate == null ? "" : FormatDate(b1_PostedDate);
	}

	public String getB1NightDeposit() {
		// Returns the raw flag text; isB1NightDeposit decides what counts as true.
		return b1_NightDeposit == null ? "" : b1_NightDeposit;
	}

	public String getB1FundType() {
		return b1_FundType == null ? "" : b1_FundType;
	}

	public String getB1FundTypeOther() {
		return b1_FundTypeOther == null ? "" : b1_FundTypeOther;
	}

	public String getB1Amount() {
		return b1_Amount == null ? "" : b1_Amount;
	}

	public String getB1Currency() {
		return b1_Currency == null ? "" : b1_Currency;
	}

	public String getB1WireEntity() {
		return b1_WireEntity == null ? "" : b1_WireEntity;
	}

	public String getB1WireAccount() {
		return b1_WireAccount == null ? "" : b1_WireAccount;
	}

	public String getB1Method() {
		return b1_Method == null ? "" : b1_Method;
	}

	public String getB1MethodOther() {
		return b1_MethodOther == null ? "" : b1_MethodOther;
	}

	public String getB1TellerId() {
		return b1_TellerId == null ? "" : b1_TellerId;
	}

	public String getD1FirstName() {
		// The d1 getters follow the b1 pattern: a null field yields "" and a set field is returned
		// as trimmed by its setter.
		return d1_FirstName == null ? "" : d1_FirstName;
	}

	public String getD1LastName() {
		return d1_LastName == null ? "" : d1_LastName;
	}

	public String getD1MiddleName() {
		return d1_MiddleName == null ? "" : d1_MiddleName;
	}

	// client number
	public String getD1ClientNumber() {
		return d1_ClientNumber == null ? "" : d1_ClientNumber;
	}

	// address
	public String getD1Address() {
		return d1_Address == null ? "" : d1_Address;
	}

	public String getD1City() {
		return d1_City == null ? "" : d1_City;
	}

	public String getD1Province() {
		return d1_Province == null ? "" : d1_Province;
	}

	public String getD1PostalCode() {
		return d1_PostalCode == null ? "" : d1_PostalCode;
	}

	public String getD1Country() {
		return d1_Country == null ? "" : d1_Country;
	}

	public String getD1CountryResidence() {
		return d1_CountryResidence == null ? "" : d1_CountryResidence;
	}

	public String getD1CountryCitizenship() {
		return d1_CountryCitizenship == null ? "" : d1_CountryCitizenship;
	}

	// phone
	public String getD1HomePhone() {
		return d1_HomePhone == null ? "" : d1_HomePhone;
	}

	public String getD1WorkPhone() {
		return d1_WorkPhone == null ? "" : d1_WorkPhone;
	}

	public String getD1WorkPhoneExt() {
		return d1_WorkPhoneExt == null ? "" : d1_WorkPhoneExt;
	}

	// id information
	public String getD1Id() {
		return d1_Id == null ? "" : d1_Id;
	}

	public String getD1IdOther() {
		return d1_IdOther == null ? "" : d1_IdOther;
	}

	public String getD1IdNumber() {
		return d1_IdNumber == null ? "" : d1_IdNumber;
	}

	public String getD1IdProvince() {
		return d1_IdProvince == null ? "" : d1_IdProvince;
	}

	public String getD1IdCountry() {
		return d1_IdCountry == null ? "" : d1_IdCountry;
	}

	// birth date
	public String getD1DOB() {
		// The birth date is returned as stored and is not passed through FormatDate, unlike the
		// two b1 dates.
		return d1_DOB == null ? "" : d1_DOB;
	}

	// employer info
	public String getD1Occupation() {
		return d1_Occupation == null ? "" : d1_Occupation;
	}

	public String getD1EmployerName() {
		return d1_EmployerName == null ? "" : d1_EmployerName;
	}

	public String getD1EmployerAddress() {
		return d1_EmployerAddress == null ? "" : d1_EmployerAddress;
	}

	public String getD1EmployerCity() {
		return d1_EmployerCity == null ? "" : d1_EmployerCity;
	}

	public String getD1EmployerProvince() {
		return d1_EmployerProvince == null ? "" : d1_EmployerProvince;
	}

	public String getD1EmployerPostalCode() {
		return d1_EmployerPostalCode == null ? "" : d1_EmployerPostalCode;
	}

	public String getD1EmployerCountry() {
		return d1_EmployerCountry == null ? "" : d1_EmployerCountry;
	}

	public String getD1EmployerPhone() {
		return d1_EmployerPhone == null ? "" : d1_EmployerPhone;
	}

	public String getD1EmployerPhoneExt() {
		return d1_EmployerPhoneExt == null ? "" : d1_EmployerPhoneExt;
	}

	// setter
	public void setB1Sequence(int i) {
		// Accepts any int, including negatives, with no range check.
		b1_TransactionSequence = i;
	}

	public void setB1Date(String string) {
		// Every String setter maps null to "" and trims. After any setter call the field is
		// non-null, and " A " is stored as "A", so it matches the table keys.
		b1_Date = (string == null ? "" : string.trim());
	}

	public void setB1Time(String string) {
		b1_Time = (string == null ? "" : string.trim());
	}

	public void setB1PostedDate(String string) {
		b1_PostedDate = (string == null ? "" : string.trim());
	}

	public void setB1NightDeposit(String string) {
		b1_NightDeposit = (string == null ? "" : string.trim());
	}

	public void setB1FundType(String string) {
		// Trimming here lets isB1FundTypeOther find codes that arrive with padding.
		b1_FundType = (string == null ? "" : string.trim());
	}

	public void setB1FundTypeOther(String string) {
		b1_FundTypeOther = (string == null ? "" : string.trim());
	}

	public void setB1Amount(String string) {
		b1_Amount = (string == null ? "" : string.trim());
	}

	public void setB1Currency(String string) {
		b1_Currency = (string == null ? "" : string.trim());
	}

	public void setB1WireEntity(String string) {
		b1_WireEntity = (string == null ? "" : string.trim());
	}

	public void setB1WireAccount(String string) {
		b1_WireAccount = (string == null ? "" : string.trim());
	}

	public void setB1Method(String string) {
		// The stored code is what isB1Method Other looks up, so it must be one of the table's
		// uppercase letters to get a specific label.
		b1_Method = (string == null ? "" : string.trim());
	}

	public void setB1MethodOther(String string) {
		b1_MethodOther = (string == null ? "" : string.trim());
	}

	public void setB1TellerId(String string) {
		b1_TellerId = (string == null ? "" : string.trim());
	}

	public void setD1FirstName(String string) {
		d1_FirstName = (string == null ? "" : string.trim());
	}

	public void setD1LastName(String string) {
		d1_LastName = (string == null ? "" : string.trim());
	}

	public void setD1MiddleName(String string) {
		d1_MiddleName = (string == null ? "" : string.trim());
	}

	// client number
	public void setD1ClientNumber(String string) {
		d1_ClientNumber = (string == null ? "" : string.trim());
	}

	// address
	public void setD1Address(String string) {
		d1_Address = (string == null ? "" : string.trim());
	}

	public void setD1City(String string) {
		d1_City = (string == null ? "" : string.trim());
	}

	public void setD1Province(String string) {
		d1_Province = (string == null ? "" : string.trim());
	}

	public void setD1PostalCode(String string) {
		d1_PostalCode = (string == null ? "" : string.trim());
	}

	public void setD1Country(String string) {
		d1_Country = (string == null ? "" : string.trim());
	}

	public void setD1CountryResidence(String string) {
		d1_CountryResidence = (string == null ? "" : string.trim());
	}

	public void setD1CountryCitizenship(String string) {
		d1_CountryCitizenship = (string == null ? "" : string.trim());
	}

	// phone
	public void setD1HomePhone(String string) {
		d1_HomePhone = (string == null ? "" : string.trim());
	}

	public void setD1WorkPhone(String string) {
		d1_WorkPhone = (string == null ? "" : string.trim());
	}

	public void setD1WorkPhoneExt(String string) {
		d1_WorkPhoneExt = (string == null ? "" : string.trim());
	}

	// id information
	public void setD1Id(String string) {
		// Stored as given after trimming; isD1IdOther resolves it against the id table.
		d1_Id = (string == null ? "" : string.trim());
	}

	public void setD1IdOther(String string) {
		d1_IdOther = (string == null ? "" : string.trim());
	}

	public void setD1IdNumber(String string) {
		d1_IdNumber = (string == null ? "" : string.trim());
	}

	public void setD1IdProvince(String string) {
		d1_IdProvince = (string == null ? "" : string.trim());
	}

	public void setD1IdCountry(String string) {
		d1_IdCountry = (string == null ? "" : string.trim());
	}

	// birth date
	public void setD1DOB(String string) {
		d1_DOB = (string == null ? "" : string.trim());
	}

	// employer info
	public void setD1Occupation(String string) {
		d1_Occupation = (string == null ? "" : string.trim());
	}

	public void setD1EmployerName(String string) {
		d1_EmployerName = (string == null ? "" : string.trim());
	}

	public void setD1EmployerAddress(String string) {
		d1_EmployerAddress = (string == null ? "" : string.trim());
	}

	public void setD1EmployerCity(String string) {
		d1_EmployerCity = (string == null ? "" : string.trim());
	}

	public void setD1EmployerProvince(String string) {
		d1_EmployerProvince = (string == null ? "" : string.trim());
	}

	public void setD1EmployerPostalCode(String string) {
		d1_EmployerPostalCode = (string == null ? "" : string.trim());
	}

	public void setD1EmployerCountry(String string) {
		d1_EmployerCountry = (string == null ? "" : string.trim());
	}

	public void setD1EmployerPhone(String string) {
		d1_EmployerPhone = (string == null ? "" : string.trim());
	}

	public void setD1EmployerPhoneExt(String string) {
		d1_EmployerPhoneExt = (string == null ? "" : string.trim());
	}

	/**
	 * Treats the method as "other" when the code is absent from the table or when its label equals
	 * "other" ignoring case. For example "A" maps to "In-branch/Office" and gives false, "G" and
	 * "" give true, and an unknown "Z" gives true.
	 */
	public boolean isB1MethodOther() {
		return (method.containsKey(this.getB1Method()) ? ((String) method
				.get(this.getB1Method())).equalsIgnoreCase("other") : true);
	}

	/**
	 * Same rule for fund types. "D" maps to "Cheque" and gives false, "L" and "" give true, and an
	 * unlisted "Q" gives true through the missing-key branch.
	 */
	public boolean isB1FundTypeOther() {
		return (fund_type.containsKey(this.getB1FundType()) ? ((String) fund_type
				.get(this.getB1FundType())).equalsIgnoreCase("other")
				: true);
	}

	/**
	 * Same rule for identification codes. "D" maps to "Passport" and gives false, "F" or "" gives
	 * true, and any code outside A to F other than "" gives true.
	 */
	public boolean isD1IdOther() {
		return (id.containsKey(this.getD1Id()) ? ((String) id.get(this.getD1Id()))
				.equalsIgnoreCase("other")
				: true);
	}

	/**
	 * True only for "1", "y" or "Y"; values such as "yes", "0" or "" give false. The getter
	 * returns "" rather than null, so the equalsIgnoreCase calls do not throw on an unset flag.
	 */
	public boolean isB1NightDeposit() {
		return (getB1NightDeposit().equalsIgnoreCase("1") || getB1NightDeposit()
				.equalsIgnoreCase("y"));
	}

	/**
	 * Receives only non-null strings from the getters, which check for null before calling it.
	 */
	private String FormatDate(String origdate) {
		// Any eight-character string is split after characters four and six, whatever it contains.
		// For example "abcdefgh" becomes "abcd-ef-gh".
		if (origdate.length() == 8) {
			// yyyymmdd -> yyyy-mm-dd
			return (new StringBuffer().append(origdate.substring(0, 4))
					.append("-").append(origdate.substring(4, 6)).append("-")
					.append(origdate.substring(6))).toString();
		} else {
			// Strings of any other length, including "" and a ten-character already-dashed date,
			// are returned as they are.
			return (origdate == null ? "" : origdate);
		}
	}
}
