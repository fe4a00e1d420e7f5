package com.ralnoro.graphics.applets.statgraph.sgchart.appearance;

import java.awt.Color;

/**
 * Attribute that controls color.
 * 
 */
public abstract class ColorAttr {
	
	/**
	 * Color of the attribute.
	 */
	protected Color color = Color.black;
	
	/**
	 * Transparency of the attribute.
	 */
	protected double transparency = -1;

	/**
	 * Constructs a ColorAttr with a default color of black.
	 * 
	 */
	public ColorAttr() {
		// Transparency keeps its field default of -1.
		this(Color.black);
	}
	
	/**
	 * Constructs a ColorAttr of the given <code>color</code>. 
	 * 
	 * @param color Color of the new attribute.
	 */
	public ColorAttr(Color color) {
		// Only the two-argument constructor, setTransparency and the LineStyle copy constructor
		// change transparency from -1. A null color is stored as given.
		this.color = color;
	}
	
	/**
	 * Constructs a ColorAttr of the given <code>color</code> and transparency <code>transparency</code>. 
	 * 
	 * @param color Color of the new attribute.
	 * @param transparency Transparency of the new attribute.
	 */
	public ColorAttr(Color color, double transparency) {
		this.color = color;
		this.transparency = transparency;
	}
	
	/**
	 * Gets the transparency value.
	 * @return The transparency value.
	 */
	public double getTransparency() {
		return this.transparency;
	}
	
	/**
	 * Sets the transparency value.
	 * @param tr The transparency value.
	 */
	public void setTransparency(double tr) {
		this.transparency = tr;
	}
	
	/**
	 * Gets the color for this attribute.
	 * 
	 * @return The color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the color for this attribute.
	 * 
	 * @param aColor The color
	 */
	public void setColor(Color aColor) {
		// No check is made, so a null color is stored as given.
		color = aColor;
	}
}
