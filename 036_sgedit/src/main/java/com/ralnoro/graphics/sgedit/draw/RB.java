/*
 * Static access to strings in the "Resources" bundle through one shared RBBase instance, with
 * overloads for a given locale.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase 
{

	private static RB rb = new RB();

	public RB() 
	{
		super("Resources"); 
	}	
	
	/**
	 * Joins the class prefix and sub-key into one key, for example RB_KEY plus "crop.txt".
	 */
	public static String getStringResource(String classKey,String subKey)
	{
		return rb._getStringResource(classKey+subKey);
	}
	
	public static String getStringResource(String classKey,String subKey, java.util.Locale locale)
	{
		return rb._getStringResource(classKey+subKey,locale);
	}

	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}
	
	public static java.util.ResourceBundle getResources()
	{
		return rb._getResources();
	}
	
	public static String getStringResource(String key,java.util.Locale locale)
	{
		return rb._getStringResource(key,locale);
	}
}
