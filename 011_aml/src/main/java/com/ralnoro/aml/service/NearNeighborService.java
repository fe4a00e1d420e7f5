/*
 * Runs a configured SQL query for one account number and turns each result row into a
 * NeighborContent holding the target account, its neighbor and their distance, all as strings. The
 * connection and statement come from BaseService helpers and are handed back in the finally block,
 * whether the query succeeds or fails.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.NeighborContent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Service for retrieving an account's nearest neighbor
 * 
 *  
 */
public class NearNeighborService extends BaseService {

	/**
	 * Get Nearest Neighbor SCA results for supplied account number
	 */
	public ArrayList getNeighborContent(String accountNumber) throws ServiceException {

		ArrayList arr = new ArrayList();

		Connection conn = this.getConnection();

		PreparedStatement stmt = prepareStatement(conn, getSQLProperty("sasaml.neighbor.sql"));

		try {

			// A non-numeric or null account number makes parseLong throw NumberFormatException,
			// which is not wrapped in ServiceException.
			stmt.setLong(1, Long.parseLong(accountNumber));

			ResultSet rs = stmt.executeQuery();

			// Columns are read by position, so the configured query must select its five columns
			// in this order.
			while (rs.next()) {
				NeighborContent content = new NeighborContent();
				content.setTargetAccountNumber(rs.getString(1));
				content.setTargetAccountName(rs.getString(2));
				content.setNeighborAccountNumber(rs.getString(3));
				content.setNeighborAccountName(rs.getString(4));
				content.setDistance(rs.getString(5));
				arr.add(content);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Nearest Neighbors", e);
		} finally {
			this.returnStatement(stmt);
			this.returnConnection(conn);
		}

		// Returns an empty list when no rows match.
		return arr;
	}
}
