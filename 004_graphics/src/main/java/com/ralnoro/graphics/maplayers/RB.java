/*
 * Static lookup of localized strings for this package, with each call delegating to one shared RB
 * instance constructed with the name "Resources".
 */
package com.ralnoro.graphics.maplayers;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{

	private static RB rb = new RB();

	public RB()
	{
		super("Resources"); //$NON-NLS-1$
	}

	/**
	 * The parts are joined with no separator, so the class key must end in its own dot: "Map."
	 * plus "Disclaimer.txt" gives "Map.Disclaimer.txt".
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
