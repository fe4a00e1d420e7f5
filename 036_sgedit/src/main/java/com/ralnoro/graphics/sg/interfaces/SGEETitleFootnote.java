/*
 * Exposes a title or footnote for editing in place: its alignment, background, border colors and
 * insets, maximum size, text fit policy and rich text runs. isTitle, isFootnote and isValue tell
 * which kind it is. Selection can be set as a whole or at a point, and setPaintEnabled switches
 * its painting on or off.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * A title or footnote the graph editor can select and edit in place.
 */
public interface SGEETitleFootnote extends SGEditableElement {
    boolean canAlignment(int align);
    int getAlignment();
    Color getBackgroundColor();
    Color getBorderColor();
    Insets getBorderInsets();
    Rectangle getBounds();
    Dimension getMaximumSize();
    RichTextInterface[] getRichText();
    int getTextFitPolicy();
    boolean isBackgroundOn();
    boolean isFootnote();
    boolean isTitle();
    boolean isValue();
    void setAlignment(int align);
    void setPaintEnabled(boolean enable);
    void setRichText(RichTextInterface[] text);
    void setSelected(boolean selected);
    void setSelected(int x, int y, boolean selected);
}
