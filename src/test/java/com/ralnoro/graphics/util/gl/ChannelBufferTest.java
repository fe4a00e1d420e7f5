/*
 * Tests buffer -1 of Channel in both of its modes. In one mode it draws into its own offscreen
 * image, which copyBuffer(-1) then copies into another buffer. In the other, set by
 * setSingleBufferGraphics, it draws into the Graphics it was given and holds no image. Each test
 * sets up its own 100 by 100 channel.
 */
package com.ralnoro.graphics.util.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Buffer -1: an offscreen image that copyBuffer(-1) copies into the current buffer while no
 * single buffer Graphics is set, and the handed-in Graphics once one is.
 */
public class ChannelBufferTest {

    private static final int RED = 0xffff0000;

    /**
     * Maps world units one to one onto a 100 by 100 window with a white background, and turns off
     * capabilities 1 and 3 before any drawing.
     */
    private static Channel channel() {
        Channel ch = new Channel(new Container(), 2);
        ch.glViewport(0, 0, 100, 100);
        ch.glOrtho(0, 100, 0, 100, -10, 10);
        ch.gluLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        ch.setBackgroundColor(Color.white);
        ch.glDisable(1);
        ch.glDisable(3);
        return ch;
    }

    /**
     * The red square spans world x 20..60 and y 20..60. With the y axis flipped in a 100-pixel
     * window, it covers columns 20..59 and rows 40..79.
     */
    private static void square(Channel ch) {
        ch.glColor(Color.red);
        ch.glBegin(2);
        ch.glVertex(20, 20, 0);
        ch.glVertex(60, 20, 0);
        ch.glVertex(60, 60, 0);
        ch.glVertex(20, 60, 0);
        ch.glEnd();
    }

    /**
     * What the software-rendering charts do: draw into -1, then copy it into another buffer
     * (here the software buffer 1, which needs no displayable component).
     */
    @Test
    public void offscreenBufferIsCopiedIntoTheCurrentBuffer() {
        Channel ch = channel();
        ch.setBackbuffer(-1);
        // Choosing -1 with no single buffer Graphics set must give it an image to draw into.
        assertNotNull("buffer -1 has an image", ch.getBackbuffer());
        ch.clearBGC();
        square(ch);

        // Buffer 1 is cleared to black, so any white pixel after the copy must have come from
        // buffer -1.
        ch.setBackgroundColor(Color.black);
        ch.setBackbuffer(1);
        ch.clearBGC();
        ch.copyBuffer(-1);
        BufferedImage out = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        // Buffer 1 is drawn into a plain image so its pixels can be read with getRGB.
        out.createGraphics().drawImage(ch.getBackbuffer(), 0, 0, null);
        // Pixel (40, 60) lies inside the square's columns 20..59 and rows 40..79.
        assertEquals(RED, out.getRGB(40, 60));
        // Pixel (80, 20) lies outside the square.
        assertEquals(0xffffffff, out.getRGB(80, 20)); // the white background came along
    }

    /** With a single buffer Graphics set, -1 draws straight into it and has no image to copy. */
    @Test
    public void singleBufferGraphicsIsDrawnDirectly() {
        Channel ch = channel();
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Setting the Graphics also makes -1 the current buffer, as the next assertion checks.
        ch.setSingleBufferGraphics(g);
        assertEquals(-1, ch.getBackbufferId());
        square(ch);
        // The pixel turns red in the caller's image at once; there is no copy step in this mode.
        assertEquals(RED, img.getRGB(40, 60));
        assertEquals(null, ch.getBackbuffer());

        ch.setBackbuffer(0);
        ch.copyBuffer(-1); // nothing to copy: returns without touching buffer 0
        assertEquals(0, ch.getBackbufferId());
    }
}
