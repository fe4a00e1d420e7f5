/*
 * Declares sixteen int ids numbered 801 through 816, one step above the base PROPERTY_START, and a
 * count of them.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface HeatmapPropertyInterface {
	
	// get heatmap property
	static final int PROPERTY_START = 800;
	static final int OUTLINE_COLOR = 801;
	static final int OUTLINE_ON = 802;
	static final int COLOR_RANGE_TYPE = 803;
	static final int DISCRETE_COLOR_RAMP = 804;
	static final int CONTINUOUS_COLOR_RAMP = 805;
	static final int OUT_RANGE_COLOR = 806;
	static final int CELL_MARKER = 807;
	static final int CELL_BACKGROUND = 808;
	static final int CELL_WIDTH_FACTOR = 809;
	static final int CELL_HEIGHT_FACTOR = 810;
	static final int CELL_EQUATED = 811;
	static final int COLOR_SCHEME = 812;
	static final int MISSING_COLOR = 813;
	static final int UNDERFLOW_COLOR = 814;
	static final int OVERFLOW_COLOR = 815;
	static final int COLOR_LIST = 816;
	
	/**
	 * The count 16 matches the ids 801 to 816 (816 minus 800), so an id added after COLOR_LIST
	 * breaks that match unless this count rises with it.
	 */
	static final int NUM_PROPERTIES = 16;
}
