package com.ralnoro.graphics.util.ods.graph;

/**	Contour charts illustrate three dimensions in two: Z is shown by color, hue or contour values.
*	This interface exposes the contour values, the contour style and the labels of a Contour chart.
*/

public interface ISASContourChart extends ISASChart
{	
	/** Any new value must be larger than the preceding values.
	* 	@param value The contour value to append.
	* 	@return <code>true</code> if the value is appended.
	*/
	boolean AppendContourValue(double value);
	
	/** Display styles are:  
	* 	<ul> 
	* 		<li><b>Gradient</b>:  A smooth blend of contour colors
	* 		<li><b>Region</b>:  Color regions
	* 	</ul>
	*
	* 	@param contourStyle The contour style.
	*/
	boolean SetContourStyle(String contourStyle);
	
	/** Sets the contour value at the given index.
	 * */
	boolean SetContourValue(int index, double value);
	
	boolean InsertContourValue(int index, double value);
	
	boolean RemoveContourValue(int index);
	
	boolean RemoveAllContourValues();
	
	double GetContourValue(int index);
	
	/**
	 * Per SetContourStyle, "Gradient" or "Region".
	 */
	String GetContourStyle();
	
	int GetNumberOfLevels();
	
	boolean SetNumberOfLevels(int numberOfLevels);
	
	/** Specifies the frequency of labels.
	*
	*	Returns <code>true</code> if the value is set.
	*
	*	@param frequency The frequency of labels.
	*/
	boolean SetFrequencyOfLabels(int frequency);
	
	boolean SetLabels(ISASText labels);

	int GetFrequencyOfLabels();

	ISASText GetLabels();
}
