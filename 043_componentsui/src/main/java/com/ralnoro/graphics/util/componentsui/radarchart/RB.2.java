package com.ralnoro.graphics.util.componentsui.radarchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB is a container class for a {@link RBBase} ResourceBundle resource
 */
public final class RB extends RBBase{

	private static RB rb;

    static{
        rb = new RB();
    }

    public RB()
    {
        super("Resources");
    }

    /**
     * The two keys are joined with no separator, e.g. "RadarChartPropertiesDialog." +
     * "RadarProperties.txt" gives "RadarChartPropertiesDialog.RadarProperties.txt".
     */
    public static String getStringResource(String classKey, String subKey)
    {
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
