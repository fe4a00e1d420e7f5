/*
 * Loads a household's details, its account and customer lists, alert listings and alert counts
 * from the database, and wraps any SQLException in a ServiceException. init must run before the
 * alert methods, since it sets up the formatting service, the alert list populator and the isSAS
 * flag they rely on. The two content methods read one household row, then call the count methods
 * and the inherited comment and document lookups, and optionally the list methods, each of which
 * opens its own connection. Every method that runs SQL gets a connection and statement up front
 * and hands both back in its finally block.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AccountListContent;
import com.ralnoro.aml.content.CustomerListContent;
import com.ralnoro.aml.content.HouseholdContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;

public class HouseholdService extends EntityBaseService
{
    /**
     * Looked up from the application service registry in init; it is null until init runs and is
     * used only to build the alert populator.
     */
    private ApplicationFormattingService _formats;
    /**
     * Built in init from _formats and shared by both alert listing methods, which hand it their
     * open ResultSet.
     */
    private AlertListPopulationService _alertPopulationService;
    private Logger _log = Logger.getLogger(com.ralnoro.aml.service.HouseholdService.class);
    /**
     * True only when the sasaml.database.core property equals "SAS", ignoring case. It is passed
     * to populateAlertList; the key binding elsewhere checks the connection's product name instead
     * of this flag.
     */
    private boolean isSAS = false;

    public HouseholdService()
    {
    }

    public void init(Properties props) throws ServiceException
    {
        // Retrieve a handle to the application formatting service
        _formats = (ApplicationFormattingService) getApplicationServices().get("ApplicationFormattingService");

        // Instantiate a new alert list population object
        _alertPopulationService = new AlertListPopulationService(_formats);

        // If the property is absent, getProperty returns null and the equalsIgnoreCase call below
        // throws NullPointerException, so the property must be configured.
        String coreType = props.getProperty("sasaml.database.core");

        if(coreType.equalsIgnoreCase("SAS"))
           isSAS = true;
        else
           isSAS = false;
    }

    /**
     * Same as the three-argument form with setDetailedInfo false, so the account and customer
     * lists are not filled.
     */
    public HouseholdContent getHouseholdContent(long key, String id) throws ServiceException
    {
        return getHouseholdContent(key, id, false);
    }

    /**
     * Same as the two-argument form with setDetailedInfo false.
     */
    public HouseholdContent getCurrentHouseholdContent(String id) throws ServiceException
    {
        return getCurrentHouseholdContent(id, false);
    }

    /**
     * Looks up a household by numeric key on the COR source. If no row matches, every setter in
     * the row block is skipped and the later lookups use whatever household number a new
     * HouseholdContent holds.
     */
    public HouseholdContent getHouseholdContent(long key, String id, boolean setDetailedInfo) throws ServiceException
    {
        HouseholdContent householdContent = new HouseholdContent();
        householdContent.setKey(key);

        Connection conn = getConnection("COR");

        PreparedStatement ps = prepareStatement(conn, getSQLProperty("sasaml.householdKey.sql", "COR"), "COR");

        try
        {
            // The key's binding type follows the connection's reported product name: for "SAS" it
            // is bound as a double (key 42 becomes 42.0), otherwise as a long. A double holds
            // every long up to 2^53 exactly.
            if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
                ps.setDouble(1, key);
            } else {
               ps.setLong(1,key);
            }
            ResultSet rs = ps.executeQuery();
            // Only the first row is read. Columns are taken by position 1 to 12, so the select
            // order in sasaml.householdKey.sql must match these setters.
            if (rs.next())
            {
                householdContent.setHouseholdNumber(trim(rs.getString(1)));
                householdContent.setAddress1(trim(rs.getString(2)));
                householdContent.setAddress2(trim(rs.getString(3)));
                householdContent.setCity(trim(rs.getString(4)));
                householdContent.setState(trim(rs.getString(5)));
                householdContent.setPostal(trim(rs.getString(6)));
                householdContent.setCountry(trim(rs.getString(7)));
                householdContent.setPhone(trim(rs.getString(8)));
                householdContent.setPhone2(trim(rs.getString(9)));
                householdContent.setHeadOfHousehold(trim(rs.getString(10)));
                householdContent.setStateCode(trim(rs.getString(11)));
                householdContent.setCountryCode(trim(rs.getString(12)));
            }
            rs.close();
        }
        catch (SQLException se)
        {
            // The finally block still returns the statement and connection before this exception
            // leaves the method.
            throw new ServiceException("Error getting Household Content", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        // These lookups run after the COR connection has been returned, and each one opens its own
        // connection. They are keyed by the household number read from the row, not by the id
        // argument.
        householdContent.setAlertCount(getAlertCount("HHD", householdContent.getHouseholdNumber()));
        householdContent.setAlertCountAccounts(getAlertCountAllAccounts(householdContent.getHouseholdNumber()));
        householdContent.setAlertCountCustomers(getAlertCountAllCustomers(householdContent.getHouseholdNumber()));
        householdContent.setCommentCount(getComments(householdContent.getHouseholdNumber(), "HHD").size());
        householdContent.setDocuments(getEntityDocuments(householdContent.getHouseholdNumber(), "HHD"));

        // The detailed lists are keyed by both the numeric key and the id.
        if (setDetailedInfo)
        {
            householdContent.setAccountList(getHouseholdAccounts(key, id));
            householdContent.setCustomerList(getHouseholdCustomers(key, id));
        }

        return householdContent;
    }

    /**
     * Looks up a household by id string alone. Column 13 carries the key, which is stored with
     * setCachedKey.
     */
    public HouseholdContent getCurrentHouseholdContent(String id, boolean setDetailedInfo) throws ServiceException
    {
        HouseholdContent householdContent = new HouseholdContent();

        Connection conn = getConnection("COR");
        PreparedStatement ps = prepareStatement(conn, getSQLProperty("sasaml.household.sql", "COR"), "COR");
        try
        {
            ps.setString(1, assureQuotesDoubled(id, ps));
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                householdContent.setHouseholdNumber(trim(rs.getString(1)));
                householdContent.setAddress1(trim(rs.getString(2)));
                householdContent.setAddress2(trim(rs.getString(3)));
                householdContent.setCity(trim(rs.getString(4)));
                householdContent.setState(trim(rs.getString(5)));
                householdContent.setPostal(trim(rs.getString(6)));
                householdContent.setCountry(trim(rs.getString(7)));
                householdContent.setPhone(trim(rs.getString(8)));
                householdContent.setPhone2(trim(rs.getString(9)));
                householdContent.setHeadOfHousehold(trim(rs.getString(10)));
                householdContent.setStateCode(trim(rs.getString(11)));
                householdContent.setCountryCode(trim(rs.getString(12)));
                householdContent.setCachedKey(rs.getLong(13));
            }
            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Content", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        // Unlike the key-based method, the three alert counts use the id argument as given, while
        // comments and documents use the household number read from the row.
        householdContent.setAlertCount(getAlertCount("HHD", id));
        householdContent.setAlertCountAccounts(getAlertCountAllAccounts(id));
        householdContent.setAlertCountCustomers(getAlertCountAllCustomers(id));
        householdContent.setCommentCount(getComments(householdContent.getHouseholdNumber(), "HHD").size());
        householdContent.setDocuments(getEntityDocuments(householdContent.getHouseholdNumber(), "HHD"));

        if (setDetailedInfo)
        {
            // The id-only list overloads are used here; they read the ".current" SQL properties.
            householdContent.setAccountList(getHouseholdAccounts(id));
            householdContent.setCustomerList(getHouseholdCustomers(id));
        }

        return householdContent;
    }

    /**
     * Parameter 1 is the key and parameters 2 and 3 are the same id. Each row becomes an
     * AccountListContent built from columns 1, 2, an empty string, then column 3. If no rows
     * match, the result is an empty list.
     */
    public ArrayList getHouseholdAccounts(long key, String id) throws ServiceException
    {
        ArrayList list = new ArrayList();
        Connection conn = getConnection("COR");
        String sql = getSQLProperty("sasaml.householdacct.sql", "COR");
        PreparedStatement ps = prepareStatement(conn, sql, "COR");

        try
        {
            if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
                ps.setDouble(1, key);
            } else {
               ps.setLong(1,key);
            }
            ps.setString(2, assureQuotesDoubled(id, ps));
            ps.setString(3, assureQuotesDoubled(id, ps));
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                list.add(new AccountListContent(
                        trim(rs.getString(1)),
                        trim(rs.getString(2)),
                        "",
                        trim(rs.getString(3))));
            }
            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Details(Accounts)", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        return list;
    }

    /**
     * This variant reads only columns 1 and 2, so the last two AccountListContent arguments are
     * always empty strings.
     */
    public ArrayList getHouseholdAccounts(String id) throws ServiceException
    {
        ArrayList list = new ArrayList();
        Connection conn = getConnection("COR");
        String sql = getSQLProperty("sasaml.householdacct.current.sql", "COR");
        PreparedStatement ps = prepareStatement(conn, sql, "COR");

        try
        {
            ps.setString(1, assureQuotesDoubled(id, ps));
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                list.add(new AccountListContent(
                        trim(rs.getString(1)),
                        trim(rs.getString(2)),
                        "",""));
            }
            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Details(Accounts)", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        return list;
    }

    /**
     * Parameter 1 is the key and parameters 2 to 4 are the same id. Each row becomes a
     * CustomerListContent built from columns 1, 2, an empty string, then column 3.
     */
    public ArrayList getHouseholdCustomers(long key, String id) throws ServiceException
    {
        ArrayList list = new ArrayList();
        Connection conn = getConnection("COR");
        String sql = getSQLProperty("sasaml.householdcust.sql", "COR");
        PreparedStatement ps = prepareStatement(conn, sql, "COR");

        try
        {
            if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
                ps.setDouble(1, key);
            } else {
               ps.setLong(1,key);
            }
            ps.setString(2, assureQuotesDoubled(id, ps));
            ps.setString(3, assureQuotesDoubled(id, ps));
            ps.setString(4, assureQuotesDoubled(id, ps));
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                list.add(new CustomerListContent(
                        trim(rs.getString(1)),
                        trim(rs.getString(2)),
                        "",
                        trim(rs.getString(3))));
            }
            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Customers", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        return list;
    }

    /**
     * This variant reads only columns 1 and 2, so the last two CustomerListContent arguments are
     * always empty strings. getCustomerAlertsForHousehold also uses it.
     */
    public ArrayList getHouseholdCustomers(String id) throws ServiceException
    {
        ArrayList list = new ArrayList();
        Connection conn = getConnection("COR");
        String sql = getSQLProperty("sasaml.householdcust.current.sql", "COR");
        PreparedStatement ps = prepareStatement(conn, sql, "COR");

        try
        {
            ps.setString(1, assureQuotesDoubled(id, ps));
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                list.add(new CustomerListContent(
                        trim(rs.getString(1)),
                        trim(rs.getString(2)),
                        "",
                        ""));
            }
            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Customers", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        return list;
    }

    /******************************************************************************************
     Alerts
    *******************************************************************************************/

    /**
     * Retrieve the household alert listing
     */
    public ArrayList getHouseholdAlerts(String id) throws ServiceException
    {
        // Unlike the household queries, this uses the default connection and SQL property source,
        // with no "COR" or "CTR" name.
        ArrayList list = new ArrayList();
        Connection conn = getConnection();

        String sql = getSQLProperty("sasaml.householdlist.sql");
        PreparedStatement ps = prepareStatement(conn, sql);

        try
        {
            // The id is bound as given, without the assureQuotesDoubled step the COR queries
            // apply.
            ps.setString(1, id);

            ResultSet rs = ps.executeQuery();

            // The empty list created above is replaced by the populator's result, which is built
            // from the ResultSet using the isSAS flag.
            list = _alertPopulationService.populateAlertList(rs,isSAS);

            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Alerts", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        return list;
    }

    /**
     * Retrieve the list of alerts for all accounts of a particular household number.
     */
    public ArrayList getHouseholdAlertsForAllAccounts(String id) throws ServiceException
    {
        // Follows the same steps as getHouseholdAlerts but reads
        // sasaml.household.allaccounts.list.sql.
        ArrayList list = new ArrayList();
        Connection conn = getConnection();

        String qry = getSQLProperty("sasaml.household.allaccounts.list.sql");

        PreparedStatement ps = prepareStatement(conn, qry);

        try
        {
            ps.setString(1, id);
            ResultSet rs = ps.executeQuery();
            list = _alertPopulationService.populateAlertList(rs,isSAS);

            rs.close();
        }
        catch (SQLException se)
        {
            throw new ServiceException("Error getting Household Alerts", se);
        }
        finally
        {
            returnStatement(ps);
            returnConnection(conn);
            ps = null;
            conn = null;
        }

        return list;
    }

    /**
     * Retrieves the alerts (if any) for each of the customers in the household
     *
     */
    public ArrayList getCustomerAlertsForHousehold(String householdID) throws ServiceException
    {
        // Concatenates the alert lists of the household's customers in customer order, without
        // removing duplicates. A household with no customers yields an empty list.
        ArrayList alertList = new ArrayList();

        //Get the list of customers who belong to this household
        ArrayList customerList = getHouseholdCustomers(householdID);

        //Get the alerts for each customer in the household
        CustomerService customers = (CustomerService)getApplicationServices().get("CustomerService");

        for (int i = 0; i < customerList.size(); i++)
        {
            // Each customer costs one getCustomerAlerts call, so a household of N customers needs
            // N calls after the customer query. The CustomerService is fetched from the registry
            // on every call of this method.
            alertList.addAll(customers.getCustomerAlerts(((CustomerListContent)customerList.get(i)).getCustomerNumber()));
        }

        return alertList;
    }

    /**
     * Retrieves the alerts (if any) for each of the accounts in this household
     *
     */
    public ArrayList getAccountAlertsForHousehold(String householdID) throws ServiceException
    {
        // Concatenates the alert lists of the household's accounts in account order. A household
        // with no accounts yields an empty list.
        ArrayList alertList = new ArrayList();

        //Get the list of accounts held for this household
        ArrayList accountList = getHouseholdAccounts(householdID);

        //Get the alerts for each account in the household
        AccountService accounts = (AccountService)getApplicationServices().get("AccountService");

        for (int i = 0; i < accountList.size(); i++)
        {
            // One getAccountAlerts call is made per account returned by the id-only account query.
            alertList.addAll(accounts.getAccountAlerts(((AccountListContent)accountList.get(i)).getAccountNumber()));
        }

        return alertList;
    }

    /**
     * Retrieves the count of alerts for all customers of this household.
     */
    public int getAlertCountAllCustomers(String householdNumber) throws ServiceException
    {
       // Counts come from the CTR source. The result stays 0 when the query returns no row.
       ResultSet rs = null;
       PreparedStatement ps = null;
       Connection conn=null;
       int alertCount = 0;

       try
       {
          // The connection is acquired inside the try block, so the finally block may run with rs,
          // ps or conn still null if an earlier step throws.
          conn = getConnection("CTR");

          ps = prepareStatement(conn, getSQLProperty("sasaml.household.allcustomers.alertcount.sql", "CTR"), "CTR");
          ps.setString(1, householdNumber);

          rs = ps.executeQuery();
          if (rs.next())
          {
              // The count is the first column of the first row, read as an int.
              alertCount = rs.getInt(1);
          }
       }
       catch (SQLException se)
       {
          throw new ServiceException("Error getting alert count", se);
       }
       finally
       {
          // Unlike the list methods, which close the ResultSet inside the try block, the count
          // methods release it here so it is handed back even when an error occurs.
          returnResultSet(rs);
          rs = null;
          returnStatement(ps);
          ps = null;
          returnConnection(conn);
          conn = null;
       }

       return alertCount;
    }

    /**
     * Retrieves the count of alerts for all accounts of this household.
     */
    public int getAlertCountAllAccounts(String householdNumber) throws ServiceException
    {
       // Follows the same steps as getAlertCountAllCustomers but reads the all-accounts count SQL.
       ResultSet rs = null;
       PreparedStatement ps = null;
       Connection conn=null;
       int alertCount = 0;

       try
       {
          conn = getConnection("CTR");

          ps = prepareStatement(conn, getSQLProperty("sasaml.household.allaccounts.alertcount.sql", "CTR"), "CTR");
          ps.setString(1, householdNumber);

          rs = ps.executeQuery();
          if (rs.next())
          {
              alertCount = rs.getInt(1);
          }
       }
       catch (SQLException se)
       {
          throw new ServiceException("Error getting alert count", se);
       }
       finally
       {
          returnResultSet(rs);
          rs = null;
          returnStatement(ps);
          ps = null;
          returnConnection(conn);
          conn = null;
       }

       return alertCount;
    }
}
