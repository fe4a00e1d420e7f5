/*
 * Reads and writes the fill settings of one style element, with values resolved and defaulted by
 * StyleElement's getters. getFillColor prefers fillColor over color, and setFillColor keeps that
 * order true by updating both; the gradient colors fall back to the fill color.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Fill settings of a style element: fillColor (or color), transparency, gradient colors and type,
 * image fit style.
 */
public class FillStyleElement extends StyleElement {

    public FillStyleElement(Element element, Style style) {
        super(element, style);
    }

    public FillStyleElement(String contextName) {
        super(contextName);
    }

    protected StyleElement view(Element e) {
        return new FillStyleElement(e, style);
    }

    public Color getFillColor() {
        Color c = getColorAttribute("fillColor", null);
        return c != null ? c : getColorAttribute("color", null);
    }

    public void setFillColor(Color c) {
        // color is always written, but fillColor only when it already exists, since getFillColor
        // reads it first and a stale value would hide the new one. Each write fires its own change
        // event.
        setAttribute("color", StyleUtils.toColorString(c));
        if (hasAttribute("fillColor")) setAttribute("fillColor", StyleUtils.toColorString(c));
    }

    /** Transparency from 0 (opaque) to 1: fillTransparency, else transparency; 0 when not set. */
    public double getTransparency() {
        // The inner call runs first and serves as the default, so fillTransparency wins, then
        // transparency, then 0.
        return getDoubleAttribute("fillTransparency", getDoubleAttribute("transparency", 0));
    }

    /** The same as getTransparency. */
    public double getFillTransparency() {
        return getTransparency();
    }

    /** The name of an image fit style (Scale, Tile, Center...); null for an unknown one. */
    public static String imageFitStyleAsString(int style) {
        return ImageFitStyles.imageFitStyleAsString(style);
    }

    public Color getFillGradientStartColor() {
        // Null when neither this attribute nor any fill color is set.
        return getColorAttribute("fillGradientStartColor", getFillColor());
    }

    public Color getFillGradientEndColor() {
        return getColorAttribute("fillGradientEndColor", getFillColor());
    }

    /** The gradient type; 0 (none) when not set. */
    public int getFillGradientType() {
        return getIntAttribute("fillGradientType", 0);
    }

    /** The image fit style (see ImageFitStyles); 0 when not set. */
    public int getFillImageFitStyle() {
        return getIntAttribute("fillImageFitStyle", 0);
    }
}
