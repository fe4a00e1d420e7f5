/*
 * Reads the settings of one data style element through the typed getters of StyleElement, so every
 * value goes through its case-insensitive name lookup and reference resolution. Colors fall back
 * along fixed chains: the default color and the fill color try color and fillColor in opposite
 * orders, and the line and marker colors end at getContrastColor, which itself ends at lineColor.
 * Absent or unparseable numbers and sizes give the defaults shown, and absent colors give null.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Settings of a data style element (GraphDataStyle1, GraphDataStyleDefault, Fit, Missing...):
 * a fill color (fillColor or color), a contrast color for lines, markers and text (contrastColor
 * or altColor, with lineColor and markerColor overriding it for lines and markers), marker symbol
 * and size, line pattern and thickness, fill pattern and transparency.
 */
public class DataStyleElement extends StyleElement {

    public DataStyleElement(Element element, Style style) {
        super(element, style);
    }

    public DataStyleElement(String contextName) {
        super(contextName);
    }

    /**
     * Overridden so that mergeWith returns a DataStyleElement rather than a plain StyleElement.
     */
    protected StyleElement view(Element e) {
        return new DataStyleElement(e, style);
    }

    /** The element's main color: color, else fillColor. */
    public Color getDefaultColor() {
        Color c = getColorAttribute("color", null);
        return c != null ? c : getColorAttribute("fillColor", null);
    }

    /** The fill color: fillColor, else color. */
    public Color getFillColor() {
        Color c = getColorAttribute("fillColor", null);
        return c != null ? c : getColorAttribute("color", null);
    }

    /** The contrast color: contrastColor, else altColor, else lineColor. */
    public Color getContrastColor() {
        Color c = getColorAttribute("contrastColor", null);
        if (c == null) c = getColorAttribute("altColor", null);
        // This line is reached only when neither contrastColor nor altColor is set, so with only
        // lineColor=red set, getContrastColor, getLineColor and getMarkerColor all give red.
        if (c == null) c = getColorAttribute("lineColor", null);
        return c;
    }

    /** The line color: lineColor, else the contrast color. */
    public Color getLineColor() {
        Color c = getColorAttribute("lineColor", null);
        return c != null ? c : getContrastColor();
    }

    /** The marker color: markerColor, else the contrast color. */
    public Color getMarkerColor() {
        Color c = getColorAttribute("markerColor", null);
        return c != null ? c : getContrastColor();
    }

    /** The line pattern number; 1 (solid) when not set. */
    public int getLineStyle() {
        return getIntAttribute("lineStyle", 1);
    }

    /** The line thickness; 1px when not set. */
    public Size getLineThickness() {
        return getSizeAttribute("lineThickness", new Size(1, Size.UNIT_PX));
    }

    /** The marker symbol number; 0 (circle) when not set or unknown. */
    public int getMarkerSymbol() {
        int s = StyleUtils.getMarkerSymbol(getAttribute("markerSymbol"));
        // Any negative result from StyleUtils.getMarkerSymbol is replaced by 0.
        return s >= 0 ? s : 0;
    }

    public void setMarkerSymbol(int symbol) {
        // Stores the symbol's name, not its number, and fires a change event through setAttribute
        // when the element belongs to a style.
        setAttribute("markerSymbol", StyleUtils.getMarkerSymbolName(symbol));
    }

    /** The marker size; 7px when not set. */
    public Size getMarkerSize() {
        return getSizeAttribute("markerSize", new Size(7, Size.UNIT_PX));
    }

    /** The fill pattern name (E, L1..X5); null when not set. */
    public String getFillPattern() {
        return getAttribute("fillPattern");
    }

    /** Transparency from 0 (opaque) to 1; 0 when not set. */
    public double getTransparency() {
        // Reads transparency only; unlike FillStyleElement, this getter never consults a
        // fillTransparency attribute.
        return getDoubleAttribute("transparency", 0);
    }
}
