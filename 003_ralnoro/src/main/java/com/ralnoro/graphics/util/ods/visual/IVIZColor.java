package com.ralnoro.graphics.util.ods.visual;

import java.awt.Color;

/**
 * A color ramp that maps data, either raw with a min and max or normalized to 0-1, onto colors
 * from break points. Missing, underflow and overflow data get their own colors, which can be
 * appended to the array form.
 */
public interface IVIZColor {

	/**
	 * Returns the colors of the ramp as an array.
	 * 
	 * @return Array containing the colors in use, or null if there are none
	 */
	public abstract Color[] GetColorsAsArray();

	/**
	 * Returns the colors of the ramp as an array, optionally followed by the
	 * special colors.
	 * 
	 * @param missingColor
	 *            [in] If set, color is added to the end of the color list, to
	 *            be color assigned to cells without data.
	 * @param underflowColor
	 *            [in] If set, color is added to the end of the color list, to
	 *            be color assigned to cells with value less than minimum
	 *            allowed value.
	 * @param overflowColor
	 *            [in] If set, color is added to the end of the color list, to
	 *            be color assigned to cells with value greater than maximum
	 *            allowed value.
	 * @return Array containing the requested colors, or null if there are none
	 */
	public abstract Color[] GetColorsAsArray(boolean missingColor,
			boolean underflowColor, boolean overflowColor);

	/**
	 * Returns the number of colors in the color list.
	 * 
	 * @return Number of colors in the list
	 */
	public abstract int GetNumberColors();

	/**
	 * Queries the color object in the color list associated with the supplied
	 * data value.
	 * 
	 * @param data
	 *            [in] Data value used to query color list.
	 * @return Color that is assigned to the supplied value, or null for
	 *         fetching error
	 */
	public abstract Color Query(double data, double dataMin, double dataMax,
			boolean interpolate);

	/**
	 * Queries the color object in the color list associated with the supplied
	 * normalized data value (0-1).
	 * 
	 * @param normalizedData
	 *            [in] Normalized (0-1) value used to query color list.
	 * @return Color that is assigned to the supplied value, or null for
	 *         fetching error
	 */
	public abstract Color Query(double normalizedData, boolean interpolate);

	/**
	 * Looks up a color by its position in the list rather than by value. With modulo set, the
	 * index wraps around the number of colors. In ColorRamp, an index still outside the list
	 * returns null.
	 */
	public abstract Color Query(int index, boolean modulo);

	/**
	 * Removes a break point and associated color from the color ramp. Returns
	 * TRUE or FALSE depending on whether removed or not.
	 * 
	 * @param normalizedValue
	 *            [in] Value used to query color list.
	 * @return True if the break point was removed, False otherwise.
	 */
	public abstract boolean RemoveBreakPoint(double normalizedValue,
			boolean closest);

	/**
	 * Removes a break point and associated color from the color ramp. Returns
	 * TRUE or FALSE depending on whether removed or not.
	 * 
	 * @param index
	 *            [in] Index of item to be removed.
	 * @return True if the break point was removed, False otherwise.
	 */
	public abstract boolean RemoveBreakPoint(int index);

	/**
	 * Allows user to set a new value on the colorRamp at a user-specified
	 * normal value between 0 and 1.
	 * 
	 * @param normalizedValue
	 *            [in] Value between 0 and 1 where the new item will be
	 *            inserted
	 * @return True if operation succeeded, False if error.
	 */
	public abstract boolean SetBreakPoint(double normalizedValue, Color color);

	/**
	 * Sets the colors and the optional interpolation break points. Break
	 * points, if supplied, are normalized values between 0 and 1 in rising
	 * order, one per color.
	 * 
	 * @param colors
	 *            [in] Color array or Vector of colors.
	 * @param breakPoints
	 *            [in] Optional double array, Double array or Vector of
	 *            Doubles. If not supplied, the colors are spaced evenly
	 *            between 0 and 1.
	 * @return The number of colors actually set during the operation.
	 */
	public abstract int SetColors(Object colors, Object breakPoints);
}
