/*
 * Exposes static lookups of localized strings and of the bundle through one shared instance built
 * on the base name "Resources"; each static method hands its call to the matching underscore
 * method of that instance.
 */
package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase 
{
	private static RB rb = new RB();
	public RB()
	{
		super( "Resources" );
	}
	
	//
	// Resource Strings
	//
	public static String getStringResource( String key1, String key2 ) 
	{
		// The two keys are joined with no separator, so ("axis", ".label") looks up "axis.label".
		return rb._getStringResource( key1+key2 );
	}

	public static String getStringResource( String key1, String key2, Locale l ) 
	{
		return rb._getStringResource( key1+key2, l );
	}

	public static String getStringResource( String key ) 
	{
		return rb._getStringResource( key );
	}

	public static String getStringResource( String key, Locale l ) 
	{
		return rb._getStringResource( key, l );
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
