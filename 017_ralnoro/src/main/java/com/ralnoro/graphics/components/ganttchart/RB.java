package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.util.RBBase;

import java.util.ResourceBundle;

/**
 * Static access point for this package's strings; every static method reads through the single
 * instance created when the class loads.
 */
public final class RB
extends RBBase {

	/**
	* static singleton resource bundle
	*/
	private static RB rb = new RB();
	
	/** 
	* Creates a new RB object
	*/
	public RB() {
		super("Resources");
	}
	
	/**
	* Get a string from the resource bundle for the key formed by joining key and suffix.
	* @param key the key
	* @param suffix the text appended to the key
	* @return String
	*/
	public static String getStringResource(String key, String suffix) {
		// The lookup key is the plain concatenation, so ("unRecognized.ex", ".txt") looks up
		// "unRecognized.ex.txt"; a null part is appended as the text "null".
		return rb._getStringResource(new StringBuffer().append(key).append(suffix).toString());
	}
	public static String getStringResource(String key, String suffix, java.util.Locale locale) {
		return rb._getStringResource(new StringBuffer().append(key).append(suffix).toString(),locale);
	}
	/**
	* Get a string from the resource bundle.
	* @param key the key
	* @return String
	*/		
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	public static String getStringResource(String key, java.util.Locale locale) {
		return rb._getStringResource(key,locale);
	}
    /**
     * Method to get the resources.
     *
     * @return the resources.
     */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
