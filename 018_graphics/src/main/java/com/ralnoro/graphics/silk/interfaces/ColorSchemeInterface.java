/*
 * Declares a named color scheme that supplies data colors, per-item colors and discrete or
 * three-color ramps, both as Color arrays and as ColorInterface objects, plus a Style. Item colors
 * are read and written either by an int code or by a name string. Several getters take a boolean
 * copy argument.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.styles.Style;

import java.awt.Color;

public interface ColorSchemeInterface {
    /**
     * Item codes run from 0 to 19 with none skipped, so NumberItems (20) can size an array indexed
     * by any of them, and a code is in range when 0 <= item < NumberItems.
     */
    public static final int AXIS_LINES_COLOR = 0;
    public static final int BACKGROUND_COLOR = 1;
    public static final int BORDER_LINES_COLOR = 2;
    public static final int FLOOR_COLOR = 3;
    public static final int GRID_LINES_COLOR = 4;
    public static final int LEGEND_COLOR = 5;
    public static final int OUTLINES_COLOR = 6;
    public static final int RANGEFILL_COLOR = 7;
    public static final int SELECTION_COLOR = 8;
    public static final int SHADOWS_COLOR = 9;
    public static final int TEXT_BORDERS_COLOR = 10;
    public static final int TEXT_LABELS_COLOR = 11;
    public static final int TEXT_VALUES_COLOR = 12;
    public static final int TITLES_COLOR = 13;
    public static final int TOOL_TIP_COLOR = 14;
    public static final int WALL_COLOR = 15;
    public static final int DATA_DEFAULT_COLOR = 16;
    public static final int ALT_DEFAULT_COLOR = 17;
    public static final int URL_LINK_COLOR = 18;
    public static final int VISITED_URL_LINK_COLOR = 19;
    public static final int NumberItems = 20;

    public String getSchemeName();

    public boolean setSchemeName(String name);

    public String getSchemeDisplayName();

    public boolean setSchemeDisplayName(String displayName);

    public Color[] getDataColors(boolean copy);

    public Color[] getDataColors(boolean copy, boolean extended);

    public boolean setDataColors(Object colors, boolean copy);

    public Color[] getItemColors(boolean copy);

    public boolean setItemColors(Object colors);

    /**
     * The one-argument form takes only the discrete flag, while the three-argument form adds
     * threeColor and copy, the same flag pair that setRampColors, getRamp and setRamp take.
     */
    public Color[] getRampColors(boolean discrete);

    public Color[] getRampColors(boolean discrete, boolean threeColor, boolean copy);

    public boolean setRampColors(Object colors, boolean discrete, boolean threeColor);

    public ColorInterface getRamp(boolean discrete, boolean threeColor);

    public boolean setRamp(ColorInterface ramp, boolean discrete, boolean threeColor);

    public Color getColorSchemeItemColor(int item);

    /**
     * The setter takes the color as Object, but the getter returns Color.
     */
    public boolean setColorSchemeItemColor(int item, Object color);

    public Color getColorSchemeItemColorByName(String name);

    public boolean setColorSchemeItemColorByName(String name, Object color);

    public Style getStyle();
}
