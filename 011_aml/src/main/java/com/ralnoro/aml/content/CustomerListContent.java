/*
 * One row of a customer list as four Strings, filled either by the four-argument constructor or by
 * setters after the empty one; no field is checked or derived.
 */
package com.ralnoro.aml.content;

public class CustomerListContent {

	private String customerNumber;
	private String customerName;
	private String relationship;
	private String partyId;

	/**
	 * One customer in a list of an account's or household's customers.
	 */
	public CustomerListContent() {
	}

	/**
	 * Arguments go in the order number, name, relationship, party id; all four are Strings, so
	 * swapping two still compiles and nothing here notices.
	 */
	public CustomerListContent(String customerNumber, String customerName, String relationship, String partyId) {
		this.customerNumber = customerNumber;
		this.customerName = customerName;
		this.relationship = relationship;
		this.partyId = partyId;
	}


	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}
}
