package com.ralnoro.graphics.util.ods.graph;

import com.ralnoro.graphics.util.ods.data.ISASChartData;

/**
*	The ISASChart interface exposes misc. SAS chart properties.
*/

public interface ISASChart
{
	/** Identifies the type of statistic that displays for a data label.
	*	Returns <code>true</code> if the value is set.
	*
	* 	@param stat The statistic to display.
	*/
	boolean SetLabelStatistic(String stat);
	
	/** Indicates whether the data labels display.
	*
	*	Returns <code>true</code> if the value is set.
	*
	* 	@param visible <code>true</code> to display the data labels for the members of the data role.
	*/
	boolean SetLabelsVisible(boolean visible);

	/** Specify the appearance of any line that displays around pies and slices.
	*
	*	Returns <code>true</code> if the value is set.
	*
	* 	@param display The appearance of the outline.
	*/
	boolean SetOutline(ISASLine display);
	
	/** Style by role or frame.
	* 
	* 	Returns <code>true</code> if the value is set.
	* 
	* 	@param style "Frame" or "Role".
	*/	
	boolean SetStyleBy(String style);
	
	/** Sets whether the baseline is shown.
	*/ 
	boolean ShowBaseline(boolean val);
	
	/** Sets the legend.
	* 
	*	Returns <code>true</code> if the value is set.
	* 
	* 	@param legend The legend.
	*/
	boolean SetLegend(ISASLegend legend);
	
	/** Associates the color of the data role with the color of the outline that outlines the data role.
	*
	*/
	boolean SetMatchColor(boolean display);

	String GetLabelStatistic();

	boolean GetLabelsVisible();

	ISASLegend GetLegend();

	boolean GetMatchColor();

	ISASLine GetOutline();
	
	/** Specifies the render mode: by Style or Data.
	*
	*	Returns <code>true</code> if the value is set.
	*
	*	@param mode "Style" or "Data".
	*/
	boolean SetRenderMode(String mode);

	/**
	 * Per SetRenderMode, "Style" or "Data".
	 */
	String GetRenderMode();

	/**
	 * Per SetStyleBy, "Frame" or "Role".
	 */
	String GetStyleBy();

	/** Associates the chart data with this object.
	*	@see ISASChartData
	*
	* 	@param data The data for the chart.
	*/
	void SetChartData(ISASChartData data);
	
	/** Returns the associated ISASChartData object that was set using the SetChartData method.  
	* 	@see ISASChartData
	*/
	ISASChartData GetChartData();
}
