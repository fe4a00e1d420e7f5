package com.ralnoro.graphics.util.ods;

/**
 * <code>ISASBoxChart</code> defines the set of methods that must be
 * supported by any instance of a plot that is a box, stick, or
 * high-low chart.
 * 
 * <p>
 */
public interface ISASBoxChart extends ISASScatterChart
{
    /**
     * Get the percentile used for the borders of the boxes.  The default is 25%.
     * 
     * @return - the percentile used for the borders of the boxes
     */
    public double GetBoundaryPercentile();

    /**
     * Specify the percentile used for the borders of the boxes.  This percentile
     * has no effect if the box chart type is "Schematic"
     * 
     * @param percentile - of the range of entries to use as the boundaries for the boxes
     * 
     * @return a boolean indicating whether or not the percentile has been accepted (only
     *         accepted for "Skeletal" box charts, see ISASBoxChart.SetBoxStyle for more
     *         information on box chart types)
     * 
     * @see ISASBoxChart#SetBoxStyle
     * 
     */
    public boolean SetBoundaryPercentile(double percentile);

    /**
    * Get the style at the top and bottom of the box
    * @return the current cap style
    */
    public String GetBoxCapStyle();

   /**
    Sets the style at the top and bottom of the box
    @param capStyle new cap style for the box
    @return    true for successful operation, false otherwise
    */
    public boolean SetBoxCapStyle(String capStyle);

    /**
     * Get the type of box chart.  Options are "Box", "Stick Range", "Stick Percentile",
     * "Stick N", "Stick Mean", "Stick Median", and "Stick StdDev".  The current type
     * is returned.
     * 
     * @return the box chart type string representation of the current type
     */
    public String GetBoxChartType();

    /**
     * Set the box chart type to be one of the supported types
     * 
     * @param type - one of the following: "Box", "Stick Range",
     *                  "Stick Percentile", "Stick N", "Stick Mean",
     *                  "Stick Median", and "Stick StdDev"
     *                  
     * @return a boolean indicating whether or not the type has been accepted
     */
    public boolean SetBoxChartType(String type);

    /**
     * Get the number of standard deviations to use in calculating the confidence
     * level of the bars and sticks.
     * 
     * @return - the number of standard deviations to use in calculating the confidence
     * 			 level of the bars and sticks.
     */
    public int GetNumberOfStandardDeviations();

    /**
     * Specify the number of standard deviations to use in calculating the confidence
     * level of the bars and sticks.  A value of 0 indicates no confidence interval.
     * 
     * @param stdDev - the number of standard deviations to use in the confidence level
     *                 calculations.
     * 
     * @return a boolean indicating whether or not the number of standard deviations has
     *         been accepted
     */
    public boolean SetNumberOfStandardDeviations(int stdDev);

    /**
     * Get the marker to use to draw the outliers.
     * 
     * @return - an ISASMarker object representing the marker to use when drawing the
     *           outliers
     */
    public ISASMarker GetOutlierSymbol();

    /**
     * Set the marker to use when drawing the outliers.
     * 
     * @param marker - the marker to use when drawing the outliers
     * 
     * @return a boolean indicating whether or not the marker was accepted
     */
    public boolean SetOutlierSymbol(ISASMarker marker);

    /**
     * Get whether or not to pool the variance for the box charts.  Pooling the
     * the variance assumes equal variances across entries.  Values of False indicate
     * that the independent variances may be calculated differently across entries.
     * 
     * @return A boolean indicating whether or not to pool the variances
     */
    public boolean GetPooledVariances();

    /**
     * Specify whether or not to pool the variance for the box charts.  Pooling the
     * the variance assumes equal variances across entries.  Values of False indicate
     * that the independent variances may be calculated differently across entries.
     * 
     * @param pooled - boolean indicating whether or not to pool the variances
     * 
     * @return A boolean indicating whether or not the value was accepted
     */
    public boolean SetPooledVariances(boolean pooled);

    /**
     * Get whether or not to draw the standard error of the mean
     * 
     * @return A boolean indicating whether or not to draw the standard error
     *         of the mean
     */
    public boolean GetStandardErrorOfMean();

    /**
     * Specify whether or not to draw the standard error of the mean
     * 
     * @param sem boolean indicating whether or not to draw the standard error of the mean
     * 
     * @return A boolean indicating whether or not the preference has been accepted
     */
    public boolean SetStandardErrorOfMean(boolean sem);

    /**
     * Get the shape of the box chart.  Options are "Skeletal" and "Schematic".
     * 
     * @return the shape of the box chart.  Options are "Skeletal" and "Schematic"
     */
    public String GetBoxStyle();

    /**
     * Specify the shape of the box chart.  Options are "Skeletal" and "Schematic".
     * A "Schematic" box chart renders the standard boxplot, while a "Skeletal" box
     * uses a user-defined percentile to draw the box with a solid line.
     * 
     * @param style - the shape of the box chart.  Options are "Skeletal" and "Schematic".
     * 
     * @return a boolean indicating whether or not the option has been accepted.
     * 
     */
    public boolean SetBoxStyle(String style);

    /**
       Returns type of High-Low Chart currently rendered
    	 @return current High-Low chart rendering style as a string
    */
    public String GetHighLowType();

    /**
        Sets High-Low Rendering type
    	  @param type type of High-Low Rendering to display.
        @return   true for success, otherwise false.
    */
    public boolean SetHighLowType(String type);

    /**
     * Get the marker
     *
     * @return the current marker
     */
    @Override
    public ISASMarker GetMarker();

    /**
     *  Set the marker
     *
     *  @param marker - the new marker to use
     *
     *  @return A boolean indicating whether or not the marker was accepted
     */
     @Override
     public boolean SetMarker(ISASMarker marker);


    /**
     * Returns the box outline width. SetBoxWidth documents its range as 0 to 1.
     */
    public ISASUnit GetBoxWidth();

    /**
        Set the width for box outline.  Range is between 0 and 1.
        @param boxWidth Value between 0 and 1 for setting.
        @return bool indicating success or failure of the operation.
    */
    public boolean SetBoxWidth(ISASUnit boxWidth);

    /**
     * Get the fill used for the boxes
     */
      public ISASFill GetFill();

    /**
     * Set the fill used for the boxes
     */
    public boolean SetFill(ISASFill fill);

    /**
     * Get the line used to join the boxes
     */
    public ISASLine GetJoinLine();


    /**
     * Set the line used to join the boxes
     */
    public boolean SetJoinLine(ISASLine line);
}
