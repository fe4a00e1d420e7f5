package com.ralnoro.graphics.silk.interfaces;

/**
 * Interface to provide access to the viewport. The viewport is the yet-to-be mapped coordinate system of a data item.
 */
public interface ViewportInterface {

    /**
     * Primary X dimension
     */
    int DIMENSION_X = 1;

    /**
     * Primary Y dimension
     */
    int DIMENSION_Y = 2;

    /**
     * Primary Z dimension
     */
    int DIMENSION_Z = 3;

    /**
     * Primary dimensions
     */
    int DIMENSION_ALL = 4;

    /**
     * Secondary X dimension
     */
    int DIMENSION_X2 = 5;
    /**
     * Secondary Y dimension
     */
    int DIMENSION_Y2 = 6;
    /**
     * Secondary dimensions
     */
    int DIMENSION_SECONDARY_ALL = 7;

    /**
     * Flag to return the RESET_VIEWPORT
     */
    int RESET_VIEWPORT = 0;
    /**
     * Flag to return the data viewport
     */
    int DATA_VIEWPORT = 1;
    /**
     * Flag to return the RELATIVE_VIEWPORT
     */
    int RELATIVE_VIEWPORT = 2;
    /**
     * Flag to return the SCREEN_VIEWPORT
     */
    int SCREEN_VIEWPORT = 3;
    /**
     * Flag to specify whether the original viewport (value at creation) should be used
     */
    int ORIGINAL_VIEWPORT = 1;
    /**
     * Flag to specify whether the current viewport (value at current moment) should be used
     */
    int CURRENT_VIEWPORT = 2;

    /**
     * Method to adjust the viewport
     *
     * @param dimension    the dimension to set the range of (options are described in the interface)
     * @param viewportType how to interpret the given range
     * @param min          the minimum value of the range to set
     * @param max          the maximum value of the range to set
     * @return true if the range was set or false otherwise
     */
    boolean setViewport(int dimension, int viewportType, double min, double max);

    /**
     * Method to adjust the viewport
     *
     * @param dimension 1,2,3, #define DIMENSION_X=1, DIMENSION_Y=2, DIMENSION_Z=3, DIMENSION_ALL=4, DIMENSION_X2=5,
     *                  DIMENSION_Y2=6, DIMENSION_SECONDARY_ALL=7
     * @param x_min     for dimension = DIMENSION_X or DIMENSION_ALL
     * @param x_max     for dimension = DIMENSION_X or DIMENSION_ALL
     * @param y_min     for dimension = DIMENSION_Y or DIMENSION_ALL
     * @param y_max     for dimension = DIMENSION_Y or DIMENSION_ALL
     * @param z_min     for dimension = DIMENSION_Z or DIMENSION_ALL
     * @param z_max     for dimension = DIMENSION_Z or DIMENSION_ALL
     * @return true if the setViewport is successful and false otherwise
     */
    boolean setViewport(int dimension, double x_min, double x_max, double y_min, double y_max, double z_min, double z_max);

    /**
     * Method to reset the viewport values
     *
     * @return true if the viewport was reset
     */
    boolean resetViewport();

    /**
     * Method to obtain the minimum and maximum value of the viewport range for a specific dimension
     *
     * @param dimension    the dimension to query the range of
     *                     #define DIMENSION_X=1, DIMENSION_Y=2, DIMENSION_Z=3, DIMENSION_ALL=4, DIMENSION_X2=5, DIMENSION_Y2=6,
     *                     DIMENSION_SECONDARY_ALL=7
     * @param viewportType how to interpret the returned viewport
     *                     #define RESET_VIEWPORT=0, DATA_VIEWPORT=1, RELATIVE_VIEWPORT=2, SCREEN_VIEWPORT=3
     * @param rangeState   the state of the range
     *                     #define ORIGINAL_VIEWPORT=1, CURRENT_VIEWPORT=2
     * @return the range of the axis as (min, max) for a single dimension or (min, max, min, max, min, max) for
     * DIMENSION_ALL or null if no range is available
     */
    double[] getViewport(int dimension, int viewportType, int rangeState);


}
