/*
 * Paints an RVApplet gauge into an image and checks, by pixel colour, that the needle and the
 * dial's three colour bands lie where VALUE and the ENDn limits put them. The dial is located from
 * its own coloured faces, and along maps a value from 0 to 100 onto a point of that half ellipse.
 */
package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.applets.rangeview.RangeView;
import com.ralnoro.util.AppletHost;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RVAppletTest {

    private static final int GREEN = 0x00FF00, YELLOW = 0xFFFF00, RED = 0xFF0000;

    /** The gauge started under AppletHost points its needle at VALUE on the COLORn/ENDn dial. */
    @Test
    public void needleStandsAtValue() {
        RVApplet applet = new RVApplet();
        // The three colours use three notations, 0x, # and CX. All three must parse, since the
        // test relies on finding green, yellow and red faces.
        AppletHost host = new AppletHost(applet, 400, 300, new String[] {
            "WIDTH", "400", "HEIGHT", "300", "VALUE", "72", "VIEW2D", "TRUE", "START", "0",
            "COLOR1", "0x00FF00", "END1", "50", "COLOR2", "#FFFF00", "END2", "80",
            "COLOR3", "CXFF0000", "END3", "100", "TITLE", "Speed" });
        try {
            RangeView rv = applet.getRV();
            assertEquals(72.0, rv.getValue(), 0.0);

            BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.white);
            // The white background ensures that neither the needle's black nor any face colour
            // appears where nothing was drawn.
            g.fillRect(0, 0, 400, 300);
            rv.paint(g);
            g.dispose();

            // Find the half ellipse of the dial from its coloured faces.
            int left = 400, right = -1, top = 300, base = -1;
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 400; x++) {
                    int c = img.getRGB(x, y) & 0xFFFFFF;
                    // The leftmost green pixel marks the dial's left end at value 0, and the
                    // lowest green row marks its base line; the rightmost red pixel marks the
                    // right end at 100.
                    if (c == GREEN) { left = Math.min(left, x); base = Math.max(base, y); }
                    if (c == RED) right = Math.max(right, x);
                    if (c == GREEN || c == YELLOW || c == RED) top = Math.min(top, y);
                }
            }
            assertTrue("dial drawn", left < right && top < base);
            // Half the horizontal span is the semi-axis a, and the height from base to top is b.
            double xc = (left + right) / 2.0, a = (right - left) / 2.0, b = base - top;

            // 72 must hit the black needle, while 62, 25 and 90 must land in the yellow (50..80),
            // green (0..50) and red (80..100) bands.
            assertEquals(0x000000, along(img, xc, base, a, b, 72));
            assertEquals(YELLOW, along(img, xc, base, a, b, 62));
            assertEquals(GREEN, along(img, xc, base, a, b, 25));
            assertEquals(RED, along(img, xc, base, a, b, 90));
        } finally {
            host.dispose();
        }
    }

    /** Colour 70% of the way from the hub to the dial edge at value v of 0..100. */
    private static int along(BufferedImage img, double xc, double yb, double a, double b, double v) {
        // v = 0 maps to π, the left end, and v = 100 maps to 0, the right end. For v = 72, t ≈
        // 0.88 rad, so the sampled point lies about 0.45a right of xc and 0.54b above the base.
        double t = Math.PI * (1 - v / 100);
        int x = (int) Math.round(xc + 0.7 * a * Math.cos(t));
        int y = (int) Math.round(yb - 0.7 * b * Math.sin(t));
        return img.getRGB(x, y) & 0xFFFFFF;
    }
}
