package com.ralnoro.graphics.silk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * OutputFrame.main writes each chart of a SILK document (data and views in one file) as an image
 * named GraphN.png, at the size given on the command line: here a 3-D bar chart, a
 * constellation chart and a decision tree.
 */
public class OutputFrameTest {

    static final String XML = "<?xml version=\"1.0\"?><SILK>"
        + "<Data><IQData name=\"sales\"><EmbeddedData><Variables><Variable name=\"Region\" type=\"String\"/>"
        + "<Variable name=\"Year\" type=\"String\"/><Variable name=\"Sales\" type=\"Numeric\"/></Variables><Rows>"
        + "<Row>\"East\" \"2005\" \"120\"</Row><Row>\"West\" \"2005\" \"95\"</Row>"
        + "<Row>\"East\" \"2006\" \"140\"</Row><Row>\"West\" \"2006\" \"80\"</Row></Rows></EmbeddedData></IQData>"
        + "<IQData name=\"tree\"><EmbeddedData><Variables><Variable name=\"ID\" type=\"Numeric\"/>"
        + "<Variable name=\"Parent\" type=\"Numeric\"/><Variable name=\"Text\" type=\"String\"/></Variables><Rows>"
        + "<Row>\"1\" \"0\" \"All\"</Row><Row>\"2\" \"1\" \"Young\"</Row><Row>\"3\" \"1\" \"Old\"</Row>"
        + "</Rows></EmbeddedData></IQData>"
        + "<IQData name=\"links\"><EmbeddedData><Variables><Variable name=\"L\" type=\"String\"/>"
        + "<Variable name=\"F\" type=\"String\"/><Variable name=\"T\" type=\"String\"/></Variables><Rows>"
        + "<Row>\"1\" \"a\" \"b\"</Row><Row>\"2\" \"b\" \"c\"</Row><Row>\"3\" \"c\" \"a\"</Row>"
        + "</Rows></EmbeddedData></IQData></Data>"
        + "<StatGraph silkCompat=\"true\">"
        + "<Bar3D name=\"bars\" data=\"sales\"><Role type=\"ROLE_CATEGORY\" variable=\"Region\"/>"
        + "<Role type=\"ROLE_SERIES\" variable=\"Year\"/><Role type=\"ROLE_RESPONSE\" variable=\"Sales\"/></Bar3D>"
        + "<ConstChart name=\"net\" lid=\"links.L\" lfrom=\"links.F\" lto=\"links.T\"/>"
        + "<DecisionTree name=\"dt\" treeModel=\"tm\"><TreeModel name=\"tm\" chartData=\"tree\" id=\"ID\""
        + " parent=\"Parent\" nodeText=\"Text\"/></DecisionTree>"
        + "</StatGraph></SILK>";

    @Test
    public void writesEveryChartAsAnImage() throws Exception {
        File dir = Files.createTempDirectory("outputframe").toFile();
        File xml = new File(dir, "charts.xml");
        Files.write(xml.toPath(), XML.getBytes("UTF-8"));
        OutputFrame.main(new String[] { "xml=" + xml.getPath(), "path=" + dir.getPath(), "width=320", "height=240" });

        for (int i = 0; i < 3; i++) {
            File png = new File(dir, "Graph" + i + ".png");
            assertTrue(png.getName(), png.exists());
            BufferedImage img = ImageIO.read(png);
            assertEquals(320, img.getWidth());
            assertEquals(240, img.getHeight());
            assertFalse(png.getName() + " is blank", isOneColour(img));
        }
        assertFalse(new File(dir, "Graph3.png").exists());
    }

    /**
     * Run as a program with the XML given as text, OutputFrame ends once the charts are written:
     * no chart keeps a tooltip timer polling the event queue after it is saved.
     */
    @Test
    public void endsOnceTheChartsAreWritten() throws Exception {
        File dir = Files.createTempDirectory("outputframe").toFile();
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), OutputFrame.class.getName(), "xml=" + XML, "path=" + dir.getPath())
            .redirectErrorStream(true).redirectOutput(new File(dir, "log.txt")).start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        assertTrue("OutputFrame still running", ended);
        assertTrue(new File(dir, "Graph2.png").exists());
    }

    static boolean isOneColour(BufferedImage img) {
        int first = img.getRGB(img.getWidth() / 2, img.getHeight() / 2);
        for (int y = 0; y < img.getHeight(); y += 3)
            for (int x = 0; x < img.getWidth(); x += 3)
                if (img.getRGB(x, y) != first) return false;
        return true;
    }
}
