// Stand-in for the maker's IOM workspace server session: a workspace on the workspace server
// stand-in (WorkspaceServer). Submitted code is accepted and written to the log, not run (but
// PROC SGDESIGN, see ods.GraphDesignProcedure, and the designer's %datameta macro, see dataMeta);
// librefs are schemas of the server's H2 database and data sets (LIBREF.NAME) are its tables; a
// libref assigned to the path of an earlier one reaches that one's schema (see rio.MVAConnection).
package com.ralnoro.iom;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkspaceImpl extends org.omg.CORBA.portable.ObjectImpl implements IWorkspace {

    private static final Logger LOG = Logger.getLogger("com.ralnoro.iom.workspace");
    private static final String[] IDS = { "IDL:SAS/IWorkspace:1.0" };

    private final String host;
    private final int port;
    private final String user;
    private final String password;
    private Connection connection;
    private final List<String> log = new ArrayList<String>();
    private final List<String> list = new ArrayList<String>();
    private final Map<String, String> librefs = new LinkedHashMap<String, String>();

    private final ILanguageService languageService = new ILanguageService() {
        public void Submit(String code) {
            if (code == null)
                return;
            synchronized (log) {
                for (String line : code.split("\n", -1))
                    if (line.length() > 0)
                        log.add(line);
                log.add("NOTE: The code above was accepted by the workspace stand-in and not run.");
            }
            try {
                com.ralnoro.iom.ods.GraphDesignProcedure.run(code, new com.ralnoro.rio.MVAConnection(dataService, null), log);
                dataMeta(code);
            } catch (SQLException e) {
                log.add("ERROR: " + e.getMessage());
            }
            LOG.fine("submitted (not run): " + code);
        }

        /** The lines are one program, accepted and logged like Submit. */
        public void SubmitLines(String[] lines) {
            if (lines != null)
                Submit(String.join("\n", lines));
        }

        /** Submitted code is not run, so nothing is running to cancel. */
        public void Cancel() {
        }

        public void FlushLogLines(int n, CarriageControlSeqHolder cc, LineTypeSeqHolder lt, com.ralnoro.iom.SASIOMDefs.StringSeqHolder lines) {
            flush(log, n, cc, lt, lines);
        }

        public void FlushListLines(int n, CarriageControlSeqHolder cc, LineTypeSeqHolder lt, com.ralnoro.iom.SASIOMDefs.StringSeqHolder lines) {
            flush(list, n, cc, lt, lines);
        }
    };

    private final IDataService dataService = new IDataService() {
        // The engine and options arguments are ignored here: every libref becomes a schema of the
        // server's H2 database, whereas the real data service assigns the library with the named
        // engine and its options.
        public ILibref AssignLibref(String name, String engine, String physicalName, String options) {
            try {
                return assignLibref(name, physicalName);
            } catch (SQLException e) {
                throw new GenericError(e.getMessage(), e);
            }
        }

        public ILibref UseLibref(String name) {
            String key = name == null ? null : name.trim().toUpperCase();
            synchronized (librefs) {
                if (!librefs.containsKey(key))
                    throw new LNameNoAssign("libref " + name + " is not assigned");
            }
            return newLibref(key);
        }

        public void DeassignLibref(String name) {
            String key = name == null ? null : name.trim().toUpperCase();
            synchronized (librefs) {
                if (librefs.remove(key) == null)
                    throw new LNameNoAssign("libref " + name + " is not assigned");
            }
        }

        public void ListLibrefs(StringSeqHolder names) {
            synchronized (librefs) {
                names.value = librefs.keySet().toArray(new String[0]);
            }
        }

        public Connection getJdbcConnection() throws SQLException {
            return WorkspaceImpl.this.getJdbcConnection();
        }
    };

    /**
     * Opens a workspace on the server at host:port; the user name and password are those of the
     * server's database. WORK and SASUSER are assigned from the start.
     */
    public WorkspaceImpl(String host, int port, String user, String password) throws SQLException {
        this.host = host == null || host.length() == 0 ? "localhost" : host;
        this.port = port;
        this.user = user == null ? "" : user;
        this.password = password == null ? "" : password;
        getJdbcConnection();
        String tmp = System.getProperty("java.io.tmpdir");
        // Only WORK and SASUSER are assigned at start, so ListLibrefs and UseLibref know nothing
        // of the librefs the real server assigns on its own, such as SASHELP.
        assignLibref("WORK", new File(tmp, "work").getPath());
        assignLibref("SASUSER", new File(tmp, "sasuser").getPath());
    }

    /** The JDBC URL of the database the workspace server at host:port serves. */
    public static String databaseURL(String host, int port) {
        return "jdbc:h2:tcp://" + host + ":" + port + "/" + WorkspaceServer.DATABASE;
    }

    /** The views DICTIONARY.TABLES, COLUMNS and MEMBERS over the libref schemas (LIBNAME) and their tables. */
    static final String DICTIONARY = "CREATE SCHEMA IF NOT EXISTS DICTIONARY;"
        + "CREATE ALIAS IF NOT EXISTS DICTIONARY.NOBS FOR 'com.ralnoro.iom.WorkspaceServer.nobs';"
        + "CREATE OR REPLACE VIEW DICTIONARY.TABLES AS SELECT T.TABLE_SCHEMA AS LIBNAME, T.TABLE_NAME AS MEMNAME,"
        + " CASE WHEN T.TABLE_TYPE = 'VIEW' THEN 'VIEW' ELSE 'DATA' END AS MEMTYPE,"
        + " DICTIONARY.NOBS(T.TABLE_SCHEMA, T.TABLE_NAME) AS NOBS,"
        + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA = T.TABLE_SCHEMA"
        + " AND C.TABLE_NAME = T.TABLE_NAME) AS NVAR, CAST(0 AS DOUBLE) AS CRDATE, CAST(0 AS DOUBLE) AS MODATE"
        + " FROM INFORMATION_SCHEMA.TABLES T WHERE T.TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'DICTIONARY');"
        + "CREATE OR REPLACE VIEW DICTIONARY.COLUMNS AS SELECT C.TABLE_SCHEMA AS LIBNAME, C.TABLE_NAME AS MEMNAME,"
        + " 'DATA' AS MEMTYPE, C.COLUMN_NAME AS NAME, CASE WHEN C.DATA_TYPE IN ('CHARACTER', 'CHARACTER VARYING',"
        + " 'CHARACTER LARGE OBJECT') THEN 'char' ELSE 'num' END AS TYPE, COALESCE(C.CHARACTER_MAXIMUM_LENGTH, 8) AS LENGTH,"
        + " C.ORDINAL_POSITION AS VARNUM, CAST('' AS VARCHAR) AS LABEL, CAST('' AS VARCHAR) AS FORMAT"
        + " FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'DICTIONARY');"
        + "CREATE OR REPLACE VIEW DICTIONARY.MEMBERS AS SELECT LIBNAME, MEMNAME, MEMTYPE, 'H2' AS ENGINE"
        + " FROM DICTIONARY.TABLES;";

    /** Opens a new connection to the server's database, with the messages the drivers use. */
    public static Connection openDatabase(String host, int port, String user, String password) throws SQLException {
        try {
            Connection c = DriverManager.getConnection(databaseURL(host, port), user, password);
            try (Statement s = c.createStatement()) {
                // In these views CRDATE and MODATE are always 0 and LABEL and FORMAT are always
                // empty, whereas the real dictionary tables report each data set's dates and each
                // column's label and format.
                s.execute(DICTIONARY);
            }
            return c;
        } catch (SQLException e) {
            if (e.getErrorCode() == 28000)
                throw new SQLException("Access denied. " + e.getMessage(), "28000", e);
            if (e.getErrorCode() == 90067 || String.valueOf(e.getMessage()).indexOf("Connection refused") >= 0)
                throw new SQLException("Driver could not open socket to " + host + ":" + port, "08001", e);
            throw e;
        }
    }

    synchronized Connection getJdbcConnection() throws SQLException {
        if (connection == null || connection.isClosed())
            connection = openDatabase(host, port, user, password);
        return connection;
    }

    ILibref assignLibref(String name, String path) throws SQLException {
        String key = name.trim().toUpperCase();
        if (!key.matches("[A-Z_][A-Z0-9_]{0,7}"))
            throw new GenericError("invalid libref name " + name);
        try (Statement s = getJdbcConnection().createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS " + key);
        }
        synchronized (librefs) {
            librefs.put(key, path);
        }
        return newLibref(key);
    }

    private static final Pattern DATAMETA = Pattern.compile(
        "%datameta\\(lib=(\\w+),mem=(\\w+),maxDataObs=(\\d+),maxViewObs=(\\d+)\\)", Pattern.CASE_INSENSITIVE);

    /**
     * The designer's %datameta(lib=,mem=,maxDataObs=,maxViewObs=) macro, when the program holds it:
     * WORK._DATAMETA_ gets one row for the data set: its name, 1 when usable (else 0), the reason when
     * not (NOVARS, NOOBS, or MAXOBS when it has more rows than maxDataObs, maxViewObs for a view) and
     * its row count.
     */
    private void dataMeta(String code) throws SQLException {
        Matcher m = DATAMETA.matcher(code);
        if (!m.find())
            return;
        String lib = m.group(1).toUpperCase(), mem = m.group(2).toUpperCase();
        synchronized (librefs) {
            lib = com.ralnoro.rio.MVAConnection.aliases(librefs).getOrDefault(lib, lib);
        }
        try (Statement s = getJdbcConnection().createStatement()) {
            s.execute("CREATE TABLE IF NOT EXISTS WORK.\"_DATAMETA_\" (MEMNAME VARCHAR(32), SUCCESS DOUBLE, REASON VARCHAR(16), MAXOBS DOUBLE)");
            s.execute("DELETE FROM WORK.\"_DATAMETA_\"");
        }
        try (PreparedStatement q = getJdbcConnection().prepareStatement(
                "SELECT NVAR, NOBS, MEMTYPE FROM DICTIONARY.TABLES WHERE LIBNAME = ? AND MEMNAME = ?");
             PreparedStatement w = getJdbcConnection().prepareStatement("INSERT INTO WORK.\"_DATAMETA_\" VALUES (?, ?, ?, ?)")) {
            q.setString(1, lib);
            q.setString(2, mem);
            try (ResultSet rs = q.executeQuery()) {
                if (!rs.next()) {
                    log.add("ERROR: File " + m.group(1).toUpperCase() + "." + mem + ".DATA does not exist.");
                    return;
                }
                long nobs = rs.getLong(2), max = Long.parseLong(m.group("VIEW".equals(rs.getString(3)) ? 4 : 3));
                String reason = rs.getInt(1) == 0 ? "NOVARS" : nobs == 0 ? "NOOBS" : nobs > max ? "MAXOBS" : " ";
                w.setString(1, mem);
                w.setDouble(2, reason.equals(" ") ? 1 : 0);
                w.setString(3, reason);
                w.setDouble(4, nobs);
                w.executeUpdate();
            }
        }
    }

    private ILibref newLibref(final String key) {
        return new ILibref() {
            public String Name() {
                return key;
            }

            public void LevelInfo(boolean[] fieldFilter, StringSeqHolder infoPropertyNames,
                    VariableArray2dOfLongHolder infoPropertyTypes, LongSeqHolder engineFlags,
                    StringSeqHolder physicalNames, VariableArray2dOfStringHolder infoProperties,
                    VariableArray2dOfStringHolder extraInfo) {
                synchronized (librefs) {
                    // Only the physical name given at assignment is reported, with no info
                    // properties and all-zero engine flags, whereas the real service returns the
                    // engine's own properties for the level.
                    physicalNames.value = new String[] { librefs.get(key) };
                }
                infoPropertyNames.value = new String[0];
                infoPropertyTypes.value = new int[1][0];
                engineFlags.value = new int[1];
                infoProperties.value = new String[1][0];
                extraInfo.value = new String[1][0];
            }
        };
    }

    private static void flush(List<String> lines, int n, CarriageControlSeqHolder cc, LineTypeSeqHolder lt,
            StringSeqHolder out) {
        synchronized (lines) {
            int count = Math.max(0, Math.min(n, lines.size()));
            List<String> head = lines.subList(0, count);
            out.value = head.toArray(new String[0]);
            head.clear();
        }
        cc.value = new CarriageControl[out.value.length];
        lt.value = new LineType[out.value.length];
        for (int i = 0; i < out.value.length; i++) {
            cc.value[i] = CarriageControl.CarriageControlNormal;
            // Every line gets normal carriage control, and only lines starting with NOTE: are
            // typed as notes; ERROR: and WARNING: lines come back as normal lines, whereas the
            // real log service types them as error and warning lines.
            lt.value[i] = out.value[i].startsWith("NOTE:") ? LineType.LineTypeNote : LineType.LineTypeNormal;
        }
    }

    public ILanguageService LanguageService() {
        return languageService;
    }

    public IDataService DataService() {
        return dataService;
    }

    public String Name() {
        return "Workspace " + host + ":" + port;
    }

    public synchronized void Close() {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            // already gone
        }
        connection = null;
    }

    public String[] _ids() {
        return IDS.clone();
    }
}
