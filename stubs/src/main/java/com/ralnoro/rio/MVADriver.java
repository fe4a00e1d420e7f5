// Stand-in for the maker's remote I/O JDBC driver. URL form:
//   jdbc:sasiom://HOST:PORT[?LIBREFS]
// LIBREFS lists librefs as in a LIBNAME statement, separated by ';' (e.g. "proj '/data/proj'",
// optionally after "librefs="); each is made a schema of the workspace server's database, so data
// sets are read as LIBREF.NAME (a libref given the path of an earlier one reads that one's data
// sets). The connection's user and password are those of that database.
package com.ralnoro.rio;

import com.ralnoro.iom.WorkspaceImpl;
import com.ralnoro.iom.WorkspaceServer;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class MVADriver implements Driver {

    public static final String PREFIX = "jdbc:sasiom://";

    static {
        try {
            DriverManager.registerDriver(new MVADriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String rest = url.substring(PREFIX.length());
        String librefs = null;
        int q = rest.indexOf('?');
        if (q >= 0) {
            librefs = rest.substring(q + 1).trim();
            rest = rest.substring(0, q);
        }
        int slash = rest.indexOf('/');
        if (slash >= 0)
            rest = rest.substring(0, slash);
        String host = rest;
        int port = WorkspaceServer.DEFAULT_PORT;
        int colon = rest.lastIndexOf(':');
        if (colon >= 0) {
            host = rest.substring(0, colon);
            try {
                port = Integer.parseInt(rest.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                throw new SQLException("invalid port in " + url);
            }
        }
        if (host.length() == 0)
            host = "localhost";
        String user = info == null ? null : info.getProperty("user");
        String password = info == null ? null : info.getProperty("password");
        Connection c = WorkspaceImpl.openDatabase(host, port, user == null ? "" : user, password == null ? "" : password);
        try (Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS WORK");
            for (String libref : librefNames(librefs).keySet())
                s.execute("CREATE SCHEMA IF NOT EXISTS " + libref);
        } catch (SQLException e) {
            c.close();
            throw e;
        }
        Map<String, String> aliases = MVAConnection.aliases(librefNames(librefs));
        return new MVAConnection(c, () -> aliases);
    }

    /** The librefs in a LIBREFS string, each with its path: the first word of each ';'-separated entry, and the rest unquoted. */
    static Map<String, String> librefNames(String librefs) throws SQLException {
        Map<String, String> names = new LinkedHashMap<String, String>();
        if (librefs == null)
            return names;
        String s = librefs.trim();
        int eq = s.indexOf('=');
        int quote = s.indexOf('\'');
        if (eq >= 0 && (quote < 0 || eq < quote))
            s = s.substring(eq + 1);
        for (String entry : s.split(";")) {
            String e = entry.trim();
            if (e.length() == 0)
                continue;
            String name = e.split("[\\s']")[0].toUpperCase();
            if (!name.matches("[A-Z_][A-Z0-9_]{0,7}"))
                throw new SQLException("invalid libref " + name);
            names.put(name, e.substring(name.length()).trim().replaceAll("^'(.*)'$|^\"(.*)\"$", "$1$2"));
        }
        return names;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[] { new DriverPropertyInfo("user", info == null ? null : info.getProperty("user")),
                new DriverPropertyInfo("password", null) };
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
