/*
 * Copies the class data and the scatter template from the classpath and calls StatGraphSSR.main in
 * the same JVM. The arguments are data, template, output, width, height and maxobs, then options.
 * The tests check the PNG size and the areas in the map file. The second test renders twice, at
 * the default resolution and at -dpi 200, and compares the two maps coordinate by coordinate.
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

public class StatGraphSSRTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copy(String name) throws Exception {
        File f = tmp.newFile(name);
        try (InputStream in = StatGraphSSRTest.class.getResourceAsStream(
                "/com/ralnoro/graphics/applets/statgraph/examples/" + name)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /**
     * The class scatter plot (data file, template, out, width, height, maxobs, options) as a PNG
     * of the given size with an area map: one area per pupil, titled with its values.
     */
    @Test
    public void scatterToPngAndMapFile() throws Exception {
        File data = copy("data.xml");
        File xml = copy("scatter.xml");
        File png = new File(tmp.getRoot(), "scatter.png");
        File map = new File(tmp.getRoot(), "scatter.map");
        // The sixth argument, 1000, is the maxobs value.
        StatGraphSSR.main(new String[] { data.getPath(), xml.getPath(), png.getPath(), "640", "480", "1000",
            "-imagetype", "PNG", "-mapfile", map.getPath() });

        BufferedImage bi = ImageIO.read(png);
        assertEquals(640, bi.getWidth());
        assertEquals(480, bi.getHeight());
        String areas = new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is always the
        // number of "<Area " occurrences: "x<Area y<Area " gives 3 pieces, 2 areas.
        assertEquals(19, areas.split("<Area ", -1).length - 1);
        assertTrue(areas.contains("Weight = 150") && areas.contains("Height = 72"));
    }

    /**
     * With -dpi 200 the PNG is twice the given size, and the area map follows it: every
     * coordinate is twice the one written for the same plot at the default resolution.
     */
    @Test
    public void mapFileCoordinatesFollowDpiScaling() throws Exception {
        File data = copy("data.xml");
        File xml = copy("scatter.xml");
        File png1 = new File(tmp.getRoot(), "plain.png");
        File map1 = new File(tmp.getRoot(), "plain.map");
        StatGraphSSR.main(new String[] { data.getPath(), xml.getPath(), png1.getPath(), "640", "480", "1000",
            "-imagetype", "PNG", "-mapfile", map1.getPath() });
        File png2 = new File(tmp.getRoot(), "dpi.png");
        File map2 = new File(tmp.getRoot(), "dpi.map");
        StatGraphSSR.main(new String[] { data.getPath(), xml.getPath(), png2.getPath(), "640", "480", "1000",
            "-imagetype", "PNG", "-mapfile", map2.getPath(), "-dpi", "200" });

        BufferedImage bi = ImageIO.read(png2);
        // 200 dpi doubles 640×480 to 1280×960.
        assertEquals(1280, bi.getWidth());
        assertEquals(960, bi.getHeight());
        String[] plain = coords(map1);
        String[] scaled = coords(map2);
        assertEquals(19, plain.length);
        assertEquals(plain.length, scaled.length);
        // Areas are paired by position, which relies on both runs writing the points in the same
        // order.
        for (int i = 0; i < plain.length; i++) {
            String[] p = plain[i].split(",");
            String[] q = scaled[i].split(",");
            assertEquals(p.length, q.length);
            for (int j = 0; j < p.length; j++)
                assertEquals(2 * Double.parseDouble(p[j]), Double.parseDouble(q[j]), 1.0);
        }
    }

    private static String[] coords(File map) throws Exception {
        java.util.List<String> out = new java.util.ArrayList<String>();
        // Collects each coords attribute value in document order; the value stops at the first
        // double quote.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("coords=\"([^\"]*)\"")
            .matcher(new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8));
        while (m.find())
            out.add(m.group(1));
        return out.toArray(new String[0]);
    }
}
