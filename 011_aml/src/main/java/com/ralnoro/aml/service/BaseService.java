/*
 * Gives services a shared base for database access. Two data sources and two SQL property sets are
 * selected by a type string: "COR" picks the core pair, and any other value, usually "CTR", picks
 * the KC pair. Subclasses call setDataSource, setSqlProperties and then setInitialized(true)
 * before getConnection can reach a data source. Statements are then built from SQL text looked up
 * by key, and the helpers that open a connection pass it to returnConnection in a finally block.
 * The first getConnection call reads sasaml.config from the classpath to decide whether "COR"
 * connections use a direct driver URL instead of the data source. On top of this the class offers
 * unique ID generation, comment listing, saving and deletion, alert counting, type-code tests and
 * a file writer.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.CommentContent;
import com.ralnoro.aml.content.EntityCommentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public abstract class BaseService {
	/**
	 * Data source for every type other than "COR". setInitialized requires it, so a service
	 * without it stays uninitialized.
	 */
	private DataSource _dataSourceKC = null;

	/**
	 * Returned only when the type is "COR" in any letter case. setInitialized does not check it,
	 * so it may stay null.
	 */
	private DataSource _dataSourceCore = null;

	/**
	 * SQL text keyed by property name for the KC side. getSQLProperty reads it for every type
	 * except "COR".
	 */
	private Properties _sqlPropertiesKC = null;

	private Properties _sqlPropertiesCore = null;

	/**
	 * Cache for isCoreInSAS, where null means not yet checked. term resets it to null so the next
	 * call checks again.
	 */
	private Boolean _coreInSAS = null;

	private Logger _log = Logger.getLogger(BaseService.class);

	/**
	 * Written only through setInitialized, which can refuse a true request.
	 */
	private boolean _initialized = false;

	/**
	 * Static, so one map is shared by all instances of every subclass. setApplicationServices on
	 * any instance replaces it for all of them, and term on any instance clears it for all of
	 * them.
	 */
	private static HashMap _applicationServices = null;

	// Direct SAS/Share access, read from sasaml.config
	private boolean isShareDirect;
	/**
	 * Also works as the "config already read" marker for getConnection. It is null until the first
	 * call, and afterwards holds the configured URL, or "none" when direct access is disabled.
	 */
	private String sasShareUrl;
	/**
	 * Connection properties handed to DriverManager for every direct "COR" connection.
	 */
	private Properties sasShareProps;

	/**
	 * Does nothing here, and the properties argument is ignored.
	 */
	public void init(Properties properties) throws ServiceException {
	}

	private DataSource getDataSource() throws ServiceNotInitializedException {
		return getDataSource("CTR");
	}

	@SuppressWarnings("unused")
	private DataSource getDataSource(String type)
			throws ServiceNotInitializedException {
		// Throws unless setInitialized(true) succeeded earlier. The exception message is built
		// from the class name through StringUtil.scan.
		if (!isInitialized()) {
			throw new ServiceNotInitializedException(StringUtil.scan(this
					.getClass().getName(), -1, "."));
		}

		// The match ignores case, so "cor" also selects the core source. null or any other string
		// falls through to the KC source.
		if ("COR".equalsIgnoreCase(type)) {
			return _dataSourceCore;
		} else {
			return _dataSourceKC;
		}
	} // end of method

	private Properties getSqlProperties() {
		return getSqlProperties("CTR");
	}

	private Properties getSqlProperties(String type) {

		// Maps the type the same way as getDataSource but skips the initialization check. It
		// returns null if no property set was stored for that type.
		if ("COR".equalsIgnoreCase(type)) {
			return _sqlPropertiesCore;
		} else {
			return _sqlPropertiesKC;
		}
	}

	protected void setDataSource(DataSource dataSource, String type) {
		// "COR" in any case stores the core source, and anything else replaces the KC source.
		// Store the KC source before calling setInitialized(true), because that call checks it.
		if ("COR".equalsIgnoreCase(type)) {
			_dataSourceCore = dataSource;
		} else {
			_dataSourceKC = dataSource;
		}

	}

	protected void setSqlProperties(Properties sqlProperties) {
		setSqlProperties(sqlProperties, "CTR");
	}

	protected void setSqlProperties(Properties sqlProperties, String type) {
		if ("COR".equalsIgnoreCase(type)) {
			_sqlPropertiesCore = sqlProperties;
		} else {
			_sqlPropertiesKC = sqlProperties;
		}
	}

	protected boolean isInitialized() {
		return _initialized;
	}

	protected void setInitialized(boolean namedInitialized) {
		// Both conditions must hold. For example, setInitialized(true) while _dataSourceKC is
		// still null leaves _initialized false, and later getDataSource calls then throw
		// ServiceNotInitializedException.
		if (namedInitialized && _dataSourceKC != null) {
			_initialized = true;
		} else {
			_initialized = false;
		}
	}

	public static HashMap getApplicationServices() {
		// Returns the shared static map. It is null until some instance sets it, and null again
		// after any term call.
		return _applicationServices;
	}

	protected void setApplicationServices(HashMap applicationServices) {
		_applicationServices = applicationServices;
	}

	protected String getSQLProperty(String key) {
		return getSQLProperty(key, "CTR");
	} // end of method

	protected String getSQLProperty(String key, String type) {
		// Precondition: a property set must have been stored for this type, or the lookup has
		// nothing to read from. A key missing from the set yields null.
		if (_log.isDebugEnabled()) {
			_log.debug(type + ": " + key + "=" + getSqlProperties(type).getProperty(key));
		}
		return getSqlProperties(type).getProperty(key);
	}

	protected Connection getConnection() throws ServiceException {
		return getConnection("CTR");
	}

	// =======================================================
	// Get Database Connection Methods
	// =======================================================

	protected Connection getConnection(String type) throws ServiceException {

		// Flow: load the direct-driver settings once, choose the direct driver or the data source
		// by type, then turn off auto-commit for "CTR". Unlike getDataSource, the type tests in
		// this method are case-sensitive. So "cor" goes through the data source path and "ctr"
		// keeps auto-commit on.
		Connection connection = null;
			
		try {

			// Get direct SAS/Share connection info. Read from sasaml.config first time only

			if (sasShareUrl == null) {
				InputStream configIS = null;
				BufferedInputStream configBIS = null;
				Properties configProps = null;
				
				configIS = this.getClass().getClassLoader()
						.getResourceAsStream("sasaml.config");

				configBIS = new BufferedInputStream(configIS);
				configProps = new Properties();

				try {
					configProps.load(configBIS);

					// Only the value "enabled", in any case, turns direct access on. A missing
					// property takes the disabled branch.
					if ("enabled".equalsIgnoreCase(configProps
							.getProperty("sasaml.sasshare.direct"))) {
						isShareDirect = true;
						sasShareUrl = configProps
								.getProperty("sasaml.sasshare.direct.url");
						String sasShareJdbcDriver = configProps
								.getProperty("sasaml.sasshare.direct.driver");
						// Loads the driver class by name so DriverManager can find it. A missing
						// class ends up as the ServiceException thrown below.
						Class.forName(sasShareJdbcDriver);

						String sasShareUser = configProps
								.getProperty("sasaml.sasshare.direct.userid");
						String sasSharePw = configProps
								.getProperty("sasaml.sasshare.direct.password");
						String sasShareDsn = configProps
								.getProperty("sasaml.sasshare.direct.appname");
						String sasSharesapw = configProps
								.getProperty("sasaml.sasshare.direct.sapw");
						// Built fresh on each load. The same object is then reused for every
						// direct connection this instance opens.
						sasShareProps = new Properties();

						// "shareUser" identifies which SAS ID to use.
						sasShareProps.setProperty("shareUser", sasShareUser);

						sasShareProps.setProperty("appname", sasShareDsn);
						sasShareProps.setProperty("sapw", sasSharesapw);

						if (_log.isDebugEnabled()) {
							_log.debug("Enable direct SAS/Share driver="
									+ sasShareJdbcDriver + " URL=" + sasShareUrl);
							// Prints each connection property to standard output rather than to
							// the log, and shows sapw as ****.
							Enumeration props = sasShareProps.keys(); 
							while (props.hasMoreElements()) { 
							   String propName = (String) props.nextElement(); 
							   String propValue = "sapw".equals(propName) ? "****" : sasShareProps.getProperty(propName);
							   System.out.println(propName + "=" + propValue);
							}
						}
						
						// The password is added after the debug output so it is never printed
						sasShareProps.setProperty("sharePassword", sasSharePw);

					} else {
						// No direct driver connection
						isShareDirect = false;
						// The "none" marker makes sasShareUrl non-null, so later calls skip the
						// config block even though direct access is off.
						sasShareUrl = "none";
						if (_log.isDebugEnabled())
							_log.debug("Disabled direct SAS/Share URL="
									+ sasShareUrl);
					}
				} catch (IOException e) {
					// Wraps a failure while loading the properties so callers see only
					// ServiceException.
					throw new ServiceException(
							"IOException reading config parms for SAS/Share driver",
							e);
				} catch (ClassNotFoundException cce) {
					throw new ServiceException(
							"ClassNotFoundException reading config parms for SAS/Share driver",
							cce);
				}
			}

			// Use direct SAS/Share JDBC driver for COR connections if configured.
			
			if (isShareDirect && type.equals("COR")) {
				try {
					// Opens a new driver-level connection on each call, using the URL and the
					// shareUser, appname, sapw and sharePassword properties prepared above.
					connection = DriverManager.getConnection(sasShareUrl, sasShareProps);

				} catch (SQLException sqlce) {
					// A direct-driver failure is wrapped here with the URL in the message. The
					// outer catch only sees data source and setAutoCommit failures.
					throw new ServiceException("SQL Exception Creating "
							+ type + " Connection to SAS/Share "
							+ sasShareUrl, sqlce);
				}
			} else {
				// Regular access through the data source
				connection = getDataSource(type).getConnection();
			}

			// CTR connections are committed explicitly
			if ("CTR".equals(type)) {
				// Auto-commit is turned off only for the exact string "CTR". Work on these
				// connections must be committed, either by the ID and comment methods themselves
				// or by returnConnection.
				connection.setAutoCommit(false);
			}
		} catch (SQLException e) {
			throw new ServiceException("Error Creating " + type + " Connection",
					e);
		}

		if (_log.isDebugEnabled()) {
			_log.debug(connection + ": GET CONNECTION");
		}
		return connection;
	}
	
	protected Statement createStatement(Connection connection)
			throws ServiceException {
		return createStatement(connection, "CTR");
	}

	protected Statement createStatement(Connection connection, String type)
			throws ServiceException {
		Statement stmt = null;
		// Reads sasaml.fetchsize for the given type before touching the connection. A missing or
		// non-numeric value throws NumberFormatException, which is not wrapped in
		// ServiceException.
		int fetchSize = Integer.parseInt(getSQLProperty("sasaml.fetchsize",
				type));
		try {
			// Scroll-insensitive, read-only results let callers move backward or jump to rows. The
			// fetch size is a hint for how many rows each round trip returns.
			stmt = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setFetchSize(fetchSize);
			if (_log.isDebugEnabled()) {
				_log.debug(connection + ": " + stmt + ": CREATE STATEMENT");
			}
		} catch (SQLException e) {
			throw new ServiceException("Error Creating " + type + " Statement",
					e);
		}
		return stmt;
	} // end of method

	protected PreparedStatement prepareStatement(Connection connection,
			String sql) throws ServiceException {
		return prepareStatement(connection, sql, "CTR");
	}

	protected PreparedStatement prepareStatement(Connection connection,
			String sql, String source) throws ServiceException {
		PreparedStatement pstmt = null;
		// Here the source argument is the same type key that getSQLProperty and getConnection use.
		int fetchSize = Integer.parseInt(getSQLProperty("sasaml.fetchsize",
				source));
		try {
			if (_log.isDebugEnabled()) {
				_log
						.debug("SQLDEBUG: BEGIN PREPARE STATEMENT-" + sql);
			}

			pstmt = connection.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setFetchSize(fetchSize);
			// The cap is applied when the product name occurs inside "SAS", which makes the
			// support check false. The limit then becomes 32767 bytes per character or binary
			// column, and other products keep the driver default.
			if (isMaxFieldZeroSupported(connection)) {
				// do nothing
			} else {
				pstmt.setMaxFieldSize(32767);	
			}

			if (_log.isDebugEnabled()) {
				_log.debug("SQLDEBUG: END PREPARE. ");
			}
		} catch (SQLException e) {
			throw new ServiceException("Error Creating Statement", e);
		}

		return pstmt;
	} // end of method

	/*
	 * Removes the given connection from the ConnectionPool thus freeing it to
	 * be used by other connections. This should be called in the finally block
	 * of a method that opens a connection.
	 * 
	 * @param connection the connection object to be returned
	 */
	protected void returnConnection(Connection connection)
			throws ServiceException {
		try {
			// Null or already closed connections are skipped, so a second call on the same
			// connection does nothing.
			if (connection != null && !connection.isClosed()) {
				// database type 4 gets no commit here
				if (ApplicationConstants.getKcDbType() != 4
						&& isAutoCommitSupported(connection)) {
					// Besides the database-type test, the commit is skipped when the product name
					// occurs inside "SAS". Either way the connection is closed next.
					connection.commit();
				}
				if (_log.isDebugEnabled()) {
					_log.debug(connection + ": CLOSE CONNECTION");
				}
				connection.close();
			}
		} catch (SQLException e) {
			throw new ServiceException("Error Closing Connection", e);
		}
	} // end of method

	protected void returnStatement(Statement statement) throws ServiceException {
		// A null statement is accepted, so cleanup code may pass statements that were never
		// created.
		if (statement == null) {
			return;
		}
		try {
			if (_log.isDebugEnabled()) {
				// The statement's connection is looked up only when debug logging is on.
				_log.debug(statement.getConnection() + ": " + statement
						+ ": CLOSE STATEMENT");
			}
			statement.close();
		} catch (SQLException e) {
			throw new ServiceException("Error Closing Statement", e);
		}
	} // end of method

	/*
	 * Removes the result set from memory. This should be called in the finally
	 * block of the method that execute a query.
	 */
	protected void returnResultSet(ResultSet result) throws ServiceException {
		try {
			// A null result set is ignored. Close errors are wrapped in ServiceException.
			if (result != null) {
				result.close();
				if (_log.isDebugEnabled()) {
					_log.debug("ResultSet closed");
				}
			}
		} catch (SQLException e) {
			throw new ServiceException("Error Closing ResultSet", e);
		}
	} // end of method

	// ======================================================
	// Database support methods
	// These report which features are unavailable when the
	// database product is SAS.

	protected boolean isLongSupported(PreparedStatement pstmt)
			throws java.sql.SQLException {
		// Each support check returns false exactly when the product name is a substring of "SAS".
		// For example, "SAS" gives indexOf 0 and so false, while a name such as "SQL" gives -1 and
		// so true.
		final String databaseName = pstmt.getConnection().getMetaData()
				.getDatabaseProductName();
		return !("SAS".indexOf(databaseName) >= 0);
	}

	protected boolean isMaxFieldZeroSupported(Connection connection)
			throws java.sql.SQLException {
		// prepareStatement uses this check to decide whether to cap the field size at 32767.
		final String databaseName = connection.getMetaData()
				.getDatabaseProductName();
		return !("SAS".indexOf(databaseName) >= 0);
	}

	protected boolean isAutoCommitSupported(Connection connection)
			throws java.sql.SQLException {
		// returnConnection uses this check to skip the commit before closing.
		final String databaseName = connection.getMetaData()
				.getDatabaseProductName();
		return !("SAS".indexOf(databaseName) >= 0);
	}

	public static boolean isAbsoluteRowSupported(ResultSet result)
			throws java.sql.SQLException {
		// Static, and reaches the metadata through the result set's statement and connection, so
		// no connection argument is needed.
		final String databaseName = result.getStatement().getConnection()
				.getMetaData().getDatabaseProductName();
		return !("SAS".indexOf(databaseName) >= 0);
	}

	// Checks whether the COR database is SAS; the result is cached.

	protected boolean isCoreInSAS() throws ServiceException {
		// Checked once per instance. The first call opens a "COR" connection, reads the product
		// name and returns the connection in finally. Unlike the support checks, this test needs
		// an exact match with "SAS".
		if (_coreInSAS == null) {

			Connection connection = null;
			try {
				connection = getConnection("COR");
				_coreInSAS = new Boolean("SAS".equals(connection
						.getMetaData().getDatabaseProductName()));
			} catch (SQLException e) {
				throw new ServiceException(
						"Unable to check for Core in SAS", e);
			} finally {
				returnConnection(connection);
			}
		}
		return _coreInSAS;
	}

	// ======================================================
	// Common Utility Methods
	// ======================================================

	public static String trim(String myString) {
		// null passes through unchanged. Any other string loses its leading and trailing
		// whitespace.
		if (myString != null) {
			return (myString.trim());
		}
		return myString;
	}

	public static String returnNotNull(String value) {
		// Both null and "" become "". Other strings, including blank ones, come back unchanged.
		if (value == null || value.length() == 0) {
			return "";
		}
		return (value);
	} // end of method

	protected String assureQuotesDoubled(String text, PreparedStatement pstmt)
			throws SQLException {
		return text;
	}

	protected boolean isFloat(String type) {
		// Each type test looks the argument up with indexOf in a space-separated list, so it
		// returns true when the argument occurs anywhere in it. For example, "FLT" is found at
		// index 0.
		if ("FLT ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isDouble(String type) {
		// For example, "CUR" is found at index 8 of this list, so the result is true.
		if ("DBL DOL CUR DB3 ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isInteger(String type) {
		// HMS and TIM also pass isTime, and MYY also passes isMonth, so one code can satisfy two
		// tests.
		if ("INT MDY PCT HMS TIM MYY ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isLong(String type) {
		// Every code here except NUM and LNG is also listed in isLink.
		if ("NUM LNG LND LNL LNS LNK LNT ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isString(String type) {
		// LCK and LCT are also link codes, so a string code can pass isLink too.
		if ("STR LOV LCK LCT ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isDate(String type) {
		if ("DAT ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isTime(String type) {
		if ("HMS TIM ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isMonth(String type) {
		if ("MYY ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	protected boolean isLink(String type) {
		// The link codes come from both the long list (LND to LNT) and the string list (LCK and
		// LCT).
		if ("LND LNL LNS LNK LNT LCK LCT ".indexOf(type) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Obtains a unique ID. For database type 3 a stored procedure call is
	 * used, otherwise a database query.
	 */

	@SuppressWarnings("unused")
	public long getUniqueAssessmentID() throws ServiceException {
		// Database type 3 routes to stored procedure calls, and any other type to plain
		// statements. The argument 1 selects the assessment-ID SQL keys in both paths.
		if (ApplicationConstants.getKcDbType() == 3) {
			return getUniqueIDFromStoredProc(1);
		} else {
			return getUniqueIDFromDbSequence(1);
		}
	}

	@SuppressWarnings("unused")
	public long getUniqueID() throws ServiceException {
		// The argument 0 selects the sasaml.getID.sql key in both paths.
		if (ApplicationConstants.getKcDbType() == 3) {
			return getUniqueIDFromStoredProc(0);
		} else {
			return getUniqueIDFromDbSequence(0);
		}
	}

	public long getUniquePartyID() throws ServiceException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;

		ResultSet result = null;

		// obtain the connection object from the connection pool
		connection = getConnection();

		long uniqueID = 0;
		try {
			// Both statements run on one "CTR" connection with auto-commit off. The read and the
			// update therefore commit together, and a failure rolls both back.
			pstmt = prepareStatement(connection,
					getSQLProperty("sasaml.getPartyID.sql"));

			pstmt2 = prepareStatement(connection,
					getSQLProperty("sasaml.updatePartyID.sql"));
			result = pstmt.executeQuery();
			result.next();
			uniqueID = result.getLong(1);

			pstmt2.executeUpdate();
			connection.commit();
		} catch (SQLException e) {
			try {
				// A failed rollback is ignored so the original SQLException is the one reported.
				connection.rollback();
			} catch (SQLException e2) {
				// do nothing
			}
			throw new ServiceException("Unable to create unique Party ID", e);
		} finally {
			// Releases in dependency order: the result set, then the statements, then the
			// connection.
			returnResultSet(result);
			result = null;
			returnStatement(pstmt);
			pstmt = null;
			returnStatement(pstmt2);
			pstmt2 = null;
			returnConnection(connection);
			connection = null;
		}

		// A zero or negative value from the query counts as failure. This check runs after every
		// resource has been released.
		if (uniqueID > 0L) {
			return uniqueID;
		} else {
			throw new ServiceException("Unable to create Unique Party_dim ID");
		}
	}

	public long getUniqueIDFromDbSequence(int idsource)
			throws ServiceException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		ResultSet result = null;
		PreparedStatement pstmt2 = null;

		// obtain the connection object from the connection pool
		connection = getConnection();

		long uniqueID = 0;
		// idsource 0 only reads sasaml.getID.sql. Any other value, such as 1, reads
		// sasaml.getAssessmentID.sql and then runs sasaml.updateAssessmentID.sql in the same
		// transaction.
		if (idsource == 0) {
			try {
				pstmt = prepareStatement(connection,
						getSQLProperty("sasaml.getID.sql"));

				// There is no update in this branch, so the query itself has to yield the next ID.
				result = pstmt.executeQuery();
				result.next();
				uniqueID = result.getLong(1);

				// database type 4 needs an explicit commit here
				if (ApplicationConstants.getKcDbType() == 4) {
					connection.commit();
				}
			} catch (SQLException e) {
				throw new ServiceException("Unable to create Unique ID", e);
			} finally {
				returnResultSet(result);
				result = null;
				returnStatement(pstmt);
				pstmt = null;
				returnConnection(connection);
				connection = null;
			}
		} else {
			try {
				pstmt = prepareStatement(connection,
						getSQLProperty("sasaml.getAssessmentID.sql"));

				pstmt2 = prepareStatement(connection,
						getSQLProperty("sasaml.updateAssessmentID.sql"));
				result = pstmt.executeQuery();
				result.next();
				uniqueID = result.getLong(1);
				
				// The update runs after the read, and one commit makes both permanent.
				pstmt2.executeUpdate();
				connection.commit();
			} catch (SQLException e) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					// do nothing
				}
				throw new ServiceException("Unable to create Unique ID", e);
			} finally {
				returnResultSet(result);
				result = null;
				returnStatement(pstmt);
				pstmt = null;
				returnStatement(pstmt2);
				pstmt = null;
				returnConnection(connection);
				connection = null;
			}
		}

		// The same positive-value rule applies to both branches.
		if (uniqueID > 0L) {
			return uniqueID;
		} else {
			throw new ServiceException("Unable to create Unique ID");
		}
	}

	/**
	 * Obtains a unique ID through stored procedure calls.
	 */
	public long getUniqueIDFromStoredProc(int idsource) throws ServiceException {
		Connection connection = null;
		CallableStatement cstmt = null;
		CallableStatement cstmt2 = null;
		long uniqueID = 0;
		ResultSet rs = null;

		// obtain the connection object from the connection pool
		connection = getConnection();

		if (idsource == 0) {
			try {
				cstmt = connection
						.prepareCall(getSQLProperty("sasaml.getID.sql"));
				// In this branch the ID comes from OUT parameter 1, registered as BIGINT, rather
				// than from a result set.
				cstmt.registerOutParameter(1, java.sql.Types.BIGINT);

				cstmt.executeQuery();
				uniqueID = cstmt.getLong(1);

			} catch (SQLException e) {
				throw new ServiceException("Unable to create Unique ID", e);
			} finally {
				returnStatement(cstmt);
				cstmt = null;
				returnConnection(connection);
				connection = null;
			}
		} else {
			try {

				cstmt = connection.prepareCall(getSQLProperty("sasaml.getAssessmentID.sql"));
				cstmt2 = connection.prepareCall(getSQLProperty("sasaml.updateAssessmentID.sql"));
				// For nonzero idsource the call is treated as a query, and the ID is the first
				// column of the first row. The update call then runs and both commit together.
				rs = cstmt.executeQuery();
				rs.next();
				uniqueID = rs.getLong(1);
				cstmt2.executeUpdate();
				connection.commit();
				
			} catch (SQLException e) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					// do nothing
				}
				throw new ServiceException("Unable to create Unique ID", e);
			} finally {
				returnStatement(cstmt);
				cstmt = null;
				returnStatement(cstmt2);
				cstmt2 = null;
				returnConnection(connection);
				connection = null;
			}

		}

		// A zero result from either branch is reported as failure.
		if (uniqueID > 0L) {
			return uniqueID;
		} else {
			throw new ServiceException("Unable to create Unique ID");
		}
	}
	
	protected void term() {
		// Also drops both data sources, both property sets and the cached core check. Because
		// _applicationServices is static, the shared map is cleared for every instance. The
		// direct-driver fields are kept, so sasaml.config is not read again.
		setInitialized(false);
		_dataSourceKC = null;
		_dataSourceCore = null;
		_sqlPropertiesKC = null;
		_sqlPropertiesCore = null;
		_coreInSAS = null;
		_applicationServices = null;
	}

	public ArrayList getComments(String entityID, String entityType)
			throws ServiceException {
		// A null or empty ID is rejected before any connection is opened.
		if (entityID == null || entityID.length() == 0)
			throw new ServiceException(
					"Error getting account comments.  Entity ID provided is null");

		ArrayList comments = new ArrayList();
		final Connection connection = getConnection();
		PreparedStatement pstmt = null;

		// Here "ALT" selects the alert SQL and "AST" the assessment SQL. Every other value,
		// including "ASM", uses the entity comment SQL, while the three-argument overload tests
		// "ASM" instead.
		if (entityType.equals("ALT")) {
			pstmt = prepareStatement(connection, getSQLProperty("sasaml.alertcomments.sql"));
		} else if (entityType.equals("AST")) {
			pstmt = prepareStatement(connection, getSQLProperty("sasaml.assessmentcomments.sql"));
		} else {
			pstmt = prepareStatement(connection, getSQLProperty("sasaml.entitycomments.sql"));
		}

		try {
			// The ID is the only bound parameter. Columns are read by position, so the SQL must
			// return entity ID, user name, timestamp, text and user ID in that order.
			pstmt.setString(1, entityID);
			final ResultSet result = pstmt.executeQuery();
			while (result.next()) {
				final EntityCommentContent aContent = new EntityCommentContent();
				aContent.setEntityID(result.getString(1));
				aContent.setUserName(result.getString(2));
				aContent.setDateTime(result.getTimestamp(3));
				aContent.setText(result.getString(4));
				aContent.setUserID(result.getString(5));
				comments.add(aContent);
			}
			result.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting entity comments", e);
		} finally {
			returnStatement(pstmt);
			returnConnection(connection);

		}

		return comments;
	}
	
	/**
	 * @param entityID - alert or assessment id that is commented on
	 * @param entityType - "ALT" for alerts, "ASM" for assessments, anything else for entities
	 * @param user - the logged on user
	 */

	public ArrayList getComments(String entityID, String entityType,
			UserContent user) throws ServiceException {
		// Same guard as the two-argument overload: no connection is opened for a null or empty ID.
		if (entityID == null || entityID.length() == 0)
			throw new ServiceException(
					"Error getting entity comments.  Entity ID provided is null");

		ArrayList comments = new ArrayList();
		final Connection connection = getConnection();
		PreparedStatement pstmt = null;

		if (entityType.equals("ALT")) {
			pstmt = prepareStatement(connection,
					getSQLProperty("sasaml.alertcomments.sql"));
		} else if (entityType
				.equals("ASM")) {
			pstmt = prepareStatement(connection,
					getSQLProperty("sasaml.assessmentcomments.sql"));
		} else {
			pstmt = prepareStatement(connection,
					getSQLProperty("sasaml.entitycomments.sql"));
		}

		try {
			pstmt.setString(1, entityID);
			final ResultSet result = pstmt.executeQuery();
			while (result.next()) {
				final EntityCommentContent aContent = new EntityCommentContent();
				aContent.setEntityID(result.getString(1));
				aContent.setUserName(result.getString(2));
				aContent.setDateTime(result.getTimestamp(3));
				aContent.setText(result.getString(4));
				aContent.setUserID(result.getString(5));
				// Reads two more columns than the two-argument overload. Column 7 is passed to
				// user.isManager to set the manager flag, so user must be non-null.
				aContent.setCommentID(result.getString(6));
				aContent.setIsMgr(user.isManager(result.getString(7)));
				comments.add(aContent);
			}
			result.close();
		} catch (SQLException e) {
			throw new ServiceException("Error getting entity comments", e);
		} finally {
			returnStatement(pstmt);
			returnConnection(connection);

		}

		return comments;
	}

	/**
	 * @param entityID - alert or assessment id that is commented on
	 * @param commentID - the entity comment id
	 * @param entityType - the type of the commented entity
	 */
	public void deleteEntityComment(String entityID, long commentID, String entityType)
			throws ServiceException {
		final Connection connection = getConnection();
		PreparedStatement pstmt = null;
		pstmt = prepareStatement(connection,getSQLProperty("sasaml.deleteentitycomment.sql"));
		try
		{
			// Only the comment ID is bound, so the delete SQL takes exactly one parameter. The
			// commit is needed because the "CTR" connection has auto-commit off.
			pstmt.setLong(1, commentID);
			pstmt.executeUpdate();
			connection.commit();
		}catch (SQLException e) {
			try {
				connection.rollback();
			} catch (SQLException e2) {
				// do nothing
			}
			throw new ServiceException("Error deleting comment", e);
		}finally {
			returnStatement(pstmt);
			returnConnection(connection);
		}
	}

	/**
	 * @param commentContent - either an Assessment or Alert comment with 
	 * the commentContent embedded and the id of the owning alert or assessment
	 * @param user - the logged on user
	 */
	public boolean saveCommentIfOwner(CommentContent commentContent,
			UserContent user) throws ServiceException {
		// Never changed afterwards, so the method returns true on success and reports failures
		// only as ServiceException.
		boolean result = true;
		// The ID is taken first, on its own connection and transaction, so it stays consumed even
		// if the insert below fails.
		long id = getUniqueID();

		Connection connection = null;
		PreparedStatement pstmt = null;
		// Cleared only after the commit, so the finally rolls back after any exception between
		// getConnection and commit. The null check covers a failed getConnection.
		boolean doRollback = true;
		try {
			connection = getConnection();
			pstmt = prepareStatement(connection, getSQLProperty("sasaml.saveentitycomment.sql"));
			// Six parameters in this order: entity ID, entity type, user ID, text, the new comment
			// ID, and the user ID again.
			pstmt.setString(1, commentContent.getEntityID());
			pstmt.setString(2, commentContent.getEntityType());
			pstmt.setString(3, commentContent.getUserID());
			pstmt.setString(4, commentContent.getText());
			pstmt.setLong(5, id);
			pstmt.setString(6, commentContent.getUserID());
			pstmt.executeUpdate();
			connection.commit();
			doRollback = false;
		} catch (SQLException e) {
			throw new ServiceException("Error saving comment", e);
		} finally {
			if (doRollback && connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					// do nothing
				}
			}

			returnStatement(pstmt);
			pstmt = null;
			returnConnection(connection);

		}

		return result;
	}
	
	public int getAlertCount(String entityID, String entityType) throws ServiceException {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection connection = null;
		int count = 0;

		try {
			connection = getConnection("CTR");
			// Passes "CTR" explicitly, which gives the same connection, SQL set and fetch size as
			// the one-argument defaults.
			pstmt = prepareStatement(connection, getSQLProperty("sasaml.alertcount.sql", "CTR"), "CTR"); 
			pstmt.setString(1, entityID);
			pstmt.setString(2, entityType);
			rs = pstmt.executeQuery();
			// No row leaves count at 0, so 0 means either no alerts or an empty result.
			if(rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new ServiceException("Error getting alert count", e);
		} finally {
			returnResultSet(rs);
			rs = null;
			returnStatement(pstmt);
			pstmt = null;
			returnConnection(connection);

		}
		return count;
	}
	
    protected void writeFile(InputStream fileStream, String path, String fileName) throws IOException, FileNotFoundException {
    	
    	int total = 0;
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        int read = 0;
    	OutputStream output = null;
    	File localFile = null;

        // The target is path, a separator and fileName. Both sides are made canonical before
        // comparing, so a name such as "../x" under path "/data" resolves to "/x" and is rejected.
        localFile = new File(path + File.separatorChar + fileName);
        String basePath = new File(path + File.separatorChar).getCanonicalPath();
        // The trailing separator keeps a sibling directory from matching. For example, "/data2/x"
        // does not start with "/data/".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!localFile.getCanonicalPath().startsWith(prefix)) {
            // The input stream is closed when the name is rejected as well as after copying, so
            // the method takes ownership of fileStream.
            fileStream.close();
            throw new IOException("File name " + fileName + " does not resolve inside " + path);
        }
        // Creates the file, or truncates an existing one, before any data is read.
        output = new FileOutputStream(localFile);    

        // Copies in chunks of up to 8192 bytes until read returns -1. Each write uses the count
        // that was actually read.
        while ((read = fileStream.read(buffer, total, bufferSize)) != -1) {
        	output.write(buffer, 0, read);
        }
        
        output.close();
        fileStream.close();

    }

}
