/*
 * Adds to TextInterface a text string, a format name and sub/superscript flags, and declares the
 * font accessors again. SGText implements it this way: null text is stored as an empty string, a
 * null font is ignored, and setting either script flag clears the other.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Font;

/**
 * A run of text in one font and colour, possibly sub- or superscript and with a format.
 */
public interface RichTextInterface extends TextInterface {
    Font getFont();
    Color getFontColor();
    String getFontFamily();
    int getFontSize();
    int getFontStyle();
    String getFormat();
    String getText();
    boolean isSubscript();
    boolean isSuperscript();
    void setBold(boolean bold);
    void setFont(Font font);
    void setFontColor(Color color);
    void setFontFamily(String family);
    void setFontSize(int size);
    void setFormat(String format);
    void setItalic(boolean italic);
    void setSubscript(boolean value);
    void setSuperscript(boolean value);
    void setText(String str);
}
