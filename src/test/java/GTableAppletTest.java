/*
 * Tests a table applet and its table classes. Two tests start the applet in an AppletHost with
 * inline XML rows and wait for its loading thread. They then find the table panel in the content
 * pane and check the sort order, the column render modes, the saved bitmap and the column widths
 * after filter toggles. The third test builds a TableSorter straight over a DefaultTableModel and
 * checks view column indices after a column is hidden. Each host is disposed in a finally block,
 * so no applet outlives its test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.imageio.ImageIO;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableConstants;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.util.AppletHost;

public class GTableAppletTest {

    /**
     * Three variables, three rows, and a view that sorts Region ascending and draws Sales as
     * graphics and Share as a funnel; North's Sales is the text ".".
     */
    static final String XML = "<Variables><Variable name=\"Region\" type=\"String\"/>"
        + "<Variable name=\"Sales\" type=\"Numeric\"/><Variable name=\"Share\" type=\"Numeric\"/></Variables>"
        + "<Rows><Row>\"East\" \"120\" \"0.4\"</Row><Row>\"West\" \"95\" \"0.3\"</Row><Row>\"North\" \".\" \"0.3\"</Row></Rows>"
        + "<View><Graph><Column name=\"Region\" sort=\"Ascending\"/><Column name=\"Sales\" display=\"Graphics\"/>"
        + "<Column name=\"Share\" display=\"Funnel\"/></Graph></View>";

    /**
     * The applet reads the XML rows into a sorted table with text, bar and funnel columns, and
     * writes it to the saveAsBMP file.
     */
    @Test
    public void showsSortedGraphicalTable() throws Exception {
        File bmp = File.createTempFile("gtable", ".bmp");
        // The empty temp file is deleted at once, so a file read back later exists only if the
        // applet wrote it.
        bmp.delete();
        AppletHost host = new AppletHost(new String[] { "GTableApplet", "-width", "500", "-height", "300",
            "xmlData", "true", "showFilter", "true", "style", "default", "saveAsBMP", bmp.getPath(), "xml", XML });
        try {
            GTableApplet applet = (GTableApplet) host.getApplets().nextElement();
            // start() reads the rows on a thread of its own, which ends once the table is added and
            // saved; the bound is only a safety net.
            applet.load.join(60000);
            // join gives up silently after the minute, so this check turns a hung load into a
            // failure instead of a test against a half-built table.
            assertFalse("the rows are still being read", applet.load.isAlive());
            GTablePanel panel = find(applet.getContentPane());
            assertNotNull("no table after loading", panel);
            assertTrue("showFilter turns the filter panel on", panel.isFilterOn());
            JTable table = panel.getTable();
            assertEquals(3, table.getRowCount());
            assertEquals("East", table.getValueAt(0, 0));
            // Sorting Region ascending gives East, North, West, so North is view row 1 even though
            // it is the last XML row.
            assertEquals("North", table.getValueAt(1, 0));
            assertEquals(TableConstants.RENDERMODE_GRAPHICS, panel.getTable().getGTableModel().getRenderMode(1));
            assertEquals(TableConstants.RENDERMODE_FUNNEL, panel.getTable().getGTableModel().getRenderMode(2));
            java.awt.image.BufferedImage img = ImageIO.read(bmp);
            assertNotNull("saveAsBMP writes the table", img);
            // Equal widths tie the bitmap to the panel as laid out inside the 500-pixel applet.
            assertEquals(panel.getWidth(), img.getWidth());
        } finally {
            host.dispose();
            bmp.delete();
        }
    }

    /**
     * Switching the filter panel off and on again (the table's popup menu) rebuilds the table in
     * the space the applet gave it, so the columns keep their widths.
     */
    @Test
    public void filterToggleKeepsColumnWidths() throws Exception {
        AppletHost host = new AppletHost(new String[] { "GTableApplet", "-width", "500", "-height", "300",
            "xmlData", "true", "showFilter", "true", "style", "default", "xml", XML });
        try {
            GTableApplet applet = (GTableApplet) host.getApplets().nextElement();
            applet.load.join(60000);
            assertFalse("the rows are still being read", applet.load.isAlive());
            final GTablePanel panel = find(applet.getContentPane());
            assertNotNull("no table after loading", panel);
            // One-element arrays carry the widths out of the anonymous Runnable, which can capture
            // only final locals.
            final int[] before = new int[1];
            final int[] after = new int[1];
            // invokeAndWait runs the toggles on the event thread and blocks until they finish, so
            // the assertions below read settled values.
            javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    before[0] = panel.getTable().getColumnModel().getTotalColumnWidth();
                    // Several round trips, so a small change on each rebuild adds up and shows in
                    // the total width.
                    for (int i = 0; i < 3; i++) {
                        panel.setShowFilter(false);
                        panel.setShowFilter(true);
                    }
                    after[0] = panel.getTable().getColumnModel().getTotalColumnWidth();
                }
            });
            assertTrue(panel.isFilterOn());
            assertEquals("column widths after toggling the filter", before[0], after[0]);
        } finally {
            host.dispose();
        }
    }

    /** With the OBS column and a summary shown, hiding a data column hides that column. */
    @Test
    public void hidesTheChosenColumnWithObsAndSummaryShown() {
        DefaultTableModel t = new DefaultTableModel(new Object[] { "Region", "Sales", "Share" }, 0);
        t.addRow(new Object[] { "East", 120.0, 0.4 });
        t.addRow(new Object[] { "West", 95.0, 0.3 });
        TableSorter sorter = new TableSorter(new GTableModel(t, false, false), "t", true);
        // The OBS column takes view index 0 and shifts each data column right by one, so Sales,
        // model column 1, becomes view column 2.
        sorter.setObsNumberColumnVisible(true);
        sorter.showSummary(0);
        // view columns: OBS, Region, Sales, Share
        assertEquals("Sales", sorter.getColumnName(2));
        // The argument is a view index; hiding Sales leaves OBS, Region, Share, so Share moves
        // from view column 3 to 2.
        sorter.setHiddenColumn(2);
        assertEquals(3, sorter.getColumnCount());
        assertEquals("Region", sorter.getColumnName(1));
        assertEquals("Share", sorter.getColumnName(2));
    }

    /**
     * Depth-first search of the component tree. A GTablePanel is returned before its own children
     * are searched, the first one in component order wins, and null means none was found.
     */
    private static GTablePanel find(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof GTablePanel) return (GTablePanel) k;
            if (k instanceof Container) {
                GTablePanel p = find((Container) k);
                if (p != null) return p;
            }
        }
        return null;
    }
}
