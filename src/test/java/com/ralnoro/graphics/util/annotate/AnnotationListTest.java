/*
 * Checks that annotation commands, added to an AnnotationList as property bags, end up drawn on a
 * Channel that paints into a white ARGB image. Each test builds bags with bag(), calls render(),
 * then calls draw() for one pass (before, after or sort) and reads pixels back. Positions are
 * percentages of the graphics area unless xsys/ysys is 2, which places data values through the
 * Annotatable. A bar is drawn from the previous point to its own.
 */
package com.ralnoro.graphics.util.annotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * Annotate commands given to an AnnotationList end up as pixels of a gl channel, placed in the
 * coordinate systems of the commands.
 */
public class AnnotationListTest {

    private static final int W = 200;
    private static final int H = 100;
    /**
     * Colours as getRGB returns them from the ARGB image, with full alpha in the top byte.
     */
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;
    private static final int WHITE = 0xffffffff;

    /** Graphics area 0..200 x 0..100; data area 20..180 x 10..90 showing data 0..100 on both axes. */
    private static final Annotatable PLOT = new Annotatable() {
        // A Bbox is given as two corners (x, y, z), so the graphics area is 0..200 by 0..100, with
        // depth -1..1.
        public Bbox getGraphicsArea() {
            return new Bbox(0, 0, -1, W, H, 1);
        }

        public Bbox getProcedureArea() {
            return getGraphicsArea();
        }

        public Bbox getDataArea() {
            return new Bbox(20, 10, -1, 180, 90, 1);
        }

        public double getDataValueLocation(Object value, int dimension) {
            double v = ((Number) value).doubleValue();
            switch (dimension) {
                case X_DIMENSION:
                    // 160 pixels across data 0..100 gives x = 20 + 1.6v; data 25 is 60 and 75 is
                    // 140.
                    return 20 + v * 1.6;
                case Y_DIMENSION:
                    // 80 pixels up for data 0..100 gives y = 10 + 0.8v; data 25 is 30 and 75 is
                    // 70.
                    return 10 + v * 0.8;
                default:
                    return 0;
            }
        }

        public double getDataValueLocation(Object val1, Object val2, Object val3, int dim) {
            // Only single-value placement is used by these tests; the other lookups return NaN.
            return Double.NaN;
        }

        public double getRelativeDataValue(Object value, int dimension) {
            return Double.NaN;
        }
    };

    /**
     * The image, channel and list are rebuilt by setUp for every test, so no drawing carries over
     * between tests.
     */
    private BufferedImage img;
    private Channel channel;
    private AnnotationList list;

    @Before
    public void setUp() {
        img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, W, H);
        channel = new Channel(new Container(), 2);
        // The viewport and the orthographic projection both span 0..200 by 0..100, so channel
        // coordinates map one to one onto pixels, with y counted up from the bottom.
        channel.glViewport(0, 0, W, H);
        channel.glOrtho(0, W, 0, H, -10, 10);
        channel.gluLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        // The channel draws straight into the image's Graphics2D.
        channel.setSingleBufferGraphics(g);
        channel.glDisable(1);
        channel.glDisable(3);
        // One list is tied to the plot and the channel for all commands of a test.
        list = new AnnotationList(PLOT, channel);
    }

    private AnnotationBagInterface bag(String function, Object... nameValues) {
        // NewPropertyBag registers a bag for the named function in the list. The remaining
        // arguments are name and value pairs, so their count must be even.
        AnnotationBagInterface b = list.NewPropertyBag(function);
        for (int i = 0; i < nameValues.length; i += 2) {
            b.AppendProperty((String) nameValues[i], nameValues[i + 1]);
        }
        return b;
    }

    /** Pixel at channel coordinates (x, y); y points up. */
    private int pixel(int x, int y) {
        // Image rows count down from the top, so channel y becomes row H - 1 - y; y 0 is row 99.
        return img.getRGB(x, H - 1 - y);
    }

    @Test
    public void solidBarFillsTheBoxFromTheLastPointInGraphicsPercent() {
        bag("move", "x", 10.0, "y", 10.0);
        bag("bar", "x", 30.0, "y", 50.0, "color", "RED", "style", "solid");
        assertTrue(list.render());
        // Neither bag has a when, so the bar belongs to the before pass.
        list.draw(AnnotationListInterface.WHEN_BEFORE);

        // 10%..30% of 200 wide and 10%..50% of 100 high: x 20..60, y 10..50.
        assertEquals(RED, pixel(40, 30));
        // (22, 12) is just inside the corner (20, 10), which shows the box starts at the move
        // point.
        assertEquals(RED, pixel(22, 12));
        assertEquals(WHITE, pixel(70, 30));
        assertEquals(WHITE, pixel(40, 60));
    }

    @Test
    public void dataValuesArePlacedThroughTheAnnotatable() {
        // Data (50, 50) is the middle of the data area, channel (100, 50).
        bag("move", "x", 25.0, "y", 25.0, "xsys", "2", "ysys", "2");
        bag("bar", "x", 75.0, "y", 75.0, "xsys", "2", "ysys", "2", "color", "CX0000FF", "style", "solid");
        list.render();
        list.draw(AnnotationListInterface.WHEN_BEFORE);

        // Data 25..75 is channel x 60..140 and y 30..70.
        assertEquals(BLUE, pixel(100, 50));
        assertEquals(BLUE, pixel(62, 32));
        // x 56 is left of the box's edge at 60, and y 74 below is above its top at 70.
        assertEquals(WHITE, pixel(56, 50));
        assertEquals(WHITE, pixel(100, 74));
    }

    @Test
    public void afterAnnotationsAreOnlyInTheAfterList() {
        bag("move", "x", 10.0, "y", 10.0);
        // When a puts the bar in the after pass only.
        bag("bar", "x", 30.0, "y", 50.0, "color", "RED", "style", "solid", "when", "a");
        list.render();
        list.draw(AnnotationListInterface.WHEN_BEFORE);
        // The before pass holds nothing, so the pixel stays white.
        assertEquals(WHITE, pixel(40, 30));
        list.draw(AnnotationListInterface.WHEN_AFTER);
        assertEquals(RED, pixel(40, 30));
    }

    @Test
    public void emptyPatternOnlyOutlinesTheBar() {
        bag("move", "x", 10.0, "y", 10.0);
        // With no style the bar is outlined, not filled. 10%..90% gives x 20..180 and y 10..90, so
        // its centre stays white.
        bag("bar", "x", 90.0, "y", 90.0, "color", "RED");
        list.render();
        list.draw(AnnotationListInterface.WHEN_BEFORE);
        assertEquals(WHITE, pixel(100, 50));
        boolean edge = false;
        // Scans rows 5 to 14 at x 100 for the bottom edge near y 10, allowing for where the line
        // rounds.
        for (int y = 5; y < 15 && !edge; y++) {
            edge = pixel(100, y) == RED;
        }
        assertTrue("bottom edge drawn", edge);
    }

    @Test
    public void unknownFunctionIsRefused() {
        try {
            // NewPropertyBag throws IllegalArgumentException for an unknown function; the test
            // fails if it returns instead.
            list.NewPropertyBag("nosuchfunction");
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("no exception");
    }

    @Test
    public void htmlOfAnAnnotationIsFoundWhereItIsDrawnOnly() {
        bag("move", "x", 10.0, "y", 10.0);
        bag("bar", "x", 30.0, "y", 50.0, "color", "RED", "style", "solid", "html", "href=\"a.htm\"");
        list.render();
        list.draw(AnnotationListInterface.WHEN_BEFORE);
        // Window coordinates put y at the top.
        assertEquals("href=\"a.htm\"", list.getHTML(40, H - 30));
        // Window x 150 is right of the bar's x 20..60, so no HTML is found at that point.
        assertNull(list.getHTML(150, H - 30));
    }

    /** An empty "when" is drawn before the plot like a missing one; the passes after it still get built. */
    @Test
    public void emptyWhenIsDrawnBeforeAndLaterPassesAreBuilt() {
        bag("move", "x", 10.0, "y", 10.0, "when", "");
        bag("bar", "x", 30.0, "y", 50.0, "color", "RED", "style", "solid", "when", "");
        bag("move", "x", 60.0, "y", 10.0);
        bag("bar", "x", 90.0, "y", 50.0, "color", "CX0000FF", "style", "solid", "when", "a");
        // render still succeeds when some bags carry an empty when.
        assertTrue(list.render());
        list.draw(AnnotationListInterface.WHEN_BEFORE);
        assertEquals(RED, pixel(40, 30));
        list.draw(AnnotationListInterface.WHEN_AFTER);
        // x 120..180, y 10..50.
        assertEquals(BLUE, pixel(150, 30));
    }

    /** Each pass starts from a reset point: the sort pass does not start where the after pass ended. */
    @Test
    public void sortAnnotationsDoNotStartWhereTheAfterPassEnded() {
        bag("bar", "x", 30.0, "y", 50.0, "color", "RED", "style", "solid", "when", "s");
        bag("move", "x", 60.0, "y", 60.0);
        // The after bar runs from (120, 60) to its end at (180, 90); the sort pass must not start
        // from there.
        bag("bar", "x", 90.0, "y", 90.0, "color", "CX0000FF", "style", "solid", "when", "a");
        assertTrue(list.render());
        list.draw(AnnotationListInterface.WHEN_SORT);
        // Drawn from the reset point as in the before pass: x 0..60, y 0..50.
        assertEquals(RED, pixel(30, 20));
        // A sort bar drawn from (180, 90) to (60, 50) would cover (120, 70). White there shows
        // that it started from the reset point, and that the after bar itself is not drawn in the
        // sort pass.
        assertEquals(WHITE, pixel(120, 70));
    }
}
