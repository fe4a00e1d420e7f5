/*
 * Builds a discrete numeric color mapper whose dMapper is a ReverseDataDiscreteNumericMapper
 * starting at 0.0 with step 1.0; the Vector constructor also passes its colors to setMappedColors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseDataDiscreteNumericColorMapper 
                               extends DiscreteNumericColorMapper
{
	protected ReverseDataDiscreteNumericColorMapper()
	{
		super();
		dMapper = new ReverseDataDiscreteNumericMapper(0.0, 1.0);
	}
	
	protected ReverseDataDiscreteNumericColorMapper(Vector colors)
	{
		super();
		dMapper = new ReverseDataDiscreteNumericMapper(0.0, 1.0);
		setMappedColors(colors);
	}
}
