/*
 * Maps each of twenty transaction column names, kept in the public array, to a localized label
 * read from the ApplicationResources bundle under one matching key per name. The key names shorten
 * the column names, for example secondary_account_number reads secondAccountNumber and related_ind
 * reads related.
 */
package com.ralnoro.aml.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class for the transaction list. Provides a single method,
 * getColumnLabel, based on a column name. Note that ResourceBundle keys
 * stored in the properties file define the labels for each column.
 */

public class TransactionListUtil {

	// Public Class Fields

	// transaction columns that correspond to each row in the List
	public static final String[] transactioncolumns = { "transaction_reference_number",
		"account_number",
		"role_desc",
		"date_key",
		"currency_amount",
		"currency_code",
		"transaction_cdi_desc",
		"primary_medium_desc",
		"secondary_medium_desc",
		"mechanism_desc",
		"country_code",
		"secondary_account_number",
        "related_ind",
        "third_party_ind",
        "remitter_name",
        "beneficiary_name",
        "branch_name",
        "associate_name",
        "transaction_description",
        "status_desc" 
     };


	// Public Methods

	public static String getColumnLabel(String column, Locale locale) {
		// The bundle for the requested locale is fetched on every call and relies on
		// ResourceBundle's own caching; if a key is missing from the bundle, getString throws
		// MissingResourceException.
		ResourceBundle resources = ResourceBundle.getBundle(
				"ApplicationResources", locale);
		// Names are matched case-insensitively, so "DATE_KEY" and "date_key" give the same label.
		// A null column throws NullPointerException here, and a name outside the twenty falls
		// through to return null, so callers must handle a missing label.
		if (column.equalsIgnoreCase("transaction_reference_number")) {
			return resources.getString("transactionList.transactionNumber.txt");
		} else if (column.equalsIgnoreCase("account_number")) {
			return resources.getString("transactionList.accountNumber.txt");
		} else if (column.equalsIgnoreCase("role_desc")) {
			return resources.getString("transactionList.role.txt");
		} else if (column.equalsIgnoreCase("date_key")) {
			return resources.getString("transactionList.date.txt");
		} else if (column.equalsIgnoreCase("currency_amount")) {
			return resources.getString("transactionList.amount.txt");
		} else if (column.equalsIgnoreCase("currency_code")) {
			return resources.getString("transactionList.currency.txt");
		} else if (column.equalsIgnoreCase("transaction_cdi_desc")) {
			return resources.getString("transactionList.cdi.txt");
		} else if (column.equalsIgnoreCase("primary_medium_desc")) {
			return resources.getString("transactionList.primaryMedium.txt");
		} else if (column.equalsIgnoreCase("secondary_medium_desc")) {
			return resources.getString("transactionList.secondaryMedium.txt");
		} else if (column.equalsIgnoreCase("mechanism_desc")) {
			return resources.getString("transactionList.mechanism.txt");
		} else if (column.equalsIgnoreCase("country_code")) {
			return resources.getString("transactionList.country.txt");
		} else if (column.equalsIgnoreCase("secondary_account_number")) {
			return resources.getString("transactionList.secondAccountNumber.txt");
		} else if (column.equalsIgnoreCase("related_ind")) {
			return resources.getString("transactionList.related.txt");
		} else if (column.equalsIgnoreCase("third_party_ind")) {
			return resources.getString("transactionList.thirdParty.txt");
		} else if (column.equalsIgnoreCase("remitter_name")) {
			return resources.getString("transactionList.remitter.txt");
		} else if (column.equalsIgnoreCase("beneficiary_name")) {
			return resources.getString("transactionList.beneficiary.txt");
		} else if (column.equalsIgnoreCase("branch_name")) {
			return resources.getString("transactionList.branch.txt");
		} else if (column.equalsIgnoreCase("associate_name")) {
			return resources.getString("transactionList.associate.txt");
		} else if (column.equalsIgnoreCase("transaction_description")) {
			return resources.getString("transactionList.description.txt");
		} else if (column.equalsIgnoreCase("status_desc")) {
			return resources.getString("transactionList.status.txt");
		}
		else
			return null;

	}

}
