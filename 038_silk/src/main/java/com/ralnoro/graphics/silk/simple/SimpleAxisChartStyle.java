package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/**
 * The default implementation of SimpleAxisChartStyleInterface.
 *
 *
 */
public class SimpleAxisChartStyle
	extends
		SimpleComponentStyle 
	implements
		SimpleAxisChartStyleInterface
{
	/**
	 * Constructor
	 */
	public SimpleAxisChartStyle()
	{
		// No setup here. Every accessor reads or writes properties under a key constant from the
		// interface.
		;
	}
	
	/**
	 * Return whether or not the dependent AxisChart axis is visible
	 * @return the visibility Boolean
	 */
	public Boolean getDependentAxisVisible()
	{
		// SimpleAwtBarChart unboxes this result, so a null return makes its paint throw.
		return SimpleUtil.getBoolean(properties, DEPENDENT_AXIS_VISIBLE, propertyDefaults);
	}
	
	/**
	 * Turn the visibility of the dependent axis on (TRUE) or off (FALSE)
	 * @param v the new visibility state
	 */
	public void setDependentAxisVisible(Boolean v)
	{
		properties.set(DEPENDENT_AXIS_VISIBLE, v);
	}
	
	/**
	 * Return the drawn color of the dependent AxisChart axis
	 * @return the axis color Color
	 */
	public Color getDependentAxisColor()
	{
		return SimpleUtil.getColor(properties, DEPENDENT_AXIS_COLOR, propertyDefaults);
	}
	
	/**
	 * Set the drawn color of the dependent AxisChart axis
	 * @param v the new color
	 */
	public void setDependentAxisColor(Color v)
	{
		properties.set(DEPENDENT_AXIS_COLOR, v);
	}


	/**
	 * Return the user-specified minimum value for the dependent axis range
	 * @return the lower limit
	 */
	public Double getPreferredDependentAxisLowerLimit()
	{
		// SimpleAwtBarChart treats null or NaN as no lower limit. Otherwise it can only lower the
		// data minimum with this value, never raise it.
		return SimpleUtil.getDouble(properties, PREFERRED_DEPENDENT_AXIS_LOWER_LIMIT, propertyDefaults);
	}
	
	/**
	 * Specify the minimum value for the dependent axis range
	 * @param v the new lower limit
	 */
	public void setPreferredDependentAxisLowerLimit(Double v)
	{
		properties.set(PREFERRED_DEPENDENT_AXIS_LOWER_LIMIT, v);
	}
	
	/**
	 * Return the user-specified maximum value for the dependent axis range
	 * @return the upper limit
	 */
	public Double getPreferredDependentAxisUpperLimit()
	{
		// Likewise, this can only raise the data maximum, and null or NaN is ignored.
		return SimpleUtil.getDouble(properties, PREFERRED_DEPENDENT_AXIS_UPPER_LIMIT, propertyDefaults);
	}
	
	/**
	 * Specify the maximum value for the dependent axis range
	 * @param v the new upper limit
	 */
	public void setPreferredDependentAxisUpperLimit(Double v)
	{
		properties.set(PREFERRED_DEPENDENT_AXIS_UPPER_LIMIT, v);
	}

	/**
	 * Return whether or not the independent AxisChart axis is visible
	 * @return the visibility Boolean
	 */
	public Boolean getIndependentAxisVisible()
	{
		// SimpleAwtBarChart unboxes this like the dependent flag.
		return SimpleUtil.getBoolean(properties, INDEPENDENT_AXIS_VISIBLE, propertyDefaults);
	}
	
	/**
	 * Force this independent axis to be visible or invisible
	 * @param v the new visibility state
	 */
	public void setIndependentAxisVisible(Boolean v)
	{
		properties.set(INDEPENDENT_AXIS_VISIBLE, v);
	}
	
	/**
	 * Return the drawn color of the independent AxisChart axis
	 * @return the axis color Color
	 */
	public Color getIndependentAxisColor()
	{
		return SimpleUtil.getColor(properties, INDEPENDENT_AXIS_COLOR, propertyDefaults);
	}
	
	/**
	 * Set the drawn color of the independent AxisChart axis
	 * @param v the new color
	 */
	public void setIndependentAxisColor(Color v)
	{
		properties.set(INDEPENDENT_AXIS_COLOR, v);
	}
	
	/**
	 * Return the orient attribute: normal (vertical, north), or east (horizontal), or west (horizontal)
	 * @return the Object describing it's orientation
	 */
	public Object getOrientation()
	{
		// SimpleAwtBarChart compares this by identity with the orientation constants. Any other
		// value draws vertically.
		return SimpleUtil.getObject(properties, ORIENTATION, propertyDefaults);
	}
	
	/**
	 * Set the orientation to be normal (vertical, north) or east (horizontal) or west (horizontal)
	 * @param o the new orientation
	 */
	public void setOrientation(Object o)
	{
		properties.set(ORIENTATION, o);
	}
}
