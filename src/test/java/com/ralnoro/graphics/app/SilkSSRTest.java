/*
 * Copies the sales data and scatter view from the classpath and calls SilkSSR.main in the same
 * JVM. The arguments are data file, view file, output file, width, height, then options. The tests
 * find the axes as the longest dark vertical and horizontal lines. The axis positions show how
 * much room the text takes, both with and without -dpi.
 */
package com.ralnoro.graphics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SilkSSRTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copy(String name) throws Exception {
        File f = tmp.newFile(name);
        try (InputStream in = SilkSSRTest.class.getResourceAsStream("/com/ralnoro/graphics/applets/silkexplorer/" + name)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    private static boolean dark(BufferedImage bi, int x, int y) {
        // Dark means every colour channel is below 80 out of 255, with alpha ignored: 0x404040
        // counts, 0x505050 does not.
        int rgb = bi.getRGB(x, y);
        return ((rgb >> 16) & 255) < 80 && ((rgb >> 8) & 255) < 80 && (rgb & 255) < 80;
    }

    /** The column of the longest vertical dark line: the y axis. */
    private static int yAxisColumn(BufferedImage bi) {
        // Starting best at -1 lets the first column win even with no dark pixels, so -1 comes back
        // only for an empty image.
        int best = -1, column = -1;
        for (int x = 0; x < bi.getWidth(); x++) {
            int run = 0, longest = 0;
            for (int y = 0; y < bi.getHeight(); y++) {
                run = dark(bi, x, y) ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
            // Strict greater-than keeps the leftmost column when lengths tie.
            if (longest > best) {
                best = longest;
                column = x;
            }
        }
        return column;
    }

    /** The row of the longest horizontal dark line: the x axis. */
    private static int xAxisRow(BufferedImage bi) {
        int best = -1, row = -1;
        for (int y = 0; y < bi.getHeight(); y++) {
            int run = 0, longest = 0;
            for (int x = 0; x < bi.getWidth(); x++) {
                run = dark(bi, x, y) ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
            // Ties keep the topmost row.
            if (longest > best) {
                best = longest;
                row = y;
            }
        }
        return row;
    }

    /**
     * The sales scatter plot as a PNG with an area map: one area per point, linked to its region's
     * page. Without -dpi the fonts keep their size, so the axes stand inside their tick values and titles.
     */
    @Test
    public void scatterToPngAndMapFile() throws Exception {
        File data = copy("sales-data.xml");
        File view = copy("scatter-view.xml");
        File png = new File(tmp.getRoot(), "scatter.png");
        File map = new File(tmp.getRoot(), "scatter.map");
        SilkSSR.main(new String[] { data.getPath(), view.getPath(), png.getPath(), "600", "400",
            "-imagetype", "PNG", "-mapfile", map.getPath() });

        BufferedImage bi = ImageIO.read(png);
        assertEquals(600, bi.getWidth());
        assertEquals(400, bi.getHeight());
        // In a 400-pixel-high image, a row below 360 leaves at least 40 rows under the x axis.
        assertTrue("room for the x tick values and title: " + xAxisRow(bi), xAxisRow(bi) < 360);
        // More than 40 columns lie left of the y axis.
        assertTrue("room for the y tick values and title: " + yAxisColumn(bi), yAxisColumn(bi) > 40);

        String areas = new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8);
        assertTrue(areas.startsWith("<Area"));
        assertTrue(areas.contains("href=\"http://www.example.com/sales/south.html\""));
        // The area title separates name, equals sign and value with tabs.
        assertTrue(areas.contains("Profit\t=\t41.0"));
    }

    /** With -dpi 192 the image is made at twice the size given and the chart laid out in it, text at twice its size. */
    @Test
    public void dpiScalesTheText() throws Exception {
        File data = copy("sales-data.xml");
        File view = copy("scatter-view.xml");
        File plain = new File(tmp.getRoot(), "plain.bmp");
        File big = new File(tmp.getRoot(), "big.bmp");
        // Both runs omit -imagetype and write to .bmp names, which ImageIO reads back below.
        SilkSSR.main(new String[] { data.getPath(), view.getPath(), plain.getPath(), "600", "400" });
        SilkSSR.main(new String[] { data.getPath(), view.getPath(), big.getPath(), "600", "400", "-dpi", "192" });

        BufferedImage p = ImageIO.read(plain);
        BufferedImage b = ImageIO.read(big);
        assertEquals(1200, b.getWidth());
        assertEquals(800, b.getHeight());
        // The margins are compared across images of different sizes. Columns count from the left,
        // and the x-axis margin counts from each image's own bottom edge.
        assertTrue("larger text left of the y axis", yAxisColumn(b) > yAxisColumn(p) + 10);
        assertTrue("larger text under the x axis",
            b.getHeight() - xAxisRow(b) > p.getHeight() - xAxisRow(p) + 10);
    }
}
