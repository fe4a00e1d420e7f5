/*
 * Reads and writes the text attributes of one style element and turns them into an AWT Font.
 * Getters read attributes through the StyleElement helpers with fixed defaults, and setters write
 * text forms that the getters read back. getFont combines the weight and style codes, the size in
 * points, and a family resolved against the installed fonts, optionally through FontManager.
 * getAdjustedFont rescales that font to screen pixels. The useFontLookupTable flag is copied into
 * every view, so elements derived from this one keep the same font behavior.
 */
package com.ralnoro.graphics.styles;

import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Text settings of a style element: fontFamily (a comma-separated list, the first installed
 * family wins), fontSize, fontWeight ("bold" or "normal"), fontStyle ("italic" or "normal"),
 * textColor (or color) and altTextColor.
 * <p>{@link #getFontWeight()} gives 1 for bold and 0 otherwise; {@link #getFontStyle()} gives 2
 * for italic and 0 otherwise.
 */
public class TextStyleElement extends StyleElement {

    /** When set, font families go through FontManager, which may remap them. */
    public boolean useFontLookupTable = false;

    public TextStyleElement(Element element, Style style) {
        super(element, style);
    }

    public TextStyleElement(String contextName) {
        super(contextName);
    }

    /**
     * Views made from another DOM element share this element's style and copy the lookup flag, so
     * a caller's setting carries over to derived elements.
     */
    protected StyleElement view(Element e) {
        TextStyleElement t = new TextStyleElement(e, style);
        t.useFontLookupTable = useFontLookupTable;
        return t;
    }

    public Color getTextColor() {
        Color c = getColorAttribute("textColor", null);
        // textColor takes precedence over color, and with neither set the text is black.
        return c != null ? c : getColorAttribute("color", Color.black);
    }

    public void setTextColor(Color c) {
        setAttribute("textColor", StyleUtils.toColorString(c));
    }

    public Color getAltTextColor() {
        // Without altTextColor, the alternate color follows the resolved text color, including its
        // black default.
        return getColorAttribute("altTextColor", getTextColor());
    }

    /** The first family of the fontFamily list; "SansSerif" when not set. */
    public String getFontFamily() {
        return getFontFamily(getAttribute("fontFamily"));
    }

    /**
     * The family to use for a comma-separated family list: the first one installed, else the
     * first one named, else "SansSerif". Quotes around names are dropped.
     */
    public String getFontFamily(String familyList) {
        String[] names = parseStringArray(familyList);
        if (names.length == 0) return "SansSerif";
        String[] installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        // The outer loop runs over the list, so list order sets priority: for "Helvetica, Arial"
        // with only Arial installed, the result is Arial. Matches ignore case and return the
        // installed spelling.
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < installed.length; j++) {
                if (installed[j].equalsIgnoreCase(names[i])) return installed[j];
            }
        }
        // When no listed family is installed, the first listed name is returned anyway and left to
        // the Font constructor.
        return names[0];
    }

    public void setFontFamily(String family) {
        setAttribute("fontFamily", family);
    }

    /** Splits a comma-separated list, trimming blanks and quotes; empty for null. */
    public static String[] parseStringArray(String list) {
        ArrayList<String> out = new ArrayList<String>();
        if (list != null) {
            StringTokenizer st = new StringTokenizer(list, ",");
            while (st.hasMoreTokens()) {
                String s = st.nextToken().trim();
                // Only matching outer quotes are stripped, so "'Arial Unicode'" gives Arial
                // Unicode, while a lone quote character is kept as it is.
                if (s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'')
                    && s.charAt(s.length() - 1) == s.charAt(0)) s = s.substring(1, s.length() - 1).trim();
                // Empty tokens are dropped, so "a,,b" gives two names and "''" gives none.
                if (s.length() > 0) out.add(s);
            }
        }
        return out.toArray(new String[out.size()]);
    }

    /** The font size; 10pt when not set. */
    public Size getFontSize() {
        return getSizeAttribute("fontSize", new Size(10, Size.UNIT_PT));
    }

    public void setFontSize(Size size) {
        setAttribute("fontSize", size == null ? null : size.toString());
    }

    /** 1 for bold, 0 for normal. */
    public int getFontWeight() {
        String w = getAttribute("fontWeight");
        // Only "bold" or "1" counts as bold; numeric weights such as "700" give 0.
        return (w != null && (w.trim().equalsIgnoreCase("bold") || w.trim().equals("1"))) ? 1 : 0;
    }

    public void setFontWeight(int weight) {
        // Any weight other than 1 is written as "normal".
        setAttribute("fontWeight", weight == 1 ? "bold" : "normal");
    }

    /** 2 for italic, 0 for normal. */
    public int getFontStyle() {
        String s = getAttribute("fontStyle");
        // Only "italic" or "2" counts as italic.
        return (s != null && (s.trim().equalsIgnoreCase("italic") || s.trim().equals("2"))) ? 2 : 0;
    }

    public void setFontStyle(int style) {
        setAttribute("fontStyle", style == 2 ? "italic" : "normal");
    }

    public boolean isTextDropShadowEnabled() {
        return getBooleanAttribute("textDropShadowEnabled", false);
    }

    /** The font the element describes, its size taken as points. */
    public Font getFont() {
        // The codes 1 and 2 equal Font.BOLD and Font.ITALIC, so bold italic gives style 3.
        int fs = Font.PLAIN;
        if (getFontWeight() == 1) fs |= Font.BOLD;
        if (getFontStyle() == 2) fs |= Font.ITALIC;
        int size = getFontSize().toPoints(72, 0);
        // A zero or negative size is raised to 1 so the font stays usable.
        if (size <= 0) size = 1;
        String family = getFontFamily();
        // With the flag set, the family, style and size go to FontManager instead of a plain Font
        // constructor.
        if (useFontLookupTable) return FontManager.getFont(family, fs, size);
        return new Font(family, fs, size);
    }

    /**
     * The font scaled from points to pixels of the screen resolution, for Swing components that
     * take pixel-sized fonts.
     */
    public Font getAdjustedFont() {
        Font f = getFont();
        int dpi = 96;
        try {
            // getScreenResolution throws in a headless environment, hence the catch and the
            // default of 96.
            dpi = java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (Throwable t) {
            // headless: keep 96
        }
        // Converts points to pixels: a 10pt font at 96 dpi becomes 10 * 96 / 72, about 13.33
        // pixels.
        float px = f.getSize2D() * dpi / 72f;
        return f.deriveFont(px);
    }
}
