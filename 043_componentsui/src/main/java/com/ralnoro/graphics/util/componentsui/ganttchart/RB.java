/*
 * Exposes static string lookups that all go through one shared RB instance, built by passing
 * "Resources" to the RBBase constructor. The prefixed forms join prefix and key before the lookup,
 * so ("MarkersTab.", "Style.txt") asks for "MarkersTab.Style.txt". The Locale forms pass the
 * locale through, and getResources returns the base's bundle.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase 
{
	public RB() {super("Resources"); }
	private static RB rb = new RB(); 
	
	public static String getStringResource(String keyPrefix, String key) 
    { return rb._getStringResource(keyPrefix+key); }
	
	public static String getStringResource(String keyPrefix, String key, Locale loc) 
	{ return rb._getStringResource(keyPrefix+key,loc); }
	
	public static String getStringResource(String key) 
	{ return rb._getStringResource(key); }
	
	public static String getStringResource(String key, Locale loc) 
	{ return rb._getStringResource(key,loc); }
	
	public static ResourceBundle getResources() { return rb._getResources(); }
	
}
