/*
 * Each test builds a ChannelLite on a Canvas that is never shown. The drawing calls must then work
 * without component graphics, falling back to the back buffer. The tests check that a refresh is
 * counted and that text is laid out in its given box. The last test draws a line and counts the
 * pixels it changes in the buffer.
 */
package com.ralnoro.graphics.util.j2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Immediate drawing (render mode 0) on a channel whose component is not shown yet, so it has no
 * graphics of its own and draws into the fallback back buffer.
 */
public class ImmediateModeDrawTest {

    /**
     * The canvas is 200 by 100 and never added to a window. The viewport covers exactly that area.
     */
    private static ChannelLite channel() {
        Canvas canvas = new Canvas();
        canvas.setSize(200, 100);
        ChannelLite ch = new ChannelLite(canvas);
        ch.glViewport(0, 0, 200, 100);
        return ch;
    }

    @Test
    public void refreshWithoutComponentGraphics() {
        ChannelLite ch = channel();
        // Counting is switched on before the refresh, so a count of 1 is exactly that one
        // glRefresh.
        ch.enableRefreshCount();
        ch.glRefresh();
        assertEquals(1, ch.getRefreshCount());
    }

    @Test
    public void rectangleTextIsLaidOutInItsBox() {
        ChannelLite ch = channel();
        CompoundedText text = ch.glRectangleText("label", 50.0, 50.0, 20.0, 10.0);
        assertNotNull(text);
        assertFalse(text.isClipped());
    }

    @Test
    public void compositeTextIsDrawnInItsBox() {
        ChannelLite ch = channel();
        // The bounding box takes the 60 by 30 size given here, whatever the text needs.
        CompositeTextRectangle text = ch.glCompositeText("label", 50.0, 40.0, 60.0, 30.0, null);
        assertEquals(60, text.bbox.width);
        assertEquals(30, text.bbox.height);
    }

    @Test
    public void unpickableLineIsDrawn() {
        ChannelLite ch = channel();
        ch.glDisable(1);
        // White is drawn onto the buffer, whose untouched pixels the count below treats as black.
        ch.glColor(Color.white);
        ch.glLine(10.0, 10.0, 90.0, 90.0);
        BufferedImage img = (BufferedImage) ch.getBackbuffer();
        int drawn = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // The alpha byte is masked off, so any pixel with a nonzero colour counts as
                // drawn.
                if ((img.getRGB(x, y) & 0xffffff) != 0) {
                    drawn++;
                }
            }
        }
        assertTrue("drawn " + drawn, drawn > 0);
    }
}
