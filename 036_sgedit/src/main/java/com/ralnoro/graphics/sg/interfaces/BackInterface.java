/*
 * Reads and writes a background's color and whether its border is drawn; the graph interface
 * builds on it.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * A background: its colour and whether a border is drawn.
 */
public interface BackInterface {
    Color getBackgroundColor();
    boolean isBorderOn();
    void setBackgroundColor(Color color);
    void setBorderOn(boolean onOrOff);
}
