package com.ralnoro.graphics.silk.simple;

import java.awt.Color;

/**
 * The style interface for axis charts.
 * 
 *
 */
public interface SimpleAxisChartStyleInterface 
	extends
		SimpleComponentStyleInterface
{
	/**
	 * The orientation: {@code VERTICAL_NORTH}, {@code HORIZONTAL_EAST}, and {@code HORIZONTAL_WEST}
	 */
	public static final Object ORIENTATION = begin$ORIENTATION();
	
	/**
	 * Axis visibility, i.e. false implies not drawn
	 */
	public static final Object DEPENDENT_AXIS_VISIBLE = begin$DEPENDENT_AXIS_VISIBLE();
	
	/**
	 * Axis visibility, i.e. false implies not drawn
	 */
	public static final Object INDEPENDENT_AXIS_VISIBLE = begin$INDEPENDENT_AXIS_VISIBLE();

	/**
	 * Axis color, i.e. the color to paint the axis. 
	 */
	public static final Object DEPENDENT_AXIS_COLOR = begin$DEPENDENT_AXIS_COLOR();
	
	/**
	 * Axis color, i.e. the color to paint the axis. 
	 */
	public static final Object INDEPENDENT_AXIS_COLOR = begin$INDEPENDENT_AXIS_COLOR();

	/**
	 * The theoretical limit of the maximum value for the axis range.  Note that
	 * the data max may be bigger, but not lower, than this.
	 */
	public static final Object PREFERRED_DEPENDENT_AXIS_UPPER_LIMIT = begin$PREFERRED_DEPENDENT_AXIS_UPPER_LIMIT();
	
	/**
	 * The theoretical limit of the minimum value for the axis range.  Note that
	 * the data min may be lower, but not higher, than this.
	 */
	public static final Object PREFERRED_DEPENDENT_AXIS_LOWER_LIMIT = begin$PREFERRED_DEPENDENT_AXIS_LOWER_LIMIT();

	// Specific case aliases
	
	/**
	 * The predominantly vertical orientation pointing to the north (up)
	 */
	public static final Object VERTICAL_NORTH_ORIENTATION = begin$VERTICAL_NORTH_ORIENTATION();
	
	/**
	 * The predominantly horizontal orientation pointing east (to the right)
	 */
	public static final Object HORIZONTAL_EAST_ORIENTATION = begin$HORIZONTAL_EAST_ORIENTATION();
	
	/**
	 * The predominantly horizontal orientation pointing west (to the left)
	 */
	public static final Object HORIZONTAL_WEST_ORIENTATION = begin$HORIZONTAL_WEST_ORIENTATION();
	
	/**
	 * Alias for VERTICAL_NORTH_ORIENTATION
	 */
	public static final Object VERTICAL_ORIENTATION = VERTICAL_NORTH_ORIENTATION;
	
	/**
	 * Alias for HORIZONTAL_EAST_ORIENTATION
	 */
	public static final Object HORIZONTAL_ORIENTATION = HORIZONTAL_EAST_ORIENTATION;
	
	/**
	 * The initializer for the ORIENTATION symbol
	 */
	public static Object begin$ORIENTATION() {return "orientation";}
	
	/**
	 * The initializer for the DEPENDENT_AXIS_VISIBLE symbol
	 */
	public static Object begin$DEPENDENT_AXIS_VISIBLE() {return "dependentAxisVisible";}
	
	/**
	 * The initializer for the INDEPENDENT_AXIS_VISIBLE symbol
	 */
	public static Object begin$INDEPENDENT_AXIS_VISIBLE() {return "independentAxisVisible";}
	
	/**
	 * The initializer for the DEPENDENT_AXIS_COLOR symbol
	 */
	public static Object begin$DEPENDENT_AXIS_COLOR() {return "dependentAxisColor";}
	
	/**
	 * The initializer for the INDEPENDENT_AXIS_COLOR symbol
	 */
	public static Object begin$INDEPENDENT_AXIS_COLOR() {return "independentAxisColor";}
	
	/**
	 * The initializer for the PREFERRED_DEPENDENT_AXIS_UPPER_LIMIT symbol
	 */
	public static Object begin$PREFERRED_DEPENDENT_AXIS_UPPER_LIMIT() {return "preferredDependentAxisUpperLimit";}
	
	/**
	 * The initializer for the PREFERRED_DEPENDENT_AXIS_LOWER_LIMIT symbol
	 */
	public static Object begin$PREFERRED_DEPENDENT_AXIS_LOWER_LIMIT() {return "preferredDependentAxisLowerLimit";}

	/**
	 * The initializer for the VERTICAL_NORTH_ORIENTATION symbol
	 */
	public static Object begin$VERTICAL_NORTH_ORIENTATION() {return "VERTICAL_NORTH";}
	
	/**
	 * The initializer for the HORIZONTAL_EAST_ORIENTATION symbol
	 */
	public static Object begin$HORIZONTAL_EAST_ORIENTATION() {return "HORIZONTAL_EAST";}
	
	/**
	 * The initializer for the HORIZONTAL_WEST_ORIENTATION symbol
	 */
	public static Object begin$HORIZONTAL_WEST_ORIENTATION() {return "HORIZONTAL_WEST";}


	// methods
	
	/**
	 * Return the orient attribute: normal (vertical, north), or east (horizontal), or west (horizontal)
	 * @return the Object describing it's orientation
	 */
	public Object getOrientation();
	
	/**
	 * Set the orientation to be normal (vertical, north) or east (horizontal) or west (horizontal)
	 * @param o the new orientation
	 */
	public void setOrientation(Object o);
	
	/**
	 * Return whether or not the dependent AxisChart axis is visible
	 * @return the visibility Boolean
	 */
	public Boolean getDependentAxisVisible();
	
	/**
	 * Turn the visibility of the dependent axis on (TRUE) or off (FALSE)
	 * @param v the new visibility state
	 */
	public void setDependentAxisVisible(Boolean v);
	
	/**
	 * Return the drawn color of the dependent AxisChart axis
	 * @return the axis color Color
	 */
	public Color getDependentAxisColor();
	
	/**
	 * Set the drawn color of the dependent AxisChart axis
	 * @param v the new color
	 */
	public void setDependentAxisColor(Color v);


	/**
	 * Return the user-specified minimum value for the dependent axis range
	 * @return the lower limit
	 */
	public Double getPreferredDependentAxisLowerLimit();
	
	/**
	 * Specify the minimum value for the dependent axis range
	 * @param v the new lower limit
	 */
	public void setPreferredDependentAxisLowerLimit(Double v);
	
	/**
	 * Return the user-specified maximum value for the dependent axis range
	 * @return the upper limit
	 */
	public Double getPreferredDependentAxisUpperLimit();
	
	/**
	 * Specify the maximum value for the dependent axis range
	 * @param v the new upper limit
	 */
	public void setPreferredDependentAxisUpperLimit(Double v);

	/**
	 * Return whether or not the independent AxisChart axis is visible
	 * @return the visibility Boolean
	 */
	public Boolean getIndependentAxisVisible();
	
	/**
	 *  Force this independent axis to be visible or invisible
	 * @param v the new visibility state
	 */
	public void setIndependentAxisVisible(Boolean v);
	
	/**
	 * Return the drawn color of the independent AxisChart axis
	 * @return the axis color Color
	 */
	public Color getIndependentAxisColor();
	
	/**
	 * Set the drawn color of the independent AxisChart axis
	 * @param v the new color
	 */
	public void setIndependentAxisColor(Color v);
}
