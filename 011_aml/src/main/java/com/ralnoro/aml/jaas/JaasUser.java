/*
 * Holds a user's login name, password, first and last name and e-mail address as plain strings,
 * set and read unchanged.
 */
package com.ralnoro.aml.jaas;

public class JaasUser {

	private String email;
	private String firstName;
	private String lastName;
	/**
	 * Kept exactly as passed in; this class does no checks or conversion on any field, and fields
	 * never set read as null.
	 */
	private String password;
	private String username;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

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
