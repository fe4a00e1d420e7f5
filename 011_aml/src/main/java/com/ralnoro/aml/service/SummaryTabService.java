/*
 * Builds the tables and lists behind a set of summary graphs from SQL text that is looked up by
 * key through the inherited getSQLProperty. Each SimpleTable getter declares its columns with
 * labels from the ResourceBundle loaded by setResourceBundle. Some getters then splice a localized
 * label into the SQL or bind a numeric threshold. Each runs the query on a connection from
 * getConnection, copies every result row into the table under 1-based row numbers, turns
 * SQLException into ServiceException, and hands the statement and connection back in a finally
 * block. setResourceBundle must run before any SimpleTable getter; getActiveUserAlerts and
 * getUserAlerts return lists of SummaryUserAlertsContent and need no labels.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.SummaryUserAlertsContent;
import com.ralnoro.models.SimpleTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Per-instance state is only _labels; the two static Class fields at the bottom are shared by
 * every instance. One instance can serve any number of getter calls after a single
 * setResourceBundle call, and a later setResourceBundle call changes the labels of every table
 * built afterwards.
 */
public class SummaryTabService extends BaseService {

    /**
     * Null until setResourceBundle runs, so calling any SimpleTable getter first throws
     * NullPointerException at its first label lookup. Label lookups and SQL building all come
     * before getConnection, so such a failure leaves no connection to hand back.
     */
    private java.util.ResourceBundle _labels;
/**
 * Method: setResourceBundle
 * Description: This method retrieves the resource bundle for the
 *              given locale from the properties files.
 * 
 * Input  : Locale         - Must be set before calling the
 *                           getXXXXX(xxx) methods, which read their
 *                           labels from this ResourceBundle.
 */
public void setResourceBundle(java.util.Locale locale)
throws com.ralnoro.aml.service.ServiceException {

    // getBundle searches for "ApplicationResources" bundles from the most specific match for the
    // locale down to the default locale and then the base bundle. When none exists it throws the
    // unchecked MissingResourceException, not the declared ServiceException.
    _labels = java.util.ResourceBundle.getBundle("ApplicationResources",locale);
}
/**
 * Method: getAgingUserAlerts
 * Description: This method is used to get alerts by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getAgingUserAlerts()
throws com.ralnoro.aml.service.ServiceException {

		// Column 1 holds the alert count as Double; columns 2 to 5 are String. Every label comes
		// from _labels, so a missing key throws MissingResourceException before any database work
		// starts.
		SimpleTable retval = new SimpleTable();
		// The column class is loaded on first use and then cached in the static field. A later
		// call skips classForName and reuses the cached Class, and every getter below reads the
		// same two fields.
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));
		retval.addColumn(4,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(4,_labels.getString("summary.graph.field.label.id.txt"));		
		retval.addColumn(5,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(5,_labels.getString("summary.graph.field.label.days.txt"));		

		// The SQL text is stored under this key outside the code, so the query's shape, filters
		// and ordering can only be changed there; the column names read in the loop below must
		// match its select list.
		String sql = getSQLProperty("sasaml.aging.alerts.byowner.sql");
		// The SQL must contain "???", and only its first occurrence is replaced. If it is absent,
		// indexOf returns -1 and substring(0,-1) throws StringIndexOutOfBoundsException.
		int pos = sql.indexOf("???");
		// Drops the three marker characters and puts the localized label in single quotes in their
		// place. For "AB???CD" pos is 2, substring(0,2) is "AB" and substring(5) is "CD", giving
		// "AB'label'CD".
		sql = sql.substring(0,pos)+"'"+_labels.getString("summary.graph.value.label.username.txt")+"'"+sql.substring(pos+3);
		// The connection is taken only after the SQL text is final. From here on, everything that
		// can fail sits inside the try, or just before it, and the finally block returns both
		// resources.
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			// Rows are numbered from 1 in result-set order, and each addRow must come before the
			// setCell calls for that row. An empty result leaves a table with its columns and
			// labels but no rows.
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
         // getDouble returns 0 for SQL NULL, so a null count shows as 0.0. The value is boxed to
         // Double to match the class declared for column 1.
         retval.setCell(row,1,new Double(rs.getDouble("alerts")));
         retval.setCell(row,2,rs.getString("display_name"));
         retval.setCell(row,3,rs.getString("user_long_id"));
         retval.setCell(row,4,rs.getString("user_id"));
         // Days is read with getString and stored as text, matching the String class declared for
         // column 5. A NULL gives a null cell.
         retval.setCell(row,5,rs.getString("days"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			// Only SQLException is wrapped. The message names the query and the original exception
			// is kept as the cause; runtime exceptions pass through unwrapped, but the finally
			// block still runs.
			throw new ServiceException("Error getting Aging Alerts by Owner",sql_e);
		} finally {
			// Runs on success and on failure alike. The statement is returned before the
			// connection it was prepared on.
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getAlertAgeAtClosing
 * Description: This method is used to get alert ages at closing
 *              for the one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getAlertAgeAtClosing()
throws com.ralnoro.aml.service.ServiceException {

		// Same count, user and login columns as getAgingUserAlerts plus a days column, but no
		// "???" substitution. The SQL is used exactly as stored, so any marker left in it would
		// reach the database literally.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));
		retval.addColumn(4,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(4,_labels.getString("summary.graph.field.label.days.txt"));

		String sql = getSQLProperty("sasaml.aging.alerts.atclosing.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
         retval.setCell(row,1,new Double(rs.getDouble("alerts")));
         retval.setCell(row,2,rs.getString("display_name"));
         // Column 3 carries the login-id label but is filled from close_user_id, so it shows the
         // user who closed the alert.
         retval.setCell(row,3,rs.getString("close_user_id"));
         retval.setCell(row,4,rs.getString("days"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			// The message text is the only thing, apart from the SQL key, that tells this failure
			// apart from the other getters' failures.
			throw new ServiceException("Error getting Alert Age At Closing",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getAlertsClosedLastThirtyDays
 * Description: This method is used to get alerts closed in the last
 *              thirty days by user for the one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getAlertsClosedLastThirtyDays()
throws com.ralnoro.aml.service.ServiceException {

		// Same four-column layout and row mapping as getAlertAgeAtClosing; only the SQL key and
		// the error message differ. The Java code applies no date filter, so any thirty-day window
		// must come from the stored SQL.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));
		retval.addColumn(4,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(4,_labels.getString("summary.graph.field.label.days.txt"));

		String sql = getSQLProperty("sasaml.aging.alerts.closed.lastthirty.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
         retval.setCell(row,1,new Double(rs.getDouble("alerts")));
         retval.setCell(row,2,rs.getString("display_name"));
         retval.setCell(row,3,rs.getString("close_user_id"));
         retval.setCell(row,4,rs.getString("days"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Alerts Closed Last 30 Days",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getActiveByUser
 * Description: This method is used to get active alerts by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getActiveByUser()
throws com.ralnoro.aml.service.ServiceException {

		// Three columns: count, display name and long user id. This is the shape shared by every
		// "by user" getter below.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.active.byuser.sql");
		// The same "???" precondition and first-occurrence replacement as in getAgingUserAlerts
		// apply here.
		int pos = sql.indexOf("???");
		sql = sql.substring(0,pos)+"'"+_labels.getString("summary.graph.value.label.username.txt")+"'"+sql.substring(pos+3);
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                // Count comes from the "alerts" column; a NULL becomes 0.0 as in the other
                // getters.
                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                retval.setCell(row,2,rs.getString("display_name"));
                retval.setCell(row,3,rs.getString("user_long_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Active Alerts by User",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getActiveByScenario
 * Description: This method is used to get alert by scenario info for the
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getActiveByScenario()
throws com.ralnoro.aml.service.ServiceException {

		// Three columns: count, scenario name and scenario short description. This layout is
		// reused by every "by scenario" getter.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.scenario.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.description.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.active.byscenario.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                // Unlike the other getters, the count here is read from
                                // active_alerts, so the stored SQL must alias its count to that
                                // name.
                                retval.setCell(row,1,new Double(rs.getDouble("active_alerts")));
                                retval.setCell(row,2,rs.getString("scenario_name"));
                                retval.setCell(row,3,rs.getString("scenario_short_description"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Scenario Alerts",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getActiveByCustomer
 * Description: This method is used to get active alerts by customer for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getActiveByCustomer()
throws com.ralnoro.aml.service.ServiceException {

		// Three columns: count, customer name and customer number, filled from the primary_entity
		// columns of the result.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.customer.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.number.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.active.bycustomer.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                // A NULL name is stored as a null cell; no default text is substituted.
                retval.setCell(row,2,rs.getString("primary_entity_name"));
                retval.setCell(row,3,rs.getString("primary_entity_number"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Active Alerts by Customer",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getClosedByUser
 * Description: This method is used to get closed alerts by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getClosedByUser()
throws com.ralnoro.aml.service.ServiceException {

		// No label substitution here, unlike getActiveByUser, so the stored SQL for closed alerts
		// needs no "???" marker.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.closed.byuser.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("display_name"));
                                retval.setCell(row,3,rs.getString("user_long_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Closed Alerts by User",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getClosedByScenario
 * Description: This method is used to get closed alert by scenario info for the
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getClosedByScenario()
throws com.ralnoro.aml.service.ServiceException {

		// Same scenario layout as getActiveByScenario, but the count is read from "alerts" rather
		// than "active_alerts".
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.scenario.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.description.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.closed.byscenario.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("scenario_name"));
                                retval.setCell(row,3,rs.getString("scenario_short_description"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Closed Alerts by Scenario",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getClosedByParty
 * Description: This method is used to get closed alerts by customer for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getClosedByParty()
throws com.ralnoro.aml.service.ServiceException {

		// The labels name the column a customer, and the cells are read from primary_entity_name
		// and primary_entity_number, the same as getActiveByCustomer.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.customer.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.number.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.closed.bycustomer.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("primary_entity_name"));
                                retval.setCell(row,3,rs.getString("primary_entity_number"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Closed Alerts by Party",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getSuppressedByUser
 * Description: This method is used to get suppressed alerts by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getSuppressedByUser()
throws com.ralnoro.aml.service.ServiceException {

		// Same user layout and mapping as getClosedByUser; only the SQL key and the error message
		// differ.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.suppressed.byuser.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("display_name"));
                                retval.setCell(row,3,rs.getString("user_long_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Suppressed Alerts by User",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getSuppressedByScenario
 * Description: This method is used to get suppressed alert by scenario info for the
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getSuppressedByScenario()
throws com.ralnoro.aml.service.ServiceException {

		// Same scenario layout and columns as getClosedByScenario, read from the SQL stored for
		// suppressed alerts.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.scenario.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.description.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.suppressed.byscenario.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("scenario_name"));
                                retval.setCell(row,3,rs.getString("scenario_short_description"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Suppressed Alerts by Scenario",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getSuppressedByParty
 * Description: This method is used to get suppressed alerts by customer for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getSuppressedByParty()
throws com.ralnoro.aml.service.ServiceException {

		// Same customer layout and primary_entity mapping as getClosedByParty, read from the
		// suppressed-alert SQL.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.customer.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.number.txt"));

		String sql = getSQLProperty("sasaml.summary.alerts.suppressed.bycustomer.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("primary_entity_name"));
                                retval.setCell(row,3,rs.getString("primary_entity_number"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Suppressed Alerts by Party",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getHighRiskScoreAlertsByUser
 * Description: This method is used to get high risk alerts by user for the
 *              one all user summary graph.
 * Input  : highrisk - numeric value bound to the query parameters
 * Output : SimpleTable
 */    
public SimpleTable getHighRiskScoreAlertsByUser(String highrisk)
throws com.ralnoro.aml.service.ServiceException {

		// Combines both variations used in this class: the "???" label splice and a numeric
		// threshold bound to two parameter markers.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));

		String sql = getSQLProperty("sasaml.summary.high.riskscores.byuser.sql");
		// The splice happens before the statement is prepared, so the label becomes part of the
		// SQL text and is not counted as a parameter marker.
		int pos = sql.indexOf("???");
		sql = sql.substring(0,pos)+"'"+_labels.getString("summary.graph.value.label.username.txt")+"'"+sql.substring(pos+3);
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			// highrisk must parse as a long; for example "75" binds 75L. Null, "" or "12.5" throw
			// NumberFormatException, which the SQLException catch does not wrap, but the finally
			// block still returns the statement and connection because the parse is inside the
			// try.
			stmt.setLong(1,Long.parseLong(highrisk));            
			// The same parsed value fills marker 2. The SQL needs at least two markers, otherwise
			// setLong throws SQLException, which is then wrapped as ServiceException.
			stmt.setLong(2,Long.parseLong(highrisk));            
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                retval.setCell(row,2,rs.getString("display_name"));
                retval.setCell(row,3,rs.getString("user_long_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting High Risk Alerts by User",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getHighRiskScoreAlertsByScenario
 * Description: This method is used to get high risk alert by scenario info for the
 *              one all user summary graph.
 * Input  : highrisk - numeric value bound to the query parameters
 * Output : SimpleTable
 */    
public SimpleTable getHighRiskScoreAlertsByScenario(String highrisk)
throws com.ralnoro.aml.service.ServiceException {

		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.scenario.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.description.txt"));

		String sql = getSQLProperty("sasaml.summary.high.riskscores.byscenario.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			// The threshold is bound to two markers as in getHighRiskScoreAlertsByUser, but there
			// is no label splice, so the SQL is prepared as stored.
			stmt.setLong(1,Long.parseLong(highrisk));            
			stmt.setLong(2,Long.parseLong(highrisk));            
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                retval.setCell(row,2,rs.getString("scenario_name"));
                retval.setCell(row,3,rs.getString("scenario_short_description"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting High Risk Score Customers by Scenario",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getHighRiskScoreAlertsByCustomer
 * Description: This method is used to get high risk alert by customer info for the
 *              one all user summary graph.
 * Input  : highrisk - numeric value bound to the query parameters
 * Output : SimpleTable
 */    
public SimpleTable getHighRiskScoreAlertsByCustomer(String highrisk)
throws com.ralnoro.aml.service.ServiceException {

		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.customer.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.number.txt"));

		String sql = getSQLProperty("sasaml.summary.high.riskscores.bycustomer.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			// The same threshold fills four markers, one to four in order; a value of "75" binds
			// 75L to each. Fewer markers in the stored SQL make setLong fail with a wrapped
			// SQLException.
			stmt.setLong(1,Long.parseLong(highrisk));            
			stmt.setLong(2,Long.parseLong(highrisk));            
			stmt.setLong(3,Long.parseLong(highrisk));            
			stmt.setLong(4,Long.parseLong(highrisk));            
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                // Rows map to primary_entity_name and primary_entity_number, like
                                // the other customer getters.
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("primary_entity_name"));
                                retval.setCell(row,3,rs.getString("primary_entity_number"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting High Risk Score Customers by Customer",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getHighRiskClassificationAlertsByUser
 * Description: This method is used to get high risk alerts by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getHighRiskClassificationAlertsByUser()
throws com.ralnoro.aml.service.ServiceException {

		// Takes no threshold argument, unlike the risk-score getters, so any cut-off for high-risk
		// classification must live in the stored SQL.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));

		String sql = getSQLProperty("sasaml.summary.high.riskclassification.byuser.sql");
		// Requires a "???" in the stored SQL, like the other user getters that splice in the
		// label.
		int pos = sql.indexOf("???");
		sql = sql.substring(0,pos)+"'"+_labels.getString("summary.graph.value.label.username.txt")+"'"+sql.substring(pos+3);
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("display_name"));
                                retval.setCell(row,3,rs.getString("user_long_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting High Risk Classification Customers by User",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getHighRiskClassificationAlertsByScenario
 * Description: This method is used to get high risk alert by scenario info for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getHighRiskClassificationAlertsByScenario()
throws com.ralnoro.aml.service.ServiceException {

		// No label splice and no parameters; the query runs exactly as stored under the key.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.scenario.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.description.txt"));

		String sql = getSQLProperty("sasaml.summary.high.riskclassification.byscenario.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("scenario_name"));
                                retval.setCell(row,3,rs.getString("scenario_short_description"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting High Risk Classification Customers by Scenario",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getHighRiskClassificationAlertsByCustomer
 * Description: This method is used to get high risk alert by customer for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getHighRiskClassificationAlertsByCustomer()
throws com.ralnoro.aml.service.ServiceException {

		// Customer layout with no parameters; the result columns must be named primary_entity_name
		// and primary_entity_number.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.customer.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.number.txt"));

		String sql = getSQLProperty("sasaml.summary.high.riskclassification.bycustomer.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("alerts")));
                                retval.setCell(row,2,rs.getString("primary_entity_name"));
                                retval.setCell(row,3,rs.getString("primary_entity_number"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting High Risk Classification Customers by Customer",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getSarsByUser
 * Description: This method is used to get SAR count by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getSarsByUser()
throws com.ralnoro.aml.service.ServiceException {

		// The count column is read from "sars" rather than "alerts", so the SQL alias must match.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.user.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.loginid.txt"));

		String sql = getSQLProperty("sasaml.summary.sars.byuser.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                // A NULL count becomes 0.0, since getDouble returns 0 for SQL
                                // NULL.
                                retval.setCell(row,1,new Double(rs.getDouble("sars")));
                                retval.setCell(row,2,rs.getString("display_name"));
                                retval.setCell(row,3,rs.getString("user_long_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting SARs by User",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getSarsByScenario
 * Description: This method is used to get sar count by scenario info for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getSarsByScenario()
throws com.ralnoro.aml.service.ServiceException {

		// Scenario layout with the count read from the "sars" column.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.scenario.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.description.txt"));

		String sql = getSQLProperty("sasaml.summary.sars.byscenario.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("sars")));
                                retval.setCell(row,2,rs.getString("scenario_name"));
                                retval.setCell(row,3,rs.getString("scenario_short_description"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting SARs by Scenario",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getSarsByParty
 * Description: This method is used to get sar count by customer for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getSarsByParty()
throws com.ralnoro.aml.service.ServiceException {

		// The labels match the other customer getters, but the cells come from party_name and
		// party_number instead of the primary_entity columns.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(1,_labels.getString("summary.graph.field.label.count.txt"));
		retval.addColumn(2,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(2,_labels.getString("summary.graph.field.label.customer.txt"));
		retval.addColumn(3,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(3,_labels.getString("summary.graph.field.label.number.txt"));

		String sql = getSQLProperty("sasaml.summary.sars.bycustomer.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                                retval.setCell(row,1,new Double(rs.getDouble("sars")));
                                retval.setCell(row,2,rs.getString("party_name"));
                                retval.setCell(row,3,rs.getString("party_number"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting SARs by Customer",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getAgingAlertsForUsers
 * Description: This method is used to get alerts by user for the 
 *              one all user summary graph.
 * Output : SimpleTable
 */    
public SimpleTable getAgingAlertsForUsers()
throws com.ralnoro.aml.service.ServiceException {

		// Seven columns: four Double age buckets followed by name, login id and user id as String.
		SimpleTable retval = new SimpleTable();
		retval.addColumn(1,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		// The four bucket labels are fixed English text rather than bundle lookups, so only
		// columns 5 to 7 change with the locale.
		retval.setColumnLabel(1,"Ten");
		retval.addColumn(2,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(2,"Twenty");
		retval.addColumn(3,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(3,"Thirty");
		retval.addColumn(4,(doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),null);
		retval.setColumnLabel(4,"Thirty+");
		retval.addColumn(5,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(5,_labels.getString("summary.graph.field.label.name.txt"));
		retval.addColumn(6,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(6,_labels.getString("summary.graph.field.label.loginid.txt"));
		retval.addColumn(7,(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),null);
		retval.setColumnLabel(7,_labels.getString("summary.graph.field.label.id.txt"));

		// No splice and no parameters. The select list must provide ten, twenty, thirty,
		// thirtyplus, display_name, user_long_id and user_id.
		String sql = getSQLProperty("sasaml.alert.age.byuser.sql");
			
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,sql);
		try {
			ResultSet rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				retval.addRow(row);
                // Each bucket is read separately, and a NULL bucket becomes 0.0, so a user with no
                // alerts in an age range still gets a numeric cell.
                retval.setCell(row,1,new Double(rs.getDouble("ten")));
                retval.setCell(row,2,new Double(rs.getDouble("twenty")));
                retval.setCell(row,3,new Double(rs.getDouble("thirty")));
                retval.setCell(row,4,new Double(rs.getDouble("thirtyplus")));
                retval.setCell(row,5,rs.getString("display_name"));
                retval.setCell(row,6,rs.getString("user_long_id"));
                // Column 7 carries the user_id value, next to the long id in column 6.
                retval.setCell(row,7,rs.getString("user_id"));
				row += 1;
			}
			rs.close();
		} catch(java.sql.SQLException sql_e) {
			throw new ServiceException("Error getting Aging Alerts by Owner",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		
		return retval;
}
/**
 * Method: getActiveUserAlerts
 * Description: This method is used to get sub-total category of alerts by user.
 * Output : ArrayList of SummaryUserAlertsContent objects
 */    
public ArrayList getActiveUserAlerts()
throws com.ralnoro.aml.service.ServiceException {
		// Builds no SimpleTable and reads no labels, so this method works even when
		// setResourceBundle was never called.
		ArrayList list = new ArrayList();
		
		Connection conn = getConnection();
		// The SQL is looked up and prepared in one step on the connection just taken.
		PreparedStatement stmt = prepareStatement(conn,getSQLProperty("sasaml.summary.alert.aging.user.subtotals.sql"));
		try {
			ResultSet rs = stmt.executeQuery();

      while (rs.next()) {
          SummaryUserAlertsContent suac = new SummaryUserAlertsContent();
          // Values are read by position, not by name, so the SQL's select list must keep owner,
          // active, closed, user-suppressed and batch-suppressed in that order. All five are kept
          // as strings, counts included.
          suac.setAlertOwner(rs.getString(1));
          suac.setActive(rs.getString(2));
          suac.setClosed(rs.getString(3));
          suac.setUserSuppressed(rs.getString(4));
          suac.setBatchSuppressed(rs.getString(5));
          // One content object is added per result row, in result order. An empty result gives an
          // empty list, never null.
          list.add(suac);
      }
      rs.close();
		} catch(java.sql.SQLException sql_e) {
			// Same wrapping as the table getters: SQLException becomes ServiceException with the
			// cause kept.
			throw new ServiceException("Error Retrieving User Alert Sub-Totals",sql_e);
		} finally {
			returnStatement(stmt);
			returnConnection(conn);
		}
		return list;
}
/**
 * Method: getUserAlerts
 * Description: This method is used to get sub-total category of alerts by user.
 * Output : ArrayList of SummaryUserAlertsContent objects
 */    
public ArrayList getUserAlerts()
throws com.ralnoro.aml.service.ServiceException {
		// Uses the same SQL key and the same positional mapping as getActiveUserAlerts, so both
		// return equal content for the same database state.
		ArrayList list = new ArrayList();
		
		Connection conn = getConnection();
		PreparedStatement stmt = prepareStatement(conn,getSQLProperty("sasaml.summary.alert.aging.user.subtotals.sql"));
		try {
			ResultSet rs = stmt.executeQuery();

                        while (rs.next()) {
                                SummaryUserAlertsContent suac = new SummaryUserAlertsContent();
                                // Position 1 fills the alert owner, and positions 2 to 5 fill the
                                // four sub-totals in the same order as getActiveUserAlerts.
                                suac.setAlertOwner(rs.getString(1));
                                suac.setActive(rs.getString(2));
                                suac.setClosed(rs.getString(3));
                                suac.setUserSuppressed(rs.getString(4));
                                suac.setBatchSuppressed(rs.getString(5));
                                list.add(suac);
                    }
		rs.close();
		} catch(java.sql.SQLException sql_e) {
                      throw new ServiceException("Error Retrieving User Alert Sub-Totals",sql_e);
		} finally {
                      returnStatement(stmt);
                      returnConnection(conn);
                }
		return list;
}
    /**
     * Static and shared by all instances; null until the first getter needs a Double column, then
     * filled with the Class for java.lang.Double.
     */
    static java.lang.Class doubleClass;

    /**
     * Filled on first use with the Class for java.lang.String and reused by every later String
     * column of any instance.
     */
    static java.lang.Class stringClass;

    /**
     * Resolves a class by its fully qualified name for the lazy column-class fields. The checked
     * ClassNotFoundException is turned into an error, so the getters' column declarations need no
     * catch.
     */
    static Class classForName(String s)
    {
        try
        {
            // The lookup uses the class loader of this class. For the java.lang names passed in
            // above it finds the core classes.
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            // Rethrows as NoClassDefFoundError, keeping only the message and not the original
            // exception as a cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
