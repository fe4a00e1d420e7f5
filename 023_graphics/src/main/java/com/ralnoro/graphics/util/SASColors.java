package com.ralnoro.graphics.util;

import java.awt.Color;

/**
 * The SAS color names (BLACK, RED, LIGR, VIPK...) as a shared lookup table. The names and
 * values are those of {@link com.ralnoro.graphics.util.ods.SASColors}. Besides names,
 * {@link #getColor(String)} reads the SAS hexadecimal form CXrrggbb.
 */
public class SASColors extends com.ralnoro.graphics.util.ods.SASColors {

	private static SASColors instance;

	protected SASColors() {
	}

	/**
	 * @return the shared instance
	 */
	public static synchronized SASColors getInstance() {
		if (instance == null) {
			instance = new SASColors();
		}
		return instance;
	}

	/**
	 * Looks a color up by SAS name, in any case, or by CXrrggbb value.
	 *
	 * @return the color, or null when the string is neither
	 */
	public Color getColor(String name) {
		if (name == null) {
			return null;
		}
		String s = name.trim().toUpperCase();
		if (s.length() == 8 && s.startsWith("CX")) {
			try {
				return new Color(Integer.parseInt(s.substring(2), 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		for (int i = 0; i < colorNames.length; i++) {
			if (colorNames[i].equals(s)) {
				int[] rgb = colors[i];
				return new Color(rgb[0], rgb[1], rgb[2]);
			}
		}
		return null;
	}
}
