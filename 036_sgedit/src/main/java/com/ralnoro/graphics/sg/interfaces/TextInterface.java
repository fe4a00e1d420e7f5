/*
 * Reads and writes font attributes both as a whole Font and by family, size, style and
 * bold/italic. In SGText each part setter builds a new Font from the current one, and setFont
 * ignores null.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Font;

/**
 * Text attributes: font family, size and style, and colour.
 */
public interface TextInterface {
    Font getFont();
    Color getFontColor();
    String getFontFamily();
    int getFontSize();
    int getFontStyle();
    boolean isBold();
    boolean isItalic();
    void setBold(boolean aValue);
    void setFont(Font aFont);
    void setFontColor(Color aColor);
    void setFontFamily(String aFontFamily);
    void setFontSize(int aFontSize);
    void setItalic(boolean aValue);
}
