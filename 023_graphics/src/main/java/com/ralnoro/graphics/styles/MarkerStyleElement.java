/*
 * Reads the marker settings of one style element: a color from markerColor, then contrastColor,
 * then color (null when none parses), a symbol number that defaults to 0 and a size that defaults
 * to 7px.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Marker settings of a style element: markerColor (or contrastColor, or color), markerSymbol
 * and markerSize.
 */
public class MarkerStyleElement extends StyleElement {

    public MarkerStyleElement(Element element, Style style) {
        super(element, style);
    }

    public MarkerStyleElement(String contextName) {
        super(contextName);
    }

    protected StyleElement view(Element e) {
        // Overridden so that mergeWith returns a MarkerStyleElement.
        return new MarkerStyleElement(e, style);
    }

    public Color getMarkerColor() {
        Color c = getColorAttribute("markerColor", null);
        if (c == null) c = getColorAttribute("contrastColor", null);
        if (c == null) c = getColorAttribute("color", null);
        return c;
    }

    /** The marker symbol number (see StyleUtils.getMarkerSymbol); 0 (circle) when not set. */
    public int getMarkerSymbol() {
        int s = StyleUtils.getMarkerSymbol(getAttribute("markerSymbol"));
        // Any negative result from StyleUtils.getMarkerSymbol is replaced by 0.
        return s >= 0 ? s : 0;
    }

    /** The marker size; 7px when not set. */
    public Size getMarkerSize() {
        return getSizeAttribute("markerSize", new Size(7, Size.UNIT_PX));
    }
}
