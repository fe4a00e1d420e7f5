/*
 * Pins down the gl renderer's rules on 200 by 100 windows. It checks that the software buffer
 * (type 1) and the Java2D Graphics path (type 2) fill the same pixels, how projection follows and
 * unwinds model transforms, display-list replay, the two depth strategies, the attribute stack,
 * and bounding boxes. The helpers channel, result and square are the common path: channel builds
 * and clears a channel, square draws into it, and result copies a software buffer into the test
 * image before its pixels are read.
 */
package com.ralnoro.graphics.util.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Rules of the gl renderer: world-to-window mapping, rasterized polygon coverage in the software
 * buffer and through Java2D, display-list replay of transformations, depth sorting, the attribute
 * stack and bounding boxes.
 */
public class ChannelTest {

    /**
     * W and H differ, so a swapped x and y in the mapping would show up.
     */
    private static final int W = 200;
    private static final int H = 100;
    private static final int RED = 0xffff0000;
    private static final int WHITE = 0xffffffff;

    /** A channel with one world unit per pixel and y pointing up, drawing into img. */
    private static Channel channel(int type, BufferedImage img) {
        // Type 2 draws through a Graphics set on the channel; type 1 draws into the channel's own
        // buffer, which result copies out.
        Channel ch = new Channel(new Container(), type);
        ch.glViewport(0, 0, W, H);
        ch.glOrtho(0, W, 0, H, -10, 10);
        ch.gluLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        ch.setBackgroundColor(Color.white);
        // For the Graphics path the test image itself is painted white, because the channel draws
        // straight into it and clearBGC would not reach it.
        if (type == 2) {
            Graphics2D g = img.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, W, H);
            ch.setSingleBufferGraphics(g);
        } else {
            // Only the channel's own buffer needs clearing to the background color here.
            ch.clearBGC();
        }
        ch.glDisable(1); // no back face culling
        ch.glDisable(3); // no lighting
        return ch;
    }

    private static BufferedImage result(Channel ch, BufferedImage img) {
        // Buffer id 1 means the pixels live in the channel's own buffer; for the Graphics path img
        // already holds them.
        if (ch.getBackbufferId() == 1) {
            img.createGraphics().drawImage(ch.getBackbuffer(), 0, 0, null);
        }
        return img;
    }

    /** Draws a rectangle as a polygon; a null color keeps the current one. */
    private static void square(Channel ch, Color c, double x0, double y0, double x1, double y1, double z) {
        if (c != null) {
            ch.glColor(c);
        }
        // The four corners are emitted in counter-clockwise order for x0 < x1 and y0 < y1.
        ch.glBegin(2);
        ch.glVertex(x0, y0, z);
        ch.glVertex(x1, y0, z);
        ch.glVertex(x1, y1, z);
        ch.glVertex(x0, y1, z);
        ch.glEnd();
    }

    private static void assertSquareCoverage(BufferedImage img) {
        // World x 20..60, y 20..80 covers columns 20..59 and, y flipped, rows 20..79.
        assertEquals(RED, img.getRGB(20, 20));
        assertEquals(RED, img.getRGB(59, 79));
        assertEquals(RED, img.getRGB(40, 50));
        assertEquals(WHITE, img.getRGB(19, 50));
        assertEquals(WHITE, img.getRGB(60, 50));
        assertEquals(WHITE, img.getRGB(40, 19));
        assertEquals(WHITE, img.getRGB(40, 80));
    }

    @Test
    public void softwareBufferFillsPolygonAtItsWindowPixels() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch = channel(1, img);
        square(ch, Color.red, 20, 20, 60, 80, 0);
        assertSquareCoverage(result(ch, img));
    }

    @Test
    public void java2DPathCoversTheSamePixels() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch = channel(2, img);
        square(ch, Color.red, 20, 20, 60, 80, 0);
        assertSquareCoverage(result(ch, img));
    }

    @Test
    public void concavePolygonLeavesItsNotchEmpty() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch = channel(1, img);
        ch.glColor(Color.red);
        // Two arms joined by a base form a concave outline; a fill that treated it as convex would
        // paint the notch.
        ch.glBegin(2); // a U shape: the notch is x 40..60, y 40..80
        ch.glVertex(20, 20);
        ch.glVertex(80, 20);
        ch.glVertex(80, 80);
        ch.glVertex(60, 80);
        ch.glVertex(60, 40);
        ch.glVertex(40, 40);
        ch.glVertex(40, 80);
        ch.glVertex(20, 80);
        ch.glEnd();
        result(ch, img);
        assertEquals(RED, img.getRGB(30, 30)); // left arm
        assertEquals(RED, img.getRGB(70, 30)); // right arm
        assertEquals(RED, img.getRGB(50, 70)); // base below the notch
        // Pixel (50, 40) is window row 40, which is world y 60, inside the notch.
        assertEquals(WHITE, img.getRGB(50, 40)); // inside the notch
    }

    @Test
    public void projectionFollowsModelTransformsAndPopRestoresThem() {
        // No image is needed because only gluProject and gluUnProject are checked, which do no
        // drawing.
        Channel ch = new Channel(new Container(), 2);
        ch.glViewport(0, 0, W, H);
        ch.glOrtho(0, W, 0, H, -10, 10);
        ch.gluLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        double[] win = new double[3];

        ch.gluProject(new double[] { 10, 10, 0 }, win);
        assertEquals(10, win[0], 1e-9);
        // Window y is H - y, so world y 10 becomes row 100 - 10 = 90.
        assertEquals(90, win[1], 1e-9); // window y grows downwards

        ch.glPushMatrix();
        ch.glTranslate(50, 0, 0);
        ch.glScale(2, 2, 1);
        ch.glRotate(90, 0, 0, 1); // (10,10) -> (-10,10) -> (-20,20) -> (30,20)
        ch.gluProject(new double[] { 10, 10, 0 }, win);
        assertEquals(30, win[0], 1e-9);
        // The transformed point's world y is 20, which projects to row 100 - 20 = 80.
        assertEquals(80, win[1], 1e-9);

        double[] obj = new double[3];
        // Unprojecting the window point must undo translate, scale and rotate together and give
        // back the original (10, 10), to rounding.
        ch.gluUnProject(win, obj);
        assertEquals(10, obj[0], 1e-6);
        assertEquals(10, obj[1], 1e-6);

        // After the pop the same point projects as it did before the push, so the pushed
        // transforms are gone.
        ch.glPopMatrix();
        ch.gluProject(new double[] { 10, 10, 0 }, win);
        assertEquals(10, win[0], 1e-9);
        assertEquals(90, win[1], 1e-9);
    }

    @Test
    public void displayListReplaysRecordedTransformations() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch = channel(2, img);
        // glGenLists hands out an id, and drawing between glNewList and glEndList is recorded
        // under that id.
        long list = ch.glGenLists(1);
        ch.glNewList(list);
        ch.glPushMatrix();
        // Inside the list the square is shifted by 100, to columns 120..159.
        ch.glTranslate(100, 0, 0);
        square(ch, Color.red, 20, 20, 60, 80, 0);
        ch.glPopMatrix();
        ch.glEndList();
        // recording draws nothing
        assertEquals(WHITE, img.getRGB(140, 50));

        ch.glCallList(list);
        // Replay applies the recorded translation: column 140 turns red and the untranslated place
        // at 40 stays white.
        assertEquals(RED, img.getRGB(140, 50));
        assertEquals(WHITE, img.getRGB(40, 50));
        // the list popped what it pushed, so the model matrix is back to identity
        double[] win = new double[3];
        ch.gluProject(new double[] { 0, 0, 0 }, win);
        assertEquals(0, win[0], 1e-9);
    }

    @Test
    public void depthSortDrawsTheNearerPolygonOnTop() {
        // The same scene runs through both the software buffer and the Graphics path, and the
        // assertion messages name the type that failed.
        for (int type = 1; type <= 2; type++) {
            BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
            Channel ch = channel(type, img);
            // Enabling capability 4 turns on the depth handling these tests check; the z-buffer
            // test turns it off again to show plain painter order.
            ch.glEnable(4);
            long list = ch.glGenLists(1);
            ch.glNewList(list);
            // the near square is recorded first and would be covered without sorting
            square(ch, Color.red, 10, 10, 50, 50, 5);
            square(ch, Color.green, 30, 30, 70, 70, -5);
            ch.glEndList();
            ch.glCallList(list);
            result(ch, img);
            // Window (40, 60) is world (40, 40), inside the overlap of both squares, where the
            // nearer red must show.
            assertEquals("type " + type, RED, img.getRGB(40, 100 - 40));
            // Window (60, 40) is world (60, 60), covered only by the green square.
            assertEquals("type " + type, 0xff00ff00, img.getRGB(60, 100 - 60));
        }
    }

    @Test
    public void zBufferKeepsTheNearerPixelWhateverTheDrawingOrder() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch = channel(1, img);
        ch.glEnable(4);
        ch.setDepthTestAlgorithm(4); // z-buffer without sorting
        // The clear runs after the depth algorithm is chosen and before anything is drawn.
        ch.glClear(3);
        square(ch, Color.red, 10, 10, 50, 50, 5);
        square(ch, Color.green, 30, 30, 70, 70, -5); // farther, drawn later
        result(ch, img);
        assertEquals(RED, img.getRGB(40, 100 - 40));
        assertEquals(0xff00ff00, img.getRGB(60, 100 - 60));

        // without the z-buffer the later polygon simply paints over
        BufferedImage img2 = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch2 = channel(1, img2);
        ch2.glDisable(4);
        square(ch2, Color.red, 10, 10, 50, 50, 5);
        square(ch2, Color.green, 30, 30, 70, 70, -5);
        // With depth handling off, the green square drawn second covers the shared pixel even
        // though it is farther.
        assertEquals(0xff00ff00, result(ch2, img2).getRGB(40, 100 - 40));
    }

    @Test
    public void popAttribRestoresColorModeAndCapabilities() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Channel ch = channel(2, img);
        ch.glColor(Color.red);
        ch.glPolygonMode(3);
        ch.glEnable(6);
        // The push saves the current color, polygon mode and capability 6, which the changes on
        // the next three lines then overwrite.
        ch.glPushAttrib(0);
        ch.glColor(Color.blue);
        ch.glPolygonMode(2);
        ch.glDisable(6);
        ch.glPopAttrib();
        // The pop must bring back polygon mode 3 and re-enable 6, undoing both changes.
        assertEquals(3, ch.getPolygonMode());
        assertTrue(ch.glIsEnabled(6));
        square(ch, null, 20, 20, 60, 80, 0); // drawn with the restored red
        assertEquals(RED, img.getRGB(40, 50));
    }

    @Test
    public void bboxGrowsToContainEveryPoint() {
        // makeEmpty puts the box in its empty state, so the first union takes that point exactly.
        Bbox box = new Bbox();
        box.makeEmpty();
        box.union(new Point4(3, -1, 2, 1));
        // A box made from a single point has zero size.
        assertEquals(0, box.getSizeX(), 0);
        box.union(new Point4(-2, 4, 2, 1));
        box.union(new Point4(1, 1, -6, 1));
        assertEquals(5, box.getSizeX(), 0);
        assertEquals(5, box.getSizeY(), 0);
        // The three points span x -2..3, y -1..4 and z -6..2, which gives sizes 5, 5 and 8.
        assertEquals(8, box.getSizeZ(), 0);
        assertEquals(-2, box.xmin, 0);
        assertEquals(4, box.ymax, 0);
    }

    @Test
    public void textBoundingBoxMatchesTextWidthAtTheAnchor() {
        Channel ch = new Channel(new Container(), 2);
        ch.glViewport(0, 0, W, H);
        ch.glOrtho(0, W, 0, H, -10, 10);
        ch.gluLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        ch.glTextAlign(0, 1); // left, centered vertically
        Bbox box = new Bbox();
        // The box is requested for the text anchored at (50, 40) with the alignment set above.
        ch.glGetText2DBbox("Label", 50, 40, 0, 0, box);
        double width = ch.glGetTextWidth("Label");
        assertTrue(width > 0);
        assertEquals(50, box.xmin, 1.0);
        // The box's left edge sits at the anchor and its width matches glGetTextWidth, each to
        // within a pixel.
        assertEquals(width, box.getSizeX(), 1.0);
        // Vertical centering puts the anchor's y strictly between the box's bottom and top.
        assertTrue(box.ymin < 40 && box.ymax > 40);
    }
}
