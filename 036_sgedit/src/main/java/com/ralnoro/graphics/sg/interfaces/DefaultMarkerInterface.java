/*
 * Reports a marker's default color, size and symbol; only the size also carries a string naming
 * its source.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * The default marker colour, size and symbol, and where the size comes from.
 */
public interface DefaultMarkerInterface {
    Color getDefaultMarkerColor();
    int getDefaultMarkerSize();
    String getDefaultMarkerSizeSource();
    int getDefaultMarkerSymbol();
}
