/*
 * Adds to the background its default color and a flag telling whether the background defaults are
 * in use.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * The graph as a whole: its background and its defaults.
 */
public interface GraphInterface extends BackInterface {
    Color getDefaultBackgroundColor();
    boolean isDefaultBackInterfaceEnabled();
}
