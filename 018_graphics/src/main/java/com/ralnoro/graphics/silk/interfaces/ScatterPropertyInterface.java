/*
 * Assigns int ids to scatter plot properties, running without a gap from 2001 to 2075, 75 ids in
 * all. The block does not overlap the title (600 to 615), spiral (1000 to 1504), text (9000 to
 * 9018) or style element (19001 to 19012) property ids, so a scatter id never equals one of
 * theirs, and the next free scatter id is 2076.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ScatterPropertyInterface {
	public static final int SCATTER_SORT_ORDER                   = 2001;
	public static final int SCATTER_CATEGORY                     = 2002;
	public static final int SCATTER_RESPONSE                     = 2003;
	public static final int SCATTER_TIP                          = 2004;
	public static final int SCATTER_GROUP                        = 2005;
	/**
	 * Marker size ids run from 2006 to 2011: the size, its auto-size switch, then the minimum and
	 * maximum size and the minimum and maximum data value. This matches the separate size and
	 * data-value bounds in ScatterInterface.
	 */
	public static final int SCATTER_MARKER_SIZE                  = 2006;
	public static final int SCATTER_AUTOSIZE_MARKERS             = 2007;
	public static final int SCATTER_MIN_MARKER_SIZE              = 2008;
	public static final int SCATTER_MAX_MARKER_SIZE              = 2009;
	public static final int SCATTER_MIN_MARKER_DATA              = 2010;
	public static final int SCATTER_MAX_MARKER_DATA              = 2011;
	public static final int SCATTER_MAP_COLOR_TO_DATA            = 2012;
	public static final int SCATTER_MARKER_COLOR                 = 2013;
	public static final int SCATTER_MARKER_OPACITY               = 2014;
	public static final int SCATTER_MARKER_SHAPE                 = 2015;
	public static final int SCATTER_MARKER_GLYPH                 = 2016;
	public static final int SCATTER_FILL_MARKER                  = 2017;
	public static final int SCATTER_MARKER_OUTLINE_ON            = 2018;
	public static final int SCATTER_MARKER_OUTLINE_COLOR         = 2019;
	public static final int SCATTER_JOINLINE_STYLE               = 2020;
	public static final int SCATTER_JOINLINE_COLOR               = 2021;
	public static final int SCATTER_JOINLINE_THICKNESS           = 2022;
	public static final int SCATTER_AREA_FILL                    = 2023;
	public static final int SCATTER_AREA_FILL_COLOR              = 2024;
	public static final int SCATTER_CHART_BORDER                 = 2025;
	public static final int SCATTER_CHART_BORDER_COLOR           = 2026;
	public static final int SCATTER_CHART_BORDER_WIDTH           = 2027;
	/**
	 * The general color ramp id 2028 is followed by discrete and continuous variants, alongside
	 * ScatterInterface's getColorRamp(boolean isCategorical) overload.
	 */
	public static final int SCATTER_COLOR_RAMP                   = 2028;
	public static final int SCATTER_DISCRETE_COLOR_RAMP          = 2029;
	public static final int SCATTER_CONTINUOUS_COLOR_RAMP        = 2030;
	public static final int SCATTER_ALPHA_RAMP                   = 2031;
	public static final int SCATTER_DATA_VIEWPORT                = 2032;
	/**
	 * The IS_ ids, 2033 to 2035 and 2043, are named as queries, and ScatterInterface exposes
	 * isSizableMarker, isFillableMarker and isOutlinedMarker with no matching setters.
	 */
	public static final int SCATTER_IS_SIZABLE_MARKER            = 2033;
	public static final int SCATTER_IS_FILLABLE_MARKER           = 2034;
	public static final int SCATTER_IS_OUTLINED_MARKER           = 2035;
	public static final int SCATTER_MARKERS_ON                   = 2036;
	public static final int SCATTER_MARKER_SHAPE_LIST            = 2037;
	/**
	 * Coalesce settings take 2038 to 2040. The statistic's enumeration (2041) and the distance's
	 * range (2042) follow all three settings rather than sitting beside the setting each belongs
	 * to.
	 */
	public static final int SCATTER_COALESCE_ON                  = 2038;
	public static final int SCATTER_COALESCE_DISTANCE            = 2039;
	public static final int SCATTER_COALESCE_STATISTIC           = 2040;
	public static final int SCATTER_COALESCE_STATISTIC_ENUM      = 2041;
	public static final int SCATTER_COALESCE_DISTANCE_RANGE      = 2042;
	public static final int SCATTER_IS_MARKER_MAPPED             = 2043;
	public static final int SCATTER_JOIN_TYPE_LIST               = 2044;
	public static final int SCATTER_REGRESSION_LINE              = 2045;
	public static final int SCATTER_REGRESSION_LINE_ON           = 2046;
	public static final int SCATTER_REGRESSION_LINE_COLOR        = 2047;
	public static final int SCATTER_REGRESSION_LINE_THICKNESS    = 2048;
	public static final int SCATTER_CHARACTER_CATEGORY_VARIABLE  = 2049;
	public static final int SCATTER_CHARACTER_RESPONSE_VARIABLE  = 2050;
	public static final int SCATTER_ALWAYS_SHOW_SELECTED_MARKERS = 2051;
	/**
	 * Selection indicator id 2052 and its enumeration id 2053 sit next to each other, unlike the
	 * coalesce pair above.
	 */
	public static final int SCATTER_SELECTION_INDICATOR          = 2052;
	public static final int SCATTER_SELECTION_INDICATOR_ENUM     = 2053;
	public static final int SCATTER_MARKER_SHADOWS_ON            = 2054;
	public static final int SCATTER_MARKER_SHADOW_COLOR          = 2055;
	public static final int SCATTER_MARKER_SHADOW_SOFTNESS       = 2056;
	public static final int SCATTER_MARKER_SHADOW_OFFSET         = 2057;
	public static final int SCATTER_NUMBER_RESPONSE_VARIABLES    = 2058;
	public static final int SCATTER_RESTRICT_PAN                 = 2059;
	public static final int SCATTER_PRINT_TO_PAGE                = 2060;
	public static final int SCATTER_SORT_ALGORITHM               = 2061;
	public static final int SCATTER_BUBBLE_PLOT                  = 2062;
	public static final int SCATTER_SINGLE_USE                   = 2063;
	public static final int SCATTER_SKIP_MISS                    = 2064;
	/**
	 * Baseline value, line and on switch take 2065 to 2067; ScatterInterface has value and line
	 * accessors but no baseline on/off method.
	 */
	public static final int SCATTER_BASELINE_VALUE               = 2065;
	public static final int SCATTER_BASELINE                     = 2066;
	public static final int SCATTER_BASELINE_ON                  = 2067;
	public static final int SCATTER_MARKER_STYLE                 = 2068;
	public static final int SCATTER_LINE_STYLE                   = 2069;
	/**
	 * Ids 2070 to 2075 are named as support and widget-visibility flags rather than plot values.
	 */
	public static final int SCATTER_MARKERS_SUPPORTED            = 2070;
	public static final int	SCATTER_JOIN_LINE_SUPPORTED          = 2071;
	public static final int SCATTER_AUTOCOLOR_OUTLINES           = 2072;
	public static final int SCATTER_SHOW_MARKER_COLOR_WIDGET     = 2073;
	public static final int SCATTER_SHOW_OUTLINE_COLOR_WIDGET    = 2074;
	public static final int SCATTER_SHOW_MARKER_VISIBLE_WIDGET   = 2075;
}
