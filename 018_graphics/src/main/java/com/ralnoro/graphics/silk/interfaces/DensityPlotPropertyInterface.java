/*
 * Holds opacity bounds of 0.01 and 0.95 and two property codes, 13000 and 13001, for automatic or
 * user-set opacity.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface DensityPlotPropertyInterface {
    public static final double DENSITY_PLOT_MIN_OPACITY = 0.01;
    public static final double DENSITY_PLOT_MAX_OPACITY = 0.95;
    public static final int DENSITY_AUTOCALCULATE_OPACITY = 13000;
    public static final int DENSITY_USER_OPACITY = 13001;
}
