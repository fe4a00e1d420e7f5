/*
 * Turns alert query rows into AlertListContent objects, either one page at a time or for a whole
 * result set. The paging methods move the cursor to the row before the 1-based offset, then read
 * until count rows are collected or the rows run out. Every row is mapped by
 * setAlertContentValues, which reads columns by label and tolerates some optional columns being
 * absent. SQLExceptions are rethrown as ServiceException, and a row with a non-positive version
 * number also stops the read.
 */
package com.ralnoro.aml.service.util;

import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.BaseService;
import com.ralnoro.aml.service.ServiceException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AlertListPopulationService
{
	private ApplicationFormattingService formats;
	private Logger _log = Logger.getLogger(AlertListPopulationService.class);

	public AlertListPopulationService(ApplicationFormattingService formats) 
	{
		this.formats = formats;
	}

	/**
	 * Populate the group alerts from given result set.
	 * 
	 * @param result
	 * @param UserId
	 * @param offset
	 * @param count
	 * @param datediff
	 * @return
	 * @throws ServiceException
	 */
	public ArrayList populateGroupAlerts(
			ResultSet result,
			String UserId,
			int offset,
			int count,
			boolean datediff)
			throws ServiceException {
		ArrayList output = new ArrayList();

		try {
			// For offset 11, i starts at 10, and absolute(10) leaves the cursor on row 10, so the
			// next next() lands on row 11. Offset 1 skips positioning and starts before the first
			// row.
			int i = offset -1;
			
			if (i > 0) {
				result.absolute(i);
			}

			// i runs from offset - 1 to offset + count - 2, giving exactly count rows, or rows 11
			// to 20 for offset 11 and count 10. A count of 0 breaks on the first pass and returns
			// an empty list.
			for (; result.next(); i++) {
				// stop once count rows have been read
				if (i > offset + count - 2)
					break;
				
				AlertListContent content = populateAlert(result, datediff);
				// Overrides the availability set during mapping. Unassigned alerts (user "-1")
				// show "#", and all others show the owner display name, which is null when the
				// query returns no display_name column.
				if (content.getUserId().equals("-1"))
				{
					content.setAvailability("#");	
				}
				else
				{
					content.setAvailability(content.getAlertOwnerName());
				}				
				output.add(content);
			}
		} catch (SQLException e) {
			throw new ServiceException("Error reading alert results", e);
		}
		return output;
	}

	/**
	 * Populate the user based alert list
	 * 
	 * @param result
	 * @param offset
	 * @param count
	 * @param datediff
	 * @return
	 * @throws ServiceException
	 */
	public ArrayList populateUserAlerts(
			ResultSet result,
			int offset,
			int count,
			boolean datediff)
			throws ServiceException {
		ArrayList output = new ArrayList();

		try {
			int i = offset -1;
			if (i > 0) {
				// Without absolute positioning, the loop calls next() i times and consumes rows 1
				// to i, so paging starts at row offset just as with absolute(i).
				if (!BaseService.isAbsoluteRowSupported(result)) {
					// absolute positioning not supported, skip rows one by one
					for (int c = 1;result.next(); c++) {
						if (c >= i) break;
					}
				}
				else {
					result.absolute(i);
				}
			}

			for (; result.next(); i++) {
				// stop once count rows have been read
				if (i > offset + count - 2)
					break;
				
				// Unlike the group variant, availability is left as setAlertContentValues set it.
				output.add(populateAlert(result, datediff));
			}
		} catch (SQLException e) {
			throw new ServiceException("Error reading alert results", e);
		}
		return output;
	}

	/**
	 * Populate the user checked alerts.
	 * 
	 * @param checkedPage
	 * @param userID
	 * @param result
	 * @param offset
	 * @param count
	 * @param datediff
	 * @return
	 * @throws ServiceException
	 */
	public ArrayList populateCheckedUserAlerts(
		String checkedPage,
		String userID,
		ResultSet result,
		int offset,
		int count,
		boolean datediff)
		throws ServiceException {
		ArrayList output = new ArrayList();

		try {
			int i = offset -1;
			if (i > 0) 
			{
				result.absolute(i);
			}

			for (; result.next(); i++) {
				// stop once count rows have been read
				if (i > offset + count - 2)
					break;
				// The guard keeps the message string from being built when debug logging is off.
				if (_log.isDebugEnabled()) 
					_log.debug("call populateCheckedAlert with username=" + checkedPage + " currentUserId=" + userID + " result=" + result);
				output.add(populateCheckedAlert(checkedPage, userID, result, datediff));
			}
		} catch (SQLException e) {
			throw new ServiceException("Error reading alert results", e);
		}
		return output;
	}

	/**
	 * Populate a single alert from the current row.
	 * @param row
	 * @param datediff
	 * @return
	 * @throws ServiceException
	 */
	public AlertListContent populateAlert(ResultSet row, boolean datediff) throws ServiceException {
		AlertListContent alert = new AlertListContent();
		try {
			// A ServiceException from the version check propagates unchanged; only SQLExceptions
			// get this message.
			setAlertContentValues(alert, row, datediff);
		} catch (SQLException e) {
			throw new ServiceException("Error reading alert results from POPULATE ALERTS", e);
		}

		return alert;
	}

	/**
	 * Populate the user checked alerts.
	 * 
	 * @param username
	 * @param currentUserId 
	 * @param row
	 * @return
	 * @throws ServiceException
	 */
	public AlertListContent populateCheckedAlert(
			String username, 
			String currentUserId,
			ResultSet row,
			boolean datediff)
			throws ServiceException {
				
		AlertListContent alert = new AlertListContent();
		
		try {
			setAlertContentValues(alert, row, datediff);
		} catch (SQLException e) {
			throw new ServiceException("Error reading alert results", e);
		}

		return alert;
	}

	/**
	 * Populate the user based alert list.
	 * 
	 * @param row
	 * @param datediff
	 * @return
	 * @throws ServiceException
	 */
	public ArrayList populateAlertList(ResultSet row, boolean datediff) throws ServiceException {
		ArrayList output = new ArrayList();
		try {
			// Reads every remaining row from the current cursor position, with no offset or count
			// limit.
			while (row.next()) {
				output.add(populateAlert(row, datediff));
			}
		} catch (SQLException e) {
			throw new ServiceException("Error reading alert results", e);
		}
		
		return output;
	}

	private void setAlertContentValues(AlertListContent alert, ResultSet row, boolean datediff)
			throws SQLException, ServiceException {

		String user_id = BaseService.trim(row.getString("user_id"));
		String group_id = BaseService.trim(row.getString("group_id"));

		alert.setAlertId(row.getString("alert_id"));
		alert.setAlertName(BaseService.trim(row.getString("primary_entity_name")));
		alert.setAlertLevel(row.getString("primary_entity_level_code"));
		alert.setDescription(BaseService.trim(row.getString("alert_description")));
		// datediff picks the run_date layout. It is either day, abbreviated month and year joined
		// to the time by a colon, or year-month-day and time separated by a space.
		if (datediff) {
			alert.setAlertDateTime(
				(new SimpleDateFormat("ddMMMyyyy").format(row.getDate("run_date")))
					+ ":"
					+ (new SimpleDateFormat("HH:mm:ss").format(row.getTime("run_date"))));

		} else {
			alert.setAlertDateTime(
				(new SimpleDateFormat("yyyy-MM-dd").format(row.getDate("run_date")))
					+ " "
					+ (new SimpleDateFormat("HH:mm:ss").format(row.getTime("run_date"))));
		}
		alert.setAlertDate(row.getDate("create_date"));
		alert.setMoneyLaunderingRisk(BaseService.trim(row.getString("money_laundering_risk_score")));
		alert.setTerrorFinancingRisk(BaseService.trim(row.getString("terror_financing_risk_score")));
		alert.setScenarioName(BaseService.trim(row.getString("scenario_name")));
		try
		{
			// The count columns are optional. A SQLException from a missing column is taken as 0,
			// and getInt also gives 0 for SQL NULL.
			alert.setCommentCount(row.getInt("CommentCount"));
		}
		catch (SQLException e)
		{
			alert.setCommentCount(0);
		}
		try
		{
			alert.setDocumentCount(row.getInt("documentCount"));
		}
		catch (SQLException e)
		{
			alert.setDocumentCount(0);
		}

		try
		{
			alert.setSarCount(row.getInt("SarCount"));
		}
		catch (SQLException e)
		{
			alert.setSarCount(0);
		}		

		// Unlike the other text columns, alert_status_code is trimmed with String.trim, so it must
		// be present and non-null.
		alert.setStatus(row.getString("alert_status_code").trim());
		alert.setUserId(user_id);

		alert.setAlertThreshold(BaseService.trim(row.getString("actual_values_text")));
		alert.setType(BaseService.trim(row.getString("lov_type_desc")));

		alert.setAlertEntity(BaseService.trim(row.getString("primary_entity_number")));
		alert.setScenarioID(BaseService.trim(row.getString("scenario_id")));
		alert.setEntityKey(row.getLong("primary_entity_key"));

		alert.setGroupId(group_id);
		
		// the owner display name and the following columns are only 
		// returned by some queries. 

		try {
			alert.setAlertOwnerName(row.getString("display_name"));
		} catch (SQLException e) {
			alert.setAlertOwnerName(null);
		}

		try {
			alert.setCloseReason(row.getString("event_description"));
		} catch (SQLException e) {
			alert.setCloseReason(null);
		}

		try {
			alert.setOpenedIndicator(row.getString("opened_ind"));
		} catch (SQLException e) {
			alert.setOpenedIndicator(null);
		}
		
		// Unassigned alerts (user "-1") get "#" availability and no role. Assigned alerts get role
		// INIT when the group is "-1", and STAND otherwise.
		if (user_id.equals("-1"))
		{
			alert.setAvailability("#");
		}
		else if (group_id.equals("-1"))
		{
			alert.setUserRole("INIT");
		}
		else
		{
			alert.setUserRole("STAND");
		}

		// getInt returns 0 for SQL NULL, so a NULL version is rejected along with zero and
		// negative values, and the exception ends the whole page read.
		int intVersionNum = row.getInt("version_number");
		
		if (intVersionNum > 0) {
			alert.setVersionNumber(intVersionNum);
		} else {
			throw new ServiceException(
					"Invalid alert version number for Alert: "
							+ alert.getAlertId());
		}	
	}
}
