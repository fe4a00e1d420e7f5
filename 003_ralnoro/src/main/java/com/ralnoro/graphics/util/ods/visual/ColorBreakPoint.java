/*
 * Holds one ramp position and its color; ColorRamp keeps these sorted by value and blends
 * neighboring colors.
 */
package com.ralnoro.graphics.util.ods.visual;

import java.awt.Color;

class ColorBreakPoint {
	public double value;
	public Color color;
	
	public ColorBreakPoint(double value, float red, float green, float blue) {
		this(value, new Color(red, green, blue));
	}

	public ColorBreakPoint(double value, int red, int green, int blue) {
		this(value, new Color(red, green, blue));
	}

	public ColorBreakPoint(double value, Color color) {
		this.value = value;
		
		// A null color becomes black, so the constructor never leaves color null.
		if (color == null)
			this.color = Color.black;
		else
			this.color = color;
	}
}
