/*
 * Holds one row of a SAR listing as plain properties: identifiers, status and type codes with
 * their description text, the filing date, and who created and last updated the row. Every getter
 * returns its field exactly as it was set, with no conversion or checks, so a field never set
 * reads as null.
 */
package com.ralnoro.aml.content;

import java.util.Date;

public class SARListingContent {

	private Date createDate;
	private String createUser;
	private Date dateFiled;
	/**
	 * Both this and sARID are text, unlike the long sarId in SARNameContent, so an id passed
	 * between the two classes has to be converted.
	 */
	private String originalSarId;
	private String sARID;
	private String sarStatus;
	/**
	 * Each code field sits beside a Dscr field, and the class never derives one from the other, so
	 * whoever fills the row must set both.
	 */
	private String sarStatusDscr;
	private String sarType;
	private String sarTypeDscr;
	private Date updateDate;
	private String updateId;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public Date getDateFiled() {
		return dateFiled;
	}

	public void setDateFiled(Date dateFiled) {
		this.dateFiled = dateFiled;
	}

	public String getOriginalSarId() {
		return originalSarId;
	}

	public void setOriginalSarId(String originalSarId) {
		this.originalSarId = originalSarId;
	}

	public String getSARID() {
		return sARID;
	}

	public void setSARID(String sARID) {
		this.sARID = sARID;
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

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateId() {
		return updateId;
	}

	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}
}
