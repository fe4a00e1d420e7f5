/*
 * Restricts a copy of a continuous map to one segment of a broken axis, where either end of the
 * segment can be left open. The value-based getValue filters through isInSegment before
 * delegating. The pipe-based getValue turns any NaN result into a missing value.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

/**
 * The map of one segment of a broken axis: a copy of the segment's continuous map that maps only
 * the values inside the segment's input range. Values outside it (or on an excluded end) belong
 * to another segment: they map to NaN, and read through a pipe they are missing, so they are
 * not drawn in this segment.
 */
public class BrokenContinuousRangeToNumericMap extends ContinuousRangeToNumericMap
{
	private boolean inputMinExclude = false;
	private boolean inputMaxExclude = false;

	public BrokenContinuousRangeToNumericMap(ContinuousRangeToNumericMap segment)
	{
		// Copies only the listed settings, once, at construction; later changes to segment are not
		// seen by this copy.
		super();
		setInputMin(segment.getInputMin());
		setInputMax(segment.getInputMax());
		setOutputMin(segment.getOutputMin());
		setOutputMax(segment.getOutputMax());
		setLabelCount(segment.getLabelCount());
		setOffset(segment.getOffset());
		setZeroRangeOutput(segment.getZeroRangeOutput());
	}

	/**
	 * Both exclude setters mark the map modified, just as changing its range would.
	 */
	public void setInputMinExclude(boolean exclude) { inputMinExclude = exclude; setModified(); }
	public boolean isInputMinExclude() { return inputMinExclude; }
	public void setInputMaxExclude(boolean exclude) { inputMaxExclude = exclude; setModified(); }
	public boolean isInputMaxExclude() { return inputMaxExclude; }

	/** Whether the value lies in this segment. */
	public boolean isInSegment(double value)
	{
		// Uses the lower and higher of the two bounds, so a reversed range works. For example,
		// with inMin 10 and inMax 0, inputMinExclude drops 0, the lower end, not inMin.
		double lo = Math.min(inMin, inMax), hi = Math.max(inMin, inMax);
		if (Double.isNaN(value) || value < lo || value > hi)
			return false;
		if (value == lo && inputMinExclude)
			return false;
		if (value == hi && inputMaxExclude)
			return false;
		return true;
	}

	public double getValue(double value)
	{
		return isInSegment(value) ? super.getValue(value) : Double.NaN;
	}

	public double getValue(int index, NumericPipe pipe) throws MissingValueException
	{
		// A NaN from the superclass's pipe-based mapping is reported to pipe readers as a missing
		// value instead of being returned.
		double v = super.getValue(index, pipe);
		if (Double.isNaN(v))
			throw MissingValueException.getDefaultMissingValueExeption();
		return v;
	}
}
