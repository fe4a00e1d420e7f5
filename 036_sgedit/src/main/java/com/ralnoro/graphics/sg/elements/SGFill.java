/*
 * Holds one changeable fill color for graph elements, read and set through FillInterface; the
 * color is stored as given, null included.
 */
package com.ralnoro.graphics.sg.elements;

import com.ralnoro.graphics.sg.interfaces.FillInterface;

import java.awt.Color;

/**
 * Fill attributes: the fill color.
 */
public class SGFill implements FillInterface {

    private Color color;

    public SGFill(Color color) {
        this.color = color;
    }

    public Color getFillColor() { return color; }
    public void setFillColor(Color c) { color = c; }
}
