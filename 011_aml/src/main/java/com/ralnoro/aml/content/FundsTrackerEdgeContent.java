/*
 * Holds the data of one edge as a mutable bean: a network key, an edge key, a type code, the
 * remitter and beneficiary account numbers, a begin date, a transaction count, an amount and a
 * currency code. Values only pass through the accessors; nothing is validated or derived.
 */
package com.ralnoro.aml.content;

import java.util.Date;

public class FundsTrackerEdgeContent {
	private String networkKey = null;
	private String edgeKey = null;
	private String edgeTypeCode = null;
	private String remitterAcctNum = null;
	private String beneficiaryAcctNum = null;
	private Date edgeBeginDate = null;
	/**
	 * The count is kept as a string, not a number, so callers must parse it before doing any
	 * arithmetic.
	 */
	private String edgeTransCount = null;
	/**
	 * Starts at 0.0, so an edge whose amount was never set reads the same as one with a real zero
	 * amount. As a double, sums of amounts can also show binary rounding.
	 */
	private double edgeAmt = 0d;
	/**
	 * Has no initializer, but as an object field it starts null like the other reference fields.
	 */
	private String currencyCode;
	
	
	public String getBeneficiaryAcctNum() {
		return beneficiaryAcctNum;
	}
	public void setBeneficiaryAcctNum(String beneficiaryAcctNum) {
		this.beneficiaryAcctNum = beneficiaryAcctNum;
	}
	public double getEdgeAmt() {
		return edgeAmt;
	}
	public void setEdgeAmt(double edgeAmt) {
		this.edgeAmt = edgeAmt;
	}
	public Date getEdgeBeginDate() {
		return edgeBeginDate;
	}
	public void setEdgeBeginDate(Date edgeBeginDate) {
		this.edgeBeginDate = edgeBeginDate;
	}
	public String getEdgeKey() {
		return edgeKey;
	}
	public void setEdgeKey(String edgeKey) {
		this.edgeKey = edgeKey;
	}
	public String getEdgeTransCount() {
		return edgeTransCount;
	}
	public void setEdgeTransCount(String edgeTransCount) {
		this.edgeTransCount = edgeTransCount;
	}
	public String getEdgeTypeCode() {
		return edgeTypeCode;
	}
	public void setEdgeTypeCode(String edgeTypeCode) {
		this.edgeTypeCode = edgeTypeCode;
	}
	public String getNetworkKey() {
		return networkKey;
	}
	public void setNetworkKey(String networkKey) {
		this.networkKey = networkKey;
	}
	public String getRemitterAcctNum() {
		return remitterAcctNum;
	}
	public void setRemitterAcctNum(String remitterAcctNum) {
		this.remitterAcctNum = remitterAcctNum;
	}
    
    /**
     * @param currencyCode  The currencyCode to set.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    
    public String getCurrencyCode() {
        return this.currencyCode;
    }
}
