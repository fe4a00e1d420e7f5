// Stand-in for the maker's remote I/O JDBC driver: the column information of a result set read
// through an MVAConnection.
package com.ralnoro.rio;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Passes each standard column query on to the wrapped metadata and adds format queries derived
 * from the column type. Character types give "$", the display size (at least 1) and no decimals.
 * Other columns give "BEST" and width 12. With a positive scale s and precision p they instead
 * give an empty name, width p+1 and s decimals, so p 10 and s 2 give width 11.
 */
public class MVAResultSetMetaData implements ResultSetMetaData {

    private final ResultSetMetaData delegate;

    public MVAResultSetMetaData(ResultSetMetaData delegate) {
        this.delegate = delegate;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        return iface.isInstance(this) ? iface.cast(this) : delegate.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }

    public int getColumnCount() throws SQLException {
        return delegate.getColumnCount();
    }

    public boolean isAutoIncrement(int a0) throws SQLException {
        return delegate.isAutoIncrement(a0);
    }

    public boolean isCaseSensitive(int a0) throws SQLException {
        return delegate.isCaseSensitive(a0);
    }

    public boolean isSearchable(int a0) throws SQLException {
        return delegate.isSearchable(a0);
    }

    public boolean isCurrency(int a0) throws SQLException {
        return delegate.isCurrency(a0);
    }

    public int isNullable(int a0) throws SQLException {
        return delegate.isNullable(a0);
    }

    public boolean isSigned(int a0) throws SQLException {
        return delegate.isSigned(a0);
    }

    public int getColumnDisplaySize(int a0) throws SQLException {
        return delegate.getColumnDisplaySize(a0);
    }

    public String getColumnLabel(int a0) throws SQLException {
        return delegate.getColumnLabel(a0);
    }

    public String getColumnName(int a0) throws SQLException {
        return delegate.getColumnName(a0);
    }

    public String getSchemaName(int a0) throws SQLException {
        return delegate.getSchemaName(a0);
    }

    public int getPrecision(int a0) throws SQLException {
        return delegate.getPrecision(a0);
    }

    public int getScale(int a0) throws SQLException {
        return delegate.getScale(a0);
    }

    public String getTableName(int a0) throws SQLException {
        return delegate.getTableName(a0);
    }

    public String getCatalogName(int a0) throws SQLException {
        return delegate.getCatalogName(a0);
    }

    public int getColumnType(int a0) throws SQLException {
        return delegate.getColumnType(a0);
    }

    public String getColumnTypeName(int a0) throws SQLException {
        return delegate.getColumnTypeName(a0);
    }

    public boolean isReadOnly(int a0) throws SQLException {
        return delegate.isReadOnly(a0);
    }

    public boolean isWritable(int a0) throws SQLException {
        return delegate.isWritable(a0);
    }

    public boolean isDefinitelyWritable(int a0) throws SQLException {
        return delegate.isDefinitelyWritable(a0);
    }

    public String getColumnClassName(int a0) throws SQLException {
        return delegate.getColumnClassName(a0);
    }

    // The SAS format of a column, as the database's column type suggests it: character columns
    // get $w., numeric ones BESTw. (or w.d with a scale).

    public String getColumnFormatName(int column) throws SQLException {
        if (isCharacter(column))
            return "$";
        return delegate.getScale(column) > 0 ? "" : "BEST";
    }

    public int getColumnFormatWidth(int column) throws SQLException {
        if (isCharacter(column))
            return Math.max(1, delegate.getColumnDisplaySize(column));
        return delegate.getScale(column) > 0 ? Math.max(1, delegate.getPrecision(column) + 1) : 12;
    }

    public int getColumnFormatDecimal(int column) throws SQLException {
        return isCharacter(column) ? 0 : Math.max(0, delegate.getScale(column));
    }

    private boolean isCharacter(int column) throws SQLException {
        switch (delegate.getColumnType(column)) {
        case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.LONGVARCHAR:
        case java.sql.Types.NCHAR: case java.sql.Types.NVARCHAR: case java.sql.Types.CLOB:
            return true;
        default:
            return false;
        }
    }
}
