/*
 * Draws the annotation box as a plain or rounded rectangle with the inherited background and
 * border, with the border on by default.
 */
package com.ralnoro.graphics.anno;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle, with rounded corners when a corner radius is set (a fraction, 0 to 1, of the
 * shorter side).
 */
public class RectangleAnno extends AreaAnno {

    private double cornerRadius = 0;

    public RectangleAnno() {
        border = true;
    }

    public double getCornerRadius() { return cornerRadius; }
    /**
     * The radius is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
     */
    public void setCornerRadius(double r) { cornerRadius = Math.max(0, Math.min(1, r)); }

    protected Point2D.Double getPreferredSize() {
        return new Point2D.Double(20 * dataDPIScaleFactor, 20 * dataDPIScaleFactor);
    }

    protected Shape getLocalShape(Rectangle2D b) {
        if (cornerRadius <= 0) return b;
        // The arc is the corner's full width, so radius 0.5 on a 100×40 box gives arc 20, a
        // 10-pixel corner radius. Radius 0 returns the box object itself.
        double arc = cornerRadius * Math.min(b.getWidth(), b.getHeight());
        return new RoundRectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight(), arc, arc);
    }

    protected void paintContent(Graphics2D g, Rectangle2D box) {
        fillAndStroke(g, getLocalShape(box));
    }
}
