/*
 * Holds the username and password of a logon submission as plain strings, with no checks, trimming
 * or clearing here.
 */
package com.ralnoro.aml.struts.form;

public class LogonForm extends org.apache.struts.action.ActionForm {

	private String password;
	private String username;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
