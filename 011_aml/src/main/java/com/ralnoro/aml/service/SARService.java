/*
 * Reads and writes suspicious activity reports stored in several tables keyed by one numeric SAR
 * id. It also handles LSTR comment chunks, suspicious transactions and a full PSTR load, keyed by
 * alert or SAR id. Each public method borrows a pooled connection, prepares SQL looked up by
 * property key, and hands the statement and connection back in finally; writing methods commit on
 * success and roll back on SQLException. createSAR, saveSAR and linkSARs drive the private save
 * helpers on one shared connection, so a single commit or rollback covers all six table updates.
 * getSARTypes stores its option list in a field that getSavedOptions later returns.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.AlertContent;
import com.ralnoro.aml.content.CustomerContent;
import com.ralnoro.aml.content.PSTRContent;
import com.ralnoro.aml.content.PSTRContentDispositionInfo;
import com.ralnoro.aml.content.PSTRContentTransactionInfo;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.content.SARContent;
import com.ralnoro.aml.content.SARListingContent;
import com.ralnoro.aml.content.SARNameContent;
import com.ralnoro.aml.sar.GenericPdfSARForm;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * This service furnishes general capabilities for SAR processing within the SAS
 * AML application.
 *
 */
public class SARService extends BaseService {

	/**
	 * Formatting service fetched by name from the application services registry in init; it stays
	 * null until init has run.
	 */
	protected ApplicationFormattingService _formats;

	/**
	 * @see com.ralnoro.aml.service.BaseService#init(Properties)
	 */
	public void init(Properties theProps) throws ServiceException {
		// init has to run before any method that relies on _formats or isSAS, because both are
		// only assigned here.
		_formats = (ApplicationFormattingService) getApplicationServices().get("ApplicationFormattingService");
		// The property sasaml.database.core must be present: a missing key makes getProperty
		// return null, and equalsIgnoreCase on it throws NullPointerException. Any value other
		// than SAS, in any letter case, sets isSAS to false.
		if (theProps.getProperty("sasaml.database.core").equalsIgnoreCase("SAS"))
		  isSAS = true;
		else
		  isSAS = false;
	}




//---------------------- PRIVATE UTIL   -------------------------------------

   private boolean isSAS = false;
   /**
    * Holds the list most recently built by getSARTypes and starts empty. The service instance has
    * one such field, so each successful getSARTypes call replaces the list that every later
    * getSavedOptions caller sees.
    */
   ArrayList savedListOfOptions = new ArrayList();


  /**
   * Renders a SQL date as a two-digit month, two-digit day and four-digit year separated by
   * slashes. A null date yields the empty string, never null, which is why getSARContent can pass
   * the result on without a null check.
   */
  private String formatSQLDate(Date sqldate)
  {
    String shortDate = "";
    if (sqldate != null)
    {
      // A new SimpleDateFormat is built on each call because SimpleDateFormat keeps mutable
      // parsing state and is not thread-safe, while this service's methods may run concurrently.
      SimpleDateFormat simpledate = new SimpleDateFormat("MM/dd/yyyy");
      shortDate = simpledate.format(sqldate);
    }
    return shortDate;
  }
  /**
   * Normalises a column value for the form: null becomes a single space, and anything else is
   * trimmed, so "  ABC " gives "ABC". An empty or all-blank string trims to "" rather than a
   * space, so only a true null yields " ". The save helpers later treat " " and "" alike wherever
   * they test with trim.
   */
  private String nullToSpace(String value)
  {
      if (value == null)
          value = " ";
      else
          value = value.trim();

      return value;
  }

  /**
   * Looks up the alert linked to a SAR and returns null when no row matches. Both the numeric
   * parse and the query sit inside the try, so a non-numeric sarId and a SQL failure both surface
   * as ServiceException, and finally returns the statement and connection either way.
   */
  public String getAlertIdFromSARId(String sarId)
  throws ServiceException
  {
    Connection con = getConnection();
    String getSql = getSQLProperty("sasaml.sar.get.alertId");
    PreparedStatement ps = prepareStatement(con,getSql);
    String alertId = null;
    try
    {
      ps.setLong(1,Long.parseLong(sarId));
      ResultSet rs = ps.executeQuery();

      // Only the first row is read. If the query yields several alert rows for one SAR, the rest
      // are ignored.
      if (rs.next())
          alertId = rs.getString("ALERT_ID");

      rs.close();
    }
    catch (SQLException e)
    {
      throw new ServiceException("Error obtaining Alert ID from SAR ID",e);
    }
    catch (NumberFormatException nfe)
    {
      throw new ServiceException("Invalid SAR ID specified; Cannot retrieve Alert ID",nfe);
    }
    finally
    {
      returnStatement(ps);
      returnConnection(con);
    }
    return alertId;
  }

   /**
    * given an Alert Id; list the SARs
     * associated with that alert.
     *
     * @param alertId
     * @throws ServiceException
    */
   public ArrayList getSARsByAlert(String alertId)
   throws ServiceException
   {
       // Builds one SARListingContent per row of the SAR_ALERTS query, in the order the query
       // returns them. An alert with no SARs gives an empty list, never null. Only SQLException is
       // wrapped: a non-numeric alertId makes parseLong throw NumberFormatException straight to
       // the caller, although finally still returns the statement and connection.
       String sql;
       Connection conn = getConnection();
       ArrayList xReturns = new ArrayList();

           sql = getSQLProperty("sasaml.sar.get.SAR_ALERTS");
           PreparedStatement pstmt = prepareStatement(conn,sql);
           try
           {
             pstmt.setLong(1,Long.parseLong(alertId));

             ResultSet rs = pstmt.executeQuery();


                 while (rs.next())
                 {

                     SARListingContent sarc = new SARListingContent();

                     sarc.setSARID(rs.getString("SAR_ID"));
                     sarc.setOriginalSarId(rs.getString("ORIGINAL_SAR_ID"));
                     sarc.setSarStatus(rs.getString("SAR_STATUS"));
                     sarc.setSarStatusDscr(rs.getString("SAR_STATUS_DSCR"));
                     sarc.setSarType(rs.getString("SAR_TYPE"));
                     sarc.setSarTypeDscr(rs.getString("SAR_TYPE_SHORT_DSCR"));
                     // Only the status code is trimmed, so callers can compare it with short codes
                     // such as PF without trailing blanks. A null status is left null, and
                     // descriptions keep whatever spacing the query returned.
                     if (sarc.getSarStatus() != null)
                        sarc.setSarStatus(sarc.getSarStatus().trim());

                     sarc.setCreateUser(rs.getString("CREATE_USER"));
                     // Dates are kept as java.sql.Date objects here, unlike getSARContent, which
                     // turns them into MM/dd/yyyy text for the form.
                     sarc.setCreateDate(rs.getDate("CREATE_DATE"));
                     sarc.setUpdateId(rs.getString("UPDATE_ID"));
                     sarc.setUpdateDate(rs.getDate("UPDATE_DATE"));
                     sarc.setDateFiled(rs.getDate("DATE_FILED"));

                     xReturns.add(sarc);

                 } // end while (rs.next())

                 rs.close();


           } catch (SQLException sqe)
           {
               throw new ServiceException("Error getting SAR Information for alert",sqe);
           } finally
                 {
                       returnStatement(pstmt);
                       returnConnection(conn);
                 }

       return xReturns;
   }


   /**
    * given a SAR Id; load the SAR form
	 * content for that SAR Id.
	 *
	 * @param sarId
	 * @throws ServiceException
    */
   public SARContent getSARContent(String sarId) throws ServiceException
   {
			// Loads one SAR's complete form view from a single joined query. The returned
			// SARContent always carries the sarId; if no row matches, every other field keeps its
			// default. Text columns pass through nullToSpace and date columns through
			// formatSQLDate, so a missing text value reads as " " while a missing date reads as
			// "".
			SARContent sdf = new SARContent();

			String sql;
			Connection conn = getConnection();

			sql = getSQLProperty("sasaml.sar.search.sql");
			PreparedStatement pstmt = prepareStatement(conn,sql);
			sdf.setSarId(sarId);
			// The id is parsed before the try, so a non-numeric sarId throws NumberFormatException
			// straight to the caller, unwrapped. The statement and connection have already been
			// borrowed at that point.
			long sarId_l = Long.parseLong(sarId);
        	try
	        {
	           // The search query takes the SAR id at two markers, so the same value is bound to
	           // both; a changed query with a different number of markers needs these bindings
	           // changed too.
	           pstmt.setLong(1,sarId_l);
				pstmt.setLong(2,sarId_l);
			   ResultSet rs = pstmt.executeQuery();
			   // Only the first row is used. The F_-prefixed columns therefore describe a single
			   // suspect record, and its sequence is stored in nameSequence so that
			   // saveSAR_NAMESRecord later updates that same SAR_NAMES row.
			   if (rs.next())
			   {
				sdf.setSarType(nullToSpace(rs.getString("SAR_TYPE")));
				sdf.setSarStatus(nullToSpace(rs.getString("SAR_STATUS")));
                if (sdf.getSarStatus() != null)
	               sdf.setSarStatus(sdf.getSarStatus().trim());
				sdf.setCorrection(nullToSpace(rs.getString("CORRECTION")));
				sdf.setNumberOfSuspects(nullToSpace(rs.getString("NUMBER_SUSPECTS")));
				sdf.setOriginalSarId(nullToSpace(rs.getString("ORIGINAL_SAR_ID")));
				sdf.setInstitutionName(nullToSpace(rs.getString("NAME")));
				sdf.setInstitutionEin(nullToSpace(rs.getString("EIN")));
				sdf.setInstitutionAddress(nullToSpace(rs.getString("ADDRESS")));
				sdf.setInstitutionCity(nullToSpace(rs.getString("CITY")));
				sdf.setInstitutionState(nullToSpace(rs.getString("STATE")));
				sdf.setInstitutionZip(nullToSpace(rs.getString("ZIP")));
				sdf.setDateClosed(formatSQLDate(rs.getDate("DATE_CLOSED")));
				sdf.setPrimaryRegulator(nullToSpace(rs.getString("PRIMARY_REGULATOR")));
				sdf.setBranchAddress(nullToSpace(rs.getString("BRANCH_ADDRESS")));
				sdf.setBranchCity(nullToSpace(rs.getString("BRANCH_CITY")));
				sdf.setBranchState(nullToSpace(rs.getString("BRANCH_STATE")));
				sdf.setBranchZip(nullToSpace(rs.getString("BRANCH_ZIP")));
                sdf.setBranchCode(nullToSpace(rs.getString("BRANCH_CODE")));
				sdf.setMultipleBranch(nullToSpace(rs.getString("MULTIPLE_BRANCHES")));
				sdf.setRegistrationNumber(nullToSpace(rs.getString("CEN_REG_NBR")));
				sdf.setSecId(nullToSpace(rs.getString("SEC_ID")));
				sdf.setNfaId(nullToSpace(rs.getString("NFA_ID")));
				sdf.setReportCoordinated(nullToSpace(rs.getString("RPT_COORD")));
				sdf.setTypeInstitute(nullToSpace(rs.getString("TYPE_INST")));
				sdf.setAcctNumber1(nullToSpace(rs.getString("ACCT_NBR1")));
				sdf.setAcct1Active(nullToSpace(rs.getString("ACCT1_ACTIVE")));
				sdf.setAcctNumber2(nullToSpace(rs.getString("ACCT_NBR2")));
				sdf.setAcct2Active(nullToSpace(rs.getString("ACCT2_ACTIVE")));
				sdf.setAcctNumber3(nullToSpace(rs.getString("ACCT_NBR3")));
				sdf.setAcct3Active(nullToSpace(rs.getString("ACCT3_ACTIVE")));
				sdf.setAcctNumber4(nullToSpace(rs.getString("ACCT_NBR4")));
				sdf.setAcct4Active(nullToSpace(rs.getString("ACCT4_ACTIVE")));
				sdf.setFromDate(formatSQLDate(rs.getDate("FROM_DATE")));
				sdf.setToDate(formatSQLDate(rs.getDate("TO_DATE")));
				sdf.setAmount(nullToSpace(rs.getString("AMOUNT")));
				sdf.setAmountLoss(nullToSpace(rs.getString("AMT_LOSS")));
				sdf.setAmountRecovered(nullToSpace(rs.getString("AMT_RECOVERED")));
				sdf.setMaterialImpact(nullToSpace(rs.getString("MATERIAL_IMPACT")));
				sdf.setBondingNotify(nullToSpace(rs.getString("BONDING_NOTIFY")));
				sdf.setInstrumentType(nullToSpace(rs.getString("INST_TYPE")));
				sdf.setCusip1(nullToSpace(rs.getString("CUSIP_1")));
				sdf.setCusip2(nullToSpace(rs.getString("CUSIP_2")));
				sdf.setCusip3(nullToSpace(rs.getString("CUSIP_3")));
				sdf.setCusip4(nullToSpace(rs.getString("CUSIP_4")));
				sdf.setCusip5(nullToSpace(rs.getString("CUSIP_5")));
				sdf.setCusip6(nullToSpace(rs.getString("CUSIP_6")));
				sdf.setTypeQ(nullToSpace(rs.getString("COMMODITY_TYPE")));
				sdf.setTypeR(nullToSpace(rs.getString("INSTRUMENT_DESC")));
				sdf.setTypeS(nullToSpace(rs.getString("MARKET_TRADED")));
				sdf.setActivityType(nullToSpace(rs.getString("ACTIVITY_TYPE")));
				sdf.setActivityOther(nullToSpace(rs.getString("ACTIVITY_OTHER")));
				sdf.setEnforcement(nullToSpace(rs.getString("ENFORCEMENT")));
				sdf.setOtherEnforcement(nullToSpace(rs.getString("OTH_ENFORCEMENT")));
				sdf.setEnforcementContact1(nullToSpace(rs.getString("ENF_CONTACT1")));
				sdf.setEnforcementContact2(nullToSpace(rs.getString("ENF_CONTACT2")));
				sdf.setEnforcementPhone1(nullToSpace(rs.getString("ENF_PHONE1")));
				sdf.setEnforcementPhone2(nullToSpace(rs.getString("ENF_PHONE2")));
				sdf.setEnforcementDate(formatSQLDate(rs.getDate("ENF_DATE")));
				sdf.setContactLastName(nullToSpace(rs.getString("LNAME")));
				sdf.setContactFirstName(nullToSpace(rs.getString("FNAME")));
				sdf.setContactMiddleInitial(nullToSpace(rs.getString("MI")));
				sdf.setContactTitle(nullToSpace(rs.getString("TITLE")));
				sdf.setContactWorkPhone(nullToSpace(rs.getString("WORK_PHONE")));
				// formatSQLDate never returns null, so nullToSpace here only trims. A missing
				// submit date stays "", which getSQLDate maps back to null when the form is saved.
				sdf.setDateSubmit(nullToSpace(formatSQLDate(rs.getDate("DATE_SUBMIT"))));
				sdf.setAgency(nullToSpace(rs.getString("AGENCY")));
				sdf.setNarrative(nullToSpace(rs.getString("NARATIVE")));

				// Under JDBC, getInt returns 0 for SQL NULL, so a SAR with no joined name row gets
				// name sequence 0, and a later save updates a row with sequence 0.
				sdf.setNameSequence(rs.getInt("F_NAME_SEQ"));
				sdf.setLastName(nullToSpace(rs.getString("F_LNAME")));
				sdf.setFirstName(nullToSpace(rs.getString("F_FNAME")));
				sdf.setMiddleInitial(nullToSpace(rs.getString("F_MI")));
				sdf.setAka(nullToSpace(rs.getString("F_AKA")));
				sdf.setSsnEin(nullToSpace(rs.getString("F_SSN_EIN")));
				sdf.setDob(formatSQLDate(rs.getDate("F_DOB")));
				sdf.setAddress(nullToSpace(rs.getString("F_ADDRESS")));
				sdf.setOccupation(nullToSpace(rs.getString("F_OCCUPATION")));
				sdf.setAdmissionConfession(nullToSpace(rs.getString("F_ADMISSION_CONFESSION")));
				sdf.setCity(nullToSpace(rs.getString("F_CITY")));
				sdf.setState(nullToSpace(rs.getString("F_STATE")));
				sdf.setZip(nullToSpace(rs.getString("F_ZIP")));
				sdf.setCountry(nullToSpace(rs.getString("F_COUNTRY")));
				sdf.setEmail(nullToSpace(rs.getString("F_EMAIL")));
				sdf.setRelationshipCode(nullToSpace(rs.getString("F_RELATIONSHIP_CODE")));
				sdf.setRelationshipOther(nullToSpace(rs.getString("F_RELATIONSHIP_OTHER")));
				sdf.setInsideRelationship(nullToSpace(rs.getString("F_INSIDE_RELATIONSHIP")));
				sdf.setTerminationDate(formatSQLDate(rs.getDate("F_TERMINATION_DATE")));
				sdf.setGovernmentId(nullToSpace(rs.getString("F_GOVT_ID")));
				sdf.setIdOther(nullToSpace(rs.getString("F_ID_OTHER")));
				sdf.setIdNumber(nullToSpace(rs.getString("F_ID_NBR")));
				sdf.setIdOrigin(nullToSpace(rs.getString("F_ID_ORIGIN")));
				sdf.setWorkPhone(nullToSpace(rs.getString("F_WORK_PHONE")));
				sdf.setHomePhone(nullToSpace(rs.getString("F_HOME_PHONE")));
				sdf.setAssociated(nullToSpace(rs.getString("F_ASSOCIATED")));
				sdf.setActivityCode(nullToSpace(rs.getString("ACTIVITY_TYPE_CODE")));

           } //endif
           rs.close();
		} catch (SQLException sqe)
		{
			throw new ServiceException("Error getting SAR Information",sqe);
		} finally
		{
		    returnStatement(pstmt);
			returnConnection(conn);
		}

        return sdf;
   }



   /**
    * given a SAR Id; create the PDF Object
	 * for that SAR Id.
	 *
	 * @param sarId
	 * @param alertId
	 * @throws ServiceException
    */
   public GenericPdfSARForm getPdfSARForm(String sarId, String alertId)
    throws ServiceException
   {
		// Builds the PDF form object, which reads from the database in its constructor. The
		// connection goes back to the pool in finally right after construction, so any database
		// reading the form needs must be finished inside that constructor. The catches map I/O,
		// number and SQL failures to ServiceException with separate messages.
		GenericPdfSARForm pdfSAR = null;
		Connection conn = getConnection();

        try
        {
	 		pdfSAR = new GenericPdfSARForm(conn,sarId,alertId);
			return pdfSAR;
		} catch (IOException ioe)
		{
			throw new ServiceException("\n\nI/O Error.  Try again later\n\n", ioe);
		} catch (NumberFormatException nfe)
	{
		throw new ServiceException("\n\nInvalid SAR ID passed to getPdfSARForm\n\n",nfe);
	}
     catch (SQLException sqle)
	{
		throw new ServiceException("\n\nError retrieving data from database.\n\n", sqle);
	}
		finally{
			returnConnection(conn);
		}
    }


    /**
    Create the required SAR records (SAR_NAMES, SAR_INFO, etc) for this new SAR,
    prepopulating records with data from the account or party as available and/or
	 * from the selected Alert.
    @param alertId
    @param createUser
    @param request
    @param numberOfSuspects = the number of names associated with this SAR
    @throws ServiceException
    */
    public String createSAR(String alertId, String createUser,
        int institutionPk, int branchPk, String status, String correction,
        HttpServletRequest request, String numberOfSuspects)
    throws ServiceException
    {
        // Creates a new SAR in two phases on one connection. First it inserts placeholder rows
        // into the control, alert-link, info, institution, contact, narrative and names tables,
        // all keyed by one new unique id. Then the save helpers fill those rows from prepopulated
        // content. Nothing is committed until the end, so any failure rolls back all inserts and
        // updates together. The new id is returned as text.
        long uniqueID = 0;
        SARContent sarc = null;
        String sarId = null;

        Connection conn = getConnection();
        String createSARCntlSql = getSQLProperty("sasaml.sar.create.sar_cntl");
        PreparedStatement pstmt_create = prepareStatement(conn,createSARCntlSql);
        String createSARAlertsSql = getSQLProperty("sasaml.sar.create.sar_alerts");
        PreparedStatement pstmt_createAlerts = prepareStatement(conn,createSARAlertsSql);
        String createSARInfoSql = getSQLProperty("sasaml.sar.create.sar_info");
        PreparedStatement pstmt_createInfo = prepareStatement(conn,createSARInfoSql);
        String createSARInstSql = getSQLProperty("sasaml.sar.create.sar_institution");
        PreparedStatement pstmt_createInst = prepareStatement(conn,createSARInstSql);
        String createSARContSql = getSQLProperty("sasaml.sar.create.sar_contact");
        PreparedStatement pstmt_createCont = prepareStatement(conn,createSARContSql);
        String createSARNaraSql = getSQLProperty("sasaml.sar.create.sar_narative");
        PreparedStatement pstmt_createNara = prepareStatement(conn,createSARNaraSql);
        String createSARNameSql = getSQLProperty("sasaml.sar.create.sar_names");
        PreparedStatement pstmt_createNames = prepareStatement(conn,createSARNameSql);
        try
        {
             // getUniqueID supplies the key for every insert below. All seven rows must share it,
             // because the later update helpers match their rows by this SAR id.
             uniqueID = getUniqueID();
				 pstmt_create.setLong(1,uniqueID);
             pstmt_create.setString(2,createUser);
				 pstmt_create.setString(3,status);
				 // correction must be numeric text: "0" binds as 0, while a non-numeric value
				 // raises NumberFormatException, which the last catch turns into a rollback and a
				 // ServiceException.
				 pstmt_create.setLong(4,Long.parseLong(correction));
				 pstmt_create.setString(5,numberOfSuspects);
             pstmt_create.executeUpdate();

				 // Links the new SAR to its alert. This is the row that getSARsByAlert and
				 // getAlertIdFromSARId read back.
				 pstmt_createAlerts.setLong(1,uniqueID);
             pstmt_createAlerts.setLong(2,Long.parseLong(alertId));
             pstmt_createAlerts.executeUpdate();

             pstmt_createInfo.setLong(1,uniqueID);
             pstmt_createInfo.executeUpdate();

             pstmt_createInst.setLong(1,uniqueID);
             pstmt_createInst.executeUpdate();

             pstmt_createCont.setLong(1,uniqueID);
             pstmt_createCont.executeUpdate();

             pstmt_createNara.setLong(1,uniqueID);
             pstmt_createNara.executeUpdate();

		     // When creating a new SAR, create a NAMES record with a nameSequence = 1
		     // by default.  The user can modify this with actual Names or later create
		     // multiple names.
             int nameSequence = 1;
				 // The names row is inserted with sequence 1 so that saveSAR_NAMESRecord, called
				 // below with the same sequence, has a row to update.
				 pstmt_createNames.setLong(1,uniqueID);
				 pstmt_createNames.setInt(2,nameSequence);
                 pstmt_createNames.executeUpdate();

				   // The numeric id becomes the String form that is returned and used in messages.
				   // For example, id 12345 gives "12345".
				   sarId = new Long(uniqueID).toString();

				   // The placeholder rows hold no data yet. This content object gathers the values
				   // the update helpers write into them, and its nameSequence of 1 points at the
				   // names row inserted above.
				   sarc = new SARContent();
				   sarc.setSarId(sarId);
				   sarc.setNameSequence(nameSequence);
				  // prepopulateSAR asks AlertService for the alert, and prepopulateInstitution
				  // borrows a connection of its own. Both only read and fill sarc in memory;
				  // nothing reaches conn until the save helpers run.
				  prepopulateSAR(sarc,alertId);
                   prepopulateInstitution(sarc,institutionPk,branchPk);

                   // The helpers run in the same order as in saveSAR. Each wraps its SQL failure
                   // as ServiceException, which the first catch below turns into a rollback of the
                   // whole creation, inserts included.
                   saveSAR_CNTLRecord(sarc,conn,status);
                   saveSAR_NAMESRecord(sarc,conn,request);
                   saveSAR_INFORecord(sarc,conn,request);
                   saveSAR_INSTITUTIONRecord(sarc,conn,request);
                   saveSAR_CONTACTRecord(sarc,conn,request);
                   saveSAR_NARATIVERecord(sarc,conn);


             // This is the single commit point: only here do the seven inserts and six updates
             // become visible together.
             conn.commit();
        } catch (ServiceException sde)
        {
          // A failed rollback is ignored so that the original cause is the one propagated. sarId
          // in the message is still null if the failure came before the id was turned into text.
          try { conn.rollback();} catch (SQLException sqe) {}

          String msg = "\nError creating SAR: "+
                       "sarId="+sarId+"\n"+
                       "alertId="+alertId+"\n";

          throw new ServiceException(msg,sde);
        } catch (SQLException e)
        {
          try { conn.rollback();} catch (SQLException sqe) {}

          String msg = "\nError creating SAR: "+
                       "sarId="+sarId+"\n"+
                       "alertId="+alertId+"\n";

          throw new ServiceException(msg,e);
        } catch (NumberFormatException nfe)
{
  try { conn.rollback();} catch (SQLException sqe) {}
  // Reached when alertId or correction is not a number. Both are parsed inside the try, so the
  // rollback also discards any rows already inserted.
  throw new ServiceException("SARQueryService: Invalid alertId passed",nfe);
}
        finally
        {
          // All seven statements were prepared before the try, so each is handed back here even
          // when an early step fails. The connection is returned last.
          returnStatement(pstmt_create);
          returnStatement(pstmt_createAlerts);
          returnStatement(pstmt_createInfo);
          returnStatement(pstmt_createInst);
          returnStatement(pstmt_createCont);
          returnStatement(pstmt_createNara);
          returnStatement(pstmt_createNames);
            returnConnection(conn);
        }
        return sarId;
    }

	/**
    * Returns the SAR types as name/value options and keeps them
    * as the saved options.
    */
   public ArrayList getSARTypes()
   throws ServiceException
   {
		// Builds the SAR type options. Each name is the long description, and each value joins the
		// type code and short description with a colon: code A with short text X gives "A:X".
		// nullToSpace applies only to the value parts, so a null code gives " :X".
		Connection conn = getConnection();

        ArrayList xReturns = new ArrayList();
        ParameterContent value = null;

// fetch SAR types from database
        String sarTypeSql = getSQLProperty("sasaml.sar.get.SAR_TYPE_CODES");
        PreparedStatement pstmt_sarTypes = prepareStatement(conn,sarTypeSql);
        try {
            ResultSet rs_sarTypes = pstmt_sarTypes.executeQuery();
            StringBuffer props = new StringBuffer();

            while (rs_sarTypes.next()) {
                value = new ParameterContent();
                // One StringBuffer is reused across rows. setLength(0) empties it at the start of
                // each row, so one row's value never carries into the next.
                props.setLength(0);
                value.setName(rs_sarTypes.getString("SAR_TYPE_DSCR"));
                props.append(nullToSpace(rs_sarTypes.getString("SAR_TYPE")));
                props.append(":");
                props.append(nullToSpace(rs_sarTypes.getString("SAR_TYPE_SHORT_DSCR")));
                value.setValue(props.toString());
                xReturns.add(value);
            }
            rs_sarTypes.close();
        } catch (SQLException e) {
            throw new ServiceException("Error getting SAR types",e);
        } finally {
            returnStatement(pstmt_sarTypes);
			returnConnection(conn);
        }
		 		// The list is saved only after a successful fetch. When the query fails, the
		 		// exception skips this line and the previously saved list stays in place.
		 		setSavedOptions(xReturns);

        return xReturns;
   }

	/**
	 * Stores the given list object itself, not a copy, so later changes to it by the caller show
	 * through getSavedOptions.
	 */
	private void setSavedOptions(ArrayList listOptions)
	{
		savedListOfOptions = listOptions;
	}

	/**
	 * Returns the list stored by the last successful getSARTypes, or the initial empty list if
	 * getSARTypes has not yet run on this instance.
	 */
	public ArrayList getSavedOptions()
	{
		return savedListOfOptions;
	}

   /**
    * Initially populate the Institution dropdown list box
    * from the database.
    */
   public ArrayList getInstitutions()
   throws ServiceException
   {
		// Each option pairs NAME as its label with INSTITUTION_ID as its value. Neither passes
		// through nullToSpace, so a null column stays null in the option.
		Connection conn = getConnection();

		ArrayList xReturns = new ArrayList();
		ParameterContent value = null;

// fetch Valid INSTITUTION entities from the database.
		String instSql = getSQLProperty("sasaml.sar.get.INSTITUTION");
		PreparedStatement pstmt_inst = prepareStatement(conn,instSql);
		try {
			ResultSet rs_inst = pstmt_inst.executeQuery();

			while (rs_inst.next()) {
				value = new ParameterContent();
				value.setName(rs_inst.getString("NAME"));
				value.setValue(rs_inst.getString("INSTITUTION_ID"));
				xReturns.add(value);
			}
		} catch (SQLException e) {
			throw new ServiceException("Error getting INSTITUTION for <options>", e);
		} finally {
			returnStatement(pstmt_inst);
			returnConnection(conn);
		}
		return xReturns;
	}

   /**
    * Initially populate the Branch dropdown list box
    * from the database.
    */
   public ArrayList getBranches()
   throws ServiceException
   {
		// Each option is labelled with the branch address and valued as INSTITUTION_ID:BRANCH_SEQ;
		// institution 12 with branch sequence 3 gives "12:3". A null INSTITUTION_ID makes the
		// StringBuffer constructor throw NullPointerException, while a null BRANCH_SEQ is appended
		// as the text null.
		Connection conn = getConnection();

		ArrayList xReturns = new ArrayList();
		ParameterContent value = null;

// fetch Valid BRANCHES entities from the database.
		String branchSql = getSQLProperty("sasaml.sar.get.BRANCH");
		PreparedStatement pstmt_branch = prepareStatement(conn,branchSql);
		try
		{
			ResultSet rs_branch = pstmt_branch.executeQuery();

			while (rs_branch.next())
			{
				value = new ParameterContent();
				value.setName(rs_branch.getString("BRANCH_ADDRESS"));

		// Format INSTITUTION_ID:BRANCH_SEQ to be used as the <option value="">
				StringBuffer instbranch =
						new StringBuffer(rs_branch.getString("INSTITUTION_ID"));
				instbranch.append(":");
				instbranch.append(rs_branch.getString("BRANCH_SEQ"));
				value.setValue(instbranch.toString());
				xReturns.add(value);
			}
			rs_branch.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting list of Branches", e);
		} finally {
			returnStatement(pstmt_branch);
			returnConnection(conn);
		}
		return xReturns;
	}


   /**
    * given SAR_ID; --> put
     * the suspect names in an array list
     *
     * @param sarId
     * @throws ServiceException
    */
   public ArrayList getSARNames(String sarId)
   throws ServiceException
   {
       // Returns every SAR_NAMES row for the SAR in query order, each filled by
       // populateSARNamesRecord. A SAR with no name rows gives an empty list, never null.
       String sql;
		Connection conn = getConnection();
		SARNameContent sdf = null;

		ArrayList xRea = new ArrayList();

         sql = getSQLProperty("sasaml.sar.get.SAR_NAMES");
         PreparedStatement pstmt = prepareStatement(conn,sql);
		try
	       {
	           pstmt.setString(1,sarId);

		       ResultSet rs = pstmt.executeQuery();

				 if (rs != null)
				 {
                   while (rs.next())
                   {
                        sdf = new SARNameContent();
                        populateSARNamesRecord(sdf,rs);

                        xRea.add(sdf);
                   } //endwhile

				   rs.close();

			   } // end if (rs != null)
				else
					return xRea;

       } catch (SQLException sqe)
       {
           throw new ServiceException("Error creating SARNames array",sqe);
       } finally
       {
					 returnStatement(pstmt);
					 returnConnection(conn);
       }

       return xRea;
   }



   /**
    * given SAR_ID and NAME_SEQ; populate
     * the suspect names fields with data from the database.
     *
     * @param sarId
     * @param nameSeq
     * @throws ServiceException
    */
   public SARNameContent getSingleName(String sarId, int nameSeq)
       throws ServiceException
   {
       // Loads one suspect by SAR id and name sequence and adds SAR_TYPE from the same row. It
       // returns null when no row matches, so callers must check the result before use.
       String sql;
		 Connection conn = getConnection();
		 SARNameContent sarNameContent = null;

         sql = getSQLProperty("sasaml.sar.get.SAR_NAMES_single");
         PreparedStatement pstmt = prepareStatement(conn,sql);
		   try
		   {
               pstmt.setString(1,sarId);
               pstmt.setInt(2,nameSeq);

		       ResultSet rs = pstmt.executeQuery();

		   	          if (rs != null)
				 {
                   if (rs.next())
                   {
                        sarNameContent = new SARNameContent();
                        populateSARNamesRecord(sarNameContent,rs);
                        sarNameContent.setSarType(rs.getString("SAR_TYPE"));

                   }

                   rs.close();

		       } //end if (rs != null)

           } catch (SQLException sqe)
           {
               throw new ServiceException("Error getting single SARNames",sqe);
           } finally
           {
					 returnStatement(pstmt);
					 returnConnection(conn);
           }

       return sarNameContent;
   }


   /**
    * Updates a Single Name Record on the SAR_NAMES table
    *
    * @param sncBeforePropValuesHash the name values to store
	 * @param sarId
	 * @param request the servlet request
    * @throws ServiceException
    */
   public void updateSingleName(SARNameContent sncBeforePropValuesHash,
   								 String sarId, HttpServletRequest request)
   throws ServiceException
   {
		// Writes all 25 editable name fields of one SAR_NAMES row, matched by sarId and the
		// content's name sequence, and commits at once. The parameter order is the same as in
		// saveSAR_NAMESRecord and addSingleName, because all three use the
		// sasaml.sar.update.SAR_NAMES statement, so a change to that SQL affects all three.
		Connection conn = getConnection();
		String updateSQL = getSQLProperty("sasaml.sar.update.SAR_NAMES");
		PreparedStatement pstmt_updateSAR = prepareStatement(conn,updateSQL);
		try{
			pstmt_updateSAR.setString(1,sncBeforePropValuesHash.getLastName());
			pstmt_updateSAR.setString(2,sncBeforePropValuesHash.getFirstName());
			pstmt_updateSAR.setString(3,sncBeforePropValuesHash.getMiddleInitial());
			pstmt_updateSAR.setString(4,sncBeforePropValuesHash.getAka());
			pstmt_updateSAR.setString(5,sncBeforePropValuesHash.getSsnEin());
			// Date text is parsed with the request locale's short date style. Blank or unparseable
			// text becomes null through getSQLDate rather than raising an error.
			pstmt_updateSAR.setDate(6,
			  getSQLDate(sncBeforePropValuesHash.getDob(),request));
			pstmt_updateSAR.setString(7,
				sncBeforePropValuesHash.getOccupation());
			pstmt_updateSAR.setString(8,
				sncBeforePropValuesHash.getAdmissionConfession());
			pstmt_updateSAR.setString(9,sncBeforePropValuesHash.getAddress());
			pstmt_updateSAR.setString(10,sncBeforePropValuesHash.getCity());
			pstmt_updateSAR.setString(11,sncBeforePropValuesHash.getState());
			pstmt_updateSAR.setString(12,sncBeforePropValuesHash.getZip());
			pstmt_updateSAR.setString(13,sncBeforePropValuesHash.getCountry());
			pstmt_updateSAR.setString(14,sncBeforePropValuesHash.getEmail());
			pstmt_updateSAR.setString(15,
				sncBeforePropValuesHash.getRelationshipCode());
			pstmt_updateSAR.setString(16,
				sncBeforePropValuesHash.getRelationshipOther());
			pstmt_updateSAR.setString(17,
				sncBeforePropValuesHash.getInsideRelationship());
			pstmt_updateSAR.setDate(18,
			  getSQLDate(sncBeforePropValuesHash.getTerminationDate(),request));
			pstmt_updateSAR.setString(19,
				sncBeforePropValuesHash.getGovernmentId());
			pstmt_updateSAR.setString(20,
				sncBeforePropValuesHash.getIdOther());
			pstmt_updateSAR.setString(21,
				sncBeforePropValuesHash.getIdNumber());
			pstmt_updateSAR.setString(22,
				sncBeforePropValuesHash.getIdOrigin());
			pstmt_updateSAR.setString(23,
				sncBeforePropValuesHash.getWorkPhone());
			pstmt_updateSAR.setString(24,
				sncBeforePropValuesHash.getHomePhone());
			pstmt_updateSAR.setString(25,sncBeforePropValuesHash.getAssociated());
			pstmt_updateSAR.setString(26,sarId);
			pstmt_updateSAR.setInt(27,sncBeforePropValuesHash.getNameSequence());

			pstmt_updateSAR.executeUpdate();
			conn.commit();
       } catch (SQLException sqe)
       {
           try {conn.rollback();}
           catch (SQLException et)
{}
           throw new ServiceException("Error occured while updating single SAR_NAMES: "+sqe);
       }
       finally
       {
			 returnStatement(pstmt_updateSAR);
				returnConnection(conn);

       }

   }

	/**
	 * Turns form date text into a java.sql.Date using the SHORT DateFormat of the request's
	 * locale. Null or "" returns null without reading the request. Text that fails to parse also
	 * returns null after printing the stack trace, so the caller gets a null parameter instead of
	 * an exception.
	 */
	private Date getSQLDate(String formatedDate,
		HttpServletRequest request)
	{
		Date dateVal = null;

		if (formatedDate == null || formatedDate.equals(""))
			return dateVal;
		else
		{
			DateFormat df =
				DateFormat.getDateInstance(DateFormat.SHORT, request.getLocale());

			try {
				// The java.sql.Date is built from the epoch milliseconds of the parsed date.
				dateVal = new Date(new java.util.Date(
					df.parse(formatedDate).getTime()).getTime());
			} catch (ParseException pe)
			{
				pe.printStackTrace();
			}
			return dateVal;
		}
	}



   /**
    * given a SAR Id, the NAME_SEQ; delete
     * the suspect names fields from the database.
     *
     * @param sarIdToBeDeleted
     * @param nameSequence
     * @throws ServiceException
    */
   public void deleteSingleName(String sarIdToBeDeleted, int nameSequence)
    throws ServiceException
   {
		// Removes one suspect row by SAR id and name sequence, then commits. The other rows keep
		// their numbers, so gaps can appear: deleting 2 from 1, 2, 3 leaves 1 and 3, and
		// addSingleName's max-plus-one numbering then gives the next name sequence 4.
		Connection conn = getConnection();
		String deleteSQL = getSQLProperty("sasaml.sar.delete.SAR_NAMES");
		PreparedStatement pstmt_deleteSAR = prepareStatement(conn,deleteSQL);
		try{
		  pstmt_deleteSAR.setLong(1,Long.parseLong(sarIdToBeDeleted));
		  pstmt_deleteSAR.setInt(2,nameSequence);

		  pstmt_deleteSAR.executeUpdate();
		  conn.commit();

		} catch (SQLException sqe)
      {
          try {conn.rollback();}
          catch (SQLException et) {}
          throw new ServiceException("Error occured while deleting ResultSet",sqe);
      } finally
      {
					 returnStatement(pstmt_deleteSAR);
					 returnConnection(conn);
      }
   }

	/**
	   * adds a  Single Name Record and updates it with the values
	   * <BR><BR>
	   * @param sncBeforePropValuesHash -- the content containing the values to be stored
		* @param sarId 					-- the Id of the sar
		* @param request --for creating a sql date.
	   */
	public void addSingleName(SARNameContent sncBeforePropValuesHash,
   								 String sarId,
	                             HttpServletRequest request)
  throws ServiceException{

		// Adds a suspect with two statements on one connection. An insert first creates an empty
		// row at the next sequence number, and the shared SAR_NAMES update then fills it. Both are
		// committed together, so a failure leaves no half-filled row behind.
		Connection conn = getConnection();
		int max = 0;
      PreparedStatement pstmt_getMax = null;
      PreparedStatement pstmt_addSingleName  = null;

      String getMaxSql = getSQLProperty("sasaml.sar.getMax.SAR_NAMES");
      pstmt_getMax = prepareStatement(conn,getMaxSql);
     
      String addNameSQL  = getSQLProperty("sasaml.sar.insert.SAR_NAMES");
      pstmt_addSingleName = prepareStatement(conn,addNameSQL);
      String updateSQL = getSQLProperty("sasaml.sar.update.SAR_NAMES");
      PreparedStatement pstmt_updateName = prepareStatement(conn,updateSQL);
		try{
			pstmt_getMax.setString(1,sarId);
         ResultSet  rs = pstmt_getMax.executeQuery();
         if (rs.next()) {
            // The second column of the max query is read. With no row, max stays 0 and the first
            // name gets sequence 1. For example, existing sequences 1, 2 and 4 give max 4 and a
            // new row 5.
            max = rs.getInt(2);
         }
        rs.close();

        pstmt_addSingleName.setLong(1,Long.parseLong(sarId));
	    	// The insert and the update below both use max + 1, so the update fills exactly the
	    	// row just created.
	    	pstmt_addSingleName.setInt(2,max + 1);
        pstmt_addSingleName.executeUpdate();


        // now fill in the new name record.

		  pstmt_updateName.setString(1,sncBeforePropValuesHash.getLastName());
			pstmt_updateName.setString(2,sncBeforePropValuesHash.getFirstName());
			pstmt_updateName.setString(3,sncBeforePropValuesHash.getMiddleInitial());
			pstmt_updateName.setString(4,sncBeforePropValuesHash.getAka());
			pstmt_updateName.setString(5,sncBeforePropValuesHash.getSsnEin());
			pstmt_updateName.setDate(6,getSQLDate(sncBeforePropValuesHash.getDob(),request));
			pstmt_updateName.setString(7,sncBeforePropValuesHash.getOccupation());
			pstmt_updateName.setString(8,sncBeforePropValuesHash.getAdmissionConfession());
			pstmt_updateName.setString(9,sncBeforePropValuesHash.getAddress());
			pstmt_updateName.setString(10,sncBeforePropValuesHash.getCity());
			pstmt_updateName.setString(11,sncBeforePropValuesHash.getState());
			pstmt_updateName.setString(12,sncBeforePropValuesHash.getZip());
			pstmt_updateName.setString(13,sncBeforePropValuesHash.getCountry());
			pstmt_updateName.setString(14,sncBeforePropValuesHash.getEmail());
			pstmt_updateName.setString(15,sncBeforePropValuesHash.getRelationshipCode());
			pstmt_updateName.setString(16,sncBeforePropValuesHash.getRelationshipOther());
			pstmt_updateName.setString(17,sncBeforePropValuesHash.getInsideRelationship());
			pstmt_updateName.setDate(18,getSQLDate(sncBeforePropValuesHash.getTerminationDate(),request));
			pstmt_updateName.setString(19,sncBeforePropValuesHash.getGovernmentId());
			pstmt_updateName.setString(20,sncBeforePropValuesHash.getIdOther());
			pstmt_updateName.setString(21,sncBeforePropValuesHash.getIdNumber());
			pstmt_updateName.setString(22,sncBeforePropValuesHash.getIdOrigin());
			pstmt_updateName.setString(23,sncBeforePropValuesHash.getWorkPhone());
			pstmt_updateName.setString(24,sncBeforePropValuesHash.getHomePhone());
			pstmt_updateName.setString(25,sncBeforePropValuesHash.getAssociated());
			pstmt_updateName.setString(26,sarId);
			pstmt_updateName.setInt(27,max+1);

			pstmt_updateName.executeUpdate();
			conn.commit();
	}
	catch(SQLException sq)
	{
		try{
			conn.rollback();
		}catch(SQLException et) {}
		throw new ServiceException("Error occurred when adding new name record",sq);
   }
	finally
	{
		returnStatement(pstmt_getMax);
		returnStatement(pstmt_addSingleName);
		returnStatement(pstmt_updateName);
		returnConnection(conn);
	}
}


   /**
    * Fills a SARNameContent from a SAR_NAMES record
     *
     * @param sdf the content to fill
     * @param rs = SAR_NAMES record from the DB
     * @throws SQLException
    */
   private void populateSARNamesRecord(SARNameContent sdf, ResultSet rs)
   throws SQLException
   {
		// Maps one SAR_NAMES row onto the content. getSARNames and getSingleName both use it, so
		// both return identically filled objects. Text goes through nullToSpace, while DOB,
		// TERMINATION_DATE and UPDATE_DATE stay as Date objects and may be null. The row must
		// contain every column read here, or getString throws SQLException.
		sdf.setSarId(rs.getLong("SAR_ID"));
        sdf.setNameSequence(rs.getInt("NAME_SEQ"));
		sdf.setLastName(nullToSpace(rs.getString("LNAME")));
        sdf.setFirstName(nullToSpace(rs.getString("FNAME")));
        sdf.setMiddleInitial(nullToSpace(rs.getString("MI")));
        sdf.setAka(nullToSpace(rs.getString("AKA")));
        sdf.setSsnEin(nullToSpace(rs.getString("SSN_EIN")));
        sdf.setDob(rs.getDate("DOB"));
        sdf.setOccupation(nullToSpace(rs.getString("OCCUPATION")));
        sdf.setAdmissionConfession(nullToSpace(rs.getString("ADMISSION_CONFESSION")));
        sdf.setAddress(nullToSpace(rs.getString("ADDRESS")));
        sdf.setCity(nullToSpace(rs.getString("CITY")));
        sdf.setState(nullToSpace(rs.getString("STATE")));
        sdf.setZip(nullToSpace(rs.getString("ZIP")));
        sdf.setCountry(nullToSpace(rs.getString("COUNTRY")));
        sdf.setEmail(nullToSpace(rs.getString("EMAIL")));
        sdf.setRelationshipCode(nullToSpace(rs.getString("RELATIONSHIP_CODE")));
        sdf.setInsideRelationship(nullToSpace(rs.getString("INSIDE_RELATIONSHIP")));
        sdf.setTerminationDate(rs.getDate("TERMINATION_DATE"));
        sdf.setGovernmentId(nullToSpace(rs.getString("GOVT_ID")));
        sdf.setIdOther(nullToSpace(rs.getString("ID_OTHER")));
        sdf.setIdNumber(nullToSpace(rs.getString("ID_NBR")));
        sdf.setIdOrigin(nullToSpace(rs.getString("ID_ORIGIN")));
        sdf.setWorkPhone(nullToSpace(rs.getString("WORK_PHONE")));
        sdf.setHomePhone(nullToSpace(rs.getString("HOME_PHONE")));
        sdf.setAssociated(nullToSpace(rs.getString("ASSOCIATED")));
		sdf.setUpdateDate(rs.getDate("UPDATE_DATE"));
		sdf.setUpdateId(nullToSpace(rs.getString("UPDATE_ID")));
       }

   /**
   Save the information associated with this SAR_ID to be written to the database.
   @param aboutSar
   @param updateId
   @param request
   @throws ServiceException
   */
   public void saveSAR(SARContent aboutSar, String updateId, HttpServletRequest request)
   throws ServiceException
   {
       // Writes a full SARContent into its six tables in a fixed order on one connection, then
       // commits once. Each helper wraps its SQL errors as ServiceException, so the
       // ServiceException branch is the one that normally rolls back; the SQLException branch
       // covers a failing commit.
       Connection conn = getConnection();

       try
       {
					saveSAR_CNTLRecord(aboutSar, conn,updateId);
					saveSAR_NAMESRecord(aboutSar,conn,request);
					saveSAR_INFORecord(aboutSar,conn,request);
					saveSAR_INSTITUTIONRecord(aboutSar,conn,request);
					saveSAR_CONTACTRecord(aboutSar,conn,request);
					saveSAR_NARATIVERecord(aboutSar,conn);

					conn.commit();

       }
		 catch (SQLException sqe)
       {
           try { conn.rollback();} catch (SQLException et) {}
           throw new ServiceException("Database Error: Could not save SAR form",sqe);
		 }
		 catch (ServiceException sde)
		 {
		     try { conn.rollback(); } catch (SQLException sqe) {}
		     // Rewrapping keeps the helper's exception as the cause, so the specific table message
		     // is not lost.
		     throw new ServiceException(sde);
		 }
		 finally
		 {
		     returnConnection(conn);
		 }
   }
   /**
    * Persists all records of the SAR, including its links.
    *
    * @param details a content object holding all the SAR information.
    * @param updateId the user who made updates
	 * @param request the servlet request
    * @throws ServiceException
    */
   public void linkSARs(SARContent details, String updateId,
   						  HttpServletRequest request)
   throws ServiceException
   {
       // Runs the same six updates as saveSAR, in the same order and with the same commit and
       // rollback rules; only the failure messages differ.
       Connection conn = getConnection();

       try
       {
		   saveSAR_CNTLRecord(details,conn,updateId);
		   saveSAR_NAMESRecord(details,conn,request);
		   saveSAR_INFORecord(details,conn,request);
		   saveSAR_INSTITUTIONRecord(details,conn,request);
		   saveSAR_CONTACTRecord(details,conn,request);
		   saveSAR_NARATIVERecord(details,conn);

           conn.commit();

       }
		 catch (SQLException sqe)
       {
           try { conn.rollback();} catch (SQLException et) {}
           throw new ServiceException("Database Error: Could not save SAR_CNTL Record",sqe);
		 }
		 catch (ServiceException sde)
		 {
		     try { conn.rollback(); } catch (SQLException sqe) {}
		     throw new ServiceException(sde);
		 }
		 finally
		 {
		     returnConnection(conn);
		 }
   }
   /**
    * Updates the SAR_CNTL record of the SAR.
    *
    * @param orig the SAR's content
    * @param conn the connection to use; the caller commits
    * @param updateId the user who made updates
    * @throws ServiceException
    */
   private void saveSAR_CNTLRecord  (SARContent orig, Connection conn,
   									  String updateId)
   throws ServiceException
   {
       // Updates the control row of one SAR on the caller's connection without committing. The
       // bind order is correction, suspect count, updating user and original SAR id, then the SAR
       // id that selects the row.
       String saveSQL;

		 saveSQL = getSQLProperty("sasaml.sar.update.SAR_CNTL");
		 PreparedStatement pstmt_updateCntl = null;
       pstmt_updateCntl = prepareStatement(conn,saveSQL);
       try
       {
             	pstmt_updateCntl.setString(1,orig.getCorrection());

				// A null or empty suspect count is stored as 0, and "3" is stored as 3.
				// Non-numeric text makes parseInt throw NumberFormatException, which this catch
				// does not handle because it is not a SQLException.
				if ((orig.getNumberOfSuspects() == null) ||
				    orig.getNumberOfSuspects().equals(""))
					pstmt_updateCntl.setInt(2,0);
				else
             		pstmt_updateCntl.setInt(2,
						Integer.parseInt(orig.getNumberOfSuspects()));

				pstmt_updateCntl.setString(3,updateId);
				pstmt_updateCntl.setLong(4,orig.getLongOriginalSarId());
             	pstmt_updateCntl.setLong(5,orig.getLongSARId());

	         	pstmt_updateCntl.executeUpdate();


       } catch (SQLException sqe)
       {
           throw new ServiceException("Error updating SAR_CNTL record",sqe);
       } // endcatch
       finally
       {
           // Only the statement is returned here. The connection belongs to the caller, who
           // commits or rolls back.
           returnStatement(pstmt_updateCntl);
       }
   }

   /**
    * Updates the SAR_INFO record of the SAR.
    *
    * @param details the SAR's content
    * @param conn the connection to use; the caller commits
	 * @param request the servlet request
    * @throws ServiceException
    */
   private void saveSAR_INFORecord (SARContent details, Connection conn, HttpServletRequest request)
   throws ServiceException
   {
       // Binds 35 parameters: four account number and active-flag pairs, the activity date range,
       // three amounts, instrument and CUSIP fields, activity and enforcement fields, and finally
       // the SAR id that selects the row. It runs on the caller's connection and does not commit.
       String saveSQL;

		 saveSQL = getSQLProperty("sasaml.sar.update.SAR_INFO");
		 PreparedStatement pstmt_updateInfo = null;
       pstmt_updateInfo = prepareStatement(conn,saveSQL);
       try
       {
				pstmt_updateInfo.setString(1,details.getAcctNumber1());
             	pstmt_updateInfo.setString(2,details.getAcct1Active());
             	pstmt_updateInfo.setString(3,details.getAcctNumber2());
             	pstmt_updateInfo.setString(4,details.getAcct2Active());
             	pstmt_updateInfo.setString(5,details.getAcctNumber3());
             	pstmt_updateInfo.setString(6,details.getAcct3Active());
             	pstmt_updateInfo.setString(7,details.getAcctNumber4());
             	pstmt_updateInfo.setString(8,details.getAcct4Active());
             	pstmt_updateInfo.setDate(9,
						getSQLDate(details.getFromDate(),request));
             	pstmt_updateInfo.setDate(10,getSQLDate(details.getToDate(),request));
             	// A null or blank amount is bound as SQL NULL of type DOUBLE instead of 0, so an
             	// amount that was never entered stays distinct from zero. getSARContent turns a
             	// null AMOUNT into " ", and the trim test here sends that back to NULL. "1500.50"
             	// binds as 1500.5, while "1,500" makes parseDouble throw NumberFormatException.
             	if ( (details.getAmount() == null) || (details.getAmount().trim().equals("")))
             	{
					pstmt_updateInfo.setNull(11,java.sql.Types.DOUBLE);
         		} else {
	             		pstmt_updateInfo.setDouble(11,Double.parseDouble(details.getAmount()));
		     	}
             	if ( (details.getAmountLoss() == null) || (details.getAmountLoss().trim().equals(""))) {
						pstmt_updateInfo.setNull(12,java.sql.Types.DOUBLE);
         		} else {
		             pstmt_updateInfo.setDouble(12,Double.parseDouble(details.getAmountLoss()));
		     	}
             	if ( (details.getAmountRecovered() == null) || (details.getAmountRecovered().trim().equals(""))) {
				  pstmt_updateInfo.setNull(13,java.sql.Types.DOUBLE);
     			} else {
             pstmt_updateInfo.setDouble(13,
					Double.parseDouble(details.getAmountRecovered()));
				}

             pstmt_updateInfo.setString(14,details.getMaterialImpact());
             pstmt_updateInfo.setString(15,details.getBondingNotify());
             pstmt_updateInfo.setString(16,details.getInstrumentType());

             pstmt_updateInfo.setString(17,details.getCusip1());
             pstmt_updateInfo.setString(18,details.getCusip2());
             pstmt_updateInfo.setString(19,details.getCusip3());
             pstmt_updateInfo.setString(20,details.getCusip4());
             pstmt_updateInfo.setString(21,details.getCusip5());
             pstmt_updateInfo.setString(22,details.getCusip6());

             pstmt_updateInfo.setString(23,details.getTypeQ());
             pstmt_updateInfo.setString(24,details.getTypeR());
             pstmt_updateInfo.setString(25,details.getTypeS());

             pstmt_updateInfo.setString(26,details.getActivityType());
             pstmt_updateInfo.setString(27,details.getActivityOther());

             pstmt_updateInfo.setString(28,details.getEnforcement());
             pstmt_updateInfo.setString(29,details.getOtherEnforcement());
             pstmt_updateInfo.setString(30,details.getEnforcementContact1());
             pstmt_updateInfo.setString(31,details.getEnforcementPhone1());
             pstmt_updateInfo.setString(32,details.getEnforcementContact2());
             pstmt_updateInfo.setString(33,details.getEnforcementPhone2());
             pstmt_updateInfo.setDate(34,getSQLDate(details.getEnforcementDate(),
				request));

				// The SAR id is parameter 35, and that position has to match where the configured
				// SQL places its key marker.
				pstmt_updateInfo.setLong(35,details.getLongSARId());




				pstmt_updateInfo.executeUpdate();

       } catch (SQLException sqe)
       {
           throw new ServiceException("Error updating SAR_INFO record",sqe);
       } // endcatch
       finally
       {
           returnStatement(pstmt_updateInfo);
       }
   }

   /**
    * Updates the SAR_INSTITUTION record of the SAR.
    *
    * @param details the SAR's content
    * @param conn the connection to use; the caller commits
	 * @param request the servlet request
    * @throws ServiceException
    */
   private void saveSAR_INSTITUTIONRecord (SARContent details, Connection conn,
	HttpServletRequest request)
   throws ServiceException
   {
       String saveSQL;

		 // Writes institution and branch fields, with the closed date parsed through getSQLDate,
		 // and binds the SAR id at position 20 to select the row.
		 saveSQL = getSQLProperty("sasaml.sar.update.SAR_INSTITUTION");

       PreparedStatement pstmt_updateInst = null;
       pstmt_updateInst = prepareStatement(conn,saveSQL);
       try
       {
             pstmt_updateInst.setString(1,details.getInstitutionName());
             pstmt_updateInst.setString(2,details.getInstitutionEin());
             pstmt_updateInst.setString(3,details.getInstitutionAddress());
             pstmt_updateInst.setString(4,details.getInstitutionCity());
             pstmt_updateInst.setString(5,details.getInstitutionState());
             pstmt_updateInst.setString(6,details.getInstitutionZip());
             pstmt_updateInst.setDate(7,getSQLDate(details.getDateClosed(),request));

             pstmt_updateInst.setString(8,details.getPrimaryRegulator());
             pstmt_updateInst.setString(9,details.getBranchAddress());
             pstmt_updateInst.setString(10,details.getBranchCity());
             pstmt_updateInst.setString(11,details.getBranchState());
             pstmt_updateInst.setString(12,details.getBranchZip());
             pstmt_updateInst.setString(13,details.getMultipleBranch());
             pstmt_updateInst.setString(14,details.getRegistrationNumber());
             pstmt_updateInst.setString(15,details.getSecId());
             pstmt_updateInst.setString(16,details.getNfaId());
             pstmt_updateInst.setString(17,details.getReportCoordinated());
             pstmt_updateInst.setString(18,details.getTypeInstitute());
             // The branch code is bound at 19, apart from the other branch fields, so its position
             // follows the configured SQL rather than the grouping of the getters.
             pstmt_updateInst.setString(19,details.getBranchCode());

			 pstmt_updateInst.setLong(20,details.getLongSARId());


             pstmt_updateInst.executeUpdate();

     } catch (SQLException sqe)
     {
         throw new ServiceException("Error updating SAR_INSTITUTION record",sqe);
     } // endcatch
     finally
     {
         returnStatement(pstmt_updateInst);
     }
   }


   /**
    * Updates the SAR_CONTACT record of the SAR.
    *
    * @param details the SAR's content
    * @param conn the connection to use; the caller commits
	 * @param request the servlet request
    * @throws ServiceException
    */
   private void saveSAR_CONTACTRecord (SARContent details, Connection conn, HttpServletRequest
   request)
   throws ServiceException
   {
       String saveSQL;

		 // Writes the contact person, submit date and agency for the SAR. A submit date left as ""
		 // by getSARContent becomes null again through getSQLDate.
		 saveSQL = getSQLProperty("sasaml.sar.update.SAR_CONTACT");

       PreparedStatement pstmt_updateCont = null;
       pstmt_updateCont = prepareStatement(conn,saveSQL);

		 try
       {
             pstmt_updateCont.setString(1,details.getContactLastName());
             pstmt_updateCont.setString(2,details.getContactFirstName());
             pstmt_updateCont.setString(3,details.getContactMiddleInitial());
             pstmt_updateCont.setString(4,details.getContactTitle());
             pstmt_updateCont.setString(5,details.getContactWorkPhone());
			    pstmt_updateCont.setDate(6,getSQLDate(details.getDateSubmit(),
				  request));

             pstmt_updateCont.setString(7,details.getAgency());
				 pstmt_updateCont.setLong(8,details.getLongSARId());

             pstmt_updateCont.executeUpdate();

     } catch (SQLException sqe)
     {
         throw new ServiceException("Error updating SAR_CONTACT record",sqe);
     } // endcatch
     finally
     {
         returnStatement(pstmt_updateCont);
     }
   }



   /**
    * Updates the SAR_NAMES record of the SAR.
    *
    * @param details the SAR's content
    * @param conn the connection to use; the caller commits
	 * @param request the servlet request
    * @throws ServiceException
    */
   private void saveSAR_NAMESRecord (SARContent details, Connection conn,
	HttpServletRequest request)
   throws ServiceException
   {
       String saveSQL;

		    // Updates only the names row identified by getNameSequence; other suspects on the same
		    // SAR are untouched. In createSAR that sequence is 1, and in a save after
		    // getSARContent it is whatever F_NAME_SEQ held.
		    saveSQL = getSQLProperty("sasaml.sar.update.SAR_NAMES");
       PreparedStatement pstmt_updateNames = null;
       pstmt_updateNames = prepareStatement(conn,saveSQL);
       try
       {
             pstmt_updateNames.setString(1,details.getLastName());
             pstmt_updateNames.setString(2,details.getFirstName());
             pstmt_updateNames.setString(3,details.getMiddleInitial());
             pstmt_updateNames.setString(4,details.getAka());
             pstmt_updateNames.setString(5,details.getSsnEin());
             pstmt_updateNames.setDate(6,getSQLDate(details.getDob(),request));

             pstmt_updateNames.setString(7,details.getOccupation());
             pstmt_updateNames.setString(8,details.getAdmissionConfession());
             pstmt_updateNames.setString(9,details.getAddress());
             pstmt_updateNames.setString(10,details.getCity());
             pstmt_updateNames.setString(11,details.getState());
             pstmt_updateNames.setString(12,details.getZip());
             pstmt_updateNames.setString(13,details.getCountry());
             pstmt_updateNames.setString(14,details.getEmail());
             pstmt_updateNames.setString(15,details.getRelationshipCode());
             pstmt_updateNames.setString(16,details.getRelationshipOther());
             pstmt_updateNames.setString(17,details.getInsideRelationship());
             pstmt_updateNames.setDate(18,getSQLDate(details.getTerminationDate(),
				 request));

                        pstmt_updateNames.setString(19,details.getGovernmentId());
             pstmt_updateNames.setString(20,details.getIdOther());
             pstmt_updateNames.setString(21,details.getIdNumber());
             pstmt_updateNames.setString(22,details.getIdOrigin());
             pstmt_updateNames.setString(23,details.getWorkPhone());
             pstmt_updateNames.setString(24,details.getHomePhone());
             pstmt_updateNames.setString(25,details.getAssociated());
				 pstmt_updateNames.setLong(26,details.getLongSARId());
				 pstmt_updateNames.setInt(27,details.getNameSequence());

             pstmt_updateNames.executeUpdate();

     } catch (SQLException sqe)
     {
         throw new ServiceException("Error updating SAR_NAMES record",sqe);
     } // endcatch
     finally
     {
         returnStatement(pstmt_updateNames);
     }
   }

   /**
    * Updates the SAR_NARATIVE record of the SAR.
    *
    * @param details the SAR's content
    * @param conn the connection to use; the caller commits
    * @throws ServiceException
    */
   private void saveSAR_NARATIVERecord (SARContent details, Connection conn)
   throws ServiceException
   {
       String saveSQL;

		  // Updates the narrative for the SAR id bound second. Only null or zero-length text is
		  // replaced, so a narrative that getSARContent read as " " from a null column is stored
		  // back as a single space.
		  saveSQL = getSQLProperty("sasaml.sar.update.SAR_NARATIVE");
		  PreparedStatement pstmt_updateNara = null;
        pstmt_updateNara = prepareStatement(conn,saveSQL);
        try
        {
			   // an empty narrative is stored as a single period
			String narative = details.getNarrative();

			if (narative == null || narative.length()==0) 
				narative = ".";

				pstmt_updateNara.setString(1,narative);
				pstmt_updateNara.setLong(2,details.getLongSARId());

             pstmt_updateNara.executeUpdate();

     } catch (SQLException sqe)
     {
         throw new ServiceException("Error updating SAR_NARATIVE record",sqe);
     } // endcatch
     finally
     {
         returnStatement(pstmt_updateNara);
     }
   }


   /**
    This method preloads the SAR_FORM and creates a SARContent object
	 This object is then available to the HTML, XML, etc. to consume.
    */
   private void prepopulateSAR(SARContent currentSDF,String alertId)
   throws ServiceException
   {
	      // Picks the prepopulation source from the alert level: ACC copies from the alert's
	      // account, PTY from its customer, and any other level leaves the content unchanged. The
	      // level must not be null, because equals is called on it.
	      AlertService as = (AlertService) getApplicationServices().get("AlertService");
			AlertContent ac = as.getSarAlertContent(alertId);
			String levelPrefix = ac.getAlertLevel();

		   if (levelPrefix.equals("ACC")) // an Account level alert
		       prepopulateSARContent(currentSDF,ac.getAccount());
		   else if (levelPrefix.equals("PTY")) // a Party level alert
		       prepopulateSARContent(currentSDF,ac.getCustomer());
   }

	/**
	 * Copies a party's name, address and identity into the suspect fields, keeping only values
	 * that fit the form. Address is cut to 35 characters, city to 25 and occupation to 30. State
	 * is kept only at exactly 2 characters, zip only at 5 or 9, tax id only at 9, and id number
	 * only up to 22. A value that fails its check leaves the field unset.
	 */
	private void prepopulateSARContent(SARContent sarc,CustomerContent cc)
	{
	    if (cc.getPartyTypeDesc() != null) // there is a primary party
	    {
	        String partyType = cc.getPartyTypeDesc();
	        // An organisation puts its whole name in the last-name field and blanks first and
	        // middle. A non-null party type that is neither ORGANIZATION nor INDIVIDUAL leaves all
	        // three name fields unset.
	        if (partyType.equalsIgnoreCase("ORGANIZATION")) // Organization
	        {
	            sarc.setLastName(cc.getCustomerName());
	            sarc.setFirstName(" ");
	            sarc.setMiddleInitial(" ");
	        }
	        else if (partyType.equalsIgnoreCase("INDIVIDUAL")) // Individual
	        {
	            sarc.setFirstName(cc.getFirstName()); // from Party
	            sarc.setMiddleInitial(cc.getMiddleName()); // from Party
	            sarc.setLastName(cc.getLastName()); // from Party
	        }
	    }
	    else // just insert spaces for the name
	    {
	        sarc.setFirstName(" ");
	        sarc.setMiddleInitial(" ");
	        sarc.setLastName(" ");
	    }
	    String sTmp = cc.getAddress1();
	    if (sTmp != null)
	    {
	        // Over-long text is cut without trimming, while shorter text is trimmed. A
	        // 40-character address therefore keeps its first 35 characters, including any leading
	        // spaces.
	        if (sTmp.length() > 35)
	            sarc.setAddress(sTmp.substring(0,35));
	        else
	            sarc.setAddress(sTmp.trim());
	    }
	    sTmp = cc.getCity();
	    if (sTmp != null)
	    {
	        if (sTmp.length() > 25)
	            sarc.setCity(sTmp.substring(0,25));
	        else
	            sarc.setCity(sTmp.trim());
	    }
	    sTmp = cc.getStateCode();
	    if (sTmp != null)
	    {
	        sTmp = sTmp.trim();
			if (sTmp.length() == 2)
	            sarc.setState(sTmp);
	    }
	    sTmp = cc.getPostal();
	    if (sTmp != null)
	    {
	        sTmp = sTmp.trim();
	        int len = sTmp.length();
			// After trimming, zip is accepted only at 5 or 9 characters, so a 10-character
			// hyphenated ZIP+4 value is dropped.
			if (len == 9 || len == 5)
	            sarc.setZip(sTmp);
	    }

		   sTmp = cc.getTaxID();

			// The tax id is stored trimmed, and only when the trimmed value is exactly 9
			// characters long.
			if (sTmp != null && sTmp.trim().length() == 9) {
				sarc.setSsnEin(sTmp.trim());
			}

	    sTmp = cc.getIdNumber();

	    // Id numbers longer than 22 characters are dropped entirely rather than cut.
	    if (sTmp != null && sTmp.trim().length() <= 22)
	    {
	        sarc.setIdNumber(sTmp.trim());
	        if (cc.getIdType() != null)
		   	{
		    }
	        if (cc.getIDState() != null)
		   	{
	        }
	    }
	    sTmp = cc.getOccupation();

		if (sTmp != null)
	    {
	        if (sTmp.length() > 30)
	            sarc.setOccupation(sTmp.substring(0,30));
	        else
	            sarc.setOccupation(sTmp.trim());
	    }
	    sTmp = cc.getPhone();
	    if (sTmp != null)
	    {
	        sTmp = sTmp.trim();
	        // A 10-character phone is stored as it is, and a 13-character one is reduced to its
	        // digits by getPhoneDigits; any other length leaves the field unset. The first phone
	        // fills the home phone, the second the work phone.
	        if (sTmp.length() == 10)
			{
	            sarc.setHomePhone(sTmp);
		    }
			else if (sTmp.length() == 13) {
	            sarc.setHomePhone(getPhoneDigits(sTmp));
		    }
	    }
	    sTmp = cc.getPhone2();
	    if (sTmp != null)
	    {
	        sTmp = sTmp.trim();
	        if (sTmp.length() == 10)
			{
	            sarc.setWorkPhone(sTmp);
		    }
			else if (sTmp.length() == 13) {
	            sarc.setWorkPhone(getPhoneDigits(sTmp));
		    }
	    }
	}

	/**
	 * Applies the same checks for an account-level alert, and also puts the account number into
	 * the first account slot when it is 22 characters or fewer. Here address and city are trimmed
	 * before their length check, unlike the customer version.
	 */
	private void prepopulateSARContent(SARContent sarc,AccountContent ac)
	{
	    String sTmp2 = ac.getAccountNumber();

		if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();

			if (sTmp2.length() <= 22)
	            sarc.setAcctNumber1(sTmp2);
	    }
			String acctStatus = ac.getAccountStatus();
	    // The account status must not be null. Closed, in any letter case, sets the first
	    // account's active flag to A; every other status sets B.
	    if (acctStatus.equalsIgnoreCase("Closed"))
	       sTmp2 = "A";
	    else
	       sTmp2 = "B";

	    sarc.setAcct1Active(sTmp2);
	    String partyType = ac.getPrimaryPartyTypeDesc();
	    // The primary party type must not be null. Unlike the customer version, an unknown type
	    // blanks all three name fields.
	    if (partyType.equalsIgnoreCase("ORGANIZATION")) // Organization
	    {
	        sarc.setLastName(ac.getPrimaryName());
	        sarc.setFirstName(" ");
	        sarc.setMiddleInitial(" ");
	    }
	    else if (partyType.equalsIgnoreCase("INDIVIDUAL")) // Individual
	    {
	        sarc.setFirstName(ac.getPrimaryFirstName()); // from Party
	        sarc.setMiddleInitial(ac.getPrimaryMiddleName()); // from Party
	        sarc.setLastName(ac.getPrimaryLastName()); // from Party
	    }
		 else // just insert spaces for the name
		 {
			 sarc.setFirstName(" ");
			 sarc.setMiddleInitial(" ");
			 sarc.setLastName(" ");
		 }

		 sTmp2 = ac.getAddress1();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();
	        if (sTmp2.length()<=35)
				sarc.setAddress(sTmp2);
		else
			sarc.setAddress(sTmp2.substring(0,35));
	    }
	    sTmp2 = ac.getCity();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();
	        if (sTmp2.length()<=25)
			sarc.setCity(sTmp2);

			else
			sarc.setCity(sTmp2.substring(0,25));
	    }
	    sTmp2 = ac.getStateCode();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();

			if (sTmp2.length() == 2)
	            sarc.setState(sTmp2);
	    }
	    sTmp2 = ac.getPostal();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();

			// Any zip of up to 9 characters is kept, so a 3-character value passes here although
			// the customer path needs exactly 5 or 9.
			if (sTmp2.length() <= 9)
	            sarc.setZip(sTmp2);
	    }

	    sTmp2 = ac.getPrimarySSN();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();

			if (sTmp2.length() == 9)
	            sarc.setSsnEin(sTmp2);
	    }
	    sTmp2 = ac.getPhone();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();

			if (sTmp2.length() == 10)
	            sarc.setHomePhone(sTmp2);
			else if (sTmp2.length() == 13) {
	            sarc.setHomePhone(getPhoneDigits(sTmp2));
		    }
	    }
	    sTmp2 = ac.getPhone2();
	    if (sTmp2 != null)
	    {
			sTmp2=sTmp2.trim();
	        if (sTmp2.length() == 10)
			 {
	            sarc.setWorkPhone(sTmp2);
		     }
			else if (sTmp2.length() == 13) {
	            sarc.setWorkPhone(getPhoneDigits(sTmp2));
		    }
	    }
	}

	/**
	 * Pulls the digits out of a 13-character (ddd)ddd-dddd string by fixed positions 1 to 3, 5 to
	 * 7 and 9 onward, so "(123)456-7890" gives "1234567890". The separators are not checked, so
	 * any 13-character string yields whatever sits at those positions. Null input returns null.
	 */
	private String getPhoneDigits(String phoneFormatted)
	{
		String phoneDigits = null;
		if (phoneFormatted != null) {
			phoneFormatted = phoneFormatted.trim();
			StringBuffer phoneDigitBuf =
				new StringBuffer(phoneFormatted.substring(1,4)).append(
					phoneFormatted.substring(5,8)).append(phoneFormatted.substring(9));
			phoneDigits = phoneDigitBuf.toString();
		}
		return phoneDigits;
	}

	/**
	 * Splits a full name on single spaces into first name, middle initial and last name. "Al Bo Cy
	 * Di" gives Al, B and "Cy Di"; "Al Cy" gives Al, an empty middle and Cy. A single word goes to
	 * the first name, and null gives three empty strings.
	 */
	private String [] splitFullName(String paramName) {
		String [] names = new String[3];
		// The widths line up with the array slots: 20 for the first name, 1 for the middle initial
		// and 20 for the last name.
		int [] lengths = { 20, 1, 20};

		//initialize the array.
		for (int i = 0; i < names.length; i++) {
			names[i] = "";
	}

	if (paramName != null) {
		     paramName = paramName.trim();
		     int loc = paramName.indexOf(" ");
		     if (loc < 0) {
		          // assume first name
		          names[0] = paramName;
		     } else {
		          // parse at least the first name
		          names[0] = paramName.substring(0, loc);
		          paramName = paramName.substring(loc+1);

		          //parse the middle initial and last name.
		          loc = paramName.indexOf(" ");
		          if (loc < 0) {
		               //assume last name
		               names[2] = paramName;
		          } else {
		               //initial = first character
		               names[1] = paramName.substring(0, 1);
		               //last name is the rest
		    	       names[2]  = paramName.substring(loc+1);
		          }
		     }
		}

 	//Do not allow any part to exceed the allowable size
 	for (int i = 0; i < names.length; i++) {
		// Each part is cut to its width, so a 25-character first name keeps its first 20
		// characters.
		if (names[i].length() > lengths[i]) {
		names[i] = names[i].substring(0, lengths[i]);
		}
	}

	return names;
	}


	/**
	 Update the status of an SAR to PF --> printed filed.
		@param sarId
		@param currentUser
	* @throws ServiceException
	*/

	public void fileHardcopy(String sarId, String currentUser)
		throws ServiceException
	{
		// Sets the SAR's status to PF and records the user through its own configured statement,
		// separate from the status update used by fileBatch, and commits at once. A non-numeric
		// sarId throws NumberFormatException out of the method.
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.sar.updatePrintFiledStatus");
		PreparedStatement ps = prepareStatement(conn,getSql);
		try
		{
			ps.setString(1,"PF");
			ps.setString(2,currentUser);
			ps.setLong(3,Long.parseLong(sarId));
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			try { conn.rollback();}catch (SQLException et){}
			throw new ServiceException("Unable to update SAR status",e);
		} finally
		{
		     returnStatement(ps);
		     returnConnection(conn);
		}
	}

	/**
	 Update the status of an SAR to BR --> batch reported.
		@param sarId
		@param currentUser
	* @throws ServiceException
	*/

	public void fileBatch(String sarId, String currentUser)
		throws ServiceException
	{
		// Uses the same three bindings as updateSARStatus (status, user, SAR id), with the status
		// fixed to BR.
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.sar.updateStatus");
		PreparedStatement ps = prepareStatement(conn,getSql);
		try {
			ps.setString(1,"BR");
			ps.setString(2,currentUser);
			ps.setLong(3,Long.parseLong(sarId));
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			try { conn.rollback();}catch (SQLException et){}
			throw new ServiceException("Unable to update SAR status",e);
		}
		finally
		{
		     returnStatement(ps);
		     returnConnection(conn);
		}
	}

	/**
	 Update the status of an SAR to DL --> deleted.
		@param sarId
		@param currentUser
		* @throws ServiceException
	*/

	public void deleteSAR(String sarId, String currentUser)
		throws ServiceException
	{
		// Binds DL through the same status-update statement as fileBatch, so this method changes
		// the status instead of running a delete statement of its own.
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.sar.updateStatus");
		PreparedStatement ps = prepareStatement(conn,getSql);

		try
		{
			ps.setString(1,"DL");
			ps.setString(2,currentUser);
			ps.setLong(3,Long.parseLong(sarId));
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			try { conn.rollback();}catch (SQLException et){}
			throw new ServiceException("Unable to update SAR status",e);
		}
		finally
		{
			returnStatement(ps);
			returnConnection(conn);
		 }
	}





	   /**
	   This method preloads a New SAR creation based on the selected Institution and Branch

		*/
       private void prepopulateInstitution(SARContent sarc, int institutionPk, int branchPk)
       throws ServiceException
       {
			// Fills institution, regulator, registration and contact fields for the chosen
			// institution, then branch fields for the institution and branch pair. If either
			// lookup finds no row, its fields are left unset. Values go through nullToSpace, and
			// the work runs on a connection of its own that only reads.
			PreparedStatement pstmt_Inst = null;
			ResultSet rs_Inst = null;
			PreparedStatement pstmt_Branch = null;
			ResultSet rs_Branch = null;

			Connection conn = getConnection();

			String instSql = getSQLProperty("sasaml.sar.get.Institution_prepopulate");
			pstmt_Inst = prepareStatement(conn,instSql);
			String branchSql = getSQLProperty("sasaml.sar.get.Branch_prepopulate");
			pstmt_Branch = prepareStatement(conn,branchSql);
			try
			{
				pstmt_Inst.setInt(1,institutionPk);
				rs_Inst = pstmt_Inst.executeQuery();

				if (rs_Inst.next())
				{
					sarc.setInstitutionName(nullToSpace(rs_Inst.getString("NAME")));
				        sarc.setInstitutionEin(nullToSpace(rs_Inst.getString("EIN")));
					sarc.setInstitutionAddress(nullToSpace(rs_Inst.getString("ADDRESS")));
					sarc.setInstitutionCity(nullToSpace(rs_Inst.getString("CITY")));
					sarc.setInstitutionState(nullToSpace(rs_Inst.getString("STATE")));
					sarc.setInstitutionZip(nullToSpace(rs_Inst.getString("ZIP")));
					sarc.setPrimaryRegulator(nullToSpace(rs_Inst.getString("PRIMARY_REGULATOR")));
					sarc.setRegistrationNumber(nullToSpace(rs_Inst.getString("CEN_REG_NBR")));
					sarc.setSecId(nullToSpace(rs_Inst.getString("SEC_ID")));
					sarc.setNfaId(nullToSpace(rs_Inst.getString("NFA_ID")));
					sarc.setTypeInstitute(nullToSpace(rs_Inst.getString("TYPE_INSTITUTION")));
					sarc.setContactFirstName(nullToSpace(rs_Inst.getString("CONTACT_FNAME")));
					sarc.setContactLastName(nullToSpace(rs_Inst.getString("CONTACT_LNAME")));
					sarc.setContactMiddleInitial(nullToSpace(rs_Inst.getString("CONTACT_MI")));
					sarc.setContactTitle(nullToSpace(rs_Inst.getString("CONTACT_TITLE")));
					sarc.setContactWorkPhone(nullToSpace(
						rs_Inst.getString("CONTACT_WORK_PHONE")));
				}
				// The branch lookup binds the institution as well as the branch, so the same
				// branch number under another institution does not match.
				pstmt_Branch.setInt(1, institutionPk);
				pstmt_Branch.setInt(2,branchPk);
				rs_Branch = pstmt_Branch.executeQuery();
				if (rs_Branch.next())
				{
					sarc.setBranchAddress(nullToSpace(rs_Branch.getString("BRANCH_ADDRESS")));
					sarc.setBranchCity(nullToSpace(rs_Branch.getString("BRANCH_CITY")));
					sarc.setBranchState(nullToSpace(rs_Branch.getString("BRANCH_STATE")));
					sarc.setBranchZip(nullToSpace(rs_Branch.getString("BRANCH_ZIP")));
					sarc.setBranchCode(nullToSpace(rs_Branch.getString("BRANCH_CODE")));
				}
		    }
			catch(SQLException sq)
			{
				throw new ServiceException("Unable to Prepopulate SAR Institution",sq);
			}
			finally
			{
				returnStatement(pstmt_Inst);
				returnStatement(pstmt_Branch);
				returnConnection(conn);
			}
   }


   /**
    * Finds the SAR's alert, asks AlertService for its level, and runs the party variant for PTY in
    * any letter case and the account variant for every other level. Both variants bind the SAR id
    * twice and commit at once.
    */
   public void updateLastSuspiciousActivityDate(String sarId)
   	throws ServiceException
   {
     //Check whether it was initiated from a party or an account

	  Connection conn = getConnection();
	  AlertService as = (AlertService) getApplicationServices().get("AlertService");
	  AlertContent sarForm = as.getSarAlertContent(getAlertIdFromSARId(sarId));
     String sqlKey = sarForm.getAlertLevel();
  	  String getSql = null;
	  
	  if (sqlKey.equalsIgnoreCase("PTY"))
	     getSql = getSQLProperty(
	           "sasaml.sar.lastsardate.fromparty.sql");
     else
	     getSql = getSQLProperty(
	           "sasaml.sar.lastsardate.fromaccount.sql");

	  PreparedStatement pstmt = prepareStatement(conn,getSql);

     try
	  {
	    pstmt.setLong(1,Long.parseLong(sarId));
	    pstmt.setLong(2,Long.parseLong(sarId));
	    pstmt.executeUpdate();  // updates the LAST_SUSP_ACTV_RPT_date
	    conn.commit();
		  }
		  catch (SQLException e)
		  {
			  try { conn.rollback();}catch (SQLException et){}
			  throw new ServiceException("Unable to update last_susp_actv_rpt_date",e);
		  }
		  finally
			  {
			     returnStatement(pstmt);
				   returnConnection(conn);
    	  }
  }

	/**
	 Determine the number of LSTRs associated with this alert.
	 @param alertId
	*/

	public long getLSTRCount(String alertId)
		throws ServiceException
	{
		// Returns the first column of the count query's first row, or 0 when there is none.
		// createLSTR relies on this to decide whether to insert anything.
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.lstr.COUNT");
		PreparedStatement ps = prepareStatement(conn,getSql);
		long lstrCount = 0;
		try
		{
			ps.setLong(1,Long.parseLong(alertId));
			ResultSet rs = ps.executeQuery();
			if (rs.first())
			   lstrCount = rs.getLong(1);
			   
		     rs.close();
		 }
			catch (SQLException e)
			{
				throw new ServiceException("\n\nSARService.getLSTRCount(): Could not COUNT number of LSTRs for alertId="+alertId,e);
			}
			finally
			{
				returnStatement(ps);
				returnConnection(conn);
			}

         return lstrCount;
		}
		
	/**
		Determine the current status of the LSTR.
		@return status
		@param alertId		
		
	* @throws ServiceException
	*/
	public String getLSTRStatus(String alertId)
		throws ServiceException
		{
			Connection conn = getConnection();
			String getSql = getSQLProperty("sasaml.lstr.get.STATUS");
			PreparedStatement ps = prepareStatement(conn,getSql);
			// Returns the status column, or the literal "failure" when no row exists, so callers
			// test for "failure" rather than null.
			String status = "failure";
			try
			{
				ps.setLong(1,Long.parseLong(alertId));
				ResultSet rs = ps.executeQuery();

				if (rs.first())
					status = rs.getString("status");
				
				rs.close();
			}
			catch (SQLException e)
			{
				throw new ServiceException("\n\nSARService.getLSTRStatus(): Could not retrieve a STATUS for LSTR with sarId="+alertId,e);
			}
			finally
			{
				returnStatement(ps);
				returnConnection(conn);
			}

            return status;
		}
		
	/**
		Determine the ALERT_ID associated with an LSTR.
		@param sarId
	* @throws ServiceException
	*/
	public String getLSTRAlertId(String sarId)
		throws ServiceException
		{
			Connection conn = getConnection();
			String getSql = getSQLProperty("sasaml.lstr.get.ALERT_ID");
			PreparedStatement ps = prepareStatement(conn,getSql);
			// Defaults to "0" when no row exists, so callers never receive null from this method.
			String alertId = "0";
			try
			{
				ps.setLong(1,Long.parseLong(sarId));
				ResultSet rs = ps.executeQuery();

				if (rs.first())
					alertId = rs.getString("alert_id");
			    rs.close();

			}
			catch (SQLException e)
			{
				throw new ServiceException("\n\nSARService.getLSTRStatus(): Could not retrieve the ALERT_ID for LSTR with sarId="+sarId,e);
			}
			finally
			{
				returnStatement(ps);
				returnConnection(conn);
			}
				  
            return alertId;
		}		

	/**
		Determine the current SAR Type for the SAR associated with sarId passed
		@param sarId
	* @throws ServiceException
	*/
	public String getSARType(String sarId)
		throws ServiceException
	{
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.sar.get.SAR_TYPE");
		PreparedStatement ps = prepareStatement(conn,getSql);
		// Returns null when no SAR_CNTL row matches.
		String sarType = null;
		try
		{
			ps.setLong(1,Long.parseLong(sarId));
			ResultSet rs = ps.executeQuery();

			if (rs.first())
				sarType = rs.getString("sar_type");
			rs.close();

		 }
		 catch (SQLException e)
		 {
				throw new ServiceException("SARService.getSARType(): <p>Could not retrieve the SAR_TYPE for SAR ID #"+sarId+" from the SAR_CNTL table.",e);
		 }
		 finally
		 {
				returnStatement(ps);
				returnConnection(conn);
		}

            return sarType;
	}


	/**
		Determine the current SAR_STATUS for the SAR  associated with sarId passed
		@param sarId
	* @throws ServiceException
	*/
	public String getSARStatus(String sarId)
		throws ServiceException
	{
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.sar.get.SAR_STATUS");
		PreparedStatement ps = prepareStatement(conn,getSql);
		// Returns null when no row matches. Unlike the listing methods, the value is not trimmed.
		String sarStatus = null;
		try
		{
			ps.setLong(1,Long.parseLong(sarId));
			ResultSet rs = ps.executeQuery();

			if (rs.first())
			{
				sarStatus = rs.getString("sar_status");
			}
			rs.close();


		} catch (SQLException e)
{
	throw new ServiceException("SARService.getSARStatus(): <p>Could not retrieve the SAR_STATUS for SAR ID #"+sarId+" from the SAR_CNTL table.",e);
}
finally
		{
			returnStatement(ps);
			returnConnection(conn);
		}

        return sarStatus;
	}


	/**
		Update the SAR status, userID and UPDATE_DATE TIMESTAMP.
		@param sarId
		@param currentUser = user ID making the modification
		@param status = new SAR status being assigned.
		* @throws ServiceException
		*/
	public void updateSARStatus(String sarId,String currentUser,String status)
		throws ServiceException
	{
		Connection conn = getConnection();
		String getSql = getSQLProperty("sasaml.sar.updateStatus");
		PreparedStatement ps = prepareStatement(conn,getSql);
		try
		{
			// The status is upper-cased, so "pf" is stored as "PF". A null status throws
			// NullPointerException before anything is bound.
			ps.setString(1,status.toUpperCase());  //SAR status
			ps.setString(2,currentUser);				// ID of user making change
			ps.setLong(3,Long.parseLong(sarId));
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			try {conn.rollback();}catch (SQLException et){}
			throw new ServiceException("SARService.updateSARStatus(): Unable to update SAR status, userid and new timestamp",e);
		}
		  finally
		  {
			  returnStatement(ps);
			  returnConnection(conn);
	} //end try-catch-finally
	} //end updateSARStatus


	/**
	Retrieve the alertId's associated COMMENT for the PART passed (G1 or H1)
	*/
	public String getLSTRComment(String alertId,String part)
		throws ServiceException
	{
		// The part code chooses the SQL key, so "g1" reads sasaml.lstr.get.G1. Comment rows are
		// concatenated in query order, rebuilding text that addLSTRComment split into
		// 400-character chunks. No rows gives "".
		Connection conn = getConnection();
		StringBuffer pQueryB = new StringBuffer();
		pQueryB.append("sasaml.lstr.get.");
		pQueryB.append(part.toUpperCase());

		String getSql = getSQLProperty(pQueryB.toString());
		PreparedStatement ps = prepareStatement(conn,getSql);

		String comment = "";
		try{
		  ps.setLong(1,Long.parseLong(alertId));

		  ResultSet rs = ps.executeQuery();

		  while (rs.next())
		     comment = comment + rs.getString("comment_text");

          rs.close();
		}
			catch (SQLException e)
			{
				throw new ServiceException("\n\nSARService.getLSTRStatus(): Could not retrieve the PART "+part.toUpperCase()+" COMMENT for LSTR with sarId="+alertId,e);
			}
		  finally
		  {
				returnStatement(ps);
				returnConnection(conn);
		  }

          return comment;
	}

	/**
	Save a comment for the PART passed, in chunks of up to 400 characters
	*/
	public void addLSTRComment(String alertId,String part, String commentIn)
		throws ServiceException
	{
		// Stores a comment as numbered rows of at most 400 characters, starting at sequence 1. A
		// 900-character comment becomes chunks of 400, 400 and 100 at sequences 1, 2 and 3. All
		// chunks commit together at the end, so a failing chunk also undoes the chunks before it.
		Connection conn = getConnection();
		StringBuffer pQueryB = new StringBuffer();
		pQueryB.append("sasaml.lstr.add.");
		pQueryB.append(part.toUpperCase());

		String insertSql = getSQLProperty(pQueryB.toString());

		int commentSeq = 1;  //start with sequence = 1
		String chunk = "";

		try
		{
		// The loop stops after sequence 99, so at most 99 chunks (39,600 characters) are saved and
		// any text beyond that is not written. An empty comment writes nothing but still commits.
		while ((commentSeq < 100) && (commentIn.length() >0))
		{
			// Each chunk prepares its own statement, which the inner finally hands back before the
			// next chunk starts.
			PreparedStatement ps = prepareStatement(conn,insertSql);
			chunk = commentIn.length()<=400?commentIn:commentIn.substring(0,400);
			commentIn = commentIn.length()<=400?"":commentIn.substring(400);
			try
			{
				ps.setLong(1,Long.parseLong(alertId));
				// commentSeq is incremented as it is bound, so the error message below already
				// shows the next sequence number.
				ps.setLong(2,commentSeq++);
				ps.setString(3,chunk);
				ps.executeUpdate();
			}
			catch (SQLException e)
			{
				try {conn.rollback();}catch (SQLException et){}
				throw new ServiceException("\n\nSARService.addLSTRComment(): Error adding PART "+part.toUpperCase()+
					" COMMENT (sequence="+commentSeq+" for LSTR with sarId="+alertId+
					"\n400chars="+chunk,e);
			}
			finally
			{
				returnStatement(ps);
			}
		}
		conn.commit();
		}
		catch (SQLException e)
		{
			try {conn.rollback();}catch (SQLException et){}
			throw new ServiceException("\n\nSARService.addLSTRComment(): Error saving PART "+part.toUpperCase()+
				" COMMENT for LSTR with sarId="+alertId,e);
		}
		finally
		{
        returnConnection(conn);
		}
	}

	/**
	 Remove a comment for an alertId for the PART passed
	 */

	public void removeLSTRComment(String alertId,String part)
		throws ServiceException
	{
		// The part code chooses the remove statement's key, as in getLSTRComment, and the alert id
		// is bound as its only parameter before the commit.
		Connection conn = getConnection();
		StringBuffer pQueryB = new StringBuffer();
		pQueryB.append("sasaml.lstr.remove.");
		pQueryB.append(part.toUpperCase());

		String getSql = getSQLProperty(pQueryB.toString());
		PreparedStatement ps = prepareStatement(conn,getSql);

		try
		{
		    ps.setLong(1,Long.parseLong(alertId));
			ps.executeUpdate();
			conn.commit();
		}
		catch (SQLException e)
		{
			try {conn.rollback();}catch (SQLException et){}
			    throw new ServiceException("\n\nSARService.removeLSTRComment(): Error removing PART "+
					part.toUpperCase()+" COMMENT for LSTR with sarId="+alertId,e);
		}
		finally
		{
			returnStatement(ps);
			returnConnection(conn);
		 } //end try-catch-finally
	}



	/**
	    Creates an LSTR for the alert unless one already exists
	    @param alertId
	    @param sarStatus
	    @param user
	    @param correction

	* @throws ServiceException
    */
    public String createLSTR(String alertId,
    					  String sarStatus,
						  String user,
						  String correction)
	throws ServiceException
	{
        // Creates at most one LSTR per alert. If getLSTRCount finds one, nothing is written and
        // "0" is returned. Otherwise it inserts the control and alert-link rows under a new unique
        // id, commits both together and returns that id. The count check runs on its own
        // connection before this method takes one.
        long newSarId = 0;
		
       if  (getLSTRCount(alertId) == 0)  // don't create > 1 LSTR per Alert
       {		
  	  	    Connection conn = getConnection();
            String createSARCntlSql = getSQLProperty("sasaml.sar.create.sar_cntl");
            PreparedStatement pstmt_create = prepareStatement(conn,createSARCntlSql);
            String createSARAlertsSql = getSQLProperty("sasaml.sar.create.sar_alerts");
            PreparedStatement pstmt_createAlerts = prepareStatement(conn,createSARAlertsSql);
            String insertLSTRG1Sql = getSQLProperty("sasaml.lstr.add.G1");
            PreparedStatement pstmt_insertG1 = prepareStatement(conn,insertLSTRG1Sql);
            String insertLSTRH1Sql = getSQLProperty("sasaml.lstr.add.H1");
            PreparedStatement pstmt_insertH1 = prepareStatement(conn,insertLSTRH1Sql);

        try
        {
             newSarId = getUniqueID();
			 pstmt_create.setLong(1,newSarId);
             pstmt_create.setString(2,sarStatus);
			 pstmt_create.setString(3,user);
			 pstmt_create.setString(4,"0");
			 pstmt_create.setString(5,correction);
             pstmt_create.executeUpdate();

			 pstmt_createAlerts.setLong(1,newSarId);
             pstmt_createAlerts.setLong(2,Long.parseLong(alertId));
             pstmt_createAlerts.executeUpdate();
             // The control row and its alert link commit together, so the count check on a later
             // call sees either both rows or neither.
             conn.commit();



        } catch (ServiceException sde)
        {
          try { conn.rollback();} catch (SQLException sqe) {}

          String msg = "\nSARService.createLSTR():  Error creating LSTR "+
         		       "[sarId, alertId]=["+newSarId+", "+alertId+"] \n";


          throw new ServiceException(msg,sde);
        } catch (SQLException e)
        {
          try { conn.rollback();} catch (SQLException sqe) {}

          String msg = "\nSARService.createLSTR():  Error creating LSTR "+
					   "[sarId, alertId]=["+newSarId+", "+alertId+"] \n";

          throw new ServiceException(msg,e);
        } catch (NumberFormatException nfe)
{
  try { conn.rollback();} catch (SQLException sqe) {}
  throw new ServiceException("SARQueryService: Invalid alertId passed",nfe);
}
        finally
        {
          returnStatement(pstmt_create);
          returnStatement(pstmt_createAlerts);
          returnStatement(pstmt_insertG1);
          returnStatement(pstmt_insertH1);
          returnConnection(conn);
        }
	} //end if (getLSTRCount(alertId) == 0)

    // newSarId stays 0 when an LSTR already exists, which gives the "0" result.
    return Long.toString(newSarId);
	} //end createLSTR


       /**
       Preload the dropdown list field to contain a list of available transactions.
		@param pk = surrogate key for the branch that processed the transaction
		@param alertId = used to find transactions within the date ranges for this Alert)
		@return ArrayList of ParameterContent objects
		* @throws ServiceException
		*/
   public ArrayList getAvailableTransactions(String alertId,
										 String pk,
										 String ranges,
										 String transType)
   throws ServiceException
   {

	  // Builds the transaction dropdown. It appends optional amount bounds, chooses the debit
	  // query, the credit query or both, and sorts the result by its first column in descending
	  // order. Each option's value is the transaction key, and keys at or below zero are labelled
	  // DEBIT, which matches the sign test in addSuspiciousTransaction.
	  String transactionSQLDebits = null;
	  String transactionSQLCredits = null;
	  String transactionSQL = null;
	  
	  transactionSQLDebits =  getSQLProperty("sasaml.lstr.get.AVAILABLE_TRANSACTIONS_DEBITS");
	  transactionSQLCredits = getSQLProperty("sasaml.lstr.get.AVAILABLE_TRANSACTIONS_CREDITS");
	  transactionSQL = null;
		   
	  // Has a value other than All been selected for this field?

	  if (ranges != null) 
	  {
		 if  (!ranges.equalsIgnoreCase("all"))
	     {
			 // Any value other than all must contain a hyphen. "100-500" splits at position 3 into
			 // 100 and 500 and gives BETWEEN 100 AND 500. The part before the hyphen goes first in
			 // BETWEEN, so it has to be the smaller number for any rows to match.
			 int loc = ranges.indexOf("-");            // look for hyphen
			 String ranges_high = ranges.substring(0,loc);
			 String ranges_low  = ranges.substring(loc+1);

			 // only plain numbers may be placed into the SQL text
			 try
			 {
				 ranges_high = new BigDecimal(ranges_high.trim()).toPlainString();
				 ranges_low  = new BigDecimal(ranges_low.trim()).toPlainString();
			 }
			 catch (NumberFormatException nfe)
			 {
				 throw new ServiceException("Invalid amount range: "+ranges,nfe);
			 }

			 StringBuffer addRange = new StringBuffer(" AND t1.currency_amount_in_txn_ccy BETWEEN ");
			 addRange.append(ranges_high);
			 addRange.append(" AND ");
			 addRange.append(ranges_low);
			 // The same range is appended to both query texts, so that the union case filters both
			 // halves.
			 transactionSQLDebits = transactionSQLDebits + addRange.toString();
			 transactionSQLCredits = transactionSQLCredits + addRange.toString();
		  }
	  }
	  
	  if (transType != null)
	  {
	     // transType is matched without regard to letter case. Null or any other value leaves
	     // transactionSQL null, which selects both queries.
	     if (transType.equalsIgnoreCase("credit"))
            transactionSQL = transactionSQLCredits;		 
	     if (transType.equalsIgnoreCase("debit"))
            transactionSQL = transactionSQLDebits;		 
      }
	  
	  // Neither debits nor credits was chosen; so get them all.	
	  if (transactionSQL == null)
	     transactionSQL = transactionSQLDebits + " UNION ALL " +
					             transactionSQLCredits;
	  // Sort the transaction results
      StringBuffer sortedTrans = new StringBuffer(transactionSQL);
	  // With UNION ALL, the ORDER BY applies to the combined result, sorting on its first selected
	  // column.
	  sortedTrans.append(" ORDER BY 1 DESC");
	
	  Connection conn = getConnection();
	  PreparedStatement pstmt = prepareStatement(conn,sortedTrans.toString());
	  ArrayList returns = new ArrayList();
	
      try
      {	
         // Each single query takes pk, alertId and pk, in that order. The union case, detected by
         // finding UNION ALL in the built text, repeats that trio at positions 4 to 6.
         pstmt.setLong(1,Long.parseLong(pk));
         pstmt.setLong(2,Long.parseLong(alertId));
         pstmt.setLong(3,Long.parseLong(pk));

         if (sortedTrans.indexOf("UNION ALL") > 0) 
	     {
			pstmt.setLong(4,Long.parseLong(pk));
         	pstmt.setLong(5,Long.parseLong(alertId));
         	pstmt.setLong(6,Long.parseLong(pk));
         }
   		
         ResultSet rs = pstmt.executeQuery();
	
		 while (rs.next()) 
		 {
		    ParameterContent pc = new ParameterContent();
	   
			// Each option label is made of &nbsp;-padded fields: date 12 wide, direction 8, amount
			// 12 right-aligned, then currency 6, with the type appended unpadded.
			StringBuffer transDesc = new StringBuffer(
				Padding(rs.getString("cal_date"),12,false));

			// Positive keys are credits; zero and negative keys are labelled DEBIT.
			String debcr = "CREDIT";
            if (rs.getLong("transaction_key") <= 0)
			   debcr = "DEBIT";
             
            transDesc.append(Padding(debcr,8,false));
	        transDesc.append(Padding(rs.getString("amount"),12,true)); //numeric
            transDesc.append("&nbsp;&nbsp;");
	        transDesc.append(Padding(rs.getString("currency"),6,false));
            transDesc.append(rs.getString("transaction_type"));
		    pc.setName(transDesc.toString());
            pc.setValue(rs.getString("transaction_key"));
	        returns.add(pc);
			
	     } //end while (rs.next())
		 
		 rs.close();
		 
         } catch (SQLException e)
		 {
          throw new ServiceException("\n\nSARService.getAvailableTransactions(): Error getting list of Available Transactions (for an Alert/Branch)",e);
         }
		 finally
		 {
           returnStatement(pstmt);
		   returnConnection(conn);
		  
		 }

         return returns;
	}

	/**
	 * Lists the transactions recorded for the alert and SAR, formatted like
	 * getAvailableTransactions. Here the direction comes from debit_credit_indicator: C in any
	 * letter case shows CREDIT and any other value DEBIT.
	 */
	public ArrayList getSuspiciousTransactions(String alertId, String sarId)
    throws ServiceException
	{
		Connection conn = getConnection();
		ArrayList returns = new ArrayList();

		String transactionSQL = getSQLProperty("sasaml.lstr.get.SUSPICIOUS_TRANSACTIONS");
		PreparedStatement pstmt = prepareStatement(conn,transactionSQL);
		try
		{
			pstmt.setLong(1,Long.parseLong(alertId));
			pstmt.setLong(2,Long.parseLong(sarId));
		    ResultSet rs = pstmt.executeQuery();

			while (rs.next())
			{
		ParameterContent pc = new ParameterContent();

		StringBuffer transDesc = new StringBuffer(
			Padding(rs.getString("cal_date"),12,false));  // left align date

			String bFlag = rs.getString("debit_credit_indicator");
			String todoCreditDebit = "DEBIT";   //default value
			if (bFlag.equalsIgnoreCase("C"))
				todoCreditDebit = "CREDIT";

			transDesc.append(Padding(todoCreditDebit,8,false));
			transDesc.append(Padding(rs.getString("amount"),12,true)); //numeric
			transDesc.append("&nbsp;&nbsp;");
			transDesc.append(Padding(rs.getString("currency"),6,false));
			transDesc.append(rs.getString("transaction_type"));

			pc.setName(transDesc.toString());
			pc.setValue(rs.getString("transaction_key"));
			returns.add(pc);

		} //end while (rs.next())

		rs.close();
		  }
		  catch (SQLException e)
	  {
	    throw new ServiceException("\n\nSARService.getSuspiciousTransactions(): Error getting list of Suspicious Transactions selected by alertId = "+sarId,e);
	  }
	  finally
	  {
	    returnStatement(pstmt);
	    returnConnection(conn);
	  }

	    return returns;
	}


	// Pads string e1 with &nbsp; to width e2:
	//   left-justified if e3 is false
	//  right-justified if e3 is true
	// An empty value is shown as ???.
	private String Padding(String e1,int e2, boolean e3)
	{
		// Concatenating with "" turns null into the text "null", so a null column is shown as null
		// rather than ???.
		String tmpstring = "" + e1;
		if (tmpstring.length() == 0)
	  	tmpstring="???";
		// Width counts characters, and each added &nbsp; counts as one. Padding("12.5",8,true)
		// gives four &nbsp; followed by 12.5. A value longer than e2 is returned whole, never cut.
		int numspaces = e2 - tmpstring.length();

		while (numspaces > 0)
		{
		   if (e3)
				tmpstring = "&nbsp;" + tmpstring;
		   else
				tmpstring = tmpstring + "&nbsp;";
		       numspaces=numspaces-1;
		}
		return tmpstring;
	}


	/**
	 * Records one transaction against the alert. The sign of trankey picks the party side:
	 * positive means remitter, zero or negative means beneficiary. The key is stored as its
	 * absolute value, so -57 stores 57 with the beneficiary level.
	 */
	public void   addSuspiciousTransaction(String currentUser,
										String accountOrPartyKey,
					             		String alertId,
										String trankey)
	throws ServiceException
	{
			String level = null;
			if (Long.parseLong(trankey) > 0)
				// level depends on whether the customer is at remitter side or beneficiary side
				level = "REMITTER_EXT_PARTY_KEY";
			else
				level= "BENEFICIARY_EXT_PARTY_KEY";

			String addth = getSQLProperty("sasaml.lstr.add.SUSPICIOUS_TRANSACTION");
			int pos=0;
			StringBuffer readybufSQL = new StringBuffer(addth);

			// The configured statement must contain three ??? markers, filled in order. First
			// comes the user in single quotes with any embedded quote doubled, so a'b becomes
			// 'a''b'. Second is the key reparsed as a long, so " 0042 " becomes 42. Third is the
			// level column name. A missing marker makes indexOf return -1 and replace throw.
			pos = readybufSQL.indexOf("???");
			readybufSQL = readybufSQL.replace(pos,pos+3,"'"+String.valueOf(currentUser).replace("'","''")+"'");
			pos = readybufSQL.indexOf("???");
			readybufSQL = readybufSQL.replace(pos,pos+3,Long.toString(Long.parseLong(accountOrPartyKey.trim())));
			pos = readybufSQL.indexOf("???");
			readybufSQL = readybufSQL.replace(pos,pos+3,level);

		
		    // All the number parsing happens before the connection is taken, so bad number input
		    // throws NumberFormatException without borrowing a connection.
		    Connection conn = getConnection();
		    PreparedStatement pstmt = prepareStatement(conn,readybufSQL.toString());

		try{

    	  pstmt.setLong(1,Long.parseLong(alertId));
    	  pstmt.setLong(2,Math.abs(Long.parseLong(trankey)));
		  pstmt.executeUpdate();
		  conn.commit();
		}
		  catch (SQLException e)
		  {
		    try {conn.rollback();}catch (SQLException et){}
					  throw new ServiceException("\n\nSARService.addSuspiciousTransaction(): Error adding new suspicious transaction to SUSPICIOUS_TRANSACTIONS table "+
			  "[userid, alertId, transactionKey]=["+currentUser+", "+alertId+", "+trankey+"]",e);
		  }
		  finally
		  {
		    returnStatement(pstmt);
		    returnConnection(conn);
		  }

	  }

	
	/**
	 * Removes a suspicious transaction from the SUSPICIOUS_TRANSACTIONS table.
	 * @param alertId
	 * @param sarId
	 * @param trankey
	 */

	public void removeSuspiciousTransaction(String alertId, String sarId, String trankey)
		throws ServiceException
	{
	    // Deletes by alert, SAR and transaction key, then commits. The key is bound as given,
	    // without the absolute-value step used when adding.
	    Connection conn = getConnection();
     	PreparedStatement pstmt = prepareStatement(conn,getSQLProperty("sasaml.lstr.remove.SUSPICIOUS_TRANSACTION"));
		try
		{
    		 pstmt.setLong(1, Long.parseLong(alertId));
    	     pstmt.setLong(2, Long.parseLong(sarId));
    		 pstmt.setLong(3, Long.parseLong(trankey));
     		 pstmt.executeUpdate();
     		 conn.commit();
     	}
        catch (SQLException e)
     	{
		    try {conn.rollback();}catch (SQLException et){}
			throw new ServiceException("\n\nSARService.removeSuspiciousTransaction(): Error removing suspicious transaction to SUSPICIOUS_TRANSACTIONS table "+
			  "[sarId, alertId, transactionKey]=["+alertId+", "+sarId+", "+trankey+"]",e);
		 }
		 finally
		 {
		    returnStatement(pstmt);
		    returnConnection(conn);
		 }
	}


	/**
	 * Loads a PSTR with its comments, transactions and dispositions.
	 * @param sarId of PSTR selected by user
	 * @return PSTRContent (basic PSTR data and transactions) representing the PSTR
	 */
	public PSTRContent getPSTR(String sarId)
	throws ServiceException
	{
		// Assembles one PSTR from five queries run in order: the header fields, the G1 and H1
		// comment chunks each joined into one string, the transactions, and the dispositions. If
		// the header row is missing, its fields stay unset but the rest still loads, and an empty
		// comment part gives "".
		PSTRContent pc = new PSTRContent();
        Connection conn = getConnection();
	  	String getSql   = getSQLProperty("sasaml.pstr.get.A1");
          PreparedStatement pstmt_A1 = prepareStatement(conn,getSql);
	  	String getG1Sql = getSQLProperty("sasaml.pstr.get.G1");
          PreparedStatement pstmt_G1 = prepareStatement(conn,getG1Sql);
	  	String getH1Sql = getSQLProperty("sasaml.pstr.get.H1");
          PreparedStatement pstmt_H1 = prepareStatement(conn,getH1Sql);
	  	String getB1Sql = getSQLProperty("sasaml.pstr.get.B1D1");
          PreparedStatement pstmt_B1 = prepareStatement(conn,getB1Sql);
		String getB2Sql = getSQLProperty("sasaml.pstr.get.B2C1E1F1");
          PreparedStatement pstmt_B2 = prepareStatement(conn,getB2Sql);

		pc.setSarId(sarId);
        try {
            //Get PSTR Result Set from DB
            pstmt_A1.setLong(1, Long.parseLong(sarId));
            ResultSet rs_A1 = pstmt_A1.executeQuery();

            // Header text goes through nullToSpace, while the transaction and disposition fields
            // below are stored raw and may be null.
            if (rs_A1.first()) {
                pc.setA1EntityNumber(nullToSpace(rs_A1.getString("id")));
                pc.setA1EntityName(nullToSpace(rs_A1.getString("name")));
                pc.setA1Address(nullToSpace(rs_A1.getString("address")));
                pc.setA1City(nullToSpace(rs_A1.getString("city")));
                pc.setA1Province(nullToSpace(rs_A1.getString("province")));
                pc.setA1PostalCode(nullToSpace(rs_A1.getString("postal_code")));
                pc.setA1ContactFirstName(nullToSpace(rs_A1.getString("first_name")));
                pc.setA1ContactMiddleName(nullToSpace(rs_A1.getString("middle_name")));
                pc.setA1ContactLastName(nullToSpace(rs_A1.getString("last_name")));
                pc.setA1Phone(nullToSpace(rs_A1.getString("phone")));
                pc.setA1PhoneExt(nullToSpace(rs_A1.getString("phone_ext")));
                pc.setA1EntityType(nullToSpace(rs_A1.getString("type")));
                //Used for edit
			    pc.setUpdated(nullToSpace(rs_A1.getString("update_date")));
			    pc.setFiled(nullToSpace(rs_A1.getString("date_filed")));
                pc.setSarType(nullToSpace(rs_A1.getString("sar_type")));
                pc.setSarStatus(nullToSpace(rs_A1.getString("sar_status")));
            }
	        rs_A1.close();
			
            String g1_temp = "";
			
            //Get G1 COMMENT
            pstmt_G1.setLong(1,Long.parseLong(sarId));
            ResultSet rs_G1 = pstmt_G1.executeQuery();
			
            while (rs_G1.next()) {  
             g1_temp = g1_temp + rs_G1.getString(1);
            }
		    rs_G1.close();
			pc.setG1Comment(g1_temp);
			
            String h1_temp = "";
			
            //Get H1 COMMENT
            pstmt_H1.setLong(1,Long.parseLong(sarId));
            ResultSet rs_H1 = pstmt_H1.executeQuery();
			
            while (rs_H1.next()) {
              h1_temp = h1_temp + rs_H1.getString(1);
            }
		    rs_H1.close();
			pc.setH1Comment(h1_temp);
            
			// Iterate through and add individual PSTR transactions
            pstmt_B1.setLong(1, Long.parseLong(sarId));
            ResultSet rs_B1 = pstmt_B1.executeQuery();

		    while (rs_B1.next()) 
			{
		        PSTRContentTransactionInfo tc = new PSTRContentTransactionInfo();
                tc.setB1Sequence(rs_B1.getInt("seq"));
                tc.setB1Date(rs_B1.getString("trans_date"));
                tc.setB1Time(rs_B1.getString("trans_time"));
                tc.setB1PostedDate(rs_B1.getString("posted_date"));
                tc.setB1NightDeposit(rs_B1.getString("night_deposit"));
                tc.setB1FundType(rs_B1.getString("fund_type"));
                tc.setB1FundTypeOther(rs_B1.getString("fund_type_other"));
                tc.setB1Currency(rs_B1.getString("currency"));
				//Amount is a numeric field.
                tc.setB1Amount(new StringBuffer().append("").append(rs_B1.getString("amount")).toString());
                tc.setB1WireEntity(rs_B1.getString("wire_entity"));
                tc.setB1WireAccount(rs_B1.getString("wire_account"));
                tc.setB1Method(rs_B1.getString("method"));
                tc.setB1MethodOther(rs_B1.getString("method_other"));
                tc.setB1TellerId(rs_B1.getString("teller_id"));
                tc.setD1FirstName(rs_B1.getString("first_name"));
                tc.setD1LastName(rs_B1.getString("last_name"));
                tc.setD1MiddleName(rs_B1.getString("middle_name"));
                tc.setD1ClientNumber(rs_B1.getString("client_number"));
                tc.setD1Address(rs_B1.getString("address"));
                tc.setD1City(rs_B1.getString("city"));
                tc.setD1Province(rs_B1.getString("province"));
                tc.setD1PostalCode(rs_B1.getString("postal_code"));
                tc.setD1Country(rs_B1.getString("country"));
                tc.setD1CountryResidence(rs_B1.getString("country_residence"));
                tc.setD1CountryCitizenship(rs_B1.getString("country_citizenship"));
                tc.setD1HomePhone(rs_B1.getString("home_phone"));
                tc.setD1WorkPhone(rs_B1.getString("work_phone"));
                tc.setD1WorkPhoneExt(rs_B1.getString("work_phone_ext"));
                tc.setD1Id(rs_B1.getString("id"));
                tc.setD1IdOther(rs_B1.getString("id_other"));
                tc.setD1IdNumber(rs_B1.getString("id_number"));
                tc.setD1IdProvince(rs_B1.getString("id_province"));
                tc.setD1IdCountry(rs_B1.getString("id_country"));
                tc.setD1DOB(rs_B1.getString("dob"));
                tc.setD1Occupation(rs_B1.getString("occupation"));
                tc.setD1EmployerName(rs_B1.getString("employer_name"));
                tc.setD1EmployerAddress(rs_B1.getString("employer_address"));
                tc.setD1EmployerCity(rs_B1.getString("employer_city"));
                tc.setD1EmployerProvince(rs_B1.getString("employer_province"));
                tc.setD1EmployerPostalCode(rs_B1.getString("employer_postal_code"));
                tc.setD1EmployerCountry(rs_B1.getString("employer_country"));
                tc.setD1EmployerPhone(rs_B1.getString("employer_phone"));
                tc.setD1EmployerPhoneExt(rs_B1.getString("employer_phone_ext"));
  
				pc.addTransactionInfo(tc);
            } //end while rs_B1.next()
	        rs_B1.close();
			
            // Iterate through and add details for disposition(s)
            pstmt_B2.setLong(1, Long.parseLong(sarId));
            ResultSet rs_B2 = pstmt_B2.executeQuery();
		    while (rs_B2.next()) {
		        PSTRContentDispositionInfo dc = new PSTRContentDispositionInfo();
                
                // Each disposition carries the trans_seq of its transaction, which is how the two
                // lists relate; this method keeps them as separate flat lists.
                dc.setB1Sequence(rs_B2.getInt("trans_seq"));
                dc.setB2Sequence(rs_B2.getInt("disp_seq"));
                dc.setB2OnBehalfOf(rs_B2.getString("on_behalf_of"));
				dc.setB2FundType(rs_B2.getString("fund_type"));
				dc.setB2FundTypeOther(rs_B2.getString("fund_type_other"));
                dc.setB2LifeInsurancePolicyNumber(rs_B2.getString("life_insurance_policy_number"));
				dc.setB2Amount(new StringBuffer().append("").append(
					rs_B2.getString("amount")).toString());
				dc.setB2Currency(rs_B2.getString("currency"));
				dc.setB2OtherEntityName(rs_B2.getString("other_entity_name"));
				dc.setB2OtherEntityAccount(rs_B2.getString("other_entity_account"));
				dc.setC1BranchNumber(rs_B2.getString("branch_number"));
				dc.setC1AccountNumber(rs_B2.getString("account_number"));
				dc.setC1AccountType(rs_B2.getString("account_type"));
				dc.setC1AccountTypeOther(rs_B2.getString("account_type_other"));
				dc.setC1AccountCurrency(rs_B2.getString("account_currency"));
				dc.setC1AccountHolder1(rs_B2.getString("account_holder1"));
				dc.setC1AccountHolder2(rs_B2.getString("account_holder2"));
				dc.setC1AccountHolder3(rs_B2.getString("account_holder3"));
				dc.setC1AccountOpened(rs_B2.getString("account_opened"));
				dc.setC1AccountClosed(rs_B2.getString("account_closed"));
                dc.setC1AccountStatus(rs_B2.getString("account_status"));
                dc.setE1EntityName(rs_B2.getString("entity_name"));
                dc.setE1EntityType(rs_B2.getString("entity_type"));
                dc.setE1EntityAddress(rs_B2.getString("entity_address"));
                dc.setE1EntityCity(rs_B2.getString("entity_city"));
                dc.setE1EntityProvince(rs_B2.getString("entity_province"));
                dc.setE1EntityPostalCode(rs_B2.getString("entity_postal_code"));
                dc.setE1EntityCountry(rs_B2.getString("entity_country"));
                dc.setE1EntityPhone(rs_B2.getString("entity_phone"));
                dc.setE1EntityPhoneExt(rs_B2.getString("entity_phone_ext"));
                dc.setE1EntityIncorporationNumber(rs_B2.getString("entity_incorporation_number"));
                dc.setE1EntityIncorporationProvince(rs_B2.getString("entity_incorporation_province"));
                dc.setE1EntityIncorporationCountry(rs_B2.getString("entity_incorporation_country"));
                dc.setE1EntitySignature1(rs_B2.getString("entity_signature1"));
                dc.setE1EntitySignature2(rs_B2.getString("entity_signature2"));
                dc.setE1EntitySignature3(rs_B2.getString("entity_signature3"));
                dc.setF1FirstName(rs_B2.getString("first_name"));
                dc.setF1LastName(rs_B2.getString("last_name"));
                dc.setF1MiddleName(rs_B2.getString("middle_name"));
                dc.setF1Address(rs_B2.getString("address"));
                dc.setF1City(rs_B2.getString("city"));
                dc.setF1Province(rs_B2.getString("province"));
                dc.setF1PostalCode(rs_B2.getString("postal_code"));
                dc.setF1Country(rs_B2.getString("country"));
                dc.setF1CountryResidence(rs_B2.getString("country_residence"));
                dc.setF1CountryCitizenship(rs_B2.getString("country_citizenship"));
                dc.setF1HomePhone(rs_B2.getString("home_phone"));
                dc.setF1WorkPhone(rs_B2.getString("work_phone"));
                dc.setF1WorkPhoneExt(rs_B2.getString("work_phone_ext"));
                dc.setF1Id(rs_B2.getString("id"));
                dc.setF1IdOther(rs_B2.getString("id_other"));
                dc.setF1IdNumber(rs_B2.getString("id_number"));
                dc.setF1IdProvince(rs_B2.getString("id_province"));
                dc.setF1IdCountry(rs_B2.getString("id_country"));
                dc.setF1DOB(rs_B2.getString("dob"));
                dc.setF1Occupation(rs_B2.getString("occupation"));
                dc.setF1EmployerName(rs_B2.getString("employer_name"));
                dc.setF1EmployerAddress(rs_B2.getString("employer_address"));
                dc.setF1EmployerCity(rs_B2.getString("employer_city"));
                dc.setF1EmployerProvince(rs_B2.getString("employer_province"));
                dc.setF1EmployerPostalCode(rs_B2.getString("employer_postal_code"));
                dc.setF1EmployerCountry(rs_B2.getString("employer_country"));
                dc.setF1EmployerPhone(rs_B2.getString("employer_phone"));
                dc.setF1EmployerPhoneExt(rs_B2.getString("employer_phone_ext"));

			   pc.addDispositionInfo(dc);
            } //rs_B2.next()
            rs_B2.close();
		  } //try
		  catch (SQLException e)
		  {
		      throw new ServiceException("Error getting Physical STR Information (sarId="+sarId+")",e);
		  }
		  finally {
		    // All five statements were prepared before the try, so each is handed back even when
		    // an earlier query fails.
		    returnStatement(pstmt_A1);
		    returnStatement(pstmt_G1);
		    returnStatement(pstmt_H1);
		    returnStatement(pstmt_B1);
		    returnStatement(pstmt_B2);
		    returnConnection(conn);
		  }

		  return pc;
	  } //getPSTR

}
