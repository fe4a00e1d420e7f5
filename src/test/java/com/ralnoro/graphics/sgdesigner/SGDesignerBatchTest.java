/*
 * Runs the designer end to end in a child JVM. It copies the gallery resources into a temporary
 * directory, starts a WorkspaceServer on a free port and loads its tables from trial.sql. It then
 * launches SGDesigner with name=value arguments and checks the PNG and the .sgd zip that the child
 * writes. The server must be loaded before the child starts, and it is stopped in finally whether
 * or not the child succeeds.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.iom.WorkspaceServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The designer's batch path: a .sgd (a scatter of two numeric columns with a group, data set
 * WORK.TRIAL served by the workspace server stand-in) is rendered to a PNG and written again as
 * a .sgd. The designer ends its process when done, so it runs in a JVM of its own.
 */
public class SGDesignerBatchTest {

    /**
     * Copies a resource, resolved relative to this class's package, into dir under the last
     * segment of its path. A missing resource gives a null stream and the copy then fails.
     */
    static File copy(String resource, File dir) throws Exception {
        File f = new File(dir, resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream is = SGDesignerBatchTest.class.getResourceAsStream(resource);
             FileOutputStream os = new FileOutputStream(f)) {
            is.transferTo(os);
        }
        return f;
    }

    /**
     * Counts the distinct ARGB values over every pixel; the tests take a count above 3 as the sign
     * that something besides background was drawn.
     */
    static int colours(BufferedImage img) {
        java.util.Set<Integer> set = new java.util.HashSet<Integer>();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                set.add(img.getRGB(x, y));
        return set.size();
    }

    @Test
    public void batchWritesImageAndSgd() throws Exception {
        File dir = Files.createTempDirectory("sgdesigner").toFile();
        File gallery = new File(dir, "gallery");
        // mkdirs also creates gallery, which the config copy then writes into.
        new File(gallery, "pgm").mkdirs();
        copy("gallery/config.xml", gallery);
        copy("gallery/pgm/GalleryData.sas", new File(gallery, "pgm"));
        copy("gallery/pgm/metadata.sas", new File(gallery, "pgm"));
        File sgd = copy("gallery/scatter.sgd", dir);

        int port;
        // Binding port 0 makes the system pick a free port; the socket is closed at once so the
        // server can take that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        WorkspaceServer server = new WorkspaceServer(port, new File(dir, "db"));
        try (InputStream sql = SGDesignerBatchTest.class.getResourceAsStream("gallery/trial.sql")) {
            // The designer connects with an empty user name and password, as the database is made here.
            server.runScript("", "", new InputStreamReader(sql, "UTF-8"));

            File png = new File(dir, "out.png");
            File out = new File(dir, "out.sgd");
            List<String> cmd = new ArrayList<String>();
            // The child runs the same java binary and class path as the test JVM.
            cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            // user.home and java.io.tmpdir both point at the temporary directory, so the child
            // reads and writes its files there.
            cmd.add("-Duser.home=" + dir.getPath());
            // The workspace's WORK library is the work folder of the temporary directory, which
            // a server makes at start; here it is made for the designer.
            new File(dir, "work").mkdirs();
            cmd.add("-Djava.io.tmpdir=" + dir.getPath());
            cmd.add("-cp");
            cmd.add(System.getProperty("java.class.path"));
            cmd.add(SGDesigner.class.getName());
            cmd.add("galleryDir=" + gallery.getPath());
            cmd.add("portNum=" + port);
            cmd.add("file=" + sgd.getPath());
            cmd.add("outimg=" + png.getPath());
            cmd.add("outsgd=" + out.getPath());
            // The child's output goes to the test's console; waitFor returns false if the child is
            // still running after 120 seconds, which fails the test.
            Process p = new ProcessBuilder(cmd).directory(dir).inheritIO().start();
            assertTrue("designer did not finish", p.waitFor(120, TimeUnit.SECONDS));

            BufferedImage img = ImageIO.read(png);
            assertNotNull("no image written", img);
            // The test expects the image written for scatter.sgd to be 640 by 480.
            assertEquals(640, img.getWidth());
            assertEquals(480, img.getHeight());
            assertTrue("the graph shows no markers of the two groups", colours(img) > 3);
            // The written .sgd is read as a zip that must hold graph.xml and icon.png.
            try (ZipFile z = new ZipFile(out)) {
                assertNotNull("written .sgd lacks graph.xml", z.getEntry("graph.xml"));
                // the gallery icon is the graph drawn small, not an empty frame
                BufferedImage icon = ImageIO.read(z.getInputStream(z.getEntry("icon.png")));
                assertTrue("the icon is blank", colours(icon) > 3);
            }
        } finally {
            server.stop();
        }
    }
}
