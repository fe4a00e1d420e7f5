/*
 * Static facade that sends every string and bundle lookup to one shared instance built with the
 * base name "Resources". The two-part lookups join their keys with no separator, so the caller
 * supplies any dot.
 */
package com.ralnoro.graphics.parser.applications.reportview;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	
	private static RB rb = new RB();
	
	public RB() { super("Resources"); }
	
	/** Get resource whose key is classKey followed directly by subKey */
	public static String getStringResource(String classKey, String subKey) {
		// For example "ReportViewApp." and "menubar.fileMenu.txt" give the key
		// "ReportViewApp.menubar.fileMenu.txt".
		return rb._getStringResource(classKey + subKey);
	}
	
	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}
	
	/** Get resource without prepending anything */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}
	
	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}	
}
