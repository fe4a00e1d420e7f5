/*
 * Builds embedded-data and view XML in code, parses it with SILKParser, saves the single resulting
 * chart as a PNG in a temporary directory, and then judges the colours by counting pixels. row and
 * data produce the row and table markup that each test passes to draw. count, or a per-pixel loop,
 * turns the image read back into numbers. The checks compare only the red and blue channels, so
 * they rely on low responses being drawn blue and high ones red.
 */
package com.ralnoro.graphics.silk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.Test;

import com.ralnoro.graphics.silk.util.Save;

/** A Map and a Contour view parse into charts that draw their data coloured by the response. */
public class SILKMapContourTest {

    /**
     * Quotes each value and follows it with a space, so row("A", 10) gives <Row>"A" "10" </Row>;
     * values are appended with their toString and are not escaped.
     */
    static String row(Object... v) {
        StringBuilder b = new StringBuilder("<Row>");
        for (Object o : v)
            b.append('"').append(o).append("\" ");
        return b.append("</Row>").toString();
    }

    /**
     * Wraps the rows in an IQData element called name; vars must already be the Variable elements,
     * in the same column order as the values in each row.
     */
    static String data(String name, String vars, StringBuilder rows) {
        return "<IQData name=\"" + name + "\"><EmbeddedData><Variables>" + vars + "</Variables><Rows>" + rows
            + "</Rows></EmbeddedData></IQData>";
    }

    /** Parses, lays out at 400x300 and saves as PNG; returns the image read back. */
    static BufferedImage draw(String data, String view) throws Exception {
        // The parser returns a context table from which getCharts takes the charts; every view in
        // this class holds exactly one chart.
        Hashtable context = SILKParser.parse(data, view);
        Object[] charts = SILKParser.getCharts(context);
        assertEquals(1, charts.length);
        Component chart = (Component) charts[0];
        JFrame frame = new JFrame();
        try {
            // With no layout manager, the content pane never resizes the chart, so the 400x300
            // size set after pack still holds when the chart is saved.
            frame.getContentPane().setLayout(null);
            frame.getContentPane().add(chart);
            frame.pack();
            chart.setSize(400, 300);
            // Each call gets a new temporary directory, so images from different tests stay apart;
            // the type for the save is taken from the .png file.
            File png = new File(Files.createTempDirectory("silk").toFile(), "chart.png");
            assertTrue(Save.saveAsImage(chart, png, Save.getType(png)));
            return ImageIO.read(png);
        } finally {
            // Disposing in finally releases the window even when an assertion above fails.
            frame.dispose();
        }
    }

    /** Counts pixels whose red exceeds blue by 60 (sign 1) or blue exceeds red by 60 (sign -1). */
    static int count(BufferedImage img, int sign) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) {
                // Bits 16 to 23 of the packed ARGB value are red and bits 0 to 7 are blue; green
                // and alpha are ignored.
                int rgb = img.getRGB(x, y), r = (rgb >> 16) & 255, b = rgb & 255;
                // Multiplying by sign flips the test. With sign -1, a pixel with r 20 and b 200
                // gives 180 > 60 and counts. A grey pixel, where r equals b, never counts for
                // either sign.
                if (sign * (r - b) > 60)
                    n++;
            }
        return n;
    }

    @Test
    public void mapColoursRegionsByTheirResponse() throws Exception {
        // squares A (low response), B and C (high) joined to the response rows by a string ID
        StringBuilder geo = new StringBuilder(), resp = new StringBuilder();
        String[] ids = { "A", "B", "C" };
        // Offsets of the three squares: A at the origin, B to its right and C above it, so
        // together they form an L.
        int[][] at = { { 0, 0 }, { 2, 0 }, { 0, 2 } };
        // The corners of a 2x2 square in drawing order; each region gets four map rows, all in
        // segment 1.
        int[][] sq = { { 0, 0 }, { 2, 0 }, { 2, 2 }, { 0, 2 } };
        for (int i = 0; i < 3; i++)
            for (int[] p : sq)
                geo.append(row(ids[i], 1, at[i][0] + p[0], at[i][1] + p[1]));
        // The response table is joined on RID; A at 10 has the lowest Sales value and C at 90 the
        // highest.
        resp.append(row("A", 10)).append(row("B", 50)).append(row("C", 90));
        String data = "<Data>" + data("geo", "<Variable name=\"ID\" type=\"String\"/><Variable name=\"SEG\" type=\"Numeric\"/>"
            + "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/>", geo)
            + data("resp", "<Variable name=\"RID\" type=\"String\"/><Variable name=\"Sales\" type=\"Numeric\"/>", resp) + "</Data>";
        // The Map links mapData rows to responseData rows through ROLE_MAP_ID and
        // ROLE_MAP_RESPONSE_ID, and takes its colour from Sales through ROLE_COLOR.
        String view = "<StatGraph silkCompat=\"true\"><LayoutOverlayEquated name=\"o\">"
            + "<Map name=\"m\" mapData=\"geo\" responseData=\"resp\"><Role type=\"ROLE_MAP_ID\" variable=\"ID\"/>"
            + "<Role type=\"ROLE_X\" variable=\"X\"/><Role type=\"ROLE_Y\" variable=\"Y\"/><Role type=\"ROLE_SEGMENT\" variable=\"SEG\"/>"
            + "<Role type=\"ROLE_MAP_RESPONSE_ID\" variable=\"RID\"/><Role type=\"ROLE_COLOR\" variable=\"Sales\"/>"
            + "</Map></LayoutOverlayEquated></StatGraph>";
        BufferedImage img = draw(data, view);
        // each region covers thousands of pixels: A in the low (blue) colour, C in the high (red) one
        assertTrue(count(img, -1) > 3000);
        assertTrue(count(img, 1) > 3000);
    }

    @Test
    public void contourFillsTheGridFromLowToHigh() throws Exception {
        // z rises with x: the left of the plot is low (blue), the right high (red)
        StringBuilder grid = new StringBuilder();
        // z = 10x + y runs from 0 at (0,0) to 55 at (5,5) and rises ten times faster along x than
        // along y, so every horizontal line across the plot goes from low to high.
        for (int x = 0; x < 6; x++)
            for (int y = 0; y < 6; y++)
                grid.append(row(x, y, x * 10 + y));
        String data = "<Data>" + data("grid", "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/>"
            + "<Variable name=\"Z\" type=\"Numeric\"/>", grid) + "</Data>";
        String view = "<StatGraph silkCompat=\"true\"><LayoutOverlay name=\"o\"><Contour name=\"c\" data=\"grid\">"
            + "<Role type=\"ROLE_X\" variable=\"X\"/><Role type=\"ROLE_Y\" variable=\"Y\"/><Role type=\"ROLE_RESPONSE\" variable=\"Z\"/>"
            + "</Contour></LayoutOverlay></StatGraph>";
        BufferedImage img = draw(data, view);
        // One scan line a third of the way down the image; a pixel exactly at the midpoint counts
        // for neither side.
        int h = img.getHeight() / 3, blueLeft = 0, redRight = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            int rgb = img.getRGB(x, h), r = (rgb >> 16) & 255, b = rgb & 255;
            if (b - r > 60 && x < img.getWidth() / 2)
                blueLeft++;
            if (r - b > 60 && x > img.getWidth() / 2)
                redRight++;
        }
        // At 400 pixels wide each half spans 200 pixels, so 20 pixels is only a tenth of a half.
        assertTrue(blueLeft > 20);
        assertTrue(redRight > 20);
    }

    @Test
    public void contourInterpolatesScatteredPoints() throws Exception {
        // 25 points off any full grid (25 x and 25 y values), z = 2x: they are interpolated onto a
        // grid, so the plot area fills (the z range stays inside the other tests', which share the ramp)
        StringBuilder pts = new StringBuilder();
        // Because 7 and 11 share no factor with 25, i*7%25 and i*11%25 each take every value from
        // 0 to 24 exactly once, so no two points share an x or a y. For example, i = 1 gives (7,
        // 11, 14) and i = 2 gives (14, 22, 28).
        for (int i = 0; i < 25; i++)
            pts.append(row(i * 7 % 25, i * 11 % 25, i * 7 % 25 * 2));
        String data = "<Data>" + data("pts", "<Variable name=\"X\" type=\"Numeric\"/><Variable name=\"Y\" type=\"Numeric\"/>"
            + "<Variable name=\"Z\" type=\"Numeric\"/>", pts) + "</Data>";
        String view = "<StatGraph silkCompat=\"true\"><LayoutOverlay name=\"o\"><Contour name=\"c\" data=\"pts\">"
            + "<Role type=\"ROLE_X\" variable=\"X\"/><Role type=\"ROLE_Y\" variable=\"Y\"/><Role type=\"ROLE_RESPONSE\" variable=\"Z\"/>"
            + "</Contour></LayoutOverlay></StatGraph>";
        BufferedImage img = draw(data, view);
        int filled = 0, h = img.getHeight() / 3, w = img.getWidth();
        for (int x = 0; x < w; x++)
            for (int y = 0; y < img.getHeight(); y++) {
                // A pixel counts as coloured when its largest and smallest channels differ by more
                // than 40, which leaves out white, black and every grey, whatever the brightness.
                int rgb = img.getRGB(x, y), r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
                filled += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 40 ? 1 : 0;
            }
        // 20000 is one sixth of the 400 x 300 = 120000 pixels in the image.
        assertTrue("coloured pixels " + filled, filled > 20000);
        // low z on the left is bluer than high z on the right
        int left = img.getRGB(w / 4, h), right = img.getRGB(w * 7 / 8, h);
        // Blueness here is blue minus red. The pixel at a quarter of the width must beat the one
        // at seven eighths by more than 40; for example, 180 against 20 passes.
        assertTrue((left & 255) - ((left >> 16) & 255) > (right & 255) - ((right >> 16) & 255) + 40);
    }
}
