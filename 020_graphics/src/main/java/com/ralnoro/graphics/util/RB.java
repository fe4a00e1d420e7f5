package com.ralnoro.graphics.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/** A class for portable access to String resources read from the "Resources" bundle.
*/
public final class RB extends RBBase {
	/**
	 * One shared instance, created when the class loads, serves every static method.
	 */
	private static RB rb = new RB();

	// This property determines the file used to obtain resource information
	public RB()
	{
		// Base name of the bundle that all lookups read.
		super("Resources");	
	}

	/** Returns a resource string.
	* @param key Prefix of string id
	* @param suffix Suffix of string id
	* @return A string containing a resource string.
	*/
	public static String getStringResource (String key, String suffix) {
		// Key and suffix join with no separator: "Axis" and "Label" look up "AxisLabel".
		return rb._getStringResource(key+suffix);
	}
	
	/** Returns a resource string.
	 * @param key Prefix of string id
	 * @param suffix Suffix of string id
	 * @param locale The locale of the resource.
	 * @return A string containing a resource string.
	 */
	public static String getStringResource (String key, String suffix, Locale locale) {
		return rb._getStringResource(key+suffix, locale);
	}
	
	/**
	 * Returns a resource string.
	 * @param key     Prefix of string id
	 * @return A string containing a resource string.
	 */
	public static String getStringResource (String key) {
		return rb._getStringResource(key);
	}
	
	/**
	 * Returns a resource string.
	 * @param key Prefix of string id
	 * @param locale The locale of the resource.
	 * @return A string containing a resource string.
	 */
	public static String getStringResource (String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}
	
	/**
	 * Returns the resource bundle
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
