/*
 * Serves the drill-down lists behind summary views. It returns alert lists filtered by age, recent
 * days, age at closing, status, risk classification or risk score, grouped by user, scenario or
 * customer. It also returns SAR listings and single-value name lookups. Each method builds its
 * query from named SQL properties, sometimes joining a base fragment with one picked by username
 * or date span, then binds positional parameters and runs it on a connection from the base
 * service. Alert rows go through one shared population helper created in init, so init must run
 * before any query method. SQLExceptions are rethrown as ServiceException.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.CustomerSARListingContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Holds no per-request state: its three fields are set only in init, so every call made after init
 * shares the same helper and database-core flag.
 */
public class SummaryDrillDownService extends BaseService {

	/**
	 * Converts a result set into the list that every alert-list method returns; it stays null
	 * until init runs, and any alert-list call made before that throws NullPointerException.
	 */
	private AlertListPopulationService	_alertPopulationService;
	/**
	 * Fetched by name from the application services map and cast; here it is used only to build
	 * the population helper.
	 */
	private ApplicationFormattingService _formats;
	/**
	 * True when the configured database core equals SAS, ignoring case; it is passed with every
	 * result set to the population helper.
	 */
	private boolean isSAS = false;
	/**
	 * If the sasaml.database.core property is missing, getProperty returns null and the
	 * equalsIgnoreCase call throws NullPointerException, so init fails before the flag is set.
	 */
	public void init(java.util.Properties properties)
			throws ServiceException {
		_formats = (ApplicationFormattingService)getApplicationServices().get(
				"ApplicationFormattingService");
		// Built after _formats is looked up so the helper receives the registered formatting
		// service rather than null.
		_alertPopulationService = new AlertListPopulationService(_formats);		
		
		// Values such as "sas" or "Sas" set the flag to true; any other value, for example
		// "ORACLE", leaves it false.
		if(properties.getProperty("sasaml.database.core").equalsIgnoreCase("SAS")) {
			isSAS = true;
		} else {
			isSAS = false;
		}		
	}

	/**
	 * Joins three fragments, each separated by a space: the q1 base, a user fragment (q2 or q3),
	 * and a date span fragment. The rows are then mapped by the shared helper.
	 */
	public ArrayList getAgedAlertList(String username, String datespan) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageofactive.q1.sql"));
		// The space keeps the end of one fragment from fusing with the start of the next when they
		// are concatenated.
		strSQL.append(" ");
		
		// The special literal username picks q2 over q3. The same test below decides how parameter
		// 1 is bound, so the two checks must stay in step with the chosen fragment. A null
		// username throws here, before a connection is taken.
		if(username.equalsIgnoreCase("xxxxxx")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageofactive.q2.sql"));			
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageofactive.q3.sql"));
		}
		strSQL.append(" ");
		
		// Matching is exact apart from case. "0-10", "11-20" and "21-30" pick their own fragments.
		// Anything else falls to the 30Plus fragment, for example "31-60", or "0-10 " with a
		// trailing space. A null datespan throws NullPointerException.
		if(datespan.equalsIgnoreCase("0-10")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.datespan10.sql"));
		} else if(datespan.equalsIgnoreCase("11-20")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.datespan20.sql"));
		} else if(datespan.equalsIgnoreCase("21-30")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.datespan30.sql"));
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.datespan30Plus.sql"));
		}

		ArrayList alertList = new ArrayList();
		// The connection is borrowed from the base service, and both it and the statement are
		// handed back in the finally block whether the query succeeds or fails.
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			if(username.equalsIgnoreCase("xxxxxx")){
				// For the special username, parameter 1 is bound as the long -1 rather than a
				// string, so the q2 fragment's placeholder receives a number.
				ps.setLong(1, -1);
			} else
				ps.setString(1, username);

			ResultSet rs = ps.executeQuery();
			// The helper reads the rows and builds the list; isSAS goes along unchanged with the
			// result set.
			alertList = _alertPopulationService.populateAlertList(
					rs,isSAS);
			rs.close();
		} catch (SQLException se) {
			// Only SQLException is wrapped. Runtime exceptions pass through unwrapped, though the
			// finally block still returns the statement and connection.
			throw new ServiceException("Error getting Aged Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	/**
	 * Unlike the aged list, there is no username branch here, and only three date span fragments
	 * follow the q1 base.
	 */
	public ArrayList getLast30AlertList(String username, String datespan) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.last30days.q1.sql"));
		strSQL.append(" ");
				
		// There is no 30Plus branch, so "21-30" and any unknown span, such as "45", both take the
		// datespan30 fragment.
		if(datespan.equalsIgnoreCase("0-10")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.last30days.datespan10.sql"));
		} else if(datespan.equalsIgnoreCase("11-20")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.last30days.datespan20.sql"));
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.last30days.datespan30.sql"));
		}

		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			// The username fills both placeholder 1 and placeholder 2, so the assembled query is
			// expected to take the same user at both positions.
			ps.setString(1, username);
			ps.setString(2, username);

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting Last 30 Days Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}

	/**
	 * Has the same four date span branches as the aged list, but there is no special username
	 * case: the username is always bound as a string.
	 */
	public ArrayList getAgeAtClosingAlertList(String username, String datespan) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageatclosing.q1.sql"));
		strSQL.append(" ");
		
		
		// As with the aged list, a span outside the three named values, for example "30-40",
		// selects the 30Plus fragment.
		if(datespan.equalsIgnoreCase("0-10")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageatclosing.datespan10.sql"));
		} else if(datespan.equalsIgnoreCase("11-20")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageatclosing.datespan20.sql"));
		} else if(datespan.equalsIgnoreCase("21-30")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageatclosing.datespan30.sql"));
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.ageatclosing.datespan30Plus.sql"));
		}

		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			ps.setString(1, username);

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting Age At Closing Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}

	/**
	 * Binds the user (or -1) at position 1 and the status at position 2, with the q2 or q3
	 * fragment picked by the same special-username test.
	 */
	public ArrayList getUserAlertList(String username, String status) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.status.byuser.q1.sql"));
		strSQL.append(" ");
		
		if(username.equalsIgnoreCase("xxxxxx")){
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.status.byuser.q2.sql"));
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.status.byuser.q3.sql"));
		}
		
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			// This must mirror the fragment choice above: the special username binds the long -1,
			// and any other name binds the string itself.
			if(username.equalsIgnoreCase("xxxxxx")){
				ps.setLong(1, -1);
			} else
				ps.setString(1, username);

			// The status is always at position 2, whichever user fragment was appended.
			ps.setString(2, status);

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting User Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	/**
	 * Uses a single SQL property with no concatenation. It takes a status, which sets it apart
	 * from the one-argument overload near the end of the class.
	 */
	public ArrayList getScenarioAlertList(String scenarioid, String status) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();		
        
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.status.byscenario.sql"));
				
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			ps.setString(1, scenarioid);
			ps.setString(2, status);

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs,isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting Scenario Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	public ArrayList getCustomerAlertList(String partyId, String status) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.status.byparty.sql"));
		
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {		
			
			// The party and status pair is bound twice: positions 3 and 4 repeat positions 1 and
			// 2, so the query uses the same pair in two places.
			ps.setString(1, partyId);
			ps.setString(2, status);
			ps.setString(3, partyId);
			ps.setString(4, status);
			
			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting Customer Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	/**
	 * For the special username no parameter is bound at all, unlike the status and aged lists,
	 * where it binds -1.
	 */
	public ArrayList getUserRiskClassificationAlertList(String username) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskcategory.byuser.q1.sql"));
		strSQL.append(" ");
		
		if(username.equalsIgnoreCase("xxxxxx")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskcategory.byuser.q2.sql"));			
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskcategory.byuser.q3.sql"));
		}

		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			// With the special username nothing is bound, so the q2 fragment must contain no
			// placeholder. Otherwise executeQuery raises an SQLException, which surfaces as
			// ServiceException.
			if(!username.equalsIgnoreCase("xxxxxx")) {
				ps.setString(1, username);
			}
			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting High Risk Customer Alerts by User", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	public ArrayList getScenarioRiskClassificationAlertList(String scenarioid) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();		
        
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskcategory.byscenario.sql"));
				
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			ps.setString(1, scenarioid);

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting High Risk Classification Customer Alerts by Scenario", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	public ArrayList getCustomerRiskClassificationAlertList(String customerId) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskcategory.bycustomer.sql"));

		
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {		
			
			ps.setString(1, customerId);
			
			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs,isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting High Risk Classification Customer Alerts by Customer", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	/**
	 * The risk score arrives as text and is parsed into a long for binding. Placeholder positions
	 * shift depending on which user fragment was chosen.
	 */
	public ArrayList getUserRiskScoreAlertList(String username, String riskScore) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskscore.byuser.q1.sql"));
		strSQL.append(" ");
		
		if(username.equalsIgnoreCase("xxxxxx")) {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskscore.byuser.q2.sql"));			
		} else {
			strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskscore.byuser.q3.sql"));
		}

		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			// Take a riskScore of "75". For a normal user the bindings are username, 75, 75 at
			// positions 1 to 3. For the special username they are 75, 75 at positions 1 and 2.
			if(!username.equalsIgnoreCase("xxxxxx")) {
				ps.setString(1, username);

				// Long.parseLong throws NumberFormatException for a null or non-integer score such
				// as "7.5". That exception is not an SQLException, so it escapes unwrapped after
				// the finally block releases resources.
				ps.setLong(2, Long.parseLong(riskScore));
				ps.setLong(3, Long.parseLong(riskScore));			
			} else {
				ps.setLong(1, Long.parseLong(riskScore));
				ps.setLong(2, Long.parseLong(riskScore));
			}
			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting High Risk Score Customer Alerts by User", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}
	
	/**
	 * The scenario goes to position 1, and the score is parsed twice and bound to positions 2 and
	 * 3, so the query compares the same number in two places.
	 */
	public ArrayList getScenarioRiskScoreAlertList(String scenarioid, String riskScore) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();		
        
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskscore.byscenario.sql"));
				
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			ps.setString(1, scenarioid);
			ps.setLong(2, Long.parseLong(riskScore));
			ps.setLong(3, Long.parseLong(riskScore));

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting High Risk Score Customer Alerts by Scenario", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}

	public ArrayList getCustomerRiskScoreAlertList(String customerId, String riskScore) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();
		strSQL.append(getSQLProperty("sasaml.summary.drilldown.alertlist.riskscore.bycustomer.sql"));

		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			// Six parameters form two identical groups of customer, score, score, at positions 1
			// to 3 and again at 4 to 6. The query must place them in that order.
			ps.setString(1, customerId);
			ps.setLong(2, Long.parseLong(riskScore));
			ps.setLong(3, Long.parseLong(riskScore));
			ps.setString(4, customerId);
			ps.setLong(5, Long.parseLong(riskScore));
			ps.setLong(6, Long.parseLong(riskScore));
			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting High Risk Score Customer Alerts by Customer", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}

	/**
	 * Maps each row directly into CustomerSARListingContent instead of using the alert helper. A
	 * query with no rows yields an empty list, not null.
	 */
	public ArrayList getUserSarList(String username) throws ServiceException {
		Connection con = getConnection();
		ArrayList list = new ArrayList();
		PreparedStatement ps = prepareStatement(con,
				getSQLProperty("sasaml.summary.drilldown.sarlist.byuser.sql"));

		try {
			
			// The single placeholder takes the username as a string; there is no special-username
			// handling for SAR lists.
			ps.setString(1, username);

			ResultSet rs = ps.executeQuery();

			CustomerSARListingContent content;
			while (rs.next()) {
				content = new CustomerSARListingContent();
				content.setAlertId(rs.getString("ALERT_ID"));
				content.setSarId(rs.getString("SAR_ID"));
				content.setOriginalSarId(rs.getString("ORIGINAL_SAR_ID"));
				content.setSarStatus(rs.getString("SAR_STATUS"));
				content.setSarStatusDscr(rs.getString("SAR_STATUS_DSCR"));
				content.setSarType(rs.getString("SAR_TYPE"));
				content.setSarTypeDscr(rs.getString("SAR_TYPE_SHORT_DSCR"));
				// Only SAR_STATUS is trimmed, and only after the raw value is stored. For example,
				// "OPEN  " becomes "OPEN", while a null status stays null and the type and
				// description keep any padding.
				if (content.getSarStatus() != null)
					content.setSarStatus(content.getSarStatus().trim());
				content.setCreateUser(rs.getString("CREATE_USER"));
				// getDate yields java.sql.Date values, which are null when the column is SQL NULL.
				content.setCreateDate(rs.getDate("CREATE_DATE"));
				content.setUpdateId(rs.getString("UPDATE_ID"));
				content.setUpdateDate(rs.getDate("UPDATE_DATE"));
				content.setDateFiled(rs.getDate("DATE_FILED"));
				
				list.add(content);
			}
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting SAR Information for customer", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return list;
	}

	/**
	 * Uses the same row mapping as the user SAR list, with a single scenario parameter at position
	 * 1.
	 */
	public ArrayList getScenarioSarList(String scenarioId) throws ServiceException {
		Connection con = getConnection();
		ArrayList list = new ArrayList();
		PreparedStatement ps = prepareStatement(con,
				getSQLProperty("sasaml.summary.drilldown.sarlist.byscenario.sql"));

		try {
			ps.setString(1, scenarioId);

			ResultSet rs = ps.executeQuery();

			CustomerSARListingContent content;
			while (rs.next()) {
				content = new CustomerSARListingContent();
				content.setAlertId(rs.getString("ALERT_ID"));
				content.setSarId(rs.getString("SAR_ID"));
				content.setOriginalSarId(rs.getString("ORIGINAL_SAR_ID"));
				content.setSarStatus(rs.getString("SAR_STATUS"));
				content.setSarStatusDscr(rs.getString("SAR_STATUS_DSCR"));
				content.setSarType(rs.getString("SAR_TYPE"));
				content.setSarTypeDscr(rs.getString("SAR_TYPE_SHORT_DSCR"));
				// The trim follows the same rule as in the user listing: a non-null status loses
				// surrounding whitespace, and a null status is left as it is.
				if (content.getSarStatus() != null)
					content.setSarStatus(content.getSarStatus().trim());
				content.setCreateUser(rs.getString("CREATE_USER"));
				content.setCreateDate(rs.getDate("CREATE_DATE"));
				content.setUpdateId(rs.getString("UPDATE_ID"));
				content.setUpdateDate(rs.getDate("UPDATE_DATE"));
				content.setDateFiled(rs.getDate("DATE_FILED"));
				
				list.add(content);
			}
			rs.close();
			
		} catch (SQLException se) {
			throw new ServiceException("Error getting SAR List for selected scenario", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return list;
	}

	/**
	 * Uses the same row mapping, but the party id is bound at both positions 1 and 2, so the query
	 * uses it twice.
	 */
	public ArrayList getCustomerSarList(String partyId) throws ServiceException {
		Connection con = getConnection();
		ArrayList list = new ArrayList();
		PreparedStatement ps = prepareStatement(con,
				getSQLProperty("sasaml.summary.drilldown.sarlist.bycustomer.sql"));

		try {
			ps.setString(1, partyId);
			ps.setString(2, partyId);
			ResultSet rs = ps.executeQuery();

			CustomerSARListingContent content;
			while (rs.next()) {
				content = new CustomerSARListingContent();
				content.setAlertId(rs.getString("ALERT_ID"));
				content.setSarId(rs.getString("SAR_ID"));
				content.setOriginalSarId(rs.getString("ORIGINAL_SAR_ID"));      
				content.setSarStatus(rs.getString("SAR_STATUS"));
				content.setSarStatusDscr(rs.getString("SAR_STATUS_DSCR"));
				content.setSarType(rs.getString("SAR_TYPE"));
				content.setSarTypeDscr(rs.getString("SAR_TYPE_SHORT_DSCR"));
				if (content.getSarStatus() != null)
					content.setSarStatus(content.getSarStatus().trim());
				content.setCreateUser(rs.getString("CREATE_USER"));
				content.setCreateDate(rs.getDate("CREATE_DATE"));
				content.setUpdateId(rs.getString("UPDATE_ID"));
				content.setUpdateDate(rs.getDate("UPDATE_DATE"));
				content.setDateFiled(rs.getDate("DATE_FILED"));
				
				list.add(content);
			}
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting SAR List for selected customer", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return list;
	}
	
	/**
	 * Reads only the first row's display_name. It returns null when no row matches or when the
	 * column itself is null; any further rows are ignored.
	 */
	public String getUsernameFromLonguserid(String longuserid) throws ServiceException {

		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con,
				getSQLProperty("sasaml.summary.drilldown.username.from.longuserid.sql"));

		String userName = null;
		try {
			
			ps.setString(1, longuserid);
			ResultSet rs = ps.executeQuery();
			
			// The if reads one row at most, so duplicate matches never change the result.
			if(rs.next()){
				userName = rs.getString("display_name");
			}
			rs.close();
			
		} catch (SQLException se) {
			throw new ServiceException("Error obtaining User Name from Long User Id", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return userName;
	}
	
	/**
	 * Like the username lookup, it reads party_name from the first row only and returns null when
	 * nothing matches.
	 */
	public String getCustomerNameFromCustomerNumber(String cusnumber) throws ServiceException {

		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con,
				getSQLProperty("sasaml.summary.drilldown.custname.from.custnum.sql"));

		String customerName = null;
		try {
			
			ps.setString(1,cusnumber);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				customerName = rs.getString("party_name");
			}
			rs.close();
			
		} catch (SQLException se) {
			throw new ServiceException("Error obtaining Customer Name from Customer Number", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return customerName;
	}
	
	/**
	 * Binds the given argument at position 1 and returns scenario_short_description from the first
	 * row, or null when there is no match.
	 */
	public String getScenarioDescriptionFromScenarioNumber(String scenarioName) throws ServiceException {

		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con,
				getSQLProperty("sasaml.summary.drilldown.description.from.scenarioname.sql"));

		String scenarioDescription = null;
		try {
			
			ps.setString(1, scenarioName);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				scenarioDescription = rs.getString("scenario_short_description");
			}
			rs.close();
			
		} catch (SQLException se) {
			throw new ServiceException("Error obtaining Customer Name from Customer Number", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return scenarioDescription;
	}
	
	/**
	 * This one-argument overload reads sasaml.scenario.alertlist.sql and takes no status, so Java
	 * picks between it and the two-argument version by argument count.
	 */
	public ArrayList getScenarioAlertList(String scenarioid) throws ServiceException {

		StringBuffer strSQL = new StringBuffer();		
        
		strSQL.append(getSQLProperty("sasaml.scenario.alertlist.sql"));
				
		ArrayList alertList = new ArrayList();
		Connection con = getConnection();
		PreparedStatement ps = prepareStatement(con, strSQL.toString());
		try {
			
			// The scenario id is the only parameter, and the rows go through the same population
			// helper and isSAS flag as every other alert list.
			ps.setString(1, scenarioid);

			ResultSet rs = ps.executeQuery();
			alertList = _alertPopulationService.populateAlertList(
					rs, isSAS);
			rs.close();
		} catch (SQLException se) {
			throw new ServiceException("Error getting Scenario Alerts", se);
		} finally {
			returnStatement(ps);
			returnConnection(con);
		}
		return alertList;
	}

}
