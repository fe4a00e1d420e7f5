package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase  {
    /**
     * One instance, created when the class loads, serves every static lookup.
     */
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    public static String getStringResource(String classKey, String subKey) {
        // Keys are joined without a separator, so classKey must end with its own, e.g.
        // "ColumnMetadata." + "format.fmt.txt".
        return rb._getStringResource(classKey+subKey);
    }

    public static String getStringResource(String classKey, String subKey,
                                           Locale locale) {
        return rb._getStringResource(classKey+subKey, locale);
    }

    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
