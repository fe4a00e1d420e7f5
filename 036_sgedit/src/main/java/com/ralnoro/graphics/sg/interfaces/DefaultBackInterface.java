/*
 * Reports the style defaults for a background and its border: each one's color and on/off state,
 * plus the border's pattern and width.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * The default background and border, as the style gives them.
 */
public interface DefaultBackInterface {
    Color getDefaultBackgroundColor();
    Color getDefaultBorderColor();
    int getDefaultBorderPattern();
    int getDefaultBorderWidth();
    boolean isDefaultBackgroundOn();
    boolean isDefaultBorderOn();
}
