/*
 * Builds a discrete numeric color mapper whose dMapper is a ReverseSortedDiscreteNumericMapper
 * starting at 0.0 with step 1.0; the Vector constructor also passes its colors to setMappedColors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseSortedDiscreteNumericColorMapper 
                               extends DiscreteNumericColorMapper
{
	protected ReverseSortedDiscreteNumericColorMapper()
	{
		super();
		dMapper = new ReverseSortedDiscreteNumericMapper(0.0, 1.0);
	}
	
	protected ReverseSortedDiscreteNumericColorMapper(Vector colors)
	{
		super();
		dMapper = new ReverseSortedDiscreteNumericMapper(0.0, 1.0);
		setMappedColors(colors);
	}
}
