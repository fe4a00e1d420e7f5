package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
	/**
	 * Single shared instance behind all the static lookups, created when the class loads.
	 */
	private static RB rb = new RB();

    public RB()
    {
        // Strings come from the bundle named Resources.
        super("Resources");
    }

    /**
     * Get the string resource corresponding to the passed in parameters in the current locale
     * by concatenating the 2 keys together.
     *
     * @param classKey
     * @param subKey
     * @return value
     */
    public static String getStringResource(String classKey, String subKey ) {
        // The keys are joined with no separator, so "Axis" and "Label.txt" look up
        // "AxisLabel.txt".
        return rb._getStringResource(classKey+subKey);
    }

    /**
     * Get the specific string resource corresponding to the passed in parameters in the passed
     * locale by concatenating the 2 keys together.
     *
     * @param classKey
     * @param subKey
     * @param locale
     * @return value
     */
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey+subKey, locale);
    }

    /**
     * Get the string resource corresponding this key in the current locale.
     *
     * @param key
     * @return value
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Get the specific string resource corresponding this key in the passed locale.
     *
     * @param key
     * @param locale
     * @return value
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Get the resource bundle with the current locale
     *
     * @return the resource bundle
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
