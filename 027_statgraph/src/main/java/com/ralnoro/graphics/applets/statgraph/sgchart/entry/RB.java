package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used to get strings for the entry package
 */
public final class RB extends RBBase {
    /**
     * Single shared instance used by every static lookup.
     */
    private static RB rb = new RB();

    /**
     * Constructor to set the path to the Entry Resources.
     */
    public RB() {
        super("Resources");
    }
    
    /**
     * Retrieves the resource string 
     * @param classKey the class identifier
     * @param subKey the subkey identifier
     * @return the string resource
     */
    static public String getStringResource(String classKey, String subKey) {
        // Keys are joined without a separator, so class keys carry their own trailing dot, as in
        // "AxisLegend.".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Retrieves the resource string 
     * @param classKey the class identifier
     * @param subKey the subkey identifier
     * @return the string resource for the supplied locale
     */
    static public String getStringResource(String classKey, String subKey, Locale locale) {
        // Same lookup as above, but resolved for the given locale instead of the default.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Retrieves the resource string 
     * @param key the key
     * @return the string resource
     */
    static public String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Retrieves the resource string 
     * @param key the key.
     * @param locale the locale
     * @return the string resource
     */
    static public String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Retrieves the ResourceBundle for this <code>RB</code>.
     * @return the ResourceBundle paired to this class
     */
    static public ResourceBundle getResources() {
        // Exposes the bundle behind all lookups, for callers that enumerate or test keys
        // themselves.
        return rb._getResources();
    }

}
