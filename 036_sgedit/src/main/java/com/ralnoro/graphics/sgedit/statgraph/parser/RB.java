/*
 * Static lookup helper that forwards string and bundle requests to one shared instance built over
 * the "Resources" base name.
 */
package com.ralnoro.graphics.sgedit.statgraph.parser;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

final public class RB extends RBBase {

	/**
	 * Created once when the class loads, and every static method delegates to it.
	 */
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * Builds the key by joining className and label with no separator, so "Foo" and "Title" look
	 * up "FooTitle".
	 */
	public static String getStringResource(String className, String label){
		return rb._getStringResource(className + label);
	}
	
	public static String getStringResource(String className, String label, Locale locale){
		return rb._getStringResource(className + label, locale);
	}
	
	public static String getStringResource(String label){
		return rb._getStringResource(label);
	}
	
	public static String getStringResource(String label, Locale locale){
		return rb._getStringResource(label, locale);
	}
	
	static public ResourceBundle getResources() {
		return rb._getResources();
	}
}
