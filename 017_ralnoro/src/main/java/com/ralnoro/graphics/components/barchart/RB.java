/*
 * Serves localized strings for the bar chart package through static methods that delegate to one
 * shared RB instance. That instance is built with the base name Resources.
 */
package com.ralnoro.graphics.components.barchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
    /**
     * Created once when the class loads; every static lookup goes through it.
     */
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    /**
     * Joins prefix and suffix into one key before lookup, so prefix "title." with suffix "txt"
     * looks up "title.txt".
     */
    public static String getStringResource(String prefix, String suffix)
    {
        return rb._getStringResource((new StringBuffer()).append(prefix).append(suffix).toString());
    }

    public static String getStringResource(String prefix, String suffix, Locale locale)
    {
        return rb._getStringResource((new StringBuffer()).append(prefix).append(suffix).toString(), locale);
    }

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
