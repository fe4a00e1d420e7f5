/*
 * getColor turns a hex value or one of sixteen names into an opaque Color, and the static
 * getColorString writes a Color back as #RRGGBB. The shared instance holds no state of its own;
 * the name and value tables are fixed arrays.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;

/**
 * The sixteen color names of HTML 3.2 (black, silver, gray, white, maroon, red, purple,
 * fuchsia, green, lime, olive, yellow, navy, blue, teal, aqua), and the #rrggbb form (also read
 * in the CXrrggbb form the styles write).
 */
public class HTMLColors {

	/** Names in alphabetical order, paired by position with VALUES. */
	private static final String[] NAMES = {
		"AQUA", "BLACK", "BLUE", "FUCHSIA", "GRAY", "GREEN", "LIME", "MAROON",
		"NAVY", "OLIVE", "PURPLE", "RED", "SILVER", "TEAL", "WHITE", "YELLOW"
	};

	private static final int[] VALUES = {
		0x00FFFF, 0x000000, 0x0000FF, 0xFF00FF, 0x808080, 0x008000, 0x00FF00, 0x800000,
		0x000080, 0x808000, 0x800080, 0xFF0000, 0xC0C0C0, 0x008080, 0xFFFFFF, 0xFFFF00
	};

	private static HTMLColors instance;

	protected HTMLColors() {
	}

	/**
	 * @return the shared instance
	 */
	public static synchronized HTMLColors getInstance() {
		if (instance == null) {
			instance = new HTMLColors();
		}
		return instance;
	}

	/**
	 * Looks a color up by HTML name, in any case, or by #rrggbb or CXrrggbb value.
	 *
	 * @return the color, or null when the string is neither
	 */
	public Color getColor(String name) {
		if (name == null) {
			return null;
		}
		String s = name.trim().toUpperCase();
		// The CX form is rewritten into the # form, so "cxff0000" becomes "#FF0000" and reads as
		// red.
		if (s.length() == 8 && s.startsWith("CX")) {
			s = "#" + s.substring(2);
		}
		if (s.length() == 7 && s.charAt(0) == '#') {
			try {
				// A seven character string that is not valid hex, such as "#12345G", returns null
				// here and never reaches the name lookup.
				return new Color(Integer.parseInt(s.substring(1), 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(s)) {
				return new Color(VALUES[i]);
			}
		}
		return null;
	}

	/**
	 * @return the #rrggbb form of a color (alpha is dropped), or null for null
	 */
	public static String getColorString(Color color) {
		if (color == null) {
			return null;
		}
		// The mask keeps the low 24 bits: blue, 0xFF0000FF, becomes FF, which is then padded to
		// "#0000FF".
		String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF).toUpperCase();
		while (hex.length() < 6) {
			hex = "0" + hex;
		}
		return "#" + hex;
	}
}
