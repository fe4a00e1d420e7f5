/*
 * Static helpers that the style code and its editors share: converting color text to and from
 * Color values, marker names to and from their numbers, and template class names to and from
 * context names. It also builds a readable label for attribute names and loads style files in
 * bulk. The name lookups depend on TemplateNames and ContextNames keeping parallel arrays, and the
 * marker lookups depend on MARKER_NAMES keeping its order. The only state is the constant tables,
 * so the methods can be called in any order.
 */
package com.ralnoro.graphics.styles;

import com.ralnoro.graphics.util.SASColors;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the styles package: color and marker-name conversion, template class and context
 * name lookups, and loading style files from a directory.
 */
public final class StyleUtils {

    /** Marker symbol names, indexed by the symbol numbers of g.util.Markers. */
    private static final String[] MARKER_NAMES = {
        "Circle", "Plus", "Triangle", "Square", "X", "TriangleDown", "Diamond", "Asterisk",
        "TriangleLeft", "TriangleRight", "CircleFilled", "TriangleFilled", "SquareFilled",
        "TriangleDownFilled", "DiamondFilled", "TriangleLeftFilled", "TriangleRightFilled",
        "PlusBold", "XBold", "AsteriskBold", "CirclePlus", "CircleX", "CircleAsterisk",
        "SquarePlus", "SquareX", "SquareTriangle", "SquareTriangleDown", "SquareTriangleLeft",
        "SquareTriangleRight", "TriangleUpDown", "TriangleLeftRight", "DiamondPlus", "DiamondX",
        "PlusX", "Hash", "Cross", "Horizontal", "Vertical", "Female", "Male", "FemaleFilled",
        "MaleFilled"
    };

    private StyleUtils() {
    }

    /**
     * A color from its style text: a SAS color name, CXrrggbb, #rrggbb or 0xrrggbb.
     * Returns null for null, empty or unknown text.
     */
    public static Color parseColor(String text) {
        if (text == null) return null;
        // Surrounding blanks are dropped first, so " #FF8000 " parses the same as "#FF8000". Text
        // made only of blanks ends up empty and returns null.
        String s = text.trim();
        if (s.length() == 0) return null;
        try {
            // "#FF8000" parses to 0xFF8000, which is red 255, green 128, blue 0. Bad hex digits
            // throw into the catch below and give null, rather than falling through to the name
            // lookup.
            if (s.startsWith("#")) return new Color(Integer.parseInt(s.substring(1), 16));
            // The prefix test ignores case, so "0X" is accepted as well.
            if (s.regionMatches(true, 0, "0x", 0, 2)) return new Color(Integer.parseInt(s.substring(2), 16));
        } catch (NumberFormatException e) {
            return null;
        }
        // All other text, including CX-prefixed values and color names, goes to the SASColors
        // lookup, and its result (which may be null) is returned as is.
        return SASColors.getInstance().getColor(s);
    }

    /** The CXrrggbb text of a color; null for null. */
    public static String toColorString(Color c) {
        if (c == null) return null;
        // Alpha is masked off, and toHexString drops leading zeros, so pure blue gives "ff",
        // upper-cased to "FF".
        String hex = Integer.toHexString(c.getRGB() & 0xffffff).toUpperCase();
        while (hex.length() < 6) hex = "0" + hex;
        // After padding to six digits, blue becomes "CX0000FF" and red (255,0,0) becomes
        // "CXFF0000".
        return "CX" + hex;
    }

    /**
     * The marker symbol number for a name such as "CircleFilled" (case does not matter), or for
     * a number written as text. Returns -1 for an unknown name.
     */
    public static int getMarkerSymbol(String name) {
        if (name == null) return -1;
        String s = name.trim();
        // Names are tried before numbers and match without regard to case, so "circlefilled" gives
        // 10, its index in the table.
        for (int i = 0; i < MARKER_NAMES.length; i++) {
            if (MARKER_NAMES[i].equalsIgnoreCase(s)) return i;
        }
        try {
            // Numeric text is accepted only inside the table's range. "10" gives 10, while "42" or
            // "-1" gives -1, because the 42 names are numbered 0 to 41.
            int n = Integer.parseInt(s);
            return (n >= 0 && n < MARKER_NAMES.length) ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The name of a marker symbol number, or null when the number is unknown. */
    public static String getMarkerSymbolName(int symbol) {
        return (symbol >= 0 && symbol < MARKER_NAMES.length) ? MARKER_NAMES[symbol] : null;
    }

    /** The context name for a template class name (GraphData1 gives GraphDataStyle1), or null. */
    public static String getContextName(String templateClass) {
        if (templateClass == null) return null;
        // The lookup relies on index i of TemplateNames.allClasses naming the same element as
        // index i of ContextNames.allContexts. For example, "graphdata1" matches at index 1, and
        // the context name comes back in the table's own spelling.
        for (int i = 0; i < TemplateNames.allClasses.length; i++) {
            if (TemplateNames.allClasses[i].equalsIgnoreCase(templateClass)) return ContextNames.allContexts[i];
        }
        return null;
    }

    /** The template class name for a context name (GraphDataStyle1 gives GraphData1), or null. */
    public static String getTemplateClassName(String contextName) {
        if (contextName == null) return null;
        // This is the reverse of getContextName over the same parallel arrays, and it also ignores
        // case.
        for (int i = 0; i < ContextNames.allContexts.length; i++) {
            if (ContextNames.allContexts[i].equalsIgnoreCase(contextName)) return TemplateNames.allClasses[i];
        }
        return null;
    }

    /** True when the name is one of the ramp contexts or ramp classes. */
    public static boolean isRampContextName(String name) {
        if (name == null) return false;
        // Each ramp index is checked in both tables, so TemplateNames.rampClasses must have at
        // least as many entries as ContextNames.rampContexts.
        for (int i = 0; i < ContextNames.rampContexts.length; i++) {
            if (ContextNames.rampContexts[i].equalsIgnoreCase(name)
                || TemplateNames.rampClasses[i].equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * True when the os.name system property starts with "windows" in any case; false when the
     * property is unset.
     */
    public static boolean isWindowsOS() {
        String os = System.getProperty("os.name");
        return os != null && os.toLowerCase().startsWith("windows");
    }

    /**
     * A readable name for a style attribute: "fillColor" gives "Fill Color",
     * "lineThickness" gives "Line Thickness".
     */
    public static String getAttributeDisplayName(String attr) {
        if (attr == null || attr.length() == 0) return attr;
        StringBuffer sb = new StringBuffer();
        // The first letter is always capitalised, and a space goes before each capital that
        // follows a non-capital, so a run of capitals stays together: "altTextColor" gives "Alt
        // Text Color", and "URLText" gives "URLText".
        sb.append(Character.toUpperCase(attr.charAt(0)));
        for (int i = 1; i < attr.length(); i++) {
            char c = attr.charAt(i);
            if (Character.isUpperCase(c) && !Character.isUpperCase(attr.charAt(i - 1))) sb.append(' ');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Adds every style file (*.xml) of the directory to the collection, each with its file as
     * source. Files that do not parse are skipped. A null collection makes a new one; the
     * collection is returned.
     */
    public static StyleCollection loadStyles(File dir, StyleCollection collection) {
        if (collection == null) collection = new StyleCollection();
        // A missing path, or one that is not a directory, returns the collection unchanged instead
        // of failing.
        if (dir == null || !dir.isDirectory()) return collection;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, and that case is treated like an empty
        // directory.
        if (files == null) return collection;
        // Sorting by path gives a repeatable load order, so styles are added in file-name order.
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // The extension test ignores case, so "A.XML" is loaded too. Subdirectories are not
            // searched.
            if (!f.isFile() || !f.getName().toLowerCase().endsWith(".xml")) continue;
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                // A null result adds nothing. Otherwise the file is recorded as the style's
                // source.
                Style s = Style.getStyle(in);
                if (s != null) collection.addStyle(s, f);
            } catch (IOException e) {
                // unreadable file: skipped
            } finally {
                // The stream is closed in every case, and a failure to close is ignored so the
                // loop goes on to the next file.
                if (in != null) try { in.close(); } catch (IOException e) { }
            }
        }
        return collection;
    }
}
