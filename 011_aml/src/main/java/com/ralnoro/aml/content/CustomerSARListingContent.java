/*
 * Holds one report row listed for a customer: its ids, the alert it links to, its status and type
 * as code and description pairs, and who created and updated it and when. Every accessor stores or
 * returns its field unchanged, with no checks.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * One regulatory report filed on a customer.
 */
public class CustomerSARListingContent {
	private String alertId;
	private String sarId;
	/**
	 * A second report id beside sarId; the bean neither requires it to be set nor requires it to
	 * differ from sarId.
	 */
	private String originalSarId;
	/**
	 * Status and type each come as a code and a description set separately, so a code and its
	 * description can disagree if only one of them is updated.
	 */
	private String sarStatus;
	private String sarStatusDscr;
	private String sarType;
	private String sarTypeDscr;
	private String createUser;
	/**
	 * The three dates are mutable Date objects kept by reference and null until set. Nothing
	 * orders them, so updateDate can precede createDate if it is set that way.
	 */
	private Date createDate;
	/**
	 * Pairs with updateDate as createUser pairs with createDate; both are plain strings with no
	 * format imposed.
	 */
	private String updateId;
	private Date updateDate;
	private Date dateFiled;


	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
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

	public String getSarStatus() {
		return sarStatus;
	}

	public void setSarStatus(String sarStatus) {
		this.sarStatus = sarStatus;
	}

	public String getSarStatusDscr() {
		return sarStatusDscr;
	}

	public void setSarStatusDscr(String sarStatusDscr) {
		this.sarStatusDscr = sarStatusDscr;
	}

	public String getSarType() {
		return sarType;
	}

	public void setSarType(String sarType) {
		this.sarType = sarType;
	}

	public String getSarTypeDscr() {
		return sarTypeDscr;
	}

	public void setSarTypeDscr(String sarTypeDscr) {
		this.sarTypeDscr = sarTypeDscr;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getUpdateId() {
		return updateId;
	}

	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getDateFiled() {
		return dateFiled;
	}

	public void setDateFiled(Date dateFiled) {
		this.dateFiled = dateFiled;
	}
}
