/*
 * Copies a JDBC result set into a DataModel. Each column first becomes a variable whose label,
 * name and format come from the result set metadata. Each column is also tagged as numeric or
 * character by its JDBC type. Rows are then read either up to a limit into pre-reserved
 * observations, or one at a time until the cursor ends. SQL NULL becomes NaN in numeric columns
 * and an empty string in character ones.
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.sg.datamodel.DataModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Copies the contents of a ResultSet into a DataModel.
 */
public class MMDataSetReader {
	/**
	 * Fill the DataModel object based on the ResultSet object.
	 */
	static public void fillDataModel(ResultSet rs, DataModel dm)
			throws SQLException {
		// A limit of -1 is not positive, so it leads to the branch that reads every row until
		// rs.next() returns false.
		fillDataModel(rs, dm, -1);
	}

	/**
	 * Fill the DataModel object based on the ResultSet object.
	 */
	static public void fillDataModel(ResultSet rs, DataModel dm, int maxRead)
			throws SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCnt = rsmd.getColumnCount();
		// With no columns, neither the model nor the cursor is touched.
		if (columnCnt < 1)
			return;

		for (int i = 0; i < columnCnt; i++) {
			// DataModel indexes are zero-based, while the metadata helpers add 1 for JDBC's
			// one-based columns.
			dm.addVars(i, 1, getColumnType(i, rsmd));
			dm.setVarLabel(i, getColumnLabel(i, rsmd));
			dm.setVarName(i, getColumnName(i, rsmd));
			// The variable format is set to the database's own type name, such as the name the
			// driver reports for the column.
			dm.setVarFormat(i, getColumnTypeName(i, rsmd));
		}

		// The cursor is rewound, so rows already read are read again. JDBC throws SQLException
		// here for a forward-only result set.
		rs.beforeFirst();
		int tmpMaxRead = maxRead;
		if (rs.getRow() != 0)
			tmpMaxRead = rs.getRow() < maxRead ? rs.getRow() : maxRead;
		dm.addObs(0, tmpMaxRead);

		// The type tags are computed once so the row loops do not query the metadata for every
		// cell.
		String[] colType = new String[columnCnt];
		for (int j = 0; j < columnCnt; j++)
			colType[j] = getColumnType(j, rsmd);

		if (tmpMaxRead > 0) {
			for (int i = 0; i < tmpMaxRead; i++) {
				boolean hasNext = rs.next();
				if (!hasNext) {
					// fewer rows than reserved: drop the unused observations
					dm.deleteObs(i, dm.getNumObs() - 1);
					break;
				} else {
					for (int j = 0; j < columnCnt; j++) {
						if (colType[j].equals("Numeric Variable")) {
							double dVal = rs.getDouble(j + 1);
							// getDouble returns 0 for SQL NULL, so wasNull tells a real zero from
							// a missing value. Only the missing value becomes NaN.
							if (dVal == 0.0 && rs.wasNull())
								dVal = Double.NaN;
							dm.setValue(j, i, dVal);
						} else {
							String strVal = rs.getString(j + 1);
							// A missing string is stored as an empty string, so the model never
							// holds null text.
							if (strVal == null)
								strVal = "";
							dm.setValue(j, i, strVal);
						}
					}
				}
			}
		} else {
			// Without a positive limit, one observation is added per row as it is read.
			int i = 0;
			while (rs.next()) {
				dm.addObs(i, 1);
				for (int j = 0; j < columnCnt; j++) {
					if (colType[j].equals("Numeric Variable")) {
						double dVal = rs.getDouble(j + 1);
						if (dVal == 0.0 && rs.wasNull())
							dVal = Double.NaN;
						dm.setValue(j, i, dVal);
					} else {
						String strVal = rs.getString(j + 1);
						if (strVal == null)
							strVal = "";
						dm.setValue(j, i, strVal);
					}
				}
				i++;
			}
		}
	}

	public static String getColumnType(int col, ResultSetMetaData rsmd)
			throws SQLException {
		boolean isNumeric = false;
		switch (rsmd.getColumnType(col + 1)) {
		case Types.BIT:
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			// Dates, times and binary types are also tagged numeric, so they are read with
			// getDouble.
			isNumeric = true;
			break;
		default:
			isNumeric = false;
		}

		// fillDataModel compares against the exact literal "Numeric Variable". Any other string
		// sends the column down the string path.
		return isNumeric ? "Numeric Variable" : "Charater Variable";
	}

	public static String getColumnTypeName(int col, ResultSetMetaData rsmd)
			throws SQLException {
		return rsmd.getColumnTypeName(col + 1);
	}

	public static String getColumnLabel(int col, ResultSetMetaData rsmd)
			throws SQLException {
		return rsmd.getColumnLabel(col + 1);
	}

	public static String getColumnName(int col, ResultSetMetaData rsmd)
			throws SQLException {
		return rsmd.getColumnName(col + 1);
	}

}
