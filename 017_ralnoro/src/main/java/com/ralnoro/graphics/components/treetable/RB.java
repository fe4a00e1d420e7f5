package com.ralnoro.graphics.components.treetable;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB is a singleton (static Resource Bundles) to handle writing out
 * error messages with support for internationalization
 */
public final class RB
	extends RBBase 
{
	/**
	 * Constructs the singleton 
	 */
	public RB()
	{
		// Resources are looked up by RBBase under the base name "Resources".
		super("Resources");
	}

	/**
	 * Formats a string based on two components.  With this
	 * method a string resource can be read based on a general
	 * portion like TABLE, FIELD, etc. and followed by a second
	 * component based maybe on a datasetname
	 *
	 * @param first the first portion of the string resource
	 * @param second the second portion of the string resource
	 * @return the string resource keyed by first+second
	 */
	static public String getStringResource (String first,
											String second)
												
	{
		// The two parts are joined with no separator, so the bundle key must be written as the
		// exact concatenation.
		return rb._getStringResource (first+second);
	} 

	/**
	 * Formats a string based on two components.  With this
	 * method a string resource can be read based on a general
	 * portion like TABLE, FIELD, etc. and followed by a second
	 * component based maybe on a datasetname
	 *
	 * @param first the first portion of the string resource
	 * @param second the second portion of the string resource
	 * @param locale L10N locale to be used when searching for resource
	 * @return the string resource keyed by first+second
	 */
	static public String getStringResource (String first,
											String second,
											Locale locale)
												
	{
		return rb._getStringResource (first+second,locale);
	} 

	/**
	 * Returns the string resource for a key
	 *
	 * @param resName gives the base resource key to be used
	 * @return the string from the resource bundle, formatted per the
	 *		resource's definition
	 */
	static public String getStringResource (String resName)
	{
		return rb._getStringResource (resName);
	}

	/**
	 * Returns the string resource for a key
	 *
	 * @param resName gives the base resource key to be used
	 * @param locale L10N locale to be used when searching for resource
	 * @return the string from the resource bundle, formatted per the
	 *		resource's definition
	 */
	static public String getStringResource (String resName,Locale locale)
	{
		return rb._getStringResource (resName, locale);
	}

	/**
	 * Returns the ResourceBundle that can be used to look up resources
	 *
	 * @return the ResourceBundle containing the raw resource strings
	 */
	static public ResourceBundle getResources()
	{
		return rb._getResources();
	}

	/**
	 * The static accessors all go through this one instance, created when the class initialises.
	 * Any other instance built through the public constructor is never used by them.
	 */
	private static RB rb = new RB();
}
