/*
 * Extends the toolkit text style with an alternate color, black by default, and a transparency
 * that starts unset at -1.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;

/**
 * Text attributes: the toolkit text style (color, font, angle, justification) plus an
 * alternate color and a transparency. A negative transparency means unset.
 */
public class TextAttrs extends TextStyle implements ColorAttr {

    private Color altColor = Color.black;
    private double transparency = -1;

    public TextAttrs() {
        super();
    }

    public TextAttrs(TextAttrs ta) {
        // The superclass copies its own fields, and this constructor then copies the two fields
        // added here.
        super(ta);
        altColor = ta.altColor;
        transparency = ta.transparency;
    }

    public Color getAltColor() { return altColor; }
    public void setAltColor(Color altColor) { this.altColor = altColor; }

    public double getTransparency() { return transparency; }
    public void setTransparency(double transparency) { this.transparency = transparency; }
}
