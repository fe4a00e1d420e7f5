/*
 * Lets an implementer hand out its JavaScriptObject bridge to page scripts.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASScriptableApplet {
	
	/**
	 * @return JavaScriptObject object
	 */
	public JavaScriptObject GetScriptObject();
}
