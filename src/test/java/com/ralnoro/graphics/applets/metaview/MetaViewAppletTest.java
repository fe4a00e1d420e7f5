/*
 * Hosts the metacode viewer applet and checks its output by painting the graph view into
 * off-screen images and counting pixels of known colours. find walks the component tree depth
 * first to reach the view, paint renders it on the event thread, and count tallies exact RGB
 * matches. The other tests check that a resources file given by URL is read verbatim, and that
 * removing a selector entry keeps the shown entry selected.
 */
package com.ralnoro.graphics.applets.metaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.util.AppletHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.EventQueue;

import org.junit.Test;

public class MetaViewAppletTest {

    /**
     * Plain 24-bit RGB values, with no alpha byte, compared against masked pixels in count.
     */
    private static final int BLUE = 0x4682B4, ORANGE = 0xE67828, RED = 0xC82828;

    /** The example metacodes, given by URL, draw a bar chart on page 1 and a pie on page 2. */
    @Test
    public void drawsMetacodesPageByPage() throws Exception {
        // The resource's URL string is passed as the MetaCodes parameter.
        String codes = getClass().getResource("example.mcd").toString();
        AppletHost host = new AppletHost(new String[] {
            "MetaViewApplet", "-width", "600", "-height", "400", "MetaCodes", codes });
        try {
            // The host holds a single applet, so the first element is the viewer.
            MetaGraphInterface applet = (MetaGraphInterface) host.getApplets().nextElement();
            GraphView view = find((Container) applet);
            assertNotNull(view);

            // init() reads the first graph, and the view reads the rest once it has painted it.
            BufferedImage page1 = paint(view);
            // The index counts from 1, so a fresh viewer shows graph 1 of 2.
            assertEquals(2, applet.getGraphCount());
            assertEquals(1, applet.getGraphIndex());
            // Each colour must cover more than 500 pixels, so a few stray edge pixels alone cannot
            // satisfy the check.
            assertTrue(count(page1, BLUE) > 500 && count(page1, ORANGE) > 500 && count(page1, RED) > 500);

            applet.nextGraph();
            assertEquals(2, applet.getGraphIndex());
            BufferedImage page2 = paint(view);
            assertTrue(count(page2, ORANGE) > 500);
            // No red at all on page 2 shows that the view really switched graphs rather than
            // repainting page 1.
            assertEquals(0, count(page2, RED));
        } finally {
            host.dispose();
        }
    }

    /**
     * Depth-first search over the descendants of c that returns the first GraphView found, or null
     * when there is none.
     */
    private static GraphView find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof GraphView) return (GraphView) child;
            if (child instanceof Container) {
                GraphView v = find((Container) child);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static BufferedImage paint(GraphView view) throws Exception {
        // Sized from the view's current bounds, so the host must already have laid it out; a zero
        // width or height would make the BufferedImage constructor throw.
        BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Setting refresh and painting happen together on the event thread, where the view's own
        // painting also runs.
        EventQueue.invokeAndWait(() -> {
            view.refresh = true;
            Graphics g = img.getGraphics();
            view.paint(g);
            g.dispose();
        });
        return img;
    }

    private static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        return n;
    }

    /** A Resources file is read as written: a URL value keeps its slashes, numbers stay as typed,
     *  and the last line counts even without a newline. */
    @Test
    public void readsResourcesFileGivenAsParameter() throws Exception {
        java.io.File res = java.io.File.createTempFile("mva", ".properties");
        // The text has no trailing newline, so the last entry tests that a final line without one
        // is still read.
        java.nio.file.Files.write(res.toPath(),
            "HelpLocation = http://example.org/help/index.html\nAboutDialog.size = 400 300".getBytes("ISO-8859-1"));
        String codes = getClass().getResource("example.mcd").toString();
        AppletHost host = new AppletHost(new String[] {
            "MetaViewApplet", "-width", "600", "-height", "400", "MetaCodes", codes,
            "Resources", res.toURI().toURL().toString() });
        try {
            GraphView view = find((Container) host.getApplets().nextElement());
            // The colon and slashes in the value come back exactly as written.
            assertEquals("http://example.org/help/index.html", view.getResources().getString("HelpLocation"));
            // The value stays as the typed string "400 300" and is not turned into numbers.
            assertEquals("400 300", view.getResources().getString("AboutDialog.size"));
        } finally {
            host.dispose();
            res.delete();
        }
    }

    /** Removing a selector entry before the shown (last) one keeps the index on the shown entry. */
    @Test
    public void removingEarlierEntryKeepsSelection() throws Exception {
        String codes = getClass().getResource("example.mcd").toString();
        // Four entries (MetaCodes and MetaCodes1 to 3), all the same file; only the last has a
        // label, so it can be recognised after the indices shift.
        AppletHost host = new AppletHost(new String[] {
            "MetaViewApplet", "-width", "600", "-height", "400", "MetaCodes", codes,
            "MetaCodes1", codes, "MetaCodes2", codes, "MetaCodes3", codes,
            "MetaCodes3Label", "Last" });
        try {
            GraphView view = find((Container) host.getApplets().nextElement());
            // Both calls run on the event thread, one after the other.
            EventQueue.invokeAndWait(() -> {
                view.setMetacodesIndex(3);
                view.removeMetacodesAt(0);
            });
            // Removing entry 0 moves the last entry from index 3 to index 2, and the selection
            // follows it there.
            assertEquals(2, view.getMetacodesIndex());
            assertEquals("Last", view.getMetacodesLabelAt(view.getMetacodesIndex()));
        } finally {
            host.dispose();
        }
    }
}
