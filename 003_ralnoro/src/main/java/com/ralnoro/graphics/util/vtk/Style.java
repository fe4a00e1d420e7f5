/*
 * Empty base type that concrete style classes extend; it holds no state.
 */
package com.ralnoro.graphics.util.vtk;

/**
 * Base of the style objects (text, legend, axis styles) that elements read their appearance from.
 */
public class Style
{
	public Style()
	{
	}
}
