/*
 * Base for the values that DataRange.contains tests; subclasses such as ContinuousPoint hold the
 * value and render it in toString, optionally through the format field.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import com.ralnoro.text.SASFormat;

/********************************************************************
 * A single data value, continuous or discrete, that a DataRange may contain.
 * The format, when set, is used to print the value.
 *
 * @see DataRange
 ********************************************************************/
public abstract class DataPoint {

	/** Format for printing the value; null prints it plainly. */
	protected SASFormat format;

	public SASFormat getFormat() { return format; }
	public void setFormat(SASFormat aFormat) { format = aFormat; }

	public abstract String toString();
}
