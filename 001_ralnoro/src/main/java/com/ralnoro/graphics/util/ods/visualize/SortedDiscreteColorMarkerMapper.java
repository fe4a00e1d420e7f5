package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Comparator;
import java.util.Vector;

/** 
*SortedDiscreteColorMarkerMapper extends {@link SortedDiscreteColorMapper
*SortedDiscreteColorMapper} to support marker shapes, join line types, join colors, and marker sizes
****************** Color and Marker Mapping ***************
* A SortedDiscreteColorMarkerMapper is used to map a variable which has discrete 
* categorized values.  The keys of this mapper are strings, and the values are colors,  
* through the functionality inherited from {@link SortedDiscreteColorMapper}.  
* In addition, the keys can be mapped to marker shapes, join line types, join line colors, and
* marker sizes, given the data values, through use of arrays of these data types.
* The number of shapes, join line types, join line colors, or marker sizes to be mapped can be less than 
* the number of different data values.  In that case, the values are assigned by
* continually rotating through the corresponding array.
* 
* To determine the marker shape, join line type, join line color, or marker size for a given data value, 
* the numeric mapped value of that data value is used to index into the corresponding array, 
* modulo the length of that array.  The numeric mapped value is the position of the
* data value in the sorted list of unique data values.
* @see SortedDiscreteMapper
* @see SortedDiscreteNumericColorMapper
* @see SortedDiscreteColorMapper
* @see DiscreteMapper
* @see DiscreteNumericColorMapper
* @see DiscreteColorMapper
* @see Mapper
*/

class SortedDiscreteColorMarkerMapper extends SortedDiscreteColorMapper 
{
	/**
	* Array of marker shapes to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the marker used
	* for data values mapping to x.  If the length of the array
	* is less than the number of unique data values, the data values 
	* will be assigned the markers in the array, continually
	* rotating through the array.  The marker shapes are
	* specified as integer values.
	*/
	private int[] mappedShapes;
	
	/** 
	* Length of the mappedShapes array
	*/
	private int nshapes;
	
	
	/**
	* Array of join line types to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the join line type used
	* for data values mapping to x.  If the length of the array
	* is less than the number of unique data values, the data values 
	* will be assigned the join types in the array, continually
	* rotating through the array.  The join types are
	* specified as integer values.
	*/
	private int[] mappedJoins;
	
	/** 
	* Length of the mappedJoins array
	*/
	private int njoins;
	
	/**
	* Array of join line colors to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the join line color used
	* for data values mapping to x.  If the length of the array
	* is less than the number of unique data values, the data values 
	* will be assigned the colors in the array, continually
	* rotating through the array.  
	*/
	private Color[] mappedJoinColors;
	
	/**
	* Length of the mappedJoinColors array
	*/
	private int nJoinColors;
	
	/**
	* Array of marker sizes, in pixels, to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the marker size used
	* for data values mapping to x.  If the length of mappedMarkerSizes
	* is less than the number of unique data values, the data values 
	* will be assigned the sizes in the array, continually
	* rotating through the array.
	*/
	private double[] mappedMarkerSizes;
	
	/** 
	* Length of the mappedMarkerSizes array
	*/
	private int nMarkerSizes;

	/**
	* Creates a SortedDiscreteColorMarkerMapper, mapping unique discrete string
	* values to the default colors of <code>SortedDiscreteColorMapper</code>, 
	* without marker shapes, join line types, join line colors, or marker sizes.  
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(Comparator comparator)
	{
		// Only the comparator goes to the superclass, so fill colors are its defaults. The
		// existing values of the array fields are just what the getters treat as unset: shapes
		// rotate through 1 to 14, join type 0, join color null and marker size -1.
		super(comparator);
		mappedShapes = null;  //don't use a vector for shapes - use int array instead
		nshapes = 0;
		mappedJoins = null;
		njoins = 0;
		mappedJoinColors = null;
		nJoinColors = 0;
		mappedMarkerSizes = null;
		nMarkerSizes = 0;
	}
	
	/**
	* Creates a SortedDiscreteColorMarkerMapper, mapping unique discrete values to the colors
	* passed in via the Vector argument aMappedColors, in order of the unique data values.  
	* @param aMappedColors Vector of <code>java.awt.Color</code> objects, one
	* for each unique data value
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(Vector aMappedColors, Comparator comparator)
	{
		// Marker sizes are not assigned here, so the field keeps its default null and
		// getMappedMarkerSize returns -1.
		super(aMappedColors, comparator);
		mappedShapes = null;
		nshapes = 0;
		mappedJoins = null;
		njoins = 0;
		mappedJoinColors = null;
		nJoinColors = 0;
	}
	
	/**
	 * Creates a mapper with the given fill colors and join line colors only. Shapes rotate through
	 * 1 to 14, join types are 0 and marker sizes stay null.
	 */
	protected SortedDiscreteColorMarkerMapper(Vector aMappedColors,  
			                                  Color[] aMappedJoinColors, Comparator comparator){
		super(aMappedColors, comparator);
		mappedShapes = null;
		nshapes = 0;
		mappedJoins = null;
		njoins = 0;
		// The array is kept by reference, not copied, so later changes to its elements by the
		// caller change the mapping.
		mappedJoinColors = aMappedJoinColors;
		if( mappedJoinColors != null ){
			nJoinColors = mappedJoinColors.length;
		}
		else{
			nJoinColors = 0;
		}
	}			               					   
	
	/**
	* Creates a SortedDiscreteColorMarkerMapper which maps unique discrete values
	* to a natural order of marker shapes passed in the integer array <code>aMappedShapes</code>
	* and a natural order of join line types passed in the integer array <code>aMappedJoins</code>.
	* The x<sup>th</sup> data value is assigned the element at
	* x%(length of the array).
	*	
	* @param aMappedShapes the integer array of marker shapes corresponding to unique data values.  
	* @param aMappedJoins integer array of join line types corresponding to unique data values.  
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(int[] aMappedShapes, int[] aMappedJoins, Comparator comparator)
	                                           {
		super(comparator);
		// Each array and its count are kept in step: the count is the array length, or 0 when the
		// array is null. The getters test the array, not the count, for null.
		mappedShapes = aMappedShapes;
		if( mappedShapes != null ){
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if( mappedJoins != null ){
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}

	}
	
	/**
	* Creates a SortedDiscreteColorMarkerMapper which maps unique discrete values
	* to a natural order of marker shapes passed in the integer array <code>aMappedShapes</code>,
	* join line types passed in <code>aMappedJoins</code> and join line colors passed
	* in <code>aMappedJoinColors</code>.
	* The x<sup>th</sup> data value is assigned the element at
	* x%(length of the array).
	*	
	* @param aMappedShapes the integer array of marker shapes corresponding to unique data values.  
	* @param aMappedJoins integer array of join line types corresponding to unique data values.  
	* @param aMappedJoinColors array of join line <code>java.awt.Color</code> objects, one		
    * for each unique data value.
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(int[] aMappedShapes,		                                
	                                          int[] aMappedJoins, 
	  				                          Color[] aMappedJoinColors, Comparator comparator)
 {
		super(comparator);
		mappedShapes = aMappedShapes;
		if( mappedShapes != null ){
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if( mappedJoins != null ){
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}
		mappedJoinColors = aMappedJoinColors;
		if( mappedJoinColors != null ){
			nJoinColors = mappedJoinColors.length;
		}
		else{
			nJoinColors = 0;
		}

	}
	
	/**
	* Creates a SortedDiscreteColorMarkerMapper which maps unique discrete values
	* to a natural order of marker shapes, marker sizes, join line types and join line colors
	* passed in the corresponding arrays.
	* The x<sup>th</sup> data value is assigned the element at
	* x%(length of the array).
	*  
	* @param aMappedShapes the integer array of marker shapes corresponding to unique data values.  
	* @param aMappedMarkerSizes array of marker sizes, in pixels, corresponding to unique data values.  
	* @param aMappedJoins integer array of join line types corresponding to unique data values.  
	* @param aMappedJoinColors array of join line <code>java.awt.Color</code> objects, one		
    * for each unique data value.
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(int[] aMappedShapes, double aMappedMarkerSizes[], 
			                                  int[] aMappedJoins,
			                                  Color[] aMappedJoinColors, Comparator comparator){
		super(comparator);
		
		mappedShapes = aMappedShapes;
		if( mappedShapes != null ){
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
		
		// Marker sizes are handled like the other arrays: a null array makes getMappedMarkerSize
		// return -1.
		mappedMarkerSizes = aMappedMarkerSizes;
		if( mappedMarkerSizes != null ){
			nMarkerSizes = mappedMarkerSizes.length;
		}
		else{
			nMarkerSizes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if( mappedJoins != null ){
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}
		
		mappedJoinColors = aMappedJoinColors;
		if( mappedJoinColors != null ){
			nJoinColors = mappedJoinColors.length;
		}
		else{
			nJoinColors = 0;
		}
	}
	
	/**
	* Creates a SortedDiscreteColorMarkerMapper which maps unique discrete values
	* to the natural order of colors passed in the Vector <code>mappedColorsIn</code>,
	* a natural order of marker shapes passed in the integer array <code>mappedShapesIn</code>
	* and a natural order of join line types passed in the integer array <code>mappedJoinsIn</code>.
	* @param mappedColorsIn Vector of <code>java.awt.Color</code> objects, one
	* for each unique data value	
	* @param mappedShapesIn the integer array of marker shapes corresponding to unique data values.  
	* @param mappedJoinsIn integer array of join line types corresponding to unique data values. 
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(Vector mappedColorsIn, int[] mappedShapesIn, int[] mappedJoinsIn, Comparator comparator)
	{
		// Fill colors go to the superclass; join colors and marker sizes are left at their null
		// defaults.
		super(mappedColorsIn, comparator);
		mappedShapes = mappedShapesIn;
		if( mappedShapes != null ){
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
		mappedJoins = mappedJoinsIn;
		if( mappedJoins != null ){
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}
	}
	
	/**
	* Creates a SortedDiscreteColorMarkerMapper which maps unique discrete values
	* to the natural order of colors passed in the Vector <code>mappedColorsIn</code>
	* and to a natural order of marker shapes, join line types and join line colors
	* passed in the corresponding arrays.
	* The x<sup>th</sup> data value is assigned the element at
	* x%(length of the array).
	*  
	* @param mappedColorsIn Vector of <code>java.awt.Color</code> objects, one
	* for each unique data value	
	* @param mappedShapesIn the integer array of marker shapes corresponding to unique data values.  
	* @param mappedJoinsIn integer array of join line types corresponding to unique data values. 
	* @param mappedJoinColorsIn array of join line <code>java.awt.Color</code> objects, one
	* for each unique data value.  
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(Vector mappedColorsIn, 
	                                          int[] mappedShapesIn,		                                
	                                          int[] mappedJoinsIn, 
	  				                          Color[] mappedJoinColorsIn, Comparator comparator)
	{
		super(mappedColorsIn, comparator);
		mappedShapes = mappedShapesIn;
		if( mappedShapes != null ){
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
		
		mappedJoins = mappedJoinsIn;
		if( mappedJoins != null ){
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}
		
		mappedJoinColors = mappedJoinColorsIn;
		if( mappedJoinColors != null ){
			nJoinColors = mappedJoinColors.length;
		}
		else{
			nJoinColors = 0;
		}
	}

	/**
	* Creates a SortedDiscreteColorMarkerMapper which maps unique discrete values
	* to the natural order of colors passed in the Vector <code>mappedColorsIn</code>
	* and to a natural order of marker shapes, marker sizes, join line types and 
	* join line colors passed in the corresponding arrays.
	* The x<sup>th</sup> data value is assigned the element at
	* x%(length of the array).
	*
	* @param mappedColorsIn Vector of <code>java.awt.Color</code> objects, one
	* for each unique data value	
	* @param mappedShapesIn the integer array of marker shapes corresponding to unique data values.  
	* @param mappedMarkerSizesIn the array of doubles corresponding to the marker size of each 
	* unique data value.
	* @param mappedJoinsIn integer array of join line types corresponding to unique data values. 
	* @param mappedJoinColorsIn array of join line <code>java.awt.Color</code> objects, one
	* for each unique data value.  
	* @param comparator the comparator used to sort the data values
	*/
	protected SortedDiscreteColorMarkerMapper(Vector mappedColorsIn, int[] mappedShapesIn,		                                
	                                          double[] mappedMarkerSizesIn,
	                                          int[] mappedJoinsIn, 
	  				                          Color[] mappedJoinColorsIn, Comparator comparator)
	{
		super(mappedColorsIn, comparator);
		mappedShapes = mappedShapesIn;
		if( mappedShapes != null ){
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
		
		mappedMarkerSizes = mappedMarkerSizesIn;
		if( mappedMarkerSizes != null ){
			nMarkerSizes = mappedMarkerSizes.length;
		}
		else{
			nMarkerSizes = 0;
		}

		mappedJoins = mappedJoinsIn;
		if( mappedJoins != null ){
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}
		
		mappedJoinColors = mappedJoinColorsIn;
		if( mappedJoinColors != null ){
			nJoinColors = mappedJoinColors.length;
		}
		else{
			nJoinColors = 0;
		}
	}
	
	/**
	* Sets the marker shape(s) to associate with each unique data value.  
	* The x<sup>th</sup> element in the argument is the marker shape used
	* for data values mapping to x.  If the length of the array
	* is less than the number of unique data values, the data values 
	* will be assigned the shapes in the array, continually
	* rotating through the array.  The user specifies each marker shape as an
	* integer value.
	* @param aMappedShapes int array of marker shape values, one
	* for each unique data value
	*/
	protected final void setMappedShapes(int[] aMappedShapes) 
	{
		// Replaces any earlier array and resyncs the count, so the next lookup already uses the
		// new rotation.
		mappedShapes = aMappedShapes;
		if( mappedShapes != null ) {
			nshapes = mappedShapes.length;
		}
		else{
			nshapes = 0;
		}
	}
	
	
	/**
	* Sets the join line type value(s) to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the join type used
	* for data values mapping to x.  If the length of the array
	* is less than the number of unique data values, the data values 
	* will be assigned the join types in the array, continually
	* rotating through the array.  The user specifies
	* each join type as an integer value.
	* @param aMappedJoins int array of join line types, one		
    * for each unique data value.
	*/
	protected final void setMappedJoins(int[] aMappedJoins) 
	{
		mappedJoins = aMappedJoins;
		if( mappedJoins != null ) {
			njoins = mappedJoins.length;
		}
		else{
			njoins = 0;
		}
	}	
	
	/**
	* Sets the join line color value(s) to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the join line color used
	* for data values mapping to x.  If the length of the array
	* is less than the number of unique data values, the data values 
	* will be assigned the colors in the array, continually
	* rotating through the array. 
	* @param aMappedJoinColors array of <code>Color</code> objects, one		
    * for each unique data value.
	*/
	protected final void setMappedJoinColors(Color[] aMappedJoinColors) 
	{
		mappedJoinColors = aMappedJoinColors;
		if( mappedJoinColors != null ) {
			nJoinColors = mappedJoinColors.length;
		}
		else{
			nJoinColors = 0;
		}
	}
	
	/**
	* Sets the marker size value(s), in pixels, to associate with each unique data value.  
	* The x<sup>th</sup> element in the array is the marker size used
	* for data values mapping to x.  If size of marker Sizes array
	* is less than the number of unique data values, the data values 
	* will be assigned the sizes in the array, continually
	* rotating through the array. 
	* @param aMappedMarkerSizes array of doubles, one		
    * for each unique data value.  
	*/
	private final void setMappedMarkerSizes(double[] aMappedMarkerSizes) 
	{
		// Same array and count rule as the other setters; a null array restores the -1 size
		// result.
		mappedMarkerSizes = aMappedMarkerSizes;
		if( mappedMarkerSizes != null ) {
			nMarkerSizes = mappedMarkerSizes.length;
		}
		else{
			nMarkerSizes = 0;
		}
	}
	
	/**
	* Based on the given value string, return the marker shape associated 
	* with the value.  If no shapes were specified, shapes 1 through 14 are 
	* used in rotation.  In the case that the number of values to be mapped is greater 
	* than the shapes in the array, values are mapped to shapes in 
	* the list, continually rotating through the array
	* @param value String representing a unique data value 
	* @return integer representing the marker shape for the given value
	*/
	@Override
	protected int getMappedShape(String value) 
	{
		int key;
		if( mappedShapes == null ) {
			// The mapped value is truncated to int before the modulo, so the rotation follows the
			// position of the value in sorted order.
			key =  (int)dMapper.getMappedValue(value);
			// Built-in rotation of 14 shapes numbered from 1: position 0 gives 1, position 13
			// gives 14, position 14 wraps back to 1, position 15 gives 2.
			return (key%14) + 1;    
		}
		// Example: with 3 shapes, position 7 gives index 7 % 3 = 1, the second shape.
		key = (int)dMapper.getMappedValue(value) % nshapes;
		return mappedShapes[key];
	}
	
	
	/**
	* Based on the given value string, return the join line type associated 
	* with the value, or 0 if no join types were specified.  
	* In the case that the number of values to be mapped is greater 
	* than the join types in the array, values are mapped to types in 
	* the list, continually rotating through the array
	* @param value String representing a unique data value
	* @return Integer representing join line type for the data value	
	*/
	@Override
	protected int getMappedJoin(String value) 
	{
		int key;
		if( mappedJoins == null ) {
			// 0 stands for "no join line type" to callers.
			return 0;
		}
		key = (int)dMapper.getMappedValue(value) % njoins;
		return mappedJoins[key];
	}	
	
	
	/**
	* Based on the given value string, return the join line color associated 
	* with the value, or null if no join line colors were specified.  
	* In the case that the number of values to be mapped is greater 
	* than the colors in the array, values are mapped to colors in 
	* the list, continually rotating through the array
	* @param value String representing a unique data value
	* @return <code>Color</code>object representing join line color for the data value	
	*/
	@Override
	protected Color getMappedJoinColor( String value ){
		int key;
		if( mappedJoinColors == null ) {
			return null;
		}
		// Same rotation as shapes: with 4 colors, position 9 reuses the color at index 1.
		key = (int)dMapper.getMappedValue(value) % nJoinColors;
		return mappedJoinColors[key];
	}	
	
	/**
	* Based on the given value string, return the join line color associated 
	* with the value, or null if no join line colors were specified.  
	* In the case that the number of values to be mapped is greater 
	* than the colors in the array, the colors in the list are reused
	* with their lightness and/or saturation reduced for each further cycle
	* @param value String representing a unique data value
	* @return <code>Color</code>object representing join line color for the data value	
	*/
	@Override
	protected Color getMappedJoinColor2( String value ){
		int key;
		if( mappedJoinColors == null ) {
			return null;
		}
		// iDat is the position of the value, and key is the base color it rotates to.
		int iDat = (int)dMapper.getMappedValue(value);
		key = iDat % nJoinColors;
		// The first pass through the array returns the colors unchanged.
		if( iDat < nJoinColors )
			return mappedJoinColors[key];
		
		//if we cycled through the colors one or more times,
		//modify so that we get unique colors, based on
		//the original color
		Color rgb = mappedJoinColors[key];
		float hls[] = RGBtoHLS(rgb,null);
		// cycle counts completed passes. Example: 3 colors, iDat 7 gives key 1 and cycle 2.
		int cycle = iDat/nJoinColors;
		if (cycle < 5)
		{
			// Cycles 1 to 4 reduce lightness (index 1 of the HLS triple) by 0.8 per cycle: factors
			// 0.8, 0.64, 0.512, 0.4096.
			double cycleFactor = Math.pow(.8, cycle);
			hls[1] =(float) (hls[1] * cycleFactor);
		}
		else if (cycle < 10)
		{
			// Cycles 5 to 9 leave lightness alone and reduce saturation (index 2), restarting at
			// 0.8: cycle 5 gives 0.8, cycle 9 gives 0.8^5, about 0.33.
			double cycleFactor = Math.pow(.8, cycle - 4.0);
			hls[2] =(float) (hls[2] * cycleFactor);
		}
		else if (cycle < 15)
		{
			// Cycles 10 to 14 reduce both by 0.8^(cycle-9). From cycle 15 on no branch applies, so
			// the base color comes back through the HLS round trip unscaled.
			double cycleFactor = Math.pow(.8, cycle - 9.0);
			hls[1] =(float) (hls[1] * cycleFactor);
			hls[2] =(float) (hls[2] * cycleFactor);
		}
		return HLStoRGB(hls[0], hls[1], hls[2]);
	}
	
	
	
	/**
	* Based on the given value string, return the marker size associated 
	* with the value, or -1 if no marker sizes were specified.  
	* In the case that the number of values to be mapped is greater 
	* than the marker sizes in the array, values are mapped to sizes in 
	* the list, continually rotating through the array
	* @param value String representing a unique data value
	* @return Double representing marker size for the data value	
	*/
	@Override
	protected double getMappedMarkerSize( String value ){
		int key;
		if( mappedMarkerSizes == null ){
			// -1 means no size is set, so callers must test for it before drawing.
			return -1;
		}
		key = (int)dMapper.getMappedValue(value) % nMarkerSizes;
		return mappedMarkerSizes[key];
	}

	/**
	* Returns the mappedShapes array.
	* @return int array of marker shapes
	*/
	@Override
	protected int[] getMappedShapes() {
		// Returns the stored array itself, not a copy; the getters below do the same.
		return mappedShapes;
	}
	
	protected int[] getMappedJoins(){
		return mappedJoins;
	}
	
	protected Color[] getMappedJoinColors(){
		return mappedJoinColors;
	}
	
	/**
	* Returns the marker sizes array.
	* @return double array of marker sizes
	*/
	protected double[] getMappedMarkerSizes() {
		return mappedMarkerSizes;
	}
	
	@Override
	protected String getMappedValueString(int mappedValue){
		// The cast requires dMapper to be a SortedDiscreteMapper, else a ClassCastException is
		// thrown. The argument is a position, not start + position * increment.
		return ((SortedDiscreteMapper)dMapper).getMappedValueString(mappedValue);
	}
	
	/**
	 * Only the symbol is replaced; values already stored keep their positions.
	 */
	@Override
	protected void setMissingSymbol(String symbol){
		((SortedDiscreteMapper)dMapper).setMissingSymbol(symbol);
	}
	
	@Override
	protected String getMissingSymbol(){
		return ((SortedDiscreteMapper)dMapper).getMissingSymbol();
	}
}
