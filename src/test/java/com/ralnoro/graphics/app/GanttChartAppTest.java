/*
 * Runs GanttChartApp as a child JVM, one per test, with a fresh temporary folder as its working
 * directory. Each test copies the example schedule into that folder and passes name=value
 * parameters. It then checks the exit status and whether a PNG was written. Task bars in the image
 * are counted by scanning rows for a run of the bar colour.
 */
package com.ralnoro.graphics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GanttChartApp ends with System.exit, so each run is a program of its own, started in a fresh
 * folder (no config/isv.properties there).
 */
public class GanttChartAppTest {

    /**
     * A new folder per test serves as the child's working directory and the place where output
     * files are written.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int run(String... params) throws Exception {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
            cp.append(cp.length() > 0 ? File.pathSeparator : "").append(new File(e).getAbsolutePath());
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", cp.toString(), GanttChartApp.class.getName()));
        cmd.addAll(Arrays.asList(params));
        // inheritIO sends the child's output into the test log instead of a pipe that nobody
        // reads.
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).inheritIO().start();
        // waitFor returns false if the child is still running after 120 seconds, which fails the
        // test before exitValue could throw.
        assertTrue("the program ends", p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue();
    }

    private File schedule() throws Exception {
        File f = tmp.newFile("schedule.xml");
        try (InputStream in = GanttChartAppTest.class.getResourceAsStream(
                "/com/ralnoro/graphics/applets/ganttchart/example-schedule.xml")) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** Rows holding a run of 20 pixels in the bar colour, counted as bands: one band per task bar. */
    private static int barBands(BufferedImage bi) {
        // A row counts as bar once 20 pixels in a row match the colour. bands grows only when a
        // bar row follows a non-bar row: bar rows 10–15 and 30–35 with plain rows between give 2.
        int bands = 0;
        boolean inBand = false;
        for (int y = 0; y < bi.getHeight(); y++) {
            boolean bar = false;
            // The loop stops as soon as the row is known to hold a bar; run restarts at every
            // pixel of another colour.
            for (int x = 0, run = 0; x < bi.getWidth() && !bar; x++) {
                // The mask drops the alpha byte so only the RGB value is compared.
                run = (bi.getRGB(x, y) & 0xffffff) == 0x98341c ? run + 1 : 0;
                bar = run >= 20;
            }
            if (bar && !inBand) bands++;
            inBand = bar;
        }
        return bands;
    }

    /**
     * The example schedule read from a file (XMLDATA=(file)NAME): the picture holds the task table
     * and one bar for each of the four tasks under the root; ".png" is added to the file name.
     */
    @Test
    public void scheduleToPng() throws Exception {
        File xml = schedule();
        int status = run("XMLDATA=(file)" + xml.getPath(), "SCHEDULE_DATASET=schedule", "TASK=TASK",
            "PARENT=PARENT", "EARLY_START=ES", "EARLY_FINISH=EF", "DURATION=DUR", "SUCCESSORLIST=SUCC",
            "ROOT_TEXT=Project", "SAVEAS_PNG_FILENAME=schedule");
        assertEquals(0, status);
        BufferedImage bi = ImageIO.read(new File(tmp.getRoot(), "schedule.png"));
        assertEquals(4, barBands(bi));
        assertTrue("table and time line side by side", bi.getWidth() > 600);
    }

    /** A CONFIGURATION_FILE that is not there ends the program with status 1 and no picture. */
    @Test
    public void missingConfigurationFileEndsWithStatus1() throws Exception {
        File xml = schedule();
        // This run names the data by file URI through XMLFILE rather than XMLDATA=(file).
        int status = run("CONFIGURATION_FILE=nowhere.properties", "XMLFILE=" + xml.toURI(),
            "SCHEDULE_DATASET=schedule", "TASK=TASK", "EARLY_START=ES", "EARLY_FINISH=EF",
            "SAVEAS_PNG_FILENAME=never.png");
        assertEquals(1, status);
        assertFalse(new File(tmp.getRoot(), "never.png").exists());
    }

    /** A mandatory column missing from the schedule ends the program with status 1 and no picture. */
    @Test
    public void missingMandatoryColumnEndsWithStatus1() throws Exception {
        File xml = schedule();
        // NOSUCH names a column the schedule does not have.
        int status = run("XMLDATA=(file)" + xml.getPath(), "SCHEDULE_DATASET=schedule", "TASK=NOSUCH",
            "PARENT=PARENT", "EARLY_START=ES", "EARLY_FINISH=EF", "DURATION=DUR",
            "ROOT_TEXT=Project", "SAVEAS_PNG_FILENAME=never");
        assertEquals(1, status);
        assertFalse(new File(tmp.getRoot(), "never.png").exists());
    }
}
