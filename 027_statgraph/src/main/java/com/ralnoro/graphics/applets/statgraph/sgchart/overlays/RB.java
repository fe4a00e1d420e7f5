package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource bundle for this package.
 */
public final class RB extends RBBase {
    /**
     * One shared instance, created when the class loads. All static lookups go through it.
     */
    private static RB rb = new RB();

    /**
     * Constructs the resource bundle.
     */
    public RB() {
        // "Resources" is the bundle base name handed to RBBase.
        super("Resources");
    }

    /**
     * Gets a resource string from the resource bundle.
     * @param classKey the class key. This key is used as prefix
     * @param subKey the sub key. This key is used as suffix
     * @return the resource string
     */
    public static String getStringResource(String classKey, String subKey) {
        // The keys are joined with no separator, so the class key carries its own dot. For
        // example, "Overlay." + "frequency.txt" looks up "Overlay.frequency.txt".
        return rb._getStringResource(classKey + subKey);
    }
    
    /**
     * Gets a resource string from the resource bundle for the specified locale.
     * @param classKey the class key. This key is used as prefix
     * @param subKey the sub key. This key is used as suffix
     * @param locale the locale
     * @return the resource string
     */
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     *  Convenience method for getting resources within the package
     *  @param key the key for the resource string 
     *  @return the resource string
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     *  Convenience method for getting resources within the package
     *  @param key the key for the resource string 
     *  @param locale the locale
     *  @return the resource string
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Gets a hierarchical resource bundle
     * @return the resource bundle
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
   
}
