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
        StatGraphSSR.main(new String[] { data.getPath(), xml.getPath(), png.getPath(), "640", "480", "1000",
            "-imagetype", "PNG", "-mapfile", map.getPath() });

        BufferedImage bi = ImageIO.read(png);
        assertEquals(640, bi.getWidth());
        assertEquals(480, bi.getHeight());
        String areas = new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8);
        assertEquals(19, areas.split("<Area ", -1).length - 1);
        assertTrue(areas.contains("Weight = 150") && areas.contains("Height = 72"));
    }
}
