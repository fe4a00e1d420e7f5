package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;

/**
 * Starts visible, with no color and a fresh Unit as thickness.
 */
public class Line implements ISASLine {
	protected boolean visible = true;
	protected Color color = null;
	protected Unit thickness = new Unit();

	/**
	 * Get the color stored as a string
	 * 
	 * @return The color string.
	 */
	public String GetColor() {
		// No color set yields null rather than a color string.
		if (color == null)
			return null;
		else
			return ColorSpec.GetColorStrg(color, true);
	}

	/**
	 * Gets the color stored as a Java color
	 * 
	 * @return The Java color.
	 */
	public Color GetJavaColor() {
		return color;
	}

	/**
	 * Gets the style value
	 * 
	 * @return The style value String
	 */
	public String GetStyle() {
		return null;
	}

	/**
	 * Gets the thickness object
	 * 
	 * @return The thickness object
	 */
	public ISASUnit GetThickness() {
		// Returns the held Unit itself, so changes made through it change this line.
		return thickness;
	}

	/**
	 * Gets the visibility state
	 * 
	 * @return The visibility state
	 */
	public boolean GetVisible() {
		return visible;
	}

	/**
	 * Sets the color
	 * 
	 * @param value
	 *            A color or a string
	 * @return True if the property could be set
	 */
	public boolean SetColor(Object value) {
		// Null clears the color; GetColor then returns null.
		if (value == null) {
			color = null;
		} else if (value instanceof Color) {
			color = (Color) value;
		} else if (value instanceof String) {
			// The current color is passed along, and whatever comes back replaces it.
			color = ColorSpec.GetColorFromStrg((String) value, color);
		} else {
			// Any other type is rejected and the color stays as it was.
			return false;
		}
		return true;
	}

	/**
	 * Sets the style value
	 * 
	 * @param lnstyle
	 *            The style
	 * @return True if the property could be set
	 */
	public boolean SetStyle(String lnstyle) {
		return false;
	}

	/**
	 * Sets the thickness value
	 * 
	 * @param lnthick
	 *            The thickness object
	 * @return True if the property could be set
	 */
	public boolean SetThickness(ISASUnit lnthick) {
		// Only Unit is accepted because the field is typed Unit; other ISASUnit implementations
		// fail and leave the thickness unchanged.
		if ((lnthick == null) || !(lnthick instanceof Unit)) {
			return false;
		}
		// Stores the caller's object, so later changes to it show here.
		thickness = (Unit) lnthick;
		return true;
	}

	/**
	 * Sets the visibility
	 * 
	 * @param visible
	 *            Visibility value
	 * @return True if the property could be set
	 */
	public boolean SetVisible(boolean visible) {
		this.visible = visible;
		// Visibility never rejects a value.
		return true;
	}

}
