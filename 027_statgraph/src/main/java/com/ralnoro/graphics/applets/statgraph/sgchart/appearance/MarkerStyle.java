package com.ralnoro.graphics.applets.statgraph.sgchart.appearance;

import java.awt.Color;

/**
 * Attribute that controls color, marker shape and marker size.
 *
 */
public final class MarkerStyle extends ColorAttr {

	/**
	 * These defaults apply only to the no-argument constructor. The other constructors overwrite
	 * all three.
	 */
	private int size = 7;
	private int shape = 0;
	private int weight = 0;

	/**
	 * Constructs a MarkerStyle of the given <code>color</code> <code>shape</code> and <code>size</code>.
	 * 
	 * @param color Color of the new attribute.
	 * @param shape Shape of the new attribute.
	 * @param size Size of the new attribute.
	 */
	public MarkerStyle(
		Color color,
		int shape,
		int size) {
			// Weight defaults to 0.
			this(color, shape, size, 0);
	}

	/**
	 * Constructs a MarkerStyle of the given <code>color</code> <code>shape</code> and <code>size</code>.
	 * 
	 * @param color Color of the new attribute.
	 * @param shape Shape of the new attribute.
	 * @param size Size of the new attribute.
	 * @param weight Marker weight.
	 */
	public MarkerStyle(
		Color color,
		int shape,
		int size,
		int weight) {

		// Transparency stays at the ColorAttr default of -1.
		this.color = color;
		this.size = size;
		this.shape = shape;
		this.weight = weight;
	}
	
	/**
	 * Constructs a MarkerStyle with a default marker size of seven pixels and a default color of black.
	 * 
	 */
	public MarkerStyle() {
		// Gives black, size 7, shape 0 and weight 0.
		super();
	}
	
	/**
	 * Gets the size for this marker style, in pixels.
	 * @return The size of the marker.
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Sets the marker size, in pixels.
	 * 
	 * @param aSize  The marker size.
	 */
	public void setSize(int aSize) {
		size = aSize;
	}
	
	/**
	 * Gets the shape for this marker style.
	 * 
	 * @return The shape of the marker.
	 */
	public int getShape() {
		return shape;
	}
	
	/**
	 * Sets the marker shape.
	 * 
	 * @param aShape The marker shape.
	 */
	public void setShape(int aShape) {
		shape = aShape;
	}
	
	/**
	 * Gets the weight of a marker when that marker is stroked instead of filled.
	 * 
	 * @return The marker weight.
	 */
	public int getWeight() {
		return weight;
	}
	
	/**
	 * Sets the weight of a marker when that marker is stroked instead of filled.
	 * 
	 * @param aWeight The marker weight.
	 */
	public void setWeight(int aWeight) {
		// No range check is made on the weight.
		this.weight = aWeight;
	}
}
