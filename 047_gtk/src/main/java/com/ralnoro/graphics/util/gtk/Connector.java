/*
 * Base for drawn elements that join successive points. It holds optional X, Y and Z numeric
 * properties and a color property, all owned by this element, and sets defaults of the origin and
 * black so that an unconnected connector still has values.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Base of the elements that connect the points (pointX, pointY, pointZ) of successive values
 * (lines, steps, curves, surfaces), drawn in color.
 */
public abstract class Connector extends Element
{
	public final NumericProperty pointX = new NumericProperty(this, true);
	public final NumericProperty pointY = new NumericProperty(this, true);
	public final NumericProperty pointZ = new NumericProperty(this, true);
	public final ColorProperty color = new ColorProperty(this, true);

	/**
	 * Points default to the origin and the color to black.
	 */
	protected Connector(ATransform transform)
	{
		super(transform);
		pointX.setValue(0.0);
		pointY.setValue(0.0);
		pointZ.setValue(0.0);
		color.setValue(Color.black);
	}
}
