/*
 * Holds the active, closed, user-suppressed and batch-suppressed alert counts for one alert owner,
 * as strings that are set and read unchanged.
 */
package com.ralnoro.aml.content;

/**
 * A user's alert counts on the summary tab.
 */
public class SummaryUserAlertsContent {
	private String alertOwner;
	/**
	 * The counts are Strings, not numbers, so they are shown as given and must be parsed before
	 * any sum. An unset count reads as null, not 0.
	 */
	private String active;
	private String closed;
	private String userSuppressed;
	private String batchSuppressed;


	public String getAlertOwner() {
		return alertOwner;
	}

	public void setAlertOwner(String alertOwner) {
		this.alertOwner = alertOwner;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public String getUserSuppressed() {
		return userSuppressed;
	}

	public void setUserSuppressed(String userSuppressed) {
		this.userSuppressed = userSuppressed;
	}

	public String getBatchSuppressed() {
		return batchSuppressed;
	}

	public void setBatchSuppressed(String batchSuppressed) {
		this.batchSuppressed = batchSuppressed;
	}
}
