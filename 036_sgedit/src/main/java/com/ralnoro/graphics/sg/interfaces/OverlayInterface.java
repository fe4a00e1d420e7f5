/*
 * Identifies a plot by its element ID and an int type code.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A plot in a plot area: its name and its type code.
 */
public interface OverlayInterface {
    Object getElementID();
    int getOverlayType();
}
