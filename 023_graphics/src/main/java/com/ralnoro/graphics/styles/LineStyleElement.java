/*
 * Reads the line settings of one style element: a color from lineColor, then contrastColor, then
 * color (null when none parses), plus a pattern that defaults to 1 and a thickness that defaults
 * to 1px.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Line settings of a style element: lineColor (or contrastColor, or color), lineStyle (a line
 * pattern number) and lineThickness.
 */
public class LineStyleElement extends StyleElement {

    public LineStyleElement(Element element, Style style) {
        super(element, style);
    }

    public LineStyleElement(String contextName) {
        super(contextName);
    }

    protected StyleElement view(Element e) {
        // Overridden so that mergeWith keeps the LineStyleElement kind.
        return new LineStyleElement(e, style);
    }

    public Color getLineColor() {
        // Unlike DataStyleElement.getLineColor, this chain ends at color and skips altColor.
        Color c = getColorAttribute("lineColor", null);
        if (c == null) c = getColorAttribute("contrastColor", null);
        if (c == null) c = getColorAttribute("color", null);
        return c;
    }

    /** The line pattern number; 1 (solid) when not set. */
    public int getLineStyle() {
        return getIntAttribute("lineStyle", 1);
    }

    /** The line thickness; 1px when not set. */
    public Size getLineThickness() {
        return getSizeAttribute("lineThickness", new Size(1, Size.UNIT_PX));
    }
}
