/*
 * Runs the Constellation applet inside an AppletHost from command-line style arguments and checks
 * the association chart it builds from the constellation.xml resource. The test waits for the
 * applet's background load to end, then finds the ConstViewer by a depth-first walk of the
 * component tree. It drives the chart with a scroll bar change and synthetic mouse events on the
 * event thread. The results are read back from the NLDModel, the host's status field and the saved
 * bitmap. The static helpers return null or zero when nothing matches rather than failing.
 */
package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.silk.constchart.ConstViewer;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.util.AppletHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.JScrollBar;

import org.junit.Test;

public class ConstellationTest {

    /**
     * The resource URL in string form, passed to the applet as its xmlFile parameter; the resource
     * must be on the test class path.
     */
    static final String XML = ConstellationTest.class
            .getResource("/com/ralnoro/graphics/applets/constellation.xml").toString();

    /**
     * The association chart from the six-node, seven-link file: a support of 20% culls the two
     * weakest links until the support bar is moved to 0%, a double click on a node with a URL goes to showDocument, and
     * saveAsBitmapImage writes the BMPImageFileName bitmap at the BMPImage size.
     */
    @Test
    public void drawsOpensUrlAndSavesBitmap() throws Exception {
        File bmp = File.createTempFile("constellation", ".bmp");
        // The temp file is deleted again so that only its unique path is kept; any bitmap ImageIO
        // reads later must then be one the applet wrote there.
        bmp.delete();
        // The first argument names the applet, -width and -height size it, and the remaining
        // arguments pair up as parameter names and values.
        AppletHost host = new AppletHost(new String[] {
            "ConstChart", "-width", "600", "-height", "500",
            "xmlFile", XML, "dstype", "assoc", "support", "20",
            "BMPImageFileName", bmp.getPath(), "BMPImageWidth", "300", "BMPImageHeight", "200" });
        try {
            // Only one applet is hosted, so the first element of the enumeration is it.
            Constellation applet = (Constellation) host.getApplets().nextElement();
            awaitLoad(applet);
            ConstViewer chart = (ConstViewer) find(applet, ConstViewer.class);
            assertNotNull(chart);

            NLDModel model = chart.getModel();
            assertEquals(6, model.getNumNodes());
            assertEquals(7, model.getNumLinks());
            // A support of 20 leaves two of the seven links culled, counted by culled() over the
            // link list.
            assertEquals(2, culled(model));

            // Moving the support bar to 0% brings every link back. The chart redraws, projects and
            // picks through its channel, which the event thread paints with, so that runs there.
            JScrollBar bar = (JScrollBar) find(applet, JScrollBar.class);
            // invokeAndWait returns only after the change has been handled on the event thread, so
            // the culled count read next already reflects it.
            EventQueue.invokeAndWait(() -> bar.setValue(100));
            assertEquals(0, culled(model));

            // Double click on Alpha, the node with alpha.html.
            NLDNode alpha = node(model, "A");
            // A one-element array carries the pick out of the lambda, since captured locals must
            // be effectively final.
            Object[] picked = new Object[1];
            EventQueue.invokeAndWait(() -> {
                // project maps the node's current model position to screen coordinates, which are
                // rounded to the whole pixel the mouse events need.
                double[] sp = chart.project(alpha.getCurXPosition(), alpha.getCurYPosition(), null);
                int x = (int) Math.round(sp[0]), y = (int) Math.round(sp[1]);
                picked[0] = chart.pick(x, y);
                // A click with count 1 and then one with count 2 at the same point form the double
                // click that opens the node's URL.
                click(chart, x, y, 1);
                click(chart, x, y, 2);
            });
            // Identity check: pick must hand back the model's own node object.
            assertTrue(picked[0] == alpha);
            // The target passed to showDocument is checked through the host's status field.
            TextField status = (TextField) find(host, TextField.class);
            assertTrue(status.getText(),
                    status.getText().contains("http://localhost/nodes/alpha.html"));

            EventQueue.invokeAndWait(applet::saveAsBitmapImage);
            BufferedImage img = ImageIO.read(bmp);
            assertEquals(300, img.getWidth());
            assertEquals(200, img.getHeight());
            // The corner pixel is taken as the background; every pixel that differs counts as
            // drawn, and more than 200 of the 300 x 200 = 60000 must.
            int back = img.getRGB(0, 0), drawn = 0;
            for (int j = 0; j < 200; j++) {
                for (int i = 0; i < 300; i++) {
                    if (img.getRGB(i, j) != back) {
                        drawn++;
                    }
                }
            }
            assertTrue("chart drawn in the bitmap", drawn > 200);
        } finally {
            host.dispose();
            bmp.delete();
        }
    }

    /** Anything but a viewer is refused, and nothing is written. */
    @Test
    public void bitmapNeedsAViewer() {
        // A String is passed where a viewer is expected, so saveToBitmap must return false.
        assertFalse(TestHelper.saveToBitmap("chart"));
    }

    /** Waits until the load thread that start() runs has ended; the bound is only a safety net. */
    public static void awaitLoad(Object applet) throws Exception {
        // Walks from the runtime class up through its superclasses until one declares a field
        // named load; such a field must exist somewhere in the chain.
        Field f = null;
        for (Class<?> c = applet.getClass(); f == null; c = c.getSuperclass())
            for (Field k : c.getDeclaredFields())
                if (k.getName().equals("load"))
                    f = k;
        // setAccessible lets the thread be read whatever the field's access modifier.
        f.setAccessible(true);
        Thread load = (Thread) f.get(applet);
        // Blocks for up to 60000 ms; a thread still alive after that fails the assertion instead
        // of hanging the test.
        load.join(60000);
        assertFalse("the chart is still loading", load.isAlive());
    }

    /**
     * Linear search of the model's nodes by ID; returns null when no node has it.
     */
    static NLDNode node(NLDModel model, String id) {
        for (int i = 0; i < model.getNumNodes(); i++) {
            NLDNode n = (NLDNode) model.nodes.elementAt(i);
            if (id.equals(n.getID())) {
                return n;
            }
        }
        return null;
    }

    /**
     * Counts the links the model currently marks as culled; 0 means every link is shown.
     */
    static int culled(NLDModel model) {
        int culled = 0;
        for (int i = 0; i < model.getNumLinks(); i++) {
            if (model.links.isCulled(i)) {
                culled++;
            }
        }
        return culled;
    }

    /**
     * Dispatches a left-button press and release with the given click count straight to the
     * component; no MOUSE_CLICKED event is sent, so the chart must act on press and release.
     */
    static void click(Component c, int x, int y, int count) {
        long t = System.currentTimeMillis();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK,
                x, y, count, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x, y, count, false,
                MouseEvent.BUTTON1));
    }

    /**
     * Depth-first, pre-order search: a child that matches wins before its own children are
     * searched, the first match in child order is returned, and null means none.
     */
    static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
