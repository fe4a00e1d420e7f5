package com.ralnoro.graphics.util;

import java.awt.Font;
import java.util.Hashtable;

public class FontManager {

	private static final String	defaultName = "SansSerif";
	private static final int		defaultStyle = Font.PLAIN;
	private static final int		defaultSize = 12;
	private static final Font 	defaultFont = new Font(defaultName, defaultStyle, defaultSize);
	private static final Hashtable	ht = new Hashtable();

	/** Windows family names (lower case) and the logical family each stands for elsewhere. */
	private static final String[][] windowsFonts = {
		{"arial", "SansSerif"}, {"arial unicode ms", "SansSerif"}, {"microsoft sans serif", "SansSerif"},
		{"tahoma", "SansSerif"}, {"verdana", "SansSerif"}, {"times new roman", "Serif"},
		{"courier new", "Monospaced"}, {"lucida console", "Monospaced"}
	};
	private static boolean remapWindowsFonts = false;
	private static String[] installedFamilies;
	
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
		if (remapWindowsFonts) {
			name = remapWindowsFont(name);
		}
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

	/**
	 * When on, getFont gives a Windows family that is not installed here (Arial, Times New Roman,
	 * Courier New...) as the logical family that matches it (SansSerif, Serif, Monospaced).
	 */
	public static void setRemapWindowsFonts(boolean remap) {
		remapWindowsFonts = remap;
	}

	/**
	 * True when the family name is a directive rather than one family: a comma-separated list
	 * of families to choose from, such as "Arial, SansSerif".
	 */
	public static boolean isFamilyNameDirective(String name) {
		return name != null && name.indexOf(',') >= 0;
	}

	private static synchronized String remapWindowsFont(String name) {
		for (int i = 0; i < windowsFonts.length; i++) {
			if (windowsFonts[i][0].equalsIgnoreCase(name.trim())) {
				if (installedFamilies == null) {
					installedFamilies = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
				}
				for (int j = 0; j < installedFamilies.length; j++) {
					if (installedFamilies[j].equalsIgnoreCase(name.trim())) {
						return name;
					}
				}
				return windowsFonts[i][1];
			}
		}
		return name;
	}
}
