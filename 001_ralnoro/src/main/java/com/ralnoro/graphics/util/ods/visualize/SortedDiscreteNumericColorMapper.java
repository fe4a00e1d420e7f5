package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

/** 
* SortedDiscreteNumericColorMapper extends {@link DiscreteNumericColorMapper
*DiscreteNumericColorMapper} to support different types of colors for different string data values.
****************** Color Mapping ***************
* A SortedDiscreteNumericColorMapper is used to map a variable which has discrete 
* categorized values.  The keys of this mapper are strings 
* and the values are colors, passed as java.awt.Color objects.
*  
* @see DiscreteNumericMapper
* @see DiscreteMapper
* @see DiscreteColorMapper
* @see Mapper
* @see java.awt.Color
* @see SortedDiscreteColorMapper
* @see SortedDiscreteNumericMapper
*/

class SortedDiscreteNumericColorMapper extends
		DiscreteNumericColorMapper {

	/**
	* Creates a SortedDiscreteNumericColorMapper, using a SortedDiscreteNumericMapper to associate 
	* unique data values with a natural order of colors.  
	* @see DiscreteNumericMapper
	* @see DiscreteColorMapper
	* @see Mapper
	*/
	protected SortedDiscreteNumericColorMapper() {
		// super() builds its own dMapper, which is replaced here so mapped values start at 0.0 and
		// step by 1.0. Nothing set on the replaced mapper carries over.
		super();
		//override the DiscreteNumericMappers being used by the base class
		dMapper = new SortedDiscreteNumericMapper(0.0, 1.0); 
	}
	
	/**
	* Creates a SortedDiscreteNumericColorMapper, using a SortedDiscreteNumericMapper to associate 
	* unique data values with a natural order of colors, with the given symbol for missing values.  
	* @see DiscreteNumericMapper
	* @see DiscreteColorMapper
	* @see Mapper
	*/
	protected SortedDiscreteNumericColorMapper(String missingSymbol) {
		super();
		//override the DiscreteNumericMappers being used by the base class
		dMapper = new SortedDiscreteNumericMapper(0.0, 1.0);
		((SortedDiscreteNumericMapper)dMapper).setMissingSymbol(missingSymbol);
	}	

	/**
	* Creates a SortedDiscreteNumericColorMapper using a SortedDiscreteNumericMapper, which  
	* maps unique values to a user defined natural order of colors, 
	* passed in as a Vector of <code>Color</code> objects.  
	* @see DiscreteNumericMapper
	* @see DiscreteColorMapper
	* @see Mapper
	* @param amappedColors a vector of <code>Color</code> objects to associate with each 
	* unique data value.
	*/
	protected SortedDiscreteNumericColorMapper(Vector amappedColors) {
		super();
		// The mapper must be replaced before setMappedColors, so the colors are used with the
		// sorted mapper.
		dMapper = new SortedDiscreteNumericMapper(0.0, 1.0);
		setMappedColors(amappedColors);		
	}
	
	/**
	 * Like the Vector constructor, but with the given symbol for missing values, which is always
	 * kept at position 0.
	 */
	protected SortedDiscreteNumericColorMapper(Vector amappedColors, String missingSymbol) {
		super();
		// The missing symbol has to be set after the replacement. If it were set on the mapper
		// built by super() it would be lost.
		dMapper = new SortedDiscreteNumericMapper(0.0, 1.0);
		((SortedDiscreteNumericMapper)dMapper).setMissingSymbol(missingSymbol);
		setMappedColors(amappedColors);		
	}	
}
