/*
 * Adds to the line attributes a conversion from an array of data values to a screen point.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * A dendrogram, drawn with lines.
 */
public interface DendrogramInterface extends LineInterface {
    Point2D convertDataToScreen(Object[] data);
    void setLineColor(Color color);
}
