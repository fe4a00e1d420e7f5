/*
 * Holds one marker's symbol number, size, color and outline weight as plain mutable fields behind
 * MarkerInterface; each setter stores its value as given, with no range or null check.
 */
package com.ralnoro.graphics.sg.elements;

import com.ralnoro.graphics.sg.interfaces.MarkerInterface;

import java.awt.Color;

/**
 * Marker attributes: symbol number, size in pixels, color and outline weight.
 */
public class SGMarker implements MarkerInterface {

    /**
     * Only weight has an initializer; the constructor always sets symbol and size, so a new marker
     * starts with an outline weight of 1.
     */
    private int symbol, size, weight = 1;
    private Color color;

    public SGMarker(int symbol, int size, Color color) {
        this.symbol = symbol;
        this.size = size;
        this.color = color;
    }

    public Color getMarkerColor() { return color; }
    public void setMarkerColor(Color c) { color = c; }
    public int getMarkerSize() { return size; }
    public void setMarkerSize(int s) { size = s; }
    public int getMarkerSymbol() { return symbol; }
    public void setMarkerSymbol(int s) { symbol = s; }
    public int getMarkerWeight() { return weight; }
    public void setMarkerWeight(int w) { weight = w; }
}
