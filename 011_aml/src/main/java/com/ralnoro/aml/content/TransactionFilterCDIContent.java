/*
 * Pairs a code with its description text; both are set and read unchanged.
 */
package com.ralnoro.aml.content;

/**
 * One credit/debit indicator the transaction filter offers.
 */
public class TransactionFilterCDIContent {
	private String cdiCode;
	/**
	 * This is not looked up from cdiCode here, so whoever fills the object must set both.
	 */
	private String cdiDesc;


	public String getCdiCode() {
		return cdiCode;
	}

	public void setCdiCode(String cdiCode) {
		this.cdiCode = cdiCode;
	}

	public String getCdiDesc() {
		return cdiDesc;
	}

	public void setCdiDesc(String cdiDesc) {
		this.cdiDesc = cdiDesc;
	}
}
