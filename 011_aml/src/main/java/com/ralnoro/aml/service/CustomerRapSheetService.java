/*
 * Loads the data shown on a customer rap sheet: customers sharing the input customer's household,
 * and the customer's accounts, each with its details, comments, attachments, SARs and alerts.
 * Every query method borrows a connection, prepares a SQL string read from configuration by key,
 * maps each row into a content object, and hands the statement and connection back in a finally
 * block. Household, account-list and account-detail queries run against the "COR" source, while
 * alert, attachment and SAR queries use the default connection. init must run first, because it
 * sets the fields that getCustomerAccountsList and getAccountAlertsList depend on.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.CustomerRapSheetAccountContent;
import com.ralnoro.aml.content.CustomerRapSheetAlertListContent;
import com.ralnoro.aml.content.CustomerRapSheetCustomerAccountsListContent;
import com.ralnoro.aml.content.CustomerRapSheetHouseholdCustomersListContent;
import com.ralnoro.aml.content.CustomerSARListingContent;
import com.ralnoro.aml.content.EntityDocumentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Service component for the Rap Sheet functionality.
 *
 */
public class CustomerRapSheetService extends BaseService {

    /**
     * The formatting service
     */
    protected ApplicationFormattingService _formats;

    /**
     * Built in init from the formatting service, and used only by getAccountAlertsList to turn a
     * result set into alert content.
     */
    protected AlertListPopulationService _alertPopulationService;

    /**
     * Looked up in init and used by getCustomerAccountsList to fetch each account's comments.
     */
    protected CustomerService _csrv;

    /**
     * Set by init from configuration and passed to the alert population service, which uses it
     * when mapping account alert rows.
     */
    protected boolean isSAS = false;

    /**
     * Initialize the formatting service and look up other services
     * 
     * @param props
     * @throws ServiceException
     */
    public void init( Properties props ) throws ServiceException {
        // _formats has to be fetched first because the alert population service on the next line
        // is built with it.
        _formats = (ApplicationFormattingService) getApplicationServices().get( "ApplicationFormattingService" );
        _alertPopulationService = new AlertListPopulationService( _formats );
        _csrv = (CustomerService) getApplicationServices().get( "CustomerService" );

        String core = props.getProperty( "sasaml.database.core" );

        // The comparison ignores case, so "sas" or "Sas" also sets the flag, and any other value
        // clears it.
        if( core.equalsIgnoreCase( "SAS" ) )
            isSAS = true;
        else
            isSAS = false;
    }

    /**
     * Returns a list of Customers who are in the same Household as Input Customer
     * 
     * @param customerKey
     * @return
     * @throws ServiceException
     */
    public ArrayList getOtherCustomersInHousehold( String customerKey ) throws ServiceException {
        // Stays empty when the query matches no rows, so callers get an empty list rather than
        // null.
        ArrayList customers = new ArrayList();

        // The connection and statement are obtained before the try, so the finally block only
        // returns resources that were actually acquired.
        Connection conn = getConnection( "COR" );
        String sql = getSQLProperty( "sasaml.rapsheet.customers.in.household.sql", "COR" );

        PreparedStatement ps = prepareStatement( conn, sql, "COR" );
        try {
            // The same key fills both placeholders. Long.parseLong throws an unchecked
            // NumberFormatException for a non-numeric key, which the SQLException handler does not
            // catch, but the finally block still returns the statement and connection.
            ps.setLong( 1, Long.parseLong( customerKey ) );
            ps.setLong( 2, Long.parseLong( customerKey ) );

            ResultSet rs = ps.executeQuery();
            while( rs.next() ) {
                CustomerRapSheetHouseholdCustomersListContent cust = new CustomerRapSheetHouseholdCustomersListContent();

                cust.setCustomerKey( rs.getString( "party_key" ) );
                cust.setCustomerNumber( rs.getString( "party_number" ) );
                cust.setCustomerName( rs.getString( "party_name" ) );

                customers.add( cust );
            }
            rs.close();
        }
        catch( SQLException ex ) {
            throw new ServiceException( "Error getting Customers for Customer Household", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }

        return customers;
    }

    /**
     * Return Customer Account List for a given Customer
     * 
     * @param customerKey
     * @return
     * @throws ServiceException
     */
    public ArrayList getCustomerAccountsList( String customerKey, UserContent user ) throws ServiceException {
        // Each entry bundles an account row with everything the rap sheet shows for that account.
        ArrayList accounts = new ArrayList();

        Connection conn = getConnection( "COR" );
        String sql = getSQLProperty( "sasaml.rapsheet.customer.accounts.sql", "COR" );
        PreparedStatement ps = prepareStatement( conn, sql, "COR" );
        try {
            // Unlike the household query, the key is bound here as a string and is not parsed.
            ps.setString( 1, customerKey );

            ResultSet rs = ps.executeQuery();
            while( rs.next() ) {
                CustomerRapSheetCustomerAccountsListContent acc = new CustomerRapSheetCustomerAccountsListContent();

                // The account number keys five further lookups for each row: details, comments,
                // attachments, SARs and alerts. Three accounts therefore trigger fifteen more
                // queries, all run while this result set is still open.
                String accountNumber = rs.getString( "account_number" );
                acc.setAccountNumber( accountNumber );
                acc.setAccountName( rs.getString( "account_name" ) );
                acc.setAccountRole( rs.getString( "role_desc" ) );

                // now go get prepopulated account content for this account
                CustomerRapSheetAccountContent acc_content = getCustomerAccountContent( accountNumber );
                acc.setAccountContent( acc_content );

                // get comments for account
                ArrayList com = _csrv.getComments( accountNumber, "ACC", user );
                // The user argument is used only here, passed through to the comment lookup.
                acc.setAccountComments( com );

                // get documents for account
                ArrayList doc = getAttachments( accountNumber, "ACC" );
                acc.setAccountDocuments( doc );

                // get SARs for account
                ArrayList sars = getSARs( accountNumber, "ACC" );
                acc.setAccountSars( sars );

                // get alerts for account
                ArrayList alerts = getCustomerAlertsList( "ACC", accountNumber );
                acc.setAccountAlerts( alerts );

                accounts.add( acc );
            }
            rs.close();
        }
        catch( SQLException ex ) {
            // A ServiceException thrown by a nested lookup is not caught here and propagates
            // unchanged, and the finally block still releases this method's resources.
            throw new ServiceException( "Error getting Accounts for Customer", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }

        return accounts;
    }

    /**
     * Return Content for Account Details
     * 
     * @param account_number
     * @return
     * @throws ServiceException
     */
    public CustomerRapSheetAccountContent getCustomerAccountContent( String account_number ) throws ServiceException {

        // Null or empty input is rejected before any connection is taken.
        if( account_number == null || account_number.length() == 0 )
            throw new ServiceException( "Error getting account content.  Account Number provided is null" );

        // When no row matches, this object is returned with no fields set, so callers receive an
        // empty object, never null.
        CustomerRapSheetAccountContent content = new CustomerRapSheetAccountContent();

        PreparedStatement ps = null;
        ResultSet rs = null;

        Connection conn = getConnection( "COR" );
        String sql = getSQLProperty( "sasaml.rapsheet.customer.account.details.sql", "COR" );
        ps = prepareStatement( conn, sql, "COR" );
        try {
            // The account number is passed through the inherited assureQuotesDoubled together with
            // the statement before it is bound.
            ps.setString( 1, super.assureQuotesDoubled( account_number, ps ) );

            rs = ps.executeQuery();
            // Only the first row is read, and any further rows are ignored.
            if( rs.next() ) {

                content.setAccountName( trim( rs.getString( "account_name" ) ) );
                content.setAccountNumber( trim( rs.getString( "account_number" ) ) );
                content.setAccountStatus( trim( rs.getString( "account_status_desc" ) ) );
                content.setOpeningDate( rs.getDate( "account_open_date" ) );
                content.setClosingDate( rs.getDate( "account_close_date" ) );
                content.setPrimaryName( trim( rs.getString( "party_name" ) ) );
                content.setPrimarySSN( trim( rs.getString( "party_tax_id" ) ) );
                content.setPrimaryResidenceCountry( trim( rs.getString( "residence_country_name" ) ) );
                content.setPrimaryCitizenshipCountry( trim( rs.getString( "citizenship_country_name" ) ) );
                content.setPrimaryDateOfBirth( rs.getDate( "party_date_of_birth" ) );
                content.setAddress1( trim( rs.getString( "mailing_address_1" ) ) );
                content.setAddress2( trim( rs.getString( "mailing_address_2" ) ) );
                content.setCity( trim( rs.getString( "mailing_city_name" ) ) );
                content.setState( trim( rs.getString( "mailing_state_name" ) ) );
                content.setPostal( trim( rs.getString( "mailing_postal_code" ) ) );
                content.setCountry( trim( rs.getString( "mailing_country_name" ) ) );
                content.setPhone( trim( rs.getString( "phone_number_1" ) ) );
                content.setPhone2( trim( rs.getString( "phone_number_2" ) ) );
                content.setProductType( trim( rs.getString( "product_line_name" ) ) );
                content.setBranchName( trim( rs.getString( "account_primary_branch_name" ) ) );
                content.setPrimaryIndustrySicDesc( trim( rs.getString( "industry_desc" ) ) );
                // JDBC getLong returns 0 for a SQL NULL, so a missing key shows up as 0.
                content.setAccountKey( rs.getLong( "account_key" ) );
            }
            rs.close();
        }
        catch( SQLException ex ) {
            throw new ServiceException( "Error getting account content", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }

        return content;
    }

    /**
     * Return Alerts for a Party or Account Number
     * 
     * @param alertLevel
     * @param alertEntity
     * @return
     * @throws ServiceException
     */
    public ArrayList getCustomerAlertsList( String alertLevel, String alertEntity ) throws ServiceException {
        ArrayList alerts = new ArrayList();

        // The default connection is used here, not "COR", so the alert tables are read from the
        // default source.
        Connection conn = getConnection();
        String sql = getSQLProperty( "sasaml.rapsheet.customer.alerts.sql" );
        PreparedStatement ps = prepareStatement( conn, sql );
        try {
            ps.setString( 1, alertLevel );
            ps.setString( 2, alertEntity );

            ResultSet rs = ps.executeQuery();
            while( rs.next() ) {
                CustomerRapSheetAlertListContent alert = new CustomerRapSheetAlertListContent();

                alert.setAlertId( rs.getString( "alert_id" ) );
                alert.setAlertDate( rs.getDate( "create_date" ) );
                alert.setScenarioCategory( trim( rs.getString( "scenario_category" ) ) );
                alert.setScenarioName( trim( rs.getString( "scenario_name" ) ) );
                alert.setScenarioDescription( trim( rs.getString( "scenario_short_description" ) ) );
                alert.setMoneyLaunderingRisk( trim( rs.getString( "money_laundering_risk_score" ) ) );
                alert.setTerrorFinancingRisk( trim( rs.getString( "terror_financing_risk_score" ) ) );
                alert.setAlertThreshold( trim( rs.getString( "actual_values_text" ) ) );
                alert.setAlertStatus( trim( rs.getString( "alert_status" ) ) );
                alert.setScenarioId( trim( rs.getString( "scenario_id" ) ) );
                // If the result set has no event_description column, getString throws
                // SQLException. Catching it here leaves the close reason null instead of failing
                // the whole list, so SQL configurations without that column still work.
                try {
                    alert.setCloseReason( rs.getString( "event_description" ) );
                }
                catch( SQLException ex ) {
                    alert.setCloseReason( null );
                }

                // The caller's level and entity are copied onto each alert, because the row
                // mapping does not set them from the result set.
                alert.setAlertLevel( alertLevel );
                alert.setAlertEntity( alertEntity );

                alerts.add( alert );
            }
        }
        catch( SQLException ex ) {
            throw new ServiceException( "Error getting Customer Alerts", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }

        return alerts;
    }

    /**
     * Return Alerts for an Account Number
     * 
     * @param account_number
     * @return
     * @throws ServiceException
     */
    public ArrayList getAccountAlertsList( String account_number ) throws ServiceException {

        // Null or empty input is rejected before any connection is taken.
        if( account_number == null || account_number.length() == 0 )
            throw new ServiceException( "Error getting account alerts.  Account Number provided is null" );

        ArrayList alerts = new ArrayList();

        PreparedStatement ps = null;
        ResultSet rs = null;

        Connection conn = getConnection();
        String sql = getSQLProperty( "sasaml.rapsheet.customer.account.alerts.sql" );
        ps = prepareStatement( conn, sql );
        try {
            ps.setString( 1, account_number );

            rs = ps.executeQuery();
            // Row mapping is delegated and replaces the empty list created above; isSAS is passed
            // along for that mapping.
            alerts = _alertPopulationService.populateAlertList( rs, isSAS );
            rs.close();
        }
        catch( SQLException ex ) {
            throw new ServiceException( "Error getting Account Alerts", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }

        return alerts;
    }

    /**
     * Get entity attachments.
     * 
     * @param entityID
     * @param entityType
     * @return An ArrayList of attachments for the customer.
     * @throws ServiceException
     */
    public ArrayList getAttachments( String entityID, String entityType ) throws ServiceException {
        // Null or empty IDs are rejected before a connection is taken.
        if( entityID == null || entityID.length() == 0 )
            throw new ServiceException( "Error getting entity documents.  Entity ID provided is null" );
        ArrayList attachments = new ArrayList();
        Connection conn = getConnection();
        PreparedStatement ps = prepareStatement( conn, getSQLProperty( "sasaml.entity.documents.sql" ) );
        ResultSet rs = null;
        try {
            // only the entity ID is bound; the entity type is not used by the query
            ps.setString( 1, entityID );
            rs = ps.executeQuery();
            while( rs.next() ) {
                EntityDocumentContent content = new EntityDocumentContent();
                content.setDocumentID( rs.getLong( "DOCUMENT_ID" ) );
                content.setEntityID( rs.getString( "ENTITY_NUMBER" ) );
                // Name, MIME type, location and file name are trimmed without a null check, so
                // this mapping expects those columns to be non-null. Description, user name and
                // user ID are stored as read.
                content.setName( rs.getString( "DOCUMENT_NAME" ).trim() );
                content.setDescription( rs.getString( "DOCUMENT_DESC" ) );
                content.setUserName( rs.getString( "DISPLAY_NAME" ) );
                content.setCreateDate( rs.getDate( "CREATE_DATE" ) );
                content.setDocumentType( rs.getString( "DOCUMENT_MIME_TYPE_DESC" ).trim() );
                content.setDocumentLocation( rs.getString( "DOCUMENT_LOCATION_DESC" ).trim() );
                content.setFilename( rs.getString( "DOCUMENT_FILE_NAME" ).trim() );
                content.setUserLongID( rs.getString( "CREATE_USER_ID" ) );
                attachments.add( content );
            }
            rs.close();
        }
        catch( SQLException ex ) {
            throw new ServiceException( "Error getting entity documents", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }
        return attachments;
    }

    /**
     * Get all SARs for party.
     * 
     * @param customerID
     * @param entityType
     * @return ArrayList
     * @throws ServiceException
     */
    public ArrayList getSARs( String customerID, String entityType ) throws ServiceException {
        Connection conn = getConnection();
        ResultSet rs;
        CustomerSARListingContent sar;
        ArrayList sars = new ArrayList();
        PreparedStatement ps = prepareStatement( conn, getSQLProperty( "sasaml.rapsheet.customer.sars.sql" ) );
        try {
            // Unlike getAttachments, this query binds the entity type as a second parameter, so
            // both values narrow the results.
            ps.setString( 1, customerID );
            ps.setString( 2, entityType );

            rs = ps.executeQuery();
            while( rs.next() ) {
                sar = new CustomerSARListingContent();
                sar.setAlertId( rs.getString( "ALERT_ID" ) );
                sar.setSarId( rs.getString( "SAR_ID" ) );
                sar.setOriginalSarId( rs.getString( "ORIGINAL_SAR_ID" ) );
                sar.setSarStatus( rs.getString( "SAR_STATUS" ) );
                sar.setSarStatusDscr( rs.getString( "SAR_STATUS_DSCR" ) );
                sar.setSarType( rs.getString( "SAR_TYPE" ) );
                sar.setSarTypeDscr( rs.getString( "SAR_TYPE_SHORT_DSCR" ) );
                // Only the status is trimmed, after it is set, and only when it is non-null. The
                // description and type fields keep any padding from the database.
                if( sar.getSarStatus() != null ) sar.setSarStatus( sar.getSarStatus().trim() );
                sar.setCreateUser( rs.getString( "CREATE_USER" ) );
                sar.setCreateDate( rs.getDate( "CREATE_DATE" ) );
                sar.setUpdateId( rs.getString( "UPDATE_ID" ) );
                sar.setUpdateDate( rs.getDate( "UPDATE_DATE" ) );
                // JDBC getDate returns null for a SQL NULL, so a SAR that has not been filed
                // carries a null filing date.
                sar.setDateFiled( rs.getDate( "DATE_FILED" ) );
                sars.add( sar );
            }
            rs.close();
        }
        catch( SQLException ex ) {
            throw new ServiceException( "Error getting SAR Information for customer", ex );
        }
        finally {
            returnStatement( ps );
            returnConnection( conn );
        }
        return sars;
    }
}
