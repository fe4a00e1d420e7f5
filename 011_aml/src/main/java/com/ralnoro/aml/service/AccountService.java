/*
 * Builds AccountContent views of an account, and the lists around it, by running configured SQL
 * over connections taken with the source names "COR", "CTR" or the default. Two entry paths
 * assemble a full account. One works from the account number against current data. The other takes
 * an account key plus an alert key and merges a base row from "COR" with a profile row from "CTR".
 * Both paths then add three alert counts, a comment count, documents, optional customer and
 * household lists, and the funds tracker network. Each remaining method runs one query, maps its
 * rows and returns the statement and connection in a finally block. init must run first, since it
 * wires the collaborating services and the isSAS flag.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.CustomerListContent;
import com.ralnoro.aml.content.HouseholdListContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AccountService extends EntityBaseService {
	
	private Logger _log = Logger.getLogger(AccountService.class);

	protected AuditTrailService _audit;
	protected ApplicationFormattingService _formats;
	/**
	 * Built in init from the formatting service and reused by the three alert list methods to map
	 * their result rows.
	 */
	protected AlertListPopulationService _alertPopulationService;
	/**
	 * Looked up in init, and both assembly paths call setFundsTrackerNetwork on it, so assembling
	 * an account before init ends in a NullPointerException.
	 */
	protected FundsTrackerService _fundsTrackerService = null;
	/**
	 * Set from configuration in init and passed to every alert list population. The household and
	 * alert-account queries instead decide key binding from the live connection's database product
	 * name.
	 */
	protected boolean isSAS = false;
	
	/**
	 * Must run before any other method: it looks up the audit, formatting and funds tracker
	 * services from the application service registry and builds the alert list populator from the
	 * formatting service.
	 */
	public void init(Properties config) throws ServiceException {

		_audit = (AuditTrailService) getApplicationServices().get("AuditTrailService");
		_formats = (ApplicationFormattingService) getApplicationServices().get("ApplicationFormattingService");
		_alertPopulationService = new AlertListPopulationService(_formats);
		_fundsTrackerService = (FundsTrackerService) getApplicationServices().get("FundsTrackerService");
		
		// Is this database SAS
		if (config.getProperty("sasaml.database.core").equalsIgnoreCase("SAS")) {
			// The comparison ignores case, so "sas" or "Sas" in sasaml.database.core also selects
			// SAS mode; any other value selects the non-SAS branch.
			isSAS = true;
		} else {
			isSAS = false;			
		}	
	}

	/**
	 * Convenience overload with minimum false, so the customer and household lists are left unset.
	 */
	public AccountContent getCurrentAccountContent(String accountNumber) throws ServiceException {
		return getCurrentAccountContent(accountNumber, false);
	}

	/**
	 * Convenience overload with minimum false, so the returned content carries no customer or
	 * household list.
	 */
	public AccountContent getAccountContentForAlert(long accountKey, String alertKey, String trackerAccount) throws ServiceException {
		return getAccountContentForAlert(accountKey, alertKey, trackerAccount, false); 
	}

	/**
	 * Assembles an account for an alert in a fixed order: the base row from "COR" by key, then
	 * three alert counts keyed on that row's account number, then the "CTR" profile for the alert,
	 * which can replace the account number, and finally funds tracker, comments and documents. A
	 * zero key is rejected before any query runs.
	 */
	public AccountContent getAccountContentForAlert(long accountKey, String alertKey, String trackerAccount, boolean minimum) throws ServiceException {
    	
    	if (accountKey == 0)
    		throw new ServiceException("Error getting account content.  Account Key provided is 0 for alert" + alertKey);
    	
		// Binds trackerAccount twice and the key once; if no row comes back, the content carries
		// only the key.
		AccountContent accountContent = getAlertAccountContent(accountKey, trackerAccount);
		
		//		Get Alert Count
		accountContent.setAlertCount(getAlertCount("ACC", accountContent.getAccountNumber()));
		// The three counts are taken before the profile step, so they use the account number from
		// the base row rather than the one the profile may set.
		accountContent.setAlertCountAccounts(getAlertCountAllAccounts(accountContent.getAccountNumber()));
		accountContent.setAlertCountOwner(getAlertCountPrimaryOwner(accountContent.getAccountNumber()));
		
		// Get the account profile from the CTR using the Alert Key
		getAlertAccountProfile(accountContent, alertKey, accountContent.getAccountNumber().trim());

		// get funds tracker account
		_fundsTrackerService.setFundsTrackerNetwork(accountContent);
		
		// Runs after the profile step, so comments and documents are looked up by the profile's
		// account number when a profile row matched, and by the base row's number otherwise.
		accountContent.setCommentCount(getComments(accountContent.getAccountNumber(), "ACC").size());
		
		accountContent.setDocuments(getEntityDocuments(accountContent.getAccountNumber(), "ACC"));
		
		// only populate the customer and household lists when requested
		if (minimum) {
			// Only a true minimum flag fills these lists. Customers are looked up by account
			// number and households by account key, both with trackerAccount as the owner value.
			accountContent.setCustomerList(getAccountCustomers(accountContent.getAccountNumber(), trackerAccount));
			accountContent.setHouseholdList(getAccountHouseholds(accountKey, trackerAccount));
		}
		
		return accountContent;
	}
		
    /**
     * Builds the account from one "COR" row matched on the account number, reading 49 columns by
     * position. It then adds counts, comments, documents, the optional lists and the funds tracker
     * network. A null or empty number throws before a connection is taken.
     */
    public AccountContent getCurrentAccountContent(String accountNumber, boolean minimum) throws ServiceException {

    	if (accountNumber == null || accountNumber.length() == 0)
    		throw new ServiceException("Error getting account content.  Account Number provided is null");
    	
    	AccountContent accountContent = new AccountContent();
    	Connection con = getConnection("COR");
    	// Connection and statement are taken before the try; the finally block returns both once
    	// the row has been read or the SQL has failed.
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.account.sql", "COR"), "COR");
    	ResultSet rs = null;
    	
    	try {
			// The number passes through the inherited assureQuotesDoubled before binding, as in
			// the other "COR" and "CTR" list lookups.
			stmt.setString(1, super.assureQuotesDoubled(accountNumber, stmt));
			rs = stmt.executeQuery(); 

			// rsIndex advances once per read, so each setter takes the next column and the query's
			// select list must keep exactly this order; for example the balance block starts at
			// column 19 and the key is read from column 43.
			int rsIndex = 1;
    		// Only the first row is used. With no row the content stays as newly constructed, yet
    		// the counts and lookups below still run.
    		if (rs.next()) {
    			accountContent.setAccountNumber(trim(rs.getString(rsIndex++)));
    			accountContent.setAccountStatus(trim(rs.getString(rsIndex++)));
    			accountContent.setOpeningDate(rs.getDate(rsIndex++));
    			accountContent.setClosingDate(rs.getDate(rsIndex++));
    			accountContent.setPrimaryName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimarySSN(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryResidenceCountry(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryCitizenshipCountry(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryDateOfBirth(rs.getDate(rsIndex++));
    			accountContent.setAddress1(trim(rs.getString(rsIndex++)));
    			accountContent.setAddress2(trim(rs.getString(rsIndex++)));
    			accountContent.setCity(trim(rs.getString(rsIndex++)));
    			accountContent.setState(trim(rs.getString(rsIndex++)));
    			accountContent.setPostal(trim(rs.getString(rsIndex++)));
    			accountContent.setCountry(trim(rs.getString(rsIndex++)));
    			accountContent.setPhone(trim(rs.getString(rsIndex++)));
    			accountContent.setPhone2(trim(rs.getString(rsIndex++)));
    			// customer type
    			accountContent.setProductType(trim(rs.getString(rsIndex++)));
    			
    			// Columns 19 to 34 carry the balance and activity figures that the alert path
    			// reads from the "CTR" profile instead.
    			accountContent.setBeginningBalance(rs.getDouble(rsIndex++));
    			accountContent.setAverageBalance(rs.getDouble(rsIndex++));
    			accountContent.setCashBalance(rs.getDouble(rsIndex++));
    			accountContent.setNumTransactions(rs.getInt(rsIndex++));
    			accountContent.setNumCashTransactions(rs.getInt(rsIndex++));
    			accountContent.setNumWires(rs.getInt(rsIndex++));
    			accountContent.setNumDeposits(rs.getInt(rsIndex++));
    			accountContent.setNumWithdrawals(rs.getInt(rsIndex++));
    			accountContent.setAmountTransactions(rs.getDouble(rsIndex++));
    			accountContent.setAmountCashCredits(rs.getDouble(rsIndex++));
    			accountContent.setAmountCashDebits(rs.getDouble(rsIndex++));
    			accountContent.setAmountWiresCredit(rs.getDouble(rsIndex++));
    			accountContent.setAmountWiresDebit(rs.getDouble(rsIndex++));
    			accountContent.setAmountCredits(rs.getDouble(rsIndex++));
    			accountContent.setAmountDebits(rs.getDouble(rsIndex++));
    			accountContent.setEndingValue(rs.getDouble(rsIndex++));
    			accountContent.setLastActivityDate(rs.getDate(rsIndex++));			
    			accountContent.setBranchName(trim(rs.getString(rsIndex++)));
    			accountContent.setAlternativeName(trim(rs.getString(rsIndex++)));
    			accountContent.setStateCode(trim(rs.getString(rsIndex++)));
    			accountContent.setCountryCode(trim(rs.getString(rsIndex++)));
    			accountContent.setCachedKey(rs.getLong(rsIndex++));
    			accountContent.setPrimaryIndustrySicDesc(trim(rs.getString(rsIndex++)));
    			accountContent.setMonth(rs.getInt(rsIndex++));

    			// read the key from the query
    			accountContent.setKey(rs.getLong(rsIndex++));
    			// also populate the currency and account name
    			accountContent.setAccountCurrencyCode(trim(rs.getString(rsIndex++)));
    			accountContent.setAccountName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryFirstName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryLastName(trim(rs.getString(rsIndex++)));    			
    			accountContent.setPrimaryMiddleName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryPartyNumber(trim(rs.getString(rsIndex++)));
    			
    		}
    		// Closed here only on the success path; the finally block returns the statement and
    		// connection but not the result set.
    		rs.close();
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting account content", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}

    	// get alert count
		accountContent.setAlertCount(getAlertCount("ACC", accountNumber));
    	// Unlike the comment and document lookups below, the counts use the caller's account
    	// number rather than the one read from the row.
    	accountContent.setAlertCountAccounts(getAlertCountAllAccounts(accountNumber));
    	accountContent.setAlertCountOwner(getAlertCountPrimaryOwner(accountNumber));

    	accountContent.setCommentCount(getComments(accountContent.getAccountNumber(), "ACC").size());
    	
    	accountContent.setDocuments(getEntityDocuments(accountContent.getAccountNumber(), "ACC"));

		// only populate the customer and household lists when requested
    	if (minimum) {
    		// With minimum true, both lists come from current-data queries keyed only on the
    		// account number, with no owner value bound.
    		accountContent.setCustomerList(getAccountCustomers(accountNumber));
    		accountContent.setHouseholdList(getAccountHouseholds(accountNumber));
    	}
    	
    	// get funds tracker account
		_fundsTrackerService.setFundsTrackerNetwork(accountContent);
		
		return accountContent;
    }
    
	/**
	 * Lists the account's customers from current data as CustomerListContent built from the first
	 * three columns; an account with no customers yields an empty list.
	 */
	public ArrayList getAccountCustomers(String accountNumber) throws ServiceException {
		
    	ArrayList accounts = new ArrayList();
    	Connection con = getConnection("COR");
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.accountcust.current.sql", "COR"), "COR");
    	ResultSet rs = null;
    	
    	try {   		
			stmt.setString(1, super.assureQuotesDoubled(accountNumber, stmt));
			rs = stmt.executeQuery();

    		while (rs.next()) {
    			// read the customer info. The '' is the party id.
    			accounts.add(new CustomerListContent(trim(rs.getString(1)), trim(rs.getString(2)), trim(rs.getString(3)), ""));
    		}
    		rs.close(); 
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Customers", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return accounts;
	}

	/**
	 * Owner-keyed variant: the account number fills parameter 1 and the same owner value fills
	 * parameters 2, 3 and 4, so the SQL must have exactly four placeholders in that order. The
	 * fourth column supplies the party id that the unkeyed variant leaves empty.
	 */
	public ArrayList getAccountCustomers(String accountNumber, String owner) throws ServiceException {
		
    	ArrayList accounts = new ArrayList();
    	Connection con = getConnection("COR");
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.accountcust.sql", "COR"), "COR");
    	ResultSet rs = null;
    	
    	try {   		
			stmt.setString(1, super.assureQuotesDoubled(accountNumber, stmt));
			stmt.setString(2, super.assureQuotesDoubled(owner, stmt));
			stmt.setString(3, super.assureQuotesDoubled(owner, stmt));
			stmt.setString(4, super.assureQuotesDoubled(owner, stmt));
			rs = stmt.executeQuery();

    		while (rs.next()) {
    			// read the customer info
    			accounts.add(new CustomerListContent(trim(rs.getString(1)), trim(rs.getString(2)), trim(rs.getString(3)), trim(rs.getString(4))));
    		}
    		rs.close(); 
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Customers", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return accounts;
	}

	/**
	 * Households for an account key and owner; the key goes in parameter 1 and the owner in
	 * parameters 2 to 4.
	 */
	public ArrayList getAccountHouseholds(long accountKey, String owner) throws ServiceException {
		
    	ArrayList accounts = new ArrayList();
    	Connection con = getConnection("COR");
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.accounthh.sql", "COR"), "COR");
    	ResultSet rs = null;
    	
    	try {   		
			// bind the key according to the database product
			if ("SAS".equals(con.getMetaData().getDatabaseProductName())) {
				// SAS needs the key bound as a double
				stmt.setDouble(1, accountKey);
			} else {
				// Non-SAS products take the key as a long; the SAS branch widens it to a double,
				// which holds every key up to 2^53 (9,007,199,254,740,992) exactly.
				stmt.setLong(1, accountKey);
			}
			stmt.setString(2, super.assureQuotesDoubled(owner, stmt));
			stmt.setString(3, super.assureQuotesDoubled(owner, stmt));
			stmt.setString(4, super.assureQuotesDoubled(owner, stmt));
    		
			rs = stmt.executeQuery();

    		// Each row yields number, name and a third column, whereas the current-data variant
    		// fills that third field with an empty string.
    		while (rs.next()) {
    			// read the household info
    			accounts.add(new HouseholdListContent(trim(rs.getString(1)), trim(rs.getString(2)), trim(rs.getString(3))));
    		}
    		rs.close(); 
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Households", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return accounts;
	}

	/**
	 * Households keyed only on account number from current data; the number-based assembly path
	 * uses it when minimum is true.
	 */
	public ArrayList getAccountHouseholds(String accountNumber) throws ServiceException {
		
    	ArrayList accounts = new ArrayList();
    	Connection con = getConnection("COR");
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.accounthh.current.sql", "COR"), "COR");
    	ResultSet rs = null;
    	
    	try {   		
			stmt.setString(1, super.assureQuotesDoubled(accountNumber, stmt));

			rs = stmt.executeQuery(); 
			
    		while (rs.next()) {
    			// read the household number and name
    			accounts.add(new HouseholdListContent(trim(rs.getString(1)), trim(rs.getString(2)), ""));
    		}
    		rs.close(); 
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Current Account Households", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return accounts;
	}

	/**
	 * Alerts for one tracker account from the default connection. Unlike the "COR" and "CTR"
	 * lookups, the value is bound as given, without assureQuotesDoubled, and row mapping is
	 * delegated to the populator along with the isSAS flag.
	 */
	public ArrayList getAccountAlerts(String trackerAccount) throws ServiceException {

    	if (trackerAccount == null || trackerAccount.length() == 0)
    		throw new ServiceException("Error getting account alerts.  Account Number provided is null");
    	
    	// The empty list is replaced by the populator's result once the query succeeds; on a
    	// SQLException the method throws instead of returning it.
    	ArrayList alerts = new ArrayList();
    	Connection con = getConnection();
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.acctlist.sql"));
    	ResultSet rs = null;
    	
    	try {
			stmt.setString(1, trackerAccount);
			rs = stmt.executeQuery(); 

    		// use the service to populate the alert list
    		alerts = _alertPopulationService.populateAlertList(rs, isSAS);
    		
    		rs.close(); 
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Alerts", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return alerts;
	}

	/**
	 * Same flow as getAccountAlerts but with the query for all accounts sharing the owner, the
	 * list counterpart of getAlertCountAllAccounts.
	 */
	public ArrayList getAllAccountAlerts(String trackerAccount) throws ServiceException {

    	if (trackerAccount == null || trackerAccount.length() == 0)
    		throw new ServiceException("Error getting account alerts.  Account Number provided is null");
    	
    	ArrayList alerts = new ArrayList();
    	Connection con = getConnection();
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.acctsharingowner.alertlist.sql"));
    	ResultSet rs = null;
    	
    	try {
			stmt.setString(1, trackerAccount);
			rs = stmt.executeQuery(); 

    		alerts = _alertPopulationService.populateAlertList(rs, isSAS);
    		
    		rs.close(); 
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Alerts", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return alerts;
	}

	/**
	 * Same flow keyed on an owner number, the list counterpart of getAlertCountPrimaryOwner; a
	 * null or empty owner number throws before a connection is taken.
	 */
	public ArrayList getAllCustomerAlerts(String ownerNumber) throws ServiceException {

    	if (ownerNumber == null || ownerNumber.length() == 0)
    		throw new ServiceException("Error getting account alerts.  Account Number provided is null");
    	
    	ArrayList alerts = new ArrayList();
    	Connection con = getConnection();
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.account.primaryowner.alertlist.sql"));
    	ResultSet rs = null;
    	
    	try {
			stmt.setString(1, ownerNumber);
			rs = stmt.executeQuery(); 

    		alerts = _alertPopulationService.populateAlertList(rs, isSAS);
    		
    		rs.close(); 
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Alerts", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return alerts;
	}

	/**
	 * Customers with alerts come from "CTR" and only two columns are read; the remaining two
	 * CustomerListContent fields are empty strings.
	 */
	public ArrayList getAccountCustomersWithAlerts(String accountNumber) throws ServiceException {
		
    	ArrayList accounts = new ArrayList();
    	Connection con = getConnection("CTR");
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.acctcustwithalertslist.sql", "CTR"), "CTR");
    	ResultSet rs = null;
    	
    	try {   		
			stmt.setString(1, super.assureQuotesDoubled(accountNumber, stmt));
			
			rs = stmt.executeQuery();

    		while (rs.next()) {
    			// read the customer info 
    			accounts.add(new CustomerListContent(trim(rs.getString(1)), trim(rs.getString(2)), "", ""));
    		}
    		rs.close(); 
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Customers With Alerts", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return accounts;
	}	

	/**
	 * Household counterpart of getAccountCustomersWithAlerts: it reads number and name from "CTR"
	 * and leaves the third field empty.
	 */
	public ArrayList getAccountHouseholdsWithAlerts(String accountNumber) throws ServiceException {
		
    	ArrayList accounts = new ArrayList();
    	Connection con = getConnection("CTR");
    	PreparedStatement stmt = prepareStatement(con, getSQLProperty("sasaml.accthhwithalertslist.sql", "CTR"), "CTR");
    	ResultSet rs = null;
    	
    	try {   		
			stmt.setString(1, super.assureQuotesDoubled(accountNumber, stmt));

			rs = stmt.executeQuery(); 
			
    		while (rs.next()) {
    			// read the household number and name.
    			accounts.add(new HouseholdListContent(trim(rs.getString(1)), trim(rs.getString(2)), ""));
    		}
    		rs.close(); 
    		
    	} catch (SQLException e) {
    		throw new ServiceException("Error getting Account Households With Alerts", e);
    	} finally {
			returnStatement(stmt);
			returnConnection(con);
		}
    	return accounts;
	}

	/**
	 * Reads the base account row for an alert from "COR": trackerAccount fills parameters 1 and 2
	 * and the key fills parameter 3. The key is set on the content before the row is read, so a
	 * missing row still returns content carrying the key.
	 */
	private AccountContent getAlertAccountContent(long accountKey, String trackerAccount) throws ServiceException {		
    	ResultSet rs = null;
    	PreparedStatement stmt = null;
    	Connection con = null;
    	// create the new content. individual fields will be populated
    	AccountContent accountContent = new AccountContent();
    	
    	try {
			rs = null;
			con = getConnection("COR"); 
    		stmt = prepareStatement(con, getSQLProperty("sasaml.accountKey.noProfile.sql", "COR"), "COR");
    		stmt.setString(1, trackerAccount);
    		stmt.setString(2, trackerAccount);
			
			// bind the key according to the database product
			if ("SAS".equals(con.getMetaData().getDatabaseProductName())) {
				// SAS needs the key bound as a double
				stmt.setDouble(3, accountKey);
			} else {
				// Same product-name check as the household query; it reads the live connection
				// metadata rather than the isSAS flag from init.
				stmt.setLong(3, accountKey);
			}

			rs = stmt.executeQuery(); 
			// Set the accountKey to be added to the content
			accountContent.setKey(accountKey);
			
			// Positional read of 33 columns that matches the current query up to column 18 and
			// then skips the balance block, so last activity is column 19 and the primary party
			// key is column 33.
			int rsIndex = 1;
    		if (rs.next()) {
    			accountContent.setAccountNumber(trim(rs.getString(rsIndex++)));
    			accountContent.setAccountStatus(trim(rs.getString(rsIndex++)));
    			accountContent.setOpeningDate(rs.getDate(rsIndex++));
    			accountContent.setClosingDate(rs.getDate(rsIndex++));
    			accountContent.setPrimaryName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimarySSN(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryResidenceCountry(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryCitizenshipCountry(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryDateOfBirth(rs.getDate(rsIndex++));
    			accountContent.setAddress1(trim(rs.getString(rsIndex++)));
    			accountContent.setAddress2(trim(rs.getString(rsIndex++)));
    			accountContent.setCity(trim(rs.getString(rsIndex++)));
    			accountContent.setState(trim(rs.getString(rsIndex++)));
    			accountContent.setPostal(trim(rs.getString(rsIndex++)));
    			accountContent.setCountry(trim(rs.getString(rsIndex++)));
    			accountContent.setPhone(trim(rs.getString(rsIndex++)));
    			accountContent.setPhone2(trim(rs.getString(rsIndex++)));
    			// customer type
    			accountContent.setProductType(trim(rs.getString(rsIndex++)));
    			accountContent.setLastActivityDate(rs.getDate(rsIndex++));			
    			accountContent.setBranchName(trim(rs.getString(rsIndex++)));
    			accountContent.setAlternativeName(trim(rs.getString(rsIndex++)));
    			accountContent.setStateCode(trim(rs.getString(rsIndex++)));
    			accountContent.setCountryCode(trim(rs.getString(rsIndex++)));
    			accountContent.setCachedKey(rs.getLong(rsIndex++));
    			accountContent.setPrimaryIndustrySicDesc(trim(rs.getString(rsIndex++)));
    			// also populate the currency and account name
    			accountContent.setAccountCurrencyCode(trim(rs.getString(rsIndex++)));
    			accountContent.setAccountName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryFirstName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryLastName(trim(rs.getString(rsIndex++)));    			
    			accountContent.setPrimaryMiddleName(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryPartyTypeDesc(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryPartyNumber(trim(rs.getString(rsIndex++)));
    			accountContent.setPrimaryPartyKey(trim(rs.getString(rsIndex++)));
    		}

    	} catch (SQLException e) {
    		throw new ServiceException("Error getting account content", e);
    	} finally {
    		// Unlike the earlier lookups, the result set is also returned in finally, so it is
    		// released on the failure path too.
    		returnResultSet(rs);
    		rs = null;
    		returnStatement(stmt);
    		stmt = null;
			returnConnection(con);
			con = null;
    	}
    	return accountContent;
    }

	/**
	 * Merges the alert's profile from "CTR" into the given content: parameter 1 is the alert key
	 * parsed as a long and parameter 2 is the account number passed by the caller. With no
	 * matching row the content is left unchanged.
	 */
	private void getAlertAccountProfile(AccountContent accountContent, String alertKey, String trackerAccount) throws ServiceException {		
    	ResultSet rs = null;
    	PreparedStatement stmt = null;
    	Connection con = null;
    	
    	try {
			con = getConnection("CTR"); 
    		stmt = prepareStatement(con, getSQLProperty("sasaml.accountKey.profile.sql", "CTR"), "CTR");
    		// A null or non-numeric alertKey makes parseLong throw NumberFormatException, which is
    		// not a SQLException and so leaves unwrapped; the finally block still returns the
    		// connection.
    		stmt.setLong(1, Long.parseLong(alertKey));
    		stmt.setString(2, trackerAccount);

			rs = stmt.executeQuery(); 
			
    		if (rs.next()) {
    			// Columns 1 to 17 fill the same balance, activity and month fields that the
    			// current query reads at columns 19 to 34 and 42.
    			accountContent.setBeginningBalance(rs.getDouble(1));
    			accountContent.setAverageBalance(rs.getDouble(2));
    			accountContent.setCashBalance(rs.getDouble(3));
    			accountContent.setNumTransactions(rs.getInt(4));
    			accountContent.setNumCashTransactions(rs.getInt(5));
    			accountContent.setNumWires(rs.getInt(6));
    			accountContent.setNumDeposits(rs.getInt(7));
    			accountContent.setNumWithdrawals(rs.getInt(8));
    			accountContent.setAmountTransactions(rs.getDouble(9));
    			accountContent.setAmountCashCredits(rs.getDouble(10));
    			accountContent.setAmountCashDebits(rs.getDouble(11));
    			accountContent.setAmountWiresCredit(rs.getDouble(12));
    			accountContent.setAmountWiresDebit(rs.getDouble(13));
    			accountContent.setAmountCredits(rs.getDouble(14));
    			accountContent.setAmountDebits(rs.getDouble(15));
    			accountContent.setEndingValue(rs.getDouble(16));
    			accountContent.setMonth(rs.getInt(17));
    			// set the account number from the profile
    			accountContent.setAccountNumber(rs.getString(18));
    		}

    	} catch (SQLException e) {
    		throw new ServiceException("Error getting account content", e);
    	} finally {
    		returnResultSet(rs);
    		rs = null;
    		returnStatement(stmt);
    		stmt = null;
			returnConnection(con);
			con = null;
    	}
    }

	// Counts the alerts for the account's primary owner
	public int getAlertCountPrimaryOwner(String accountNumber) throws ServiceException {
    	Connection con = null;
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
    	// Stays 0 when the count query returns no row, so an account unknown to "CTR" reports zero
    	// rather than failing.
    	int alertCount=0;
    	
    	try {
    		con = getConnection("CTR");
    		stmt = prepareStatement(con, getSQLProperty("sasaml.account.primaryowner.alertcount.sql", "CTR"), "CTR");
			// Only the first column of the first row is read, and the account number is bound as
			// given, without assureQuotesDoubled.
			stmt.setString(1, accountNumber);
			rs = stmt.executeQuery(); 
			
    		if (rs.next()) {
    			alertCount = rs.getInt(1);
    		}
    	} catch (SQLException e) { 
    		throw new ServiceException("Error getting alert count", e);
    	} finally {
    		returnResultSet(rs);
    		rs = null;
    		returnStatement(stmt);
    		stmt = null;
			returnConnection(con);
			con = null;
    	}
    	return alertCount;	
	}

	// Counts the alerts over all accounts sharing the account's owner
	public int getAlertCountAllAccounts(String accountNumber) throws ServiceException {
    	Connection con = null;
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
    	// Same single-row read as getAlertCountPrimaryOwner, defaulting to 0 when no row comes
    	// back.
    	int alertCount=0;
    	
    	try {
    		con = getConnection("CTR");
    		stmt = prepareStatement(con, getSQLProperty("sasaml.acctsharingowner.alertcount.sql", "CTR"), "CTR");
			stmt.setString(1, accountNumber);
			rs = stmt.executeQuery(); 
			
    		if (rs.next()) {
    			alertCount = rs.getInt(1);
    		}
    	} catch (SQLException e) { 
    		throw new ServiceException("Error getting alert count", e);
    	} finally {
    		returnResultSet(rs);
    		rs = null;
    		returnStatement(stmt);
    		stmt = null;
			returnConnection(con);
			con = null;
    	}
    	return alertCount;	
	}
}
