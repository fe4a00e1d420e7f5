/*
 * Declares seven property ids, 801 to 807, as offsets from PROPERTY_START 800, with NUM_PROPERTIES
 * counting them.
 */
package com.ralnoro.graphics.silk.interfaces;

/**<p>A public interface for managing the parallel axis chart properties</p>
*/
public interface ParallelAxisPropertyInterface
{
    static final int PROPERTY_START = 800;
    static final int EQUALIZE_AXES = PROPERTY_START + 1;
    static final int LINE_OPACITY = PROPERTY_START + 2;
    static final int LINE_WIDTH = PROPERTY_START + 3;
    static final int AXES_LABELS_ON = PROPERTY_START + 4;
    static final int AXES_VALUES_ON = PROPERTY_START + 5;
    static final int ORIENTATION = PROPERTY_START + 6;
	/**
	 * SKIP_MISSING_VALUES is 807, the seventh id, so it is already included in the count of 7.
	 */
	static final int SKIP_MISSING_VALUES = PROPERTY_START + 7;

    static final int NUM_PROPERTIES = 7;
};
