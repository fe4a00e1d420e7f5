package com.ralnoro.graphics.util.componentsui.radarchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * Resources used by Radar Chart UI.
 * 
 */

public final class RB extends RBBase {

    /**
     * One shared instance is created when the class loads, and every static lookup below uses it.
     */
    private static RB rb         = new RB();
    
    public RB() {
        super("Resources");
    }
    
    
    /**
     * 
     * @param sKey prefix of the key string
     * @param prefixString String appended to the prefix to form
     *                     the key string
     * @return String
     */
    public static String getStringResource(String sKey, String prefixString) {
        // The key is sKey followed by prefixString. For example, RB_KEY
        // "RadarChartPropertiesPanel." with "Wedge.txt" looks up
        // "RadarChartPropertiesPanel.Wedge.txt".
        return rb._getStringResource(new StringBuffer().append(sKey).append(prefixString).toString());
    }

    public static String getStringResource(String sKey, String prefixString, Locale locale) {
        // This builds the key the same way as the two-argument form, then looks it up for the
        // given locale.
        return rb._getStringResource(new StringBuffer().append(sKey).append(prefixString).toString(), locale);
    }

    /**
     * Gets a String resource matching the specified key.
     * @param sKey String key for the String resource to retrieve.
     * @return String resource matching the specified key.
     */
    public static String getStringResource(String sKey) {
        return rb._getStringResource(sKey);
    }

    /**
     * Gets a String resource matching the specified key.
     * @param sKey String key for the String resource to retrieve.
     * @param locale the locale
     * @return String resource matching the specified key.
     */
    public static String getStringResource(String sKey, Locale locale) {
        return rb._getStringResource(sKey, locale);
    }
 
    /**
     * Gets the ResourceBundle for this class.
     * @return Resource bundle for this class
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }

    



    static{
        rb = new RB();
    }
}
