package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to the "Resources" string bundle. Keys are a class prefix plus a sub-key; for
 * example, "ModifyLabelsDialog." and "OK.txt" give "ModifyLabelsDialog.OK.txt".
 */
public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	public static String getStringResource(String classKey, String subKey) {
		return rb._getStringResource(classKey+subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey+subKey, locale);
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
