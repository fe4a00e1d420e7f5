/*
 * Holds the enums that the region renderers share, plus two conversions between Skin and its skin
 * type number. Both conversions rely on the enum's declaration order, so a constant's ordinal is
 * its number.
 */
package com.ralnoro.graphics.util.gtk.render;

/**
 * Settings shared by the region renderers (pie, KPI, tile charts).
 */
public class RendererUtil {

	/**
	 * The image effect drawn over data elements. Its number is the skin type the overlays and
	 * legend items use (0 none, 1 modern, 2 satin, 3 pressed, 4 sheen, 5 crisp, 6 gloss,
	 * 7 matte).
	 */
	public enum Skin {
		/**
		 * Declaration order is the numbering, so inserting or reordering constants changes every
		 * skin type number.
		 */
		NONE, MODERN, SATIN, PRESSED, SHEEN, CRISP, GLOSS, MATTE
	}

	/** The kinds of KPI chart. */
	public enum KPIChartType {
		BULLET, DIAL, SLIDER, SPEEDOMETER_FULL, SPEEDOMETER_FULL_NOLABEL, SPEEDOMETER_HALF, SPEEDOMETER_QUARTER, TRAFFIC_LIGHT
	}

	/**
	 * What a data label shows, or where a label goes (EAST, WEST).
	 */
	public enum DataLabel {
		NONE, CATEGORY, RESPONSE, PERCENT, CATEGORY_RESPONSE, CATEGORY_PERCENT, RESPONSE_PERCENT, CATEGORY_RESPONSE_PERCENT, EAST, WEST
	}

	/** How the tiles of a tile chart are arranged. */
	public enum TileChartLayout {
		LAYOUT_STANDARD, LAYOUT_TOGGLE, LAYOUT_FLOW
	}

	/**
	 * The skin type number of a skin; 0 for none or null.
	 */
	public static int getSkinType(Skin skin) {
		// Example: GLOSS has ordinal 6, so it maps to 6.
		return skin == null ? 0 : skin.ordinal();
	}

	/**
	 * The skin of a skin type number; NONE for numbers out of range.
	 */
	public static Skin getSkin(int skinType) {
		Skin[] s = Skin.values();
		// Example: 8 or -1 gives NONE. getSkin(getSkinType(s)) returns s for every non-null s.
		return (skinType >= 0 && skinType < s.length) ? s[skinType] : Skin.NONE;
	}
}
