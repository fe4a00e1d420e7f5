/*
 * Shows a bitmap in the annotation box. setResource loads it, and getScreenSize derives the box
 * size from the set size and the image's proportions. paintContent then draws the background, the
 * image and the border in that order, clipped to the box. The image is either scaled into the box
 * or repeated across it.
 */
package com.ralnoro.graphics.anno;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * An image (GIF, JPEG or PNG, from a file or the class path) in its box. The scale says how it
 * fills the box: 0 keeps its aspect ratio and fits the height, 1 fits the width, 2 tiles it at
 * its own size. Without a size the box takes the image's size.
 */
public class ImageAnno extends AreaAnno {

    private BufferedImage image;
    private String resource;
    private int scale = 0;

    public int getScale() { return scale; }
    public void setScale(int s) { scale = s; }

    public String getResource() { return resource; }
    public Image getImage() { return image; }

    /** Loads the image from a file path, or else a class-path resource; false if it cannot. */
    public boolean setResource(String path) {
        resource = path;
        // The image is cleared first so that a failed load leaves no earlier image; the path is
        // still recorded.
        image = null;
        if (path == null) return false;
        try {
            File f = new File(path);
            if (f.isFile()) {
                image = ImageIO.read(f);
            } else {
                // A path that is not a file is looked up as a class-path resource from the root,
                // with a leading slash added when it is missing.
                URL u = ImageAnno.class.getResource(path.startsWith("/") ? path : "/" + path);
                if (u != null) image = ImageIO.read(u);
            }
        } catch (IOException e) {
            image = null;
        }
        return image != null;
    }

    protected Point2D.Double getPreferredSize() {
        if (image == null) return new Point2D.Double(20, 20);
        return new Point2D.Double(image.getWidth() * dataDPIScaleFactor, image.getHeight() * dataDPIScaleFactor);
    }

    /** The screen size: the image's aspect ratio fills in a missing width or height. */
    protected Point2D.Double getScreenSize() {
        Point2D.Double s = container == null ? new Point2D.Double(Double.NaN, Double.NaN)
            : container.getScreenSize(size, dataDPIScaleFactor);
        Point2D.Double pref = getPreferredSize();
        // For a 100×50 image the ratio is 2. A set width of 80 with no height yields 80×40, and a
        // set height of 30 with no width yields 60×30. With neither set, the scaled image size is
        // used.
        double ratio = pref.y > 0 ? pref.x / pref.y : 1;
        if (Double.isNaN(s.x) && Double.isNaN(s.y)) return pref;
        if (Double.isNaN(s.x)) return new Point2D.Double(s.y * ratio, s.y);
        if (Double.isNaN(s.y)) return new Point2D.Double(s.x, ratio > 0 ? s.x / ratio : s.x);
        return s;
    }

    protected void paintContent(Graphics2D g, Rectangle2D box) {
        if (background && backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fill(box);
        }
        if (image != null) {
            Shape oldClip = g.getClip();
            // The clip keeps tiles, and a fitted image that overflows one side, inside the box;
            // the old clip is restored afterwards.
            g.clip(box);
            int iw = image.getWidth(), ih = image.getHeight();
            if (scale == 2) {
                // Tiles start at the top-left and step by the scaled image size. Sizes are rounded
                // up so no gap appears between tiles, and the clip cuts the last row and column.
                double tw = iw * dataDPIScaleFactor, th = ih * dataDPIScaleFactor;
                for (double y = box.getMinY(); y < box.getMaxY(); y += th) {
                    for (double x = box.getMinX(); x < box.getMaxX(); x += tw) {
                        g.drawImage(image, (int) x, (int) y, (int) Math.ceil(tw), (int) Math.ceil(th), null);
                    }
                }
            } else {
                // Take a 200×100 image in a 100×40 box. Scale 0 gives f = 0.4, an 80×40 image
                // centred with 10 pixels free on each side. Scale 1 gives f = 0.5, a 100×50 image
                // whose top and bottom 5 pixels are clipped.
                double f = (scale == 1) ? box.getWidth() / iw : box.getHeight() / ih;
                double w = iw * f, h = ih * f;
                double x = box.getCenterX() - w / 2, y = box.getCenterY() - h / 2;
                g.drawImage(image, (int) Math.round(x), (int) Math.round(y), (int) Math.round(w), (int) Math.round(h), null);
            }
            g.setClip(oldClip);
        }
        if (border && borderColor != null) {
            java.awt.Stroke old = g.getStroke();
            g.setStroke(scaled(borderStroke));
            g.setColor(borderColor);
            g.draw(box);
            g.setStroke(old);
        }
    }
}
