/*
 * Assigns heatmap property codes 801 through 815 above a PROPERTY_START of 800; NUM_PROPERTIES is
 * 15, the number of those codes.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface HeatmapPropertyInterface {
    public static final int PROPERTY_START = 800;
    /**
     * This range overlaps HistogramPropertyInterface, so 801 is OUTLINE_COLOR here but BAR_COLOR
     * there; a code has meaning only together with the interface it came from.
     */
    public static final int OUTLINE_COLOR = 801;
    public static final int OUTLINE_ON = 802;
    public static final int COLOR_RANGE_TYPE = 803;
    public static final int DISCRETE_COLOR_RAMP = 804;
    public static final int CONTINUOUS_COLOR_RAMP = 805;
    public static final int OUT_RANGE_COLOR = 806;
    public static final int CELL_MARKER = 807;
    public static final int CELL_BACKGROUND = 808;
    public static final int CELL_WIDTH_FACTOR = 809;
    public static final int CELL_HEIGHT_FACTOR = 810;
    public static final int CELL_EQUATED = 811;
    public static final int COLOR_SCHEME = 812;
    public static final int MISSING_COLOR = 813;
    public static final int UNDERFLOW_COLOR = 814;
    public static final int OVERFLOW_COLOR = 815;
    public static final int NUM_PROPERTIES = 15;
}
