/*
 * Checks the charting applet both as a program and inside an AppletHost. The program tests call
 * GraphApplet.main, pick the visible GraphAppletFrame out of Frame.getFrames, and dispose it in
 * finally so a later scan does not find it again. Painting, saving and mouse moves run on the
 * event thread through invokeAndWait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.util.AppletHost;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class GraphAppletFrameTest {

    /**
     * java GraphApplet w=500 h=400: the "Java Charting Application" frame of that size holds the
     * applet with its built-in bar chart of y = x * x for x from -5 to 5.
     */
    @Test
    public void mainOpensChartingApplication() throws Exception {
        GraphApplet.main(new String[] { "w=500", "h=400" });
        GraphAppletFrame frame = null;
        // If more than one such frame is visible, the last one in the array is kept.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof GraphAppletFrame && f.isVisible()) frame = (GraphAppletFrame) f;
        }
        assertNotNull(frame);
        try {
            assertEquals("Java Charting Application", frame.getTitle());
            assertEquals(500, frame.getWidth());
            assertEquals(400, frame.getHeight());
            assertTrue(frame.applet.asApplication);

            assertTrue(frame.applet.GetChartByID(0) instanceof BarChart);
            DataVariable y = (DataVariable) ((Data) frame.applet.GetData(0)).GetVariableByIndex(1);
            assertEquals("Y", y.GetName());
            // Eleven values from -5 to 5 fit whole-number x, and the largest square is 25, reached
            // at x = -5 and x = 5.
            assertEquals(11, y.GetSizeUsed());
            assertEquals(25.0, ((Number) y.GetMaximumValue()).doubleValue(), 0.0);
        } finally {
            frame.dispose();
        }
    }

    /**
     * Run as the program, File > Save As writes the applet at its laid-out size with the colours
     * it paints, and moving the pointer across the bars shows their tips without failing.
     */
    @Test
    public void programSavesBitmapAndShowsTips() throws Exception {
        GraphApplet.main(new String[] { "w=400", "h=300" });
        GraphAppletFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof GraphAppletFrame && f.isVisible()) frame = (GraphAppletFrame) f;
        }
        File bmp = File.createTempFile("graphapplet", ".bmp");
        try {
            GraphApplet applet = frame.applet;
            // A one-element array lets the lambda hand back the painted image, since a lambda can
            // capture only effectively final locals.
            BufferedImage painted[] = new BufferedImage[1];
            EventQueue.invokeAndWait(() -> {
                // Painting into an opaque image at the applet's size gives the reference that the
                // saved file must match pixel for pixel.
                painted[0] = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics g = painted[0].getGraphics();
                applet.paint(g);
                g.dispose();
                assertTrue(applet.SaveAsImage(bmp.getPath(), 0, 0, 0, 0));
                // Moves the pointer at mid-height every 10 pixels across the width; any exception
                // here reaches the test as an InvocationTargetException from invokeAndWait.
                for (int x = 0; x < applet.getWidth(); x += 10) {
                    applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, x, applet.getHeight() / 2, 0, false));
                }
            });
            BufferedImage saved = ImageIO.read(bmp);
            assertEquals(applet.getWidth(), saved.getWidth());
            assertEquals(applet.getHeight(), saved.getHeight());
            // The failure message names the first pixel that differs, by x and y.
            for (int y = 0; y < saved.getHeight(); y++) {
                for (int x = 0; x < saved.getWidth(); x++) {
                    assertEquals("pixel " + x + "," + y, painted[0].getRGB(x, y), saved.getRGB(x, y));
                }
            }
        } finally {
            bmp.delete();
            frame.dispose();
        }
    }

    /**
     * As an applet with no chart yet, a mouse release does nothing and clearing the display hold
     * still builds the popup menu with only New and Help.
     */
    @Test
    public void noChartReleaseAndHoldOffBuildMenu() throws Exception {
        // Hosting the applet without main leaves it with no chart, which is the case this test
        // needs.
        AppletHost host = new AppletHost(new String[] { "GraphApplet", "-width", "400", "-height", "300" });
        try {
            GraphApplet applet = (GraphApplet) host.getApplets().nextElement();
            assertNull(applet.GetChartByID(0));
            EventQueue.invokeAndWait(() -> {
                // A left-button release at 10,10 with one click, passed straight to the listener
                // method rather than through the event queue.
                applet.mouseReleased(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
                // SetHoldDisplay(false) must return true even when no chart exists.
                assertTrue(applet.SetHoldDisplay(false));
            });
            assertNotNull(applet.popupMenu);
            // These checks read item names, so they depend on the names set on the menu items, not
            // on their labels.
            assertEquals("New", applet.popupMenu.getItem(0).getName());
            assertEquals("Help", applet.popupMenu.getItem(applet.popupMenu.getItemCount() - 1).getName());
        } finally {
            host.dispose();
        }
    }
}
