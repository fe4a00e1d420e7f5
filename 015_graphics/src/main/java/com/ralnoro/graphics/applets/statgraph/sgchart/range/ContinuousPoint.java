/*
 * Holds a single double value and renders it as text, either plainly or through the format it
 * inherits from DataPoint.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * Represents a single point of continuous data.
 *
 * @see DataPoint
 * @see DataRange
 ********************************************************************/
public class ContinuousPoint extends DataPoint{

	private double value;

	public ContinuousPoint() {}

	public ContinuousPoint(double value) {
		setValue(value);
	}

	public String toString(){
		// With no format set, Java's default double text is used, so 2.5 prints as "2.5";
		// otherwise the boxed value goes to the format with a fresh buffer.
		if( format == null )
			return value + "";
		else
			return format.format(new Double(value), new StringBuffer(), null) + "";
	}

	// ---------------------------------------------------
	// Getter/Setter section
	// ---------------------------------------------------
	public double getValue(){return value;}
	public void setValue(double aValue){value = aValue;}
} // ContinuousPoint
