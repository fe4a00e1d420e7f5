/*
 * Gives static access to strings from the "Resources" bundle through one shared instance. The
 * two-string overloads join key and suffix into a single key, so ("WaterfallChartModel.",
 * "finalBarValue.txt") looks up "WaterfallChartModel.finalBarValue.txt".
 */
package com.ralnoro.graphics.components.waterfallchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle
 */
public final class RB
        extends RBBase
{
    /**
     * Built when the class loads; every static method here delegates to this one instance.
     */
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, String value)
    {
        return rb._getStringResource(key + value );
    }
    public static String getStringResource(String key,Locale lc)
    {
        return rb._getStringResource(key, lc);
    }

    public static String getStringResource(String key, String value, Locale lc)
    {
        return rb._getStringResource(key + value, lc);
    }


    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
