package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up strings in the "Resources" bundle through one shared instance.
 */
public final class RB extends RBBase {

	/**
	 * Created once when the class loads and shared by all static lookups.
	 */
	private static RB rb=new RB();

	public RB()
	{
		super("Resources");
	}

	/**
	 * this is a convenient method for quickly fetching resources.
	 * It appends the two parameters into a single key and performs
	 * the fetch
	 */
	public static String getStringResource(String classKey,String subKey)
	{
		// For example, ("PieRegion.", "NegativeResponse.txt") looks up
		// "PieRegion.NegativeResponse.txt".
		return rb._getStringResource(classKey+subKey);
	}

	public static String getStringResource(String classKey,String subKey, Locale locale)
	{
		return rb._getStringResource(classKey+subKey, locale);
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
