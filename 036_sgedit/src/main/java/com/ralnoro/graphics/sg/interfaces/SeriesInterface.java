/*
 * Joins line and marker attributes and adds a switch for drawing the markers.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A series plot: a line with optional markers.
 */
public interface SeriesInterface extends LineInterface, MarkerInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean b);
}
