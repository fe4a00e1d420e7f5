package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

/**
 * Discrete color mapper that keeps its data values sorted.
 */
class SortedDiscreteColorMapper extends DiscreteColorMapper {

	protected SortedDiscreteColorMapper() {
		// A sorted mapper starting at 0 with step 1 maps each value to its position in sorted
		// order.
		dMapper=new SortedDiscreteMapper(0.0, 1.0);
	}

	protected SortedDiscreteColorMapper(Vector mappedColors) {
		dMapper=new SortedDiscreteMapper(0.0, 1.0);
		setMappedColors(mappedColors);
	}
}
