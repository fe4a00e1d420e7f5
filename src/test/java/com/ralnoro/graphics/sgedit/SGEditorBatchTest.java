package com.ralnoro.graphics.sgedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The editor's batch path: a .sge (a scatter of two numeric columns with a group) is drawn to a
 * PNG and saved again as a .sge, with no window shown. The editor sets the look and feel and
 * builds a frame, so it runs in a JVM of its own.
 */
public class SGEditorBatchTest {

    @Test
    public void batchWritesImageAndSge() throws Exception {
        File dir = Files.createTempDirectory("sgedit").toFile();
        File in = new File(dir, "trial.sge");
        try (InputStream is = SGEditorBatchTest.class.getResourceAsStream("examples/trial.sge");
             FileOutputStream os = new FileOutputStream(in)) {
            is.transferTo(os);
        }
        File png = new File(dir, "trial.png");
        File sge = new File(dir, "copy.sge");

        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), SGEditor.class.getName(),
            "file=" + in.getPath(), "out=" + png.getPath(), "outsge=" + sge.getPath())
            .directory(dir).inheritIO().start();
        assertTrue("editor did not finish", p.waitFor(120, TimeUnit.SECONDS));

        BufferedImage img = ImageIO.read(png);
        assertNotNull("no image written", img);
        assertEquals(640, img.getWidth());
        assertEquals(480, img.getHeight());
        // A drawn graph has more than a background: markers of two groups, axes and text.
        Set<Integer> colors = new HashSet<Integer>();
        for (int y = 0; y < img.getHeight(); y += 2)
            for (int x = 0; x < img.getWidth(); x += 2)
                colors.add(img.getRGB(x, y));
        assertTrue("image is blank: " + colors.size() + " colours", colors.size() > 3);

        try (ZipFile z = new ZipFile(sge)) {
            boolean graph = false, data = false;
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName().toLowerCase();
                if (n.contains("data.xml"))
                    data = true;
                else if (n.endsWith(".xml")) {
                    graph = true;
                    // The saved title keeps its text as it was, with no whitespace added around it.
                    String xml = new String(z.getInputStream(e).readAllBytes(), "UTF-8");
                    assertTrue("title text changed on save", xml.contains("<EntryItem>Response by dose<"));
                }
            }
            assertTrue("saved .sge lacks the graph", graph);
            assertTrue("saved .sge lacks the data", data);
        }
    }

    /** An archive whose main entry is an image opens as a blank graph the size of that image. */
    @Test
    public void imageArchiveOpensAsGraph() throws Exception {
        File in = new File(Files.createTempDirectory("sgedit").toFile(), "picture.sge");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(in))) {
            z.putNextEntry(new ZipEntry(".MARKED"));
            z.putNextEntry(new ZipEntry("main_sge_XX.png"));
            ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", z);
        }
        SGEditor[] editor = new SGEditor[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = new SGEditor(new String[] {"file=" + in.getPath()}));
        try {
            SwingUtilities.invokeAndWait(() -> { }); // the constructor queued load() before this
            assertNotNull("no graph built from the image", editor[0].graph);
            assertEquals(new java.awt.Dimension(200, 150), editor[0].graph.getSize());
        } finally {
            SwingUtilities.invokeAndWait(() -> editor[0].dispose());
        }
    }
}
