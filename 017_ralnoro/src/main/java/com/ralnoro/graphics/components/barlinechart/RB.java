/*
 * Gives static access to this package's string resources through one shared instance created with
 * the base name "Resources". The two-part overloads join prefix and key by plain concatenation, so
 * prefix "a." and key "b" look up "a.b". The locale overloads pass the locale through unchanged.
 */
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.util.RBBase;

import java.util.ResourceBundle;

/**

	Resource bundle for this package.

*/

public final class RB extends RBBase
{
	/**
	 * Created once when the class is loaded; every static method delegates to this instance.
	 */
	private static RB rb = new RB();

	public RB()
	{
		super( "Resources" );
	}

	public static String getStringResource( String prefix, String key )
	{
		return rb._getStringResource( prefix + key );
	}

	public static String getStringResource( String prefix, String key, java.util.Locale locale)
	{
		return rb._getStringResource( prefix + key, locale );
	}

	public static String getStringResource( String key )
	{
		return rb._getStringResource( key );
	}

	public static String getStringResource( String key, java.util.Locale locale )
	{
		return rb._getStringResource( key, locale );
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
