/*
 * Adds to the style element property ids a lookup and a store of style element names by key; the
 * two String ids name a default and a ramp entry.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface StyleElementInterface  extends StyleElementPropertyInterface{

	public static final String STYLE_ID_DEFAULT = "DEFAULT";
	public static final String STYLE_ID_RAMP    = "RAMP";

	public String getStyleElement(String styleElementName);

	public void setStyleElement(String key, String styleElementName);
}
