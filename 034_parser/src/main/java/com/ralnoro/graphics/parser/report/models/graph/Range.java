/*
 * Holds a high and a low bound as doubles, both starting at 0.0, with no check that low stays at
 * or below high.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Range extends ViewElement {
	
	/**
	 * Constructor.
	 *
	 */
	public Range(){}
    
	public void setHigh(double high)
    {
		_high = high;
	}
	
	public double getHigh()
    {
		return _high;
	}
	
	public void setLow(double low)
    {
		_low = low;
	}
	
    public double getLow()
    {
		return _low;
	}

	private double _high;
	private double _low;
}
