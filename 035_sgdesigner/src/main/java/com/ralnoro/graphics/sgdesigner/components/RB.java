package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The wrapper class that manages the resources class and provides the locale
 * sensitive resource string. RBBBase static methods can be called with a
 * key to retrieve a string value associated with the key.
 *
 */
public final class RB extends RBBase {
    
    /**
     * One shared instance, loaded from the "Resources" bundle, serves every static getter.
     */
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * Gets a string resource given two components of the key - the class key and
     * the sub key. As an example:
     *
     *           RB.getStringResource("S", "text");
     * will retrieve a string associated the the key "Stext".
     *
     * @param classKey the class key
     * @param subKey the sub key
     * @return the resource value
     */
    public static String getStringResource(String classKey, String subKey) {
        // The key is plain concatenation, so ("S", "text") and ("St", "ext") both look up "Stext".
        return rb._getStringResource(classKey + subKey );
    }

    /**
     * Gets a string resource given two components of the key and a particular
     * locale.  As an example:
     *
     *      RB.getStringResource("S", "text", new Locale("en", "US", "en_US"));
     * will retrieve a string associated the the key "Stext" in English.
     *
     * @param classKey the class key
     * @param subKey the sub key
     * @return the resource value
     */
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        // Same concatenated key as the two-argument form, resolved for the given locale instead of
        // the default.
        return rb._getStringResource(classKey + subKey, locale );
    }

    /**
     * Gets a string resource given a key.
     *
     * @param key the key
     * @return the resource value
     */
    public static String getStringResource(String key) {
        return rb._getStringResource( key );
    }

    /**
     * Gets a string resource given a key and a locale.
     *
     * @param key the key
     * @return the resource value
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource( key, locale );
    }

    /**
     * Gets the locale sensitive Resources.
     *
     * @return the locale sensitive Resources.
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }    
}
