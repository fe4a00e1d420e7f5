package com.ralnoro.graphics.util.ods;

/**
 * <code>ISASBarChart</code> defines the set of methods that must be
 * supported by any plot that is a bar chart.
 * 
 * <p>
 */
public interface ISASBarChart extends ISASChart
{
    //=======================================================================
    // Supported ISASBarChart BarShape types
    //=======================================================================
    public static final int Block    = 0;
    /**
     * SetBarShape and SetErrorBarShape take a shape name from ShapeTable as a String, never one of
     * these int codes.
     */
    public static final int Cylinder = 1;
    public static final int Hexagon  = 2;
    /**
     * ShapeTable holds six names, more than the four int codes defined here.
     */
    public static final int Prism    = 3;

    /**
     * Part of the <b><i>ISASBarChart</i></b> interface
     * <p>
     * The following strings represents valid BarShape types,
     * use the corresponding array-value when calling
     * ISASBarChart.SetBarShape():
     * <p>
     */
	public static final String[] ShapeTable =
	{
		"Block",
		"Cylinder",
		"Hexagon",
		"Pentagon",
		"Prism",
		"Star"
	};

    /**
     * Get the unit representing the space between the bars
     * 
     * @return An ISASUnit representing the distance between the bars
     */
    public ISASUnit GetBarSpace();

    /**
     * Get the unit representing the size of the bars themselves
     * 
     * @return An ISASUnit representing the size of the bars
     */
    public ISASUnit GetBarWidth();

    /**
     * Set the unit representing the size of the bars themselves
     * 
     * @param size - <code>ISASUnit</code> representing the size of the bars
     * 
     * @return A boolean indicating whether or not the size was accepted
     */
    public boolean SetBarWidth(ISASUnit size);

    /**
     *  Get the fill used to color the error bars
     * 
     * @return An ISASFill object representing the fill used to color the
     *         error bars
     *         
     */
    public ISASFill GetErrorBarFill();

    /**
     *  Specify whether or not to calculate the percent taken by a bar
     *  based on the group by bar or just the entire set of bars present
     *  
     *  @param enabled - boolean indicating whether or not to use the
     *                   by-group information.
     *                   
     *  @return A boolean indicating whether or not the value was accepted
     */
    public boolean SetCalculatePctByGroup(boolean enabled);

    /**
     * Specify the shape to use for the bars
     * 
     * @param shape - a string representing the shape to use.  This string
     *                should be one of the values in <code>ShapeTable</code>
     *                
     * @return A boolean indicating whether or not the shape was accepted
     * 
     * @see ISASBarChart#ShapeTable
     */
    public boolean SetBarShape(String shape);

    /**
     * Specify the shape to use for the error bars
     *
     * @param shape - a string representing the shape to use.  This string
     *                should be one of the values in <code>ShapeTable</code>
     *                
     * @return A boolean indicating whether or not the shape was accepted
     *         
     * @see ISASBarChart#ShapeTable
     */
    public boolean SetErrorBarShape(String shape);

    /**
     * Specify the limits to show on the confidence bars
     * 
     * @param limits - a double representing the limit where both the upper and
     *                 lower bounds of the confidence interval are shown
     *                 
     * @return A boolean indicating whether or not the number was accepted
     * 
     */
    public boolean SetErrorBarConfidenceLimits(double limits);

    /**
    * Returns fill for currently selected bar
    * @return A valid ISASFill object
    */
    public ISASFill GetFill();

   /**
    * Returns JoinLine for the bar
    * @return A valid ISASLine object
    */
   public ISASLine GetJoinLine();

    /**
        Sets selection for bars with 0 height.
        @return     Returns bool indication success or failure of the operation
    */
    public boolean SetIncludeZeroHeightBars(boolean include);
}
