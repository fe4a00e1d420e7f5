/*
 * Reads and changes risk assessment records through pooled JDBC connections, with each SQL text
 * looked up by property key. It covers assessment details, attached documents, comments, risk
 * classifiers, manual creation, closing and party record updates. init must run first: it takes
 * the audit and formatting services from the shared service registry and reads the configured
 * limits and database flag. Every write that can be refused first calls isMyAssessmentValid, which
 * checks the version the user holds for the assessment on the same connection. The write then
 * makes its change, records it through the audit service and commits, and a finally block rolls
 * back whenever the commit was not reached. Each public method borrows its own connection and
 * returns it with its statements in finally, so none of them shares a caller's transaction.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.AlertAttachmentContent;
import com.ralnoro.aml.content.AlertCommentContent;
import com.ralnoro.aml.content.AssessmentListContent;
import com.ralnoro.aml.content.ClassifierCategoryContent;
import com.ralnoro.aml.content.ClassifierContent;
import com.ralnoro.aml.content.ClassifierLovContent;
import com.ralnoro.aml.content.CustomerContent;
import com.ralnoro.aml.content.ListContent;
import com.ralnoro.aml.content.ManualAssessmentContent;
import com.ralnoro.aml.content.RiskAssessmentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.util.AssessmentListPopulationService;
import com.ralnoro.aml.util.DateUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Service for reading and maintaining risk assessments, their comments, documents and risk classifiers.
 */
public class RiskAssessmentService extends BaseService {

	/**
	 * Set in init from the shared registry; the comment, document and manual-creation writes all
	 * record their changes through it, so it must be set before any of them runs.
	 */
	protected  AuditTrailService             _audit;
	protected  ApplicationFormattingService  _formats;
	/**
	 * Created in init around _formats and used by getAssessmentListContent to turn a result row
	 * into list content.
	 */
	protected  AssessmentListPopulationService  _assessmentPopulationService;
	/**
	 * Chosen in init from the core database property and passed to the population helper, so rows
	 * are mapped for that database.
	 */
	private boolean isSAS = false;
    /**
     * The logger is named after the Class held in the static cachedRiskAssessmentServiceClass; the
     * first instance loads it by name through loadClass and stores it, and later instances reuse
     * the stored value.
     */
    private Logger _log = Logger.getLogger(cachedRiskAssessmentServiceClass == null ? (cachedRiskAssessmentServiceClass = RiskAssessmentService.loadClass("com.ralnoro.aml.service.RiskAssessmentService")) : cachedRiskAssessmentServiceClass);
	/**
	 * Upper bound copied into every RiskAssessmentContent built by getRiskAssessmentContent; it is
	 * read from configuration in init, so it stays 0 until init runs.
	 */
	public int maximumTriggeredRiskAssessments;

	
	public RiskAssessmentService() {
		super();
	}
	
	/**
	 * Must run before any other method, because it wires _audit, _formats and
	 * _assessmentPopulationService. Each numeric property must be present and a valid integer,
	 * since Integer.parseInt throws NumberFormatException on null or malformed text, and that
	 * exception is not wrapped in a ServiceException.
	 */
	public void init(Properties props) throws ServiceException {
		_audit   = (AuditTrailService)getApplicationServices().get("AuditTrailService");
		_formats = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");
		// The population helper is built from the formatting service fetched just above, so these
		// two lines must stay in this order.
		_assessmentPopulationService = new AssessmentListPopulationService(_formats);
		
		int maxRowsInWorkflowAlertsList = Integer.parseInt(props.getProperty("sasaml.alerttransactions.screen.maxrows"));
		int maxExportRowsInAlertsList = Integer.parseInt(props.getProperty("sasaml.alerttransactions.export.maxrows"));
		maximumTriggeredRiskAssessments = Integer.parseInt(props.getProperty("sasaml.triggeredriskassessments"));
		
		// isSAS becomes true only when this property equals the compared literal, ignoring case;
		// the property must be present because equalsIgnoreCase is called on it.
		String database = props.getProperty("sasaml.database.core");
		if(database.equalsIgnoreCase("SAS")) isSAS = true;
		else isSAS = false;
	}

	
	/**
	 * Builds the content from one query row and then adds the triggered classifier names. If the
	 * query finds no row, the content keeps its defaults but still gets the triggered list and the
	 * configured maximum. A non-numeric ID makes Long.parseLong throw NumberFormatException, which
	 * is not wrapped in a ServiceException.
	 */
	public RiskAssessmentContent getRiskAssessmentContent(String assessmentId) throws ServiceException {
		
		// This method builds the risk assessment content based on the assessment ID
		
		if (assessmentId == null || assessmentId.length() == 0) throw new ServiceException("Error getting assessment details.  Assessment ID provided is null");

		RiskAssessmentContent content = new RiskAssessmentContent();
		Connection connection = getConnection();
		PreparedStatement select = prepareStatement(connection,getSQLProperty("sasaml.riskassessment.sql"));

		try {
			// The same assessment ID is bound to both placeholders, so the configured SQL refers
			// to it twice.
			select.setLong(1, Long.parseLong(assessmentId));
			select.setLong(2, Long.parseLong(assessmentId));
			
			ResultSet rs = select.executeQuery();
			if(rs.next()) {	
				content.setAssessmentId(rs.getString("risk_assessment_id"));
				content.setUserId(rs.getString("user_id"));
				content.setCurrentRiskClassification(returnNotNull(rs.getString("risk_classification")).trim());
				content.setProposedRiskClassification(trim(rs.getString("proposed_risk_classification")));
				// Customer details come from CustomerService, looked up by party number; the
				// customer's key is then set from this row's party_key before the customer is
				// attached.
				CustomerContent customer = ((CustomerService)getApplicationServices().get("CustomerService")).getCurrentCustomerContent(rs.getString("party_number"), true);
                customer.setKey(rs.getLong("party_key"));
                content.setCustomer(customer);
                content.setAssessmentDate(rs.getDate("create_date"));
                content.setStatus(rs.getString("risk_assessment_status_code").trim());
                content.setCommentCount(rs.getInt("commentCount"));
                content.setDocumentCount(rs.getInt("documentCount"));
                content.setPartyName(rs.getString("party_name"));
			}
			rs.close();
			// Runs while this method's connection is still held, so getTriggeredRCs borrows a
			// second connection; each method returns its own connection.
			ArrayList triggeredClassifications = getTriggeredRCs(assessmentId);
			content.setTriggeredRiskClassifications(triggeredClassifications);
			content.setMaximumTriggeredRiskAssessments(maximumTriggeredRiskAssessments);
		} catch(SQLException e) {
			throw new ServiceException("Error getting Assessment Details", e);
		} finally {
			returnStatement(select);
			returnConnection(connection);
		}

		return content;
	}
	
		/**
		 * Returns classifier names in query order, one per row, with duplicates kept; an
		 * assessment with none yields an empty list, never null.
		 */
		public ArrayList getTriggeredRCs(String assessmentId) throws ServiceException {
			Connection connection = getConnection();
			PreparedStatement select = prepareStatement(connection,getSQLProperty("sasaml.riskAssessmentTriggeredRCs.sql"));
			ArrayList triggeredRCs = new ArrayList();
			try {
				select.setLong(1, Long.parseLong(assessmentId));

				ResultSet rs = select.executeQuery();
				while(rs.next()) triggeredRCs.add(rs.getString("risk_classifier_name"));
				rs.close();
			} catch(SQLException e) {
				throw new ServiceException("Error getting Triggered Risk Classification Details", e);
			} finally {
				returnStatement(select);
				returnConnection(connection);
			}
			
		return triggeredRCs;
	}
	
	/**
	 * Unlike getRiskAssessmentContent, this binds the ID as a string and treats a missing row as
	 * an error. Mapping the row is left to the population helper together with isSAS, so column
	 * handling for each database stays in that helper.
	 */
	public AssessmentListContent getAssessmentListContent(String assessmentId) throws ServiceException {
		
		// This method builds the assessment list content based on the assessment ID
		
		if(assessmentId == null || assessmentId.length() == 0) throw new ServiceException("Error getting alert details.  Alert ID provided is null");

		AssessmentListContent content;
		Connection connection = getConnection();
		PreparedStatement select = prepareStatement(connection,getSQLProperty("sasaml.assessmentlist.sql"));
		
		try {
			select.setString(1, assessmentId);
			
			ResultSet rs = select.executeQuery();
			if(rs.next()) {	
				content = _assessmentPopulationService.populateAssessment(rs, isSAS);
			} else {
				// This ServiceException is not caught by the SQLException handler below, so it
				// reaches the caller unchanged while finally still returns the statement and
				// connection.
				throw new ServiceException("Error getting Alert Content.  Not a valid Alert");
			}
			rs.close();
		} catch(SQLException e) {
			throw new ServiceException("Error getting Alert Content", e);
		} finally {
			returnStatement(select);
			returnConnection(connection);
		}

		return content;
	}

	/**
	 * getAttachmentsInfo will return a list of all attachments tied to an assessment
	 * @param assessmentId
	 * @return list of AlertAttachmentContent
	 * @throws ServiceException if the ID is missing or the query fails
	 */
	public ArrayList getAttachmentsInfo(String assessmentId) throws ServiceException {
		
		if (assessmentId == null || assessmentId.length() == 0) throw new ServiceException("Error getting alert documents.  Alert ID provided is null");
		
		ArrayList attachmentList = new ArrayList();
		Connection connection = getConnection();
	    PreparedStatement select = prepareStatement(connection, getSQLProperty("sasaml.assessmentdocuments.sql") );

	    try {
			select.setLong(1, Long.parseLong(assessmentId));
			
			ResultSet rs = select.executeQuery();
			
			while(rs.next()) {
				AlertAttachmentContent attachContent = new AlertAttachmentContent();

				// Columns are read by position, so the configured SQL must select, in this order,
				// document ID, alert ID, name, description, user name, date, type, location,
				// filename and user ID.
				attachContent.setDocumentID(rs.getLong(1));
				attachContent.setAlertId(rs.getString(2));
				// Name, type, location and filename are trimmed directly, so the query must never
				// return null for them; description and user fields pass through unchanged.
				attachContent.setName(rs.getString(3).trim());
				attachContent.setDescription(rs.getString(4));
				attachContent.setUserName(rs.getString(5));
				attachContent.setDateTime(rs.getDate(6));
				attachContent.setDocumentType(rs.getString(7).trim());
				attachContent.setDocumentLocation(rs.getString(8).trim());
				attachContent.setFilename(rs.getString(9).trim());
				attachContent.setUserID(rs.getString(10));
				attachmentList.add(attachContent);
			}
			rs.close();

	    } catch (SQLException e) {
	    	throw new ServiceException("Error getting Alert Attachments", e);
		} finally {
			returnStatement(select);
			returnConnection(connection);
		}

	    return attachmentList;
	}
	
	
	/**
	 * Uses the same query and column order as the single-argument overload, but also reads an
	 * eleventh column. It asks userContent whether that value makes the user a manager and stores
	 * the answer on each attachment. Here the description goes through the trim helper instead of
	 * being kept as read.
	 */
	public ArrayList getAttachmentsInfo(String assessmentId, UserContent userContent) throws ServiceException {

		if (assessmentId == null || assessmentId.length() == 0) throw new ServiceException("Error getting alert documents.  Alert ID provided is null");

		ArrayList attachmentList = new ArrayList();
		Connection connection = getConnection();
		PreparedStatement select = prepareStatement(connection, getSQLProperty("sasaml.assessmentdocuments.sql") );

		try {
			select.setLong(1, Long.parseLong(assessmentId));

			ResultSet rs = select.executeQuery();

			while(rs.next()) {
				
				AlertAttachmentContent attachContent = new AlertAttachmentContent();

				attachContent.setDocumentID(rs.getLong(1));
				attachContent.setAlertId(rs.getString(2));
				attachContent.setName(rs.getString(3).trim());
				attachContent.setDescription(trim(rs.getString(4)));
				attachContent.setUserName(rs.getString(5));
				attachContent.setDateTime(rs.getDate(6));
				attachContent.setDocumentType(rs.getString(7).trim());
				attachContent.setDocumentLocation(rs.getString(8).trim());
				attachContent.setFilename(rs.getString(9).trim());
				attachContent.setUserID(rs.getString(10));
				attachContent.setIsMgr(userContent.isManager(rs.getString(11)));
				
				attachmentList.add(attachContent);
			}
			rs.close();

		} catch (SQLException e) {

			throw new ServiceException("Error getting Alert Attachments", e);

		} finally {

			returnStatement(select);
			returnConnection(connection);
		}

		return attachmentList;
	}

	/**
	 * Reads one document by its own ID; when no row matches, an empty AlertAttachmentContent is
	 * returned rather than null, so callers must inspect its fields to tell.
	 */
	public AlertAttachmentContent getAttachmentInfo(String documentID) throws ServiceException {
		
		if (documentID == null || documentID.length() == 0) throw new ServiceException("Error getting document.  Document ID provided is null");
		
		AlertAttachmentContent attachContent = new AlertAttachmentContent();
		Connection connection = getConnection();
	    PreparedStatement select = prepareStatement(connection, getSQLProperty("sasaml.assessmentdocument.sql") );

	    try {
			select.setLong(1, Long.parseLong(documentID));
			
			ResultSet rs = select.executeQuery();
			
			if(rs.next()) {
				
				attachContent.setDocumentID(rs.getLong(1));
				attachContent.setAlertId(rs.getString(2));
				attachContent.setName(rs.getString(3).trim());
				attachContent.setDescription(rs.getString(4));
				attachContent.setUserName(rs.getString(5));
				attachContent.setDateTime(rs.getDate(6));
				attachContent.setDocumentType(rs.getString(7).trim());
				attachContent.setDocumentLocation(rs.getString(8).trim());
				attachContent.setFilename(rs.getString(9).trim());
				attachContent.setUserID(rs.getString(10));
				rs.close();
			}
			
	    } catch (SQLException e) {

	    	throw new ServiceException("Error getting an Attachment", e);

	    } finally {

			returnStatement(select);
			returnConnection(connection);
		}

	    return attachContent;
	}

	/**
	 * The ownership check, the delete and the audit entry all run on one connection and become
	 * visible together at the single commit. Returns false without throwing when the user's
	 * version no longer matches.
	 */
	public boolean deleteComment(String assessmentId, String commentID, UserContent userContent) throws ServiceException {
	
		Connection connection = null;
		PreparedStatement save = null;
		boolean commit = false;
		try {
			connection = getConnection();
			
			if(isMyAssessmentValid(connection, assessmentId, userContent)) {
				PreparedStatement delete = prepareStatement(connection, getSQLProperty("sasaml.deleteassessmentcomment.sql") );
				delete.setLong(1, Long.parseLong(commentID));
				delete.executeUpdate();
				
				// The audit row is written on the same connection, so it commits or rolls back
				// together with the delete.
				_audit.track("assessment", connection, assessmentId, "DCM", commentID, userContent.getUserLongId());
				connection.commit();
				commit = true;
				return true;
			} else {
				_log.error("Alert ownership error. The alert is modified by another user. User Id: " + userContent.getUserId() + ". AlertID: " + assessmentId);
				return false;
			}
		} catch (SQLException e) {
			throw new ServiceException("Error saving comment", e);
		} finally {
			// commit is set only after a successful commit, so this rollback covers both a failed
			// ownership check and any exception; rollback failures are swallowed so the original
			// exception or return value is what the caller sees.
			if(commit == false && connection != null) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
			returnStatement(save);
			save = null;
			returnConnection(connection);
			connection = null;
		}	
	}
	
	/**
	 * Mirrors deleteComment for documents: ownership check, delete of the document row and audit
	 * entry on one connection under one commit; only the database row is touched here.
	 */
	public boolean deleteDocument(String assessmentId, String docId, UserContent userContent) throws ServiceException {
		
		Connection connection = null;
		PreparedStatement save = null;
		boolean commit = false;
		try {
			connection = getConnection();
			
			if(isMyAssessmentValid(connection, assessmentId, userContent)) {
				save = prepareStatement(connection, getSQLProperty("sasaml.deleteassessmentdocument.sql"));
				save.setLong(1, Long.parseLong(docId));
				save.executeUpdate();
				
				_audit.track("assessment", connection, assessmentId, "DDO", docId, userContent.getUserLongId());
				connection.commit();
				commit = true;
				return true;
			} else {
				_log.error("Alert ownership error. The alert is modified by another user. User Id: " + userContent.getUserId() + ". AlertID: " + assessmentId);
				return false;
			}
		} catch (SQLException e) {
			throw new ServiceException("Error deleting document", e);
		} finally {
			if(commit == false && connection != null) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
			returnStatement(save);
			save = null;
			returnConnection(connection);
			connection = null;
		}
	}

	/**
	 * The document row is inserted first and the stream written to disk second, and the commit
	 * comes only after both. A failed write therefore reaches finally with commit still false and
	 * rolls the inserted row back. Returns false when the ownership check fails.
	 */
	public boolean saveAttachment(AlertAttachmentContent attachContent, InputStream in, UserContent userContent) throws ServiceException {

		Connection connection = null;
	    PreparedStatement save = null;
	    boolean commit = false;
	    
	    try {
			String uniqueFilename;
			// One unique ID serves both as the document key bound to the eighth placeholder and as
			// the stored file name. For an ID of 12345 the file is written as 12345.sasaml under
			// the document location, and the user's own file name is kept only in the database.
			long someRandomNumber = getUniqueID();
			uniqueFilename = "" + someRandomNumber + ".sasaml";
			connection = getConnection();
			if(isMyAssessmentValid(connection, attachContent.getAlertId(), userContent)) {
				save = prepareStatement(connection, getSQLProperty("sasaml.saveassessmentdocument.sql"));
				save.setLong(1, Long.parseLong(attachContent.getAlertId()));
				save.setString(2, attachContent.getName());
				save.setString(3, attachContent.getDescription());
				save.setString(4, attachContent.getUserID());
				save.setString(5, attachContent.getDocumentType());
				save.setString(6, attachContent.getDocumentLocation());
				save.setString(7, uniqueFilename);
				save.setLong(8, someRandomNumber);
				
				save.executeUpdate();
				
				writeFile(in, attachContent.getDocumentLocation(), uniqueFilename);
				
				_audit.track("assessment", attachContent.getAlertId(), "DOC", String.valueOf(someRandomNumber), attachContent.getUserID());
				connection.commit();
				commit = true;
				return true;
			} else {
				_log.error("Alert ownership error. The alert is modified by another user. User Id: " + userContent.getUserId() + ". AlertID: " + attachContent.getAlertId());
				return false;
			}
		} catch(FileNotFoundException fe) {
			throw new ServiceException("Error: Location to store uploaded file is not found", fe);
		} catch(IOException ie) {
			throw new ServiceException("Error saving document to disk", ie);
		} catch (SQLException e) {
			throw new ServiceException("Error saving document information to the database", e);
		} finally {
			if(commit == false && connection != null) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
			returnStatement(save);
			save = null;
			returnConnection(connection);
			connection = null;
		}
	}
	
	

	
	/**
	 * Closes the assessment using the version the user holds for it. The update is committed only
	 * when exactly one row changes; any other count, including zero when no row matches the bound
	 * ID, version and user, is rolled back and reported as false.
	 */
	public boolean closeAssessmentByAssessmentID(String assessmentId, UserContent user) throws ServiceException  {
		
		// method used to close assessments based on the ID directly
		if (assessmentId == null || assessmentId.length() == 0) throw new ServiceException("Error closing Assessment.  Assessment ID provided is null");

		Connection connection = getConnection();
		PreparedStatement update = prepareStatement(connection, getSQLProperty("sasaml.closeassessment.sql"));

		try {
			// If the user holds no version for this ID, the map yields null and parseInt throws
			// NumberFormatException, which the catch below turns into a ServiceException; the cast
			// requires the map to hold strings.
			int currentAssessmentVersion = Integer.parseInt((String)user.getMyAssessmentsVersion().get(assessmentId));
	    	update.setLong(1, Long.parseLong(assessmentId));
	    	update.setInt(2, currentAssessmentVersion);
			// Thrown inside try but outside both caught types, so it passes straight to the
			// caller; no statement has run yet, so nothing needs rolling back.
			if(currentAssessmentVersion <= 0) {
				throw new ServiceException("Error in closing assessment.. Assessment ID: " + assessmentId + ". Invalid Assessment & Assessment Version.");
			}
	    	update.setLong(3, user.getUserId());
			
			int returnCount = update.executeUpdate();
			if(returnCount == 1) {
				connection.commit();
				return true;
			}
			else {
				connection.rollback();
				return false;
			}
		} catch(NumberFormatException e){
			throw new ServiceException("Error in closing assessment. AssessmentId=" + assessmentId + ". " + e.getMessage());
		} catch (SQLException e) {
			try { connection.rollback(); } 
			catch (SQLException e1) {}
			throw new ServiceException("Error closing assessment. assessmentId=" + assessmentId + ". " + e.getMessage());
		} finally {
			returnStatement(update);
			returnConnection(connection);
			
		}
	}
	
    /**
     * Returns either the new assessment ID as text or a message key explaining why nothing was
     * created, so callers must tell the two apart. An ID of zero or less gives the invalid-ID key;
     * otherwise a missing party gives the invalid-key key, and an existing assessment for the
     * party gives the existing-assessment key. Example: ID 5001 is reserved, the party is found
     * with key 77 and saveNewAssessment returns 1, so the result is "5001".
     */
    public String createAssessment(ManualAssessmentContent partyAssmt) throws ServiceException {
    	
        String returnStr = null,errorTxt = null;
        long assessId = 0;
        long partyKey = 0;
        int createFlag = 0;
    
        // The ID is reserved before the party is looked up, and it is set on partyAssmt even when
        // a later check fails.
        assessId = getUniqueAssessmentID();
        
        if( true == getPartyInfo(partyAssmt.getPartyNumber(), partyAssmt) )
        {
            partyKey = partyAssmt.getPartyKey();
        }
        else
        {
        	errorTxt = "create.assessment.error.field.invalid.key.txt";
        }
        
        if(assessId > 0)
        {
            partyAssmt.setAssessmentId( Long.toString(assessId) );
    
            // Creation goes ahead only when the lookup found the party and its key is non-zero, so
            // a found party whose key reads as 0 is also rejected.
            if( !(errorTxt == null && partyKey != 0) )
            {
                returnStr = errorTxt;
            }
            else
            {
            	partyAssmt.setPartyKey(partyKey);
                createFlag = saveNewAssessment(partyAssmt);
    
               if( createFlag == 0)
               {
                  returnStr = "create.assessment.error.existingAssessment.txt";
               }
               else
               {
                  returnStr = partyAssmt.getCreateUser();
                  returnStr = Long.toString(assessId);
               }
            }
        }
        else
        {
           returnStr = "create.alert.error.invalid.alertId.txt";
        }
        return returnStr;
    }
        
    /**
     * Synchronized on this service instance, so two creations through it cannot both pass the
     * existing-assessment check before either one inserts. Returns the insert count, where 0 means
     * the party already has an assessment or the insert changed nothing.
     */
    private synchronized int saveNewAssessment(ManualAssessmentContent partyAssmt) throws ServiceException 
    {
        
        Connection connection = null;
        int updateAssmt = 0;
        long riskClass  = 0;
        Date assessmentDate = null;
        PreparedStatement insert0 = null;
        PreparedStatement insert1 = null;
        PreparedStatement insertClassifier = null;
        ResultSet exist   = null;
        ResultSet rs1     = null;
        PreparedStatement select0 = null;
    
        connection = getConnection();
        insert0 = prepareStatement( connection, getSQLProperty("sasaml.savePartyAssessment.assessment.sql") );
        select0 = prepareStatement( connection, getSQLProperty("sasaml.get.party.newAssessmentInfo.sql") );
        insert1 = prepareStatement( connection, getSQLProperty("sasaml.checkPartyAssessment.sql") );
    
        try
        {
            insert1.setLong( 1, partyAssmt.getPartyKey() );
            exist = insert1.executeQuery();
            
            // Any row from the check query means the party already has an assessment, so nothing
            // is inserted and 0 is returned.
            if(exist.first())
            {
               updateAssmt = 0;
            }
            else
            {
                //create customer assessment
        
                insert0.setLong(1, Long.parseLong(partyAssmt.getAssessmentId()) ); //Assessment_id
                // The proposed classification must be numeric text; other text throws
                // NumberFormatException, which the SQLException handler here does not catch.
                riskClass = Long.parseLong(partyAssmt.getProposedRiskClassification());
                insert0.setLong(2, riskClass); // Proposed risk classification
                insert0.setString(3, partyAssmt.getPartyNumber()); //Party number
                // java.sql.Date.valueOf requires the create date as year-month-day joined by
                // hyphens; other text throws IllegalArgumentException before anything is inserted.
                assessmentDate = java.sql.Date.valueOf(partyAssmt.getCreateDate());
                SimpleDateFormat df = new  SimpleDateFormat("yyyyMM");
                insert0.setString(4, DateUtil.convertToSQLTimeStamp(assessmentDate)); //Assessment create date
                insert0.setString(5, partyAssmt.getCreateUser()); //Assessment created by
                insert0.setString(6, partyAssmt.getUserId()); //userId
                insert0.setString(7, partyAssmt.getGroupId()); //groupId
                select0.setLong(1, partyAssmt.getPartyKey()) ;
                
                //Getting party data
                rs1 = select0.executeQuery();
                // Placeholders 8 to 11 copy the party's employee indicator, name, current
                // classification and key from the party data query.
                if (rs1.next())
                {
                    insert0.setString( 8, rs1.getString("employee_ind"));
                    insert0.setString( 9, rs1.getString("party_name"));
                    insert0.setLong( 10, rs1.getLong("risk_classification"));
                    insert0.setString( 11, rs1.getString("party_key"));
                    
            
                }
                // The twelfth value is the create date reduced by the yyyyMM pattern to its
                // four-digit year followed by its two-digit month.
                insert0.setString( 12, df.format(assessmentDate));
                
                //Create assessment
                updateAssmt = insert0.executeUpdate();

                // Classifier rows for the new assessment are added by a configured statement keyed
                // only on the assessment ID, inside the same transaction as the assessment row.
                if(updateAssmt > 0)
                {
                    //insert the classifier entries for the new assessment
                    insertClassifier = prepareStatement( connection, getSQLProperty("sasaml.savePartyAssessment2.classifier.sql") );
                    insertClassifier.setLong(1, Long.parseLong(partyAssmt.getAssessmentId()) );
                    insertClassifier.executeUpdate();
                    
                }
                
                
                
                // The audit calls come after the commit and do not take this connection, so the
                // rollback in the catch below cannot undo them.
                if(updateAssmt > 0)
                {
                    connection.commit();
                    _audit.track( "assessment", partyAssmt.getAssessmentId(), "MAN", new StringBuffer().append(partyAssmt.getCreateUser()).append("; ").append(partyAssmt.getAssessmentReason()).toString(), partyAssmt.getCreateUser() );
                    _audit.trackByPid("assessment", partyAssmt.getAssessmentId(), "OPE", partyAssmt.getCreateUser(), partyAssmt.getCreateUser());
                }
                else
                {
                    connection.rollback();
                }
                
                // The optional comment is saved only for a created assessment and only when it is
                // non-empty. saveComment uses its own connection and commit, so a failure there
                // cannot undo the assessment already committed above.
                if ( (updateAssmt > 0) && (!partyAssmt.getComment().equals("")) )
                {
                    //create comment for created manual assessment
                    
                    String looComment = "";
                    AlertCommentContent comment = new AlertCommentContent();
    
                    comment.setAssessmentId(partyAssmt.getAssessmentId());
                    looComment = partyAssmt.getComment();
                    looComment = looComment.trim();
                    comment.setText(looComment);
                    comment.setUserID(partyAssmt.getCreateUser());
                    saveComment(comment);
                }
                
            }
    
        } catch(SQLException e) {
             // Any SQL failure before the commit undoes the assessment and classifier inserts
             // together before the error is wrapped.
             try { connection.rollback(); } 
             catch (SQLException ignore) {}
             throw new ServiceException("Cannot save manual assessment.", e);
             } finally {
                 returnStatement(insert0);
                 returnStatement(insertClassifier);
                 returnStatement(insert1);
                 returnResultSet(exist);
                 returnResultSet(rs1);
                 returnStatement(select0);
                 returnConnection(connection);
            }
        
            return updateAssmt;
        }
    
    /*
     * getPartyInfo() looks up the party key for the party number passed,
     * sets it on the assessment and returns true if found, else returns false.
     */
    private boolean getPartyInfo( String partyNumber, ManualAssessmentContent partyAssmt ) throws ServiceException
    {
        long custkey = 0;
        boolean partyInfo = false;
        ResultSet rs = null;
        PreparedStatement select = null;
    
        // The party lookup runs on the connection and SQL registered under "COR", not the default
        // connection used by the rest of this class.
        Connection connection = getConnection( "COR" );
        select = prepareStatement(connection,getSQLProperty("sasaml.find.cus.key.sql", "COR"), "COR");
        try
         {
                // The party number passes through assureQuotesDoubled before it is bound.
                select.setString(1, assureQuotesDoubled(partyNumber, select) );
                rs = select.executeQuery();
    
                if (rs.next() == true)
                {
                    // Only the first matching row is used; its first column becomes the party key
                    // set on partyAssmt, which createAssessment then reads back.
                    partyInfo = true;
                    custkey = rs.getLong(1);
                    String pkey = rs.getString(2);
                    pkey = trim(pkey);
    
                    //Set the party key on the assessment.
                    partyAssmt.setPartyKey(custkey) ;
                }
                rs.close();
         } catch(SQLException e){
            throw new ServiceException("Error while attempting to locate customer key", e);
            } finally {
                returnStatement(select);
                returnConnection(connection);
            }
    
            return partyInfo;
    }

	/**
	 * Saves a comment with no ownership check and no version lookup; saveNewAssessment calls it
	 * right after creating an assessment.
	 */
	public void saveComment(AlertCommentContent comment) throws ServiceException {
	
		// The generated ID becomes the comment key and is also recorded as the audit detail, so
		// the audit entry can be matched to the comment.
		long commentID = getUniqueID();
		Connection connection = null;
		PreparedStatement save = null;
		boolean commit = false;
		
		try {
			connection = getConnection();
			save = prepareStatement(connection, getSQLProperty("sasaml.saveassessmentcomment.sql"));
			save.setLong(1, Long.parseLong(comment.getAssessmentId()));
			save.setString(2, comment.getUserID());
			save.setString(3, comment.getText());
			save.setLong(4, commentID);
			
			save.executeUpdate();

			_audit.track("assessment", comment.getAssessmentId(), "CMT", String.valueOf(commentID), comment.getUserID());
			connection.commit();
			commit = true;
			
		} catch (SQLException e) {

			throw new ServiceException("Error saving comment", e);

		} finally {
			if(commit == false && connection != null) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
			returnStatement(save);
			save = null;
			returnConnection(connection);
			connection = null;
		}
	}
	
	/**
	 * Does the same insert and audit as saveComment, but guarded by the version check on the same
	 * connection; when the check fails it returns false and writes nothing.
	 */
	public boolean saveCommentIfOwner(AlertCommentContent comment, UserContent userContent) throws ServiceException {
		
		// The ID is taken before the ownership check, so a refused save still uses one up.
		long commentID = getUniqueID();
		Connection connection = null;
		PreparedStatement save = null;
		boolean commit = false;
		
		try {
			connection = getConnection();
			
			if(isMyAssessmentValid(connection, comment.getAssessmentId(), userContent)) {
				save = prepareStatement(connection, getSQLProperty("sasaml.saveassessmentcomment.sql"));
				save.setLong(1, Long.parseLong(comment.getAssessmentId()));
				save.setString(2, comment.getUserID());
				save.setString(3, comment.getText());
				save.setLong(4, commentID);
			
				save.executeUpdate();
				
				_audit.track("assessment", comment.getAssessmentId(), "CMT", String.valueOf(commentID), comment.getUserID());
				connection.commit();
				commit = true;
				return true;
			} else {
				_log.error("Alert ownership error. The alert is modified by another user. User Id: " + userContent.getUserId() + ". AlertID: " + comment.getAssessmentId());
				return false;
			}
		} catch (SQLException e) {
			throw new ServiceException("Error saving comment", e);
		} finally {
			if(commit == false && connection != null) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
			returnStatement(save);
			save = null;
			returnConnection(connection);
			connection = null;
		}
	}

	/**
	 * Public entry for callers without a connection: it borrows one just for the check and always
	 * returns it, even when the check throws.
	 */
	public boolean isMyAssessmentValid(String assessmentId, UserContent user) throws ServiceException  
	{
		Connection connection = null;
		try {
			connection = getConnection();
			return isMyAssessmentValid(connection, assessmentId, user);
		} finally {
			returnConnection(connection);
			connection = null;
		}
	}
	
	/**
	 * Never commits, rolls back or returns the connection; that stays with the caller. A held
	 * version of zero or less raises ServiceException instead of returning false, while a missing
	 * version hands null to parseInt and throws an unwrapped NumberFormatException.
	 */
	private boolean isMyAssessmentValid(Connection connection, String assesssmentId, UserContent user) throws ServiceException 
	{
		PreparedStatement version = null;
		ResultSet rs = null;
		try {
				// Appending the empty string turns a null ID into the map key "null" rather than
				// passing null to the lookup.
				int currentVersion = Integer.parseInt((String) user.getMyAssessmentsVersion().get(assesssmentId + ""));
				if(currentVersion <= 0) {
					throw new ServiceException("Alert ownership error. Invalid AlertID/Alert Version. AlertID: " + assesssmentId);
				}
				version = prepareStatement(connection, getSQLProperty("sasaml.isMyAssessmentValid.sql"));
				version.setLong(1, Long.parseLong(assesssmentId));
				version.setLong(2, user.getUserId());
				version.setInt(3, currentVersion);
				rs = version.executeQuery();
		
				// True only when the query returns a row whose first column is exactly 1; no row
				// or any other value means the assessment no longer matches this user and version.
				if(rs.next() && rs.getInt(1) == 1) return true;
				else return false;
	
			} catch (SQLException e) {
				throw new ServiceException("Error verifying the alert ownership. Assessment ID: " + assesssmentId, e);
			} finally {
				returnResultSet(rs);
				returnStatement(version);
			}
	}
	
	/**
	 * Marks the assessment as opened in its own transaction, with no ownership check; any SQL
	 * failure is rolled back in finally and wrapped.
	 */
	public void setAssessmentOpened(String assessmentId) throws ServiceException {


	    Connection connection = null;
		PreparedStatement update = null;
		boolean commit = false;
		
		try {
			connection = getConnection();
			
			update = prepareStatement(connection, getSQLProperty("sasaml.assessmentOpened.sql"));
			update.setLong(1, Long.parseLong(assessmentId));
				
			update.executeUpdate();
			
			connection.commit();
			commit = true;
			
		} catch (SQLException e) {

			throw new ServiceException("Error setting alert opened indicator", e);

		} finally {

			if(commit == false && connection != null) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
			returnStatement(update);
			update = null;
			returnConnection(connection);
			connection = null;
		}
		
	}

	/**
	 * True only when the first column of the first row equals Y in either case; no row leaves the
	 * result false.
	 */
	public boolean getAssessmentOpened(String assessmentId) throws ServiceException {

		boolean opened = false;
		Connection connection = null;
		PreparedStatement select = null;
				
		try {
			connection = getConnection();
			
			select = prepareStatement(connection, getSQLProperty("sasaml.getAssessmentOpened.sql"));
			select.setLong(1, Long.parseLong(assessmentId));
			
			ResultSet rs = select.executeQuery();
			if(rs.next()) {
				String ind = rs.getString(1);
				if(ind.equalsIgnoreCase("Y")) opened = true;
				else opened = false;
			}
			rs.close();
			
		} catch (SQLException e) {

			throw new ServiceException("Error getting alert opened indicator", e);

		} finally {

			returnStatement(select);
			select = null;
			returnConnection(connection);
			connection = null;
		}
		
		return opened;
	}
	
	/**
	 * When allClassifiers is exactly "Y" (case-sensitive), the query under
	 * sasaml.assessmentriskclassifiers.sql is bound to assessmentId. Any other value runs the
	 * query under sasaml.allassessmentriskclassifiers.sql with no parameter, and assessmentId is
	 * not used. Each row becomes one ClassifierContent, in query order.
	 */
	public ArrayList getAssessmentRiskClassifiers(String assessmentId, String allClassifiers) throws ServiceException {

		ArrayList classifiers = new ArrayList();
		Connection connection = getConnection();
		PreparedStatement select = null;
		
		if(allClassifiers.equals("Y")) select = prepareStatement(connection,getSQLProperty("sasaml.assessmentriskclassifiers.sql"));
		else select = prepareStatement(connection,getSQLProperty("sasaml.allassessmentriskclassifiers.sql"));
		
		try {
			
			if(allClassifiers.equals("Y")) select.setString(1, assessmentId);
			
			ResultSet rs = select.executeQuery();
			
			while(rs.next()) {
				
				ClassifierContent classifier = new ClassifierContent();
				
				classifier.setClassifierName(rs.getString("risk_classifier_name"));
				classifier.setClassifierShortDesc(rs.getString("risk_classifier_short_desc"));
				classifier.setClassifierDesc(rs.getString("risk_classifier_desc"));
				// The raw type code is stored here, whereas getRiskClassifierContent replaces it
				// with its description.
				classifier.setType(rs.getString("risk_classifier_type_code"));
				classifier.setActive(rs.getString("active_ind"));
				classifier.setWeight(rs.getLong("weight"));
				classifier.setSource_column(rs.getString("source_column"));
				classifier.setRc_fact_column(rs.getString("classifier_fact_column"));
				classifier.setThreshold(rs.getString("classifier_threshold"));
				classifier.setCreate_date(rs.getDate("create_date"));
				
				classifiers.add(classifier);
				
			}
			rs.close();
			
		} catch(SQLException e) {
			throw new ServiceException("Error reading assessment content results", e);
		} finally {
			returnStatement(select);
			returnConnection(connection);
		}
		
		return classifiers;
	}

	/**
	 * Fetches the lookup lists from riskService before querying, then turns the row's type code,
	 * list ID and category ID into display names by scanning those lists. If several rows match,
	 * each one overwrites the same object, so the last row wins; with no rows an empty
	 * ClassifierContent is returned.
	 */
	public ClassifierContent getRiskClassifierContent(String classifierName, RiskService riskService) throws ServiceException {

		ClassifierContent classifier = new ClassifierContent();
		Connection connection = getConnection();
		PreparedStatement select = prepareStatement(connection,getSQLProperty("sasaml.riskclassifierdetail.sql"));
		
		ArrayList rcTypes = riskService.getRCTypes();
		ArrayList riskLists = riskService.getRiskLists();
		ArrayList riskClassifierCategories = riskService.getRiskClassifierCategories();
		
		// These names are declared outside the row loop, so a lookup that finds no match keeps the
		// previous row's value, or the empty string on the first row.
		String classifierTypeDesc = "";
		String classifierCategoryName = "";
		String listName = "";
		String listCategoryName = "";
		
		try {
			select.setString(1, classifierName);
			
			ResultSet rs = select.executeQuery();
			
			while(rs.next()) {
				
				classifier.setClassifierName(rs.getString("risk_classifier_name"));
				classifier.setClassifierShortDesc(rs.getString("risk_classifier_short_desc"));
				classifier.setClassifierDesc(rs.getString("risk_classifier_desc"));
				
				String RCTypeCode = rs.getString("risk_classifier_type_code");
				Iterator i = rcTypes.listIterator();

				// The scan does not stop at a match, so if two entries share a code the later
				// one's description is used.
				while (i.hasNext()) {

					ClassifierLovContent classifierLov = (ClassifierLovContent) i.next();
					if (classifierLov.getCode().equals(RCTypeCode)) {

						classifierTypeDesc = classifierLov.getDesc();
						
					}

				}

				classifier.setType(classifierTypeDesc);
				classifier.setActive(rs.getString("active_ind"));
				classifier.setWeight(rs.getLong("weight"));
				classifier.setSource_table(rs.getString("source_table"));
				classifier.setSource_column(rs.getString("source_column"));
				classifier.setRc_fact_column(rs.getString("classifier_fact_column"));
				classifier.setThreshold(rs.getString("classifier_threshold"));
				classifier.setIndicator_value(rs.getString("source_value"));
				classifier.setOperator_desc(rs.getString("operator_desc"));
				classifier.setCreate_date(rs.getDate("create_date"));
				classifier.setCurrent_ind(rs.getString("current_ind"));
				
				// getLong returns 0 for SQL NULL, so a classifier with no list matches only a list
				// whose key is 0.
				long listId = rs.getLong("list_id");
				
				i = riskLists.listIterator();

				while (i.hasNext()) {

					ListContent list = (ListContent) i.next();
					if (list.getKey() == listId) {

						listName = list.getName();
						
						long listCategoryKey = list.getCategory_key();
						
						// The category list is fetched from riskService again for each matching
						// list, and the list's category key selects the category name from it.
						Iterator categoryIterator = riskService.getListManagerCategories().listIterator();
						
						while(categoryIterator.hasNext()) {
							
							ClassifierCategoryContent cat = (ClassifierCategoryContent) categoryIterator.next();
							
							if(cat.getKey() == listCategoryKey) {
								
								listCategoryName = cat.getName();
								
							}
						}
					}

				}
				
				classifier.setListName(listName);
				classifier.setListCategoryName(listCategoryName);

				
				// Same scan for the classifier's own category, but against the classifier category
				// list rather than the list-manager categories.
				long classifierCategoryId = rs.getLong("risk_classifier_category_id");
				i = riskClassifierCategories.listIterator();
				
				while(i.hasNext()) {
					
					ClassifierCategoryContent category = (ClassifierCategoryContent) i.next();
					
					if(category.getKey() == classifierCategoryId) {
						
						classifierCategoryName = category.getName();
					}
				}
				
				classifier.setCategoryName(classifierCategoryName);
				
				
			}
			rs.close();
			
		} catch(SQLException e) {
			throw new ServiceException("Error reading assessment content results", e);
		} finally {
			returnStatement(select);
			returnConnection(connection);
		}
		
		return classifier;
	}
	
	/**
	 * Runs six statements on one connection: it updates the old party record and inserts a new one
	 * under a fresh key, then does the same update-then-insert pair for the household bridge and
	 * for the party account bridge. One commit covers all six, so a failure in any of them rolls
	 * every step back. Each statement binds partyKey as its only parameter; every other value is
	 * spliced into the SQL text.
	 */
	public void updateAcceptPartyDim(long partyKey, String assessmentId) throws ServiceException {
		boolean commit = false;
		// assessmentId is concatenated into the SQL text, so only a number is accepted
		if (assessmentId != null && !assessmentId.trim().matches("-?\\d+")) {
			// The check trims before matching but the spliced text is not trimmed, so " 42" passes
			// and enters the SQL with its leading space; a null ID skips the check and is spliced
			// as the word null.
			throw new ServiceException("Error saving update to Party_Dim. Invalid assessment ID: " + assessmentId);
		}
		Connection connection = getConnection();
		
		PreparedStatement update = null;
		
		//set all variables that will be used for new record
		long newPartyKey = getUniquePartyID();

		
		// A java.sql.Date prints only its date part, as year-month-day, so these three values
		// enter the SQL as day text.
		java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis()); // set to current date
		// Because only the date is printed, this text equals currentDate's except in the last
		// second before midnight, when it names the next day.
		java.sql.Date oneSecondLaterDate = new java.sql.Date(currentDate.getTime() + 1000); // one second after the current date
		java.sql.Date indefinite = new java.sql.Date(ApplicationConstants.SUPPRESS_INDEFINITELY_DATE.getTime());
		
		// Each SQL text is built from configured fragments with values placed between them, so the
		// fragments must supply any quoting or conversion the database needs around the date text.
		StringBuffer sb0 = new StringBuffer(4000);
		sb0.append(getSQLProperty("sasaml.updateOldCustomerInfo1.sql"));
		sb0.append(currentDate + " ");
		sb0.append(getSQLProperty("sasaml.updateOldCustomerInfo2.sql"));
		update = prepareStatement(connection, sb0.toString());
		
		StringBuffer hhPartySB = new StringBuffer(4000);
		hhPartySB.append(getSQLProperty("sasaml.updateHouseholdPartyBridge1.sql"));
		hhPartySB.append(currentDate + " ");
		hhPartySB.append(getSQLProperty("sasaml.updateHouseholdPartyBridge2.sql"));

		PreparedStatement updatehhParty = prepareStatement(connection, hhPartySB.toString());

		StringBuffer partyAcctSB = new StringBuffer(4000);
		partyAcctSB.append(getSQLProperty("sasaml.updatePartyAccountBridge1.sql"));
		partyAcctSB.append(currentDate + " ");
		partyAcctSB.append(getSQLProperty("sasaml.updatePartyAccountBridge2.sql"));
		PreparedStatement updatepartyAcct = prepareStatement(connection, partyAcctSB.toString());

		StringBuffer sb2 = new StringBuffer(4000);
		// The new party record receives newPartyKey, the assessment ID followed by a comma, the
		// one-second-later date, the indefinite date, a literal 'Y' and currentDate, each between
		// its matching fragments.
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord1.sql"));
		sb2.append(" " + newPartyKey);
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord2.sql"));
		sb2.append(currentDate + " ");
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord2a.sql"));
		sb2.append(assessmentId + ",");
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord2b.sql"));
		sb2.append(oneSecondLaterDate + " ");
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord2c.sql"));
		sb2.append(indefinite + " ");
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord2d.sql"));
		sb2.append("'Y' ");
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord3a.sql"));
		sb2.append(currentDate + " ");
		sb2.append(getSQLProperty("sasaml.createNewCustomerRecord3b.sql"));

		PreparedStatement insert = prepareStatement(connection, sb2.toString());
		
		StringBuffer hhPartySB2 = new StringBuffer(4000);
		hhPartySB2.append(getSQLProperty("sasaml.createHouseholdPartyBridge1.sql"));
		hhPartySB2.append(" " + newPartyKey);
		hhPartySB2.append(getSQLProperty("sasaml.createHouseholdPartyBridge2.sql"));
		hhPartySB2.append(oneSecondLaterDate + " ");
		hhPartySB2.append(getSQLProperty("sasaml.createHouseholdPartyBridge2a.sql"));
		hhPartySB2.append(indefinite + " ");
		hhPartySB2.append(getSQLProperty("sasaml.createHouseholdPartyBridge2b.sql"));
		hhPartySB2.append(getSQLProperty("sasaml.createHouseholdPartyBridge3a.sql"));
		hhPartySB2.append(currentDate + " ");
		hhPartySB2.append(getSQLProperty("sasaml.createHouseholdPartyBridge3b.sql"));
		
		PreparedStatement insertHhParty = prepareStatement(connection, hhPartySB2.toString());
		
		StringBuffer partyAcctSB2 = new StringBuffer(4000);
		partyAcctSB2.append(getSQLProperty("sasaml.createPartyAccountBridge1.sql"));
		partyAcctSB2.append(newPartyKey);
		partyAcctSB2.append(getSQLProperty("sasaml.createPartyAccountBridge2.sql"));
		partyAcctSB2.append(oneSecondLaterDate + " ");
		partyAcctSB2.append(getSQLProperty("sasaml.createPartyAccountBridge2a.sql"));
		partyAcctSB2.append(indefinite + " ");
		partyAcctSB2.append(getSQLProperty("sasaml.createPartyAccountBridge3a.sql"));
		partyAcctSB2.append(currentDate + " ");
		partyAcctSB2.append(getSQLProperty("sasaml.createPartyAccountBridge3b.sql"));
		PreparedStatement insertPartyAcct = prepareStatement(connection, partyAcctSB2.toString());        
		
		
    try {

    		// update old record
    		update.setLong(1, partyKey);
    		update.executeUpdate();

    		// insert new record
    		insert.setLong(1, partyKey);
    		insert.executeUpdate();
    		
    		//update household bridge
    		updatehhParty.setLong(1, partyKey);
    		updatehhParty.executeUpdate();
    		
    		//insert new household bridge record
    		insertHhParty.setLong(1, partyKey);
    		insertHhParty.executeUpdate();
    		
    		//update party account relationship
    		updatepartyAcct.setLong(1, partyKey);
    		updatepartyAcct.executeUpdate();
    		
    		//create new party account relationship
    		insertPartyAcct.setLong(1, partyKey);
    		insertPartyAcct.executeUpdate();
    		
        // Reached only after all six statements succeed; commit is set only afterwards, so finally
        // rolls everything back on any failure before this point.
        connection.commit();
        commit = true;

    } catch (SQLException e) {

        throw new ServiceException("Error saving update to Party_Dim", e);

    } finally {

			if(commit == false) {
				try {
					connection.rollback();
				} catch(SQLException ignore) {
				}
			}
        returnStatement(update);
        update = null;
        returnStatement(insert);
        insert = null;
        returnStatement(updatehhParty);
        updatehhParty = null;
        returnStatement(updatepartyAcct);
        updatepartyAcct = null;
        returnStatement(insertHhParty);
        insertHhParty = null;
        returnStatement(insertPartyAcct);
        insertPartyAcct = null;
        returnConnection(connection);
        connection = null;
    }

	}
	


	
	/**
	 * A single update bound to the party key, committed on success and rolled back by finally
	 * otherwise.
	 */
	public void updateRejectPartyDim(long partyKey) throws ServiceException {

		boolean commit = false;
		Connection connection = getConnection();
		PreparedStatement update = prepareStatement(connection, getSQLProperty("sasaml.assessmentRejectPartyDim.sql"));
		
	    try {
	    	update.setLong(1, partyKey);
	    	update.executeUpdate();
	    	
	        connection.commit();

	        commit = true;

	    } catch (SQLException e) {

	        throw new ServiceException("Error saving comment", e);

	    } finally {

	        if(commit == false) {
	            try { connection.rollback(); } 
	            catch (SQLException ignore) {}
	        }
	        returnStatement(update);
	        update = null;
	        returnConnection(connection);
	        connection = null;
	    }
	
	}
	
	/**
	 * Returns risk_assessment_id from the first row of the configured query and throws
	 * ServiceException when the query returns no row.
	 */
	public String getCustomersLastAcceptedAssessment(String partyNumber, String assessmentId, String type) throws ServiceException {

		String lastAssessment;
		Connection connection = getConnection();
		PreparedStatement select = prepareStatement(connection,getSQLProperty("sasaml.customerPreviousAssessmentId.sql"));
		
		try {
			ResultSet rs = select.executeQuery();
			if(rs.next()) {

				lastAssessment = rs.getString("risk_assessment_id");

			} else {
				throw new ServiceException("Error getting customer's previous risk assessment.");
			}
			rs.close();
		} catch(SQLException e) {
			throw new ServiceException("Error getting Assessment Content", e);
		} finally {
			returnStatement(select);
			returnConnection(connection);
		}

		return lastAssessment;
		
	}
	
	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, so a failure surfaces
	 * as an Error while the logger field is being initialized.
	 */
	static Class loadClass(String className) {
		
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	/**
	 * Filled on first construction without locking; threads that race there each store the Class
	 * that Class.forName returns for the same name from the same loader, so the field ends up with
	 * the same value.
	 */
	static Class	cachedRiskAssessmentServiceClass;
	
}
