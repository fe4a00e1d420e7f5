/*
 * Runs OutputFrame on the heat map example in a separate JVM, waits for it to finish, then checks
 * the first saved image for a reddish pixel above the legend. Output and errors go to one log file
 * that must report the charts as saved.
 */
package com.ralnoro.graphics.silk.util;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The heat map example holds a lattice of heat maps and a heat map, which share one color ramp.
 * The lattice is written first, before the heat map has binned by Z, yet its cells must still run
 * from blue to red over the Z range rather than stay blue on an old range of bin counts.
 */
public class OutputFrameHeatmapTest {

    @Test
    public void latticeCellsUseTheColorRangeOfZ() throws Exception {
        // Resolved relative to this class's package on the class path.
        File xml = Paths.get(OutputFrameHeatmapTest.class.getResource("example-heatmaps.xml").toURI()).toFile();
        File dir = Files.createTempDirectory("outputframe").toFile();
        File log = new File(dir, "log.txt");
        // A program of its own, so that the ramp holds no charts left by other tests.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), OutputFrame.class.getName(), "xml=" + xml.getPath(),
            "path=" + dir.getPath(), "width=420", "height=320")
            .redirectErrorStream(true).redirectOutput(log).start();
        // It ends once the charts are written; the bound is only a safety net.
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        assertTrue("OutputFrame still running", ended);
        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(out, out.contains("were saved"));

        BufferedImage img = ImageIO.read(new File(dir, "Graph0.png"));
        // The cells above the legend: the largest red-over-blue excess of any pixel.
        int reddest = -255;
        for (int y = 0; y < img.getHeight() - 50; y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                // Red channel minus blue channel: (200, 30, 60) gives 140, pure blue gives -255
                // and a mid purple (128, 0, 128) gives 0.
                reddest = Math.max(reddest, ((rgb >> 16) & 255) - (rgb & 255));
            }
        assertTrue("no red cell in the lattice: " + reddest, reddest > 80);
    }
}
