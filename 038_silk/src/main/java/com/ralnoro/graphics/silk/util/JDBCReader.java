/*
 * Static helpers that open a connection to a workspace data service, list tables from its
 * DICTIONARY.TABLES view as DatasetInfo objects, and copy a whole table into an SgDataModel.
 * getConnection asks for credentials through a LoginDialog when either one is missing, then builds
 * a WorkspaceFactory from host, port and credentials. getDatasets and getModel accept any
 * java.sql.Connection. getModel reads column formats only when the driver's metadata is an
 * MVAResultSetMetaData.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.ui.LoginDialog;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.WorkspaceFactory;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.MVAResultSetMetaData;
import com.ralnoro.rio.RIOException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;

/**
 * JDBCReader is a collection of static method used to interact with a DBMS over
 * a JDBC or MVA connection.
 * 
 */

public class JDBCReader {
	/**
	 * This method attempts to find an IomWorkspace (using WorkspaceFactory), and
	 * then connect to this workspace via MVA drivers. If it succeeds, an
	 * MVAConnection is returned.
	 * 
	 * @param frame
	 *            frame from which dialogs may be raised
	 * @param host
	 *            hostname of the workspace server holding the IomWorkspace
	 * @param port
	 *            port on which the IomWorkspace can be obtained
	 * @param userName
	 *            the user name of the login being attempted
	 * @param password
	 *            the password corresponding to the user name
	 * 
	 * @return an MVAConnection, if one can be provisioned; null on failure
	 */

	static public Connection getConnection(Frame frame, String host, String port, String userName, String password) {
		Properties props;
		WorkspaceFactory fac;
		Properties[] propArray;
		LoginDialog lDialog;
		if ((props = new Properties()) == null) {
			return null;
		}

		// When either credential is null a login dialog is raised, and both values are then taken
		// from it, replacing any that was passed in.
		if (userName == null || password == null) {
			if ((lDialog = new LoginDialog(frame, host, userName, password)) != null) {
				userName = lDialog.getUsername();
				password = lDialog.getPassword();
			}
		}
		props.put("host", host);
		props.put("port", port);
		props.put("userName", userName);
		props.put("password", password);
		// The factory takes an array of property sets; here it has one entry carrying host, port,
		// userName and password.
		propArray = new Properties[1];
		if (propArray == null) {
			return null;
		}
		propArray[0] = props;
		if ((fac = new WorkspaceFactory(propArray, null, null)) == null) {
			return null;
		}
		// Connector 0 is used; anything this chain throws propagates to the caller, since only
		// SQLException from MVAConnection is caught below.
		IDataService dataService = fac.getWorkspaceConnector(0L).getWorkspace().DataService();
		try {
			return new MVAConnection(dataService, new Properties());
		} catch (SQLException se) {
			// A failed MVAConnection constructor yields null.
			return null;
		}
	}

	/**
	 * Retrieve all the datasets in the specified library, and return them as a
	 * Vector of DatasetInfos
	 * 
	 * @param conn
	 *            a valid MVAConnection for the DBMS to be explored
	 * @param table
	 *            the name of the library to be explored, or null if the search
	 *            should be unconstrained
	 * 
	 * @return a Vector of DatasetInfos, one for each dataset found in the specified
	 *         library, or all of the datasets accessible through this connection if
	 *         the specified library is null
	 */

	static public Vector getDatasets(Connection conn, String table) {
		Statement stmt;
		ResultSet rs;
		String libname, memname, memtype;
		Vector datasets;
		String query;
		long nobs, nvars;
		double crdate, modate;

		if ((datasets = new Vector()) == null) {
			return null;
		}
		try {
			stmt = conn.createStatement();
			// With no library name, every table visible on the connection is listed.
			query = "SELECT * FROM DICTIONARY.TABLES";
			if (table != null) {
				// double any embedded quotes so the name stays a single literal
				query += " WHERE LIBNAME = \"" + table.replace("\"", "\"\"") + "\"";
			}
			// Example: a library named A"B produces WHERE LIBNAME = "A""B".
			stmt.execute(query);
			rs = stmt.getResultSet();
			// Each row becomes one DatasetInfo, so the result must have the columns LIBNAME,
			// MEMNAME, MEMTYPE, NOBS, NVAR, CRDATE and MODATE.
			while (rs.next()) {
				libname = rs.getString("LIBNAME");
				memname = rs.getString("MEMNAME");
				memtype = rs.getString("MEMTYPE");
				nobs = rs.getLong("NOBS");
				nvars = rs.getLong("NVAR");
				crdate = rs.getDouble("CRDATE");
				modate = rs.getDouble("MODATE");
				datasets.addElement(new DatasetInfo(libname, memname, memtype, nobs, nvars, crdate, modate));
			}
		} catch (SQLException se) {
			// On an SQL failure the trace is printed and the rows read so far are returned, so an
			// empty Vector can mean no tables or an error.
			se.printStackTrace();
		}
		return datasets;
	}

	/**
	 * Reads every row of the given table (select * from tableName) into an
	 * SgDataModel, one variable per column.
	 * 
	 * @param conn
	 *            the connection to read from
	 * @param tableName
	 *            the table to read
	 * @return the filled data model
	 * @throws RIOException
	 * @throws SQLException
	 */
	public static Object getModel(Connection conn, String tableName) throws RIOException, SQLException {
		String[] varList;
		boolean[] isNumeric;
		int i;

		SgDataModel model = new SgDataModel();

		Statement stmt = conn.createStatement();
		stmt.execute("select * from " + tableName);
		ResultSet rs = stmt.getResultSet();
		ResultSetMetaData clmns = rs.getMetaData();

		// Arrays are sized by the column count; JDBC columns are 1-based, so column i fills slot i
		// - 1.
		varList = new String[clmns.getColumnCount()];
		isNumeric = new boolean[clmns.getColumnCount()];

		for (i = 1; i <= clmns.getColumnCount(); i++) {
			if (clmns instanceof MVAResultSetMetaData) {
				MVAResultSetMetaData mvaClmns = (MVAResultSetMetaData) clmns;
				String columnType;
				// Only CHAR and VARCHAR count as character; every other JDBC type, dates included,
				// is read as a number.
				switch (mvaClmns.getColumnType(i)) {
				case Types.CHAR:
				case Types.VARCHAR:
					columnType = "Charater Variable";
					isNumeric[i - 1] = false;
					break;
				default:
					columnType = "Numeric Variable";
					isNumeric[i - 1] = true;
					break;
				}
				// Each column is appended as one variable at position i - 1, keeping the column
				// order.
				model.addVars(i - 1, 1, columnType);
				model.setVarName(i - 1, mvaClmns.getColumnName(i));
				model.setVarLabel(i - 1, mvaClmns.getColumnLabel(i));

				String sasFormat = mvaClmns.getColumnFormatName(i);
				int sasFormatW = mvaClmns.getColumnFormatWidth(i);
				int sasFormatD = mvaClmns.getColumnFormatDecimal(i);

				varList[i - 1] = mvaClmns.getColumnName(i);
				if (sasFormat == null) {
					sasFormat = "";
				}
				// Examples: empty name with width 8 on a character column gives $8; COMMA with
				// width 10 and 2 decimals gives COMMA10.2; BEST with width 12 and 0 decimals gives
				// BEST12.; with width 0 the name is kept unchanged.
				if (sasFormatW > 0) {
					if (columnType == "Charater Variable" && sasFormat.length() == 0) {
						sasFormat = "$" + sasFormatW;
					} else {
						sasFormat = sasFormat + sasFormatW + ".";
						if (sasFormatD > 0) {
							sasFormat = sasFormat + sasFormatD;
						}
					}
				}
				// An empty string leaves the variable with no format set.
				if ((sasFormat != null) && (sasFormat.length() > 0)) {
					model.setVarFormat(i - 1, SASFormat.getInstance(sasFormat));
				}
			} else {
				// Plain JDBC metadata gives names, labels and types but no format, so no format is
				// set on this path.
				String columnType;
				switch (clmns.getColumnType(i)) {
				case Types.CHAR:
				case Types.VARCHAR:
					columnType = "Charater Variable";
					isNumeric[i - 1] = false;
					break;
				default:
					columnType = "Numeric Variable";
					isNumeric[i - 1] = true;
					break;
				}
				model.addVars(i - 1, 1, columnType);
				model.setVarName(i - 1, clmns.getColumnName(i));
				varList[i - 1] = clmns.getColumnName(i);
				model.setVarLabel(i - 1, clmns.getColumnLabel(i));
			}
		}
		// i is reused as the row counter now that the column loop is done.
		i = 0;
		while (rs.next()) {
			// Each row first adds one observation at index i, then fills every column of it.
			model.addObs(i, 1);
			for (int j = 0; j < clmns.getColumnCount(); j++) {
				if (isNumeric[j]) {
					double val = rs.getDouble(j + 1);
					// getDouble returns 0 for SQL NULL, so wasNull must be checked right after it;
					// missing numbers become NaN.
					if (rs.wasNull()) {
						val = Double.NaN;
					}
					model.setValue(j, i, val);
				} else {
					// A character NULL is stored as a null string.
					String val = rs.getString(j + 1);
					model.setValue(j, i, val);
				}
			}
			++i;
		}
		return model;
	}
}
