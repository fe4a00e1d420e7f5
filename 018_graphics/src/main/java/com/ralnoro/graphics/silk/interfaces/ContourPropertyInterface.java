/*
 * Assigns property codes 10401 through 10410 to contour settings, one per code with none skipped.
 * They lie well above the 0 to 74 graph codes and the 800-range codes in this package.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ContourPropertyInterface {
    public static final int CONTOUR_STYLE = 10401;
    public static final int CONTOUR_STYLE_LIST = 10402;
    public static final int CONTOUR_LINE_LABELS_ON = 10403;
    public static final int CONTOUR_LINE_LABEL_ORIENTATION = 10404;
    public static final int CONTOUR_LABEL_ORIENTATION_LIST = 10405;
    public static final int CONTOUR_NUM_LEVELS = 10406;
    public static final int CONTOUR_MIN_LEVEL = 10407;
    public static final int CONTOUR_MAX_LEVEL = 10408;
    public static final int CONTOUR_AUTO_CALC_LEVELS = 10409;
    public static final int CONTOUR_SHOW_CONTOUR_LINES = 10410;
}
