/*
 * Builds contour charts in the default-package ContourApplet from inline contour XML and checks
 * the pictures they draw. The host is created on the event thread, so the applet's start()
 * finishes before any paint can reach the chart. The picture is also fetched there, then copied
 * into an RGB image whose pixels can be read. Colour checks split the picture at two thirds of its
 * width into plot and legend, take the corner pixel as background, and compare the colours found
 * on each side. bands() turns that comparison into the bounding box of the filled plot, which lets
 * two grids of different shape be compared.
 */
package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.util.AppletHost;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.Test;

public class ContourAppletTest {

    /** A 3x3 grid of heights 1..6 as contour XML, read through XmlParse and XmlContourHandler. */
    static final String XML =
        "<Graph name=\"Grid3x3\"><IQData name=\"data1\" type=\"table\">"
        + "<Variable name=\"x\" type=\"Numeric\" varName=\"X\" label=\"X\"/>"
        + "<Variable name=\"y\" type=\"Numeric\" varName=\"Y\" label=\"Y\"/>"
        + "<Variable name=\"z\" type=\"Numeric\" varName=\"Z\" label=\"Height\"/>"
        + row(1, 1, 1) + row(2, 1, 2) + row(3, 1, 3) + row(1, 2, 2) + row(2, 2, 5) + row(3, 2, 4)
        + row(1, 3, 3) + row(2, 3, 4) + row(3, 3, 6)
        + "</IQData><ChartData name=\"cd1\" data=\"data1\"><Role type=\"X\" variable=\"x\"/>"
        + "<Role type=\"Y\" variable=\"y\"/><Role type=\"Response\" variable=\"z\"/></ChartData>"
        + "<Contour name=\"contour1\" chartData=\"cd1\" contourStyle=\"LinesAndAreas\" numberOfLevels=\"6\"/>"
        + "</Graph>";

    /**
     * One table row: the x, y and height values in the order the three Variable elements declare
     * them.
     */
    private static String row(int x, int y, int z) {
        return "<Values><Value>" + x + "</Value><Value>" + y + "</Value><Value>" + z + "</Value></Values>";
    }

    /**
     * The default-package ContourApplet with the XML split over XMLPARMCOUNT/XMLPARMn: the contour
     * chart has its six levels spanning the heights 1..6, and the drawn picture holds the filled
     * bands in the legend's colours.
     */
    @Test
    public void contourPlotFromSplitXml() throws Exception {
        // The XML is cut at half its length, which can split a tag or attribute; the applet has to
        // join XMLPARM1 and XMLPARM2 in order before parsing.
        int half = XML.length() / 2;
        String[] args = { "ContourApplet", "-width", "600", "-height", "450",
            "XMLPARMCOUNT", "2", "XMLPARM1", XML.substring(0, half), "XMLPARM2", XML.substring(half) };
        // The host shows its frame before start() builds the chart's display lists on the calling
        // thread, and a paint that came in between would draw through the same channel. Started
        // on the event thread, which paints, no paint comes before start() has returned.
        AppletHost[] started = new AppletHost[1];
        EventQueue.invokeAndWait(() -> started[0] = new AppletHost(args));
        // invokeAndWait has returned, so the array slot now holds the host built on the event
        // thread.
        AppletHost host = started[0];
        try {
            ContourApplet applet = (ContourApplet) host.getApplets().nextElement();
            // Fields are read directly; a null ctrChart means the XML produced no contour chart.
            ContourAppletComponent comp = applet.appletComponent;
            assertNotNull("the contour chart was built", comp.ctrChart);
            // Six levels, as numberOfLevels asks for, over the heights 1 to 6.
            assertEquals(6, comp.ctrChart.GetNumberOfLevels());

            // The picture is drawn on the event thread too, so that it does not run beside a paint.
            Image[] read = new Image[1];
            EventQueue.invokeAndWait(() -> read[0] = comp.ctrComp.GetImage());
            Image img = read[0];
            assertNotNull(img);
            // Copies the picture into an RGB image so that single pixels can be read with getRGB.
            BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
            bi.getGraphics().drawImage(img, 0, 0, null);
            // The plot, left of the legend, is filled in the legend's colours, other than the
            // background and black: the bands of at least five of the six levels.
            Set<Integer> plot = new HashSet<>(), legend = new HashSet<>();
            // Every fourth pixel in each direction is sampled; for a picture 600 wide, x below 400
            // counts as plot and the rest as legend.
            for (int y = 0; y < bi.getHeight(); y += 4)
                for (int x = 0; x < bi.getWidth(); x += 4)
                    (x < bi.getWidth() * 2 / 3 ? plot : legend).add(bi.getRGB(x, y));
            // Keeps only the colours seen on both sides, then drops the background and black
            // outlines and text, leaving the band colours.
            plot.retainAll(legend);
            plot.remove(bi.getRGB(0, 0));
            plot.remove(Color.black.getRGB());
            assertTrue("bands filled in the legend's colours: " + plot.size(), plot.size() >= 5);
        } finally {
            host.dispose();
        }
    }

    /** The same heights on x 0, 20, 40 and y 100, 300, 500: a y range ten times the x range. */
    static final String TALL = Pattern.compile("<Values><Value>(\\d)</Value><Value>(\\d)</Value>").matcher(XML)
        .replaceAll(m -> "<Values><Value>" + (Integer.parseInt(m.group(1)) - 1) * 20 + "</Value><Value>"
            + (Integer.parseInt(m.group(2)) * 200 - 100) + "</Value>");

    /**
     * The 2D view stretches x and y to a square: a grid whose y range is ten times its x range is
     * laid out in the same box as the square grid, with its Y axis drawn left of the box.
     */
    @Test
    public void tallGridKeepsItsBoxAndYAxis() throws Exception {
        // Both grids are drawn at the same 600 x 450 size, so their band boxes can be compared
        // pixel for pixel.
        BufferedImage square = draw(XML), tall = draw(TALL);
        // The tall grid's box must match the square grid's within 2 pixels in position and size,
        // so its tenfold y range does not change the layout.
        Rectangle box = bands(tall), squareBox = bands(square);
        assertTrue(box + " as " + squareBox, Math.abs(box.x - squareBox.x) <= 2 && Math.abs(box.y - squareBox.y) <= 2
            && Math.abs(box.width - squareBox.width) <= 2 && Math.abs(box.height - squareBox.height) <= 2);
        // Counts black pixels left of the box within the box's rows; the count must exceed the box
        // height, more than one black pixel per row on average.
        int dark = 0;
        for (int y = box.y; y < box.y + box.height; y++)
            for (int x = 0; x < box.x; x++)
                if (tall.getRGB(x, y) == Color.black.getRGB()) dark++;
        assertTrue("Y axis left of the box: " + dark, dark > box.height);
    }

    /** The picture of the default-package ContourApplet for the given contour XML. */
    private static BufferedImage draw(String xml) throws Exception {
        // The whole XML goes in a single XML parameter here, not in the split XMLPARM form.
        String[] args = { "ContourApplet", "-width", "600", "-height", "450", "XML", xml };
        // Started on the event thread for the same reason as in contourPlotFromSplitXml: no paint
        // can run before start() returns.
        AppletHost[] started = new AppletHost[1];
        EventQueue.invokeAndWait(() -> started[0] = new AppletHost(args));
        try {
            ContourAppletComponent comp = ((ContourApplet) started[0].getApplets().nextElement()).appletComponent;
            BufferedImage[] read = new BufferedImage[1];
            // The image is fetched and copied on the event thread before the host is disposed in
            // the finally block, so the returned copy outlives the applet.
            EventQueue.invokeAndWait(() -> {
                Image img = comp.ctrComp.GetImage();
                read[0] = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
                read[0].getGraphics().drawImage(img, 0, 0, null);
            });
            return read[0];
        } finally {
            started[0].dispose();
        }
    }

    /** The bounds of the pixels left of the legend that are drawn in the legend's band colours. */
    private static Rectangle bands(BufferedImage bi) {
        // Legend colours are collected at full resolution over the right third; background, black
        // and white are then dropped, leaving the band colours.
        Set<Integer> legend = new HashSet<>();
        for (int y = 0; y < bi.getHeight(); y++)
            for (int x = bi.getWidth() * 2 / 3; x < bi.getWidth(); x++)
                legend.add(bi.getRGB(x, y));
        legend.remove(bi.getRGB(0, 0));
        legend.remove(Color.black.getRGB());
        legend.remove(Color.white.getRGB());
        // r stays null if no plot pixel has a band colour.
        Rectangle r = null;
        for (int y = 0; y < bi.getHeight(); y++)
            for (int x = 0; x < bi.getWidth() * 2 / 3; x++)
                if (legend.contains(bi.getRGB(x, y))) {
                    // Adding a 1 x 1 rectangle extends r to cover that pixel, so r ends as the
                    // tight bounding box of the matches.
                    if (r == null) r = new Rectangle(x, y, 1, 1);
                    else r.add(new Rectangle(x, y, 1, 1));
                }
        return r;
    }
}
