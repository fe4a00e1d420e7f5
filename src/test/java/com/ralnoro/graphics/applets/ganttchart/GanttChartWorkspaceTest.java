/*
 * Starts a workspace server on a free local port with a temporary directory, loads the example
 * schedule script into it, then hosts the Gantt chart applet with parameters that point at that
 * server and data set. A handler on the workspace logger collects every logged message in order,
 * so the test can check what persist() submitted by searching the joined text. The logger's level
 * and handler are restored, and the host and server are shut down, in the finally block, so a
 * failed assertion leaves none of them behind for other tests.
 */
package com.ralnoro.graphics.applets.ganttchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.iom.WorkspaceServer;
import com.ralnoro.util.AppletHost;

import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class GanttChartWorkspaceTest {

    static int freePort() throws Exception {
        // Port 0 lets the operating system choose a free port; the socket is closed on return so
        // the server can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * HOST/PORT/LIBREFS/SCHEDULE_DATASET: the schedule is read as data set PROJ.SCHEDULE from the
     * workspace server (through jdbc:sasiom://), and persist() submits the chart state as SAS code,
     * which the workspace logs.
     */
    @Test
    public void showsScheduleFromWorkspaceDataSetAndPersists() throws Exception {
        int port = freePort();
        File dir = Files.createTempDirectory("workspace").toFile();
        WorkspaceServer server = new WorkspaceServer(port, dir);
        // Final so the anonymous handler can add to it; each logged message lands here in the
        // order it was published.
        final List<String> submitted = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                submitted.add(r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger log = Logger.getLogger("com.ralnoro.iom.workspace");
        // The current level is saved here so the finally block can put the shared logger back as
        // it was.
        Level level = log.getLevel();
        // Lowered to FINE so that messages below the default INFO threshold also reach the
        // handler.
        log.setLevel(Level.FINE);
        log.addHandler(handler);
        // Null until construction succeeds, so the finally block only disposes a host that exists.
        AppletHost host = null;
        try {
            // The schedule data set has to exist before the applet is created, because the applet
            // reads it when it starts.
            server.runScript("sas", "sas", new StringReader(GanttChartTest.resource("example-schedule.sql")));
            // After the applet class and size come name-value pairs: TASK, PARENT, EARLY_START,
            // EARLY_FINISH, DURATION and SUCCESSORLIST name the data set's columns, and LIBREFS
            // carries the library path that the persisted code is expected to declare.
            host = new AppletHost(new String[] { GanttChart.class.getName(), "-width", "900", "-height", "500",
                "HOST", "localhost", "PORT", String.valueOf(port), "LIBREFS", "proj '" + dir.getPath() + "'",
                "SCHEDULE_DATASET", "proj.schedule", "USERNAME", "sas", "PASSWORD", "sas",
                "TASK", "TASK", "PARENT", "PARENT", "EARLY_START", "ES", "EARLY_FINISH", "EF",
                "DURATION", "DUR", "SUCCESSORLIST", "SUCC", "ROOT_TEXT", "Project", "PERSIST_DATASET", "proj.state" });
            // The counts below are only meaningful once the chart has been built, so the test
            // waits for it first.
            GanttChart applet = GanttChartTest.awaitChart(host);
            GanttChartTableDataModel data = (GanttChartTableDataModel) applet.getGanttChartComponent().getDataModel();
            // The example schedule yields five rows.
            assertEquals(5, data.getModel().getRowCount());
            // The tree levels are counted once the chart has laid out its rows, which it has when
            // it is painted.
            assertEquals(3, applet.getGanttChartComponent().getDataLevelCount());

            applet.persist();
            // The joined text also serves as the assertion message, so a failure shows everything
            // that was logged.
            String all = String.join("\n", submitted);
            assertTrue(all, all.contains("libname proj '" + dir.getPath() + "';"));
            assertTrue(all, all.contains("proj.state;"));
            assertTrue(all, all.contains("not run"));
        } finally {
            // Removed before the server stops, so the shared logger keeps no reference to this
            // test's list.
            log.removeHandler(handler);
            log.setLevel(level);
            if (host != null)
                host.dispose();
            server.stop();
        }
    }
}
