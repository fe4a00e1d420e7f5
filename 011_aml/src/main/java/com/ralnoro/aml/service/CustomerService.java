package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AccountListContent;
import com.ralnoro.aml.content.CustomerContent;
import com.ralnoro.aml.content.HouseholdListContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Handles db retrieval of Customer Values, as well as list generation for Alerts and Accounts
 */
public class CustomerService extends EntityBaseService {

    private AlertListPopulationService _alertPopulationService;
    private ApplicationFormattingService _formats;
    private boolean isSAS=false;

    public void init(Properties props) throws ServiceException {
        // init must run before any lookup, because the customer loaders read the base currency
        // from _formats and the alert lists use _alertPopulationService.
        _formats = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");

        _alertPopulationService = new AlertListPopulationService(_formats);

        // sasaml.database.core must be present, because a missing property makes getProperty
        // return null and the call on it throws. Any value other than "SAS", ignoring case, counts
        // as non-SAS.
        if (props.getProperty("sasaml.database.core").equalsIgnoreCase("SAS")) {
            isSAS=true;
        } else {
            isSAS=false;
        }
    }

    /**
     *  returns the latest version of Customer Details based on Customer Number
     * @param customerNumber customer's party ID
     * @return a CustomerContent Object representing data about the Customer Number which was passed in
     * @throws ServiceException when something goes wrong perusing the Customer tables
     */
    public CustomerContent getCurrentCustomerContent(String customerNumber) throws com.ralnoro.aml.service.ServiceException {
        // This loads no account or household lists. Use the boolean overload to get them.
        return getCurrentCustomerContent(customerNumber, false);
    }

    /**
     *  returns the Customer Details based on customer's party key AND customer number.
     * @param key The Customer's party key
     * @param customerNumber customer's party ID
     * @param filter the String to filter the account and household lists against
     * @return a CustomerContent Object representing data about the Customer Number which was passed in
     * @throws ServiceException when something goes wrong perusing the Customer tables
     */
    public CustomerContent getCustomerContentForAlert(long key, String customerNumber, String filter) throws com.ralnoro.aml.service.ServiceException {
        // This skips the account and household lists even though a filter is given. The filter is
        // only used when getAllLists is true.
        return getCustomerContentForAlert(key, customerNumber, filter, false);
    }

    /**
     * Reads the customer row from the "CTR" source by customer number and party key. Fields stay
     * unset when no row matches, and the counts and documents are still attached.
     */
    public CustomerContent getCustomerContentForAlert(long key, String customerNumber, String filter, boolean getAllLists) throws com.ralnoro.aml.service.ServiceException {
        CustomerContent custContent = new CustomerContent();
        custContent.setKey(key);

        Connection conn = getConnection("CTR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customerKey.sql", "CTR"), "CTR");
        try {
            if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
                // A SAS database gets both parameters as doubles and any other gets them as longs.
                // A customerNumber that is not numeric throws NumberFormatException, which is not
                // a SQLException and so leaves this method unwrapped. The finally block still
                // returns the statement and connection. For example, "00123" binds as 123.
                statement.setDouble(1, Double.parseDouble(customerNumber));
                statement.setDouble(2, key);
            } else {
                statement.setLong(1, Long.parseLong(customerNumber));
                statement.setLong(2, key);
            }
            ResultSet rs = statement.executeQuery();
            int i = 1;

            if (rs.next()) {
                // Columns are read strictly by position, so the select named by
                // sasaml.customerKey.sql must return them in this order. This query has 38
                // columns: IDState is column 26 and FirstName is 27, with no cached key in
                // between.
                custContent.setCustomerNumber(trim(rs.getString(i++)));
                custContent.setCustomerName(trim(rs.getString(i++)));
                custContent.setTaxID(trim(rs.getString(i++)));
                custContent.setResidenceCountry(trim(rs.getString(i++)));
                custContent.setCitizenshipCountry(trim(rs.getString(i++)));
                custContent.setDateOfBirth(rs.getDate(i++));
                custContent.setOccupation(trim(rs.getString(i++)));
                custContent.setEmployerName(trim(rs.getString(i++)));
                custContent.setEmployerPhone(trim(rs.getString(i++)));

                custContent.setAddress1(trim(rs.getString(i++)));
                custContent.setAddress2(trim(rs.getString(i++)));
                custContent.setCity(trim(rs.getString(i++)));
                custContent.setState(trim(rs.getString(i++)));
                custContent.setPostal(trim(rs.getString(i++)));
                custContent.setCountry(trim(rs.getString(i++)));
                custContent.setPhone(trim(rs.getString(i++)));
                custContent.setPhone2(trim(rs.getString(i++)));

                custContent.setMailingAddress1(trim(rs.getString(i++)));
                custContent.setMailingAddress2(trim(rs.getString(i++)));
                custContent.setMailingCity(trim(rs.getString(i++)));
                custContent.setMailingState(trim(rs.getString(i++)));
                custContent.setMailingPostal(trim(rs.getString(i++)));
                custContent.setMailingCountry(trim(rs.getString(i++)));

                custContent.setStateCode(trim(rs.getString(i++)));
                custContent.setCountryCode(trim(rs.getString(i++)));

                custContent.setIDState(trim(rs.getString(i++)));

                // The name, party type, ID and risk fields are stored untrimmed, unlike the fields
                // above.
                custContent.setFirstName(rs.getString(i++));
                custContent.setLastName(rs.getString(i++));
                custContent.setMiddleName(rs.getString(i++));

                custContent.setPartyTypeDesc(rs.getString(i++));
                custContent.setIdNumber(rs.getString(i++));
                custContent.setIdType(rs.getString(i++));

                custContent.setCitizenshipCountryCode(rs.getString(i++));
                custContent.setRiskClassification(rs.getString(i++));

                // getInt and getDouble return 0 for SQL NULL, so a missing month or amount reads
                // as zero.
                custContent.setMonth(rs.getInt(i++));
                custContent.setAggregateAssets(rs.getDouble(i++));
                custContent.setAmountWiresCredit(rs.getDouble(i++));
                custContent.setAmountWiresDebit(rs.getDouble(i++));

                // currency code is always the base currency
                custContent.setAccountCurrencyCode(_formats.getBaseCurrencyCode("BASE CURRENCY"));
            }

            // The result set is closed only on the success path. The statement and connection are
            // released in finally on every path.
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Content", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }

        // These lookups run after the finally block has returned the connection, so this method
        // never holds it while they query. With no matching row, the customer number stays unset
        // and is passed on as it is.
        custContent.setAlertCount(getAlertCount("PTY", custContent.getCustomerNumber()));
        custContent.setAlertCountAccounts(getAlertCountAllAccounts(custContent.getCustomerNumber()));
        custContent.setCommentCount(getComments(custContent.getCustomerNumber(), "PTY").size());
        custContent.setDocuments(getEntityDocuments(custContent.getCustomerNumber(), "PTY"));
        // Only the key-and-filter list queries are used here, not the current-list ones.
        if(getAllLists) {
               custContent.setAccountList(getCustomerAccounts(key, filter));
               custContent.setHouseholdList(getCustomerHouseholds(key, filter));
        }

        return custContent;
    }


    /**
     * Reads the current customer row from the "COR" source by customer number alone.
     */
    public CustomerContent getCurrentCustomerContent(String customerNumber, boolean getAllLists) throws com.ralnoro.aml.service.ServiceException {
        CustomerContent custContent = new CustomerContent();

        Connection conn = getConnection("COR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customer.sql", "COR"), "COR");
        // The current lookup never has a party key, so the key is fixed at 0 and the row's key
        // goes to the cached key instead.
        custContent.setKey(0);
        try {
            statement.setString(1, assureQuotesDoubled(customerNumber,statement));
            ResultSet rs = statement.executeQuery();
            int i = 1;

            if (rs.next()) {
                custContent.setCustomerNumber(trim(rs.getString(i++)));
                custContent.setCustomerName(trim(rs.getString(i++)));
                custContent.setTaxID(trim(rs.getString(i++)));
                custContent.setResidenceCountry(trim(rs.getString(i++)));
                custContent.setCitizenshipCountry(trim(rs.getString(i++)));
                custContent.setDateOfBirth(rs.getDate(i++));
                custContent.setOccupation(trim(rs.getString(i++)));
                custContent.setEmployerName(trim(rs.getString(i++)));
                custContent.setEmployerPhone(trim(rs.getString(i++)));

                custContent.setAddress1(trim(rs.getString(i++)));
                custContent.setAddress2(trim(rs.getString(i++)));
                custContent.setCity(trim(rs.getString(i++)));
                custContent.setState(trim(rs.getString(i++)));
                custContent.setPostal(trim(rs.getString(i++)));
                custContent.setCountry(trim(rs.getString(i++)));
                custContent.setPhone(trim(rs.getString(i++)));
                custContent.setPhone2(trim(rs.getString(i++)));

                custContent.setMailingAddress1(trim(rs.getString(i++)));
                custContent.setMailingAddress2(trim(rs.getString(i++)));
                custContent.setMailingCity(trim(rs.getString(i++)));
                custContent.setMailingState(trim(rs.getString(i++)));
                custContent.setMailingPostal(trim(rs.getString(i++)));
                custContent.setMailingCountry(trim(rs.getString(i++)));

                custContent.setStateCode(trim(rs.getString(i++)));
                custContent.setCountryCode(trim(rs.getString(i++)));

                custContent.setIDState(trim(rs.getString(i++)));

                // Here the cached key is column 27, so the sasaml.customer.sql select has 39
                // columns, one more than the alert variant. Inserting or dropping a column shifts
                // every later read.
                custContent.setCachedKey(rs.getLong(i++));
                custContent.setFirstName(rs.getString(i++));
                custContent.setLastName(rs.getString(i++));
                custContent.setMiddleName(rs.getString(i++));

                custContent.setPartyTypeDesc(rs.getString(i++));
                custContent.setIdNumber(rs.getString(i++));
                custContent.setIdType(rs.getString(i++));

                custContent.setCitizenshipCountryCode(rs.getString(i++));
                custContent.setRiskClassification(rs.getString(i++));

                custContent.setMonth(rs.getInt(i++));
                custContent.setAggregateAssets(rs.getDouble(i++));
                custContent.setAmountWiresCredit(rs.getDouble(i++));
                custContent.setAmountWiresDebit(rs.getDouble(i++));

                // currency code is always the base currency
                custContent.setAccountCurrencyCode(_formats.getBaseCurrencyCode("BASE CURRENCY"));

            }
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Content", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }

        // The alert counts use the argument, but the comment and document lookups use the number
        // read from the row. With no matching row these two sources differ.
        custContent.setAlertCount(getAlertCount("PTY", customerNumber));
        custContent.setAlertCountAccounts(getAlertCountAllAccounts(customerNumber));
        custContent.setCommentCount(getComments(custContent.getCustomerNumber(), "PTY").size());
        custContent.setDocuments(getEntityDocuments(custContent.getCustomerNumber(), "PTY"));
        if(getAllLists) {
               // These are the current-list queries, which take only the customer number and apply
               // no filter.
               custContent.setAccountList(getCustomerAccounts(customerNumber));
               custContent.setHouseholdList(getCustomerHouseholds(customerNumber));
        }

        return custContent;
    }

    /**
     * retrieves the most recent list of customer accounts, optionally filtered.
     * @param key Customer's Party Key
     * @param filter the String to filter the query list against
     * @return an ArrayList of AccountListContent objects which list Accounts owned or co-owned by the customer 
     * @throws ServiceException if something goes wrong browsing the account tables
     */
    public ArrayList getCustomerAccounts(long key, String filter) throws com.ralnoro.aml.service.ServiceException {
        // An empty result gives an empty list, never null.
        ArrayList accts = new ArrayList();
        Connection conn = getConnection("COR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customeracct.sql", "COR"), "COR");
        try {
            if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
                // A long key is bound exactly as a double only up to 2^53 (9,007,199,254,740,992).
                // Larger keys lose their low digits on SAS.
                statement.setDouble(1, key);
            } else {
                statement.setLong(1, key);
            }
            // The same filter fills placeholders 2 to 4. The configured query must have the key
            // first and exactly three filter placeholders after it.
            statement.setString(2, super.assureQuotesDoubled(filter,statement));
            statement.setString(3, super.assureQuotesDoubled(filter,statement));
            statement.setString(4, super.assureQuotesDoubled(filter,statement));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                accts.add(
                        new AccountListContent(
                                trim(rs.getString(1)),
                                trim(rs.getString(2)),
                                trim(rs.getString(3)),
                                trim(rs.getString(4))
                        )
                );
            }
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Accounts", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return accts;
    }

    /**
     * retrieves the most recent list of customer accounts
     * @param customerNumber String customer's party ID
     * @return an ArrayList of AccountListContent objects which list Accounts owned or co-owned by the customer 
     * @throws ServiceException if something breaks while it looks for accounts
     */
    public ArrayList getCustomerAccounts(String customerNumber) throws com.ralnoro.aml.service.ServiceException {
        ArrayList accts = new ArrayList();
        Connection conn = getConnection("COR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customeracct.current.sql", "COR"), "COR");
        try {
            statement.setString(1, super.assureQuotesDoubled(customerNumber,statement));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                accts.add(
                        new AccountListContent(
                                trim(rs.getString(1)),
                                trim(rs.getString(2)),
                                trim(rs.getString(3)),
                                ""
                        )
                );
            }
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Accounts", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return accts;
    }

    /**
     * Returns a List of Alerts associated to the customer.
     * @param customerNumber String customer's party ID
     * @return a list of AlertListContent objects which contain a snapshot of the most recent data comprising the alerts which are assigned directly to the customer
     * @throws ServiceException when something breaks processing items about the alert
     */
    public ArrayList getCustomerAlerts(String customerNumber) throws com.ralnoro.aml.service.ServiceException {

        ArrayList alerts = new ArrayList();
        Connection conn = getConnection();
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.custlist.sql"));
        try {
            // This uses the default connection rather than "COR" or "CTR", and it binds
            // customerNumber without assureQuotesDoubled, unlike the COR and CTR lookups.
            statement.setString(1, customerNumber);
            ResultSet rs = statement.executeQuery();
            // The list built above is replaced by whatever populateAlertList returns. isSAS comes
            // from configuration at init, whereas the other methods ask each connection's
            // metadata.
            alerts = _alertPopulationService.populateAlertList(rs, isSAS);
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Alerts", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return alerts;
    }

    /**
     * Same as getCustomerAlerts(String customerNumber) but
     * includes the alerts that belong to all the customer's accounts
     * @param customerNumber String customer's party ID
     * @return a list of AlertListContent objects which contain a snapshot of the most recent data comprising the alerts which are assigned directly to the customer's accounts
     * @throws ServiceException when something breaks processing customer items about the alerts
     */
        public ArrayList getCustomerAlertsForAllAccts(String customerNumber) throws com.ralnoro.aml.service.ServiceException {

        ArrayList alerts = new ArrayList();
        Connection conn = getConnection();
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customer.allaccounts.list.sql"));
        try {
            statement.setString(1, customerNumber);
            ResultSet rs = statement.executeQuery();
            alerts = _alertPopulationService.populateAlertList(rs, isSAS);
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Alerts", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return alerts;
    }

    /**
     * collects the alerts of each of the customer's current accounts
     * @param customerNumber String customer's party ID
     * @return a list of AlertListContent objects which contain a snapshot of the most recent data comprising the alerts which are assigned directly to the customer's accounts
     * @throws ServiceException when something breaks processing  customer items about the alerts
     */
    public ArrayList getAccountAlertsForCustomer(String customerNumber) throws com.ralnoro.aml.service.ServiceException {
        ArrayList allAcctAlerts = new ArrayList();
        // This issues one query for the accounts and then one per account, so N accounts cost N +
        // 1 queries. Alerts are appended in account order and duplicates are kept.
        ArrayList customerAccounts = getCustomerAccounts(customerNumber);
        AccountService accountService = (AccountService) getApplicationServices().get("AccountService");
        for (int i = 0; i < customerAccounts.size(); i++) {
            AccountListContent content = (AccountListContent) customerAccounts.get(i);
            // accountService is only used inside the loop, so a customer with no current accounts
            // returns an empty list without touching it.
            ArrayList accountAlerts = accountService.getAccountAlerts(content.getAccountNumber());
            allAcctAlerts.addAll(accountAlerts);
        }
        return allAcctAlerts;
    }

    /**
     * gets the list of HouseholdListContent objects which contain the current households any customer may belong to
     * @param key the customer's party key
     * @param filter the household name filter (which matches all or the part of the name)
     * @return a list of HouseholdListContent objects which contain a snapshot of the most recent data comprising households which a customer may be associated to
     * @throws ServiceException when something breaks processing items about the customer
     */
    public ArrayList getCustomerHouseholds(long key, String filter) throws com.ralnoro.aml.service.ServiceException {
        ArrayList hh = new ArrayList();
        Connection conn = getConnection("COR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customerhh.sql", "COR"), "COR");
        try {
            if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
                statement.setDouble(1, key);
            } else {
                statement.setLong(1, key);
            }
            // This follows the same placeholder layout as the account lookup: key first, then the
            // filter three times.
            statement.setString(2, super.assureQuotesDoubled(filter,statement));
            statement.setString(3, super.assureQuotesDoubled(filter,statement));
            statement.setString(4, super.assureQuotesDoubled(filter,statement));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                hh.add(
                        new HouseholdListContent(
                                trim(rs.getString(1)),
                                trim(rs.getString(2)),
                                trim(rs.getString(3))
                        )
                );
            }
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Households", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return hh;
    }

    /**
     * gets the list of HouseholdListContent objects which contain the current households any customer may belong to
     * @param customerNumber customer's party ID
     * @return a list of HouseholdListContent objects which contain a snapshot of the most recent data comprising households which a customer may be associated to
     * @throws ServiceException when something breaks processing items about the customer
     */
    public ArrayList getCustomerHouseholds(String customerNumber) throws com.ralnoro.aml.service.ServiceException {
        ArrayList hh = new ArrayList();
        Connection conn = getConnection("COR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.customerhh.current.sql", "COR"), "COR");
        try {
            statement.setString(1, super.assureQuotesDoubled(customerNumber,statement));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                hh.add(
                        new HouseholdListContent(
                                trim(rs.getString(1)),
                                trim(rs.getString(2)),
                                ""
                        )
                );
            }
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Households", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return hh;
    }

    /**
     * gets the list of HouseholdListContent objects which contain the current households any customer may belong to, and which of those households
     * have AML Alerts assigned
     * @param customerNumber String customer's party ID
     * @return a list of HouseholdListContent objects which contain a snapshot of the most recent data comprising households which a customer may be associated to
     * @throws ServiceException when something breaks processing items about the customer
     */
    public ArrayList getCustomerHouseholdsWithAlerts(String customerNumber) throws com.ralnoro.aml.service.ServiceException {
        ArrayList hh = new ArrayList();
        Connection conn = getConnection("CTR");
        PreparedStatement statement = prepareStatement(conn, getSQLProperty("sasaml.custhhwithalertslist.sql", "CTR"), "CTR");
        try {
            statement.setString(1, super.assureQuotesDoubled(customerNumber,statement));
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                hh.add(
                        new HouseholdListContent(
                                trim(rs.getString(1)),
                                trim(rs.getString(2)),
                                ""
                        )
                );
            }
            rs.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting Customer Households With Alerts", e);
        } finally {
            returnStatement(statement);
            returnConnection(conn);
        }
        return hh;
    }

    /**
     * This method counts the alerts on all the accounts of a customer.
     * @param customerNumber String customer's party ID
     * @return the alert count returned by the all-accounts alert count query
     * @throws ServiceException when something breaks in getting the count
     */
    public int getAlertCountAllAccounts(String customerNumber) throws com.ralnoro.aml.service.ServiceException {
        // Resources are declared outside the try so that finally can release them even when
        // getConnection or prepareStatement fails part way.
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        int result = 0;
        try {
            conn = getConnection("CTR");
            ps = prepareStatement(conn, getSQLProperty("sasaml.customer.allaccounts.alertcount.sql", "CTR"), "CTR");
            // The customer number is bound as given, without assureQuotesDoubled.
            ps.setString(1, customerNumber);
            rs = ps.executeQuery();
            // With no row the count stays 0, and a SQL NULL count also reads as 0.
            if (rs.next()) {
                result = rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new ServiceException("Error getting alert count", e);
        } finally {
            returnResultSet(rs);
            rs = null;
            returnStatement(ps);
            ps = null;
            returnConnection(conn);
            conn = null;
        }
        return result;
    }
}
