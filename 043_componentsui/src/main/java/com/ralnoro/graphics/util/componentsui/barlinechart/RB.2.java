package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle class. This contains the RBBase class for easy access to the Resource file. 
 */
public final class RB extends RBBase
{
    /**
     * A single shared instance serves every static lookup.
     */
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String classKey, String subKey)
    {
        // The full key is classKey followed by subKey, such as "BarLineChartDataOptionsPanel."
        // plus "Response.txt".
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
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
