/*
 * Wraps a DiscreteRangeToColorMap behind the ColorMapper interface. Nearly every setter and getter
 * forwards to the current map, and getValue asks the map to color the input property's value at an
 * index. setMap moves the input pipe between maps and rewires the unique value and label
 * switchers, so the colors and legend always come from the map in use. After shareMap several
 * mappers use one map, so a setter called on any of them changes all of them.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/** 
 * DiscreteRangeToColorMapper is a ColorMapper that maps a numeric value to a
 * RGB color using a table of numeric values. This classification is a 
 * numeric mapping from one numeric space to another ColorMap as a value. 
 * The ranges in the source space are defined explicitly and may be nonuniform.
 * The target space is also defined explicitly and will reflect the size of the 
 * ranges. Compare to the classifications
 * LinIncrRangeToColorMapper and DiscreteRangeToColorMapper.  
 * The number of values in the range array must be: Length of Color Array - 1. 
 * This allows a ColorMapper to optionally create "out of range" legend labels.
 * <p>
 * If this mapping is used by a CartesianAxis, it is usually best to make the 
 * number of colors equal to the number of ranges minus 1, therefore each tic
 * interval corresponds to position in the color array.
 * This will provide a logical correspondence between the physical location
 * of the color in the color ramp, the location of the bin in the histogram,
 * and the associated values on the Axis.  
 */
public class DiscreteRangeToColorMapper extends ColorMapper
{
	/**
	 * The source of the numeric values.
	 */
    public final NumericProperty input = new NumericProperty(this, true);
    
	/**
	 * Never null after construction: the constructor installs a map and setMap rejects null.
	 */
	private DiscreteRangeToColorMap map; 

	/**
	 * Constructs a DiscreteRangeToColorMapper.
	 *
	 */
	public DiscreteRangeToColorMapper() {
		// Each mapper starts with its own map; shareMap can replace it with another mapper's map.
		setMap(new DiscreteRangeToColorMap());
	}
	
	/**
	 * Returns an array of colors used for each category/index.
	 * 
	 * <p>This is an alias to {@link #getColorValue()}.</p>
	 * 
	 * <p>This method treats the mapped values as if they are categorical (as opposed
	 * to numeric interval values).  This supports the categorical mapping method 
	 * where the first categorical value is mapped to the first color, the second to 
	 * the second, and so forth.</p>
	 * 
	 * @return Color array, one for each category or index.
	 * @see     #setCategoryColorValue(Color[])
	 */
	public Color[] getCategoryColorValue() {
		return(map.getCategoryColorValue());
	}
	
	/**
	 * Returns the array of colors used to map the discrete values.
	 * @return the color array used to map the discrete values.
	 */
	public Color[] getColorValue() {
		// This is the map's own color array, not a copy, so changing its entries changes the
		// mapping.
		return(map.getColorValue());
	}

	/**
	 * Forwards to the map like the other getters; after shareMap the answer reflects the shared
	 * map.
	 */
	public Color getMissingReplacement() {
		return map.getMissingReplacement();
	}

	/**
	 * Returns Color assigned to out of range values.
	 * @return Color value
	 * @see #setOutOfRangeColor(Color)	                 
	 */
	public Color getOutOfRangeColor() {
		return map.getOutOfRangeColor();
	}

	/**
	 * Returns a copy of the range array that is used with the value array.
	 * @return	Double array of range values, one more than the color array 
	 * length.
	 * @see #setRangeValue(double[])
	 */
	public double[] getRangeValue() {
		return map.getRangeValue();
	}
	
	public Color getValue(int index)
		throws MissingValueException
	{
		// The input property is the same pipe that setMap added to the map, so missing-value
		// handling and range lookup are done by the map.
		return map.getValue(index, input);
	}
	
	/**
	 * Exposes the current map as the base class's ValueMap; the result changes whenever setMap
	 * runs.
	 */
	protected ValueMap getValueMap()
	{
		return map;
	}
	
	public boolean isLabelMissingValues() {
		return map.isLabelMissingValues();
	}

	public boolean isLowerExclude() {
		return map.isLowerExclude();
	}

	public boolean isReplaceMissingValues() {
		return map.isReplaceMissingValues();
	}
	
	/**
	 * Maps an array of colors to the categorical values.
	 * @param color Color array, one for each category or index.
	 * @see DiscreteRangeToColorMap#setCategoryColorValue(Color[])
	 */
	public void setCategoryColorValue(Color[] color) {
		map.setCategoryColorValue(color);
	}
	
	/**
	 * Specifies the array of colors used to determine the colors to
	 * map the discrete values.
	 * @param color	Color array that the data is mapped to.
	 */
	public void setColorValue(Color[] color) {
		map.setColorValue(color);
	}

	
	/**
	 * Specifies whether missing values are labeled.
	 * @param label true labels missing values
	 */
	public void setLabelMissingValues(boolean label) {
		map.setLabelMissingValues(label);
	}
	
	/**
	 *  Specifies exclusion of the lower bound in the range.
	 * @param exclude	true has no match for a value equal to the lower bound.
	 */
	public void setLowerExclude(boolean exclude) {
		map.setLowerExclude(exclude);
	}
	
	/**
	 * Switching maps moves the input pipe. It is removed from the old map first, so a map left
	 * behind no longer reads this mapper's input.
	 */
	public void setMap(DiscreteRangeToColorMap newMap)
	{
		// Rejected before anything changes, so a failed call leaves the old map and wiring in
		// place.
		if (newMap == null) { throw new RuntimeException("null map"); }
				
    	// The map is null only during the constructor's call.
    	if (map != null) {
        	map.removeNumericPipe(input);
    	}
    	map = newMap;
		// The owner supplies the formatter the map uses for its labels in init.
		map.setOwner(this);
		// Registering the input lets the map's init scan it for missing values.
		newMap.addNumericPipe(input);
		// The switchers are reconnected so this mapper's unique values and labels come from the
		// new map.
		uniqueValueSwitcher.connectFrom(newMap.uniqueValue);
		labelSwitcher.connectFrom(newMap.label);
	}
	
	/**
	 * Sets the Color that replaces missing values.
	 * @param color	Color to represent the missing value.
	 */
	public void setMissingReplacement(Color color) {
		map.setMissingReplacement(color);
	}

	/**
	 * @param color
	 * @see DiscreteRangeToColorMap#setOutOfRangeColor(Color)
	 */
	public void setOutOfRangeColor(Color color) {
		map.setOutOfRangeColor(color);
	}

	/**
	 * Sets the ranges and their colors from contiguous segments in ascending order, each carrying
	 * its Color as value: the segment boundaries become the range values and the segment colors
	 * the color values. A value on a shared boundary goes to the upper segment when the lower one
	 * excludes its maximum.
	 */
	public void setRangeSegments(com.ralnoro.util.NumericRangeSegment[] segments) {
		// Example: segments [0, 10] red and [10, 20] blue give ranges {0, 10, 20} and colors {red,
		// blue}; two colors for three bounds selects the map's shifted lookup.
		double[] range = new double[segments.length + 1];
		Color[] colors = new Color[segments.length];
		for (int i = 0; i < segments.length; i++) {
			range[i] = segments[i].getMin();
			// Each segment's value is cast to Color, so a segment carrying any other type throws
			// ClassCastException.
			colors[i] = (Color) segments[i].getValue(null);
		}
		// At least one segment is needed, because the last segment's maximum closes the range
		// array.
		range[segments.length] = segments[segments.length - 1].getMax();
		// Only the first segment's maxExclude flag is read, and it sets lower exclusion for every
		// range.
		map.setLowerExclude(segments.length > 0 && !segments[0].getMaxExclude());
		// Colors are set before ranges, and setColorValue throws on an empty color array.
		map.setColorValue(colors);
		map.setRangeValue(range);
	}

	/**
	 * Sets the range array to represent the ranges in the values.
	 * @param range	Range value array  one-more-than the color array 
	 * length.
	 * @see #getRangeValue()
	 */
	public void setRangeValue(double[] range) {
		map.setRangeValue(range);
	}
	
	/**
	 * @param replace
	 * @see DiscreteRangeToColorMap#setReplaceMissingValues(boolean)
	 */
	public void setReplaceMissingValues(boolean replace) {
		map.setReplaceMissingValues(replace);
	}
	
	/**
	 * Share the map for this object and <code>otherObject</code>.
	 * @param otherObject
	 */
	public void shareMap(DiscreteRangeToColorMapper otherObject) {
		// Both mappers then hold the same map, which reads both inputs. The map's owner becomes
		// this mapper, so its labels use this mapper's formatter.
		setMap(otherObject.map);
	}
}
