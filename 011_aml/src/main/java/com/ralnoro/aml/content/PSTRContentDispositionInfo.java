/*
 * Holds one record's worth of text fields, grouped by the b1/b2/c1/e1/f1 name prefixes, plus two
 * integer sequence numbers. Shared static tables map single-letter codes to readable labels.
 * Setters turn null into "" and trim every other value. Getters turn never-set (null) fields into
 * "", so every String read is non-null. The three is...Other checks read a code through its getter
 * and look it up in the matching table: a code missing from the table counts as other, and so does
 * a code whose label is "Other".
 */
package com.ralnoro.aml.content;

import java.util.Hashtable;

/**
 * Instances are plain mutable holders with no validation beyond null-to-empty and trimming. The
 * code tables are static and shared by every instance; the per-instance fields are not.
 */
public class PSTRContentDispositionInfo {
	/**
	 * All five tables are public, static and non-final raw Hashtables, so any caller can replace
	 * or change them. That changes the lookup result for every instance at once. Values are cast
	 * back to String in the is...Other checks, so storing a non-String value would make those
	 * checks throw ClassCastException. Hashtable rejects null keys and values, which is why an
	 * empty-string key stands in for a missing code.
	 */
	public static Hashtable on_behalf_of = new Hashtable();
	/**
	 * This stays null until the static block below assigns it, as do the three tables after it.
	 * Code that runs during class initialization before that block would see null here.
	 */
	public static Hashtable fund_type; 
	public static Hashtable account_type; 
	public static Hashtable account_status; 
	public static Hashtable relationship; 

	static {
		// No is...Other method reads this table, and none of its labels is "Other". It is only a
		// code-to-label map for callers.
		on_behalf_of.put( "A", "Self");
		on_behalf_of.put( "E", "An Entity (see Part E)");
		on_behalf_of.put( "F", "Another Individual (see Part F)");
		// getB2OnBehalfOf returns "" when nothing was set, so looking that value up here yields
		// this label rather than null. An unset on-behalf-of code therefore reads as a Self
		// variant.
		on_behalf_of.put( "", "Self (missing value)");
		fund_type = new Hashtable();
		fund_type.put( "A", "Deposit");
		fund_type.put( "B", "Electronic funds transfer");
		fund_type.put( "C", "Currency exchange");
		fund_type.put( "D", "Casino chips");
		fund_type.put( "E", "Bank draft");
		fund_type.put( "F", "Money order");
		fund_type.put( "G", "Traveller's cheques");
		fund_type.put( "H", "Life insurance policy");
		fund_type.put( "I", "Securities");
		fund_type.put( "J", "Real estate");
		fund_type.put( "K", "Cash");
		// isB2FundTypeOther returns true for "L" because this label equals "other", ignoring case.
		fund_type.put( "L", "Other");
		// Because "" is a key, an unset fund type is a known code. isB2FundTypeOther with no fund
		// type set does containsKey("") (true), then gets "(missing value!)", which is not
		// "other", so it returns false.
		fund_type.put( "", "(missing value!)");
		account_type = new Hashtable();
		account_type.put( "A", "Personal");
		account_type.put( "B", "Business");
		account_type.put( "C", "Trust");
		// "D" is the only account-type code that makes isC1AccountTypeOther return true from the
		// table; unknown codes also return true.
		account_type.put( "D", "Other");
		account_type.put( "", "(missing value!)");
		// There is no is...Other check for account status, and no "Other" label here.
		account_status = new Hashtable();
		account_status.put( "A", "Active");
		account_status.put( "B", "Inactive");
		account_status.put( "C", "Dormant");
		account_status.put( "", "(missing value!)");
		// relationship backs isF1RelationshipOther in the same way fund_type and account_type back
		// their checks.
		relationship = new Hashtable();
		relationship.put( "A", "Accountant");
		relationship.put( "B", "Agent");
		relationship.put( "C", "Legal counsel");
		relationship.put( "D", "Borrower");
		relationship.put( "E", "Broker");
		relationship.put( "F", "Customer");
		relationship.put( "G", "Employee");
		relationship.put( "H", "Friend");
		relationship.put( "I", "Relative");
		// For example, setF1Relationship(" J ") stores "J", which maps to "Other", so
		// isF1RelationshipOther returns true.
		relationship.put( "J", "Other");
		// As with the other tables, the "" entry makes an unset relationship a known code whose
		// label is not "Other", so the check returns false for it.
		relationship.put( "", "(missing value!)");
	}

	/**
	 * Both sequence numbers start at -1 until a setter is called. The setters accept any int, so
	 * -1 cannot tell "never set" apart from an explicit -1.
	 */
	private int b1_TransactionSequence = -1;

	private int b2_DispositionSequence = -1;
	private String b2_OnBehalfOf;
	/**
	 * Holds a code meant to be looked up in fund_type. It is stored exactly as trimmed, so keys
	 * match only with the same case: "l" is not found and is treated as other.
	 */
	private String b2_FundType;
	/**
	 * This free-text value is separate from the code. Nothing in this class requires it to be
	 * filled when isB2FundTypeOther is true, or empty otherwise.
	 */
	private String b2_FundTypeOther;
	private String b2_LifeInsurancePolicyNumber;
	/**
	 * The amount is kept as the trimmed text it was given. It is not parsed, checked against
	 * b2_Currency, or rounded here.
	 */
	private String b2_Amount; // money
	private String b2_Currency;
	private String b2_OtherEntityName;
	private String b2_OtherEntityAccount;

	private String c1_BranchNumber;
	private String c1_AccountNumber;
	/**
	 * Holds a code meant to be looked up in account_type by isC1AccountTypeOther.
	 */
	private String c1_AccountType;
	private String c1_AccountTypeOther;
	private String c1_AccountCurrency;
	private String c1_AccountHolder1;
	private String c1_AccountHolder2;
	private String c1_AccountHolder3;
	/**
	 * Opened and closed dates are held as raw trimmed text with no format check and no ordering
	 * check between the two.
	 */
	private String c1_AccountOpened;
	private String c1_AccountClosed;
	private String c1_AccountStatus;

	private String e1_EntityName;
	private String e1_EntityType;
	private String e1_EntityAddress;
	private String e1_EntityCity;
	private String e1_EntityProvince;
	private String e1_EntityPostalCode;
	private String e1_EntityCountry;
	private String e1_EntityPhone;
	private String e1_EntityPhoneExt;
	private String e1_EntityIncorporationNumber;
	private String e1_EntityIncorporationProvince;
	private String e1_EntityIncorporationCountry;
	private String e1_EntitySignature1;
	private String e1_EntitySignature2;
	private String e1_EntitySignature3;

	private String f1_FirstName;
	private String f1_MiddleName;
	private String f1_LastName;
	private String f1_Address;
	private String f1_City;
	private String f1_Province;
	private String f1_PostalCode;
	private String f1_Country;
	private String f1_CountryResidence;
	private String f1_CountryCitizenship;
	private String f1_HomePhone;
	private String f1_WorkPhone;
	private String f1_WorkPhoneExt;
	private String f1_Id;
	private String f1_IdOther;
	private String f1_IdNumber;
	private String f1_IdProvince;
	private String f1_IdCountry;
	private String f1_DOB;
	private String f1_Occupation;
	private String f1_EmployerName;
	private String f1_EmployerAddress;
	private String f1_EmployerCity;
	private String f1_EmployerProvince;
	private String f1_EmployerPostalCode;
	private String f1_EmployerCountry;
	private String f1_EmployerPhone;
	private String f1_EmployerPhoneExt;
	/**
	 * Holds a code meant to be looked up in relationship by isF1RelationshipOther.
	 */
	private String f1_Relationship;
	private String f1_RelationshipOther;

	/**
	 * Leaves every String field null and both sequence numbers at -1. The getters hide the nulls
	 * by returning "".
	 */
	public PSTRContentDispositionInfo() {
	}

	/**
	 * Returns -1 until setB1Sequence is called.
	 */
	public int getB1Sequence() { return b1_TransactionSequence; }

	public int getB2Sequence() { return b2_DispositionSequence; }
	/**
	 * The null test matters only for fields never set, since setters never store null. It lets
	 * callers compare results or use them as Hashtable keys without their own null checks.
	 */
	public String getB2OnBehalfOf() { return b2_OnBehalfOf == null ? "" : b2_OnBehalfOf; }
	public String getB2FundType() { return b2_FundType == null ? "" : b2_FundType; }
	public String getB2FundTypeOther() { return b2_FundTypeOther == null ? "" : b2_FundTypeOther; }
	public String getB2LifeInsurancePolicyNumber() { return b2_LifeInsurancePolicyNumber == null ? "" : b2_LifeInsurancePolicyNumber; }
	public String getB2Amount() { return b2_Amount == null ? "" : b2_Amount; }
	public String getB2Currency() { return b2_Currency == null ? "" : b2_Currency; }
	public String getB2OtherEntityName() { return b2_OtherEntityName == null ? "" : b2_OtherEntityName; }
	public String getB2OtherEntityAccount() { return b2_OtherEntityAccount == null ? "" : b2_OtherEntityAccount; }

	/**
	 * Account getters follow the same rule: a never-set field reads as "", the same as one set to
	 * null or to blanks.
	 */
	public String getC1BranchNumber() { return c1_BranchNumber == null ? "" : c1_BranchNumber; }
	public String getC1AccountNumber() { return c1_AccountNumber == null ? "" : c1_AccountNumber; }
	public String getC1AccountType() { return c1_AccountType == null ? "" : c1_AccountType; }
	public String getC1AccountTypeOther() { return c1_AccountTypeOther == null ? "" : c1_AccountTypeOther; }
	public String getC1AccountCurrency() { return c1_AccountCurrency == null ? "" : c1_AccountCurrency; }
	public String getC1AccountHolder1() { return c1_AccountHolder1 == null ? "" : c1_AccountHolder1; }
	public String getC1AccountHolder2() { return c1_AccountHolder2 == null ? "" : c1_AccountHolder2; }
	public String getC1AccountHolder3() { return c1_AccountHolder3 == null ? "" : c1_AccountHolder3; }
	public String getC1AccountOpened() { return c1_AccountOpened == null ? "" : c1_AccountOpened; }
	public String getC1AccountClosed() { return c1_AccountClosed == null ? "" : c1_AccountClosed; }
	public String getC1AccountStatus() { return c1_AccountStatus == null ? "" : c1_AccountStatus; }

	/**
	 * Entity getters return "" for unset fields. Callers cannot tell an unset field from one set
	 * to an empty or all-blank string.
	 */
	public String getE1EntityName() { return e1_EntityName == null ? "" : e1_EntityName; }
	public String getE1EntityType() { return e1_EntityType == null ? "" : e1_EntityType; }
	public String getE1EntityAddress() { return e1_EntityAddress == null ? "" : e1_EntityAddress; }
	public String getE1EntityCity() { return e1_EntityCity == null ? "" : e1_EntityCity; }
	public String getE1EntityProvince() { return e1_EntityProvince == null ? "" : e1_EntityProvince; }
	public String getE1EntityPostalCode() { return e1_EntityPostalCode == null ? "" : e1_EntityPostalCode; }
	public String getE1EntityCountry() { return e1_EntityCountry == null ? "" : e1_EntityCountry; }
	public String getE1EntityPhone() { return e1_EntityPhone == null ? "" : e1_EntityPhone; }
	public String getE1EntityPhoneExt() { return e1_EntityPhoneExt == null ? "" : e1_EntityPhoneExt; }
	public String getE1EntityIncorporationNumber() { return e1_EntityIncorporationNumber == null ? "" : e1_EntityIncorporationNumber; }
	public String getE1EntityIncorporationProvince() { return e1_EntityIncorporationProvince == null ? "" : e1_EntityIncorporationProvince; }
	public String getE1EntityIncorporationCountry() { return e1_EntityIncorporationCountry == null ? "" : e1_EntityIncorporationCountry; }
	public String getE1EntitySignature1() { return e1_EntitySignature1 == null ? "" : e1_EntitySignature1; }
	public String getE1EntitySignature2() { return e1_EntitySignature2 == null ? "" : e1_EntitySignature2; }
	public String getE1EntitySignature3() { return e1_EntitySignature3 == null ? "" : e1_EntitySignature3; }

	/**
	 * Individual getters follow the same null-to-empty rule as the groups above.
	 */
	public String getF1FirstName() { return f1_FirstName == null ? "" : f1_FirstName; }
	public String getF1LastName() { return f1_LastName == null ? "" : f1_LastName; }
	public String getF1MiddleName() { return f1_MiddleName == null ? "" : f1_MiddleName; }
	public String getF1Address() { return f1_Address == null ? "" : f1_Address; }
	public String getF1City() { return f1_City == null ? "" : f1_City; }
	public String getF1Province() { return f1_Province == null ? "" : f1_Province; }
	public String getF1PostalCode() { return f1_PostalCode == null ? "" : f1_PostalCode; }
	public String getF1Country() { return f1_Country == null ? "" : f1_Country; }
	public String getF1CountryResidence() { return f1_CountryResidence == null ? "" : f1_CountryResidence; }
	public String getF1CountryCitizenship() { return f1_CountryCitizenship == null ? "" : f1_CountryCitizenship; }
	public String getF1HomePhone() { return f1_HomePhone == null ? "" : f1_HomePhone; }
	public String getF1WorkPhone() { return f1_WorkPhone == null ? "" : f1_WorkPhone; }
	public String getF1WorkPhoneExt() { return f1_WorkPhoneExt == null ? "" : f1_WorkPhoneExt; }
	public String getF1Id() { return f1_Id == null ? "" : f1_Id; }
	public String getF1IdOther() { return f1_IdOther == null ? "" : f1_IdOther; }
	public String getF1IdNumber() { return f1_IdNumber == null ? "" : f1_IdNumber; }
	public String getF1IdProvince() { return f1_IdProvince == null ? "" : f1_IdProvince; }
	public String getF1IdCountry() { return f1_IdCountry == null ? "" : f1_IdCountry; }
	public String getF1DOB() { return f1_DOB == null ? "" : f1_DOB; }
	public String getF1Occupation() { return f1_Occupation == null ? "" : f1_Occupation; }
	public String getF1EmployerName() { return f1_EmployerName == null ? "" : f1_EmployerName; }
	public String getF1EmployerAddress() { return f1_EmployerAddress == null ? "" : f1_EmployerAddress; }
	public String getF1EmployerCity() { return f1_EmployerCity == null ? "" : f1_EmployerCity; }
	public String getF1EmployerProvince() { return f1_EmployerProvince == null ? "" : f1_EmployerProvince; }
	public String getF1EmployerPostalCode() { return f1_EmployerPostalCode == null ? "" : f1_EmployerPostalCode; }
	public String getF1EmployerCountry() { return f1_EmployerCountry == null ? "" : f1_EmployerCountry; }
	public String getF1EmployerPhone() { return f1_EmployerPhone == null ? "" : f1_EmployerPhone; }
	public String getF1EmployerPhoneExt() { return f1_EmployerPhoneExt == null ? "" : f1_EmployerPhoneExt; }
	public String getF1Relationship() { return f1_Relationship == null ? "" : f1_Relationship; }
	public String getF1RelationshipOther() { return f1_RelationshipOther == null ? "" : f1_RelationshipOther; }

	/**
	 * No range check; any int, including negative values or the -1 start value, is stored as
	 * given.
	 */
	public void setB1Sequence( int b1_TransactionSequence) { this.b1_TransactionSequence = b1_TransactionSequence; }

	public void setB2Sequence( int b2_DispositionSequence) { this.b2_DispositionSequence = b2_DispositionSequence; }
	/**
	 * Null becomes "", and any other value is trimmed, so " E " is stored as "E". Trimming lets
	 * padded codes match the single-letter table keys exactly. Case is left unchanged.
	 */
	public void setB2OnBehalfOf( String b2_OnBehalfOf) { this.b2_OnBehalfOf = b2_OnBehalfOf == null ? "" : b2_OnBehalfOf.trim(); }
	public void setB2FundType( String b2_FundType) { this.b2_FundType = b2_FundType == null ? "" : b2_FundType.trim(); }
	public void setB2FundTypeOther( String b2_FundTypeOther) { this.b2_FundTypeOther = b2_FundTypeOther == null ? "" : b2_FundTypeOther.trim(); }
	public void setB2LifeInsurancePolicyNumber( String b2_LifeInsurancePolicyNumber) { this.b2_LifeInsurancePolicyNumber = b2_LifeInsurancePolicyNumber == null ? "" : b2_LifeInsurancePolicyNumber.trim(); }
	public void setB2Amount( String b2_Amount) { this.b2_Amount = b2_Amount == null ? "" : b2_Amount.trim(); }
	public void setB2Currency( String b2_Currency) { this.b2_Currency = b2_Currency == null ? "" : b2_Currency.trim(); }
	public void setB2OtherEntityName( String b2_OtherEntityName) { this.b2_OtherEntityName = b2_OtherEntityName == null ? "" : b2_OtherEntityName.trim(); }
	public void setB2OtherEntityAccount( String b2_OtherEntityAccount) { this.b2_OtherEntityAccount = b2_OtherEntityAccount == null ? "" : b2_OtherEntityAccount.trim(); }

	/**
	 * Account setters apply the same null-to-empty and trim rule. A value of only spaces is stored
	 * as "".
	 */
	public void setC1BranchNumber( String c1_BranchNumber) { this.c1_BranchNumber = c1_BranchNumber == null ? "" : c1_BranchNumber.trim(); }
	public void setC1AccountNumber( String c1_AccountNumber) { this.c1_AccountNumber = c1_AccountNumber == null ? "" : c1_AccountNumber.trim(); }
	public void setC1AccountType( String c1_AccountType) { this.c1_AccountType = c1_AccountType == null ? "" : c1_AccountType.trim(); }
	public void setC1AccountTypeOther( String c1_AccountTypeOther) { this.c1_AccountTypeOther = c1_AccountTypeOther == null ? "" : c1_AccountTypeOther.trim(); }
	public void setC1AccountCurrency( String c1_AccountCurrency) { this.c1_AccountCurrency = c1_AccountCurrency == null ? "" : c1_AccountCurrency.trim(); }
	public void setC1AccountHolder1( String c1_AccountHolder1) { this.c1_AccountHolder1 = c1_AccountHolder1 == null ? "" : c1_AccountHolder1.trim(); }
	public void setC1AccountHolder2( String c1_AccountHolder2) { this.c1_AccountHolder2 = c1_AccountHolder2 == null ? "" : c1_AccountHolder2.trim(); }
	public void setC1AccountHolder3( String c1_AccountHolder3) { this.c1_AccountHolder3 = c1_AccountHolder3 == null ? "" : c1_AccountHolder3.trim(); }
	public void setC1AccountOpened( String c1_AccountOpened) { this.c1_AccountOpened = c1_AccountOpened == null ? "" : c1_AccountOpened.trim(); }
	public void setC1AccountClosed( String c1_AccountClosed) { this.c1_AccountClosed = c1_AccountClosed == null ? "" : c1_AccountClosed.trim(); }
	public void setC1AccountStatus( String c1_AccountStatus) { this.c1_AccountStatus = c1_AccountStatus == null ? "" : c1_AccountStatus.trim(); }

	/**
	 * Entity setters keep the same rule, so the getters can never return leading or trailing
	 * whitespace for a value set through them.
	 */
	public void setE1EntityName( String e1_EntityName) { this.e1_EntityName = e1_EntityName == null ? "" : e1_EntityName.trim(); }
	public void setE1EntityType( String e1_EntityType) { this.e1_EntityType = e1_EntityType == null ? "" : e1_EntityType.trim(); }
	public void setE1EntityAddress( String e1_EntityAddress) { this.e1_EntityAddress = e1_EntityAddress == null ? "" : e1_EntityAddress.trim(); }
	public void setE1EntityCity( String e1_EntityCity) { this.e1_EntityCity = e1_EntityCity == null ? "" : e1_EntityCity.trim(); }
	public void setE1EntityProvince( String e1_EntityProvince) { this.e1_EntityProvince = e1_EntityProvince == null ? "" : e1_EntityProvince.trim(); }
	public void setE1EntityPostalCode( String e1_EntityPostalCode) { this.e1_EntityPostalCode = e1_EntityPostalCode == null ? "" : e1_EntityPostalCode.trim(); }
	public void setE1EntityCountry( String e1_EntityCountry) { this.e1_EntityCountry = e1_EntityCountry == null ? "" : e1_EntityCountry.trim(); }
	public void setE1EntityPhone( String e1_EntityPhone) { this.e1_EntityPhone = e1_EntityPhone == null ? "" : e1_EntityPhone.trim(); }
	public void setE1EntityPhoneExt( String e1_EntityPhoneExt) { this.e1_EntityPhoneExt = e1_EntityPhoneExt == null ? "" : e1_EntityPhoneExt.trim(); }
	public void setE1EntityIncorporationNumber( String e1_EntityIncorporationNumber) { this.e1_EntityIncorporationNumber = e1_EntityIncorporationNumber == null ? "" : e1_EntityIncorporationNumber.trim(); }
	public void setE1EntityIncorporationProvince( String e1_EntityIncorporationProvince) { this.e1_EntityIncorporationProvince = e1_EntityIncorporationProvince == null ? "" : e1_EntityIncorporationProvince.trim(); }
	public void setE1EntityIncorporationCountry( String e1_EntityIncorporationCountry) { this.e1_EntityIncorporationCountry = e1_EntityIncorporationCountry == null ? "" : e1_EntityIncorporationCountry.trim(); }
	public void setE1EntitySignature1( String e1_EntitySignature1) { this.e1_EntitySignature1 = e1_EntitySignature1 == null ? "" : e1_EntitySignature1.trim(); }
	public void setE1EntitySignature2( String e1_EntitySignature2) { this.e1_EntitySignature2 = e1_EntitySignature2 == null ? "" : e1_EntitySignature2.trim(); }
	public void setE1EntitySignature3( String e1_EntitySignature3) { this.e1_EntitySignature3 = e1_EntitySignature3 == null ? "" : e1_EntitySignature3.trim(); }

	/**
	 * Individual setters keep the same rule. For codes such as f1_Id and f1_Relationship, this
	 * means padded input still matches table keys.
	 */
	public void setF1FirstName( String f1_FirstName) { this.f1_FirstName = f1_FirstName == null ? "" : f1_FirstName.trim(); }
	public void setF1LastName( String f1_LastName) { this.f1_LastName = f1_LastName == null ? "" : f1_LastName.trim(); }
	public void setF1MiddleName( String f1_MiddleName) { this.f1_MiddleName = f1_MiddleName == null ? "" : f1_MiddleName.trim(); }
	public void setF1Address( String f1_Address) { this.f1_Address = f1_Address == null ? "" : f1_Address.trim(); }
	public void setF1City( String f1_City) { this.f1_City = f1_City == null ? "" : f1_City.trim(); }
	public void setF1Province( String f1_Province) { this.f1_Province = f1_Province == null ? "" : f1_Province.trim(); }
	public void setF1PostalCode( String f1_PostalCode) { this.f1_PostalCode = f1_PostalCode == null ? "" : f1_PostalCode.trim(); }
	public void setF1Country( String f1_Country) { this.f1_Country = f1_Country == null ? "" : f1_Country.trim(); }
	public void setF1CountryResidence( String f1_CountryResidence) { this.f1_CountryResidence = f1_CountryResidence == null ? "" : f1_CountryResidence.trim(); }
	public void setF1CountryCitizenship( String f1_CountryCitizenship) { this.f1_CountryCitizenship = f1_CountryCitizenship == null ? "" : f1_CountryCitizenship.trim(); }
	public void setF1HomePhone( String f1_HomePhone) { this.f1_HomePhone = f1_HomePhone == null ? "" : f1_HomePhone.trim(); }
	public void setF1WorkPhone( String f1_WorkPhone) { this.f1_WorkPhone = f1_WorkPhone == null ? "" : f1_WorkPhone.trim(); }
	public void setF1WorkPhoneExt( String f1_WorkPhoneExt) { this.f1_WorkPhoneExt = f1_WorkPhoneExt == null ? "" : f1_WorkPhoneExt.trim(); }
	public void setF1Id( String f1_Id) { this.f1_Id = f1_Id == null ? "" : f1_Id.trim(); }
	public void setF1IdOther( String f1_IdOther) { this.f1_IdOther = f1_IdOther == null ? "" : f1_IdOther.trim(); }
	public void setF1IdNumber( String f1_IdNumber) { this.f1_IdNumber = f1_IdNumber == null ? "" : f1_IdNumber.trim(); }
	public void setF1IdProvince( String f1_IdProvince) { this.f1_IdProvince = f1_IdProvince == null ? "" : f1_IdProvince.trim(); }
	public void setF1IdCountry( String f1_IdCountry) { this.f1_IdCountry = f1_IdCountry == null ? "" : f1_IdCountry.trim(); }
	public void setF1DOB( String f1_DOB) { this.f1_DOB = f1_DOB == null ? "" : f1_DOB.trim(); }
	public void setF1Occupation( String f1_Occupation) { this.f1_Occupation = f1_Occupation == null ? "" : f1_Occupation.trim(); }
	public void setF1EmployerName( String f1_EmployerName) { this.f1_EmployerName = f1_EmployerName == null ? "" : f1_EmployerName.trim(); }
	public void setF1EmployerAddress( String f1_EmployerAddress) { this.f1_EmployerAddress = f1_EmployerAddress == null ? "" : f1_EmployerAddress.trim(); }
	public void setF1EmployerCity( String f1_EmployerCity) { this.f1_EmployerCity = f1_EmployerCity == null ? "" : f1_EmployerCity.trim(); }
	public void setF1EmployerProvince( String f1_EmployerProvince) { this.f1_EmployerProvince = f1_EmployerProvince == null ? "" : f1_EmployerProvince.trim(); }
	public void setF1EmployerPostalCode( String f1_EmployerPostalCode) { this.f1_EmployerPostalCode = f1_EmployerPostalCode == null ? "" : f1_EmployerPostalCode.trim(); }
	public void setF1EmployerCountry( String f1_EmployerCountry) { this.f1_EmployerCountry = f1_EmployerCountry == null ? "" : f1_EmployerCountry.trim(); }
	public void setF1EmployerPhone( String f1_EmployerPhone) { this.f1_EmployerPhone = f1_EmployerPhone == null ? "" : f1_EmployerPhone.trim(); }
	public void setF1EmployerPhoneExt( String f1_EmployerPhoneExt) { this.f1_EmployerPhoneExt = f1_EmployerPhoneExt == null ? "" : f1_EmployerPhoneExt.trim(); }
	public void setF1Relationship( String f1_Relationship) { this.f1_Relationship = f1_Relationship == null ? "" : f1_Relationship.trim(); }
	public void setF1RelationshipOther( String f1_RelationshipOther) { this.f1_RelationshipOther = f1_RelationshipOther == null ? "" : f1_RelationshipOther.trim(); }

	/**
	 * Reads the code through getB2FundType, so the key is never null and Hashtable.containsKey
	 * cannot throw. A known code returns true only when its label equals "other", ignoring case.
	 * An unknown code returns true. Traces: "L" gives "Other", so true. "A" gives "Deposit", so
	 * false. "" gives "(missing value!)", so false. "Z" and "l" are not keys, so true.
	 */
	public boolean isB2FundTypeOther() { return fund_type.containsKey(getB2FundType()) ? ((String)fund_type.get(getB2FundType())).equalsIgnoreCase("other") : true; }
	/**
	 * Same lookup against account_type. "D" gives "Other", so true. "B" gives "Business", so
	 * false. An unset type ("") returns false. Any code not in the table, such as "E", returns
	 * true.
	 */
	public boolean isC1AccountTypeOther() { return account_type.containsKey(getC1AccountType()) ? ((String)account_type.get(getC1AccountType())).equalsIgnoreCase("other") : true; }
	/**
	 * Same lookup against relationship. "J" gives "Other", so true. "F" gives "Customer", so
	 * false. An unset relationship returns false. An unlisted code such as "K" returns true.
	 */
	public boolean isF1RelationshipOther() { return relationship.containsKey(getF1Relationship()) ? ((String)relationship.get(getF1Relationship())).equalsIgnoreCase("other") : true; }
}
