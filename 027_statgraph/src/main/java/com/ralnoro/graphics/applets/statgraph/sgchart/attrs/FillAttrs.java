/*
 * Holds a public fill color, light gray by default, and a transparency that starts unset at -1;
 * the constructors and setters only assign values, so callers decide how to resolve the unset
 * value.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import java.awt.Color;

/**
 * Fill attributes: color and transparency. A negative transparency means unset, so the owner's
 * data transparency applies.
 */
public class FillAttrs implements ColorAttr {

    public Color color = Color.lightGray;
    public double transparency = -1;

    public FillAttrs() {
    }

    public FillAttrs(Color color) {
        this.color = color;
    }

    public FillAttrs(Color color, double transparency) {
        this.color = color;
        this.transparency = transparency;
    }

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }

    public double getTransparency() { return transparency; }
    public void setTransparency(double transparency) { this.transparency = transparency; }

    /**
     * Debug text listing both fields.
     */
    public String toString() {
        return "FillAttrs[color=" + color + ",transparency=" + transparency + "]";
    }
}
