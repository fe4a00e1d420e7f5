/*
 * Starts one workspace server for the whole test class in a temporary directory, loads a small
 * schema into it with a script, and reads it back through JDBCReader. The test covers the
 * connection, the data-set listing, and a data model with a null value. The server and its port
 * are static fields, set in startServer before any test runs and stopped once after all of them.
 */
package com.ralnoro.graphics.silk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ralnoro.iom.WorkspaceServer;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

/**
 * JDBCReader against a workspace server holding one library (SHOP) with one data set (SALES); the
 * server's DICTIONARY.TABLES view lists the data sets.
 */
public class JDBCReaderTest {

    static WorkspaceServer server;
    static String port;

    static final String DATA = "CREATE SCHEMA SHOP;"
        + "CREATE TABLE SHOP.SALES(REGION VARCHAR(10), AMOUNT DOUBLE);"
        + "INSERT INTO SHOP.SALES VALUES('East', 120), ('West', NULL), ('North', 60);";

    @BeforeClass
    public static void startServer() throws Exception {
        int p;
        // A socket on port 0 gets a free port from the system; it is closed when the block ends so
        // that the server can bind the same port.
        try (ServerSocket s = new ServerSocket(0)) {
            p = s.getLocalPort();
        }
        File dir = Files.createTempDirectory("workspace").toFile();
        server = new WorkspaceServer(p, dir);
        // Runs DATA with the same two strings that are later passed to getConnection.
        server.runScript("sas", "sas", new StringReader(DATA));
        port = String.valueOf(server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Null when startServer failed before the server was created.
        if (server != null) server.stop();
    }

    /** Connect, list the data sets, read one into a data model with its missing value. */
    @Test
    public void readsDataSetsThroughTheWorkspace() throws Exception {
        Connection conn = JDBCReader.getConnection(null, "localhost", port, "sas", "sas");
        assertNotNull(conn);
        try {
            Vector sets = JDBCReader.getDatasets(conn, "SHOP");
            assertEquals(1, sets.size());
            DatasetInfo info = (DatasetInfo) sets.elementAt(0);
            assertEquals("SALES", info.getMemname());
            assertEquals(2, info.getNumberVariables());

            SgDataModel model = (SgDataModel) JDBCReader.getModel(conn, "SHOP.SALES");
            assertEquals(2, model.getNumVars());
            assertEquals(3, model.getNumObs());
            assertEquals("REGION", model.getVarName(0));
            assertTrue(model.isVarCharacter(0));
            assertTrue(model.isVarNumeric(1));
            // Indexes are variable first, then observation: variable 0 at row 1 is West's REGION.
            assertEquals("West", model.getStringValue(0, 1));
            assertEquals(120.0, model.getDoubleValue(1, 0), 0);
            // West's NULL AMOUNT comes back as NaN.
            assertTrue(Double.isNaN(model.getDoubleValue(1, 1)));
        } finally {
            conn.close();
        }
    }
}
