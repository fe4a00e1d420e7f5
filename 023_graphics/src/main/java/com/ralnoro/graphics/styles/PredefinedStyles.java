/*
 * Loads the library's built-in styles from class-path XML resources, parsing each one at most once
 * and keeping it in a cache. getSharedStyle maps a name to its file name, then reads and caches
 * the style under a lock, and every other method goes through it. getPredefinedStyle then
 * deep-copies the cached DOM, so callers never hold the shared instance. Names are trimmed and
 * matched against ALL_STYLES ignoring case.
 */
package com.ralnoro.graphics.styles;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * The styles shipped with the library, read from
 * <code>/com/ralnoro/graphics/styles/xml/&lt;name&gt;.xml</code>. Names match ignoring case.
 */
public final class PredefinedStyles {

    /** Name of the style every other predefined style falls back to. */
    public static final String DEFAULT_STYLE = "Default";

    /** The styles offered for statistical graphs, the default first. */
    public static final String[] statisticalStyles = {
        "Default", "Analysis", "Statistical", "Meadow", "Seaside"
    };

    /** Every predefined style, as its file is named. */
    static final String[] ALL_STYLES = {
        "Default", "Analysis", "Astronomy", "Banker", "Blockprint", "Convention", "Curve",
        "Education", "Electronics", "Festival", "Gears", "Magnify", "Meadow", "Money", "Plateau",
        "RSVP", "Science", "Seaside", "Sketch", "Statistical", "Torn", "Watercolor",
        "SILKDefault", "Journal", "Listing", "HTMLBlue"
    };

    private static final String XML_PATH = "/com/ralnoro/graphics/styles/xml/";

    /** Parsed styles by file name, shared and read-only. */
    private static final Hashtable<String, Style> cache = new Hashtable<String, Style>();

    private PredefinedStyles() {
    }

    /** The file name of a predefined style name (any case), or null if it is not one. */
    private static String fileName(String name) {
        if (name == null) return null;
        for (int i = 0; i < ALL_STYLES.length; i++) {
            // The name is trimmed on each pass, so " seaside " yields "Seaside", the spelling used
            // both as the file name and as the cache key.
            if (ALL_STYLES[i].equalsIgnoreCase(name.trim())) return ALL_STYLES[i];
        }
        return null;
    }

    public static boolean isPredefinedStyle(String name) {
        return fileName(name) != null;
    }

    /** The shared, read-only instance of a predefined style; null if the name is not one. */
    static synchronized Style getSharedStyle(String name) {
        String file = fileName(name);
        if (file == null) return null;
        Style s = cache.get(file);
        // The lock on the class keeps two threads from parsing the same file at once. A missing
        // resource or a failed parse returns null and caches nothing, so a later call tries again.
        if (s == null) {
            InputStream in = PredefinedStyles.class.getResourceAsStream(XML_PATH + file + ".xml");
            if (in == null) return null;
            try {
                s = Style.getStyle(in);
            } finally {
                try { in.close(); } catch (java.io.IOException e) { }
            }
            if (s == null) return null;
            // The cache holds this second Style, built from the parsed root, not the one that
            // getStyle(in) returned.
            s = Style.getStyle(s.getStyleRootElement(), null, true);
            cache.put(file, s);
        }
        return s;
    }

    /**
     * A predefined style, as a read-only copy of its own that the caller may still change
     * (changes do not reach other callers). Returns null when the name is not predefined.
     */
    public static Style getPredefinedStyle(String name) {
        Style shared = getSharedStyle(name);
        if (shared == null) return null;
        // A deep clone of the shared root gives the caller a tree of its own, so the cached DOM is
        // never handed out.
        org.w3c.dom.Element copy = (org.w3c.dom.Element) shared.getStyleRootElement().cloneNode(true);
        return Style.getStyle(copy, null, true);
    }

    /** The display name of a predefined style; the name itself for other names. */
    public static String getDisplayName(String name) {
        Style s = getSharedStyle(name);
        if (s == null) return name;
        String dn = s.getStyleRootElement().getAttribute("displayName");
        // DOM getAttribute gives an empty string for a missing attribute, so a style without
        // displayName shows its canonical file name; for example, "seaside" becomes "Seaside".
        return dn.length() > 0 ? dn : fileName(name);
    }
}
