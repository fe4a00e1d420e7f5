package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.util.AppletHost;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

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
        int half = XML.length() / 2;
        String[] args = { "ContourApplet", "-width", "600", "-height", "450",
            "XMLPARMCOUNT", "2", "XMLPARM1", XML.substring(0, half), "XMLPARM2", XML.substring(half) };
        // The host shows its frame before start() builds the chart's display lists on the calling
        // thread, and a paint that came in between would draw through the same channel. Started
        // on the event thread, which paints, no paint comes before start() has returned.
        AppletHost[] started = new AppletHost[1];
        EventQueue.invokeAndWait(() -> started[0] = new AppletHost(args));
        AppletHost host = started[0];
        try {
            ContourApplet applet = (ContourApplet) host.getApplets().nextElement();
            ContourAppletComponent comp = applet.appletComponent;
            assertNotNull("the contour chart was built", comp.ctrChart);
            assertEquals(6, comp.ctrChart.GetNumberOfLevels());

            // The picture is drawn on the event thread too, so that it does not run beside a paint.
            Image[] read = new Image[1];
            EventQueue.invokeAndWait(() -> read[0] = comp.ctrComp.GetImage());
            Image img = read[0];
            assertNotNull(img);
            BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
            bi.getGraphics().drawImage(img, 0, 0, null);
            // The plot, left of the legend, is filled in the legend's colours, other than the
            // background and black: the bands of at least five of the six levels.
            Set<Integer> plot = new HashSet<>(), legend = new HashSet<>();
            for (int y = 0; y < bi.getHeight(); y += 4)
                for (int x = 0; x < bi.getWidth(); x += 4)
                    (x < bi.getWidth() * 2 / 3 ? plot : legend).add(bi.getRGB(x, y));
            plot.retainAll(legend);
            plot.remove(bi.getRGB(0, 0));
            plot.remove(Color.black.getRGB());
            assertTrue("bands filled in the legend's colours: " + plot.size(), plot.size() >= 5);
        } finally {
            host.dispose();
        }
    }
}
