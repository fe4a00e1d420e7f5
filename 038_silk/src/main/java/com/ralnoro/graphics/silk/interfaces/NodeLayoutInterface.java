/*
 * Declares the geometry a laid-out node exposes: its center, position, size, bounding box and nine
 * named anchor spots.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Point;
import java.awt.Rectangle;

public interface NodeLayoutInterface
{
    static final int CENTER_SPOT        = 0;
    /**
     * Spot indices 1 to 8 go clockwise around the box from the top-left corner, with CENTER_SPOT
     * as 0, so the spot indices span 0 to 8.
     */
    static final int TOP_LEFT_SPOT      = 1;
    static final int TOP_CENTER_SPOT    = 2;
    static final int TOP_RIGHT_SPOT     = 3;
    static final int RIGHT_CENTER_SPOT  = 4;
    static final int BOTTOM_RIGHT_SPOT  = 5;
    static final int BOTTOM_CENTER_SPOT = 6;
    static final int BOTTOM_LEFT_SPOT   = 7;
    static final int LEFT_CENTER_SPOT   = 8;

    
    java.awt.Point getCenterLocation();
    void setCenterLocation(java.awt.Point pt);

    int getX();
    int getY();
    int getHeight();
    int getWidth();

    java.awt.Rectangle getBBox(); // return a reference to the bounding box

    java.awt.Point getSpotLocation(int index, Point pt);      // retorn the location of the index spot
}
