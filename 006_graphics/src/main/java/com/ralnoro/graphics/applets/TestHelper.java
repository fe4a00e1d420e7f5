/*
 * Renders an NLDViewer into an in-memory RGB image and hands it to BMPWriter to write a file. It
 * waits until the viewer is ready, reads the file name and size from the viewer's own fields by
 * reflection, and paints the viewer onto the image while holding the viewer's lock. A field that
 * cannot be read counts as an unset setting.
 */
package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.util.BMPWriter;
import com.ralnoro.graphics.util.nld.NLDViewer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

/**
 * Saves a node-link chart as a bitmap. The applets load this class by name
 * (saveAsBitmapImage), so it is called with the viewer as a plain Object.
 */
public class TestHelper {

    /**
     * Waits until the viewer has loaded, draws it at the size given by its
     * BMPImageWidth and BMPImageHeight settings (the viewer's own size where
     * these are not positive) and writes it to its BMPImageFileName as a BMP.
     *
     * @param chart the NLDViewer to save
     * @return false when chart is no viewer, has no file name, or the file
     *         could not be written
     */
    public static boolean saveToBitmap(Object chart) {
        if (!(chart instanceof NLDViewer)) {
            return false;
        }
        NLDViewer viewer = (NLDViewer) chart;
        viewer.waitTilReady();

        // getSetting returns null for any field it cannot read, so the checks below treat it as
        // unset.
        String fileName = (String) getSetting(viewer, "BMPImageFileName");
        Integer w = (Integer) getSetting(viewer, "BMPImageWidth");
        Integer h = (Integer) getSetting(viewer, "BMPImageHeight");
        if (fileName == null) {
            return false;
        }
        // Example: BMPImageWidth null or 0 with a viewer 640 pixels wide gives width 640.
        int width = (w == null || w.intValue() <= 0) ? viewer.getComponentWidth() : w.intValue();
        int height = (h == null || h.intValue() <= 0) ? viewer.getComponentHeight() : h.intValue();
        if (width <= 0 || height <= 0) {
            return false;
        }

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Holding the viewer's lock keeps the temporary resize, the paint and the restore together
        // for any code that also synchronizes on the viewer.
        synchronized (viewer) {
            // The viewer draws at its component size, so it is sized to the bitmap for the
            // drawing and given its own bounds back afterwards.
            Rectangle bounds = viewer.getBounds();
            viewer.setBounds(bounds.x, bounds.y, width, height);
            Graphics g = image.getGraphics();
            g.setColor(viewer.getBackColor());
            g.fillRect(0, 0, width, height);
            viewer.paint(g);
            g.dispose();
            viewer.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        // Redraws the on-screen viewer at its restored size.
        viewer.repaint();

        return new BMPWriter().saveBitmap(fileName, image, width, height);
    }

    /**
     * Reads one of the bitmap settings the viewer keeps for this helper.
     */
    private static Object getSetting(NLDViewer viewer, String name) {
        try {
            // getDeclaredField finds only fields declared in NLDViewer itself, not inherited ones;
            // setAccessible lets private ones be read.
            Field f = NLDViewer.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(viewer);
        } catch (Exception e) {
            return null;
        }
    }
}
