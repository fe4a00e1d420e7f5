/*
 * Runs the report viewer's main entry point in batch mode against copies of the bundled sample
 * report and checks the PNG files it writes. One run turns a single report file into one image. A
 * second run walks a directory and, with -maintainDirectoryStructure, mirrors its subdirectories
 * in the output. Both helpers only prepare files on disk.
 */
package com.ralnoro.graphics.parser.applications.reportview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ReportViewAppTest {

    static void copySample(File to) throws Exception {
        // Creates the target's missing parent directories so the copy also works for nested
        // targets such as more/west.srx.
        to.getParentFile().mkdirs();
        InputStream in = ReportViewAppTest.class.getResourceAsStream(
                "/com/ralnoro/graphics/parser/applications/reportview/sample-report.xml");
        OutputStream out = new FileOutputStream(to);
        try {
            // read() returns one byte from 0 to 255, or -1 at the end of the stream, so the loop
            // copies every byte and stops at the end.
            for (int c; (c = in.read()) >= 0;) {
                out.write(c);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    static File tempDir(String name) throws Exception {
        File dir = File.createTempFile(name, "");
        // The temp file is made only to reserve a unique name; deleting it frees that name to be
        // made into a directory.
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    /**
     * Batch mode writes the PNG of one report; given a directory it writes one PNG per report,
     * under matching subdirectories with -maintainDirectoryStructure.
     */
    @Test
    public void writesImagesOfAReportAndOfADirectory() throws Exception {
        File in = tempDir("reports");
        copySample(new File(in, "sales.xml"));
        // The nested copy has a different extension, and the second run still writes west.png for
        // it, as the asserts below check.
        copySample(new File(new File(in, "more"), "west.srx"));

        File png = new File(tempDir("single"), "sales.png");
        ReportViewApp.main(new String[] { new File(in, "sales.xml").getPath(), png.getPath(), "-batch", "-keepvmalive" });
        BufferedImage image = ImageIO.read(png);
        assertEquals(480, image.getWidth());
        assertEquals(300, image.getHeight());

        // Neither this path nor its subdirectories are created here, so the asserts pass only if
        // the run creates them.
        File out = new File(tempDir("images"), "out");
        ReportViewApp.main(new String[] { in.getPath(), out.getPath(), "-batch", "-keepvmalive", "-maintainDirectoryStructure" });
        assertTrue(new File(out, "sales.png").isFile());
        File nested = new File(new File(out, "more"), "west.png");
        assertTrue("nested image " + nested, nested.isFile());
        assertEquals(480, ImageIO.read(nested).getWidth());
    }
}
