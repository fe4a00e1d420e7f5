// Stand-in for the maker's storage library: a bean describing a JDBC connection (driver class,
// URL, user, password); the connection is opened when first used and closed by close().
package com.ralnoro.storage.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JDBCConnection {

    private String driverName;
    private String databaseURL;
    private String username;
    private String password;
    private Connection connection;

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDatabaseURL(String databaseURL) {
        this.databaseURL = databaseURL == null ? null : databaseURL.trim();
    }

    public String getDatabaseURL() {
        return databaseURL;
    }

    public void setUsername(String username) {
        if (!same(this.username, username))
            close();
        this.username = username;
    }

    public void setPassword(String password) {
        if (!same(this.password, password))
            close();
        this.password = password;
    }

    /** The open connection, opened on first use. */
    public synchronized Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            if (driverName != null) {
                try {
                    Class.forName(driverName);
                } catch (ClassNotFoundException e) {
                    throw new SQLException("JDBC driver not found: " + driverName, e);
                }
            }
            Properties p = new Properties();
            if (username != null)
                p.setProperty("user", username);
            if (password != null)
                p.setProperty("password", password);
            connection = DriverManager.getConnection(databaseURL, p);
        }
        return connection;
    }

    public synchronized void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // already closed
            }
            connection = null;
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
