/*
 * Runs MapApp under AppletHost on a four-region table built in memory, and checks the result
 * through pixels and through the chart's own queries. square and row build the hex shape records
 * and table rows that XML embeds, so every test starts from the same four squares. Their row order
 * is NW, NE, SW, SE, which is indices 0 to 3, with responses 10 to 40. Drawing, saving, printing
 * and picking all run through SwingUtilities.invokeAndWait, because the map's drawing channel is
 * shared with the event thread, and results leave those blocks through one-element arrays. Each
 * test disposes its host in finally; the tile test also clears its system property and stops its
 * server.
 */
package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.map.OSMMapPanel;
import com.ralnoro.graphics.maplayers.layer.openstreetmap.OpenStreetMapLayer;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.tileserver.LocalTileServer;
import com.ralnoro.util.AppletHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Vector;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MapAppTest {

    /** A region as the hex multipolygon record the spatial data map reads (big-endian doubles). */
    static String square(double x0, double y0, double x1, double y1) {
        // The first corner is repeated at the end so the ring closes, which gives five points and
        // ten doubles.
        double[][] pts = { { x0, y0 }, { x1, y0 }, { x1, y1 }, { x0, y1 }, { x0, y0 } };
        // The ring starts with its point count as eight hex digits, 00000005 here, then a zero
        // word, then each coordinate as the sixteen hex digits of its bit pattern. One ring is
        // therefore 8 + 8 + 10 × 16 = 176 characters.
        StringBuilder ring = new StringBuilder(String.format("%08X", pts.length)).append("00000000");
        for (double[] p : pts)
            for (double v : p)
                ring.append(String.format("%016X", ByteBuffer.allocate(8).putDouble(v).getLong(0)));
        // Four eight-digit header words come before the ring, so the whole record is 32 + 176 =
        // 208 hex characters.
        return "00000006" + String.format("%08X", 1) + "00000003" + String.format("%08X", 1) + ring;
    }

    /**
     * Values go in the order the Variable elements declare them: shape, id, response.
     */
    static String row(String shape, String id, int response) {
        return "<Values><Value>" + shape + "</Value><Value>" + id + "</Value><Value>" + response + "</Value></Values>";
    }

    /** Four squares NW, NE, SW, SE with the responses 10, 20, 30, 40. */
    static final String XML = "<Graph name=\"FourRegions\"><IQData name=\"d1\" type=\"table\">"
        + "<Variable name=\"geo\" type=\"Blob\" varName=\"GEO\" label=\"Region shape\"/>"
        + "<Variable name=\"id\" type=\"String\" varName=\"ID\" label=\"Region\"/>"
        + "<Variable name=\"resp\" type=\"Numeric\" varName=\"RESP\" label=\"Sales\"/>"
        + row(square(-80, 36, -79, 37), "NW", 10) + row(square(-79, 36, -78, 37), "NE", 20)
        + row(square(-80, 35, -79, 36), "SW", 30) + row(square(-79, 35, -78, 36), "SE", 40)
        + "</IQData><ChartData name=\"cd1\" data=\"d1\"><Role type=\"Spatial\" variable=\"geo\"/>"
        + "<Role type=\"Label\" variable=\"id\"/><Role type=\"Choro\" variable=\"resp\"/></ChartData>"
        + "<Map name=\"map1\" chartData=\"cd1\"/></Graph>";

    /**
     * The map of four regions read through XmlParse and XmlMapHandler: Save As GIF writes a
     * picture whose four quadrants have four colours, and printing draws the same picture.
     */
    @Test
    public void fourRegionsColouredByResponseSavedAndPrinted() throws Exception {
        // The first argument names the applet class, -width and -height size it, and the rest are
        // its parameters as name, value pairs.
        AppletHost host = new AppletHost(new String[] { "MapApp", "-width", "640", "-height", "480", "XML", XML });
        try {
            // The host inits and starts the applet inside its constructor, so the map is ready by
            // this point.
            MapApp applet = (MapApp) host.getApplets().nextElement();
            MapAppComponent comp = (MapAppComponent) applet.getContentPane().getComponent(0);
            File gif = File.createTempFile("map", ".gif");
            gif.deleteOnExit();
            // The map draws through a channel shared with the event thread, so it saves and prints
            // there.
            boolean[] written = new boolean[1];
            SwingUtilities.invokeAndWait(() -> written[0] = comp.SaveAsImage(gif.getPath(), 0, 0, 0, 0, 0));
            assertTrue(written[0]);
            BufferedImage saved = ImageIO.read(gif);
            int w = saved.getWidth(), h = saved.getHeight();
            // Points 60 pixels off the centre in each direction fall in four different squares,
            // because the squares meet at the centre of the view.
            int nw = saved.getRGB(w / 2 - 60, h / 2 - 60), ne = saved.getRGB(w / 2 + 60, h / 2 - 60);
            int sw = saved.getRGB(w / 2 - 60, h / 2 + 60), se = saved.getRGB(w / 2 + 60, h / 2 + 60);
            // Only neighbouring pairs and one diagonal are compared; NW against SW and NE against
            // SE are not checked.
            assertNotEquals(nw, ne);
            assertNotEquals(ne, sw);
            assertNotEquals(sw, se);
            assertNotEquals(nw, se);

            // The print target is sized to the component, but the SE point below is read at
            // coordinates taken from the saved picture.
            BufferedImage printed = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> {
                Graphics g = printed.getGraphics();
                comp.printAll(g);
                g.dispose();
            });
            // A match with the saved SE colour shows that printing and saving draw the same
            // picture.
            assertEquals(se, printed.getRGB(w / 2 + 60, h / 2 + 60));
        } finally {
            host.dispose();
        }
    }

    /**
     * Depth-first search in component order, with the root itself tested first; it returns the
     * first OSMMapPanel found, or null if there is none.
     */
    static OSMMapPanel findOSMPanel(Component c) {
        if (c instanceof OSMMapPanel)
            return (OSMMapPanel) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                OSMMapPanel p = findOSMPanel(k);
                if (p != null)
                    return p;
            }
        return null;
    }

    /**
     * OSMSTYLE with AUTOPROJECT: the regions, given in degrees, are projected onto the tiles the
     * local tile server serves, drawn over them, and a pick in a region reports its response row.
     */
    @Test
    public void regionsOverLocalTilesAndPickFindsTheRegion() throws Exception {
        LocalTileServer server = new LocalTileServer(0);
        // The property is set before the host is built, so the layer reads the local server's base
        // URL when the applet starts.
        System.setProperty(OpenStreetMapLayer.TILE_SERVER_PROPERTY, server.getBaseUrl());
        // The host stays null until it is built, which lets finally tell whether the constructor
        // threw.
        AppletHost host = null;
        try {
            host = new AppletHost(new String[] { "MapApp", "-width", "640", "-height", "480",
                "OSMSTYLE", "SASMAPNIK", "AUTOPROJECT", "Y", "XML", XML });
            OSMMapPanel panel = findOSMPanel((Component) host.getApplets().nextElement());
            // Tiles arrive asynchronously, so this polls every 50 ms for up to 10 s until the
            // first request lands, before anything is checked.
            long end = System.currentTimeMillis() + 10000;
            while (server.getTilesServed() == 0 && System.currentTimeMillis() < end)
                Thread.sleep(50);
            assertTrue("no tile served", server.getTilesServed() > 0);

            // the four squares meet at 79 W 36 N, which the view centres
            com.ralnoro.graphics.util.BoundingBox box = panel.mapObject.getBoundingBox();
            assertEquals(-8794239.77, box.getCenter().x, 0.01);
            int w = panel.getWidth(), h = panel.getHeight();
            // This is the flat colour the local server fills its tiles with, so a pixel of this
            // colour means no region was drawn there.
            int tile = LocalTileServer.TILE_COLOR.getRGB();
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            // init() and start() have returned with the host's constructor, so the regions are in
            // place. The panel's channel is shared with the event thread, so draw and pick there.
            SwingUtilities.invokeAndWait(() -> {
                Graphics g = img.getGraphics();
                panel.paint(g);
                g.dispose();
            });
            int sw = img.getRGB(w / 2 - 60, h / 2 + 60);
            int se = img.getRGB(w / 2 + 60, h / 2 + 60);
            // SE differing from the tile colour shows the region is drawn over the tiles, and
            // differing from SW shows the two responses got different colours.
            assertNotEquals(tile, se);
            assertNotEquals(sw, se);

            Vector<?>[] result = new Vector<?>[1];
            // The pick results are copied into a new Vector before leaving the event thread.
            SwingUtilities.invokeAndWait(() -> result[0] = new Vector<Object>(
                panel.mapObject.getSelectResults(new Rectangle(w / 2 + 60, h / 2 + 60, 3, 3))));
            Vector<?> picked = result[0];
            assertEquals(1, picked.size());
            // Value index 3 is the fourth table row, SE, whose square holds the picked point.
            assertEquals(3, ((SelectResult) picked.get(0)).getValueIndex());
        } finally {
            if (host != null)
                host.dispose();
            // The property is cleared so that later tests in the same JVM do not reach a stopped
            // server.
            System.clearProperty(OpenStreetMapLayer.TILE_SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * Two regions highlighted one after the other: the selected regions and responses list
     * both, in highlight order, and the single selected region is the one picked last.
     */
    @Test
    public void twoSelectedRegionsAreBothReported() throws Exception {
        AppletHost host = new AppletHost(new String[] { "MapApp", "-width", "640", "-height", "480", "XML", XML });
        try {
            MapApp applet = (MapApp) host.getApplets().nextElement();
            MapAppComponent comp = (MapAppComponent) applet.getContentPane().getComponent(0);
            // There is one slot each for the region list, the response list and the single region.
            // All three are read in one event-thread block, so they reflect the same selection.
            Object[] got = new Object[3];
            SwingUtilities.invokeAndWait(() -> {
                // Row 0 is NW with response 10 and row 3 is SE with response 40, so the lists must
                // read [0, 3] and [10, 40].
                comp.mapChart.selectRegion(0, true);
                comp.mapChart.selectRegion(3, true);
                got[0] = comp.mapChart.getSelectedRegions();
                got[1] = comp.mapChart.getSelectedResponses();
                got[2] = comp.mapChart.getSelectedRegion();
            });
            Vector<?> regions = (Vector<?>) got[0];
            assertEquals(2, regions.size());
            assertEquals(0, ((Integer) regions.get(0)).intValue());
            assertEquals(3, ((Integer) regions.get(1)).intValue());
            Vector<?> responses = (Vector<?>) got[1];
            assertEquals(2, responses.size());
            assertEquals(10.0, ((Number) responses.get(0)).doubleValue(), 0);
            assertEquals(40.0, ((Number) responses.get(1)).doubleValue(), 0);
            // getSelectedRegion gives the region selected last, 3, not the first one.
            assertEquals(3, ((Integer) got[2]).intValue());
        } finally {
            host.dispose();
        }
    }
}
