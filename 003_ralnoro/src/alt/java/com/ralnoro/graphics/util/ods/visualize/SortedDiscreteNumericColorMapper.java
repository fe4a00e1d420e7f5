package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

/**
 * Used to map a discrete set of numeric data values to a range of real values.
 */
class SortedDiscreteNumericColorMapper extends DiscreteNumericColorMapper {

	/**
	 * No-Args constructor for SortedDiscreteNumericColorMapper.
	 */
	protected SortedDiscreteNumericColorMapper() {
		super();
		// dMapper is assigned after super(), so the sorted numeric mapper starting at 0 with step
		// 1 is the one used.
		dMapper=new SortedDiscreteNumericMapper(0.0, 1.0);
	}

	/**
	 * Constructor for SortedDiscreteNumericColorMapper.
	 * @param valueName Name of the DataObject being mapped.
	 */
	protected SortedDiscreteNumericColorMapper(String valueName) {
		 super();
		 // valueName is passed on to the mapper.
		 dMapper=new SortedDiscreteNumericMapper(0.0, 1.0, valueName);
	
	}
	
	/**
	 * Constructor for SortedDiscreteNumericColorMapper.
	 * @param colors Color instances to use when mapping numeric values.
	 */
	protected SortedDiscreteNumericColorMapper(Vector colors) {
		super();
		dMapper = new SortedDiscreteNumericMapper(0.0,1.0);
		// Colors are set after the sorted mapper is in place.
		setMappedColors(colors);
	}

	/**
	 * Constructor for SortedDiscreteNumericColorMapper.
	 * @param colors Color instances to use when mapping numeric values.
	 * @param valueName Name of the DataObject being mapped.
	 */  
	protected SortedDiscreteNumericColorMapper(Vector colors, String valueName) {
	  super();
	  dMapper = new SortedDiscreteNumericMapper(0.0,1.0,valueName);
	  setMappedColors(colors);
	}
	
}
