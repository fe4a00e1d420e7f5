package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static facade over one shared RB instance that reads the "Resources" bundle.
 */
public final class RB extends RBBase
{
	private static RB rb = new RB();

	public RB( )
	{
		// invoke the base class with the location of the Resource bundle
		super( "Resources" );
	}

    // static methods which do the actual work
	static public String getStringResource(String key, String val)
	{
		// Key and value are joined with no separator, so the prefix carries its trailing dot:
		// ("LinesStyleEditorTab.", "Grid.txt") gives "LinesStyleEditorTab.Grid.txt".
		return rb._getStringResource(key + val);
	}
    
	static public String getStringResource(String key, String val, Locale locale)
	{
		return rb._getStringResource(key + val, locale);
	}
    
    static public String getStringResource( String key )
	{
		return rb._getStringResource( key );
	}
	
    static public String getStringResource( String key, Locale l )
    {
        return rb._getStringResource( key, l );
    }
    
	/**
	 * getResources
	 *
	 * @return ResourceBundle
	 */
	static public ResourceBundle getResources()
	{
		return rb._getResources();
	}
    
}
