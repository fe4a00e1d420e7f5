/*
 * Describes a color scheme: a named set of colors, each reached by a fixed integer item index or
 * by name, plus separate lists for data colors, per-item colors and a color ramp. Getters return
 * Color values or arrays, every setter returns a boolean, and the setters take their colors as
 * Object, so the forms they accept are left to the implementation.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

public interface ColorSchemeInterface {
	/**
	 * The item constants run from 0 to 19 with no gaps, so each one can index an array of
	 * NumberItems entries.
	 */
	public static final int AXIS_LINES_COLOR=0;
	public static final int BACKGROUND_COLOR=1;
	public static final int BORDER_LINES_COLOR=2;
	public static final int FLOOR_COLOR=3;
	public static final int GRID_LINES_COLOR=4;
	public static final int LEGEND_COLOR=5;
	public static final int OUTLINES_COLOR=6;
	public static final int RANGEFILL_COLOR=7;
	public static final int SELECTION_COLOR=8;
	public static final int SHADOWS_COLOR=9;
	public static final int TEXT_BORDERS_COLOR=10;
	public static final int TEXT_LABELS_COLOR=11;
	public static final int TEXT_VALUES_COLOR=12;
	public static final int TITLES_COLOR=13;
	public static final int TOOL_TIP_COLOR=14;
	public static final int WALL_COLOR=15;
	public static final int DATA_DEFAULT_COLOR=16;
	public static final int ALT_DEFAULT_COLOR=17;
	public static final int URL_LINK_COLOR=18;
	public static final int VISITED_URL_LINK_COLOR=19;
	/**
	 * Count of the item constants above; valid item indexes for getColorSchemeItemColor are 0
	 * through NumberItems - 1, that is 0 to 19.
	 */
	public static final int NumberItems = 20;
    
	public String getSchemeName();
	public boolean setSchemeName(String schemeName);
    public String getSchemeDisplayName();
    public boolean setSchemeDisplayName(String schemeDisplayName);
	public Color[] getDataColors(boolean fInclRanges);
	public Color[] getDataColors(boolean fInclRanges, boolean fStandardOrder);
	public boolean setDataColors(Object dataColors, boolean fInclRanges);
	public Color[] getItemColors(boolean fInclSeries);
	public boolean setItemColors(Object kindItemColors);
	public Color[] getRampColors(boolean fInclRanges);
	/**
	 * The ramp can be read with or without interpolation and in standard or other order; the
	 * two-argument-less form takes only the range flag.
	 */
	public Color[] getRampColors(boolean fInclRanges, boolean fInterpolate, boolean fStandardOrder);
	public boolean setRampColors(Object colorRamp, boolean fInterpolate, boolean fStandardOrder);
	/**
	 * getRamp and setRamp take the same interpolate and order flags as the ramp color arrays.
	 */
	public ColorInterface getRamp(boolean fInterpolate, boolean fStandardOrder);
	public boolean setRamp(ColorInterface ramp, boolean fInterpolate, boolean fStandardOrder);
	public Color getColorSchemeItemColor(int item);
	public boolean setColorSchemeItemColor(int item, Object color);
	public Color getColorSchemeItemColorByName(String name);
	public boolean setColorSchemeItemColorByName(String name, Object color);
}
