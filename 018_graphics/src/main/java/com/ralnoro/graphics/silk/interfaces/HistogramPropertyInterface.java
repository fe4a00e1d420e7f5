/*
 * Assigns histogram property codes from 801 to 836 above a PROPERTY_START of 800. They cover bar
 * color and outline, bin counts, discreteness, sort order, numeric axes, gradient, grouping, bin
 * names, boundaries and selectors.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface HistogramPropertyInterface {
    public static final int PROPERTY_START = 800;
    /**
     * BIN_COLOR further down is also 801, which makes it an alias of BAR_COLOR. Java rejects
     * duplicate case labels, so a switch can name only one of the two.
     */
    public static final int BAR_COLOR = 801;
    public static final int OUTLINE_COLOR = 802;
    public static final int OUTLINE_ON = 803;
    public static final int SCALE_FACTOR = 804;
    public static final int NUMBER_X_BINS = 805;
    public static final int NUMBER_Y_BINS = 806;
    public static final int MISSING_BIN_ON = 807;
    public static final int COLOR_BY_CHART = 808;
    public static final int COLOR_BY_SCHEME_ONLY = 809;
    public static final int FIXED_X_BINS = 810;
    public static final int FIXED_Y_BINS = 811;
    public static final int DISCRETE_X = 812;
    public static final int DISCRETE_Y = 813;
    public static final int SORT_ORDER_X = 814;
    public static final int SORT_ORDER_Y = 815;
    public static final int NUMERIC_X = 816;
    public static final int NUMERIC_Y = 817;
    public static final int REBIN_ON_ZOOM = 818;
    public static final int GRADIENT_ON = 819;
    public static final int COLOR_BY_STAT = 820;
    public static final int INTERVAL_AXIS_X = 821;
    public static final int SCALED_SPACING_X = 822;
    public static final int GROUP_DISPLAY_STYLE = 823;
    public static final int X_BIN_NAMES = 824;
    public static final int Y_BIN_NAMES = 825;
    public static final int BIN_AXIS = 826;
    public static final int END_LABELS = 827;
    public static final int SUPPORTS_N_BINS = 828;
    public static final int SUPPORTS_VALUES_TYPES = 829;
    public static final int X_VALUES_TYPES = 830;
    public static final int Y_VALUES_TYPES = 831;
    public static final int BOUNDARY = 832;
    public static final int SHOW_STYLE_ELEMENT_SELECTOR = 833;
    public static final int SHOW_COLOR_RAMP_SELECTOR = 834;
    public static final int BIN_TO_DATA_RANGE = 835;
    public static final int BIN_COLOR = 801;
    /**
     * GRADIENT_ENABLED (836) is a separate code from GRADIENT_ON (819).
     */
    public static final int GRADIENT_ENABLED = 836;
    /**
     * This counts names, not distinct codes: BAR_COLOR through BIN_TO_DATA_RANGE make 35, and
     * BIN_COLOR and GRADIENT_ENABLED bring the total to 37, while 801 to 836 holds only 36 values.
     */
    public static final int NUM_PROPERTIES = 37;
}
