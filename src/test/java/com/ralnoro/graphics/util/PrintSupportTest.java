/*
 * Checks that PrintSupport lays a component out over as many pages as its size needs, and that
 * each page renders its own slice. Pages are checked both through PrintSupport's Printable print
 * method and through a PostScript stream service. The test then calls fitToSinglePage and checks
 * that the layout becomes one scaled page. Helpers supply a fixed two-colour canvas and a letter
 * page format. print() is always called before the page count is read, because the existing
 * comment places the page layout in that call.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;

import org.junit.Assume;
import org.junit.Test;

/**
 * A component is laid out on as many pages as its size needs and each page prints its part.
 */
public class PrintSupportTest {

    /** 1000 x 300: left half red, right half blue. */
    private static Canvas component() {
        Canvas c = new Canvas() {
            public void paint(Graphics g) {
                g.setColor(Color.red);
                g.fillRect(0, 0, 500, 300);
                g.setColor(Color.blue);
                g.fillRect(500, 0, 500, 300);
            }
        };
        c.setSize(1000, 300);
        return c;
    }

    /** Letter paper with one inch margins: 468 x 648 points to print on. */
    private static PageFormat letter() {
        PageFormat f = new PageFormat();
        Paper p = new Paper();
        // Paper units are points, 72 to the inch: 612 x 792 is 8.5 x 11 inches, and a 72-point
        // margin on each side leaves 612 - 144 = 468 by 792 - 144 = 648.
        p.setSize(612, 792);
        p.setImageableArea(72, 72, 468, 648);
        f.setPaper(p);
        return f;
    }

    /**
     * Clears the shared image to white first, so a previous page's pixels cannot leak into this
     * check. It then has ps render the given page index with its own page format and returns
     * PAGE_EXISTS or NO_SUCH_PAGE.
     */
    private static int printPage(PrintSupport ps, int page, BufferedImage img) throws Exception {
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        return ps.print(g, ps.getPageFormat(), page);
    }

    /** Prints the pages of ps as PostScript and returns the text. */
    private static String postScript(PrintSupport ps) throws Exception {
        StreamPrintServiceFactory[] f = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Takes the first factory that turns a Pageable into PostScript; indexing f[0] throws if
        // the runtime offers none.
        StreamPrintService service = f[0].getPrintService(out);
        // ps itself is the Pageable document, so the service asks it for the page count and for
        // each page.
        service.createPrintJob().print(new SimpleDoc(ps, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null), null);
        // ISO-8859-1 maps every byte to one char, so any PostScript bytes read back without a
        // decoding error.
        return out.toString("ISO-8859-1");
    }

    @Test
    public void wideComponentSpansPagesAndFitsOnOneWhenAsked() throws Exception {
        // print() sends the job to the default printer: only run where there is none, so that
        // the job fails there after laying out the pages.
        Assume.assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == null);
        PrintSupport ps = new PrintSupport();
        ps.setPageFormat(letter());
        ps.setComponent(component());
        ps.setDialogEnabled(false);
        ps.print();

        // 1000 points across 468-point pages need 3 pages; 300 high fits on one.
        assertEquals(3, ps.getNumberOfPages());
        // Each page begins with a %%Page: comment, so the split yields the header plus one piece
        // per page: 3 pages give 4 pieces.
        assertEquals(4, postScript(ps).split("%%Page:").length);
        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        // Image x 100 is 28 points into the imageable area, which starts at 72, so page 0 shows
        // canvas x 28, in the red half.
        assertEquals(Printable.PAGE_EXISTS, printPage(ps, 0, img));
        assertEquals(Color.red.getRGB(), img.getRGB(100, 100));
        // Page 2 starts at canvas x 2 * 468 = 936, so image x 100 shows canvas x 964, in the blue
        // half.
        assertEquals(Printable.PAGE_EXISTS, printPage(ps, 2, img));
        assertEquals(Color.blue.getRGB(), img.getRGB(100, 100));
        // Pages count from 0, so index 3 is past the last of three.
        assertEquals(Printable.NO_SUCH_PAGE, printPage(ps, 3, img));

        ps.fitToSinglePage();
        ps.print();
        assertEquals(1, ps.getNumberOfPages());
        printPage(ps, 0, img);
        // Scaled by 468/1000: red up to x 72 + 234, blue after it.
        assertEquals(Color.red.getRGB(), img.getRGB(72 + 100, 100));
        // Image x 472 is 400 points into the page, which is canvas x 400 / 0.468, about 855, well
        // past the red edge at 500.
        assertEquals(Color.blue.getRGB(), img.getRGB(72 + 400, 100));
    }
}
