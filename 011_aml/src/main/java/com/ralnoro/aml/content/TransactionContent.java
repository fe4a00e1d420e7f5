/*
 * Holds the values of one transaction as plain fields read and written through getters and
 * setters: its account, branch, party, associate, remitter, beneficiary and trade details. Two
 * methods do more than store a value. getTime builds a display time from the separate hour,
 * minute, second and AM/PM parts each time it is called. setTransactionTime joins txnDate with a
 * given time string and parses the result into a Date. Because of that, txnDate and, when used,
 * timeAmPm must be set before setTransactionTime runs; setting them later does not update the
 * stored Date.
 */
package com.ralnoro.aml.content;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title: TransactionContent Description: This bean file is to hold the values
 * for transaction
 */
public class TransactionContent {
	// Transaction Details
	private double ccyAmount;

	/**
	 * The three amounts are separate doubles with no link between them in this class. Each reads
	 * 0.0 until its setter runs, and as binary floating point it may not hold decimal fractions
	 * exactly.
	 */
	private double txnCcyAmount;

	private double accountCcyAmount;

	/**
	 * Currency codes, like the other String fields, start null; nothing here checks their format.
	 */
	private String txnCurrencyCode;

	private String accountCurrencyCode;

	private String accountNumber;

	private String accountName;

	private String branchName;

	/**
	 * branchKey is a String, unlike the long keys for associate, party, account, remitter and
	 * beneficiary.
	 */
	private String branchKey;

	private String branchNumber;

	private String transactionReferenceNumber;

	private String transactionDescription;
	
	private String securityName;
	
	private String dealNumber;

	private String fundsSecuritiesDesc;

	private String transactionCdiDesc;

	private String primaryMediumDesc;

	private String secondaryMediumDesc;

	private String mechanismDesc;

	// party details
	private String associateFirstName;

	private String associateLastName;

	private String associateMiddleName;

	private String partyName;

	/**
	 * Kept as text; setTransactionTime is the only code here that interprets it, as the date part
	 * of the parsed Date.
	 */
	private String txnDate;

	/**
	 * Kept as given and never parsed here, unlike txnDate.
	 */
	private String postedDate;

	/**
	 * The four time parts are strings that getTime joins as given, without padding or range
	 * checks, so "9" stays "9".
	 */
	private String timeHh;

	private String timeMm;

	private String timeSs;

	/**
	 * Besides getTime, setTransactionTime reads this value, trims it and appends it when it is not
	 * blank.
	 */
	private String timeAmPm;

	/**
	 * Null until setTransactionTime parses successfully.
	 */
	private Date transactionTime;

	private String transactionStatus;

	private String transactionStatusReason;

	private String associateName;

	/**
	 * Holds the last string built by getTime, or whatever setTime stored since then.
	 */
	private String time;

	private String associateNumber;

	private String partyNumber;

	/**
	 * The long keys read 0 until set, since primitives cannot be null.
	 */
	private long associateKey;

	private long partyKey;

	private long accountKey;
	
	private String countryName;
	
	/**
	 * Stored as text like the other dates; no format is enforced.
	 */
	private String settlementDate;
	
	/**
	 * quantityExecuted and executionPrice are stored independently; no total is computed from them
	 * here.
	 */
	private double quantityExecuted;
	
	private double executionPrice;
	
	private String remitterName;
	
	private long remitterKey;
	
	private String remitterNumber;
	
	private String beneficiaryName;
	
	private long beneficiaryKey;
	
	private String beneficiaryNumber;

	// returns account ccy amount
	public double getAccountCcyAmount() {

		return accountCcyAmount;
	}

	public String getAccountCurrencyCode() {

		return accountCurrencyCode;
	}

	// returns account number
	public String getAccountNumber() {

		return accountNumber;
	}

	// returns associate first name
	public String getAssociateFirstName() {

		return associateFirstName;
	}

	// returns associate last name
	public String getAssociateLastName() {

		return associateLastName;
	}

	// returns associate middle name
	public String getAssociateMiddleName() {

		return associateMiddleName;
	}

	public String getBranchName() {

		return branchName;
	}

	public double getCcyAmount() {

		return ccyAmount;
	}

	public String getMechanismDesc() {

		return mechanismDesc;
	}

	// returns posted date
	public String getPostedDate() {

		return postedDate;
	}

	public String getPrimaryMediumDesc() {

		return primaryMediumDesc;
	}

	public String getSecondaryMediumDesc() {

		return secondaryMediumDesc;
	}

	public String getTimeAmPm() {

		return timeAmPm;
	}

	public String getTimeHh() {

		return timeHh;
	}

	public String getTimeMm() {

		return timeMm;
	}

	public String getTimeSs() {

		return timeSs;
	}

	public String getTransactionDescription() {

		return transactionDescription;
	}

	// returns transaction reference no
	public String getTransactionReferenceNumber() {

		return transactionReferenceNumber;
	}

	public double getTxnCcyAmount() {

		return txnCcyAmount;
	}

	public String getTxnCurrencyCode() {

		return txnCurrencyCode;
	}

	// returns transaction date
	public String getTxnDate() {

		return txnDate;
	}

	public void setAccountCcyAmount(double accountCcyAmount) {

		this.accountCcyAmount = accountCcyAmount;
	}

	public void setAccountCurrencyCode(String accountCurrencyCode) {

		this.accountCurrencyCode = accountCurrencyCode;
	}

	public void setAccountNumber(String accountNumber) {

		this.accountNumber = accountNumber;
	}

	public void setAssociateFirstName(String associateFirstName) {

		this.associateFirstName = associateFirstName;
	}

	public void setAssociateLastName(String associateLastName) {

		this.associateLastName = associateLastName;
	}

	public void setAssociateMiddleName(String associateMiddleName) {

		this.associateMiddleName = associateMiddleName;
	}

	public void setAssociateName(String associateName) {

		this.associateName = associateName;
	}

	public void setBranchName(String branchName) {

		this.branchName = branchName;
	}

	public void setCcyAmount(double ccyAmount) {

		this.ccyAmount = ccyAmount;
	}

	public void setMechanismDesc(String mechanismDesc) {

		this.mechanismDesc = mechanismDesc;
	}

	public void setPartyName(String partyName) {

		this.partyName = partyName;
	}

	public void setPostedDate(String postedDate) {

		this.postedDate = postedDate;
	}

	public void setPrimaryMediumDesc(String primaryMediumDesc) {

		this.primaryMediumDesc = primaryMediumDesc;
	}

	public void setSecondaryMediumDesc(String secondaryMediumDesc) {

		this.secondaryMediumDesc = secondaryMediumDesc;
	}

	/**
	 * The stored value is replaced the next time getTime runs, because getTime rebuilds the field
	 * from the time parts.
	 */
	public void setTime(String time) {

		this.time = time;
	}

	/**
	 * Set this before setTransactionTime when the time is in 12-hour form, since that method reads
	 * it.
	 */
	public void setTimeAmPm(String timeAmPm) {

		this.timeAmPm = timeAmPm;
	}

	public void setTimeHh(String timeHh) {

		this.timeHh = timeHh;
	}

	public void setTimeMm(String timeMm) {

		this.timeMm = timeMm;
	}

	public void setTimeSs(String timeSs) {

		this.timeSs = timeSs;
	}

	public void setTransactionDescription(String transactionDescription) {

		this.transactionDescription = transactionDescription;
	}

	public void setTransactionReferenceNumber(
	        String transactionReferenceNumber) {

		this.transactionReferenceNumber = transactionReferenceNumber;
	}

	public void setTxnCcyAmount(double txnCcyAmount) {

		this.txnCcyAmount = txnCcyAmount;
	}

	public void setTxnCurrencyCode(String txnCurrencyCode) {

		this.txnCurrencyCode = txnCurrencyCode;
	}

	/**
	 * setTransactionTime reads this field, so set it first; changing it afterwards leaves
	 * transactionTime as it was.
	 */
	public void setTxnDate(String txnDate) {

		this.txnDate = txnDate;
	}

	// returns associate name
	public String getAssociateName() {

		return associateName;
	}

	// returns party name
	public String getPartyName() {

		return partyName;
	}

	// returns time
	public String getTime() {

		// Joins the parts as hh:mm:ss, a space and the AM/PM part, so "09", "05", "30" and "AM"
		// give "09:05:30 AM". A null part is appended as the text "null", and an empty AM/PM part
		// leaves a trailing space.
		time = new StringBuffer().append(getTimeHh()).append(":")
		        .append(getTimeMm()).append(":").append(getTimeSs()).append(" ")
		        .append(getTimeAmPm()).toString();

		return time;
	}

	public String getTransactionStatus() {

		return transactionStatus;
	}

	public String getTransactionStatusReason() {

		return transactionStatusReason;
	}

	public void setTransactionStatus(String transactionStatus) {

		this.transactionStatus = transactionStatus;
	}

	public void setTransactionStatusReason(String transactionStatusReason) {

		this.transactionStatusReason = transactionStatusReason;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it also changes this bean's value.
	 */
	public Date getTransactionTime() {

		return transactionTime;
	}

	public void setTransactionTime(String stTime) {

		// Reads txnDate, so setTxnDate must run first. The date is expected as eight digits in
		// yyyyMMdd form, and stTime as hh:mm:ss, such as "09:05:30", or with an AM/PM marker, such
		// as "01:30:00 PM". The two are joined with one space to match the pattern below.
		String tempString = new StringBuffer().append(getTxnDate()).append(" ")
		        .append(stTime).toString();
		// A new formatter is made on each call, so the SimpleDateFormat instance, which is not
		// thread-safe, is never shared. When timeAmPm is set it is appended; a time that ends in an
		// AM/PM marker is read with a 12-hour pattern, otherwise as 24-hour time.
		SimpleDateFormat formatter = new SimpleDateFormat(
		        "yyyyMMdd HH:mm:ss");
		// Appends a non-blank AM/PM part after one space, so a stTime of "01:30:00" and a timeAmPm
		// of " PM " give text ending in "01:30:00 PM".
		if (timeAmPm != null && timeAmPm.trim().length() > 0) {
			tempString = tempString + " " + timeAmPm.trim();
		}
		// Upper-cased with Locale.US, so a lowercase "pm" is also recognised and the check does
		// not depend on the default locale.
		String marker = tempString.trim().toUpperCase(Locale.US);
		if (marker.endsWith(" AM") || marker.endsWith(" PM")) {
			// hh reads hours 1 to 12 and a reads the marker as US text. So "01:30:00 PM" becomes
			// 13:30:00, the same time that "13:30:00" gives under the 24-hour pattern.
			formatter = new SimpleDateFormat("yyyyMMdd hh:mm:ss a", Locale.US);
		}

		try {
			// The text is read in the JVM default time zone, and the formatter is lenient by
			// default, so an out-of-range field such as month 13 rolls over instead of failing.
			// With txnDate unset the text begins with "null" and the parse fails into the catch
			// below.
			transactionTime = formatter.parse(tempString);
		} catch (ParseException e) {
			// The ParseException is printed and not rethrown, so the caller gets no signal and
			// transactionTime keeps its previous value, null if no parse has succeeded yet.
			e.printStackTrace();
		}
	}

	public String getFundsSecuritiesDesc() {

		return fundsSecuritiesDesc;
	}

	public String getTransactionCdiDesc() {

		return transactionCdiDesc;
	}

	public void setFundsSecuritiesDesc(String fundsSecuritiesDesc) {

		this.fundsSecuritiesDesc = fundsSecuritiesDesc;
	}

	public void setTransactionCdiDesc(String transactionCdiDesc) {

		this.transactionCdiDesc = transactionCdiDesc;
	}

	public String getAssociateNumber() {

		return associateNumber;
	}

	public String getPartyNumber() {

		return partyNumber;
	}

	public void setAssociateNumber(String associateNumber) {

		this.associateNumber = associateNumber;
	}

	public void setPartyNumber(String partyNumber) {

		this.partyNumber = partyNumber;
	}

	public long getAssociateKey() {

		return associateKey;
	}

	public long getPartyKey() {

		return partyKey;
	}

	public void setAssociateKey(long associateKey) {

		this.associateKey = associateKey;
	}

	public void setPartyKey(long partyKey) {

		this.partyKey = partyKey;
	}

	public long getAccountKey() {

		return accountKey;
	}

	public void setAccountKey(long accountKey) {

		this.accountKey = accountKey;
	}

    /**
     * @return the accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @param accountName the accountName to set
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * @return the branchKey
     */
    public String getBranchKey() {
        return branchKey;
    }

    /**
     * @param branchKey the branchKey to set
     */
    public void setBranchKey(String branchKey) {
        this.branchKey = branchKey;
    }

    /**
     * @return the dealNumber
     */
    public String getDealNumber() {
        return dealNumber;
    }

    /**
     * @param dealNumber the dealNumber to set
     */
    public void setDealNumber(String dealNumber) {
        this.dealNumber = dealNumber;
    }

    /**
     * @return the executionPrice
     */
    public double getExecutionPrice() {
        return executionPrice;
    }

    /**
     * @param executionPrice the executionPrice to set
     */
    public void setExecutionPrice(double executionPrice) {
        this.executionPrice = executionPrice;
    }

    /**
     * @return the quantityExecuted
     */
    public double getQuantityExecuted() {
        return quantityExecuted;
    }

    /**
     * @param quantityExecuted the quantityExecuted to set
     */
    public void setQuantityExecuted(double quantityExecuted) {
        this.quantityExecuted = quantityExecuted;
    }

    /**
     * @return the securityName
     */
    public String getSecurityName() {
        return securityName;
    }

    /**
     * @param securityName the securityName to set
     */
    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    /**
     * @return the settlementDate
     */
    public String getSettlementDate() {
        return settlementDate;
    }

    /**
     * @param settlementDate the settlementDate to set
     */
    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    /**
     * @return the countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @param countryName the countryName to set
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

	/**
	 * Remitter and beneficiary each have a key, name and number stored separately; none is looked
	 * up from another here.
	 */
	public long getBeneficiaryKey() {
		return beneficiaryKey;
	}

	public void setBeneficiaryKey(long beneficiaryKey) {
		this.beneficiaryKey = beneficiaryKey;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public String getBeneficiaryNumber() {
		return beneficiaryNumber;
	}

	public void setBeneficiaryNumber(String beneficiaryNumber) {
		this.beneficiaryNumber = beneficiaryNumber;
	}

	public long getRemitterKey() {
		return remitterKey;
	}

	public void setRemitterKey(long remitterKey) {
		this.remitterKey = remitterKey;
	}

	public String getRemitterName() {
		return remitterName;
	}

	public void setRemitterName(String remitterName) {
		this.remitterName = remitterName;
	}

	public String getRemitterNumber() {
		return remitterNumber;
	}

	public void setRemitterNumber(String remitterNumber) {
		this.remitterNumber = remitterNumber;
	}

	/**
	 * Independent of branchKey and branchName; setting one does not fill the others.
	 */
	public String getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(String branchNumber) {
		this.branchNumber = branchNumber;
	}
}
