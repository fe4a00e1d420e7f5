/*
 * Reports a text's default font as a whole Font and also as its family, size and style, plus the
 * default font color.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Font;

/**
 * The default font and colour of text, as the style gives them.
 */
public interface DefaultTextInterface {
    Font getDefaultFont();
    Color getDefaultFontColor();
    String getDefaultFontFamily();
    int getDefaultFontSize();
    int getDefaultFontStyle();
}
