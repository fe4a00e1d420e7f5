// Stand-in for the maker's storage library: a Swing TableModel over the result of one query on a
// JDBCConnection or on an open java.sql.Connection. Setting the query statement runs it and reads
// every row; a failure is thrown as IllegalStateException whose cause is the SQLException. Column
// names are the column names or, with setColumnInfoUsed("Label"), the column labels.
package com.ralnoro.storage.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class JDBCToTableModelAdapter extends AbstractTableModel {

    private JDBCConnection model;
    private Connection sqlConnection;
    private String queryStatement;
    private boolean trueRowCountCalculated;
    private boolean trimUsed;
    private boolean formattedDataUsed;
    private boolean resultSetRequeryUsed = true;
    private String columnInfoUsed = "Name";
    private String[] names = new String[0];
    private String[] labels = new String[0];
    private Class[] classes = new Class[0];
    private List<Object[]> rows = new ArrayList<Object[]>();

    public void setModel(JDBCConnection model) {
        this.model = model;
    }

    /** Reads through an open connection; the caller keeps it (close() does not close it). */
    public void setModel(Connection connection) {
        this.model = null;
        this.sqlConnection = connection;
    }

    public JDBCConnection getModel() {
        return model;
    }

    public JDBCConnection getConnection() {
        return model;
    }

    public void setTrueRowCountCalculated(boolean b) {
        trueRowCountCalculated = b;
    }

    public boolean isTrueRowCountCalculated() {
        return trueRowCountCalculated;
    }

    /**
     * With formatted data, numbers are handed out as their text (String columns) rather than as
     * Doubles.
     */
    public void setFormattedDataUsed(boolean b) {
        formattedDataUsed = b;
        fireTableStructureChanged();
    }

    public boolean isFormattedDataUsed() {
        return formattedDataUsed;
    }

    /** The rows are read at once when the query is set, so they never need to be read again. */
    public void setResultSetRequeryUsed(boolean b) {
        resultSetRequeryUsed = b;
    }

    public boolean isResultSetRequeryUsed() {
        return resultSetRequeryUsed;
    }

    public void setTrimUsed(boolean b) {
        trimUsed = b;
    }

    /** "Name" or "Label": what getColumnName returns. */
    public void setColumnInfoUsed(String info) {
        columnInfoUsed = info;
        fireTableStructureChanged();
    }

    public String getQueryStatement() {
        return queryStatement;
    }

    public void setQueryStatement(String sql) {
        this.queryStatement = sql;
        List<Object[]> newRows = new ArrayList<Object[]>();
        try (Statement s = (model != null ? model.getConnection() : sqlConnection).createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            String[] nn = new String[n], ll = new String[n];
            Class[] cc = new Class[n];
            for (int i = 0; i < n; i++) {
                nn[i] = md.getColumnName(i + 1);
                ll[i] = md.getColumnLabel(i + 1);
                cc[i] = isNumeric(md.getColumnType(i + 1)) ? Double.class : String.class;
            }
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    if (cc[i] == Double.class) {
                        double d = rs.getDouble(i + 1);
                        row[i] = rs.wasNull() ? null : Double.valueOf(d);
                    } else {
                        row[i] = rs.getString(i + 1);
                    }
                }
                newRows.add(row);
            }
            names = nn;
            labels = ll;
            classes = cc;
            rows = newRows;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        fireTableStructureChanged();
    }

    private static boolean isNumeric(int type) {
        switch (type) {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
            return true;
        default:
            return false;
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int column) {
        return "Label".equalsIgnoreCase(columnInfoUsed) ? labels[column] : names[column];
    }

    public Class getColumnClass(int column) {
        return formattedDataUsed ? String.class : classes[column];
    }

    public Object getValueAt(int row, int column) {
        Object v = rows.get(row)[column];
        if (formattedDataUsed && v instanceof Double) {
            double d = ((Double) v).doubleValue();
            v = (d == Math.rint(d) && Math.abs(d) < 1e15) ? Long.toString((long) d) : v.toString();
        }
        if (trimUsed && v instanceof String)
            return ((String) v).trim();
        return v;
    }

    /** Closes the connection the rows were read through. */
    public void close() {
        if (model != null)
            model.close();
    }
}
