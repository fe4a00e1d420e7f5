/*
 * Exercises OutputFrame and the helpers it relies on. Two tests run the whole program on one
 * document of three data sets and three chart tags, once in process and once as a child JVM, and
 * check the images written. The other tests check SVG output through SVGGraphics2D, tick formats
 * from FormatCheck, copies of MarkerAttrib, the values of CharacterVariableMapper and the image
 * type chosen for each chart. head() and isOneColour() inspect the written files.
 */
package com.ralnoro.graphics.silk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import com.ralnoro.text.SASFormat;

/**
 * OutputFrame.main writes each chart of a SILK document (data and views in one file) as an image
 * named GraphN.png, at the size given on the command line: here a 3-D bar chart, a
 * constellation chart and a decision tree.
 */
public class OutputFrameTest {

    /**
     * The tree data has node 1 with parent 0 as its root and nodes 2 and 3 under it. The link rows
     * form the cycle a to b to c to a, and ConstChart names its columns as data.column rather than
     * through a data attribute.
     */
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
        // main returns before the loop below, so every image must already exist by then.
        OutputFrame.main(new String[] { "xml=" + xml.getPath(), "path=" + dir.getPath(), "width=320", "height=240" });

        for (int i = 0; i < 3; i++) {
            File png = new File(dir, "Graph" + i + ".png");
            assertTrue(png.getName(), png.exists());
            BufferedImage img = ImageIO.read(png);
            assertEquals(320, img.getWidth());
            assertEquals(240, img.getHeight());
            // A single-colour image would mean the chart drew nothing over its background.
            assertFalse(png.getName() + " is blank", isOneColour(img));
        }
        // No fourth image: one file per chart and no more.
        assertFalse(new File(dir, "Graph3.png").exists());
    }

    /**
     * Run as a program with the XML given as text, OutputFrame ends once the charts are written:
     * no chart keeps a tooltip timer polling the event queue after it is saved.
     */
    @Test
    public void endsOnceTheChartsAreWritten() throws Exception {
        File dir = Files.createTempDirectory("outputframe").toFile();
        // A child JVM is needed because only a separate process shows whether the program exits on
        // its own. The XML is passed as text rather than as a path, and no width or height is
        // given.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), OutputFrame.class.getName(), "xml=" + XML, "path=" + dir.getPath())
            .redirectErrorStream(true).redirectOutput(new File(dir, "log.txt")).start();
        // A process still running after 30 seconds is killed before the assertion fails, so it
        // does not outlive the test.
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        assertTrue("OutputFrame still running", ended);
        // Graph2 is the third and last image, so its presence shows that all charts were written
        // before the exit.
        assertTrue(new File(dir, "Graph2.png").exists());
    }

    /** Writes what c paints as SVG and parses it: an XML error fails the test. */
    static void parseSVG(JComponent c) throws Exception {
        // A size is set because the component has no parent layout to give it one.
        c.setSize(40, 30);
        StringWriter w = new StringWriter();
        SVGGraphics2D.renderToSVG(c, w, false, false);
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(w.toString().getBytes("UTF-8")));
    }

    /** A component that clears its area before painting gives well-formed SVG. */
    @Test
    public void clearRectGivesWellFormedSVG() throws Exception {
        parseSVG(new JComponent() {
            public void paint(Graphics g) {
                g.clearRect(0, 0, 40, 30);
                g.setColor(Color.red);
                g.fillRect(5, 5, 10, 10);
            }
        });
    }

    /** A link around a shape drawn at a translated origin gives well-formed SVG. */
    @Test
    public void linkAroundTranslatedShapeGivesWellFormedSVG() throws Exception {
        parseSVG(new JComponent() {
            public void paint(Graphics g) {
                // The cast holds only because renderToSVG paints the component with an
                // SVGGraphics2D.
                SVGGraphics2D svg = (SVGGraphics2D) g;
                svg.beginURL(null, "http://example.com/a");
                // Drawn at (5, 5) through the translation, then moved back so that the origin is
                // restored before the link ends.
                g.translate(5, 5);
                g.fillRect(0, 0, 10, 10);
                g.translate(-5, -5);
                svg.endURL(null);
            }
        });
    }

    /** Saving as SVG into a folder that does not exist reports a failure. */
    @Test
    public void svgIntoMissingFolderFails() throws Exception {
        File dir = Files.createTempDirectory("svgout").toFile();
        // Any painted content will do here: the failure must come from the missing folder, not
        // from the drawing.
        JComponent c = new JComponent() {
            public void paint(Graphics g) {
                g.fillRect(0, 0, 10, 10);
            }
        };
        c.setSize(40, 30);
        // The missing subfolder is never created, so the call must return false.
        assertFalse(SVGGraphics2D.renderToSVG(c, new File(dir, "missing/chart.svg")));
    }

    /**
     * Tick values of ten million and more must get an F format wide enough for all whole digits
     * (Double.toString writes them as 1.0E7); negative values round like positive ones.
     */
    @Test
    public void formatCheckCountsDigitsOfLargeAndNegativeValues() {
        // The largest value, fifty million, has eight whole digits; the expected width is 9, one
        // more.
        SASFormat fmt = FormatCheck.getFormat(new Object[] { new Double(1.0E7), new Double(2.5E7),
            new Double(5.0E7) }, -1, 0, -1, false);
        assertEquals(9, fmt.getWidth());
        // The same digits as 1.256 rounded to two places, with the sign kept.
        assertEquals(-1.26, FormatCheck.roundDecimals(-1.256, 2), 1e-12);
    }

    /** A copy of marker attributes whose shape is not a Number keeps the integer shape (default 19). */
    @Test
    public void markerAttribCopyKeepsIntegerShape() {
        MarkerAttrib src = new MarkerAttrib(true, Color.red);
        MarkerAttrib copy = new MarkerAttrib(src);
        assertEquals(19, copy.getShapeInt());
        assertEquals(src, copy);
    }

    /** After removing a value other than the last, getValues lists the remaining values, no null. */
    @Test
    public void characterVariableMapperValuesAfterRemove() {
        CharacterVariableMapper m = new CharacterVariableMapper();
        m.addValue("A");
        m.addValue("B");
        m.addValue("C");
        m.removeValue("A");
        assertArrayEquals(new Object[] { "B", "C" }, m.getValues());
    }

    /**
     * The image type in one chart's meta-data applies to that chart only: a later chart without
     * meta-data is written in the format its file name asks for.
     */
    @Test
    public void laterChartWithoutImageTypeIsWrittenAsPng() throws Exception {
        // Two Bar3D charts over one two-row data set; only the first carries a Meta tag with an
        // image type.
        String xml = "<?xml version=\"1.0\"?><SILK>"
            + "<Data><IQData name=\"sales\"><EmbeddedData><Variables><Variable name=\"Region\" type=\"String\"/>"
            + "<Variable name=\"Sales\" type=\"Numeric\"/></Variables><Rows>"
            + "<Row>\"East\" \"120\"</Row><Row>\"West\" \"95\"</Row></Rows></EmbeddedData></IQData></Data>"
            + "<StatGraph silkCompat=\"true\">"
            + "<Bar3D name=\"first\" data=\"sales\"><Meta imageType=\"BMP\"/><Role type=\"ROLE_CATEGORY\" variable=\"Region\"/>"
            + "<Role type=\"ROLE_RESPONSE\" variable=\"Sales\"/></Bar3D>"
            + "<Bar3D name=\"second\" data=\"sales\"><Role type=\"ROLE_CATEGORY\" variable=\"Region\"/>"
            + "<Role type=\"ROLE_RESPONSE\" variable=\"Sales\"/></Bar3D>"
            + "</StatGraph></SILK>";
        File dir = Files.createTempDirectory("outputframe").toFile();
        File file = new File(dir, "charts.xml");
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        // Both files are named .png, so only their leading bytes show the format actually written.
        OutputFrame.main(new String[] { "xml=" + file.getPath(), "path=" + dir.getPath(), "width=200", "height=150" });

        // A BMP file starts with the bytes B and M.
        assertArrayEquals(new byte[] { 'B', 'M' }, head(new File(dir, "Graph0.png"), 2));
        // A PNG file starts with byte 0x89 followed by P, N and G.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head(new File(dir, "Graph1.png"), 4));
    }

    static byte[] head(File f, int n) throws Exception {
        byte[] b = new byte[n];
        try (InputStream in = new FileInputStream(f)) {
            // Fails the test if the file is shorter than n bytes or a single read returns fewer.
            assertEquals(n, in.read(b));
        }
        return b;
    }

    static boolean isOneColour(BufferedImage img) {
        // The centre pixel is the reference colour.
        int first = img.getRGB(img.getWidth() / 2, img.getHeight() / 2);
        // Every third pixel in each direction is sampled, so a 320 by 240 image gives 107 by 80 =
        // 8560 checks, and a mark thinner than three pixels can fall between samples.
        for (int y = 0; y < img.getHeight(); y += 3)
            for (int x = 0; x < img.getWidth(); x += 3)
                if (img.getRGB(x, y) != first) return false;
        return true;
    }
}
