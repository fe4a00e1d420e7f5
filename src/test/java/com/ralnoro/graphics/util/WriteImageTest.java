/*
 * Saves a small three-colour image as BMP and GIF files with WriteImage.SaveImage, and to a stream
 * with BMPWriter.saveBitmap. Each result is read back with ImageIO and compared with the original
 * pixel by pixel on RGB alone. A further test checks that saving to a path that cannot be written
 * returns false.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Images saved as BMP and GIF read back with the same pixels.
 */
public class WriteImageTest {

    /** 41 x 13 (a row width that needs padding): top left red, top right blue, bottom green. */
    private static BufferedImage picture() {
        // The three blocks cover every pixel, and three colours fit a GIF palette without loss.
        BufferedImage img = new BufferedImage(41, 13, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 8);
        g.setColor(Color.blue);
        g.fillRect(20, 0, 21, 8);
        g.setColor(Color.green);
        g.fillRect(0, 8, 41, 5);
        g.dispose();
        return img;
    }

    /**
     * Masking with 0xffffff drops the alpha byte, so images read back with or without alpha
     * compare by colour only.
     */
    private static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals("pixel " + x + "," + y, expected.getRGB(x, y) & 0xffffff, actual.getRGB(x, y) & 0xffffff);
            }
        }
    }

    @Test
    public void bmpAndGifFilesHoldTheImage() throws Exception {
        BufferedImage img = picture();
        // Temporary files get unique names and are deleted in the finally block, even when an
        // assertion fails.
        File bmp = File.createTempFile("writeimage", ".bmp");
        File gif = File.createTempFile("writeimage", ".gif");
        try {
            WriteImage w = new WriteImage();
            assertTrue(w.SaveImage(bmp.getPath(), img, WriteImage.IMAGE_TYPE_BMP));
            assertTrue(w.SaveImage(gif.getPath(), img, WriteImage.IMAGE_TYPE_GIF));
            // 54 header bytes and 13 rows of 123 bytes padded to 124.
            assertEquals(54 + 13 * 124, bmp.length());
            assertSamePixels(img, ImageIO.read(bmp));
            assertSamePixels(img, ImageIO.read(gif));
        } finally {
            bmp.delete();
            gif.delete();
        }
    }

    @Test
    public void saveToAnUnwritablePathFails() {
        // A directory that does not exist makes SaveImage report failure by returning false,
        // rather than throwing.
        assertTrue(!new WriteImage().SaveImage("/nonexistent-dir/x.bmp", picture(), WriteImage.IMAGE_TYPE_BMP));
    }

    @Test
    public void bmpWriterWritesTheImageToAStream() throws Exception {
        BufferedImage img = picture();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width and height are passed apart from the image; here they match it, 41 by 13.
        assertTrue(new BMPWriter().saveBitmap(out, img, 41, 13));
        byte[] bytes = out.toByteArray();
        // A BMP stream starts with the bytes B and M.
        assertEquals('B', bytes[0]);
        assertEquals('M', bytes[1]);
        assertSamePixels(img, ImageIO.read(new ByteArrayInputStream(bytes)));
    }
}
