package com.ralnoro.graphics.app;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Simple class that returns the resource string associated with a
 * particular key.  If an optional <code>Locale</code> is provided
 * then the key is looked up in the resources for that locale,
 * <code>Resources&lt;locale&gt;.properties</code>.  Otherwise,
 * the key is looked up in the default <code>Resources.properties</code>.
 */
public final class RB extends RBBase {

    /**
     * One shared instance, bound to the "Resources" bundle, backs all the static accessors.
     */
    private static RB  rb = new RB();

    public RB() { super("Resources"); }

    /**
     * The key is classKey and subKey joined with no separator. For example, "Graph" and ".title"
     * look up "Graph.title".
     */
    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey,
                                           Locale locale) {
        // The same lookup as above, with the joined key resolved in the given locale.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Allows the instance method to be called from a static context.
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Allows the instance method to be called from a static context.
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Gives access to the ResourceBundle for requirements, such as iterating all of the
     * values within the bundle.
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
