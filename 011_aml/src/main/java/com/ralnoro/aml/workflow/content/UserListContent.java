/*
 * A plain bean pairing a user's id with the user name, both strings, with no checks.
 */
package com.ralnoro.aml.workflow.content;

public class UserListContent {

	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
