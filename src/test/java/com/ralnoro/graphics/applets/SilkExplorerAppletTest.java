/*
 * Starts SilkExplorerApplet with data and view XML read from test resources. It checks that the
 * view's chart is parsed, placed and reachable by name, that a drill-down reaches the host, that
 * COPY leaves a picture on the system clipboard, and that an unusable data file location does not
 * stop the inline chart. Two tests run under AppletHost; the third sets its own AppletStub so it
 * can pass a parameter map and call init directly. button and status walk the component tree
 * depth-first to find the first matching control.
 */
package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.util.AppletHost;

public class SilkExplorerAppletTest {

    static String resource(String name) {
        // The path is absolute on the classpath, so resources come from the silkexplorer folder
        // whatever this class's package is.
        InputStream in = SilkExplorerAppletTest.class.getResourceAsStream("/com/ralnoro/graphics/applets/silkexplorer/" + name);
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.next();
    }

    /** Data and view given inline: the bar chart is shown, and a drill-down goes to showDocument. */
    @Test
    public void showsChartAndDrillsDown() {
        AppletHost host = new AppletHost(new String[] { SilkExplorerApplet.class.getName(), "-width", "500",
            "-height", "350", "XMLData", resource("sales-data.xml"), "XMLView", resource("bar-view.xml") });
        try {
            SilkExplorerApplet applet = (SilkExplorerApplet) host.getApplets().nextElement();
            // salesBars and sales are the names the view and data resources give to their chart
            // and data set.
            Object chart = applet.getParsedObjectByName("salesBars");
            assertNotNull("the view's chart is parsed", chart);
            assertTrue(chart instanceof JComponent);
            // Being parsed is not enough: the chart must also be the first child of the content
            // pane.
            assertEquals(chart, applet.getContentPane().getComponent(0));
            assertNotNull("the data set is parsed", applet.getParsedObjectByName("sales"));

            applet.drilldown(new DrilldownEvent("http://www.example.com/sales/east.html"));
            // status reads the first TextField in the host's tree, and the test expects the URL
            // passed to drilldown to appear in its text.
            assertTrue(status(host).contains("http://www.example.com/sales/east.html"));
        } finally {
            host.dispose();
        }
    }

    /** Copy puts the chart's picture on the clipboard; it is still there when a paste asks for it. */
    @Test
    public void copyLeavesPictureOnClipboard() throws Exception {
        AppletHost host = new AppletHost(new String[] { SilkExplorerApplet.class.getName(), "-width", "500",
            "-height", "350", "XMLData", resource("sales-data.xml"), "XMLView", resource("bar-view.xml") });
        try {
            final JComponent chart = (JComponent) ((SilkExplorerApplet) host.getApplets().nextElement())
                .getParsedObjectByName("salesBars");
            // invokeAndWait returns only after the click's copy has run on the event thread, so
            // the clipboard read below sees its result.
            SwingUtilities.invokeAndWait(() -> button(chart, "COPY").doClick());
            Image img = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
            assertNotNull("a paste gets the picture", img);
            // A width equal to the chart's shows that the picture is of the chart itself.
            assertEquals(chart.getWidth(), img.getWidth(null));
        } finally {
            host.dispose();
        }
    }

    /** A data file location that is no URL is reported and skipped; the inline data and view still make the chart. */
    @Test
    public void badDataFileLocationStillShowsInlineChart() throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        // nosuch: is a protocol java.net.URL has no handler for, so this location cannot become a
        // URL.
        params.put("XMLDataFile", "nosuch:missing-sales.xml");
        params.put("XMLData", resource("sales-data.xml"));
        params.put("XMLView", resource("bar-view.xml"));
        final URL base = new java.io.File(".").toURI().toURL();
        SilkExplorerApplet applet = new SilkExplorerApplet();
        // Parameters come only from the map, so any other name reads as null, and no applet
        // context is given.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        try {
            // init alone builds the chart; start is never called.
            applet.init();
            Object chart = applet.getParsedObjectByName("salesBars");
            assertTrue("the view's chart is parsed", chart instanceof JComponent);
            assertEquals(chart, applet.getContentPane().getComponent(0));
        } finally {
            applet.stop();
        }
    }

    /**
     * Returns the first AbstractButton below c with the given action command, going into each
     * child container before moving on to later siblings. It returns null if there is none, and c
     * itself is not tested.
     */
    private static AbstractButton button(Container c, String command) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && command.equals(((AbstractButton) k).getActionCommand())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, command);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Returns the text of the first TextField found depth-first below c, or null if there is none.
     */
    private static String status(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof TextField) return ((TextField) k).getText();
            if (k instanceof Container) {
                String s = status((Container) k);
                if (s != null) return s;
            }
        }
        return null;
    }
}
