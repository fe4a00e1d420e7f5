/*
 * Parses small SILK documents that pair one 5 by 5 grid of data with a single 3-D chart tag, then
 * renders each chart to a PNG and counts its strongly coloured pixels. data() builds the shared
 * data set g, and chart() wraps a view tag around it and returns the one component the parser
 * makes. colouredPixels() places the component in a frame that is never shown, saves it to a file
 * and scans the image.
 */
package com.ralnoro.graphics.silk.silk3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.Test;

import com.ralnoro.graphics.silk.Bar3DComponent;
import com.ralnoro.graphics.silk.Scatter3DComponent;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.graphics.silk.xml.SILKParser;

/**
 * The Bar3D, Scatter3D and Surface tags are read into their 3-D components through parsers.config,
 * and the components draw through the software GL.
 */
public class SILK3DChartsTest {

    static String data() {
        StringBuffer rows = new StringBuffer();
        // One row per grid point: Z is x*y, S alternates S0/S1 with the parity of y, and C names
        // the x column, so x=2, y=3 gives "2" "3" "6" "S1" "C2".
        for (int x = 0; x < 5; x++)
            for (int y = 0; y < 5; y++)
                rows.append("<Row>\"" + x + "\" \"" + y + "\" \"" + (x * y) + "\" \"S" + (y % 2) + "\" \"C" + x + "\"</Row>");
        return "<Data><IQData name=\"g\"><EmbeddedData><Variables><Variable name=\"X\" type=\"Numeric\"/>"
            + "<Variable name=\"Y\" type=\"Numeric\"/><Variable name=\"Z\" type=\"Numeric\"/>"
            + "<Variable name=\"S\" type=\"String\"/><Variable name=\"C\" type=\"String\"/></Variables><Rows>" + rows
            + "</Rows></EmbeddedData></IQData></Data>";
    }

    static Component chart(String view) {
        Hashtable context = SILKParser.parse("<?xml version=\"1.0\"?><SILK>" + data()
            + "<StatGraph silkCompat=\"true\">" + view + "</StatGraph></SILK>");
        Object[] charts = SILKParser.getCharts(context);
        // Exactly one chart is expected, since each view holds one chart tag.
        assertEquals(1, charts.length);
        return (Component) charts[0];
    }

    /** Counts the colours drawn that are neither the background nor grey axis/wall shades. */
    static int colouredPixels(Component chart) throws Exception {
        JFrame frame = new JFrame();
        // With no layout manager, pack() leaves the chart's size alone, so its size is set
        // explicitly afterwards.
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(chart);
        frame.pack();
        chart.setSize(300, 240);
        try {
            File png = new File(Files.createTempDirectory("silk3d").toFile(), "chart.png");
            assertTrue(Save.saveAsImage(chart, png, Save.getType(png)));
            BufferedImage img = ImageIO.read(png);
            int n = 0;
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth(); x++) {
                    Color c = new Color(img.getRGB(x, y));
                    // Channel spread is the largest minus the smallest of red, green and blue:
                    // white, black and greys score 0, (200,190,180) scores 20 and is skipped, and
                    // pure red scores 255.
                    int spread = Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue()))
                        - Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue()));
                    if (spread > 30) n++;
                }
            return n;
        } finally {
            // Disposed even when an assertion fails, so the frame's native resources are released.
            frame.dispose();
        }
    }

    @Test
    public void drawsTheThreeChartTypes() throws Exception {
        Component bars = chart("<Bar3D data=\"g\"><Role type=\"ROLE_CATEGORY\" variable=\"C\"/>"
            + "<Role type=\"ROLE_SERIES\" variable=\"S\"/><Role type=\"ROLE_RESPONSE\" variable=\"Z\"/></Bar3D>");
        assertTrue(bars instanceof Bar3DComponent);
        assertTrue(colouredPixels(bars) > 500);

        Component points = chart("<Scatter3D data=\"g\"><Role type=\"ROLE_X\" variable=\"X\"/>"
            + "<Role type=\"ROLE_Y\" variable=\"Y\"/><Role type=\"ROLE_Z\" variable=\"Z\"/></Scatter3D>");
        assertTrue(points instanceof Scatter3DComponent);
        // Scatter points cover far less area than bars or a surface, hence the lower threshold.
        assertTrue(colouredPixels(points) > 20);

        // the regular 5 x 5 grid is drawn as a coloured surface
        Component surface = chart("<Surface data=\"g\"><Role type=\"ROLE_X\" variable=\"X\"/>"
            + "<Role type=\"ROLE_Y\" variable=\"Y\"/><Role type=\"ROLE_Z\" variable=\"Z\"/></Surface>");
        assertTrue(surface instanceof SurfaceComponent);
        assertTrue(colouredPixels(surface) > 500);
    }
}
