package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Package resource bundle
 *
 */
public final class RB
 extends RBBase
{
    /**
     * The one instance is built when the class loads and backs every static method here.
     */
    public RB()
    {
        super("Resources");
    }

    /**
     * Get the string message for the key formed by classKey followed by subKey.
     *
     * @param classKey The leading part of the message key
     * @param subKey   The trailing part of the message key
     * @return Message text.
     */
    public static String getStringResource(String classKey, String subKey)
    {
        // The two parts are joined with no separator, so ("Table.", "title") looks up
        // "Table.title".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Get the string message for the key formed by classKey followed by subKey.
     *
     * @param classKey The leading part of the message key
     * @param subKey   The trailing part of the message key
     * @param locale   The locale
     * @return Message text.
     */
    public static String getStringResource(String classKey, String subKey, Locale locale)
    {
        // Same key joining as above, resolved for the given locale.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Get the string message that corresponds to the message key.
     *
     * @param key The message key.
     * @return The message text.
     */
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    /**
     * Get the string message that corresponds to the message key.
     *
     * @param key    The message key.
     * @param locale The locale
     * @return The message text.
     */
    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    /**
     * Get the resource bundle for the package.
     *
     * @return java.util.ResourceBundle
     */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }

    /**
     * The STATIC instance of the resource bundle.
     */
    private static RB rb = new RB();
}
