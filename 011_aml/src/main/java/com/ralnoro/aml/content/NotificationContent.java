/*
 * Three independent String properties, displayName, emailAddress and userLongId, each null until
 * its setter runs and returned exactly as stored; no format check applies to the email address.
 */
package com.ralnoro.aml.content;

public class NotificationContent {

	private String displayName;
	private String emailAddress;
	private String userLongId;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getUserLongId() {
		return userLongId;
	}

	public void setUserLongId(String userLongId) {
		this.userLongId = userLongId;
	}
}
