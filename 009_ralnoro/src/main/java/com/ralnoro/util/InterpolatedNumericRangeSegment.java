package com.ralnoro.util;

import java.awt.Color;

/**
	A simple class which encapsulates a range of numbers.  It is comparible to other similar ranges
	based on the interval it represents.  An example would be 0 - 10(exclusive - min, inclusive - max).
	A InterpolatedNumericRangeSegment can also represent a range of values for a Double or Color.
	getValue(Number) will return an interpolated value for a specified number within the range.
	Simple getter/setters are supported for min, max, and value.  Compare methods are available between
	two ranges, a range and a number, or a range and a Comparible object.  The range is a left inclusive
	and right exclusive range.

*/
public class InterpolatedNumericRangeSegment extends NumericRangeSegment {
	/**
	 * The minimum endpoint value lives in the inherited value field; isDouble picks the
	 * interpolation path.
	 */
	private Object maxValue;
	private boolean isDouble;

	/**
		This constructor defaults the min and max to negative and positive infinity,
		with the values set to null.  min exclude will be false and max exclude true.
	*/
	public InterpolatedNumericRangeSegment() {
		this(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false, true, null, null );
	}

	/**
		The this range will be min inclusive and max exclusive.  The values for the min and max will
		be null in this case.
		@param min the minimum numeric value of the range
		@param max the maximum numeric value of the range
	*/
	public InterpolatedNumericRangeSegment(double min, double max) {
		this(min, max, false, true, null, null);
	}
	/**
		Default constructor assumes that min is inclusive and max is exclusive
	  	@param min the min value of the range
	  	@param max the max value of the range
		@param minValue the value for the minimum of the range
		@param maxValue the value for the maximum of the range
	*/
	public InterpolatedNumericRangeSegment(double min, double max, Object minValue, Object maxValue) {
		this(min, max, false, true, minValue, maxValue);
	}
	/**
		Constructs a range from the min and max values and whether or not they are to be inclusive or exclusive
	  	@param min the min value of the range
	  	@param max the max value of the range
		@param minExclude represents whether min is to be considered exclusive
		@param maxExclude represents whether max is to be considered exclusive
		@param minValue the Double or Color of the minimum of the range
		@param maxValue the Double or Color of the maximum of the range
	*/
	public InterpolatedNumericRangeSegment(double min, double max, boolean minExclude, boolean maxExclude, Object minValue, Object maxValue) {
		setMin(min);
		setMax(max);

		setMinExclude(minExclude);
		setMaxExclude(maxExclude);

		// Both values must be Double or both Color; a mix throws. If either is null, no check runs
		// and isDouble stays false.
		if (minValue != null && maxValue != null)
		{
			if (minValue instanceof Double && maxValue instanceof Double)
			{
				isDouble = true;
			}
			else if (minValue instanceof Color && maxValue instanceof Color)
			{
				isDouble = false;
			}
			else
				throw new RuntimeException("Invalid minValue or maxValue");
		}

		// setMinValue and setMaxValue skip this type check and do not update isDouble.
		setValue(minValue);
		this.maxValue = maxValue;
	}
	/**
		Sets the minimum value for the range
		@param a_minValue the value representing the minimum value
	*/
	public void setMinValue(Object a_minValue) {
		this.value = a_minValue;
	}

	/**
		Returns the minimum value for the range
	*/
	public Object getMinValue() {
		return value;
	}
	/**
		Sets the maximum value for the range
		@param a_maxValue sets the value representing the maximum value
	*/
	public void setMaxValue(Object a_maxValue) {
		this.maxValue = a_maxValue;
	}

	/**
		Returns the maximum value for the range
	*/
	public Object getMaxValue() {
		return maxValue;
	}

	/**
		Returns the value interpolated between the minimum and maximum values
		at the position of a_value within the range
		@param a_value a Double within the numeric range
	*/
	public Object getValue(Object a_value) {
		Object retVal = null;
		if (a_value != null)
		{
			double min = getMin();
			double max = getMax();
			// Fraction of the way from min to max, e.g. min 0, max 10, a_value 2.5 gives 0.25.
			// Values outside the range give fractions below 0 or above 1; a_value must be a
			// Double.
			double adjustedValue = ((((Double)a_value).doubleValue() - min) / (max - min) );

			if (isDouble)
			{
				Double dmin = (Double)value;
				Double dmax = (Double)maxValue;

				// Example: 10.0 to 20.0 at 0.25 gives 12.5.
				retVal = new Double(dmin.doubleValue() + ( dmax.doubleValue() - dmin.doubleValue() ) * adjustedValue);
			}
			else
			{
				Color minColor = (Color)value;
				Color maxColor = (Color)maxValue;
				// Channels are scaled to 0..1 floats; alpha is dropped. A fraction outside 0..1
				// can push a channel out of 0..1, which the Color constructor rejects.
				retVal = new Color((float)(minColor.getRed() / 255.0 + adjustedValue * (maxColor.getRed() - minColor.getRed()) / 255.0),
								   (float)(minColor.getGreen() / 255.0 + adjustedValue * (maxColor.getGreen() - minColor.getGreen()) / 255.0),
								   (float)(minColor.getBlue() / 255.0 + adjustedValue * (maxColor.getBlue() - minColor.getBlue()) / 255.0) );
			}
		}
		return retVal;
	}
}
