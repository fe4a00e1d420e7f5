/*
 * Builds a discrete color mapper whose dMapper is a ReverseSortedDiscreteMapper starting at 0.0
 * with step 1.0; the Vector constructor also passes its colors to setMappedColors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseSortedDiscreteColorMapper 
                               extends DiscreteColorMapper
{
	protected ReverseSortedDiscreteColorMapper()
	{
		super();
		dMapper = new ReverseSortedDiscreteMapper(0.0, 1.0);
	}
	
	protected ReverseSortedDiscreteColorMapper(Vector colors)
	{
		super();
		dMapper = new ReverseSortedDiscreteMapper(0.0, 1.0);
		setMappedColors(colors);
	}
}
