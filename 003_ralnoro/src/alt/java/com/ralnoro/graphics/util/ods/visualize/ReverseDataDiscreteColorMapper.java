/*
 * Builds a discrete color mapper whose dMapper is a ReverseDataDiscreteMapper starting at 0.0 with
 * step 1.0; the Vector constructor also passes its colors to setMappedColors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseDataDiscreteColorMapper 
                               extends DiscreteColorMapper
{
	protected ReverseDataDiscreteColorMapper()
	{
		super();
		dMapper = new ReverseDataDiscreteMapper(0.0, 1.0);
	}
	
	protected ReverseDataDiscreteColorMapper(Vector colors)
	{
		super();
		dMapper = new ReverseDataDiscreteMapper(0.0, 1.0);
		setMappedColors(colors);
	}
}
