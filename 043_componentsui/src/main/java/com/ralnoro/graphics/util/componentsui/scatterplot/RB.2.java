package com.ralnoro.graphics.util.componentsui.scatterplot;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/*** Hidden - Resource Bundle for the Scatter Plot UI
 * Package - com.ralnoro.graphics.util.componentsui.scatterplot
 *  @exclude
 */
public final class RB extends RBBase
{
    /**
     * One shared instance serves every static lookup below.
     */
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String classKey, String subKey)
    {
        // Keys are joined by plain concatenation, so classKey must carry its own separator, as
        // RB_KEY does: "ScatterPlotDataOptionsPanel." + "YRole.txt".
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
