/*
 * Calls JavaScript functions in the applet's browser window. Call failures and the string
 * "undefined" both become null.
 */
package com.ralnoro.graphics.util.ods;

import java.applet.Applet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class JavaScriptObject {

	/**
	 * Static, so every instance shares the window last set by any constructor.
	 */
	protected static JSObject js = null; // window where the applet is running

	/**
	 * Creates an object for JavaScript communication
	 */
	public JavaScriptObject(Applet applet) {
		try {
			js = jsplugin.JSWindow.getWindow(applet);
		} catch (JSException e) {
			js = null;
		}
	}

	public Object CallJavaScriptFunction(String func, Object[] args)
	{
		Object result = null;
		if (js == null)
			return result;
		try {
			result = js.call(func, args);
		} catch (java.lang.Exception e) {
			return null;
		}
		if (result instanceof String)
			if (((String) result).equals("undefined"))
				result = null;

		return result;
	}
	
}
