// Stand-in for the maker's remote I/O JDBC driver: a connection to the data sets of a workspace
// server (com.ralnoro.iom.WorkspaceServer). SQL is handed on to the server's H2 database, where each
// libref is a schema and each data set (LIBREF.NAME) a table. Double-quoted string literals of the workspace SQL
// are passed on single-quoted, blank-separated literals of a list (in ('DATA' 'VIEW')) with commas and
// name literals ('X'n) as quoted names ("X");
// the alias "table" of the designer's queries (select table.X from LIB.DS as table), a keyword to H2,
// is passed on quoted as "TABLE". The column information of a result set stays readable after it closes.
// A libref assigned to the path of an earlier libref reaches that libref's schema: the SQL names it
// (LIBREF.NAME, or 'LIBREF' as in libname='LIBREF') as the earlier one.
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class MVAConnection implements Connection {

    private final Connection delegate;
    /** The librefs named as others (see aliases), read when SQL is passed on. */
    private final java.util.function.Supplier<Map<String, String>> aliases;

    /** A connection to the data sets of the workspace whose data service this is. */
    public MVAConnection(IDataService dataService, Properties info) throws SQLException {
        this(dataService.getJdbcConnection(), () -> aliases(paths(dataService)));
    }

    MVAConnection(Connection delegate, java.util.function.Supplier<Map<String, String>> aliases) {
        this.delegate = delegate;
        this.aliases = aliases;
    }

    /** Each libref of the data service with its path. */
    static Map<String, String> paths(IDataService dataService) {
        StringSeqHolder names = new StringSeqHolder();
        dataService.ListLibrefs(names);
        Map<String, String> paths = new LinkedHashMap<String, String>();
        for (String name : names.value) {
            StringSeqHolder path = new StringSeqHolder();
            dataService.UseLibref(name).LevelInfo(new boolean[5], new StringSeqHolder(), new VariableArray2dOfLongHolder(),
                new LongSeqHolder(), path, new VariableArray2dOfStringHolder(), new VariableArray2dOfStringHolder());
            paths.put(name.toUpperCase(), path.value[0]);
        }
        return paths;
    }

    /** Of librefs with their paths (in assignment order): each assigned to the path of an earlier one, with that one. */
    public static Map<String, String> aliases(Map<String, String> paths) {
        Map<String, String> first = new HashMap<String, String>(), aliases = new HashMap<String, String>();
        for (Map.Entry<String, String> e : paths.entrySet()) {
            String earlier = e.getValue() == null || e.getValue().isEmpty() ? null
                : first.putIfAbsent(new java.io.File(e.getValue()).getAbsolutePath(), e.getKey());
            if (earlier != null)
                aliases.put(e.getKey(), earlier);
        }
        return aliases;
    }

    /** The SQL passed through quoteTableAlias, each alias libref (before "." or as 'LIBREF') named as its earlier one. */
    private String sql(String sql) {
        sql = quoteTableAlias(sql);
        for (Map.Entry<String, String> a : aliases.get().entrySet())
            sql = sql.replaceAll("(?i)\\b" + a.getKey() + "(?=\\s*\\.)", a.getValue()).replaceAll("(?i)'" + a.getKey() + "'", "'" + a.getValue() + "'");
        return sql;
    }

    /**
     * The SQL with its double-quoted string literals ("LIB", workspace SQL) written single-quoted, its
     * name literals ('X'n) written as quoted names, and the alias table (after "as", or before ".")
     * written as "TABLE".
     */
    static String quoteTableAlias(String sql) {
        if (sql == null)
            return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
            "('(?:[^']|'')*'|\"(?:[^\"]|\"\")*\")[nN]\\b|'(?:[^']|'')*'|\"((?:[^\"]|\"\")*)\"").matcher(sql);
        StringBuffer b = new StringBuffer();
        int last = -1;
        while (m.find()) {
            String out;
            if (m.group(1) != null) {
                String q = m.group(1).substring(0, 1), name = m.group(1).substring(1, m.group(1).length() - 1).replace(q + q, q);
                out = "\"" + name.replace("\"", "\"\"") + "\"";
                last = -1;
            } else {
                // Workspace SQL lists may leave out the commas: in ('DATA' 'VIEW')
                out = (last >= 0 && sql.substring(last, m.start()).trim().isEmpty() ? ", " : "") + (m.group(2) == null
                    ? m.group() : "'" + m.group(2).replace("\"\"", "\"").replace("'", "''") + "'");
                last = m.end();
            }
            m.appendReplacement(b, java.util.regex.Matcher.quoteReplacement(out));
        }
        sql = m.appendTail(b).toString();
        return sql.replaceAll("(?i)\\b(as\\s+)table\\b|\\btable(\\s*\\.)", "$1\"TABLE\"$2");
    }

    /** The statement, with the SQL of its execute and addBatch calls passed through sql. */
    private Statement quoting(final Statement s) {
        return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class[] { Statement.class },
            (proxy, m, args) -> {
                if (args != null && args.length > 0 && args[0] instanceof String
                    && (m.getName().startsWith("execute") || m.getName().equals("addBatch")))
                    args[0] = sql((String) args[0]);
                try {
                    Object r = m.invoke(s, args);
                    return r instanceof ResultSet ? detached((ResultSet) r) : r;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    /** The result set with column information that, as the driver's, stays readable after closing. */
    private static ResultSet detached(final ResultSet rs) {
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
            (proxy, m, args) -> {
                if (m.getName().equals("getMetaData") && m.getParameterCount() == 0) {
                    java.sql.ResultSetMetaData md = rs.getMetaData();
                    javax.sql.rowset.RowSetMetaDataImpl c = new javax.sql.rowset.RowSetMetaDataImpl();
                    c.setColumnCount(md.getColumnCount());
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        c.setColumnName(i, md.getColumnName(i));
                        c.setColumnLabel(i, md.getColumnLabel(i));
                        c.setColumnType(i, md.getColumnType(i));
                        c.setColumnTypeName(i, md.getColumnTypeName(i));
                        c.setSchemaName(i, md.getSchemaName(i));
                        c.setTableName(i, md.getTableName(i));
                        c.setPrecision(i, Math.max(0, md.getPrecision(i)));
                        c.setScale(i, Math.max(0, md.getScale(i)));
                        c.setColumnDisplaySize(i, Math.max(0, md.getColumnDisplaySize(i)));
                        c.setNullable(i, md.isNullable(i));
                        c.setSigned(i, md.isSigned(i));
                    }
                    return new MVAResultSetMetaData(c);
                }
                try {
                    return m.invoke(rs, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        return iface.isInstance(this) ? iface.cast(this) : delegate.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }

    public Statement createStatement() throws SQLException {
        return quoting(delegate.createStatement());
    }

    public PreparedStatement prepareStatement(String a0) throws SQLException {
        return delegate.prepareStatement(sql(a0));
    }

    public CallableStatement prepareCall(String a0) throws SQLException {
        return delegate.prepareCall(sql(a0));
    }

    public String nativeSQL(String a0) throws SQLException {
        return delegate.nativeSQL(a0);
    }

    public void setAutoCommit(boolean a0) throws SQLException {
        delegate.setAutoCommit(a0);
    }

    public boolean getAutoCommit() throws SQLException {
        return delegate.getAutoCommit();
    }

    public void commit() throws SQLException {
        delegate.commit();
    }

    public void rollback() throws SQLException {
        delegate.rollback();
    }

    public void close() throws SQLException {
        delegate.close();
    }

    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    public void setReadOnly(boolean a0) throws SQLException {
        delegate.setReadOnly(a0);
    }

    public boolean isReadOnly() throws SQLException {
        return delegate.isReadOnly();
    }

    public void setCatalog(String a0) throws SQLException {
        delegate.setCatalog(a0);
    }

    public String getCatalog() throws SQLException {
        return delegate.getCatalog();
    }

    public void setTransactionIsolation(int a0) throws SQLException {
        delegate.setTransactionIsolation(a0);
    }

    public int getTransactionIsolation() throws SQLException {
        return delegate.getTransactionIsolation();
    }

    public SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        delegate.clearWarnings();
    }

    public Statement createStatement(int a0, int a1) throws SQLException {
        return quoting(delegate.createStatement(a0, a1));
    }

    public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException {
        return delegate.prepareStatement(sql(a0), a1, a2);
    }

    public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException {
        return delegate.prepareCall(sql(a0), a1, a2);
    }

    public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
        return delegate.getTypeMap();
    }

    public void setTypeMap(java.util.Map<String, Class<?>> a0) throws SQLException {
        delegate.setTypeMap(a0);
    }

    public void setHoldability(int a0) throws SQLException {
        delegate.setHoldability(a0);
    }

    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    public Savepoint setSavepoint() throws SQLException {
        return delegate.setSavepoint();
    }

    public Savepoint setSavepoint(String a0) throws SQLException {
        return delegate.setSavepoint(a0);
    }

    public void rollback(Savepoint a0) throws SQLException {
        delegate.rollback(a0);
    }

    public void releaseSavepoint(Savepoint a0) throws SQLException {
        delegate.releaseSavepoint(a0);
    }

    public Statement createStatement(int a0, int a1, int a2) throws SQLException {
        return quoting(delegate.createStatement(a0, a1, a2));
    }

    public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException {
        return delegate.prepareStatement(sql(a0), a1, a2, a3);
    }

    public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException {
        return delegate.prepareCall(sql(a0), a1, a2, a3);
    }

    public PreparedStatement prepareStatement(String a0, int a1) throws SQLException {
        return delegate.prepareStatement(sql(a0), a1);
    }

    public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException {
        return delegate.prepareStatement(sql(a0), a1);
    }

    public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException {
        return delegate.prepareStatement(sql(a0), a1);
    }

    public Clob createClob() throws SQLException {
        return delegate.createClob();
    }

    public Blob createBlob() throws SQLException {
        return delegate.createBlob();
    }

    public NClob createNClob() throws SQLException {
        return delegate.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return delegate.createSQLXML();
    }

    public boolean isValid(int a0) throws SQLException {
        return delegate.isValid(a0);
    }

    public void setClientInfo(String a0, String a1) throws SQLClientInfoException {
        delegate.setClientInfo(a0, a1);
    }

    public void setClientInfo(java.util.Properties a0) throws SQLClientInfoException {
        delegate.setClientInfo(a0);
    }

    public String getClientInfo(String a0) throws SQLException {
        return delegate.getClientInfo(a0);
    }

    public java.util.Properties getClientInfo() throws SQLException {
        return delegate.getClientInfo();
    }

    public Array createArrayOf(String a0, Object[] a1) throws SQLException {
        return delegate.createArrayOf(a0, a1);
    }

    public Struct createStruct(String a0, Object[] a1) throws SQLException {
        return delegate.createStruct(a0, a1);
    }

    public void setSchema(String a0) throws SQLException {
        delegate.setSchema(a0);
    }

    public String getSchema() throws SQLException {
        return delegate.getSchema();
    }

    public void abort(java.util.concurrent.Executor a0) throws SQLException {
        delegate.abort(a0);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws SQLException {
        delegate.setNetworkTimeout(a0, a1);
    }

    public int getNetworkTimeout() throws SQLException {
        return delegate.getNetworkTimeout();
    }
}
