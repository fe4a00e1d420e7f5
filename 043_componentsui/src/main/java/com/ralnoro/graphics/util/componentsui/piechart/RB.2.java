package com.ralnoro.graphics.util.componentsui.piechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Lookups join classKey and subKey with no separator, so a class key must end in its own
 * delimiter, as in "RadarChartDataOptionsPanel." + "ResponseRole.txt".
 */
public final class RB extends RBBase{

	private static RB rb;

    static{
        // One shared instance, created when the class loads, serves every static lookup below.
        rb = new RB();
    }

    public RB()
    {
        super("Resources");
    }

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
