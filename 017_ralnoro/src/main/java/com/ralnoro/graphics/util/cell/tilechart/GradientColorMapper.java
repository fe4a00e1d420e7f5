package com.ralnoro.graphics.util.cell.tilechart;

import java.awt.Color;

/**
 * A gradient colormapper that maps a continuous range of values to a range of
 * interpolated colors using a specified set of range values and corresponding colors. 
 */

class GradientColorMapper 
{
    /**
     * The list of data values on which mapping is based.
     */
    private transient double[] valueList;

    /**
     * The list of color values on which mapping is based.
     */
    private transient Color[] colorList;

    /**
     * Create a new GradientColorMapper.
     * @param valueList a list of range values ordered from min to max. If null, range 
	 * 					values are assumed to be evenly spaced from 0 to 1, with one 
	 * 					value for each color.
     * @param colorList a list of colors corresponding to the list of range values. 
     */
    public GradientColorMapper(double valueList[], Color colorList[]) 
	{
		// Without a value list, the stops are spaced evenly over 0 to 1, one per color. Three
		// colors give 0, 0.5 and 1; a single color gives 0.
		if (valueList == null) 
		{
			// auto-generate a value list
			int n = colorList.length;
			double vals[] = new double[n];
			for (int i = 0; i < n; i++) 
			{
			  double div = (n > 1) ? (double)i / (n-1) : 0;
			  vals[i] = div;
			}
			valueList = vals;
		}
		else 
			if (valueList.length != colorList.length) 
			{
			  // mismatched lengths are not handled
			}
		// Both arrays are kept by reference, not copied.
		this.valueList = valueList;
		this.colorList = colorList;
    }

    /**
     * Create a new GradientColorMapper.
     * @param min the minimum data value.
     * @param max the maximum data value.
     * @param minColor the color to translate minimum data value.
     * @param maxColor the color to translate maximum data value.
     */
    public GradientColorMapper(double min, double max, Color minColor, Color maxColor) 
	{
	  // There are two stops: min maps to minColor and max maps to maxColor.
	  valueList = new double[2];
	  colorList = new Color[2];
	  valueList[0] = min;
	  valueList[1] = max;
	  colorList[0] = minColor;
	  colorList[1] = maxColor;
    }
	
    /**
     * Returns a Color for the given value by interpolating between the specified 
	 * set of range values and corresponding colors.
	 *
     * @param value the value for which a color is requested.
     * @return A Color based on the value.
     */
    
	protected synchronized Color getColor(double value) 
	{
		Color cl;
		// Values at or beyond either end take that end's color, so out-of-range input is clamped.
		if (value <= valueList[0])
			cl = colorList[0];
		else 
		if (value >= valueList[valueList.length-1])
			cl = colorList[colorList.length-1];
		else 
		{
			int i = 0;
			
			// Finds i with valueList[i] <= value < valueList[i+1]. This depends on ascending
			// values, and the loop stops before the last stop because value is below it here.
			while (value >= valueList[i+1]) 
			{
				++i;
			}
			
			double v0 = valueList[i];
			cl = colorList[i];
			double r0 = cl.getRed();
			double g0 = cl.getGreen();
			double b0 = cl.getBlue();
			double v1 = valueList[i+1];
			cl = colorList[i+1];
			double r1 = cl.getRed();
			double g1 = cl.getGreen();
			double b1 = cl.getBlue();
			
			// Each channel is interpolated linearly. With v0=0, v1=10, value=5, r0=0 and r1=200,
			// red is 100 before the division.
			cl = new Color((float)(((value-v0) / (v1-v0) * (r1-r0) + r0) / 256.0), 
						   (float)(((value-v0) / (v1-v0) * (g1-g0) + g0) / 256.0), 
						   (float)(((value-v0) / (v1-v0) * (b1-b0) + b0) / 256.0));
		}
		return cl;
    }
}
