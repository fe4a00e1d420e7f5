/*
 * Mutable holder for one audit-trail entry about an alert, recording who acted, what was done, to
 * which attribute and when, each kept and returned as given.
 */
package com.ralnoro.aml.content;

import java.sql.Timestamp;

public class AuditTrailContent {

	private String activity;
	private String alertId;
	private String attribute;
	/**
	 * auditID is a primitive long, so it reads 0 until set.
	 */
	private long auditID;
	/**
	 * A java.sql.Timestamp keeps nanoseconds that a plain Date drops; the same object is stored
	 * and returned by reference, so changing it later changes this entry.
	 */
	private Timestamp dateTime;
	private String userID;
	private String userName;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public long getAuditID() {
		return auditID;
	}

	public void setAuditID(long auditID) {
		this.auditID = auditID;
	}

	public Timestamp getDateTime() {
		return dateTime;
	}

	public void setDateTime(Timestamp dateTime) {
		this.dateTime = dateTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
