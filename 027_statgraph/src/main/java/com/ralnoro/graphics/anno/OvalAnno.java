/*
 * Draws an ellipse inscribed in the annotation box with the inherited background and border. The
 * border is on by default, and the preferred box is 20 by 20 pixels scaled by the DPI factor.
 */
package com.ralnoro.graphics.anno;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An ellipse filling its box.
 */
public class OvalAnno extends AreaAnno {

    public OvalAnno() {
        border = true;
    }

    protected Point2D.Double getPreferredSize() {
        return new Point2D.Double(20 * dataDPIScaleFactor, 20 * dataDPIScaleFactor);
    }

    protected Shape getLocalShape(Rectangle2D b) {
        return new Ellipse2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    protected void paintContent(Graphics2D g, Rectangle2D box) {
        fillAndStroke(g, getLocalShape(box));
    }
}
