/*
 * Loads associate records and the alerts on an associate through queries named by SQL properties.
 * init must run first: it builds the alert list helper and the SAS flag that getAssociateAlerts
 * uses. Both lookups go through loadAssociateData, which yields an empty content when nothing
 * matches, and then through addCounts, which adds alert, comment and document data only when an
 * associate number is known. Every method returns its statement and connection in a finally block.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AssociateContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Service class used to get associate (employee) details and the alerts on an associate.
 */
public class AssociateService extends EntityBaseService {

	private AlertListPopulationService _alertPopulationService;
	private boolean isSAS = false;

	public AssociateService() {
	}

	/**
	 * Initializes all required resources for this service.
	 * @param props Application Properties
	 */
	public void init(Properties props) throws ServiceException {
		_alertPopulationService = new AlertListPopulationService(
				(ApplicationFormattingService) getApplicationServices().get("ApplicationFormattingService"));
		// Any case of "SAS" in sasaml.database.core sets the flag; a missing property leaves it
		// false.
		isSAS = "SAS".equalsIgnoreCase(props.getProperty("sasaml.database.core"));
	}

	/**
	 * Loads the current row of the associate with the given number. When no row matches, only
	 * the number is filled in.
	 */
	public AssociateContent getCurrentAssociateContent(String associateNumber) throws ServiceException {
		Connection conn = getConnection("COR");
		PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.associate.sql", "COR"), "COR");
		AssociateContent content = null;
		try {
			pstmt.setString(1, associateNumber);
			content = loadAssociateData(pstmt);
			// When no row matched, the number asked for is filled in, so addCounts still looks up
			// alerts, comments and documents for it.
			if (content.getAssociateNumber() == null) {
				content.setAssociateNumber(associateNumber);
			}
		} catch (SQLException e) {
			throw new ServiceException("Error getting Associate Content", e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);
		}
		return addCounts(content);
	}

	/**
	 * Loads the associate with the given key. When no row matches, only the key is filled in.
	 */
	public AssociateContent getAssociateContent(long associateKey) throws ServiceException {
		Connection conn = getConnection("COR");
		PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.associateKey.sql", "COR"), "COR");
		AssociateContent content = null;
		try {
			// On a SAS database the key is bound as a double, otherwise as a long; the product
			// name comes from the live connection, not from the flag set in init.
			if ("SAS".equals(conn.getMetaData().getDatabaseProductName())) {
				pstmt.setDouble(1, associateKey);
			} else {
				pstmt.setLong(1, associateKey);
			}
			content = loadAssociateData(pstmt);
			// Always overwrites the key read from the row; when nothing matched, the number stays
			// null and addCounts adds no counts.
			content.setKey(associateKey);
		} catch (SQLException e) {
			throw new ServiceException("Error getting Associate Content", e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);
		}
		return addCounts(content);
	}

	/**
	 * The alerts whose subject is the associate with the given number.
	 */
	public ArrayList getAssociateAlerts(String associateNumber) throws ServiceException {
		Connection conn = getConnection("CTR");
		PreparedStatement pstmt = prepareStatement(conn, getSQLProperty("sasaml.associate.alertlist.sql", "CTR"), "CTR");
		ArrayList alerts = null;
		try {
			pstmt.setString(1, associateNumber);
			ResultSet rs = pstmt.executeQuery();
			// The result set is read by the helper built in init, which is handed the SAS flag.
			alerts = _alertPopulationService.populateAlertList(rs, isSAS);
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Associate Alerts", e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);
		}
		return alerts;
	}

	/**
	 * Columns: key, number, first, middle and last name, title, branch name, phone, e-mail.
	 */
	private AssociateContent loadAssociateData(PreparedStatement pstmt) throws SQLException {
		AssociateContent content = new AssociateContent();
		// Only the first row is read; the columns must come in the order given above, and values
		// pass through the inherited trim.
		ResultSet rs = pstmt.executeQuery();
		if (rs.next()) {
			int i = 1;
			content.setKey(rs.getLong(i++));
			content.setAssociateNumber(trim(rs.getString(i++)));
			content.setFirstName(trim(rs.getString(i++)));
			content.setMiddleName(trim(rs.getString(i++)));
			content.setLastName(trim(rs.getString(i++)));
			content.setTitle(trim(rs.getString(i++)));
			content.setBranchName(trim(rs.getString(i++)));
			content.setPhone(trim(rs.getString(i++)));
			content.setEmailAddress(trim(rs.getString(i++)));
		}
		rs.close();
		return content;
	}

	private AssociateContent addCounts(AssociateContent content) throws ServiceException {
		// With no number, the counts and documents keep whatever the new content holds.
		if (content.getAssociateNumber() != null) {
			content.setAlertCount(getAlertCount("EMP", content.getAssociateNumber()));
			content.setCommentCount(getComments(content.getAssociateNumber(), "EMP").size());
			content.setDocuments(getEntityDocuments(content.getAssociateNumber(), "EMP"));
		}
		return content;
	}
}
