package com.ralnoro.graphics.util;

import java.awt.Font;
import java.util.Hashtable;

public class FontManager {

	private static final String	defaultName = "SansSerif";
	private static final int		defaultStyle = Font.PLAIN;
	private static final int		defaultSize = 12;
	private static final Font 	defaultFont = new Font(defaultName, defaultStyle, defaultSize);
	private static final Hashtable	ht = new Hashtable();
	
	/**
	 * The default entry is cached only once an instance is built; until then getFont creates and
	 * caches it on first request.
	 */
	public FontManager() {
		// add the default entry
		String key = defaultName.toLowerCase() + defaultStyle + defaultSize;
		ht.put(key, defaultFont);
	}

	public static Font getDefaultFont() {
		return defaultFont;	
	}
	
	public static Font getFont(String name, int style, int size) {
		// The name is lower-cased, so names differing only in case share one cached Font.
		String 	key = name.toLowerCase() + style + size;
		// first,look in the Hashtable
		Font font = (Font) ht.get(key);
		if (font == null) {
			// not there, so create a new Font
			font = new Font(name, style, size);	
			ht.put(key, font);
		}
		return font;
	}
}
