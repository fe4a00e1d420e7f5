/*
 * Loads one transaction's details from the database into a TransactionContent, and resolves a
 * transaction reference to its numeric key. Each lookup builds its SQL from named property
 * fragments, gets a connection and prepared statement from the base service, and binds parameters
 * by position. It reads at most the first row, column by column, and returns the statement and
 * connection in a finally block. SQL failures are rethrown as ServiceException. getTransactionKey
 * uses the "COR" connection and SQL set, while the content and detail lookups use the default
 * ones.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.TransactionContent;
import com.ralnoro.aml.service.util.AlertListPopulationService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * This transaction service is concerned with displaying transactions  
 */

public class TransactionService extends BaseService
{
	private AlertListPopulationService _alertPopulationService;
	/**
	 * Formatting service set in init and also handed to the alert population helper.
	 */
	private ApplicationFormattingService _formats;

	/**
	 * Initializes this service.
	 * @param props List of Properties for defining this object.
	 * @exception ServiceException on error.
	 */
	public void init(Properties props) throws ServiceException
	{
		// Looked up by name in the application services map and cast, so init must run before
		// either field is set.
		_formats = (ApplicationFormattingService) getApplicationServices().get("ApplicationFormattingService");
		_alertPopulationService = new AlertListPopulationService(_formats);
	}

	/**
	 * Return Transaction Content for given TransactionKey and UserID
	 * 
	 * @param UserID
	 * @param transactionKey
	 * @return TransactionContent
	 * @throws ServiceException
	 */
	public TransactionContent getTransactionContent(String transactionKey, String UserID)
		throws ServiceException {
		// Any flag other than "A" selects the narrower query, so "N" gives the three-fragment
		// query bound with key and user ID.
		return getTransactionContent(transactionKey, UserID, "N");
	}

	/**
	 * Return Transaction Content for given TransactionKey and UserID
	 * 
	 * @param UserID
	 * @param transactionKey
	 * @param checkAllTransactions "A" to search all transactions
	 * @return TransactionContent
	 * @throws ServiceException
	 */
	public TransactionContent getTransactionContent(String transactionKey, String UserID, String checkAllTransactions)
			throws ServiceException {

		Connection DBConn = null;
		PreparedStatement DBStmt = null;
		StringBuffer qString = new StringBuffer(4000);
		ResultSet result = null;

		// checkAllTransactions must be non-null. The test ignores case, so "a" also selects the
		// six-fragment query. Fragments are joined with single spaces so adjacent property text
		// does not run together.
		if (checkAllTransactions.equalsIgnoreCase("A"))
		{
			qString.append(getSQLProperty("sasaml.alltransaction.q1.sql")).append(" ");
				qString.append(getSQLProperty("sasaml.alltransaction.q2.sql")).append(" ");
					qString.append(getSQLProperty("sasaml.alltransaction.q3.sql")).append(" ");
						qString.append(getSQLProperty("sasaml.alltransaction.q4.sql")).append(" ");
							qString.append(getSQLProperty("sasaml.alltransaction.q5.sql")).append(" ");
								qString.append(getSQLProperty("sasaml.alltransaction.q6.sql"));
		}
		else
		{
			qString.append(getSQLProperty("sasaml.transaction.q1.sql")).append(" ");
				qString.append(getSQLProperty("sasaml.transaction.q2.sql")).append(" ");
					qString.append(getSQLProperty("sasaml.transaction.q3.sql"));
		}

		TransactionContent tc = new TransactionContent();

		DBConn = getConnection();

		DBStmt = prepareStatement(DBConn, qString.toString());

		// A running 1-based column index that every getter below advances, so the SELECT list must
		// keep exactly this column order.
		int i = 1;
		try {

			// Parameters 1 to 6 alternate the numeric key and the user ID. A non-numeric key makes
			// Long.parseLong throw NumberFormatException, which is not caught here but still
			// passes through the finally that returns the statement and connection.
			DBStmt.setLong(1, Long.parseLong(transactionKey));
			DBStmt.setString(2, UserID);
			DBStmt.setLong(3, Long.parseLong(transactionKey));
			DBStmt.setString(4, UserID);
			DBStmt.setLong(5, Long.parseLong(transactionKey)); 
			DBStmt.setString(6, UserID);
			
			if (checkAllTransactions.equalsIgnoreCase("A"))
			{
				// The all-transactions query has three more placeholders, each taking the key
				// again, for nine in total.
				DBStmt.setLong(7, Long.parseLong(transactionKey));
				DBStmt.setLong(8, Long.parseLong(transactionKey));
				DBStmt.setLong(9, Long.parseLong(transactionKey));
			}

			result = DBStmt.executeQuery();

			// Only the first row is read. With no row, the empty TransactionContent is returned
			// rather than an error. getDouble and getLong yield 0 for SQL NULL.
			if (result.next()) {
				tc.setCcyAmount(result.getDouble(i++));
				tc.setTxnCcyAmount(result.getDouble(i++));
				tc.setAccountCcyAmount(result.getDouble(i++));
				tc.setTxnCurrencyCode(result.getString(i++));
				tc.setAccountCurrencyCode(result.getString(i++));
				tc.setAccountNumber(result.getString(i++));
				tc.setAccountName(result.getString(i++));
				tc.setBranchName(result.getString(i++));
				tc.setBranchKey(result.getString(i++));
				tc.setTransactionReferenceNumber(result.getString(i++));
				tc.setTransactionDescription(result.getString(i++));
				tc.setSecurityName(result.getString(i++));
				tc.setDealNumber(result.getString(i++));
				tc.setFundsSecuritiesDesc(result.getString(i++));
				tc.setTransactionCdiDesc(result.getString(i++));
				tc.setPrimaryMediumDesc(result.getString(i++));
				tc.setSecondaryMediumDesc(result.getString(i++));
				tc.setMechanismDesc(result.getString(i++));
				// Java evaluates arguments left to right, so columns 19, 20 and 21 reach
				// getFullName as first, last and middle name, in that order.
				tc.setAssociateName(getFullName(result.getString(i++), result.getString(i++), result.getString(i++)));
				tc.setPartyName(result.getString(i++));				
				tc.setTxnDate(result.getString(i++));
				tc.setPostedDate(result.getString(i++));
				String timeColon = ":";
				// Columns 25 to 27 are joined with colons, and column 28 follows after a space. A
				// NULL column appears as the text "null" through string concatenation.
				String transactionTime = result.getString(i++) + timeColon + result.getString(i++) +
					timeColon + result.getString(i++) + " " + result.getString(i++);
				tc.setTransactionTime(transactionTime);
				tc.setTransactionStatus(result.getString(i++));
				tc.setTransactionStatusReason(result.getString(i++));
				tc.setAssociateNumber(result.getString(i++));
				tc.setPartyNumber(result.getString(i++));
				tc.setAssociateKey(result.getLong(i++));
				tc.setPartyKey(result.getLong(i++));
				tc.setAccountKey(result.getLong(i++));
				tc.setCountryName(result.getString(i++));
				tc.setSettlementDate(result.getString(i++));
				tc.setQuantityExecuted(result.getDouble(i++));				
				tc.setExecutionPrice(result.getDouble(i++));
				tc.setRemitterName(result.getString(i++));
				tc.setRemitterKey(result.getLong(i++));
				tc.setRemitterNumber(result.getString(i++));
				tc.setBeneficiaryName(result.getString(i++));
				tc.setBeneficiaryKey(result.getLong(i++));
				tc.setBeneficiaryNumber(result.getString(i++));				
			}

			result.close();

		} catch (SQLException e) {
			throw new ServiceException("Error getting Transaction Content", e);
		} finally {
			returnStatement(DBStmt);
			returnConnection(DBConn);
		}
		return tc;
	}

	/**
	 * Joins first, middle and last name in that order, each trimmed and separated by one space. A
	 * null middle or last part is left out, and all three null gives null. For example, (" Ann ",
	 * "Lee", " B ") gives "Ann B Lee".
	 */
	private String getFullName(String firstName, String lastName, String middleName) {
		String strFullName = null;
		if (firstName != null) {
			strFullName = firstName.trim();
		};
		if (middleName != null) {
			middleName = middleName.trim();
			strFullName = strFullName + " " + middleName;
		};
		if (lastName != null)
		{
			lastName = lastName.trim();	
			strFullName = strFullName + " " + lastName;
		}
		return strFullName;
	}
	
	/**
	 * Return Transaction Key based on the transaction reference number.
	 * 
	 * @param strTransactionID
	 * @return
	 * @throws ServiceException
	 */
	public String getTransactionKey(String strTransactionID) throws ServiceException {
		Connection DBConn = null;
		PreparedStatement DBStmt = null;
		ResultSet result = null;
		long lKey = 0;

		// Uses the "COR" variants of connection, SQL lookup and statement preparation rather than
		// the defaults used by the other methods here.
		DBConn = getConnection("COR");
		String strSql = getSQLProperty("sasaml.find.tr.key.sql", "COR");

		DBStmt = prepareStatement(DBConn, strSql, "COR");

		try {
			// The single parameter is the reference number as returned by assureQuotesDoubled for
			// this statement.
			DBStmt.setString(1, assureQuotesDoubled(strTransactionID, DBStmt));
			result = DBStmt.executeQuery();

			// Only the first match counts. With no match, lKey stays 0 and the method returns "0",
			// not null.
			if (result.next()) {
				lKey = result.getLong(1);
			}

			// The parameter is reused to carry the result, so a key of 12345 is returned as the
			// string "12345".
			strTransactionID = Long.toString(lKey);

			result.close();
		} catch (SQLException e) {
			throw new ServiceException(
				"Error while attempting to locate transaction key",
				e);

		} finally {
			returnStatement(DBStmt);
			returnConnection(DBConn);
		}
		return strTransactionID;
	} 
	
	/**
	 * Return Transaction Details based on the transaction key.
	 * 
	 * @param transactionKey
	 * @return TransactionContent
	 * @throws ServiceException
	 */
	public TransactionContent getTransactionDetails(String transactionKey)
			throws ServiceException {
		
		Connection DBConn = null;
		PreparedStatement DBStmt = null;
		StringBuffer qString = new StringBuffer(4000);
		ResultSet result = null;

		// Uses the same six-fragment layout as the all-transactions query but reads its own
		// properties. All six placeholders take the key, so no user ID filters this lookup.
		qString.append(getSQLProperty("sasaml.trandetailbykey.q1.sql")).append(" ");
			qString.append(getSQLProperty("sasaml.trandetailbykey.q2.sql")).append(" ");
				qString.append(getSQLProperty("sasaml.trandetailbykey.q3.sql")).append(" ");
					qString.append(getSQLProperty("sasaml.trandetailbykey.q4.sql")).append(" ");
						qString.append(getSQLProperty("sasaml.trandetailbykey.q5.sql")).append(" ");
							qString.append(getSQLProperty("sasaml.trandetailbykey.q6.sql"));

		TransactionContent tc = new TransactionContent();

		DBConn = getConnection();

		DBStmt = prepareStatement(DBConn, qString.toString());

		int i = 1;
		try {
			
			DBStmt.setLong(1, Long.parseLong(transactionKey));
			DBStmt.setLong(2, Long.parseLong(transactionKey));
			DBStmt.setLong(3, Long.parseLong(transactionKey));
			DBStmt.setLong(4, Long.parseLong(transactionKey));
			DBStmt.setLong(5, Long.parseLong(transactionKey)); 
			DBStmt.setLong(6, Long.parseLong(transactionKey));

			result = DBStmt.executeQuery();

			// The column mapping matches getTransactionContent for columns 1 to 45, with the
			// branch number added as column 46. Any column added or reordered in either query must
			// be mirrored in its reader.
			if (result.next()) {
				tc.setCcyAmount(result.getDouble(i++));
				tc.setTxnCcyAmount(result.getDouble(i++));
				tc.setAccountCcyAmount(result.getDouble(i++));
				tc.setTxnCurrencyCode(result.getString(i++));
				tc.setAccountCurrencyCode(result.getString(i++));
				tc.setAccountNumber(result.getString(i++));
				tc.setAccountName(result.getString(i++));
				tc.setBranchName(result.getString(i++));
				tc.setBranchKey(result.getString(i++));
				tc.setTransactionReferenceNumber(result.getString(i++));          
				tc.setTransactionDescription(result.getString(i++));
				tc.setSecurityName(result.getString(i++));
				tc.setDealNumber(result.getString(i++));
				tc.setFundsSecuritiesDesc(result.getString(i++));
				tc.setTransactionCdiDesc(result.getString(i++));
				tc.setPrimaryMediumDesc(result.getString(i++));
				tc.setSecondaryMediumDesc(result.getString(i++));
				tc.setMechanismDesc(result.getString(i++));
				tc.setAssociateName(getFullName(result.getString(i++), result.getString(i++), result.getString(i++)));
				tc.setPartyName(result.getString(i++));		
				tc.setTxnDate(result.getString(i++));
				tc.setPostedDate(result.getString(i++));
				String timeColon = ":";
				String transactionTime = result.getString(i++) + timeColon + result.getString(i++) +
					timeColon + result.getString(i++) + " " + result.getString(i++);
				tc.setTransactionTime(transactionTime);
				tc.setTransactionStatus(result.getString(i++));
				tc.setTransactionStatusReason(result.getString(i++));
				tc.setAssociateNumber(result.getString(i++));
				tc.setPartyNumber(result.getString(i++));
				tc.setAssociateKey(result.getLong(i++));
				tc.setPartyKey(result.getLong(i++));
				tc.setAccountKey(result.getLong(i++));
				tc.setCountryName(result.getString(i++));
				tc.setSettlementDate(result.getString(i++));
				tc.setQuantityExecuted(result.getDouble(i++));				
				tc.setExecutionPrice(result.getDouble(i++));
				tc.setRemitterName(result.getString(i++));
				tc.setRemitterKey(result.getLong(i++));
				tc.setRemitterNumber(result.getString(i++));
				tc.setBeneficiaryName(result.getString(i++));
				tc.setBeneficiaryKey(result.getLong(i++));
				tc.setBeneficiaryNumber(result.getString(i++));	
				tc.setBranchNumber(result.getString(i++));
			}

			result.close();

		} catch (SQLException e) {
			throw new ServiceException("Error getting Transaction Details", e);
		} finally {
			returnStatement(DBStmt);
			returnConnection(DBConn);
		}
		return tc;
	}
	
}
