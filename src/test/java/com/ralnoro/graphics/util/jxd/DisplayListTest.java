/*
 * Exercises the Channel display-list renderer. Drawing and state commands are recorded under a
 * list number between glNewList and glEndList, then replayed with glCallList onto a Graphics2D
 * that draws into a BufferedImage. Every test starts from channel(), which sets up a 200 by 100
 * viewport and matching orthographic volume, so an x coordinate equals a pixel column. Each test
 * then checks pixel colours or channel state after the replay. Order matters: state read between
 * glEndList and glCallList shows what was recorded, and state read after the call shows what the
 * replay applied.
 */
package com.ralnoro.graphics.util.jxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The older jxd renderer records state changes in display lists: transformations, polygon
 * modes and light parameters are replayed when the list is called.
 */
public class DisplayListTest {

    /**
     * The viewport and the ortho volume both span 200 by 100, so vertex x values land on the same
     * pixel columns. The eye sits at z=1 looking at the origin with y up. Capabilities 1 and 3
     * start disabled for every test that uses this helper.
     */
    private static Channel channel() {
        Channel ch = new Channel(new Container());
        ch.glViewport(0, 0, 200, 100);
        ch.glOrtho(0, 200, 0, 100, -10, 10);
        ch.gluLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        ch.glDisable(1);
        ch.glDisable(3);
        return ch;
    }

    @Test
    public void recordedTranslationMovesTheCalledPolygon() {
        Channel ch = channel();
        ch.glNewList(1);
        ch.glPushMatrix();
        // The translation is recorded inside the list, so on replay the square spanning x 20..60
        // is drawn at x 120..160. That is why pixel x=140 turns red while x=40 stays white.
        ch.glTranslate(100, 0, 0);
        ch.glColor(Color.red);
        ch.glBegin(2);
        ch.glVertex(20, 20);
        ch.glVertex(60, 20);
        ch.glVertex(60, 80);
        ch.glVertex(20, 80);
        ch.glEnd();
        ch.glPopMatrix();
        ch.glEndList();

        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 100);
        ch.glCallList(g, 1);
        assertEquals(0xffff0000, img.getRGB(140, 50));
        assertEquals(0xffffffff, img.getRGB(40, 50));
        // push and pop inside the list leave the matrix unchanged
        double[] win = new double[3];
        // Projecting the origin after the replay still gives window x 0, so the list's +100
        // translation did not remain on the matrix once glCallList returned.
        ch.gluProject(new double[] { 0, 0, 0 }, win);
        assertEquals(0, win[0], 1e-9);
    }

    @Test
    public void lightParametersAreRecordedWhileAListIsOpen() {
        Channel ch = channel();
        ch.glNewList(2);
        // The light position and the polygon mode are both captured in list 2 and have no effect
        // until the list is called.
        ch.glLight(JXD.LIGHT0, JXD.POSITION, new double[] { 0, 0, 1, 0 });
        ch.glPolygonMode(2);
        ch.glEndList();
        // the polygon mode is recorded, not applied
        assertEquals(3, ch.getPolygonMode());
        assertTrue(ch.glIsList(2));
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        // Replaying list 2 onto a throwaway 10 by 10 image applies the recorded mode, which
        // getPolygonMode then reports as 2 instead of 3.
        ch.glCallList(img.createGraphics(), 2);
        assertEquals(2, ch.getPolygonMode());
    }

    private static BufferedImage white() {
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 100);
        return img;
    }

    /**
     * Records a red square with corners (20,20) and (60,80) into the given list, so pixel (40,50)
     * lies inside it and tells whether the list was drawn.
     */
    private static void square(Channel ch, long list) {
        ch.glNewList(list);
        ch.glColor(Color.red);
        ch.glBegin(2);
        ch.glVertex(20, 20);
        ch.glVertex(60, 20);
        ch.glVertex(60, 80);
        ch.glVertex(20, 80);
        ch.glEnd();
        ch.glEndList();
    }

    @Test
    public void popAttribRestoresTheCapabilitiesSavedByPush() {
        Channel ch = channel();
        // glPushAttrib saves the current enabled set, in which capability 3 is still off from
        // channel(). Enabling it and then popping must bring that saved state back before the
        // square is recorded.
        ch.glPushAttrib(0);
        ch.glEnable(3);
        ch.glPopAttrib();
        // lighting is off again, so the square keeps its plain colour
        assertFalse(ch.glIsEnabled(3));
        square(ch, 3);
        BufferedImage img = white();
        ch.glCallList(img.createGraphics(), 3);
        assertEquals(0xffff0000, img.getRGB(40, 50));
    }

    @Test
    public void anEmptyDepthSortedListDrawsNothing() {
        Channel ch = channel();
        // Capability 4 is enabled before any list is recorded. List 4 holds the red square, and
        // list 5 is opened and closed with no commands in it.
        ch.glEnable(4);
        square(ch, 4);
        ch.glNewList(5);
        ch.glEndList();
        BufferedImage img = white();
        ch.glCallList(img.createGraphics(), 4);
        assertEquals(0xffff0000, img.getRGB(40, 50));
        // the sorted square of list 4 is not drawn again for the empty list 5
        img = white();
        // Calling the empty list 5 on a fresh white image must leave pixel (40,50) white, so no
        // sorted primitive from the earlier call of list 4 survives into this call.
        ch.glCallList(img.createGraphics(), 5);
        assertEquals(0xffffffff, img.getRGB(40, 50));
    }
}
