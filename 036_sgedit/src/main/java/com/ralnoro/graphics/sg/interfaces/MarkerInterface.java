/*
 * Reads and writes a marker's symbol number, size, color and outline weight; SGMarker keeps them
 * as plain fields.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * A marker: symbol, size, colour and outline weight.
 */
public interface MarkerInterface {
    Color getMarkerColor();
    int getMarkerSize();
    int getMarkerSymbol();
    int getMarkerWeight();
    void setMarkerColor(Color p0);
    void setMarkerSize(int p0);
    void setMarkerSymbol(int p0);
    void setMarkerWeight(int p0);
}
