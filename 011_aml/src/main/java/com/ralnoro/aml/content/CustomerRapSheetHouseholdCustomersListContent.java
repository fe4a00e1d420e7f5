/*
 * Holds one household member row for the rap sheet as three strings with pass-through getters and
 * setters; all start null.
 */
package com.ralnoro.aml.content;

/**
 * One member of the customer's household in the rap sheet.
 */
public class CustomerRapSheetHouseholdCustomersListContent {
	/**
	 * Key, number and name are independent strings, and nothing here checks that they describe the
	 * same customer.
	 */
	private String customerKey;
	private String customerNumber;
	private String customerName;


	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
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
}
