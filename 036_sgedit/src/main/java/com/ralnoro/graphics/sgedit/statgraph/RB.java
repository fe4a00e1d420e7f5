/*
 * String lookup for this package, backed by the bundle named "Resources".
 */
package com.ralnoro.graphics.sgedit.statgraph;

import java.util.Locale;
import java.util.ResourceBundle;

final public class RB extends com.ralnoro.util.RBBase{
	public RB(){
		super("Resources");
	}

	/**
	 * One shared instance is made at class load, and every static method goes through it.
	 */
	private static RB rb = new RB();

	/**
	 * The key is classKey and subKey joined with no separator, so "Chart" and "Title" look up
	 * "ChartTitle".
	 */
	public static String getStringResource(String classKey, String subKey){
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(String classKey, String subKey,
		Locale locale){

		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(String key){
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale){
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources(){
		return rb._getResources();
	}
}
