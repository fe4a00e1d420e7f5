/*
 * Each index yields a whole array of doubles, and an index without one is reported by throwing
 * MissingValueException.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Pipe;

/**
 * A pipe that gives an array of numbers for each observation index.
 */
public interface NumericArrayPipe extends Pipe
{
	double[] getValue(int index) throws MissingValueException;
}
