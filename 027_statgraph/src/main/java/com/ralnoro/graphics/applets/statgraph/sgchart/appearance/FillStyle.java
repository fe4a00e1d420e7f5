package com.ralnoro.graphics.applets.statgraph.sgchart.appearance;

import java.awt.Color;

/**
 * Attribute that controls color fill.
 *
 */
public final class FillStyle extends ColorAttr {

	/**
	 * Constructs a new fill attribute of the given <code>color</code>
	 * 
	 * @param color Color of the new attribute
	 */
	public FillStyle(Color color) {
		// Transparency stays at the ColorAttr default of -1.
		super(color);
	}
	
	/**
	 * Constructs a new fill attribute of the given <code>color</code>
	 * 
	 * @param color Color of the new attribute
	 * @param transparency Transparency of the new attribute
	 */
	public FillStyle(Color color, double transparency) {
		super(color, transparency);
	}
	
	/**
	 * Constructs a new fill attribute with a default color of black.
	 * 
	 */
	public FillStyle() {
		// Color falls back to black through ColorAttr, and transparency stays -1.
		super();
	}
}
