/*
 * Starts one WorkspaceServer and one Workspace for the whole class, loads the trial.sql tables and
 * adds more over JDBC. The tests then ask the workspace about data sets, submit generated programs
 * and read the XML those programs write to the work directory. start must run first, because it
 * points java.io.tmpdir at a temporary folder and sets up the work library. stop disposes the
 * workspace, stops the server and restores tmpdir. All tests share the server's state.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.iom.WorkspaceImpl;
import com.ralnoro.iom.WorkspaceServer;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The designer's workspace on the workspace server stand-in (WORK.TRIAL from gallery/trial.sql,
 * the work library set up as in a designer start): data sets added to WORK after start, read
 * through the designer's libref OLD_WORK for that folder; the data-set check; a dynamic scalar; a
 * data set under the second of two user librefs (SASUSER.LIBREFS) on one folder.
 */
public class WorkspaceTest {

    static WorkspaceServer server;
    static Workspace workspace;
    /**
     * Saved when the class loads so that stop can put back the property that start changes.
     */
    static String tmpdir = System.getProperty("java.io.tmpdir");

    @BeforeClass
    public static void start() throws Exception {
        File dir = Files.createTempDirectory("sgdworkspace").toFile();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new WorkspaceServer(port, new File(dir, "db"));
        try (InputStream sql = WorkspaceTest.class.getResourceAsStream("gallery/trial.sql")) {
            // The login uses an empty user name and password, the same as the later JDBC
            // connections.
            server.runScript("", "", new InputStreamReader(sql, "UTF-8"));
        }
        // the workspace's WORK library is the work folder of the temporary directory
        System.setProperty("java.io.tmpdir", dir.getPath());
        new File(dir, "work").mkdirs();
        // The workspace is set up by hand: its preferences point at the local server's port, and
        // pgmDir at the folder holding the test's GalleryData.sas. createWorkspace must succeed
        // before setupWorkLib is called.
        workspace = new Workspace(null);
        workspace.designerPrefs = new Properties();
        workspace.designerPrefs.setProperty("host", "localhost");
        workspace.designerPrefs.setProperty("port", Integer.toString(port));
        workspace.pgmDir = new File(WorkspaceTest.class.getResource("gallery/pgm/GalleryData.sas").toURI()).getParent();
        assertTrue(workspace.createWorkspace());
        workspace.setupWorkLib();
        // added to the work library after the designer started
        try (Connection c = DriverManager.getConnection(WorkspaceImpl.databaseURL("localhost", port), "", "");
             Statement s = c.createStatement()) {
            // LATE keeps the TRIAL rows with DOSE below 30, which the test expects to be 4.
            // EMPTYVIEW's condition matches no row, and EMPTY has no rows at all.
            s.execute("CREATE TABLE WORK.LATE AS SELECT * FROM WORK.TRIAL WHERE DOSE < 30");
            s.execute("CREATE VIEW WORK.EMPTYVIEW AS SELECT * FROM WORK.TRIAL WHERE DOSE < 0");
            s.execute("CREATE TABLE WORK.EMPTY (X DOUBLE)");
        }
    }

    @AfterClass
    public static void stop() {
        workspace.dispose();
        server.stop();
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    @Test
    public void dataSetsAddedToWorkAreReadThroughOldWork() {
        // A null from checkDatasetError means no error; an empty table or view gives a message.
        assertNull(workspace.checkDatasetError("WORK.LATE"));
        // The column list * reads all columns, and the row count must match LATE's 4 rows.
        assertEquals(4, workspace.createDataModel("WORK.LATE", "*").getRowCount());
        assertNotNull(workspace.checkDatasetError("WORK.EMPTY"));
        // a view's observations are counted too
        assertNotNull(workspace.checkDatasetError("WORK.EMPTYVIEW"));
    }

    @Test
    public void dataSetCheckRefusesEmptyAndNamesLargeDataSets() {
        DataSelectionPanel panel = new DataSelectionPanel(null, workspace);
        // maxDataSize is a static shared across the JVM, so its old value is saved and restored in
        // finally even when an assertion fails.
        int max = SGDesigner.maxDataSize;
        try {
            SGDesigner.maxDataSize = 10;
            // With the limit at 10, LATE's 4 rows pass, EMPTY is refused and TRIAL is reported as
            // large; the panel's dataSizeLimit then reads 12.
            assertEquals(DataSelectionPanel.OK_DATASET, panel.checkDataset("WORK", "LATE"));
            assertEquals(DataSelectionPanel.EMPTY_DATASET, panel.checkDataset("WORK", "EMPTY"));
            assertEquals(DataSelectionPanel.LARGE_DATASET, panel.checkDataset("WORK", "TRIAL"));
            assertEquals(12, panel.dataSizeLimit);
        } finally {
            SGDesigner.maxDataSize = max;
        }
    }

    @Test
    public void dynamicScalarIsResolvedInTheGraph() throws Exception {
        File sgd = new File(workspace.workDirectory, "dynamic.xml");
        // The graph declares a dynamic scalar AVG and uses it in the title as dyn(avg), in lower
        // case.
        Files.writeString(sgd.toPath(), "<StatGraph designWidth=\"640\" designHeight=\"480\"><Meta><DynScalars>"
            + "<DynScalar name=\"AVG\"/></DynScalars></Meta><EntryTitle _id=\"title\"><EntryItem>Mean dyn(avg)</EntryItem>"
            + "</EntryTitle></StatGraph>");
        GraphDefinitionDocument gdd = new GraphDefinitionDocument(new InputSource(sgd.toURI().toString()));
        String program = workspace.generateXML(sgd, gdd);
        // The generated program must give AVG the default text dyn(AVG).
        assertTrue(program, program.contains("AVG='dyn(AVG)'"));
        // the scalar set to a value other than the reference's own text
        workspace.sasLanguage.Submit(program.replace("AVG='dyn(AVG)'", "AVG='41.5'"));
        // Submitting the program writes graph.xml into the work directory, and its title must read
        // Mean 41.5.
        String graph = Files.readString(new File(workspace.workDirectory, "graph.xml").toPath());
        assertTrue(graph, graph.contains(">Mean 41.5<"));
    }

    @Test
    public void dataSetUnderTheSecondUserLibrefOfAFolderIsRead() throws Exception {
        // SASUSER.LIBREFS as the designer reads it (internal=true): FARMA and FARMB on one folder
        try (Connection c = DriverManager.getConnection(WorkspaceImpl.databaseURL("localhost", server.getPort()), "", "");
             Statement s = c.createStatement()) {
            // The table's columns are the libref name, the folder path, the engine and the
            // options, all stored as text.
            s.execute("CREATE TABLE SASUSER.LIBREFS (LIBNAME VARCHAR(8), PATH VARCHAR(256), ENGNAME VARCHAR(8),"
                + " OPTIONS VARCHAR(64))");
            // Both librefs get the same farm folder beside the work directory, with engine V9 and
            // empty options.
            try (PreparedStatement p = c.prepareStatement("INSERT INTO SASUSER.LIBREFS VALUES (?, ?, 'V9', '')")) {
                for (String libref : new String[] { "FARMA", "FARMB" }) {
                    p.setString(1, libref);
                    p.setString(2, new File(new File(workspace.workDirectory).getParent(), "farm").getPath());
                    p.executeUpdate();
                }
            }
            s.execute("CREATE SCHEMA FARMA");
            // The table is created only in schema FARMA, but the graph names it through FARMB.
            s.execute("CREATE TABLE FARMA.CROPS AS SELECT * FROM (VALUES ('OATS', 3.5), ('RYE', 2.25)) AS T(CROP, YIELD)");
        }
        // The librefs are read again here, after both the table and the LIBREFS rows exist.
        workspace.setupUserLibraries();
        File sgd = new File(workspace.workDirectory, "crops.xml");
        Files.writeString(sgd.toPath(), "<StatGraph designWidth=\"640\" designHeight=\"480\"><Meta><DynVars>"
            + "<DynVar name=\"_YIELD\" type=\"numeric\">FARMB.CROPS.YIELD</DynVar></DynVars></Meta></StatGraph>");
        GraphDefinitionDocument gdd = new GraphDefinitionDocument(new InputSource(sgd.toURI().toString()));
        workspace.sasLanguage.Submit(workspace.generateXML(sgd, gdd));
        // Whitespace between tags is removed so the checks can match an exact run of elements.
        String data = Files.readString(new File(workspace.workDirectory, "data.xml").toPath()).replaceAll(">\\s+<", "><");
        assertTrue(data, data.contains("<IQData name=\"CROPS\">"));
        // valuesCount is 2 but there are four V elements, because values are written row by row,
        // crop before yield.
        assertTrue(data, data.contains("<ValuesList valuesCount=\"2\"><V>OATS</V><V>3.5</V><V>RYE</V><V>2.25</V>"));
    }
}
