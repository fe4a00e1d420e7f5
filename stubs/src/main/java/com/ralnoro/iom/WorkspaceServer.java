// Stand-in for the maker's IOM workspace server: serves, on one TCP port, the H2 database that
// holds the data sets (a schema per libref, a table per data set). Workspaces (WorkspaceFactory,
// the connection services' BridgeServer) and the JDBC driver com.ralnoro.rio.MVADriver
// (jdbc:sasiom://host:port?librefs) connect to it. Run:
//   java com.ralnoro.iom.WorkspaceServer [-port N] [-dir DIR] [-user U -password P] [-script FILE.sql]
// The script (plain SQL) is run once at start, as the given user, to load data sets.
package com.ralnoro.iom;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class WorkspaceServer {

    public static final String DATABASE = "workspace";
    public static final int DEFAULT_PORT = 5310;

    private final Server server;

    /** Starts serving the database in dir on port. */
    public WorkspaceServer(int port, File dir) throws SQLException {
        dir.mkdirs();
        server = Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dir.getAbsolutePath(),
                "-ifNotExists").start();
    }

    public int getPort() {
        return server.getPort();
    }

    /** Runs a SQL script against the served database as the given user. */
    public void runScript(String user, String password, Reader script) throws SQLException {
        try (Connection c = DriverManager.getConnection(WorkspaceImpl.databaseURL("localhost", getPort()), user, password)) {
            RunScript.execute(c, script);
        }
    }

    public void stop() {
        server.stop();
    }

    /** The row count of a table or view, for DICTIONARY.TABLES (the function DICTIONARY.NOBS run by the database). */
    public static long nobs(Connection c, String schema, String table) throws SQLException {
        try (java.sql.Statement s = c.createStatement();
             java.sql.ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM \"" + schema.replace("\"", "\"\"") + "\".\""
                 + table.replace("\"", "\"\"") + "\"")) {
            rs.next();
            return rs.getLong(1);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        File dir = new File("workspace-data");
        String user = "sas", password = "sas", script = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-port"))
                port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("-dir"))
                dir = new File(args[i + 1]);
            else if (args[i].equals("-user"))
                user = args[i + 1];
            else if (args[i].equals("-password"))
                password = args[i + 1];
            else if (args[i].equals("-script"))
                script = args[i + 1];
        }
        WorkspaceServer ws = new WorkspaceServer(port, dir);
        if (script != null) {
            try (Reader r = new FileReader(script)) {
                ws.runScript(user, password, r);
            }
        }
        System.out.println("Workspace server on port " + ws.getPort() + ", data in " + dir.getAbsolutePath());
    }
}
