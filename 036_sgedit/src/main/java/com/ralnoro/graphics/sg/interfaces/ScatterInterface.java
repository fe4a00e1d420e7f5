/*
 * Adds to the marker attributes a flag telling whether the marker size may be edited.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A scatter plot.
 */
public interface ScatterInterface extends MarkerInterface {
    boolean isMarkerSizeEditable();
}
