package com.ralnoro.graphics.util.annotate;

import com.ralnoro.graphics.util.gl.Bbox;

/**
 *  Objects wishing to be the target of annotations must implement the Annotatable interface if
 *  the annotation functions wish to make reference to values in terms of the targets data space. 
 */

public interface Annotatable {

	/**
	 * Values for the dimension arguments of the mapping methods below.
	 */
	public final static int X_DIMENSION = 0;  //  similar to axis number
	public final static int Y_DIMENSION = 1;
	public final static int Z_DIMENSION = 2;
	
	/**
	* Fetches the bounding box that represents all data elements in the visualization. This box is comprised of 
	* all data elements after they are drawn, and is all encompassing. Data elements which do not fit within their 
	* drawing region will have their extents included. 
	* @return The Bbox representing all data elements.
	*/
	Bbox getGraphicsArea ();

	/**
	* Fetches the bounding box that represents all data elements in the visualization, as well as
	* any embedded computed graphics; specifically, the data area, plus elements such as
	* reference lines - all contributed graphical elements. This box is all encompassing. 
	* Data elements which do not fit within their drawing region will have their extents included. 
	* Any non-data elements that are not contributed will not be included. 
	* @return The Bbox representing all data elements, plus contributed computed graphics.
	*/
	Bbox getProcedureArea ();

	/**
	* Fetches the bounding box that represents the data area drawing region, which is the entire
	* rectangle that contains all graph elements. 
	* @return The Bbox representing the drawing area of the visulization.
	*/
	Bbox getDataArea ();
	
	/**
	* Fetches the data space graphics location for the supplied value.
	* This method accepts data value numbers and array index numbers.
	* If the supplied value does not map to a drawn graph coordinate, the extrapolated
	* value will be returned. If the supplied location does not map to a location in data space,
	* (e.g. a value in the equi-spaced discrete mode), DEF_NULL_VALUE will be returned.
	* If the supplied dimension does not exist for the targeted object,
	* DEF_NULL_VALUE will be returned.
	* @param value A reference to a data value.
	* @param dimension the dimension the value to map
	* @return a graphics value corresponding to the coordinate 
	* @see GraphElement#DEF_NULL_VALUE
	*/
	public double getDataValueLocation ( Object value, int dimension );
	
	/**
	* Fetches the 3D data space graphics location for a triplet of supplied values.
	* This method accepts data value numbers and array index numbers.
	* If any of the supplied values do not map to drawn graph coordinates, the extrapolated
	* values will be returned. If any of the supplied locations do not map to locations in data space,
	* (e.g. a value in the equi-spaced discrete mode), DEF_NULL_VALUE will be returned.
	* If any of the supplied dimensions does not exist for the targeted object, 
	* DEF_NULL_VALUE will be returned.
	* @param val1 A reference to a data value.
	* @param val2 A reference to a data value.
	* @param val3 A reference to a data value.
	* @param dim the dimension to map
	* @return a graphics value corresponding to the coordinates
	* @see GraphElement#DEF_NULL_VALUE
	*/
	public double getDataValueLocation ( Object val1, Object val2,  Object val3, int dim );
	
	/**
	* Fetches the data value for the supplied relative location.
	* This method accepts relative location numbers in terms of the size of the data area.
	* If the supplied location number is out of the normal range, 
	* the extrapolated data value corresponding to the closest bin,
	* if the range were to be extended, will be returned.
	* Discrete data maps to the location corresponding to the beginning of the bin.
	* If the supplied location does not map to a data value, (e.g. a data rectangle location),
	* DEF_NULL_VALUE will be returned.
	* If the supplied dimension does not exist for the targeted object, 
	* DEF_NULL_VALUE will be returned.
	* @param value A reference to a data value.
	* @param dimension the dimension the value to map
	* @return a graphics value corresponding to the coordinate 
	* @see GraphElement#DEF_NULL_VALUE
	*/
	public double getRelativeDataValue ( Object value, int dimension );
	
}
