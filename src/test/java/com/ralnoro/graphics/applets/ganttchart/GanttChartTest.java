/*
 * Runs the GanttChart applet under AppletHost on an example schedule given inline as XMLDATA. It
 * checks the task tree the applet builds, the picture it saves, and the split between the task
 * table and the bars; two further tests call ReferenceLineModel's range methods directly on SAS
 * date values. awaitChart must come before any look at the chart, since the schedule is read on a
 * worker thread and the chart is put in place later on the event thread. The parameters name the
 * dataset and map each role (task, parent, start, finish, duration, successors) to a column.
 */
package com.ralnoro.graphics.applets.ganttchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.cell.ganttchart.GanttChartComposite;
import com.ralnoro.util.AppletHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.JSplitPane;

import org.junit.Test;

public class GanttChartTest {

    static String resource(String name) {
        // The name is relative to this class, so it resolves inside the ganttchart package folder,
        // and assertNotNull fails with the name if the file is missing.
        InputStream in = GanttChartTest.class.getResourceAsStream(name);
        assertNotNull(name, in);
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.next();
    }

    /**
     * Waits until the applet has built its chart and painted it: init() reads the schedule on its
     * loader thread (named SwingWorker), whose finished() then runs on the event thread, puts the
     * chart in place and asks for the paint (where SAVEAS_PNG writes the picture), which the event
     * thread runs next. The bound is only a safety net.
     */
    static GanttChart awaitChart(AppletHost host) throws Exception {
        GanttChart applet = (GanttChart) host.getApplets().nextElement();
        // Every live thread with that name is joined for up to 60 s each; a thread not yet started
        // at this moment is not in the set and is not waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("SwingWorker")) {
                t.join(60000);
                assertFalse("the schedule is still being read", t.isAlive());
            }
        }
        EventQueue.invokeAndWait(() -> { }); // finished()
        EventQueue.invokeAndWait(() -> { }); // the paint it asks for
        // These checks fail if finished() did not run within the two flushes above.
        assertNotNull("the Gantt chart was built", applet.getGanttChartComponent());
        assertNotNull("the chart has its data", applet.getGanttChartComponent().getDataModel());
        return applet;
    }

    /**
     * XMLDATA with the five-task example schedule (a root task, two levels below it): the chart
     * holds the five tasks as a tree, and SAVEAS_PNG writes the picture (as NAME.grf) once the
     * chart is laid out.
     */
    @Test
    public void showsScheduleFromInlineXmlAndSavesPicture() throws Exception {
        // createTempFile reserves a unique name, and deleting the file leaves only that name,
        // which the applet extends with .grf.
        File png = File.createTempFile("gantt", "");
        png.delete();
        File grf = new File(png.getPath() + ".grf");
        // The schedule is passed as one line, with newlines turned into spaces.
        String xml = resource("example-schedule.xml").replace('\n', ' ');
        AppletHost host = new AppletHost(new String[] { GanttChart.class.getName(), "-width", "900", "-height", "500",
            "XMLDATA", xml, "SCHEDULE_DATASET", "schedule", "TASK", "TASK", "PARENT", "PARENT",
            "EARLY_START", "ES", "EARLY_FINISH", "EF", "DURATION", "DUR", "SUCCESSORLIST", "SUCC",
            "ROOT_TEXT", "Project", "SAVEAS_PNG", "true", "SAVEAS_PNG_FILENAME", png.getPath() });
        try {
            GanttChart applet = awaitChart(host);
            GanttChartTableDataModel data = (GanttChartTableDataModel) applet.getGanttChartComponent().getDataModel();
            // Five rows: the root task, the two tasks below it, and the two under one of those.
            assertEquals(5, data.getModel().getRowCount());
            assertEquals("TASK", data.getTaskVariable().getColumnName());
            // Project > Design, Build > Specify, Review: the table is a tree of two levels below its root
            assertEquals(3, applet.getGanttChartComponent().getDataLevelCount());
            BufferedImage image = ImageIO.read(grf);
            assertNotNull(image);
            assertEquals(applet.getGanttChartComponent().getWidth(), image.getWidth());
        } finally {
            host.dispose();
            // The picture is removed whether or not the asserts passed.
            grf.delete();
        }
    }

    /**
     * Columns of its own (S/F/D/N) whose task and parent columns carry labels other than their
     * names: the tree is found by the column names, so it still shows.
     */
    @Test
    public void showsTreeWhenColumnsHaveOwnNamesAndLabels() throws Exception {
        // The task and parent labels get new text, and the other four column names become S, F, D
        // and N. TASK and PARENT still name the columns, so the tree must be found by name, not by
        // label.
        String xml = resource("example-schedule.xml").replace('\n', ' ').replace(">TASK<", ">Task<")
            .replace(">PARENT<", ">Parent task<").replace("\"ES\"", "\"S\"").replace("\"EF\"", "\"F\"")
            .replace("\"DUR\"", "\"D\"").replace("\"SUCC\"", "\"N\"");
        AppletHost host = new AppletHost(new String[] { GanttChart.class.getName(), "-width", "900", "-height", "500",
            "XMLDATA", xml, "SCHEDULE_DATASET", "schedule", "TASK", "TASK", "PARENT", "PARENT",
            "EARLY_START", "S", "EARLY_FINISH", "F", "DURATION", "D", "SUCCESSORLIST", "N", "ROOT_TEXT", "Project" });
        try {
            // Three levels, as in the first test, show the tree was still built from the
            // relabelled columns.
            assertEquals(3, awaitChart(host).getGanttChartComponent().getDataLevelCount());
        } finally {
            host.dispose();
        }
    }

    /**
     * The divider between the task table and the bars starts at a quarter of the width and stays
     * where the user drags it when the chart is laid out again.
     */
    @Test
    public void dividerStaysWhereTheUserMovesIt() throws Exception {
        String xml = resource("example-schedule.xml").replace('\n', ' ');
        AppletHost host = new AppletHost(new String[] { GanttChart.class.getName(), "-width", "900", "-height", "500",
            "XMLDATA", xml, "SCHEDULE_DATASET", "schedule", "TASK", "TASK", "PARENT", "PARENT",
            "EARLY_START", "ES", "EARLY_FINISH", "EF", "DURATION", "DUR", "SUCCESSORLIST", "SUCC", "ROOT_TEXT", "Project" });
        try {
            GanttChart applet = awaitChart(host);
            final GanttChartComposite composite = find(applet, GanttChartComposite.class);
            final JSplitPane split = find(composite, JSplitPane.class);
            // The slots hold the first divider location, the split's width, and the location after
            // the second layout.
            final int[] at = new int[3];
            EventQueue.invokeAndWait(() -> {
                at[0] = split.getDividerLocation();
                at[1] = split.getWidth();
                // The divider is moved to half the width, then invalidating and validating the
                // composite lays it out again.
                split.setDividerLocation(at[1] / 2);
                composite.invalidate();
                composite.validate();
                at[2] = split.getDividerLocation();
            });
            // Both sides use integer division; for a split 880 wide, the location is 220 at first
            // and 440 after the layout.
            assertEquals(at[1] / 4, at[0]);
            assertEquals(at[1] / 2, at[2]);
        } finally {
            host.dispose();
        }
    }

    /**
     * Generic depth-first search that tests c itself first, then its children in order, and
     * returns null when nothing has the type.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Reference lines by month step through calendar months; a step of no interval is refused. */
    @Test
    public void referenceLineRangesFollowTheCalendar() {
        // 1 Jan 2025 is SAS date 23742; 1 Apr 2025 is 23832
        ReferenceLineModel[] months = ReferenceLineModel.rangeToArrayByDate(23742, 23832, 10875, 1);
        assertEquals(4, months.length);
        assertEquals(23773.0, months[1].getPosition(), 0.0); // 1 Feb 2025
        assertEquals(23832.0, months[3].getPosition(), 0.0);
        // The time version over the range 0 to 7200 yields three lines.
        assertEquals(3, ReferenceLineModel.rangeToArrayByTime(0, 7200, 10840, 1).length);
        try {
            // The same date range with interval 10830 must throw IllegalArgumentException;
            // reaching fail means the call accepted it.
            ReferenceLineModel.rangeToArrayByDate(23742, 23832, 10830, 1);
            fail("a time interval is not a date interval");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Monthly lines from a begin date on the 31st fall on the last day of the shorter months and
     * come back to the 31st after them: each steps from the begin date, not from the line before.
     */
    @Test
    public void monthlyReferenceLinesKeepTheDayOfTheBeginDate() {
        // 31 Jan 2025 is SAS date 23772; 31 May 2025 is 23892
        ReferenceLineModel[] months = ReferenceLineModel.rangeToArrayByDate(23772, 23892, 10875, 1);
        assertEquals(5, months.length);
        assertEquals(23800.0, months[1].getPosition(), 0.0); // 28 Feb 2025
        assertEquals(23831.0, months[2].getPosition(), 0.0); // 31 Mar 2025
        assertEquals(23861.0, months[3].getPosition(), 0.0); // 30 Apr 2025
        assertEquals(23892.0, months[4].getPosition(), 0.0); // 31 May 2025
    }
}
