/*
 * Fetches one page of a customer's transactions, sorted and filtered as a TransactionListNavigator
 * asks, and loads the role-name and CDI lookup lists used by the filter. getCustomerTransactions
 * turns the navigator's sort map into an ORDER BY list through getSortClause and sortTerm, and its
 * filter content into AND conditions through getFilterClause and numericValue. Both are appended
 * to SQL text read with getSQLProperty. A count query fills the navigator's total row count, then
 * the page query's rows are mapped by getCustomerTransactionList. Connections, statements and
 * result sets come from the BaseService helpers and are handed back in finally blocks.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.CustomerTransactionListContent;
import com.ralnoro.aml.content.TransactionFilterCDIContent;
import com.ralnoro.aml.content.TransactionFilterContent;
import com.ralnoro.aml.util.TransactionListNavigator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Encapsulates functionality for retrieving and manipulating transaction
 * information.
 * 
 */
public class TransactionQueryService extends BaseService {

	/**
	 * Debug output in this class is wrapped in isDebugEnabled checks, so the message strings are
	 * only built when debug logging is on.
	 */
	private Logger _log = Logger.getLogger(TransactionQueryService.class);

	/**
	 * Get a page of transactions for a single customer, applying the
	 * navigator's sort and filter settings.
	 */
	public ArrayList getCustomerTransactions(String customerId, TransactionListNavigator navNode) throws ServiceException {

		Connection conn = null;
		PreparedStatement stmt = null;
		PreparedStatement stmtCnt = null;
		ArrayList list = null;
		ResultSet rs = null;
		ResultSet rsCnt = null;

		try {
			// An empty id is rejected before any connection is taken, so this early exit never
			// holds a database resource.
			if (customerId == null || customerId.length() == 0) {
				throw new ServiceException("Error getting transactions for Customer.  Customer Id provided is null");
			}
			list = new ArrayList();
			Map navMap = navNode.getSortMap();
			String sortClause = "";
			String filterClause = "";
			TransactionFilterContent filterNode = navNode.getFilterContent();
			// The sort and filter text is built before getConnection, so an
			// IllegalArgumentException from sortTerm about a bad sort map entry is thrown while no
			// connection is open.
			sortClause = getSortClause(navNode, navMap);
			filterClause = getFilterClause(navNode, filterNode);
			conn = getConnection();
			// The count query gets the same filter as the page query but no ORDER BY, so the total
			// row count matches the rows that can be paged through.
			stmtCnt = prepareStatement(conn, getSQLProperty("sasaml.customer.transaction.count") + filterClause);
			// getSortClause returns null for a missing sort map and a single space for an empty
			// one. Either way the navigator's single sort column and order are used instead, and
			// sortTerm checks them too.
			if (sortClause == null || sortClause.equalsIgnoreCase(" ")) {
				stmt = prepareStatement(conn, getSQLProperty("sasaml.customer.transactions.sql") + filterClause + " order by " + sortTerm(navNode.getSortColumn(), navNode.getSortOrder()));
			} else {
				stmt = prepareStatement(conn, getSQLProperty("sasaml.customer.transactions.sql") + filterClause + " order by " + sortClause);
			}
			if (_log.isDebugEnabled()) {
				_log.debug("Filter clause is " + filterClause);
			}
			// The customer id is bound as parameter 1 of both statements, while every filter value
			// is already part of the SQL text.
			stmtCnt.setString(1, customerId);
			stmt.setString(1, customerId);
			// get total number of records
			rsCnt = stmtCnt.executeQuery();
			// If the count query returns no row, the page query is never run and the empty list
			// made above is returned.
			if (rsCnt.next()) {
				navNode.setTotalRows(rsCnt.getInt(1));
				if (_log.isDebugEnabled()) {
					_log.debug("number of transactions for " + customerId + " is " + navNode.getTotalRows());
				}
				rs = stmt.executeQuery();
				// The navigator's start row is 1-based and its rows-per-page value sets how many
				// mapped rows come back.
				list = getCustomerTransactionList(customerId, rs, navNode.getStartRow(), navNode.getRowsPerPage());
			}
		} catch (SQLException e) {
			throw new ServiceException("Error getting Transactions for Customer", e);

		} finally {
			// Close ResultSet, PreparedStatement and Connection
			returnResultSet(rsCnt);
			// The result sets are released before their statements and the connection last. The
			// locals are cleared after each release.
			rsCnt = null;
			returnResultSet(rs);
			rs = null;
			returnStatement(stmtCnt);
			stmtCnt = null;
			returnStatement(stmt);
			stmt = null;
			returnConnection(conn);
			conn = null;
		}

		return list;
	}

	/**
	 * Maps at most rows records, starting at the 1-based startRow, from a result set the caller
	 * opened and will close. Jumping ahead with absolute needs a result set that supports
	 * positioning. A SQLException is wrapped in a ServiceException.
	 */
	public ArrayList getCustomerTransactionList(String cust_id, ResultSet rs, int startRow, int rows) throws ServiceException {

		ArrayList list = null;
		CustomerTransactionListContent transNode = null;

		int index = 0;

		try {
			list = new ArrayList();

			// The cursor is placed on the row just before startRow so that the first next() lands
			// on startRow. For startRow 1 the index is 0, no jump is made, and reading starts at
			// the first row.
			index = startRow - 1;
			if (index > 0) {
				rs.absolute(index);
			}
			// The index counts rows already passed, and the loop stops once it goes past startRow
			// + rows - 2. For startRow 11 and rows 10, the jump goes to row 10, rows 11 to 20 are
			// read, and row 21 breaks because 20 > 19. With rows 0 the first check fails at once
			// and the list is empty.
			while (rs.next()) {

				// only want number that will fit on page
				if (index++ > (startRow + rows - 2)) {
					break;
				}
				transNode = new CustomerTransactionListContent();
				transNode.setTransactionKey(trim(rs.getString("transaction_key")));
				transNode.setTransactionNumber(trim(rs.getString("transaction_reference_number")));
				transNode.setAccountNumber(trim(rs.getString("account_number")));
				transNode.setRoleDesc(trim(rs.getString("role_desc")));
				// date_key is parsed with new Integer. A null or non-numeric value throws
				// NumberFormatException, which is not a SQLException, so it leaves this method
				// unwrapped.
				transNode.setTransactionDate(new Integer(rs.getString("date_key")));
				transNode.setCurrencyAmount(trim(rs.getString("currency_amount")));
				transNode.setCurrencyCode(trim(rs.getString("currency_code")));
				transNode.setTransactionCDIDesc(trim(rs.getString("transaction_cdi_desc")));
				transNode.setPrimaryMediumDesc(trim(rs.getString("primary_medium_desc")));
				transNode.setSecondaryMediumDesc(trim(rs.getString("secondary_medium_desc")));
				transNode.setMechanismDesc(trim(rs.getString("mechanism_desc")));
				transNode.setCountryCode(trim(rs.getString("country_code")));
				transNode.setSecondaryAccountNumber(trim(rs.getString("secondary_account_number")));
				transNode.setRelatedInd(trim(rs.getString("related_ind")));
				transNode.setThirdPartyInd(trim(rs.getString("third_party_ind")));
				transNode.setRemitterName(trim(rs.getString("remitter_name")));
				transNode.setBeneficiaryName(trim(rs.getString("beneficiary_name")));
				transNode.setBranchName(trim(rs.getString("branch_name")));
				transNode.setAssociateName(trim(rs.getString("associate_name")));
				transNode.setTransactionDesc(trim(rs.getString("transaction_description")));
				transNode.setStatusDesc(trim(rs.getString("status_desc")));
				transNode.setRemitterKey(trim(rs.getString("remitter_ext_party_key")));
				transNode.setBeneficiaryKey(trim(rs.getString("beneficiary_ext_party_key")));
				transNode.setBranchKey(trim(rs.getString("branch_key")));
				transNode.setAssociateKey(trim(rs.getString("associate_key")));
				transNode.setAssociateNumber(trim(rs.getString("associate_number")));
				transNode.setBranchNumber(trim(rs.getString("branch_number")));

				list.add(transNode);
			}
		} catch (SQLException e) {
			throw new ServiceException("Error reading customer transaction results", e);
		}
		return list;
	}

	/**
	 * Builds the extra WHERE text for the transaction queries from a filter object, or returns an
	 * empty string. Each fragment opens with " AND " because it is appended right after the
	 * configured base SQL. Values are written straight into the text instead of being bound. So
	 * the text values are quote-escaped and the amounts and dates are forced to numbers first.
	 */
	private String getFilterClause(TransactionListNavigator navNode, TransactionFilterContent filterNode) {

		String value = "";
		StringBuffer filterClause = new StringBuffer();

		// With no filter object, both queries run with only the customer condition.
		if (filterNode == null) {
			return "";
		}

		// get each filter value and if not empty add to where clause

		// Transaction Number
		value = filterNode.getTransactionNumber();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.transactionNumber.start.sql"));
			// Doubling each single quote keeps the value inside its SQL string literal. For
			// example, O'Neil is written as O''Neil. The same escaping is used for every free-text
			// filter below.
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.transactionNumber.end.sql"));
		}

		// Account Number
		value = filterNode.getAccountNumber();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.accountNumber.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.accountNumber.end.sql"));
		}

		// Role
		value = filterNode.getRole();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.role.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.role.end.sql"));
		}

		// Transaction Date Range (Start and End date as date key)
		int startDate = 0;
		int endDate = 0;
		if (filterNode.getStartDate() != null) {
			// A date whose text reads YYYY-MM-DD loses its hyphens and becomes the integer
			// YYYYMMDD, the same form as the date_key column read back per row. A 0 bound means no
			// bound.
			startDate = Integer.parseInt(filterNode.getStartDate().toString().replaceAll("-", ""));
		}
		if (filterNode.getEndDate() != null) {
			endDate = Integer.parseInt(filterNode.getEndDate().toString().replaceAll("-", ""));
		}

		// The start bound always adds a greater-or-equal condition. When both bounds are set, a
		// between condition is added as well. An end bound alone gets a less-or-equal condition.
		if (startDate > 0) {
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.transactionDate.ge.sql"));
			filterClause.append(startDate);
		}
		if (startDate > 0 && endDate > 0) {
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.transactionDate.between.sql"));
			filterClause.append(" ");
			filterClause.append(startDate);
			filterClause.append(" AND ");
			filterClause.append(endDate);
		} else if (endDate > 0) {
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.transactionDate.le.sql"));
			filterClause.append(endDate);
		}

		// Currency Amount (amountFrom and amountTo)
		String amountFrom = filterNode.getAmountFrom();
		String amountTo = filterNode.getAmountTo();

		// A between condition is used only when both amounts are filled in. Otherwise each amount
		// that is present adds its own greater-or-equal or less-or-equal condition, and if neither
		// is present nothing is added.
		if (amountTo == null || amountTo.equalsIgnoreCase("") || amountFrom == null || amountFrom.equalsIgnoreCase("")) {
			if (amountFrom == null || amountFrom.equalsIgnoreCase("")) {
				// nothing
			} else {
				// only greater than from
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.transaction.amount.ge.start.sql"));
				filterClause.append(numericValue(amountFrom));
			}
			if (amountTo == null || amountTo.equalsIgnoreCase("")) {
				// nothing
			} else {
				// only less than to
				filterClause.append(" AND ");
				filterClause.append(getSQLProperty("sasaml.filter.transaction.amount.le.start.sql"));
				filterClause.append(numericValue(amountTo));
			}
		} else {
			// between from and to
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.amount.between.start.sql"));
			filterClause.append(" ");
			filterClause.append(numericValue(amountFrom));
			filterClause.append(" AND ");
			filterClause.append(numericValue(amountTo));
		}

		// Currency
		value = filterNode.getCurrency();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.currency.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.currency.end.sql"));
		}

		// CDI (multi-select so create OR for each CDI)
		String values[] = filterNode.getCdi();
		// Only the first selected CDI is checked for emptiness, and it stands for "no CDI filter".
		// Codes ["A","B"] give " AND (<cdi>='A' OR <cdi>='B')". The configured start text is
		// followed by a literal equals sign and quotes here, with no end property.
		if (values == null || values[0].equalsIgnoreCase("")) {
			// nothing
		} else {
			for (int i = 0; i < values.length; i++) {
				// open the group on the first CDI, OR the rest into it
				if (i == 0) {
					filterClause.append(" AND (");
				} else {
					filterClause.append(" OR ");
				}
				filterClause.append(getSQLProperty("sasaml.filter.transaction.cdi.start.sql"));
				filterClause.append("='");
				// String.valueOf turns a null element into the text "null" instead of failing, and
				// the quotes are then doubled as for the other text filters.
				filterClause.append(String.valueOf(values[i]).replaceAll("'", "''"));
				filterClause.append("'");
			}
			filterClause.append(")");
		}

		// Primary Medium Type
		value = filterNode.getPrimaryMedium();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.primaryMedium.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.primaryMedium.end.sql"));
		}

		// Secondary Medium Type
		value = filterNode.getSecondaryMedium();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.secondaryMedium.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.secondaryMedium.end.sql"));
		}

		// Transaction Mechanism
		value = filterNode.getMechanism();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.mechanism.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.mechanism.end.sql"));
		}

		// Country
		value = filterNode.getCountry();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.country.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.country.end.sql"));
		}

		// Secondary Account Number
		value = filterNode.getSecondaryAccountNumber();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.secondaryAccountNumber.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.secondaryAccountNumber.end.sql"));
		}

		// Related
		value = filterNode.getRelated();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.related.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.related.end.sql"));
		}

		// Third Party
		value = filterNode.getThirdParty();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.thirdParty.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.thirdParty.end.sql"));
		}

		// Remitter
		value = filterNode.getRemitter();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.remitter.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.remitter.end.sql"));
		}

		// Beneficiary
		value = filterNode.getBeneficiary();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.beneficiary.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.beneficiary.end.sql"));
		}

		// Branch
		value = filterNode.getBranch();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.branch.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.branch.end.sql"));
		}

		// Transaction Description
		value = filterNode.getDescription();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.description.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.description.end.sql"));
		}

		// Associate
		value = filterNode.getAssociate();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.associate.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.associate.end.sql"));
		}

		// Status
		value = filterNode.getStatus();
		if (value == null || value.equalsIgnoreCase("")) {
			// nothing
		} else {
			// format into filter
			filterClause.append(" AND ");
			filterClause.append(getSQLProperty("sasaml.filter.transaction.status.start.sql"));
			filterClause.append(value.replaceAll("'", "''"));
			filterClause.append(getSQLProperty("sasaml.filter.transaction.status.end.sql"));
		}

		// if nothing - return nothing, else send formatted clause
		if (filterClause.length() == 0) {
			return "";
		} else {
			return filterClause.toString();
		}
	}

	/**
	 * Joins each sort map entry into "column order" terms separated by ", ", in the map's own
	 * iteration order. Each entry is checked by sortTerm. A null map gives null, and an empty map
	 * gives a single space. The caller treats both as "use the navigator's default sort".
	 */
	private String getSortClause(TransactionListNavigator navNode, Map navMap) {

		String sortClause = null;
		if (navMap == null) {
			return sortClause;
		}

		Set navSet = navMap.keySet();
		Iterator navIter = navSet.iterator();

		StringBuffer sortBuf = new StringBuffer();

		String key;
		int iter = 0;
		// Keys are cast to String, so a sort map with keys of another type fails here with a
		// ClassCastException.
		while (navIter.hasNext()) {
			key = (String) navIter.next();
			if (iter > 0) {
				// add ","
				sortBuf.append(", ");
			}
			// add each column and sort order
			sortBuf.append(sortTerm(key, navMap.get(key)));
			iter++;
		}
		if (sortBuf.length() == 0) {
			return " ";
		} else {
			return sortBuf.toString();
		}
	}

	/**
	 * Sort terms go into the SQL text because they cannot be bound as parameters. So the column
	 * must be one or more letters, digits, underscores or dots, and the order must be empty, asc
	 * or desc in any case. A null or blank column fails. For example, ("date_key", "DESC") gives
	 * "date_key DESC". A null order gives "date_key " with a trailing space, and the database
	 * default order applies.
	 */
	private String sortTerm(Object column, Object order) {
		String col = column == null ? "" : String.valueOf(column).trim();
		if (!col.matches("[A-Za-z0-9_.]+")) {
			throw new IllegalArgumentException("Invalid sort column: " + col);
		}
		String dir = order == null ? "" : String.valueOf(order).trim();
		if (dir.length() > 0 && !dir.equalsIgnoreCase("asc") && !dir.equalsIgnoreCase("desc")) {
			throw new IllegalArgumentException("Invalid sort order: " + dir);
		}
		return col + " " + dir;
	}

	/**
	 * Checks that an amount is a decimal number before it is written into the SQL, and returns the
	 * trimmed text as typed. For example, " 1500.00 " comes back as "1500.00". Text that is not
	 * numeric makes the BigDecimal constructor throw NumberFormatException, which the callers do
	 * not catch.
	 */
	private String numericValue(String amount) {
		String trimmed = amount.trim();
		new BigDecimal(trimmed);
		return trimmed;
	}

	/**
	 * Reads role names from the "COR" connection, using SQL looked up from the "COR" properties.
	 * Each name is wrapped in its own HashMap under the key "roleName", one map per row, in query
	 * order.
	 */
	public ArrayList getRoleNamesList() throws ServiceException {

		ArrayList list = new ArrayList();
		HashMap roleMap = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		// The connection and statement are obtained outside the try, so a failure there is not
		// wrapped in a ServiceException and skips the finally block.
		Connection conn = getConnection("COR");
		pstmt = prepareStatement(conn, getSQLProperty("sasaml.filter.transaction.rolenames.sql", "COR"), "COR");

		try {
			rs = pstmt.executeQuery();
			while (rs.next()) {
				roleMap = new HashMap();
				roleMap.put("roleName", trim(rs.getString(1)));
				list.add(roleMap);
			}

			// The result set is closed here only after all rows are read. The finally block
			// returns just the statement and the connection.
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Role Names using: " + getSQLProperty("sasaml.filter.transaction.rolenames.sql", "COR"), e);
		} finally {
			super.returnStatement(pstmt);
			super.returnConnection(conn);
		}
		return list;
	}

	/**
	 * Reads the CDI codes and descriptions for the filter's multi-select from the "CTR"
	 * connection, using SQL looked up from the "CTR" properties. One TransactionFilterCDIContent
	 * is made per row, in query order.
	 */
	public ArrayList getCdiList() throws ServiceException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection conn = null;
		ArrayList list = new ArrayList();

		conn = this.getConnection("CTR");
		ps = prepareStatement(conn, getSQLProperty("sasaml.filter.transaction.cdilist.sql", "CTR"), "CTR");

		TransactionFilterCDIContent node;

		try {
			rs = ps.executeQuery();
			while (rs.next()) {
				node = new TransactionFilterCDIContent();
				// The code is kept exactly as read, while only the description is trimmed.
				node.setCdiCode(rs.getString(1));
				node.setCdiDesc(trim(rs.getString(2)));
				list.add(node);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting Transaction CDI List using: " + getSQLProperty("sasaml.filter.transaction.cdilist.sql", "CTR"), e);
		} finally {
			super.returnStatement(ps);
			super.returnConnection(conn);
		}
		return list;
	}

}
