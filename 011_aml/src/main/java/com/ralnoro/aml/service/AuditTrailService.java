package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AuditTrailContent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Class AuditTrailService. This class will get/put
 * audit trails from the alert database.
 * <br>
 * <br><b><font color="#990000">ISP:</font></b>
 * The provided interface is a single interface (track).
 * This interface is provided to all clients.
 */
public class AuditTrailService extends BaseService {

    private ApplicationFormattingService formats;

	public AuditTrailService()
	{
		super();
	}

	/**
	 * Init the service.
	 *
	 * @param parms - Properties
	 */
	public void init(Properties parms)
	throws ServiceException
	{
		// The formatting service is needed by getAuditTrail to turn stored event codes into
		// labels.
		formats = (ApplicationFormattingService)
			getApplicationServices().get("ApplicationFormattingService");
	}

	/**
	 * Save/Store a Audit Trail in the database
	 * @param obj AuditTrailContent
	 * @throws ServiceException
	 */
	public void save(AuditTrailContent obj) throws ServiceException
	{
		save(null,obj);
	}

	/**
	 * Save/Store a Audit Trail in the database
	 * @param eventType String
	 * @param obj AuditTrailContent
	 * @throws ServiceException
	 */
	public void save(String eventType, AuditTrailContent obj) throws ServiceException
	{

		Connection conn = getConnection();
		long count=0;

		// A null event type means "alert". Any other value uses the assessment statement and its
		// own ID sequence.
		if(eventType == null)
			eventType = "alert";

		PreparedStatement updStmt = null;
		if(eventType.equals("alert")) {
			updStmt = prepareStatement(
				conn,
				getSQLProperty( "sasaml.auditrail.save.sql" ) );
			count = getUniqueID();
		} else {
			updStmt = prepareStatement(
				conn,
				getSQLProperty( "sasaml.auditrail.saveassessment.sql" ) );
			count = getUniqueAssessmentID();
		}

		try
		{
			// update the database
			updStmt.setLong(1, count);
			// The alert ID must be numeric. A NumberFormatException is not wrapped, but the
			// finally block still returns the statement and connection.
			updStmt.setLong(2, Long.parseLong(obj.getAlertId()));
			updStmt.setString(3, obj.getActivity());
			updStmt.setString(4, obj.getAttribute());
			updStmt.setString(5, obj.getUserID());

			updStmt.executeUpdate();

			// Committed here, before the connection is handed back.
			conn.commit();
		}
		catch (SQLException e)
		{
			throw new ServiceException(
				"Error storing Audit Trail for alert",
				e);
		}
		finally
		{
			returnStatement( updStmt );
			returnConnection( conn );
		}
		return;

	}
	/**
	 * This method will track an audit trail in the database.
	 * @param alertID A unique id for the related alert
	 * @param activity The activity that changed
	 * @param attribute The new value of activity that changed
	 * @param userID The unique ID of the user that changed the activity
	 */
	public void track(
		String alertID,
		String activity,
		String attribute,
		String userID)
	throws ServiceException
	{
		AuditTrailContent auditTrail = new AuditTrailContent();
			auditTrail.setAlertId(alertID);
			auditTrail.setActivity(activity);
			auditTrail.setAttribute(attribute);
			auditTrail.setUserID(userID);
		save(auditTrail);
	}

	/**
	 * This method will track an audit trail in the database.
	 * @param alertID A unique id for the related alert
	 * @param activity The activity that changed
	 * @param attribute The new value of activity that changed
	 * @param userID The unique ID of the user that changed the activity
	 */
	public void track(
		String eventType,
		String alertID,
		String activity,
		String attribute,
		String userID)
	throws ServiceException
	{
		AuditTrailContent auditTrail = new AuditTrailContent();
			auditTrail.setAlertId(alertID);
			auditTrail.setActivity(activity);
			auditTrail.setAttribute(attribute);
			auditTrail.setUserID(userID);
		save(eventType,auditTrail);
	}

	/**
	 * This method will track an audit trail in the database.
	 * @param personID A unique id for the related alert
	 * @param activity The activity that changed
	 * @param attribute The new value of activity that changed
	 * @param userID The unique ID of the user that changed the activity
	 */
	public void trackByPid(
		String personID,
		String activity,
		String attribute,
		String userID)
	throws ServiceException
	{
		AuditTrailContent auditTrail = new AuditTrailContent();
			// The person ID goes into the alert-ID column, so it must be numeric too.
			auditTrail.setAlertId(personID);
			auditTrail.setActivity(activity);
			auditTrail.setAttribute(attribute);
			auditTrail.setUserID(userID);
		save(auditTrail);
	}

	/**
	 * This method will track an audit trail in the database.
	 * @param personID A unique id for the related alert
	 * @param activity The activity that changed
	 * @param attribute The new value of activity that changed
	 * @param userID The unique ID of the user that changed the activity
	 */
	public void trackByPid(
		String eventType,
		String personID,
		String activity,
		String attribute,
		String userID)
	throws ServiceException
	{
		AuditTrailContent auditTrail = new AuditTrailContent();
			auditTrail.setAlertId(personID);
			auditTrail.setActivity(activity);
			auditTrail.setAttribute(attribute);
			auditTrail.setUserID(userID);
		save(eventType,auditTrail);
	}

	/**
	 * Get audit trail entries from the database
	 * @param alertID String
	 * @param eventType String
	 * @return ArrayList
	 * @throws ServiceException;
	 */
	public ArrayList getAuditTrail(String alertID, String eventType)
	throws ServiceException
	{

		ArrayList list = new ArrayList();

		Connection conn = getConnection();
		PreparedStatement stmt = null;
		// Unlike save, eventType must be non-null here. "alert" reads the alert trail and anything
		// else reads the assessment trail.
		if(eventType.equals("alert")) {
			stmt = prepareStatement(
				conn,
				getSQLProperty( "sasaml.auditrail.get.sql") );
		} else {
			stmt = prepareStatement(
				conn,
				getSQLProperty( "sasaml.assessmentAuditrail.get.sql") );
		}

		try
		{

			// Parsed as an int and then widened, so an ID beyond int range fails here even though
			// save accepts a long.
			stmt.setLong(1,Integer.valueOf(alertID.trim()).longValue());
			ResultSet rs = stmt.executeQuery();

			AuditTrailContent trail = null;
			while ( rs.next() )
			{
				trail = new AuditTrailContent();

				  trail.setAuditID(rs.getLong(1));
				  trail.setAlertId(rs.getString(2));
				  if(eventType.equals("alert")) {
					  // Activity codes are turned into labels through the value list. Codes not in
					  // the list are shown as stored.
					  trail.setActivity(formats.getFormattedValue("EVENT TYPE", rs.getString(3)));
				  } else {
					  trail.setActivity(formats.getFormattedValue("ASS EVENT TYPE", rs.getString(3)));
				  }
				  trail.setAttribute(rs.getString(4));
				  trail.setUserName(rs.getString(5));
				  // Column 7 holds the user ID and column 6 the timestamp.
				  trail.setUserID(rs.getString(7));
				  trail.setDateTime(rs.getTimestamp(6));
				list.add( trail );

			}

			rs.close();
		}
		catch (SQLException e)
		{
			throw new ServiceException(
				"Error getting Audit Trail for alert",
				e);
		}
		finally
		{
			returnStatement( stmt );
			returnConnection( conn );
		}

		return list;

	}


	/**
	 * This method will track an audit trail in the database.
	 * @param conn The connection to use
	 * @param alertID A unique id for the related alert
	 * @param activity The activity that changed
	 * @param attribute The new value of activity that changed
	 * @param userID The unique ID of the user that changed the activity
	 * @throws ServiceException
	 */
	public void track(
		Connection conn,
		String alertID,
		String activity,
		String attribute,
		String userID)
	throws ServiceException
	{

		// The caller owns the connection. It is neither committed nor returned here, and only the
		// statement is released.
		PreparedStatement stmt = null;

		try
		{

			stmt =
				prepareStatement(
					conn,
						getSQLProperty( "sasaml.auditrail.save.sql") );
			stmt.setLong(1, getUniqueID());

			// update the database
			stmt.setLong(2, Long.parseLong(alertID));
			stmt.setString(3, activity);
			stmt.setString(4, attribute);
			stmt.setString(5, userID);

			int n = stmt.executeUpdate();

			// Exactly one inserted row is expected. Any other count fails without a SQL cause.
			if ( n != 1 )
			{
				 String message =
				 	"Error storing Audit Trail. alertId: " + alertID +
				 	". Activity: " + activity + ". Attribute: " + attribute +
				 	". User ID: " + userID;

				 throw new ServiceException( message );
			}
		}
		catch (SQLException e)
		{
			 String message =
			 	"Error storing Audit Trail. Alert ID: " + alertID +
			 	". Acivity: " + activity + ". Attribute: " + attribute +
			 	". User ID: " + userID;


			 throw new ServiceException( message, e );
		}
		finally
		{
			returnStatement( stmt );
			// Clears only the local reference and leaves the caller's connection open.
			conn = null;
		}

		return;

	}


	/**
	 * This method will track an audit trail in the database.
	 * @param assessmentId A unique id for the related alert
	 * @param activity The activity that changed
	 * @param attribute The new value of activity that changed
	 * @param userID The unique ID of the user that changed the activity
	 * @throws ServiceException
	 */
	public void track(
		String eventType,
		Connection conn,
		String assessmentId,
		String activity,
		String attribute,
		String userID)
	throws ServiceException
	{

		PreparedStatement stmt = null;

		try
		{

				stmt =
					prepareStatement(
						conn,
							getSQLProperty( "sasaml.auditrail.saveassessment.sql") );
				// The ID comes from the assessment sequence, separate from the alert sequence used
				// by the other overload.
				stmt.setLong(1, getUniqueAssessmentID());


			// update the database
			stmt.setLong(2, Long.parseLong(assessmentId));
			stmt.setString(3, activity);
			stmt.setString(4, attribute);
			stmt.setString(5, userID);

			int n = stmt.executeUpdate();

			if ( n != 1 )
			{
				 String message =
				 	"Error storing Audit Trail. Risk Assessment ID: " + assessmentId +
				 	". Activity: " + activity + ". Attribute: " + attribute +
				 	". User ID: " + userID;

				 throw new ServiceException( message );
			}
		}
		catch (SQLException e)
		{
			String message =
			 	"Error storing Audit Trail. Risk Assessment ID  ID: " + assessmentId +
			 	". Acivity: " + activity + ". Attribute: " + attribute +
			 	". User ID: " + userID;


			 throw new ServiceException( message, e );
		}
		finally
		{
			returnStatement( stmt );
			conn = null;
		}

		return;

	}
}
