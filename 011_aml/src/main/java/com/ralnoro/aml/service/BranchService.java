/*
 * Looks up one branch record from the COR data source, either by numeric branch key or by branch
 * number, and returns it as a BranchContent. Both public lookups follow the same sequence: take a
 * connection, load the named SQL from properties, prepare it, bind the single parameter, let
 * loadBranchData map the first row, then return statement and connection in finally. Any
 * SQLException is rethrown as a ServiceException whose message comes from the ApplicationResources
 * bundle.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.BranchContent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Service class used to get branch details
 *
 */
public class BranchService extends BaseService {
	private ApplicationFormattingService _formats;
	private boolean isSAS = false;
	
	public BranchService() {
		
	}
	
	/**
	 * Initializes all required resources for this service.
	 * @param props Application Properties
	 */
	public void init(Properties props) throws ServiceException {
		
		_formats = (ApplicationFormattingService)getApplicationServices().get("ApplicationFormattingService");
		
		// The sasaml.database.core property must be present, since getProperty returns null for a
		// missing key and equalsIgnoreCase would then throw NullPointerException; matching ignores
		// case, so "sas" also sets the flag.
		if (props.getProperty("sasaml.database.core").equalsIgnoreCase("SAS"))
		 	isSAS = true;
		else
			isSAS = false;
		
	}

	
	public BranchContent getBranchContent (long branchKey) throws ServiceException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		BranchContent branchContent = null;
		
		conn = getConnection("COR");		
		String query = "";
		
		query = getSQLProperty("sasaml.branchKey.sql", "COR");
		
		pstmt = prepareStatement(conn, query, "COR");
		
		try {	
			
			String productName = conn.getMetaData().getDatabaseProductName();
	    	// The bind type follows the live connection's product name rather than isSAS: a SAS
	    	// connection gets the key as a double (key 1234 is bound as 1234.0), any other
	    	// database gets it as a long.
	    	if ("SAS".equals(productName)) {
	    		double doublePrm = (double)branchKey;
				pstmt.setDouble(1, doublePrm);
	    	} else {
				pstmt.setLong(1, branchKey);    	
	    	}
						
			branchContent = loadBranchData(pstmt);			
			
			// The key is set after mapping, so when no row matches the caller still gets a
			// BranchContent carrying the requested key with its other fields unset.
			branchContent.setBranchKey(branchKey);
			
		} catch (SQLException e) {
			throw new ServiceException(ResourceBundle.getBundle("ApplicationResources").getString("detail.branch.sqlException.txt"),e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);
		}
		
		return branchContent;
	}

	public BranchContent getCurrentBranchContent (String branchNumber) throws ServiceException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		BranchContent branchContent = null;
		
		conn = getConnection("COR");		
		String query = "";
		
		query = getSQLProperty("sasaml.branch.sql", "COR");
		
		pstmt = prepareStatement(conn, query, "COR");
		
		try{
			// Unlike getBranchContent, the branch number is bound as a string for every database,
			// and no key is stored on the result.
			pstmt.setString(1, super.assureQuotesDoubled(branchNumber, pstmt));
			
			branchContent = loadBranchData(pstmt);			

		} catch (SQLException e) {
			throw new ServiceException(ResourceBundle.getBundle("ApplicationResources").getString("detail.branch.sqlException.txt"),e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);
		}
		
		return branchContent;
	}

	private BranchContent loadBranchData(PreparedStatement pstmt) throws SQLException {
		
		int i;
		ResultSet rs;
		BranchContent branchContent = new BranchContent();
				
		rs = pstmt.executeQuery();
			
		i = 1;
		// Only the first row is mapped and later rows are ignored; no row leaves a fresh, empty
		// BranchContent. Columns are read by position, so the configured query must select these
		// eleven columns in exactly this order.
		if (rs.next()) {
		
			branchContent.setBranchTypeDesc(trim(rs.getString(i++)));	
			branchContent.setBranchNumber(trim(rs.getString(i++)));	
			branchContent.setBranchName(trim(rs.getString(i++)));	
			branchContent.setStreetStateCode(trim(rs.getString(i++)));	
			branchContent.setStreetStateName(trim(rs.getString(i++)));	
			branchContent.setStreetPostalCode(trim(rs.getString(i++)));	
			branchContent.setStreetCountryCode(trim(rs.getString(i++)));	
			branchContent.setStreetCountryName(trim(rs.getString(i++)));	
			branchContent.setStreetAddress1(trim(rs.getString(i++)));	
			branchContent.setStreetAddress2(trim(rs.getString(i++)));	
			branchContent.setStreetCityName(trim(rs.getString(i++)));	
		}
		
		rs.close();
		
		return branchContent;			

		
	}
	
	
}
