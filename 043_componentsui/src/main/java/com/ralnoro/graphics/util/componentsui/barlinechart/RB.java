/*
 * Gives static access to localized strings from the "Resources" bundle through one shared
 * instance, created when the class loads. Each lookup may name a Locale, or use the lookup's
 * default otherwise.
 */
package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
    /**
     * Built once at class load and used by every static method.
     */
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String itemClass,String resource)
    {
    	// The two-part form joins prefix and name into one key, e.g.
    	// "BarLineChartPropertiesDialog." and "BarProperties.txt" give
    	// "BarLineChartPropertiesDialog.BarProperties.txt".
    	return rb._getStringResource(itemClass+resource);
    }

    public static String getStringResource(String itemClass,String resource, Locale loc)
    {
    	// Same key joining as above, but looked up for the given locale.
    	return rb._getStringResource(itemClass+resource,loc);
    }

    public static String getStringResource(String resource)
    {
    	return rb._getStringResource(resource);
    }

    public static String getStringResource(String resource, Locale loc)
    {
    	return rb._getStringResource(resource,loc);
    }

    public static ResourceBundle getResources()
    {
		return rb._getResources();
	    }
}
