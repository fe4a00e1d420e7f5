/*
 * Writes BMP files. The image is first drawn onto a white 24-bit RGB canvas of the requested size,
 * and that canvas is then encoded with the ImageIO bmp writer. The file overload only opens and
 * closes a buffered stream around the stream overload, which does the actual work.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as an uncompressed 24-bit Windows bitmap (BMP).
 */
public class BMPWriter {

    /**
     * Writes the image to a file.
     *
     * @param fileName name of the file to write
     * @param image the image; it is drawn into a width by height bitmap from its top left corner
     * @return false when the file could not be written
     */
    public boolean saveBitmap(String fileName, Image image, int width, int height) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(fileName));
            // The delegate flushes the stream. Closing in finally releases the file whether
            // writing succeeded, returned false or threw.
            return saveBitmap(out, image, width, height);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // already reported or nothing to report
                }
            }
        }
    }

    /**
     * Writes the image to a stream, which is flushed but not closed.
     *
     * @param out the stream to write to
     * @param image the image; it is drawn into a width by height bitmap from its top left corner,
     *        over white where it is transparent
     * @return false when the stream could not be written
     */
    public boolean saveBitmap(OutputStream out, Image image, int width, int height) {
        // Rejected arguments return false before anything is drawn or written.
        if (out == null || image == null || width <= 0 || height <= 0) {
            return false;
        }
        // An RGB canvas has no alpha, so the white fill shows wherever the image is transparent or
        // smaller than width by height. Larger images are clipped at the canvas edge.
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = rgb.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        try {
            // ImageIO.write returns false when no writer accepts the format, and that result is
            // passed on.
            boolean written = ImageIO.write(rgb, "bmp", out);
            // Flushed so buffered bytes reach the caller's stream, which is left open for the
            // caller.
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
