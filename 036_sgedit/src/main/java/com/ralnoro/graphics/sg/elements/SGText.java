/*
 * Holds one styled run of text: a Font, a color, the string, an optional format name and two
 * script flags. The font setters never change a Font in place. Each one builds a new Font from the
 * current one, so changes to family, size and style can be made in any order and keep one another.
 */
package com.ralnoro.graphics.sg.elements;

import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

import java.awt.Color;
import java.awt.Font;

/**
 * A run of text in one font and color, with an optional format name and sub/superscript
 * placement.
 */
public class SGText implements RichTextInterface, TextInterface {

    private Font font;
    private Color color;
    private String text = "";
    private String format;
    private boolean subscript, superscript;

    public SGText(Font font, Color color) {
        // A null font falls back to plain 10-point SansSerif and a null color to black, so the
        // font getters never meet a null font.
        this.font = font == null ? new Font("SansSerif", Font.PLAIN, 10) : font;
        this.color = color == null ? Color.black : color;
    }

    public Font getFont() { return font; }
    /**
     * A null argument is ignored, which keeps the font non-null for getFontFamily, getFontSize and
     * the style methods.
     */
    public void setFont(Font f) { if (f != null) font = f; }
    public Color getFontColor() { return color; }
    public void setFontColor(Color c) { color = c; }
    public String getFontFamily() { return font.getFamily(); }
    /**
     * Only the family changes; the current style and size are carried into the new Font.
     */
    public void setFontFamily(String family) { font = new Font(family, font.getStyle(), font.getSize()); }
    public int getFontSize() { return font.getSize(); }
    /**
     * The float cast selects deriveFont(float), which changes the size; deriveFont(int), used by
     * setFontStyle, would change the style instead.
     */
    public void setFontSize(int size) { font = font.deriveFont((float) size); }
    public int getFontStyle() { return font.getStyle(); }
    public void setFontStyle(int style) { font = font.deriveFont(style); }
    public boolean isBold() { return font.isBold(); }
    /**
     * Only the BOLD bit changes. For example, ITALIC (2) with b true gives 2 | 1 = 3, and
     * BOLD|ITALIC (3) with b false gives 3 & ~1 = 2.
     */
    public void setBold(boolean b) { setFontStyle(b ? font.getStyle() | Font.BOLD : font.getStyle() & ~Font.BOLD); }
    public boolean isItalic() { return font.isItalic(); }
    public void setItalic(boolean b) { setFontStyle(b ? font.getStyle() | Font.ITALIC : font.getStyle() & ~Font.ITALIC); }
    public String getText() { return text; }
    /**
     * A null is stored as an empty string, so getText and toString never return null.
     */
    public void setText(String str) { text = str == null ? "" : str; }
    public String getFormat() { return format; }
    public void setFormat(String f) { format = f; }
    /**
     * Keeps a name for the format: a SASFormat's own name, the pattern of a DecimalFormat or
     * SimpleDateFormat (such as "#,##0.00"), toString for any other format, and null for null.
     */
    public void setFormat(java.text.Format f) {
        if (f instanceof com.ralnoro.text.SASFormat) format = ((com.ralnoro.text.SASFormat) f).getName();
        else if (f instanceof java.text.DecimalFormat) format = ((java.text.DecimalFormat) f).toPattern();
        else if (f instanceof java.text.SimpleDateFormat) format = ((java.text.SimpleDateFormat) f).toPattern();
        else format = f == null ? null : f.toString();
    }
    public boolean isSubscript() { return subscript; }
    /**
     * Setting one flag true clears the other, so the two are never both set; setting it false
     * leaves the other flag as it was.
     */
    public void setSubscript(boolean b) { subscript = b; if (b) superscript = false; }
    public boolean isSuperscript() { return superscript; }
    public void setSuperscript(boolean b) { superscript = b; if (b) subscript = false; }

    public String toString() { return text; }
}
