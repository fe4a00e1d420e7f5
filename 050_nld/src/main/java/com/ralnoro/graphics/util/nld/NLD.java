/*
 * Holds groups of integer codes used across this package, plus decodeColor, which turns a color
 * name or numeric color string into a Color. decodeColor tries the name tables in HTMLColors and
 * then SASColors, and only if both fail does it parse the text as a number.
 */
package com.ralnoro.graphics.util.nld;

import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.graphics.util.SASColors;

import java.awt.Color;

/** Constant values and utility methods
 */
public abstract class NLD {
    public static final int TREEVIEW = 0;
    public static final int CONSTCHART = 1;
    public static final int ORGCHART = 2;
    public static final int OLAPTREE = 3;
    public static final int FSTREE = 4;

    /**
     * These three codes are distinct single bits (1, 2, 4), unlike the other groups here, which
     * count up from 0 or 1.
     */
    public static final int INTO_SET = 1;
    public static final int OUT_OF_SET = 2;
    public static final int AMONG_SET = 4;

    public static final int SQUARE = 0;
    public static final int CIRCLE = 1;
    public static final int TRIANGLE = 2;
    public static final int DIAMOND = 3;
    public static final int NONE = 4;
    public static final int IMAGE = 5;
    /**
     * FIRST and LAST span SQUARE through NONE, so IMAGE and the codes from 6 up fall outside that
     * range.
     */
    public static final int FIRST = SQUARE;
    public static final int LAST = NONE;
    public static final int NONE_FIXED_SCREENSIZE = 6;
    public static final int NONE_FIXED_WORLDSIZE = 7;
    public static final int COMPOSITE_TEXT = 8;

    public static final int NONE_2_CENTER = 0;
    public static final int LEFT_2_CENTER = 1;
    public static final int TOP_2_CENTER = 2;
    public static final int RIGHT_2_CENTER = 3;
    public static final int BOTTOM_2_CENTER = 4;

    public static final int NODE = 0;
    public static final int LINK = 1;

    public static final int HANDLE_NONE = 0;
    public static final int HANDLE_INSIDE = 1;
    public static final int HANDLE_OUTSIDE = 2;

    public static final int ICON_NONE = 0;
    public static final int ICON_INSIDE = 1;
    public static final int ICON_OUTSIDE = 2;

    public static final int NODE_LABELS_ALWAYS_ON          = 1;
    public static final int NODE_LABELS_ALWAYS_OFF         = 2;
    public static final int NODE_LABELS_ON_ANY_SELECTION   = 3;
    public static final int NODE_LABELS_ON_NODE_SELECTION  = 4;
    public static final int NODE_LABELS_ON_LINK_SELECTION  = 5;

    public static final int MAX_ICON_WIDTH = 24;
    public static final int MAX_ICON_HEIGHT = 24;

    /**
     * Returns null when the text is neither a known name nor a parseable number. colorCode must
     * not be null, because it is trimmed first.
     */
    public static Color decodeColor(String colorCode) {
        Color col = null;
        boolean invalidHex = false;
        colorCode = colorCode.trim();
        // first, look for a named Color
        int len = colorCode.length();
        StringBuffer sb = new StringBuffer();
        // Spaces are dropped and letters are kept. Any other character, such as a digit or '#',
        // ends the scan and skips the name lookup, since such text can only be numeric.
        for (int i = 0; i < len; i++) {
            char ch = colorCode.charAt(i);
            if (Character.isSpaceChar(ch)) {
                continue;
            } else if (Character.isLetter(ch)) {
                sb.append(ch);
            } else {
                invalidHex = true;
                break;
            }
        }
        if (!invalidHex) {
            // From here on colorCode is the letters-only form, so the numeric parse below also
            // sees it without spaces: "a b c" becomes "abc" and, if neither table knows that name,
            // is parsed as 0xabc.
            colorCode = new String(sb);
            col = HTMLColors.getInstance().getColor(colorCode);
            if (col == null) {
                col = SASColors.getInstance().getColor(colorCode);
            }
        }

        if (col == null) {
            // Prefixes are normalized for Color.decode: "0X12" becomes "0x12", "CX00FF00" becomes
            // "0x00FF00", a bare "00FF00" gets "0x" prepended, and text starting with "#" or "0x"
            // is passed through unchanged.
            if (colorCode.startsWith("0X")) colorCode = colorCode.replace('X', 'x');
            else if (colorCode.startsWith("CX") || colorCode.startsWith("cx")) colorCode = "0x" + colorCode.substring(2, colorCode.length());
            else if (!colorCode.startsWith("0x") && !colorCode.startsWith("#"))
                colorCode = "0x" + colorCode;

            // A parse failure yields null rather than an exception.
            try {
                col = Color.decode(colorCode);
            } catch (NumberFormatException nfe) { col = null; }
        } else if (col == null) {
            if (colorCode.equalsIgnoreCase("darkGray"))
                col = Color.darkGray;
        }
        
        return col;
    }
}
