/*
 * Reads alert records, with their transactions, attachments, comments and monthly graph
 * statistics, through SQL text looked up by property key, maps the rows into content objects, and
 * writes alert changes back. init must run before any other call, because it fills the audit and
 * formatting services, the two row limits and the isSAS flag that later methods read. Each query
 * method borrows a connection, binds the alert id or entity number, maps the rows and hands the
 * statement and connection back in a finally block. Writers commit on success and roll back from
 * finally while contMainTranx is still true, and most first call isMyAlertValid to compare the
 * version held in the user's map. getLinePlotDataPoints fills seven AlertGraphContent series
 * through setValues and the statistics helpers, and buildSmallGraph turns those series into a
 * LineChart.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AlertAttachmentContent;
import com.ralnoro.aml.content.AlertCommentContent;
import com.ralnoro.aml.content.AlertContent;
import com.ralnoro.aml.content.AlertGraphContent;
import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.content.ManualAlertContent;
import com.ralnoro.aml.content.ResultSetStats;
import com.ralnoro.aml.content.TransactionListContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;
import com.ralnoro.aml.util.DateUtil;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.models.SimpleTable;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;
import com.ralnoro.swing.models.TableModelAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * AlertService queries alert data from the database and
 * organizes that data into AlertContent objects for the
 * controllers
 */
public class AlertService extends BaseService
{
  /**
   * Filled by init from the application services map; the write methods record audit events
   * through it, some passing their own connection before the commit.
   */
  protected AuditTrailService _audit;
  protected ApplicationFormattingService _formats;
  protected AlertListPopulationService _alertPopulationService;
  /**
   * Set by init from sasaml.database.core; when true, alert date-times are formatted as
   * ddMMMyyyy:HH:mm:ss rather than yyyy-MM-dd HH:mm:ss, and populateAlert is given the same flag.
   */
  private boolean isSAS=false; //to check which query is to be used based on the database
  /**
   * Row cap for transaction lists shown on screen; getAlertContent also reports it in
   * ResultSetStats as the maximum number of rows requested.
   */
  private int maxTransScreenRows;
  /**
   * Row cap used instead of maxTransScreenRows when getAlertTransactions is called with forExport
   * equal to "Y".
   */
  private int maxTransExportRows;


	private Logger _log = Logger.getLogger(AlertService.class);

	/**
	 * Entity type names; only PARTY and ACCOUNT pass checkProfileStringValidity, and they are
	 * spliced into the graph SQL property keys such as sasaml.getPartyGraphStats.
	 */
	public static final String PARTY = "Party";
	public static final String ACCOUNT = "Account";
	public static final String HOUSEHOLD = "Household";
	public static final String TRANSACTION = "Transaction";  
  
	//Numerical Codes for View Alert Graphical Details functionality
	public static final int CASH_ID = 1;
	/**
	 * Each ID is ten to the power of the matching *_INDEX value, so WIRE_ID is 10^1 and WIRE_INDEX
	 * is 1; buildSmallGraph reads the decimal digits of such a sum from the right, so the digit
	 * for 10^k switches series k.
	 */
	public static final int WIRE_ID = 10;
	public static final int WITHDRAWALS_ID = 100;
	public static final int DEPOSITS_ID = 1000;
	public static final int FUNDS_TRANSFER_ID = 10000;  
	public static final int MONETARY_INSTRUMENT_ID = 100000;
	public static final int AVG_DAILY_BALANCE_ID = 1000000;
	
	//Array Positions for View Alert Graphical Details functionality
  public static final int CASH_INDEX = 0;
  /**
   * Slots in the seven-element AlertGraphContent array and in the COLORS, LINE_STYLES and
   * MARKER_STYLES tables; getLinePlotDataPoints fills these positions, with 4 and 5 only for Party
   * and 6 only for Account.
   */
  public static final int WIRE_INDEX = 1;
  public static final int WITHDRAWALS_INDEX = 2;
  public static final int DEPOSITS_INDEX = 3;
  public static final int FUNDS_TRANSFER_INDEX = 4;
  public static final int MONETARY_INSTRUMENT_INDEX = 5;
  public static final int AVG_DAILY_BALANCE_INDEX = 6; 
  /**
   * Length shared by COLORS, LINE_STYLES and MARKER_STYLES; getLinePlotDataPoints creates an array
   * of 7 series to match.
   */
  public static final int NUM_FIELDS = 7;
  
/**
* An array of colors to use as default colors of the line.
*/
 
  public static final Color[] COLORS = {
    new Color( 00, 170, 00 ),
    new Color( 221, 153, 00 ),
    new Color( 170, 00, 00 ),
    new Color( 00, 00, 170 ),
    new Color( 127, 89, 52 ),
    new Color( 170, 170, 00 ),
    new Color( 138, 164, 201 )
  };
  
  /**
   * Array of line styles for each data element. Each element of this array has the same colors as defined in
   * the COLORS array.
   * @pre NONE
   * @post The returned array contains a linestyle for each data element
   * @see #COLORS
   */
  public static final StrokeLineStyle[] LINE_STYLES = {
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 0 ], new BaseLength( 2, "px" ) ),
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 1 ], new BaseLength( 2, "px" ) ),
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 2 ], new BaseLength( 2, "px" ) ),
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 3 ], new BaseLength( 2, "px" ) ),
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 4 ], new BaseLength( 2, "px" ) ),
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 5 ], new BaseLength(2, "px" ) ),
    new StrokeLineStyle( StrokeLineStyle.SASGRAPH_LINE01, COLORS[ 6 ], new BaseLength( 2, "px" ) )
  };
  
  /**
   * Array of marker styles for each data element. Each element of this array has the same colors as defined in
   * the COLORS array.
   * @pre NONE
   * @post The returned array contains a markerstyle for each data element
   * @see #COLORS
   */
  public static final MarkerStyle[] MARKER_STYLES = {
    new MarkerStyle( 16, COLORS[ 0 ] ),
    new MarkerStyle( 19, COLORS[ 1 ] ),
    new MarkerStyle( 18, COLORS[ 2 ] ),
    new MarkerStyle( 22, COLORS[ 3 ] ),
    new MarkerStyle( 107, COLORS[ 4 ] ),
    new MarkerStyle( 12, COLORS[ 5 ] ),
    new MarkerStyle( 95, COLORS[ 6 ] )
  };


  /**
   * @see BaseService.init
   */
  public void init(Properties props) throws ServiceException
  {
    // Both services are fetched by name from the shared map, so the AuditTrailService and
    // ApplicationFormattingService entries must already be registered when init runs.
    this._audit = (AuditTrailService) this.getApplicationServices().get("AuditTrailService");
    this._formats = (ApplicationFormattingService) this.getApplicationServices().get("ApplicationFormattingService");
    this._alertPopulationService = new AlertListPopulationService(_formats);
    // Integer.parseInt throws NumberFormatException when either row-limit property is missing or
    // not numeric, so both keys must be present for init to complete.
    maxTransScreenRows = Integer.parseInt(props.getProperty("sasaml.alerttransactions.screen.maxrows"));
    maxTransExportRows = Integer.parseInt(props.getProperty("sasaml.alerttransactions.export.maxrows"));
    // Calling equalsIgnoreCase on the property value means sasaml.database.core must be present;
    // any value other than SAS in any letter case selects the non-SAS date format.
    if((props.getProperty("sasaml.database.core")).equalsIgnoreCase("SAS")){
    		isSAS=true;
    }else{
    		isSAS=false;
    }
  }

  /**
   * AlertContent is the main object that represents an alert.  Retrieves alert content.
   * @param alertId String
   * @return AlertContent
   * @throws ServiceException
   */
  public AlertContent getAlertContent(String alertId) throws ServiceException
  {
    // A null or empty id is rejected before any connection is taken; a non-numeric id fails later
    // in Long.parseLong with a NumberFormatException rather than a ServiceException.
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error getting alert details.  Alert ID provided is null");
    }

    AlertContent alertContent = new AlertContent();
    String sqlAlertDetails = getSQLProperty("sasaml.alert.sql");

    // Alert details
    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertDetails);
    ResultSet rs = null;

    try
    {
      // The same numeric alert id fills all three placeholders of sasaml.alert.sql, so the query
      // text must have exactly three parameters.
      pstmt.setLong(1, Long.parseLong(alertId));
      pstmt.setLong(2, Long.parseLong(alertId));
      pstmt.setLong(3, Long.parseLong(alertId));
      rs = pstmt.executeQuery();

      // If no row matches, the AlertContent stays empty, but the transaction list is still loaded
      // afterwards for the same id.
      if (rs.next()) // primary key guarantees only one row - could put error checking here
      {
        alertContent.setAlertId(rs.getString(1));
        alertContent.setDescription(trim(rs.getString(2)));
        alertContent.setUserId(rs.getString(3));

        String level = rs.getString(4); // will be in database as TRN PTY HHD or ACC - trimming done below
        long entityKey = rs.getLong(5);
        String entityKeyString = rs.getString(5);
        int scenarioId = rs.getInt(6);

        // Get scenario details
        ScenarioService scenarioService = (ScenarioService) getApplicationServices().get("ScenarioService");
        alertContent.setScenario(scenarioService.getScenarioContent(String.valueOf(scenarioId)));

        // Columns 7 and 11 are trimmed with String.trim directly, so the query is expected to
        // return non-null values there, while columns 2, 8 and 19 go through the inherited trim
        // helper.
        alertContent.setMoneyLaunderingRisk(rs.getString(7).trim());
        alertContent.setTerrorFinancingRisk(trim(rs.getString(8)));
        
        String dateValue=null;
        // Column 9 supplies both parts of the date-time string: a run at 2:30:05 pm on 5 March
        // 2024 becomes 05Mar2024:14:30:05 in SAS mode under an English default locale, or
        // 2024-03-05 14:30:05 otherwise; this string is then handed to the entity lookups below.
        if(isSAS){
        		DateFormat  df = new SimpleDateFormat("ddMMMyyyy");
                dateValue=new StringBuffer().append(df.format(rs.getDate(9))).append(":").append
                (new SimpleDateFormat("HH:mm:ss").format(rs.getTime(9))).toString();
        }else{
        	 	 dateValue=new StringBuffer().append(new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate(9))).append(" ").append(new SimpleDateFormat("HH:mm:ss").format(rs.getTime(9))).toString();
        }
        alertContent.setAlertDateTime(dateValue);

        // Get entity information
        if (level != null)
        {
          // The level is trimmed before the comparisons because the column may be padded; ACC, PTY
          // and HHD look up the entity by the numeric key, TRN by the key read as text, and any
          // other code sets the level but attaches no entity.
          level = level.trim();
          alertContent.setAlertLevel(level);
          if (level.equals("ACC"))
          {
            AccountService accountService = (AccountService) getApplicationServices().get("AccountService");
            alertContent.setAccount(accountService.getAccountContentForAlert(entityKey, alertId, dateValue));
          }
          else if (level.equals("PTY"))
          {
            CustomerService customerService = (CustomerService) getApplicationServices().get("CustomerService");
            alertContent.setCustomer(customerService.getCustomerContentForAlert(entityKey, alertId, dateValue));
          }
          else if (level.equals("HHD"))
          {
            HouseholdService householdService = (HouseholdService) getApplicationServices().get("HouseholdService");
            alertContent.setHousehold(householdService.getHouseholdContent(entityKey, dateValue));
          }
          else if (level.equals("TRN"))
          {
            TransactionService transactionService = (TransactionService) getApplicationServices().get("TransactionService");
            alertContent.setTransaction(transactionService.getTransactionContent(entityKeyString, alertId));
          }
        }

        // Run date and alert date-time both come from column 9; column 17 is not read here.
        alertContent.setRunDate(rs.getDate(9));
        alertContent.setAlertDate(rs.getDate(10));
        alertContent.setStatus(rs.getString(11).trim());

        alertContent.setCommentCount(rs.getInt(12));
        alertContent.setDocumentCount(rs.getInt(13));
        alertContent.setAlertName(rs.getString(14));
        alertContent.setAlertThreshold(rs.getString(15));
        alertContent.setType(rs.getString(16));
        alertContent.setScenarioName(rs.getString(18));
        
        // Column 20 is read before column 19, which is fine because these are indexed reads on the
        // current row.
        alertContent.setSarCount(rs.getInt(20));
        
        String closeReason=trim(rs.getString(19));
        
          alertContent.setCloseReason(closeReason);
      }

      // The transaction list is only fetched after this method's connection has been returned in
      // finally, so the two lookups never hold two pooled connections at once.
      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Details", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }

    // Alert transactions
    alertContent.setTransactions(getAlertTransactions(alertId));

    return alertContent;
  }

  /**
   * AlertContent is the main object that represents an alert.  Retrieves alert content.
   * @param alertId String
   * @return AlertContent
   * @throws ServiceException
   */
  public AlertContent getAlertContent(String alertId, String trnFromTst, String forExport) throws ServiceException
  {
    // Same as the single-argument overload, except that it also records the primary entity number,
    // passes the trigger filter and export flag on to the transaction query, and attaches
    // row-count statistics.
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error getting alert details.  Alert ID provided is null");
    }

    AlertContent alertContent = new AlertContent();
    String sqlAlertDetails = getSQLProperty("sasaml.alert.sql");

    // Alert details
    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertDetails);
    ResultSet rs = null;
    // Stays null when the level is missing or unrecognised; the all-transactions query mode binds
    // this value, so that mode needs one of the four known levels.
    String primaryEntityNum = null;

    try
    {
      pstmt.setLong(1, Long.parseLong(alertId));
      pstmt.setLong(2, Long.parseLong(alertId));
      pstmt.setLong(3, Long.parseLong(alertId));
      rs = pstmt.executeQuery();

      if (rs.next()) // primary key guarantees only one row - could put error checking here
      {
        alertContent.setAlertId(rs.getString(1));
        alertContent.setDescription(trim(rs.getString(2)));
        alertContent.setUserId(rs.getString(3));

        String level = rs.getString(4); // will be in database as TRN PTY HHD or ACC - trimming done below
        long entityKey = rs.getLong(5);
        String entityKeyString = rs.getString(5);
        int scenarioId = rs.getInt(6);

        // Get scenario details
        ScenarioService scenarioService = (ScenarioService) getApplicationServices().get("ScenarioService");
        alertContent.setScenario(scenarioService.getScenarioContent(String.valueOf(scenarioId)));

        alertContent.setMoneyLaunderingRisk(rs.getString(7).trim());
        alertContent.setTerrorFinancingRisk(trim(rs.getString(8)));
        
        String dateValue=null;
        if(isSAS){
        		DateFormat  df = new SimpleDateFormat("ddMMMyyyy");
                dateValue=new StringBuffer().append(df.format(rs.getDate(9))).append(":").append
                (new SimpleDateFormat("HH:mm:ss").format(rs.getTime(9))).toString();
        }else{
        	 	 dateValue=new StringBuffer().append(new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate(9))).append(" ").append(new SimpleDateFormat("HH:mm:ss").format(rs.getTime(9))).toString();
        }
        alertContent.setAlertDateTime(dateValue);

        // Get entity information
        if (level != null)
        {
          level = level.trim();
          alertContent.setAlertLevel(level);
          if (level.equals("ACC"))
          {
            AccountService accountService = (AccountService) getApplicationServices().get("AccountService");
            alertContent.setAccount(accountService.getAccountContentForAlert(entityKey, alertId, dateValue));
            // Each branch takes the business number of the loaded entity, such as the account
            // number or transaction reference number, because the all-transactions queries filter
            // on that number rather than on the surrogate key.
            primaryEntityNum = alertContent.getAccount().getAccountNumber();
          }
          else if (level.equals("PTY"))
          {
            CustomerService customerService = (CustomerService) getApplicationServices().get("CustomerService");
            alertContent.setCustomer(customerService.getCustomerContentForAlert(entityKey, alertId, dateValue));
            primaryEntityNum = alertContent.getCustomer().getCustomerNumber();
          }
          else if (level.equals("HHD"))
          {
            HouseholdService householdService = (HouseholdService) getApplicationServices().get("HouseholdService");
            alertContent.setHousehold(householdService.getHouseholdContent(entityKey, dateValue));
            primaryEntityNum = alertContent.getHousehold().getHouseholdNumber();
          }
          else if (level.equals("TRN"))
          {
            TransactionService transactionService = (TransactionService) getApplicationServices().get("TransactionService");
            alertContent.setTransaction(transactionService.getTransactionContent(entityKeyString, alertId));
            primaryEntityNum = alertContent.getTransaction().getTransactionReferenceNumber();
          }
        }

        alertContent.setRunDate(rs.getDate(9));
        alertContent.setAlertDate(rs.getDate(10));
        alertContent.setStatus(rs.getString(11).trim());

        alertContent.setCommentCount(rs.getInt(12));
        alertContent.setDocumentCount(rs.getInt(13));
        alertContent.setAlertName(rs.getString(14));
        alertContent.setAlertThreshold(rs.getString(15));
        alertContent.setType(rs.getString(16));
        alertContent.setScenarioName(rs.getString(18));
        
        alertContent.setSarCount(rs.getInt(20));
        
        String closeReason=trim(rs.getString(19));
        
          alertContent.setCloseReason(closeReason);
      }

      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Details", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }

    // Alert transactions
    ArrayList transList = getAlertTransactions(alertId, trnFromTst, forExport, alertContent.getAlertLevel(), primaryEntityNum);
    alertContent.setTransactions(transList);
    
    // Only one statistics entry, labelled transactions, is built, so callers can compare rows
    // shown with rows available.
    ArrayList resultSetStats = new ArrayList();
    ResultSetStats stats = new ResultSetStats();
    stats.setLabel("transactions");

    // The screen limit is reported even when forExport is Y, while the list itself was capped by
    // the export limit in that case.
    stats.setMaxRowsSpecified(maxTransScreenRows);
    stats.setRowsReturned(transList.size());
    // The count query runs separately with the same filter, so a total of 500 against a 100-row
    // cap yields 100 rows returned and 500 in subset.
    stats.setRowsInSubset(getAlertTransactionCount(alertId, trnFromTst, alertContent.getAlertLevel(), primaryEntityNum));
    
    resultSetStats.add(stats);
    alertContent.setResultSetStats(resultSetStats);

    return alertContent;
  }


  /**
   * Transactions related to the alert ...
   * @param alertId String
   * @return ArrayList - the transactions in this alert (empty if no transactions associated or some error)
   * @throws ServiceException
   */
  public ArrayList getAlertTransactions(String alertId) throws ServiceException
  {
    // Loads the replicated transactions for an alert from the CTR connection, then replaces type
    // and branch keys with descriptions fetched from the COR connection in two follow-up queries.
    ArrayList transactions = new ArrayList();
    Connection conn = getConnection("CTR");
    HashMap transTypeKeys = new HashMap();
    HashMap transBranchKeys = new HashMap();

    // Alert transactions
    if( _log.isDebugEnabled())
    {
    _log.debug("alertId=" + alertId);
    _log.debug("transactions sql=" + getSQLProperty("sasaml.alerttrans.replicated.transactions", "CTR"));
    }
    	PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.alerttrans.replicated.transactions", "CTR"), "CTR");
    ResultSet rs = null;
    try
    {
      // The replicated-transactions SQL uses the alert id in six places, so all six placeholders
      // receive the same value.
      pstmt.setLong(1, Long.parseLong(alertId));
      pstmt.setLong(2, Long.parseLong(alertId));
      pstmt.setLong(3, Long.parseLong(alertId));
      pstmt.setLong(4, Long.parseLong(alertId));
      pstmt.setLong(5, Long.parseLong(alertId));
      pstmt.setLong(6, Long.parseLong(alertId));

      // setMaxRows rejects negative values, so a negative configured limit leaves the driver
      // default; per JDBC, 0 means no limit.
      if (maxTransScreenRows >= 0) {
          pstmt.setMaxRows(maxTransScreenRows);
      }
      
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        TransactionListContent transaction = new TransactionListContent();
        // Column 1 must hold an integer date key as text, since new Integer throws
        // NumberFormatException otherwise.
        transaction.setDate(new Integer(rs.getString(1)));
        transaction.setTaKey(rs.getString(2));
        transaction.setTaRefNumber(rs.getString(3));

        transaction.setTypeKey(rs.getString(4));
        transaction.setBranchKey(rs.getString(5));

        transaction.setType(rs.getString(6));
        transaction.setCredit(rs.getString(7));
        transaction.setDebit(rs.getString(8));
        transaction.setAccountKey(rs.getString(9));
        transaction.setAccountNumber(rs.getString(10));
		    // Column 11 is skipped; column 12 carries the trigger indicator.
		    transaction.setTriggerInd(rs.getString(12));
        // Every row gets the same base currency code from the formatting service, looked up once
        // per row.
        transaction.setCurrencyCode(_formats.getBaseCurrencyCode("BASE CURRENCY"));

        transactions.add(transaction);

        // Each distinct type key is remembered with the raw type text as its fallback description,
        // and each branch key with an empty string, so duplicates collapse to one lookup entry.
        transTypeKeys.put(transaction.getTypeKey(), transaction.getType());
        transBranchKeys.put(transaction.getBranchKey(), "");
      }
      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Transactions using: " + getSQLProperty("sasaml.alerttrans.replicated.transactions", "CTR"), sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }


    // Set transaction types
    HashMap newTransTypeHash = updateTypeMap(transTypeKeys);

    // Set transaction branches
    HashMap newBranchHash = updateBranchMap(transBranchKeys);

    // merge in type and branch
    for (int i = 0; i < transactions.size(); i++)
    {
      // Rows are patched after the connection is returned; the lookup maps are the same objects
      // that were collected above, now overwritten with descriptions where the COR queries found
      // them.
      TransactionListContent tx = (TransactionListContent) transactions.get(i);
      // A type key that the lookup did not return keeps the raw type from column 6.
      tx.setType((String) newTransTypeHash.get(tx.getTypeKey()));
      // A branch key that the lookup did not return maps to an empty string, and branch key 0 maps
      // to the not-applicable text added by updateBranchMap.
      tx.setBranch((String) newBranchHash.get(tx.getBranchKey()));
    }

    return transactions;
  }

  /**
   * Builds the transaction query from trigFrom and the alert level, binds either the alert id or
   * the primary entity number, and caps rows by the export or screen limit before mapping rows the
   * same way as the one-argument overload.
   */
  public ArrayList getAlertTransactions(String alertId, String trigFrom, String forExport, String alertLvlCde, String prmryEntityNum) throws ServiceException
  {
    ArrayList transactions = new ArrayList();
    Connection conn = getConnection("CTR");
    HashMap transTypeKeys = new HashMap();
    HashMap transBranchKeys = new HashMap();
    StringBuffer sql = new StringBuffer(4000);

    // Alert transactions
    if (trigFrom.equalsIgnoreCase("Y")) {
        // Y and N use a single property each; trigFrom is compared case-insensitively, and a null
        // trigFrom throws NullPointerException.
        sql.append(getSQLProperty("sasaml.alerttrans.triggering.transactions"));
    } else if (trigFrom.equalsIgnoreCase("N")) {
        sql.append(getSQLProperty("sasaml.alerttrans.replicated.transactions"));
    } else if (trigFrom.equalsIgnoreCase("A")) {
        // For A the query is assembled from four properties per level, joined with single spaces
        // so the fragments do not run together.
        if (alertLvlCde.equalsIgnoreCase("ACC")) {
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.foracct.q1"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.foracct.q2"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.foracct.q3"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.foracct.q4"));
        } else if (alertLvlCde.equalsIgnoreCase("PTY")) {
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forparty.q1"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forparty.q2"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forparty.q3"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forparty.q4"));
        } else if (alertLvlCde.equalsIgnoreCase("HHD")) {
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forhousehold.q1"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forhousehold.q2"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forhousehold.q3"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.forhousehold.q4"));
        } else if (alertLvlCde.equalsIgnoreCase("TRN")) {
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.fortrans.q1"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.fortrans.q2"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.fortrans.q3"));
            sql.append(" ");
            sql.append(getSQLProperty("sasaml.alerttrans.allcore.fortrans.q4"));
        } else {
            // An unknown level is rejected before any statement is prepared, although the
            // connection taken above is not returned on this path.
            throw new IllegalArgumentException("AlertService: getAlertTransactions(Invalid Alert Entity selection)");
        }
    }
    if( _log.isDebugEnabled())
    {
    _log.debug("alertId=" + alertId);
    _log.debug("transactions sql=" + sql.toString());
    }
    // The full SQL text is logged at debug level above and repeated in the ServiceException
    // message if execution fails.
    PreparedStatement pstmt = prepareStatement(conn, sql.toString());
    ResultSet rs = null;
    try
    {
      
      // The all-transactions queries filter by entity number: account and transaction levels bind
      // it once, party and household levels bind it in twelve places.
      if (trigFrom.equalsIgnoreCase("A"))
      {
        pstmt.setString(1, prmryEntityNum);

        if (alertLvlCde.equalsIgnoreCase("PTY") || 
            alertLvlCde.equalsIgnoreCase("HHD"))
        {
          // All twelve placeholders get the same entity number, so the party and household query
          // texts must contain exactly twelve parameters.
          pstmt.setString(2, prmryEntityNum);
          pstmt.setString(3, prmryEntityNum);
          pstmt.setString(4, prmryEntityNum);
          pstmt.setString(5, prmryEntityNum);
          pstmt.setString(6, prmryEntityNum);
          pstmt.setString(7, prmryEntityNum);
          pstmt.setString(8, prmryEntityNum);
          pstmt.setString(9, prmryEntityNum);
          pstmt.setString(10, prmryEntityNum);
          pstmt.setString(11, prmryEntityNum);
          pstmt.setString(12, prmryEntityNum);
        }
      }
      else
      {
        // For Y and N the alert id fills six placeholders, matching the one-argument overload.
        pstmt.setLong(1, Long.parseLong(alertId));
        pstmt.setLong(2, Long.parseLong(alertId));
        pstmt.setLong(3, Long.parseLong(alertId));
        pstmt.setLong(4, Long.parseLong(alertId));
        pstmt.setLong(5, Long.parseLong(alertId));
        pstmt.setLong(6, Long.parseLong(alertId));
      }
      
      //Set max number of rows to be retrieved.
      if ("Y".equals(forExport)) {
        // Unlike the one-argument overload, the limit is set without a non-negative check.
        pstmt.setMaxRows(maxTransExportRows);
      } else {
        pstmt.setMaxRows(maxTransScreenRows);
      }

      // Rows are mapped with the same column layout as the one-argument overload, including
      // skipping column 11.
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        TransactionListContent transaction = new TransactionListContent();
        transaction.setDate(new Integer(rs.getString(1)));
        transaction.setTaKey(rs.getString(2));
        transaction.setTaRefNumber(rs.getString(3));

        transaction.setTypeKey(rs.getString(4));
        transaction.setBranchKey(rs.getString(5));

        transaction.setType(rs.getString(6));
        transaction.setCredit(rs.getString(7));
        transaction.setDebit(rs.getString(8));
        transaction.setAccountKey(rs.getString(9));
        transaction.setAccountNumber(rs.getString(10));
		    transaction.setTriggerInd(rs.getString(12));
        transaction.setCurrencyCode(_formats.getBaseCurrencyCode("BASE CURRENCY"));

        transactions.add(transaction);

        transTypeKeys.put(transaction.getTypeKey(), transaction.getType());
        transBranchKeys.put(transaction.getBranchKey(), "");
      }
      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Transactions using: " + sql.toString(), sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }


    // Set transaction types
    HashMap newTransTypeHash = updateTypeMap(transTypeKeys);

    // Set transaction branches
    HashMap newBranchHash = updateBranchMap(transBranchKeys);

    // merge in type and branch
    for (int i = 0; i < transactions.size(); i++)
    {
      TransactionListContent tx = (TransactionListContent) transactions.get(i);
      tx.setType((String) newTransTypeHash.get(tx.getTypeKey()));
      tx.setBranch((String) newBranchHash.get(tx.getBranchKey()));
    }

    return transactions;
  }

  /**
   * Returns the number of matching transactions for the same trigFrom and level choice as
   * getAlertTransactions, or 0 when the query yields no row.
   */
  public int getAlertTransactionCount(String alertId, String trigFrom, String alertLvlCde, String prmryEntityNum) throws ServiceException
  {
    int count = 0;
    Connection conn = getConnection("CTR");
    String sqlTransCountProperty = null;

    // The count property name follows the list query choice; for A with an unrecognised level the
    // name stays null.
    if (trigFrom.equalsIgnoreCase("Y")) {
        sqlTransCountProperty = "sasaml.alerttrans.triggering.transactions.count";
    } else if (trigFrom.equalsIgnoreCase("N")) {
        sqlTransCountProperty = "sasaml.alerttrans.replicated.transactions.count";
    } else if (trigFrom.equalsIgnoreCase("A")) {
        if (alertLvlCde.equalsIgnoreCase("ACC")) {
            sqlTransCountProperty = "sasaml.alerttrans.allcore.foracct.count.sql";
        } else if (alertLvlCde.equalsIgnoreCase("PTY")) {
            sqlTransCountProperty = "sasaml.alerttrans.allcore.forparty.count.sql";
        } else if (alertLvlCde.equalsIgnoreCase("HHD")) {
            sqlTransCountProperty = "sasaml.alerttrans.allcore.forhousehold.count.sql";
        } else if (alertLvlCde.equalsIgnoreCase("TRN")) {
            sqlTransCountProperty = "sasaml.alerttrans.allcore.fortrans.count.sql";
        }
    }   
	if( _log.isDebugEnabled())
	{
	_log.debug("alertId=" + alertId);
	_log.debug("transactions sql=" + getSQLProperty(sqlTransCountProperty, "CTR"));
	}
    PreparedStatement pstmt = prepareStatement(conn, getSQLProperty(sqlTransCountProperty, "CTR"), "CTR");

    ResultSet rs = null;
    try
    {
      // The all-transactions count queries bind the entity number in six places for every level,
      // while the Y and N counts bind the alert id three times.
      if (trigFrom.equalsIgnoreCase("A")) {
        pstmt.setString(1, prmryEntityNum);
        pstmt.setString(2, prmryEntityNum);
        pstmt.setString(3, prmryEntityNum);
        pstmt.setString(4, prmryEntityNum);
        pstmt.setString(5, prmryEntityNum);
        pstmt.setString(6, prmryEntityNum);
      } else {
        pstmt.setLong(1, Long.parseLong(alertId));
        pstmt.setLong(2, Long.parseLong(alertId));
        pstmt.setLong(3, Long.parseLong(alertId));
      }
      rs = pstmt.executeQuery();

      // Only the first column of the first row is read; with no row, count keeps its initial 0.
      if (rs.next())
      {
        count = rs.getInt(1);
      }
      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Transaction Count using: " + getSQLProperty(sqlTransCountProperty, "CTR"), sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return count;
  }

  /**
   *
   * @param transTypeKeys HashMap
   * @return HashMap
   * @throws ServiceException
   */
  private HashMap updateTypeMap(HashMap transTypeKeys) throws ServiceException
  {
    // Fills a type-key map with descriptions from the COR database and returns the same map
    // object, changed in place; an empty map skips the query entirely.
    StringBuffer sqlBuffer = new StringBuffer();
    // Set transaction types
    if (transTypeKeys.size() > 0)
    {
      // The keys are written into the SQL text between a prefix and suffix from properties, so
      // with keys 5 and 7 the statement reads prefix, 5, separator, 7, suffix; HashMap order
      // decides which key comes first.
      sqlBuffer.append(getSQLProperty("sasaml.alerttrans.trantype.prefix", "COR"));
      Iterator keys = transTypeKeys.keySet().iterator();
      String sep = "";
      while (keys.hasNext())
      {
        sqlBuffer.append(sep).append(keys.next());
        sep = getSQLProperty("sasaml.alerttrans.sep", "COR");
      }
      sqlBuffer.append(getSQLProperty("sasaml.alerttrans.trantype.suffix", "COR"));
      if( _log.isDebugEnabled())
      _log.debug("transactionType sql=" + sqlBuffer);

      // The COR connection is separate from the CTR one the transactions came from; each key in
      // the result replaces its fallback value.
      Connection conn = getConnection("COR");
      PreparedStatement pstmt = prepareStatement(conn, sqlBuffer.toString(), "COR");

      ResultSet rs = null;
      try
      {
        rs = pstmt.executeQuery();
        while (rs.next())
        {
          // Rows whose key was not in the original map are also added, which is harmless because
          // callers only look up keys from their own rows.
          transTypeKeys.put(rs.getString(1), trim(rs.getString(2)));
        }
        rs.close();
      }
      catch (SQLException sqlEx)
      {
        throw new ServiceException("Error getting transaction types using: " + sqlBuffer, sqlEx);
      }
      finally
      {
        returnStatement(pstmt);
        returnConnection(conn);
      }
    }

    // When no keys were collected, the empty map is returned unchanged.
    return transTypeKeys;
  }

  /**
   *
   * @param transBranchKeys HashMap
   * @return HashMap
   * @throws ServiceException
   */
  private HashMap updateBranchMap(HashMap transBranchKeys) throws ServiceException
  {
    // Works like updateTypeMap on branch keys, concatenating them into prefix and suffix SQL from
    // properties and overwriting the empty-string placeholders with trimmed branch names.
    StringBuffer sqlBuffer = new StringBuffer();
    // Set transaction branches
    if (transBranchKeys.size() > 0)
    {
      sqlBuffer.append(getSQLProperty("sasaml.alerttrans.branch.prefix", "COR"));
      Iterator keys = transBranchKeys.keySet().iterator();
      String sep = "";
      while (keys.hasNext())
      {
        sqlBuffer.append(sep).append(keys.next());
        sep = getSQLProperty("sasaml.alerttrans.sep", "COR");
      }
      sqlBuffer.append(getSQLProperty("sasaml.alerttrans.branch.suffix", "COR"));

      if( _log.isDebugEnabled())
      _log.debug("branch sql=" + sqlBuffer);

      Connection conn = getConnection("COR");
      PreparedStatement pstmt = prepareStatement(conn, sqlBuffer.toString(), "COR");

      ResultSet rs = null;
      try
      {
        rs = pstmt.executeQuery();

        while (rs.next())
        {
          // Column 1 must be the branch key in the same text form as the transaction rows, or the
          // later map lookup will miss.
          transBranchKeys.put(rs.getString(1), trim(rs.getString(2)));
        }

        rs.close();
      }
      catch (SQLException sqlEx)
      {
        throw new ServiceException("Error getting branch information using: " + sqlBuffer, sqlEx);
      }
      finally
      {
        returnStatement(pstmt);
        returnConnection(conn);
      }
    }
    // Add a "not applicable" branch
    transBranchKeys.put("0", ResourceBundle.getBundle("ApplicationResources").getString("alert.transaction.na.branch.txt"));
    // Branch key 0 is set to the localized not-applicable text from ApplicationResources even when
    // no query ran, and it overrides any name the query returned for key 0.
    return transBranchKeys;
  }

  /**
   * AlertContent is the main object that represents an alert.
   * @param alertId String
   * @return AlertContent
   * @throws ServiceException
   */
  public AlertListContent getAlertListContent(String alertId) throws ServiceException
  {
    // Unlike getAlertContent, a missing alert is an error here: no row raises ServiceException.
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error getting alert details.  Alert ID provided is null");
    }

    AlertListContent alertContent = null;
    String sqlAlertDetails = getSQLProperty("sasaml.alertlist.sql");

    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertDetails);
    ResultSet rs = null;
    try
    {
      // The id is bound as a string, not parsed to a long, so no NumberFormatException can come
      // from it in this method.
      pstmt.setString(1, alertId);
      rs = pstmt.executeQuery();

      if (rs.next()) // primary key guarantees only one row - could put error checking here
      {
      	// Row mapping is delegated to AlertListPopulationService, which receives isSAS so it can
      	// choose the date format.
      	alertContent = _alertPopulationService.populateAlert(rs, isSAS);
      }else {
    	  // This ServiceException is not caught by the SQLException handler, so it propagates
    	  // directly while finally still returns the statement and connection.
    	  throw new ServiceException("Error getting Alert Content.  Not a valid Alert");
      }

      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Content", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }

    return alertContent;
  }


  /**
   * Attachments related to the alert ...
   * This is the version for the Alert History and SAR History pages.
   * @param alertId String
   * @return ArrayList - the attachments in this alert (empty if no attachments associated or some error)
   * @throws ServiceException
   */
  public ArrayList getAttachmentsInfo(String alertId) throws ServiceException
  {
    // Returns every attachment row for the alert, in the order the SQL gives, or an empty list
    // when there are none.
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error getting alert documents.  Alert ID provided is null");
    }
    // The list is built up row by row, so it is empty, not null, when the query returns no rows.
    ArrayList attachments = new ArrayList();
    String sqlAlertAttachments = getSQLProperty("sasaml.alertdocuments.sql");

    // Alert Attachments
    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertAttachments);
    ResultSet rs = null;
    try
    {
      // The alert id must be numeric; Long.parseLong throws NumberFormatException otherwise.
      pstmt.setLong(1, Long.parseLong(alertId));
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        AlertAttachmentContent alertAttachmentContent = new AlertAttachmentContent();
        // Columns 3, 7, 8 and 9 are trimmed with String.trim, so the document query must return
        // non-null name, type, location and filename.
        alertAttachmentContent.setDocumentID(rs.getLong(1));
        alertAttachmentContent.setAlertId(rs.getString(2));
        alertAttachmentContent.setName(rs.getString(3).trim());
        alertAttachmentContent.setDescription(rs.getString(4));
        alertAttachmentContent.setUserName(rs.getString(5));
        alertAttachmentContent.setDateTime(rs.getDate(6));
        alertAttachmentContent.setDocumentType(rs.getString(7).trim());
        alertAttachmentContent.setDocumentLocation(rs.getString(8).trim());
        alertAttachmentContent.setFilename(rs.getString(9).trim());
        alertAttachmentContent.setUserID(rs.getString(10));
        attachments.add(alertAttachmentContent);
      }

      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Attachments", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }

    return attachments;
  }


  /**
   * Attachments related to the alert for a particular User
   * @param alertId String
   * @return ArrayList - the attachments in this alert (empty if no attachments associated or some error)
   * @throws ServiceException
   */
  public ArrayList getAttachmentsInfo(String alertId, UserContent user) throws ServiceException
  {
    // Same as the single-argument version, but also trims the description and marks each
    // attachment with whether its column 11 value passes the user's isManager check.
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error getting alert documents.  Alert ID provided is null");
    }
    ArrayList attachments = new ArrayList();
    String sqlAlertAttachments = getSQLProperty("sasaml.alertdocuments.sql");

    // Alert Attachments
    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertAttachments);
    ResultSet rs = null;
    try
    {
      pstmt.setLong(1, Long.parseLong(alertId));

      rs = pstmt.executeQuery();
      while (rs.next())
      {
        AlertAttachmentContent alertAttachmentContent = new AlertAttachmentContent();
        alertAttachmentContent.setDocumentID(rs.getLong(1));
        alertAttachmentContent.setAlertId(rs.getString(2));
        alertAttachmentContent.setName(rs.getString(3).trim());
        alertAttachmentContent.setDescription(trim(rs.getString(4)));
        alertAttachmentContent.setUserName(rs.getString(5));
        alertAttachmentContent.setDateTime(rs.getDate(6));
        alertAttachmentContent.setDocumentType(rs.getString(7).trim());
        alertAttachmentContent.setDocumentLocation(rs.getString(8).trim());
        alertAttachmentContent.setFilename(rs.getString(9).trim());
        alertAttachmentContent.setUserID(rs.getString(10));
        // Column 11 must be present in sasaml.alertdocuments.sql for this overload, while the
        // other overload reads only ten columns.
        alertAttachmentContent.setIsMgr(user.isManager(rs.getString(11)));
        attachments.add(alertAttachmentContent);
      }

      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting Alert Attachments", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }

    return attachments;
  }

  /**
   * Used to put an attachment in the output stream ...
   * @param documentId String
   * @return AlertAttachmentContent
   * @throws ServiceException
   */
  public AlertAttachmentContent getAttachmentInfo(String documentId) throws ServiceException
  {
    // Returns an empty AlertAttachmentContent, not null, when the document id matches no row.
    if (documentId == null || documentId.length() == 0)
    {
      throw new ServiceException("Error getting document.  Document ID provided is null");
    }
    // Created before the query so callers get a non-null object in every non-exception path.
    AlertAttachmentContent alertAttachmentContent = new AlertAttachmentContent();
    String sqlAlertAttachments = getSQLProperty("sasaml.alertdocument.sql");

    // Alert Attachment
    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertAttachments);
    ResultSet rs = null;
    try
    {
      pstmt.setLong(1, Long.parseLong(documentId));
      rs = pstmt.executeQuery();
      // Reads only the first row; document ids are expected to be unique.
      if (rs.next())
      {
        alertAttachmentContent.setDocumentID(rs.getLong(1));
        alertAttachmentContent.setAlertId(rs.getString(2));
        alertAttachmentContent.setName(rs.getString(3).trim());
        alertAttachmentContent.setDescription(rs.getString(4));
        alertAttachmentContent.setUserName(rs.getString(5));
        alertAttachmentContent.setDateTime(rs.getDate(6));
        alertAttachmentContent.setDocumentType(rs.getString(7).trim());
        alertAttachmentContent.setDocumentLocation(rs.getString(8).trim());
        alertAttachmentContent.setFilename(rs.getString(9).trim());
        alertAttachmentContent.setUserID(rs.getString(10));
        rs.close();
      }
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting an Attachment", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }

    return alertAttachmentContent;
  }

  /**
   * Delete Comment from Database
   * @param alertID
   * @param commentID
   * @throws ServiceException
   */
  public boolean deleteComment(String alertID, String commentID, UserContent loggedInUser) throws ServiceException
  {
    // Deletes a comment only if the logged-in user still holds the alert's current version;
    // returns false without changing anything when that check fails.
    Connection conn = null;
    Statement stmt = null;

    // Starts true, so the method returns true after a successful delete and is only set false when
    // the ownership check fails.
    boolean deleteSuccess = true;
    boolean contMainTranx = true;

    try
    {
      conn = getConnection();

      // Check if the logged in user is the valid user of the alert.
      // If valid, Delete the Comment
      if (isMyAlertValid(conn, alertID, loggedInUser))
      {
        // The statement is prepared on the same connection as the ownership check, so the check,
        // delete and audit record share one transaction.
        String sql = getSQLProperty("sasaml.deletecomment.sql");
        PreparedStatement pstmt = prepareStatement(conn, sql);
        // Kept in the outer variable so finally can return it even if executeUpdate throws.
        stmt = pstmt;
        pstmt.setLong(1, Long.parseLong(commentID));
        pstmt.executeUpdate();

        // Passing conn lets the audit call work within the delete's transaction; DCM is the event
        // code and the comment id is the detail.
        _audit.track(conn, alertID, "DCM",commentID,loggedInUser.getUserLongId());

        conn.commit();
        // Clearing the flag after the commit stops finally from rolling back; on the
        // ownership-failure path it stays true and the rollback is a no-op.
        contMainTranx = false;
      }
      else
      {
        // Ownership failure is logged and reported through the return value rather than an
        // exception.
        _log.error("Alert ownership error. The alert is modified by another user. User Id: " + loggedInUser.getUserId() + ". AlertID: " + alertID);
        deleteSuccess = false;
      }
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error saving comment", se);
    }
    finally
    {
      // Any path that did not reach the commit, including an exception, rolls back before the
      // connection is returned to the pool.
      if (contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(stmt);
      stmt = null;
      returnConnection(conn);
      conn = null;
    }

    return deleteSuccess;
  }

  /**
   * Deletes a document from the database...
   * @param alertId Alert ID
   * @param documentId Document ID
   * @return boolean success/fail
   * @throws ServiceException
   */
  public boolean deleteDocument(String alertId, String documentId, UserContent loggedInUser) throws ServiceException
  {
    // Deletes an attachment row after the ownership check and records a DDO audit event; returns
    // true only after the commit succeeded.
    Connection conn = null;
    PreparedStatement pstmt = null;

    // Starts false, unlike deleteComment, and becomes true only after conn.commit returns.
    boolean deleteSuccess = false;
    boolean contMainTranx = true;

    try
    {
      conn = getConnection();

      // Check if the logged in user is the valid user of the alert.
      // If valid, Delete the document
      if (isMyAlertValid(conn, alertId, loggedInUser))
      {
        String sql = getSQLProperty("sasaml.deletedocument.sql");
        pstmt = prepareStatement(conn, sql);
        pstmt.setLong(1, Long.parseLong(documentId));
        pstmt.executeUpdate();

        // The audit entry carries the document id, written on the same connection before the
        // commit.
        _audit.track(conn, alertId, "DDO", documentId, loggedInUser.getUserLongId());
        conn.commit();
        contMainTranx = false;
        deleteSuccess=true;
      }
      else
      {
        _log.error("Alert ownership error. The alert is modified by another user. User Id: " + loggedInUser.getUserId() + ". AlertID: " + alertId);
        deleteSuccess = false;
      }
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error deleting document", se);
    }
    finally
    {
      // An exception thrown by the delete or the audit call leaves the flag set, so the delete is
      // rolled back here.
      if (contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }

    return deleteSuccess;
  }

  /**
   * Attach a Document
   * @param content AlertAttachmentContent
   */
  public boolean saveAttachment(AlertAttachmentContent content, InputStream inputStream, UserContent loggedInUser) throws ServiceException
  {
    // Inserts the attachment row, writes the uploaded stream to disk and records a DOC audit
    // event, committing only after the file write succeeds.
    Connection conn = null;
    PreparedStatement pstmt = null;
    boolean contMainTranx = true;
    boolean returnval = true;

    try
    {

      // The unique id serves both as the stored document id and as the disk file name, so id 12345
      // is saved as 12345.sasaml.
      long uniqueId = getUniqueID();
      //Use the unique id as the stored file name to avoid duplicates
      String localFilename = uniqueId + ".sasaml";

      conn = getConnection();
      // Check if the logged in user is the valid user of the alert.
      // If valid, Attach the Document
      if (isMyAlertValid(conn, content.getAlertId(), loggedInUser))
      {
        // Save the row to the database
        String sql = getSQLProperty("sasaml.savedocument.sql");
        pstmt = prepareStatement(conn, sql);

        // The alert id must be numeric and the eight placeholders of sasaml.savedocument.sql
        // receive alert id, name, description, user, type, location, file name and document id in
        // that order.
        pstmt.setLong(1, Long.parseLong(content.getAlertId()));
        pstmt.setString(2, content.getName());
        pstmt.setString(3, content.getDescription());
        pstmt.setString(4, content.getUserID());
        pstmt.setString(5, content.getDocumentType());
        pstmt.setString(6, content.getDocumentLocation());
        pstmt.setString(7, localFilename);
        pstmt.setLong(8, uniqueId);
        pstmt.executeUpdate();

        // Save the file on disk
        writeFile(inputStream, content.getDocumentLocation(), localFilename);

        // This audit overload takes no connection, and it runs after the insert and the file write
        // but before the commit.
        _audit.track(content.getAlertId(), "DOC", String.valueOf(uniqueId), content.getUserID());
        conn.commit();
        
        // Reached only after the insert, the file write and the commit all succeed; an IOException
        // from writeFile leaves the flag set so the inserted row is rolled back.
        contMainTranx = false;
      }
      else
      {
        _log.error("Alert ownership error. The alert is modified by another user. User Id: " + loggedInUser.getUserId() + ". AlertID: " + content.getAlertId());
        returnval = false;
      }
    }
    catch (SQLException sqle)
    {
      throw new ServiceException("Error saving document information to the database", sqle);
    }
    catch (FileNotFoundException fnfe)
    {
      // FileNotFoundException is caught before IOException because it is a subclass; reversing the
      // order would not compile.
      throw new ServiceException("Error: Location to store uploaded file is not found", fnfe);
    }
    catch (IOException ie)
    {
      throw new ServiceException("Error saving document to disk", ie);
    }
    finally
    {
      // Rolls back on every path that skipped the commit, including the ownership-failure path,
      // where nothing was written.
      if (contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }
    return returnval;
  }

  /**
   * Close the Alert posession by given alert Id
   *
   * @param alertId Identification of the Alert
   * @param userContent UserContent
   * @return boolean
   * @throws ServiceException
   */
  public boolean closeAlertByAlertID(String alertId, UserContent userContent) throws ServiceException
  {
    // Closes the alert through a single UPDATE keyed by alert id, the alert version held in the
    // user's map and the user id; it succeeds only when exactly one row changes.
    boolean success = false;

    // Check Input
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error closing Alert.  Alert ID provided is null");
    }

    String sql = getSQLProperty("sasaml.closealert.sql");

    Connection conn = getConnection();

    PreparedStatement stmt = prepareStatement(conn, sql);

    try
    {
      // A missing map entry makes Integer.parseInt(null) throw NumberFormatException, which is
      // reported below as a ServiceException.
      int alertVersion = Integer.parseInt((String) userContent.getMyAlertsVersion().get(alertId));
      stmt.setLong(1, Long.parseLong(alertId));
      stmt.setInt(2, alertVersion);
      // The version is checked after binding but before execution, so a zero or negative version
      // never reaches the database.
      if (alertVersion <= 0)
      {
        throw new ServiceException("Error in closing alert.. Alert ID: " + alertId + ". Invalid Alert & Alert Version.");
      }
      stmt.setLong(3,userContent.getUserId());
      int rsCount = stmt.executeUpdate();

      // Zero rows means the version or owner no longer match, so the update is rolled back and
      // false is returned; more than one row is also rolled back.
      if (rsCount == 1)
      {
        conn.commit();
        success = true;
      }
      else
      {
        conn.rollback();
        success = false;
      }
    }
    catch (NumberFormatException nfe)
    {
      // The NumberFormatException message is copied into the new ServiceException text, with no
      // cause attached.
      throw new ServiceException("Error in closing alert. AlertId=" + alertId + ". " + nfe.getMessage());
    }
    catch (SQLException sqe)
    {
      try
      {
        conn.rollback();
      }
      catch (SQLException ignore)
      {
      }
      throw new ServiceException("Error closing alert. alertId=" + alertId + ". " + sqe.getMessage());
    }
    finally
    {
      returnStatement(stmt);
      returnConnection(conn);
    }

    return success;
  }
  /**
   * Supress the Alert posession by given alert Id
   *
   * @param alertId Identification of the Alert
   * @param userContent UserContent
   * @return boolean
   * @throws ServiceException
   */
  public boolean suppressAlert(Date suppressUntil, String alertId, UserContent userContent) throws ServiceException
  {
    // Sets a suppress-until date on the alert under the same version and owner check as
    // closeAlertByAlertID, returning true only when exactly one row is updated.
    boolean success = false;

    // Check Input
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error supressing alert.  alertId provided is null");
    }

    String sql = getSQLProperty("sasaml.suppressalert.by.date.sql");

    Connection conn = getConnection();

    PreparedStatement stmt = prepareStatement(conn, sql);

    try
    {
      // A missing or non-numeric version for this alert ends in NumberFormatException, turned into
      // a ServiceException below.
      int alertVersion = Integer.parseInt((String) userContent.getMyAlertsVersion().get(alertId));
      
      if (alertVersion <= 0)
      {
        throw new ServiceException("Error suppressing alert.. alertId: " + alertId + ". Invalid Alert & Alert Version.");
      }
      else
      {
	      // suppressUntil must be non-null; it is converted to java.sql.Date and then to a
	      // timestamp string by DateUtil before binding as text.
	      stmt.setString(1, DateUtil.convertToSQLTimeStamp(new java.sql.Date(suppressUntil.getTime())));
	      stmt.setLong(2, Long.parseLong(alertId));
	      stmt.setInt(3, alertVersion);
	      stmt.setLong(4,userContent.getUserId());
	      int rsCount = stmt.executeUpdate();
	
	      // A count other than one means another user or a newer version holds the alert, so the
	      // change is rolled back and false is returned.
	      if (rsCount == 1)
	      {
	        conn.commit();
	        success = true;
	      }
	      else
	      {
	        conn.rollback();
	        success = false;
	      }
      }
    }
    catch (NumberFormatException nfe)
    {
      throw new ServiceException("Error suppressing alert. alertId=" + alertId + ". " + nfe.getMessage());
    }
    catch (SQLException sqe)
    {
      try
      {
        conn.rollback();
      }
      catch (SQLException ignore)
      {
      }
      throw new ServiceException("Error suppressing alert",sqe);
    }
    finally
    {
      returnStatement(stmt);
      returnConnection(conn);
    }

    return success;
  }

  /**
   * Validates and saves a manually created alert and returns either the new alert id as a decimal
   * string or a message key from the create.alert.error family; callers tell these apart by
   * content.
   */
  public String createAlert(ManualAlertContent alert, Locale currLocale) throws ServiceException
  {
    //** Create Alert Functionality **//
    String errorKey = null;
    String alertId = null;

    /*
    Alert ID is generated from the database.  If alertID is not
    positive, then there has been an issue at the database.
    */
    long uniqueID = getUniqueID(); 	
    // The new id comes from getUniqueID; a value of zero or less returns the invalid-alertId
    // message key without any lookups.
    if (uniqueID > 0)
    {
      // Set the alert Id with the unique id generated from the db
      alert.setAlertId(Long.toString(uniqueID));

      // Stays 0 unless the lookup for the alert's level finds the entity, and 0 later produces the
      // invalid-key error, so an unrecognised level code also ends there.
      long entityKey = 0;
      //Get Account Key
      if (alert.getEntityLevelCode().equals("ACC"))
      {
        if(true == getAccountInfo(alert.getEntityNumber(),alert))
        {
          entityKey = alert.getEntityKey();
        }
      }
      //Get Party Key
      else if (alert.getEntityLevelCode().equals("PTY"))
      {
        if(true == getPartyInfo(alert.getEntityNumber(),alert))
        {
          entityKey = alert.getEntityKey();
        }
      }
      //Get Household Key
      else if (alert.getEntityLevelCode().equals("HHD"))
      {
        if(true == getHouseholdInfo(alert.getEntityNumber(),alert))
        {
          entityKey = alert.getEntityKey();
        }
      }
      //Get Transaction Key
      else if (alert.getEntityLevelCode().equals("TRN"))
      {
        if(true == getTransactionInfo(alert.getEntityNumber(),alert))
        {
          entityKey = alert.getEntityKey();
        }
      }

      // A run date later than the current moment is rejected; a null run date skips this check.
      Date today = new Date();
      // Validate Run Date
      Date runDate = alert.getActualRunDate();
      if (runDate != null)
      {
        // The date error is set first, so when both the date and the entity key are bad the date
        // message key is returned.
        if (runDate.after(today))
        {
          errorKey = "create.alert.error.invalid.date.txt";
        }
      }

      // If all entity information is valid
      if(errorKey == null)
      {
        // The lookup already stored the key on the alert; this repeats it before saving.
        if (entityKey != 0)
        {
          // Set entityKey based on the database values returned from above.
          alert.setEntityKey(entityKey);
        }
        else
        {
          // Alert savefailed
          errorKey = "create.alert.error.field.invalid.key.txt";
        }
      }
      // Save alert
      if (errorKey == null)
      {
        // The save's row count is not checked here, so a zero-row insert still returns the new id.
        saveNewAlert(alert, currLocale);
        alert.getCreateUser();
      }
      //return errorKey messages or if no error return the generated AleartId
      alertId = (errorKey == null) ? Long.toString(uniqueID) : errorKey;
    }
    else
    {
      // Alert savefailed, due to some error at database
      errorKey = "create.alert.error.invalid.alertId.txt";
      alertId = errorKey;
    }
    // On success the returned id equals the id already stored on the alert by setAlertId.
    return alertId;
  } //end create alert



  /**
   * Check if the alert is modified by another user.
   */
  public boolean isMyAlertValid(String alertID, UserContent loggedInUser) throws ServiceException {

    // Borrows a pooled connection just for the ownership check and returns it in finally, even
    // when the check throws.
    Connection conn = null;
    try {
      conn = getConnection();
      return isMyAlertValid(conn, alertID, loggedInUser);
    }
    finally {
      returnConnection(conn);
      conn = null;
    }
  }

  /**
   * Saves new manual Alert
   *
   * @return int - 0 insert failed, 1 insert succeeded
   */
   private synchronized int saveNewAlert(ManualAlertContent alert, Locale locale)throws ServiceException
   {
     //first section of code is for replicating transactions
     //only needs to happen with transaction based alerts
     if(alert.getEntityLevelCode().equalsIgnoreCase("TRN"))
     {
       // Transaction-level alerts first copy their transaction into the alert's replicated set,
       // trying cash-flow, account-event and account-trade sources in that order until one inserts
       // rows.
       Connection conn = getConnection();
       //sql statement is made by concatinating the pieces together
       StringBuffer sqlProperty = new StringBuffer(4000);
       // The alert id is concatenated into the SQL text between q1 and q2, while the entity key is
       // bound as parameter 1; the id is a number from getUniqueID.
       sqlProperty.append(getSQLProperty("sasaml.replicate.cashflow.q1.sql"));
       sqlProperty.append(" ");
       sqlProperty.append(alert.getAlertId());
       sqlProperty.append(getSQLProperty("sasaml.replicate.cashflow.q2.sql"));

       PreparedStatement pstmt = prepareStatement(conn, sqlProperty.toString());
       try
       {
         pstmt.setLong(1,alert.getEntityKey());
         if( _log.isDebugEnabled())
         {
           _log.debug("alertId=" + alert.getAlertId());
           _log.debug("entityKey=" + alert.getEntityKey());
         }
         int result = pstmt.executeUpdate();
         //had some success
         if(result > 0)
         {
           // Each source commits as soon as it inserts at least one row, and later sources are not
           // tried.
           conn.commit();
         }
         else
         {
           //try the first backup sql
           sqlProperty.setLength(0);
           // The buffer is cleared and refilled, and a fresh statement is prepared on the same
           // connection for the account-event fallback.
           sqlProperty.append(getSQLProperty("sasaml.replicate.acctevent.q1.sql"));
           sqlProperty.append(" ");
           sqlProperty.append(alert.getAlertId());
           sqlProperty.append(getSQLProperty("sasaml.replicate.acctevent.q2.sql"));

           pstmt = prepareStatement(conn, sqlProperty.toString());
           pstmt.setLong(1,alert.getEntityKey());

           result = pstmt.executeUpdate();
           if(result > 0)
           {
             conn.commit();
           }
           else
           {
             //try the second backup sql
             sqlProperty.setLength(0);
             // The account-trade source is the last fallback; if it also inserts nothing, result
             // stays at zero or below.
             sqlProperty.append(getSQLProperty("sasaml.replicate.accttrade.q1.sql"));
             sqlProperty.append(" ");
             sqlProperty.append(alert.getAlertId());
             sqlProperty.append(getSQLProperty("sasaml.replicate.accttrade.q2.sql"));

             pstmt = prepareStatement(conn, sqlProperty.toString());
             pstmt.setLong(1,alert.getEntityKey());

             result = pstmt.executeUpdate();
             if(result > 0)
             {
               conn.commit();
             }
           }
         }
       	// No source inserted anything, so the transaction is rolled back; the alert row is still
       	// saved below.
       	if(result <= 0)
       	{
       	  conn.rollback();
       	}
       }
       catch(SQLException se)
       {
         try
         {
           conn.rollback();
         }
         catch(SQLException ignore)
         {
         }
         throw new ServiceException("Cannot replicate transactions for alert.", se);
       }
       finally
       {
         returnStatement(pstmt);
         returnConnection(conn);
       }
     }
     //end replication code
     
     //Now that transactions have been replicated, if they need to, start the save of the alert
     Connection conn = getConnection();
     // A second connection is taken for the alert insert, because the replication connection was
     // returned in its finally block.
     PreparedStatement pstmt = null;
     PreparedStatement pstmt2 = null;
     ResultSet r2 = null;
     PreparedStatement empPstmt = null;
     ResultSet empResult = null;

     // Each entity level has its own insert SQL and an employee-indicator query; TRN and any other
     // code use the generic insert and prepare no indicator query.
     if (alert.getEntityLevelCode().equals("ACC"))
     {
       pstmt = prepareStatement(conn, getSQLProperty("sasaml.saveAccountAlert.alert.sql"));
       empPstmt = prepareStatement(conn, getSQLProperty("sasaml.get.acct.employee.ind.sql"));
     }
     else if (alert.getEntityLevelCode().equals("PTY"))
     {
       pstmt = prepareStatement(conn, getSQLProperty("sasaml.savePartyAlert.alert.sql"));
       empPstmt = prepareStatement(conn, getSQLProperty("sasaml.get.party.employee.ind.sql"));
     }
     else if (alert.getEntityLevelCode().equals("HHD"))
     {
       pstmt = prepareStatement(conn, getSQLProperty("sasaml.saveHouseholdAlert.alert.sql"));
       empPstmt = prepareStatement(conn, getSQLProperty("sasaml.get.hhld.employee.ind.sql"));
     }
     else
     {
       pstmt = prepareStatement(conn, getSQLProperty("sasaml.savealert.alert.sql"));
     }

     int result = 0;

     try
     {
       // The alert id is parsed back from the string set by createAlert; placeholders 2 to 9 carry
       // risk scores, description, level, entity number, key, name and run date.
       pstmt.setLong(1, Long.parseLong(alert.getAlertId()));
       //***********************
       pstmt.setInt(2,  alert.getMoneyLaunderingRiskScore());
       pstmt.setInt(3,  alert.getTerrorFinancingRiskScore());
       pstmt.setString(4,  alert.getDescription());
       pstmt.setString(5,  alert.getEntityLevelCode());
       pstmt.setString(6,  alert.getEntityNumber());
       pstmt.setLong(7,    alert.getEntityKey());
       pstmt.setString(8,  alert.getEntityName());
       // java.sql.Date.valueOf requires the run date text in yyyy-[m]m-[d]d form and throws
       // IllegalArgumentException otherwise.
       pstmt.setString(9, DateUtil.convertToSQLTimeStamp(java.sql.Date.valueOf(alert.getRunDate())));  //converting the run date string to a SQL timestamp
       //***********************
       //set the user as the opener of the alert
       ResourceBundle application = ResourceBundle.getBundle("ApplicationResources", locale);
       pstmt.setString(10, alert.getCreateUser());
       // Placeholder 11 gets the localized no-manager text from ApplicationResources in the
       // caller's locale.
       pstmt.setString(11, application.getString("list.manager.none.txt"));
       //**********************************
       //get the scenario name from the scenario id
      pstmt2 = prepareStatement(conn, getSQLProperty("sasaml.get.scen.name.sql"));
      // The scenario name is looked up with the fixed scenario id -1; if no row comes back the
      // name bound to placeholder 12 is null.
      pstmt2.setInt(1, -1);
      r2 = pstmt2.executeQuery();
      String scen_name = null;
      if(r2.next())
      {
      	scen_name = r2.getString("scenario_name");
      }
      _log.debug("scenario Name="+scen_name);
      pstmt.setString(12, scen_name);
      pstmt.setString(13, alert.getUserId()); 
      pstmt.setString(14, alert.getGroupId()); 
      //If its account or party or household alert, get employee ind
      if (!(alert.getEntityLevelCode().equals("TRN")))
      {
        // Only non-TRN alerts bind placeholder 15 with the entity's employee indicator, so the
        // generic insert SQL has one fewer parameter.
        empPstmt.setLong(1, alert.getEntityKey());
        empResult =  empPstmt.executeQuery();
        String empInd= null;
        if(empResult.next())
        {
          empInd = empResult.getString("employee_ind");
        }
        _log.debug("Employee Ind=" + empInd);
        pstmt.setString(15, empInd); 
      }
      //**********************************
       //execute the prepared statement
       result = pstmt.executeUpdate();
       // Audit events MAN and OPE are recorded only after the commit, with the creating user given
       // as both detail and actor.
       if (result > 0) {
         conn.commit();
         _audit.track(alert.getAlertId(), "MAN", alert.getCreateUser(), alert.getCreateUser());
         _audit.trackByPid(alert.getAlertId(),"OPE",alert.getCreateUser(), alert.getCreateUser());
       } else {
         conn.rollback();
       }
     }
     catch(SQLException se)
     {
       try
       {
         conn.rollback();
       }
       catch(SQLException ignore)
       {
       }
       throw new ServiceException("Cannot save manual alert.", se);
     }
     finally
     {
       returnStatement(pstmt);
       returnResultSet(r2);
       returnStatement(pstmt2);
       returnResultSet(empResult);
       returnStatement(empPstmt);
       returnConnection(conn);
       
     }
     
     // The opening comment is saved only after a successful insert and only when non-empty;
     // saveComment runs on its own connection and transaction.
     if (result > 0 &&!alert.getComment().equals(""))
     {
       AlertCommentContent content = new AlertCommentContent();
       content.setAlertId(alert.getAlertId());
       content.setText(alert.getComment().trim());
       content.setUserID(alert.getCreateUser());
       saveComment(content);
     }

     return result;
   }

  /**
   * This method will get a user's user number from their login name
   * @param login_name login name
   */
  private int getUserNumber(String login_name) throws ServiceException
  {
    // Returns the first column of the first matching row, or -1 when the login name matches
    // nothing.
    int userNumber = -1;

    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.find.user.id.number.by.username.sql"));

    try
    {
      pstmt.setString(1, login_name);
      ResultSet result = pstmt.executeQuery();
      if(result.next())
      {
        userNumber = result.getInt(1);
      }
      result.close();
    }
    catch(SQLException sqle)
    {
      throw new ServiceException("Error while attempting to find user information.", sqle);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return userNumber;
  }

  /**
   * This method will get a group number from a login name
   * @param login_name login name
   */
  private int getGroupNumber(String login_name) throws ServiceException
  {
    // Same pattern as getUserNumber against the group query: -1 means no row was found.
    int group_number = -1;

    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.find.group.id.number.by.username.sql"));

    try
    {
      pstmt.setString(1, login_name);
      ResultSet result = pstmt.executeQuery();
      if(result.next())
      {
        group_number = result.getInt(1);
      }
      result.close();
    }
    catch(SQLException sqle)
    {
      throw new ServiceException("Error while attempting to find group information.", sqle);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return group_number;

  }

  /**
   * This will get the Account key for a given account number
   * 
   */
  private boolean getAccountInfo(String entityNumber, ManualAlertContent alert)throws ServiceException
  {
    // Looks up an account by number on the COR connection; on a match it stores the key and
    // trimmed name on the alert and returns true, otherwise it leaves the alert unchanged and
    // returns false.
    long entityKey = 0;
    boolean valid = false;

    Connection conn = null;
    String accountName = null;
    String sql = null;
    
    conn = getConnection("COR");
    sql = getSQLProperty("sasaml.find.act.key.sql", "COR");
    PreparedStatement pstmt = prepareStatement(conn, sql, "COR");
    
    try
    {
      // The entity number passes through assureQuotesDoubled before binding.
      pstmt.setString(1, assureQuotesDoubled(entityNumber, pstmt));
      ResultSet result = pstmt.executeQuery();
      // Only the first row is used; column 1 is the key and column 2 the display name.
      if(result.next())
      {
        entityKey = result.getLong(1);
        accountName = trim(result.getString(2));
        alert.setEntityKey(entityKey);
        alert.setEntityName(accountName);
        valid = true;
      }
      result.close();
    }
    catch(SQLException sqle)
    {
      throw new ServiceException("Error while attempting to locate account key", sqle);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return valid;
  }

  /**
   * This will get the Customer key for a given customer number
   *
   */
  private boolean getPartyInfo(String entityNumber, ManualAlertContent alert)throws ServiceException
  {
    // Party counterpart of getAccountInfo, using sasaml.find.cus.key.sql and the same key and name
    // columns.
    long entityKey = 0;
    boolean valid = false;

    Connection conn = null;
    String customerName = null;
    String sql = null;
    
    conn = getConnection("COR");
    sql = getSQLProperty("sasaml.find.cus.key.sql", "COR");
    PreparedStatement pstmt = prepareStatement(conn, sql, "COR");
    
    try
    {
      pstmt.setString(1, assureQuotesDoubled(entityNumber, pstmt));
      ResultSet result = pstmt.executeQuery();
      if(result.next())
      {
        entityKey = result.getLong(1);
        customerName = trim(result.getString(2));
        alert.setEntityKey(entityKey);
        alert.setEntityName(customerName);
        valid = true;
      }
      result.close();
    }
    catch(SQLException sqle)
    {
      throw new ServiceException("Error while attempting to locate customer key", sqle);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return valid;
  }

  /**
   * This will get the Household key for a given household number
   *
   */
  private boolean getHouseholdInfo(String entityNumber, ManualAlertContent alert)throws ServiceException
  {
    // Household counterpart of getAccountInfo, using sasaml.find.hou.key.sql.
    long entityKey = 0;
    boolean valid = false;

    Connection conn = null;
    String householdName = null;
    String sql = null;
    
    conn = getConnection("COR");
    sql = getSQLProperty("sasaml.find.hou.key.sql", "COR");
    PreparedStatement pstmt = prepareStatement(conn, sql, "COR");
    
    try
    {
      pstmt.setString(1, assureQuotesDoubled(entityNumber, pstmt));
      ResultSet result = pstmt.executeQuery();
      if(result.next())
      {
        entityKey = result.getLong(1);
        householdName = trim(result.getString(2));
        alert.setEntityKey(entityKey);
        alert.setEntityName(householdName);
        valid = true;
      }
      result.close();
    }
    catch(SQLException sqle)
    {
      throw new ServiceException("Error while attempting to locate household key", sqle);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return valid;
  }

  /**
   * This will get the Transaction key for a given transaction number
   *
   */
  private boolean getTransactionInfo(String entityNumber, ManualAlertContent alert)throws ServiceException
  {
    // Transaction counterpart of getAccountInfo; the second column becomes the alert's entity
    // name.
    long entityKey = 0;
    boolean valid = false;

    Connection conn = null;
    String transactionName = null;
    String sql = null;
    
    conn = getConnection("COR");
    sql = getSQLProperty("sasaml.find.tr.key.sql", "COR");
    PreparedStatement pstmt = prepareStatement(conn, sql, "COR");
    
    try
    {
      pstmt.setString(1, assureQuotesDoubled(entityNumber, pstmt));
      ResultSet result = pstmt.executeQuery();
      if(result.next())
      {
        entityKey = result.getLong(1);
        transactionName = trim(result.getString(2));
        alert.setEntityKey(entityKey);
        alert.setEntityName(transactionName);
        valid = true;
      }
      result.close();
    }
    catch(SQLException sqle)
    {
      throw new ServiceException("Error while attempting to locate transaction key", sqle);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }
    return valid;
  }

  /**
   * Save a comment to the database
   * @param content AlertCommentContent
   */
  public void saveComment(AlertCommentContent content) throws ServiceException
  {
    // Inserts a comment with no ownership check, used by saveNewAlert; the unique id becomes both
    // the comment key and the CMT audit detail.
    long uniqueId = getUniqueID();

    Connection conn = null;
    PreparedStatement pstmt = null;

    boolean contMainTranx = true;

    try
    {
      // Save the row to the database
      conn = getConnection();

      String sql = getSQLProperty("sasaml.savecomment.sql");
      pstmt = prepareStatement(conn, sql);
      pstmt.setLong(1, Long.parseLong(content.getAlertId()));
      pstmt.setString(2, content.getUserID());
      pstmt.setString(3, content.getText());
      pstmt.setLong(4, uniqueId);
      pstmt.executeUpdate();

      // The audit call takes no connection and runs before the commit; if it throws, finally rolls
      // back the comment insert.
      _audit.track(content.getAlertId(), "CMT", String.valueOf(uniqueId), content.getUserID());
      conn.commit();
      contMainTranx = false;
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error saving comment", se);
    }
    finally
    {
      if(contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }
  }

  /**
   * Save a comment to the database
   * @param content AlertCommentContent
   */
  public boolean saveCommentIfOwner(AlertCommentContent content, UserContent loggedInUser) throws ServiceException
  {
    // Same insert as saveComment but guarded by isMyAlertValid; returns false without writing when
    // the user no longer holds the alert's current version.
    long uniqueId = getUniqueID();

    Connection conn = null;
    PreparedStatement pstmt = null;

    boolean contMainTranx = true;
    boolean addSuccess = true;

    try
    {
      conn = getConnection();

      // Check if the logged in user is a valid user of the alert.
      // If valid, save comment to the database
      if (isMyAlertValid(conn, content.getAlertId(), loggedInUser))
      {
        String sql = getSQLProperty("sasaml.savecomment.sql");
        pstmt = prepareStatement(conn, sql);
        pstmt.setLong(1, Long.parseLong(content.getAlertId()));
        pstmt.setString(2, content.getUserID());
        pstmt.setString(3, content.getText());
        pstmt.setLong(4, uniqueId);
        pstmt.executeUpdate();

        _audit.track(content.getAlertId(), "CMT", String.valueOf(uniqueId), content.getUserID());
        conn.commit();
        contMainTranx = false;
      }
      else
      {
        _log.error("Alert ownership error. The alert is modified by another user. User Id: " + loggedInUser.getUserId() + ". AlertID: " + content.getAlertId());
        addSuccess = false;
      }
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error saving comment", se);
    }
    finally
    {
      if(contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }
    return addSuccess;
  }


  /**
   * Checks if the alert is owned by the currently logged in user.
   * The combination of userID and alertVersion will prevent two users from accessing the same
   * alert in the same version causing inconsistent results.
   */
  private boolean isMyAlertValid(Connection conn, String alertID, UserContent loggedInUser) throws ServiceException
  {
    // Borrows the caller's connection and does not return it; only the statement and result set
    // are released here.
    PreparedStatement stmt = null;
    ResultSet result = null;
    boolean isMyAlert = false;

    try
    {
      // The version comes from the user's in-memory map, keyed by the alert id as a string.
      String alertVersion = (String)loggedInUser.getMyAlertsVersion().get(alertID+"");
      // No recorded version means the user never opened this alert, so the method returns false
      // without querying.
      if(alertVersion != null)
      {
        // A non-numeric version throws NumberFormatException, and zero or negative raises
        // ServiceException instead of returning false.
        if (Integer.parseInt(alertVersion) > 0)
        {

          //Check if the user is the alert owner and the alert version is recent
          stmt = prepareStatement(conn, getSQLProperty("sasaml.isMyAlertValid.sql"));
          stmt.setLong(1, Long.parseLong(alertID));
          stmt.setLong(2,loggedInUser.getUserId());
          stmt.setInt(3, Integer.parseInt(alertVersion));

          result = stmt.executeQuery();
          if (result.next())
          {
            // The query is expected to return 1 when the alert id, user id and version still
            // match; any other value or no row yields false.
            if (result.getInt(1) == 1)
            {
              isMyAlert = true;
            }
          }
        } // If
        else
        {
          throw new ServiceException("Alert ownership error. Invalid AlertID/Alert Version. AlertID: " + alertID);
        }
      }
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error verifying the alert ownership. Alert ID: " + alertID, se);
    }
    finally
    {
      // Released before the statement; the connection stays open for the caller's later updates in
      // the same transaction.
      returnResultSet(result);
      result = null;

      returnStatement(stmt);
      stmt = null;
    }

    return isMyAlert;
  }

  /**
   * Update the alert record to indicate the alert file has been opened.
   * @param alertId
   */
  public void setAlertOpened(String alertId) throws ServiceException
  {
    // Marks the alert as opened in one committed update; any failure rolls back and raises
    // ServiceException.
    Connection conn = null;
    PreparedStatement pstmt = null;
    boolean contMainTranx = true;
    try
    {
      conn = getConnection();
      pstmt = prepareStatement(conn, getSQLProperty("sasaml.alertOpened.sql"));
      pstmt.setLong(1,Long.parseLong(alertId));
      pstmt.executeUpdate();
      conn.commit();
      contMainTranx = false;
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error setting alert opened indicator", se);
    }
    finally
    {
      if(contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }
  }

  /**
   * Indicates if the alert file has been opened.
   * @param alertId
   */
  public boolean getAlertOpened(String alertId) throws ServiceException
  {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String alertOpen;
    // Stays false when no row is found or the indicator is anything other than Y in any letter
    // case.
    boolean ind = false;
    try
    {
      conn = getConnection();
      pstmt = prepareStatement(conn, getSQLProperty("sasaml.getAlertOpened.sql"));
      pstmt.setLong(1,Long.parseLong(alertId));
      rs = pstmt.executeQuery();
      if (rs.next()) {
        alertOpen = rs.getString(1);
        // The indicator column is expected to be non-null whenever a row exists.
        if (alertOpen.equalsIgnoreCase("Y")) {
          ind = true;
        }
      }
      rs.close();
    }
    catch (SQLException se)
    {
      throw new ServiceException("Error getting alert opened indicator", se);
    }
    finally
    {
      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }

    return ind;
  }

  /**
   * Set the reminder email indicator for the alert.
   * @param alertId
   */
  public boolean setEmailReminder(String alertId, long loggedInUserId, Date remindDate) throws ServiceException 
  {
    // Records a reminder for the user and date; unlike the other writers, database errors are
    // logged and reported as false rather than thrown.
    Connection conn = null;
    PreparedStatement pstmt = null;
    boolean contMainTranx = true;
    try
    {
      conn = getConnection();
      pstmt = prepareStatement(conn, getSQLProperty("sasaml.setEmailReminder.sql"));
      pstmt.setLong(1,Long.parseLong(alertId));
      pstmt.setLong(2,loggedInUserId);
      pstmt.setString(3, DateUtil.convertToSQLTimeStamp(new java.sql.Date(remindDate.getTime())));
      pstmt.executeUpdate();
      conn.commit();
      contMainTranx = false;
    }
    catch (SQLException se)
    {
      // The flag is set true again so finally rolls back and the method returns false.
      _log.error("Error setting email reminder-"+se.getMessage());
      contMainTranx = true;
    }
    finally
    {
      if(contMainTranx && conn != null) {
        try { conn.rollback(); } catch (SQLException ignore) {}
      }

      returnStatement(pstmt);
      pstmt = null;

      returnConnection(conn);
      conn = null;
    }
    // True exactly when the commit completed.
    return !contMainTranx;
  }

	/**
	 * 
	 * AlertContent is the main object that represents an alert for Sar History.  Retrieves alert content.
	 * @param alertId String
	 * @return AlertContent
	 * @throws ServiceException
	 */
  public AlertContent getSarAlertContent(String alertId) throws ServiceException 
  {
    // Variant of getAlertContent for the SAR history query, which binds the alert id twice, reads
    // a shorter column layout and loads neither transactions nor entity data for HHD or TRN
    // levels.
    if (alertId == null || alertId.length() == 0)
    {
      throw new ServiceException("Error getting alert details for SAR/STR.  Alert ID provided is null");
    }

    AlertContent alertContent = new AlertContent();
    String sqlAlertDetails = getSQLProperty("sasaml.sar.alertcontent.sql");

    // Alert details
    Connection conn = getConnection();
    PreparedStatement pstmt = prepareStatement(conn, sqlAlertDetails);
    ResultSet rs = null;
    
    try
    {
      // sasaml.sar.alertcontent.sql has two placeholders, both filled with the same numeric id.
      pstmt.setLong(1, Long.parseLong(alertId));
      pstmt.setLong(2, Long.parseLong(alertId));
      rs = pstmt.executeQuery();

      if (rs.next()) // primary key guarantees only one row - could put error checking here
      {
        alertContent.setAlertId(rs.getString(1));
        alertContent.setDescription(trim(rs.getString(2)));
        alertContent.setUserId(rs.getString(3));

        String level = rs.getString(4); // will be in database as TRN PTY HHD or ACC - trimming done below
        long entityKey = rs.getLong(5);
        // Derived from the numeric key instead of reading column 5 as text.
        String entityKeyString = String.valueOf(entityKey);
        int scenarioId = rs.getInt(6);         

        // Get scenario details
        ScenarioService scenarioService = (ScenarioService) getApplicationServices().get("ScenarioService");
        alertContent.setScenario(scenarioService.getScenarioContent(String.valueOf(scenarioId)));

        alertContent.setMoneyLaunderingRisk(rs.getString(7).trim());
        alertContent.setTerrorFinancingRisk(trim(rs.getString(8)));
        
        String dateValue=null;
        if(isSAS){
        		DateFormat  df = new SimpleDateFormat("ddMMMyyyy");
                dateValue=new StringBuffer().append(df.format(rs.getDate(9))).append(":").append
                (new SimpleDateFormat("HH:mm:ss").format(rs.getTime(9))).toString();
        }else{
        	 	 dateValue=new StringBuffer().append(new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate(9))).append(" ").append(new SimpleDateFormat("HH:mm:ss").format(rs.getTime(9))).toString();
        }
        alertContent.setAlertDateTime(dateValue);

        // Get entity information
        if (level != null)
        {
          level = level.trim();
          alertContent.setAlertLevel(level);
          // Only account and party entities are attached; household and transaction alerts get
          // their level set with no entity.
          if (level.equals("ACC"))
          {
            AccountService accountService = (AccountService) getApplicationServices().get("AccountService");
            alertContent.setAccount(accountService.getAccountContentForAlert(entityKey, alertId, dateValue));
          }
          else if (level.equals("PTY"))
          {
            CustomerService customerService = (CustomerService) getApplicationServices().get("CustomerService");
            alertContent.setCustomer(customerService.getCustomerContentForAlert(entityKey, alertId, dateValue));
          }
        }

        alertContent.setRunDate(rs.getDate(9));
        alertContent.setAlertDate(rs.getDate(10));
        alertContent.setStatus(rs.getString(11).trim());
        // Columns 12 to 16 here hold what columns 14, 15, 16, 18 and 19 hold in sasaml.alert.sql;
        // comment, document and SAR counts are not read.
        alertContent.setAlertName(rs.getString(12));
        alertContent.setAlertThreshold(rs.getString(13));
        alertContent.setType(rs.getString(14));
        alertContent.setScenarioName(rs.getString(15));
        
        String closeReason=trim(rs.getString(16));
        
        alertContent.setCloseReason(closeReason);
      }

      rs.close();
    }
    catch (SQLException sqlEx)
    {
      throw new ServiceException("Error getting SAR/STR Alert Details", sqlEx);
    }
    finally
    {
      returnStatement(pstmt);
      returnConnection(conn);
    }    
    return alertContent;
  }


	/*
	* Graph Related Methods
	* For AlertView Follows
	*/

  public LineChart buildSmallGraph
  (
    AlertGraphContent[] values,
    int brokenBinaryNum,
    boolean count,
    HttpServletResponse res,
    HttpServletRequest req,
    AdvancedTransactionGraphService ATS,
    Properties props
  )
  {
    // Month labels, axis titles and the chart locale all follow the request locale.
    ResourceBundle res_bundle = ResourceBundle.getBundle("ApplicationResources", req.getLocale());

    LineChart smallGraph = new LineChart();
    SimpleTable data = new SimpleTable();
    // All series are disabled first so only those switched on by the digit flags below are
    // plotted.
    for (int i = 0; i < values.length; i ++)
    {
      values[i].setEnabled(false);
    }
    // The category months come from values[0], which getLinePlotDataPoints fills for both entity
    // types.
    ATS.graphMonths(data, values[0], res_bundle.getString("alertDetails.graph.month.txt"), true);

    // The number is treated as decimal digits, so 1010 becomes the characters 1, 0, 1, 0.
    char[] brokenBinary = new StringBuffer().append("").append(brokenBinaryNum).toString().toCharArray();
    int cnt = 0;

    // Digits are read from the right, so for 1010 the loop visits 0, 1, 0, 1 and values[1] and
    // values[3] are enabled when ATS.isTrue accepts the digit 1.
    for (int i = brokenBinary.length - 1; i > -1; i --)
    {
      if (ATS.isTrue(brokenBinary[i]))
      {
        values[cnt].setEnabled(true);
        ATS.graphValues(data, values[cnt], count);
      }
      cnt ++;
    }

    // qs, lineStyles and markerStyles are sized by this count and filled one slot per enabled
    // series, so countGraphs must give the same number as the series enabled above.
    int numTrue = ATS.countGraphs(brokenBinaryNum);
    TableModelAdapter model = new TableModelAdapter(data);
    model.setFormattedDataUsed(false);
    LineChartTableDataModel model2 = new LineChartTableDataModel(model);
    model2.setCategoryVariable(new ClassificationVariable(res_bundle.getString("alertDetails.graph.month.txt")));

    // Response variables are named after the enabled series, in array order, to match the columns
    // graphValues added.
    AnalysisVariable[] qs = new AnalysisVariable[numTrue];

    int curr = 0;
    for (int i = 0; i < values.length; i ++)
    {
      if (values[i].isEnabled())
      {
        qs[curr] = new AnalysisVariable(values[i].getName());
        curr ++;
      }
    }

    model2.setResponseVariable(new AnalysisVariableList(qs));
    smallGraph.setDataModel(model2);
    smallGraph.getTitle1().setText("");
    smallGraph.setResponse(res);
    smallGraph.setRequest(req);

  

    // Create the style array and insert all of the line styles
    StrokeLineStyle[] lineStyles = new StrokeLineStyle[numTrue];

    // Line styles are collected in the same enabled order as qs, so each series keeps its colour
    // from LINE_STYLES.
    curr = 0;
    for (int i = 0; i < values.length; i ++)
    {
      if (values[i].isEnabled())
      {
        lineStyles[curr] = values[i].getLineStyle();
        curr ++;
      }
    }


    // Create the data element styles and set the line styles
    smallGraph.getGraphModel().getDataElementStyles().setLineStyles(lineStyles);

    // MARKER STYLES  to show the markers or to show the line
    MarkerStyle[] markerStyles = new MarkerStyle[numTrue];
    // The sasaml.smallGraph.markers property must be present; enable uses each series' own marker,
    // anything else uses MarkerStyle(-1, ...) in the series colour.
    if(props.getProperty("sasaml.smallGraph.markers").equalsIgnoreCase("enable"))
    {
    	curr = 0;
	    for (int i = 0; i < values.length; i ++)
	    {
	      if (values[i].isEnabled())
	      {
	        markerStyles[curr] = values[i].getMarker();
	        curr ++;
	      }
	    }
    }else
    {
    	curr = 0;
	    for (int i = 0; i < values.length; i ++)
	    {
	      if (values[i].isEnabled())
	      {
	        markerStyles[curr] = new MarkerStyle(-1,values[i].getLine());
	        curr ++;
	      }
	    }
    }

    smallGraph.getGraphModel().getDataElementStyles().setMarkerStyles(markerStyles);
    // Marker drawing is switched on in both cases; the property only chooses which marker styles
    // are used.
    smallGraph.getGraphModel().setMarkerEnabled(true);
    smallGraph.setLocale(req.getLocale());
    // The legend and vertical axis label are each toggled by their own required property.
    if(props.getProperty("sasaml.smallGraph.legend").equalsIgnoreCase("enable"))
    {
    	smallGraph.getGraphModel().getLegendModel().setVisible(true);
    }else{
    	smallGraph.getGraphModel().getLegendModel().setVisible(false);
    }
    // The same size is used as both maximum and minimum, fixing the chart at 299 by 225.
    Dimension d = new Dimension(299, 225);
    smallGraph.setMaximumSize(d);
    smallGraph.setMinimumSize(d);
    // Months whose value was pushed as null are skipped rather than drawn as zero.
    smallGraph.getGraphModel().setMissingResponseEnabled(true);
    smallGraph.getGraphModel().setSkipMissing(true);
    smallGraph.getGraphModel().getResponseAxisModel().setStartOffset(new BaseLength(1, "px"));
    smallGraph.getGraphModel().getResponseAxisModel().setEndOffset(new BaseLength(4, "px"));
    
    // The label depends on count: the count title when plotting counts, the amount title
    // otherwise.
    if(props.getProperty("sasaml.smallGraph.verticalAxisLabel").equalsIgnoreCase("enable"))
    {
    	if (count) {
    		smallGraph.getGraphModel()
    		.getResponseAxisModel()
    		.
    		setLabel(res_bundle.getString("alertDetails.graph.count.xAxisTitle.txt"));
    	} else {
    		smallGraph.getGraphModel()
    		.getResponseAxisModel()
    		.
    		setLabel(res_bundle.getString("alertDetails.graph.amt.xAxisTitle.txt"));
    	}
    }    
    return smallGraph;
  }


	/**
	 * 
	 * This method gets all the data points that will be used in the
	 * line plot graph of a particular customer or account.  The alert 
	 * number is needed to make sure only data for that particular alert 
	 * is retrieved.  The entity type is obtained from a user profile
	 * condition that is sent to the method to route the request
	 * for a particular kind of entity.
	 * This will call partyGraphStats and accountGraphStats since 
	 * there are only 2 possible values for entity type.
	 * 
	 * @param alertNumber 
	 * @param entityType
	 * @return the data points, or null when the alert has no data
	 * @throws ServiceException
	 * @throws SQLException
	 */
	public AlertGraphContent[] getLinePlotDataPoints(String[] displayNames, String entityType, String alertNumber, int startMonth, int endMonth) throws ServiceException, SQLException
	{
		// retAGC is never assigned, so the early return yields null when the count query finds no
		// data.
		AlertGraphContent[] contents = null;
		AlertGraphContent[] retAGC = null;
		
		//makes sure that the string passed in is valid
		checkProfileStringValidity(entityType);
			// Seven series are built up front so every index from 0 to 6 exists whatever the
			// entity type.
			contents = new AlertGraphContent[7];
			for (int i = 0; i < contents.length; i ++)
			{
				contents[i] = new AlertGraphContent();
			}
			
			Connection conn = getConnection();
			// The entity type forms part of the property keys, so Party reads
			// sasaml.getPartyGraphStats and sasaml.getPartyGraphStatsCount.
			PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.get" + entityType + "GraphStats"));
			PreparedStatement pstmt2 = prepareStatement(conn, getSQLProperty("sasaml.get" + entityType + "GraphStatsCount"));
			String pcount = null;
			try {
				// The count query is read first; its next() result is not checked, so an empty
				// result set leads to an SQLException from getString.
				pstmt2.setString(1, alertNumber);
				pstmt2.setInt(2, startMonth);
				pstmt2.setInt(3, endMonth);
				ResultSet set = pstmt2.executeQuery();
				set.next();
				pcount = set.getString("pcount");
				// A null, empty or non-positive pcount stops before the main query; the finally
				// block still returns both statements and the connection.
				if ((pcount == null) || (pcount.equals(""))
						|| (Integer.parseInt(pcount) <= 0)) {
					return retAGC;
				} else {
		
					pstmt.setString(1, alertNumber);
					pstmt.setInt(2, startMonth);
					pstmt.setInt(3, endMonth);					
					ResultSet rset = pstmt.executeQuery();
					while (rset.next())
					{	
							// Every row adds a month and a value to series 0 to 3, so their
							// vectors grow in step with the rows.
							setValues(rset, contents, 0, "cash_transactions_count", "total_cash_amount", displayNames);
							setValues(rset, contents, 1, "wires_count", "total_wire_amount", displayNames);
							setValues(rset, contents, 2, "withdrawals_count", "total_debits_amount", displayNames);
							setValues(rset, contents, 3, "deposits_count", "total_credits_amount", displayNames);						
						// Party rows add counts only to series 4 and 5; Account rows add only an
						// amount to series 6. The other positions receive no months or values.
						if (entityType.equals(PARTY))
						{
							setValues(rset, contents, 4, "funds_transfer_count", null, displayNames);
							setValues(rset, contents, 5, "monetary_instrument_count", null, displayNames);
						}
						else if (entityType.equals(ACCOUNT))
						{
							setValues(rset, contents, 6, null, "average_daily_balance_amount", displayNames);
						}				
					}
					rset.close();
			}
		} catch (SQLException se) {
			se.printStackTrace();
			throw se;
		} finally {
			returnStatement(pstmt2);
			returnStatement(pstmt);
			returnConnection(conn);
		}
		// Statistics run on all seven series; an unfilled series has empty vectors, so its min,
		// max and average come out as -1 and its deviations are not set.
		for (int i = 0; i < contents.length; i ++)
		{
			//calculate all the statistical fields for all of the data points
			contents[i].setCountMin(getMinValue(contents[i].getValues()));
			contents[i].setCountMax(getMaxValue(contents[i].getValues()));
			contents[i].setCountAvg(getAverage(contents[i].getValues()));
			// Standard deviation is skipped for empty vectors but still runs when every entry is
			// null.
			if (contents[i].getValues().size() > 0)
			{
				contents[i].setCountStandardDeviation(findStandardDeviation
				(contents[i].getValues())); 
			}
			
			contents[i].setAmtMin(getMinValue(contents[i].getAmounts()));
			contents[i].setAmtMax(getMaxValue(contents[i].getAmounts()));
			contents[i].setAmtAvg(getAverage(contents[i].getAmounts()));
			if (contents[i].getAmounts().size() > 0)
			{
				contents[i].setAmtStandardDeviation(findStandardDeviation
				(contents[i].getAmounts()));
			}
		}
		return contents;
	}



	/**
	 * Used for single graphs to push an Array into the
	 * data point Vector
	 * 
	 * @param rs
	 * @param contents
	 * @param arrayPosition - which array to push the
	 * 	data into
	 * @param countField - name of the SQL column that
	 * 	holds the count field.
	 * @param amountField - name of the SQL column that
	 * 	holds the amount field.
	 * @param displayNames - array of the display names used
	 *  for retrieving the user's preferences
	 * @throws SQLException
	 */
	public void setValues(ResultSet rs, AlertGraphContent[] contents,
	int arrayPosition, String countField, String amountField, String[] displayNames) throws SQLException {
		// Every call appends one month entry and reapplies the fixed styles and name for this
		// position, so repeated calls per row keep months in step with values.
		getDate(contents[arrayPosition], rs);        			
		getMiscSettings(contents[arrayPosition], displayNames, arrayPosition);		
		// A null or empty field name skips that vector, which is how series 4 and 5 get counts
		// only and series 6 an amount only.
		if ((countField != null) && (!countField.equals("")))
		{
			pushDouble(contents[arrayPosition].getValues(), rs.getString(countField));
		}
		if ((amountField != null) && (!amountField.equals("")))
		{
			pushDouble(contents[arrayPosition].getAmounts(), rs.getString(amountField));
		}
	}

	/**
	 * This method pushes a string into a Vector as a double.
	 * This method exists to prevent parsing Strings to Doubles
	 * when not needed.
	 * 
	 * @param arrayToFill
	 * @param value
	 */
	public void pushDouble(Vector arrayToFill, String value) {
		// Null or empty column values become null placeholders so months and values stay aligned;
		// non-numeric text throws NumberFormatException from new Double.
		if (value == null || value.equals(""))
			arrayToFill.add(null);
		else			
			arrayToFill.add(new Double(value));		
	}

	/**
	 * This method gets the month, year, and displays the year
	 * per each month for a particular month.
	 *  
	 * @param alert
	 * @param rs
	 * @throws SQLException
	 */
	public void getDate(AlertGraphContent alert, ResultSet rs) throws SQLException {
		// The three vectors get one entry per call, holding the full month name, its three-letter
		// form and the four-digit year.
		alert.getMonths().add(rs.getString("month_name"));       	
		alert.getMonths_3c().add(rs.getString("month_name_3c"));
		alert.getYears().add(rs.getString("year_4c"));       	
	}
	
	/**
	 * This is one of the misc methods to clear out the method.
	 * This method sets a defined set of things for a particular
	 * object.
	 * 
	 * @param alert
	 * @param displayNames
	 * @param number
	 */
	public void getMiscSettings(AlertGraphContent alert, 
		String[] displayNames, int number) {
		// displayNames must have an entry at this index; styles and colour come from the shared
		// tables by the same position.
		alert.setLineStyle(LINE_STYLES[number]);
		alert.setMarker(MARKER_STYLES[number]);
		alert.setName(displayNames[number]);
		alert.setLine(COLORS[number]);
	}

	/**
	 * This method finds the standard deviation of the
	 * data points so that graph can show deviations if
	 * needed.
	 * This method is for single graphs.
	 * 
	 * Formula for the standard deviation is:
	 * 	If original array is X_1...X_n and if average(X_i)
	 * 		is represented by x_hat_bar, the formula is
	 *  (X_1 - x_hat_bar)^2 + ...+ (X_n - x_hat_bar)^2
	 *  ---------------------------------------------
	 *                       n
	 *  which is the average of the squared differences of 
	 *  the original array taken by its mean which is
	 *  X_hat_bar on the diagram.
	 *                   
	 * @param dataPoints
	 */
	public double findStandardDeviation(Vector dataPoints) {		
		// Population standard deviation ignoring nulls: for 2, 4, 4, 4, 5, 5, 7, 9 the mean is 5,
		// the squared deviations sum to 32, 32 / 8 is 4 and the result is 2.
		double avg = getAverage(dataPoints);
		Vector origDev = findDeviations(dataPoints, avg);
		Vector squareDeviations = squareDeviations(origDev);
		avg = getAverage(squareDeviations);
		// When every entry is null getAverage returns -1, which Math.abs turns into 1, so the
		// result in that case is 1.
		avg = Math.abs(avg);
		return Math.sqrt(avg);
	}

	/**
	 * This method squares each element of a Vector and
	 * returns the Vector.
	 * 
	 * @param dataPoints
	 */
	public Vector squareDeviations(Vector dataPoints) {
		// Nulls are carried through as nulls so positions still line up with the input.
		Vector retVector = new Vector();
		for (int i = 0; i < dataPoints.size(); i ++) {
			if (dataPoints.get(i) != null)
				retVector.add(new Double(Math.pow(((Double) dataPoints.get(i)).doubleValue(), 2)));
			else
				retVector.add(null);
		}
		return retVector;
	}

	/**
	 * This method finds the deviations of a data point
	 * set so that the squared deviations are taken of it
	 * 
	 * @param dataPoints
	 * @param avg
	 */
	public Vector findDeviations(Vector dataPoints, double avg) {
		// Subtracts the average from each non-null value and keeps nulls in place.
		Vector retVector = new Vector();
		for (int i = 0; i < dataPoints.size(); i ++) {
			if (dataPoints.get(i) != null)
				retVector.add(new Double(((Double) dataPoints.get(i)).doubleValue() - avg));
			else
				retVector.add(null);
		}
		return retVector;
	} 

	/**
	 * This method gets the average of a Vector.
	 * 
	 * @param arrayToAverage
	 * @return the average of the non-null values, or -1 if there are none
	 */
	public double getAverage(Vector arrayToAverage) {
		// Nulls are left out of both the sum and the divisor: for 3.0, null, 5.0 the result is 8 /
		// 2 = 4.
		double retAvg = 0.0f;
		double numDataPoints = arrayToAverage.size();
		for (int i=0; i < arrayToAverage.size(); i++) {
			if (arrayToAverage.get(i) != null)
				retAvg += ((Double) arrayToAverage.get(i)).doubleValue();
			else
				numDataPoints --;
		}
		// With no non-null entries, including an empty vector, -1 is returned instead of dividing
		// by zero.
		if (numDataPoints > 0) 
    retAvg = retAvg / numDataPoints;
		else
			retAvg = -1.0;
		return retAvg;
	}

	/**
	 * This method gets the minimum value of a Vector.
	 * It is needed for the review counts and amounts.
	 * 
	 * @param arrayToEvaluate
	 * @return the minimum non-null value, or -1 if there is none
	 */
	public double getMinValue(Vector arrayToEvaluate) {
		// An empty vector or one holding only nulls returns -1.
		if (arrayToEvaluate.size() == 0)
			return -1.0;
		double retValue = -1.0;
    int counter = 0;
    // Leading nulls are skipped so the first real value can seed the minimum.
    while ((counter < arrayToEvaluate.size()) && (arrayToEvaluate.get(counter) == null))
    {
      counter ++;
    }

    if (counter == arrayToEvaluate.size())
    {
      return -1.0;
    }
    
		// For null, 3.0, null, 1.5, 4.0 the seed is 3.0 and the result 1.5; later nulls are
		// skipped.
		retValue = ((Double) arrayToEvaluate.get(counter)).doubleValue(); 
    counter ++;
		for (int i=counter; i< arrayToEvaluate.size(); i++)
		{
			if (arrayToEvaluate.get(i) != null && ((Double) arrayToEvaluate.get(i)).doubleValue() < retValue) {
				retValue = ((Double) arrayToEvaluate.get(i)).doubleValue();
			}
		}

		return retValue;
	}

	/**
	 * This method finds the maximum value of the Vector.
	 * Is is needed for the max counts and amounts.
	 *  
	 * @param arrayToEvaluate
	 * @return the maximum non-null value, or -1 if there is none
	 */
	public double getMaxValue(Vector arrayToEvaluate)  {
		// Mirrors getMinValue: -1 for empty or all-null input, otherwise the largest non-null
		// value, such as 4.0 for null, 3.0, 1.5, 4.0.
		if (arrayToEvaluate.size() == 0)
			return -1.0;
		double retValue = -1.0;
    int counter = 0;
    while ((counter < arrayToEvaluate.size()) && arrayToEvaluate.get(counter) == null)
	{
      counter ++;
    }

    if (counter == arrayToEvaluate.size())
    {
      return -1.0;
    }
    
		retValue = ((Double) arrayToEvaluate.get(counter)).doubleValue(); 
    counter ++;
		for (int i=counter; i < arrayToEvaluate.size(); i++) 
		{
			if (arrayToEvaluate.get(i) != null && ((Double) arrayToEvaluate.get(i)).doubleValue() > retValue) 
			{
        retValue = ((Double) arrayToEvaluate.get(i)).doubleValue();
			}
		}      
		return retValue;
  }
    
    
    /**
     * Returns a six-month window of yyyyMM keys ending at the database's current month, as {start,
     * end}.
     */
    public int[] getMonthRange() throws ServiceException {
    	Connection conn = getConnection();
    	// Only the first row's month_key is read, and it must be six digits in yyyyMM form.
    	PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.getCurrentMonth"));
        Calendar stopDate = Calendar.getInstance();

        try {
	        ResultSet result = pstmt.executeQuery();
	        result.next();
	        // For month_key 202406 the calendar is set to June 2024, which Calendar stores as
	        // month index 5.
	        String monthKey=result.getString("month_key");
	    	stopDate.set(stopDate.YEAR, Integer.parseInt(monthKey.substring(0,4)));
	    	stopDate.set(stopDate.MONTH, Integer.parseInt(monthKey.substring(4,6))-1);
		// Going back five months gives January 2024, index 0, so the window spans six months
		// including the current one.
		stopDate.add(stopDate.MONTH, -5);
	    	String startYear = "" + stopDate.get(stopDate.YEAR);
	    	String startMonth = "" + stopDate.get(stopDate.MONTH);
	    	String startDay;
	    	// A single-digit month index gets a leading zero, so index 0 becomes 202400 and index
	    	// 9 becomes 202309.
	    	if (startMonth.length() != 2) {
	    		startDay = startYear + "0" + startMonth;
	    	} else {
	    		startDay = startYear + startMonth;
	    	}
	    	// the calendar month is zero-based, so add one for the month key
	    	int key1 = Integer.parseInt(startDay)+1;
	    	int key2 = Integer.parseInt(monthKey);
	    	return new int[] {key1, key2};
    	} catch (SQLException e) {
    		e.printStackTrace();
    		throw new ServiceException(e);
    	} finally {
    		returnStatement(pstmt);
    		returnConnection(conn);
    	}
    }

  /**
   * This method check the string passed in as 'checkMe' to be passed by the 
   * Process controller, to make sure the string passed matches one of the pre-determined
   * properties 'Account' or 'Party'
   * 
   * @param checkMe
   * @return validString boolean value
   * @throws InvalidParameterException
   */			
	public boolean checkProfileStringValidity(String checkMe) throws InvalidParameterException
	{
		// Accepts only the exact, case-sensitive strings Party and Account; anything else throws
		// InvalidParameterException, so a normal return is always true.
		boolean validString = false;
		if (checkMe.equals(PARTY))
			validString = true;
		else if (checkMe.equals(ACCOUNT))
			validString = true;
			
		if (validString == false)
			throw new InvalidParameterException();
		
		return validString;
	}
}
