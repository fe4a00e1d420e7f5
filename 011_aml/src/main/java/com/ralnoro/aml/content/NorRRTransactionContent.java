/*
 * Carries one transaction row as Strings plus two numeric keys, transactionSequence and sarId,
 * with plain getters and setters and no checks. Amounts, dates and codes stay as text, so any
 * arithmetic, ordering by date or currency conversion has to parse them outside this class.
 */
package com.ralnoro.aml.content;

/**
 * One transaction named in a NorRR report.
 */
public class NorRRTransactionContent {
	/**
	 * An int that defaults to 0 until set; nothing here keeps sequences unique or contiguous
	 * within one sarId.
	 */
	private int transactionSequence;

	/**
	 * A long defaulting to 0, where NorRRContent keeps its sarId as a String; a String such as "
	 * 42" must be parsed before it can be stored here.
	 */
	private long sarId;

	private String transactionTypeDesc;
	private String transactionDateDesc;
	private String branchName;
	private String branchNumber;
	/**
	 * Amount held as text next to transactionCurrencyCode; the two are set separately, and nothing
	 * checks that an amount has a currency code or that the text is numeric.
	 */
	private String currencyAmountInTxnCcy;
	private String transactionCurrencyCode;
	private String purposeDesc;
	private String sourceOfFundsDesc;
	private String accountNumber;
	private String commentText;


	public String getTransactionTypeDesc() {
		return transactionTypeDesc;
	}

	public void setTransactionTypeDesc(String transactionTypeDesc) {
		this.transactionTypeDesc = transactionTypeDesc;
	}

	public String getTransactionDateDesc() {
		return transactionDateDesc;
	}

	public void setTransactionDateDesc(String transactionDateDesc) {
		this.transactionDateDesc = transactionDateDesc;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(String branchNumber) {
		this.branchNumber = branchNumber;
	}

	public String getCurrencyAmountInTxnCcy() {
		return currencyAmountInTxnCcy;
	}

	public void setCurrencyAmountInTxnCcy(String currencyAmountInTxnCcy) {
		this.currencyAmountInTxnCcy = currencyAmountInTxnCcy;
	}

	public String getTransactionCurrencyCode() {
		return transactionCurrencyCode;
	}

	public void setTransactionCurrencyCode(String transactionCurrencyCode) {
		this.transactionCurrencyCode = transactionCurrencyCode;
	}

	public String getPurposeDesc() {
		return purposeDesc;
	}

	public void setPurposeDesc(String purposeDesc) {
		this.purposeDesc = purposeDesc;
	}

	public String getSourceOfFundsDesc() {
		return sourceOfFundsDesc;
	}

	public void setSourceOfFundsDesc(String sourceOfFundsDesc) {
		this.sourceOfFundsDesc = sourceOfFundsDesc;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public long getSarId() {
		return sarId;
	}

	public void setSarId(long sarId) {
		this.sarId = sarId;
	}

	public int getTransactionSequence() {
		return transactionSequence;
	}

	public void setTransactionSequence(int transactionSequence) {
		this.transactionSequence = transactionSequence;
	}
}
