/*
 * Copies example chart XML from the classpath into a temporary folder and calls GraphSSR.main in
 * the same JVM. The arguments are the XML file, output file, width, height and chart type,
 * followed by options. The BMP is read back with ImageIO to check its size and how many colours it
 * holds, and the area map is checked as text.
 */
package com.ralnoro.graphics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphSSRTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copy(String resource) throws Exception {
        // The copy keeps the resource's last path segment as its file name.
        File f = tmp.newFile(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = GraphSSRTest.class.getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /**
     * Samples every third pixel both ways and counts distinct ARGB values. For 600×400 that is 200
     * × 134 = 26,800 samples.
     */
    private static int colours(BufferedImage bi) {
        Set<Integer> c = new HashSet<>();
        for (int y = 0; y < bi.getHeight(); y += 3)
            for (int x = 0; x < bi.getWidth(); x += 3)
                c.add(bi.getRGB(x, y));
        return c.size();
    }

    /** Chart type 1: the pie of four fruits as a BMP of the given size, and an area map per slice. */
    @Test
    public void graphXmlToBmpAndMapFile() throws Exception {
        File xml = copy("/com/ralnoro/graphics/applets/examples/pie.xml");
        File bmp = new File(tmp.getRoot(), "pie.bmp");
        File map = new File(tmp.getRoot(), "pie.map");
        // -mapfile asks for the area map next to the image.
        GraphSSR.main(new String[] { xml.getPath(), bmp.getPath(), "600", "400", "1", "-mapfile", map.getPath() });

        BufferedImage bi = ImageIO.read(bmp);
        assertEquals(600, bi.getWidth());
        assertEquals(400, bi.getHeight());
        // Four slice colours plus at least one other colour, such as the background, give the five
        // asserted.
        assertTrue("the slices are drawn in their colours", colours(bi) >= 5);
        String areas = new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8);
        // The map must open with a polygon area, the form used for the slices.
        assertTrue(areas.startsWith("<Area shape=\"poly\""));
        for (String fruit : new String[] { "Apples", "Pears", "Plums", "Cherries" })
            assertTrue(fruit + " has an area", areas.contains("Fruit: " + fruit));
    }

    /** Chart type 3: the contour of a 3x3 grid, its filled bands in several colours. */
    @Test
    public void contourXmlToBmp() throws Exception {
        File xml = copy("/com/ralnoro/graphics/app/examples/contour.xml");
        File bmp = new File(tmp.getRoot(), "contour.bmp");
        GraphSSR.main(new String[] { xml.getPath(), bmp.getPath(), "500", "400", "3" });

        BufferedImage bi = ImageIO.read(bmp);
        assertEquals(500, bi.getWidth());
        assertTrue("filled bands in several colours", colours(bi) >= 6);
    }

    /** A chart type other than 1, 2 or 3 renders nothing and leaves no output file. */
    @Test
    public void unknownChartTypeWritesNoFile() throws Exception {
        File xml = copy("/com/ralnoro/graphics/applets/examples/pie.xml");
        File bmp = new File(tmp.getRoot(), "none.bmp");
        // Chart type 7 is outside 1–3, so main must return without writing the file.
        GraphSSR.main(new String[] { xml.getPath(), bmp.getPath(), "200", "100", "7" });
        assertFalse(bmp.exists());
    }
}
