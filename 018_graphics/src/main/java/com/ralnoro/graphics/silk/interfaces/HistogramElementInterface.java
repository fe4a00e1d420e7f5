/*
 * Groups small int codes for group display style, binning, boundary and point placement.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface HistogramElementInterface {
    /**
     * DEFAULT and FIRST_FILLED_REST_OUTLINED are both 0, so once stored they cannot be told apart.
     */
    public static final int GROUP_DISPLAY_STYLE_DEFAULT = 0;
    public static final int GROUP_DISPLAY_STYLE_FIRST_FILLED_REST_OUTLINED = 0;
    public static final int GROUP_DISPLAY_STYLE_FILLED = 1;
    public static final int GROUP_DISPLAY_STYLE_OUTLINED = 2;
    /**
     * The binning, boundary and point groups each restart at 0, so their values overlap across
     * groups.
     */
    public static final int BINNING_INCLUSIVE_LOW = 0;
    public static final int BINNING_INCLUSIVE_HIGH = 1;
    public static final int BOUNDARY_UPPER = 0;
    public static final int BOUNDARY_LOWER = 1;
    public static final int MIDPOINTS = 0;
    public static final int LEFTPOINTS = 1;
    public static final int RIGHTPOINTS = 2;
}
