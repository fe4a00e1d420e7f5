package com.ralnoro.graphics.util.ods.graph;

/**	Provides access to Axis appearance and selected basic data values.
*/
public interface ISASAxis
{
	/** Sets the scale for the logarithmic axis.  
	*
	*	Returns <code>true</code> if the value is set.
	*
	*	@param scale The scale for the logarithmic axis.
	*/
	boolean SetAxisScale(String scale);
	
	/** Sets whether the group values are bracketed.
	*
	*	Returns <code>true</code> if the value is set.
	*
	*	@param brackets If <code>true</code>, the group values are bracketed.
	*/
	boolean SetBracketGroupValues(boolean brackets);
	/** Sets the grid.
	*
	*	Returns <code>true</code> if the value is set.
	* 	@param grid The value of the grid as defined by the <code>{@link ISASLine}</code> interface.
	*/
	boolean SetGrid(ISASLine grid);
	
	/**
	 * Like the documented setters, each undocumented setter here returns true if the value is set.
	 */
	boolean SetGridPosition(String setting);
	
	boolean SetGroupLabel(ISASText text);
	
	boolean SetGroupSpacing(ISASUnit unitOfMeasure);
	
	/** Sets the group values.
	*
	*	Returns <code>true</code> if the value is set.
	*
	* 	@param values The group values.
	*/
	boolean SetGroupValues(ISASText values);
	
	/** Sets the text that displays as the axis label.
	*
	*	Returns <code>true</code> if the value is set.
	*
	*	@param values The <code>{@link com.ralnoro.graphics.util.ods.graph.ISASText}</code> value that displays as the label for the axis.
	*/
	boolean SetLabel(ISASText values);
	
	/** Sets the appearance of the line as per the <code>{@link ISASLine}</code> interface.
	*
	* 	Returns <code>true</code> if the value is set.  
	*
	*	@param obj The <code>{@link com.ralnoro.graphics.util.ods.graph.ISASLine}</code> object.
	*/
	boolean SetLine(ISASLine obj);
	
	/** Sets the base of the logarithmic axis.
	 * 
	 *	 Returns <code>true</code> if the value is set.
	 * 
	 *	@param base The logarithmic base.
	 */
	boolean SetLogarithmicBase(double base);
	
	/** Sets whether the exponent is visible.
	 * 
	 *	 Returns <code>true</code> if the value is set.
	 * 
	 *	@param visable If <code>true</code>, the exponent is visible.
	 */
	boolean SetLogarithmicPowerVisible(boolean visable);
	
	/** Sets the axis major-tick values.
	 * 
	 *	 Returns <code>true</code> if the value is set.
	 * 
	 *	@param tickvalues The representation of major tick marks on an axis.
	 */
	boolean SetMajorTick(ISASLine tickvalues);
	
	/** Sets the number of major ticks along an axis.
	 * 
	 *	 Returns <code>true</code> if the value is set.
	 * 
	 *	@param count The number of major ticks along an axis.
	 */
	boolean SetMajorTickCount(int count);
	
	/** Sets the greatest possible value to display on a linear axis.  
	 *	This value does not apply to an axis in which values are grouped.
	 * 
	 *	Returns <code>true</code> if the value is set.
	 * 
	 *	@param max The greatest possible value to display on a linear axis.
	 */
	boolean SetMaximum(double max);
	
	/** Sets the minimum possible value to display on a linear axis.
	 *	This value does not apply to an axis in which values are grouped.
	 * 
	 *	Returns <code>true</code> if the value is set.
	 * 
	 *	@param min The minimum value to display on a linear axis.
	 */
	boolean SetMinimum(double min);
	
	/** Sets the axis minor-tick values.
	 * 
	 *	 Returns <code>true</code> if the value is set.
	 * 
	 *	@param tickvalues The representation of minor tick marks on an axis.
	 */
	boolean SetMinorTick(ISASLine tickvalues);
	
	/** Sets the number of minor ticks along an axis.
	 * 
	 *	 Returns <code>true</code> if the value is set.
	 * 
	 *	@param count The number of minor ticks along an axis.
	 */
	boolean SetMinorTickCount(int count);
	
	/** Position to display the axis.
	* 
	* 	Returns <code>true</code> if the value is set.
	*	
	*	@param loc The position of the axis.
	*/
	boolean SetPosition(String loc);
	
	boolean SetReverseAxis(boolean reverse);
	
	boolean SetTicksBeginAtZero(boolean begin);
	
	boolean SetValues(ISASText values);
	
	boolean SetVisible(boolean visable);
	
	/**
	 * GetEndOffset and GetStartOffset have no matching setter in this interface.
	 */
	String GetAxisScale();
	
	boolean GetBracketGroupValues();
	
	ISASUnit GetEndOffset();
	
	ISASLine GetGrid();
	
	String GetGridPosition();

	ISASText GetGroupLabel();
	
	ISASUnit GetGroupSpacing();

	ISASText GetGroupValues();
	
	ISASText GetGroupValue(int index);
	
	ISASText GetLabel();
	
	ISASLine GetLine();
	
	double GetLogarithmicBase();
	
	boolean GetLogarithmicPowerVisible();
	
	ISASLine GetMajorTick();
	
	int GetMajorTickCount();
	
	/**
	 * Returns Double rather than double, so the value can be null; SetMaximum and SetMinimum take
	 * a plain double.
	 */
	Double GetMaximum();
	
	Double GetMinimum();

	ISASLine GetMinorTick();
	
	int GetMinorTickCount();

	String GetPosition();
	
	boolean GetReverseAxis();
	
	ISASUnit GetStartOffset();
	
	boolean GetTicksBeginAtZero();
	
	ISASText GetValues();
	
	boolean GetVisible();

	ISASReferenceLine NewReferenceLine(int ticknum, Object tickVal);
	
	ISASReferenceLine NewReferenceLineEx(int ticknum, Object tickVal, boolean isMinor);

}
