/*
 * Adds background and border settings to an annotation and draws a shape with them. fillAndStroke
 * fills first and strokes afterwards, so the border lies on top of the fill's edge. scaled widens
 * the border stroke by the annotation's data DPI factor before it is drawn.
 */
package com.ralnoro.graphics.anno;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * An annotation with a background fill and a border.
 */
public abstract class DisplayAnno extends AbstractAnno {

    protected boolean background = false;
    protected Color backgroundColor = Color.white;
    protected boolean border = false;
    protected Color borderColor = Color.black;
    protected BasicStroke borderStroke = new BasicStroke(1);

    public boolean isBackground() { return background; }
    public void setBackground(boolean b) { background = b; }

    public Color getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(Color c) { backgroundColor = c; }

    public boolean isBorder() { return border; }
    public void setBorder(boolean b) { border = b; }

    public Color getBorderColor() { return borderColor; }
    public void setBorderColor(Color c) { borderColor = c; }

    public BasicStroke getBorderStroke() { return borderStroke; }
    /**
     * A null stroke is ignored, so this setter never leaves borderStroke null.
     */
    public void setBorderStroke(BasicStroke s) { if (s != null) borderStroke = s; }

    /** Fills the shape with the background and strokes it with the border, as they are on. */
    protected void fillAndStroke(Graphics2D g, Shape s) {
        if (s == null) return;
        if (background && backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fill(s);
        }
        if (border && borderColor != null) {
            // The caller's stroke is saved and put back after drawing; the colour is left as set
            // here.
            Stroke old = g.getStroke();
            g.setStroke(scaled(borderStroke));
            g.setColor(borderColor);
            g.draw(s);
            g.setStroke(old);
        }
    }

    /** The stroke with its width and dashes scaled by the data DPI factor. */
    protected BasicStroke scaled(BasicStroke s) {
        // A factor of 1 returns the same stroke object. Otherwise, at factor 2, width 1.5 and
        // dashes {4, 2} become width 3 and {8, 4}, with the dash phase doubled too. The dashes are
        // scaled in a copy, so the given stroke keeps its own.
        if (dataDPIScaleFactor == 1 || s == null) return s;
        float f = (float) dataDPIScaleFactor;
        float[] dash = s.getDashArray();
        if (dash != null) {
            dash = dash.clone();
            for (int i = 0; i < dash.length; i++) dash[i] *= f;
        }
        return new BasicStroke(s.getLineWidth() * f, s.getEndCap(), s.getLineJoin(), s.getMiterLimit(), dash,
            s.getDashPhase() * f);
    }
}
