/*
 * Loads one external party from the COR data source by its numeric key and maps the first result
 * row onto an ExternalPartyContent. The lookup rejects a zero key before touching the database,
 * then takes a connection, prepares the SQL named by sasaml.externalPartyKey.sql, binds the key
 * and maps columns by position. Statement and connection are returned in finally whether or not
 * the query succeeds, and any SQLException surfaces as a ServiceException.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.ExternalPartyContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Provides service access to external party details
 *
 */
public class ExternalPartyService extends BaseService {
	private Logger _log = Logger.getLogger(ExternalPartyService.class);
	private AlertListPopulationService _alertPopulationService;
	private ApplicationFormattingService _formats;
	private boolean isSAS = false;
	
	public ExternalPartyService() {
		
	}

	/**
	 * Initializes all required resources for this service.
	 * @param props Application Properties
	 */
	public void init(Properties props) throws ServiceException {
		_formats = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");
		_alertPopulationService = new AlertListPopulationService(_formats);

		// The sasaml.database.core property must be set: a missing key makes getProperty return
		// null, and equalsIgnoreCase then throws NullPointerException.
		if (props.getProperty("sasaml.database.core").equalsIgnoreCase("SAS"))
		 	isSAS = true;
		else
			isSAS = false;
		
	}
	
	public ExternalPartyContent getExternalPartyContent(long externalPartyKey) throws ServiceException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "";
		
		ExternalPartyContent extPartyContent = null;

		// Zero is treated as no key and fails fast with a ServiceException before any connection
		// is taken, so nothing needs returning on this path.
		if (externalPartyKey == 0) {
			throw new ServiceException("Error getting ExternalParty content.");
		} else {
			extPartyContent = new ExternalPartyContent();
		}

		conn = getConnection("COR");		
		
		query = getSQLProperty("sasaml.externalPartyKey.sql", "COR");
		
		pstmt = prepareStatement(conn, query, "COR");
		try {
			// The key is always bound as a long here, whatever database the connection points at.
			pstmt.setLong(1, externalPartyKey);	
			
			// Both key fields are filled before the query runs, so a key with no matching row
			// still returns content that carries the key and nothing else.
			extPartyContent.setKey(externalPartyKey);
			
			extPartyContent.setCachedKey(externalPartyKey);

			rs = pstmt.executeQuery();

			int i = 1;
			// Only the first row is read. Mapping is positional over 26 columns, so the configured
			// SQL must select them in this order; birth date is read as a SQL date and left
			// untrimmed, every other column as a trimmed string.
			if (rs.next()) {
				extPartyContent.setExternalPartyNumber(trim(rs.getString(i++))); 
				extPartyContent.setExternalPartyType(trim(rs.getString(i++))); 
				extPartyContent.setFullName(trim(rs.getString(i++))); 
				extPartyContent.setLastName(trim(rs.getString(i++))); 
				extPartyContent.setFirstName(trim(rs.getString(i++))); 
				extPartyContent.setMiddleName(trim(rs.getString(i++))); 
				extPartyContent.setBirthDate(rs.getDate(i++)); 
				extPartyContent.setTaxId(trim(rs.getString(i++))); 
				extPartyContent.setStreetAddress1(trim(rs.getString(i++))); 
				extPartyContent.setStreetAddress2(trim(rs.getString(i++))); 
				extPartyContent.setStreetCityName(trim(rs.getString(i++))); 
				extPartyContent.setStreetStateName(trim(rs.getString(i++))); 
				extPartyContent.setStreetPostalCode(trim(rs.getString(i++))); 
				extPartyContent.setStreetCountryName(trim(rs.getString(i++))); 
				extPartyContent.setPhoneNumber1(trim(rs.getString(i++))); 
				extPartyContent.setPhoneNumber2(trim(rs.getString(i++))); 
				extPartyContent.setAccountNumber(trim(rs.getString(i++))); 
				extPartyContent.setBranchNumber(trim(rs.getString(i++)));
				extPartyContent.setBranchName(trim(rs.getString(i++)));
				extPartyContent.setBankNumber(trim(rs.getString(i++)));
				extPartyContent.setBankName(trim(rs.getString(i++)));
				extPartyContent.setCitizenshipCountryName(trim(rs.getString(i++)));
				extPartyContent.setResidenceCountryName(trim(rs.getString(i++)));
				extPartyContent.setIdentificationID(trim(rs.getString(i++)));
				extPartyContent.setIdentificationTypeDescription(trim(rs.getString(i++)));
				extPartyContent.setIdentificationCountryName(trim(rs.getString(i++)));
			}
			rs.close();
		} catch (SQLException sqle) {	
			// Every SQLException from binding, executing or reading is wrapped with this fixed
			// message and the original exception as its cause.
			throw new ServiceException("Error getting replicated account profile content", sqle);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);			
		} 
		
		return extPartyContent;
	}
	


}
