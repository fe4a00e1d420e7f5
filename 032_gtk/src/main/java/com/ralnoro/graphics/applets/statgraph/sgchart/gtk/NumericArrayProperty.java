/*
 * Supplies an array of doubles per index to pipe readers. It takes the array from a connected
 * NumericArrayPipe when one is set, and from a single stored array otherwise. Connecting,
 * disconnecting and setting the array each mark the property modified.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.Property;
import com.ralnoro.graphics.util.gtk.PropertyContainer;

/**
 * A property whose value at each index is an array of numbers: one array for every index
 * (setValue), or the arrays of a connected NumericArrayPipe.
 */
public class NumericArrayProperty extends Property implements NumericArrayPipe
{
	private NumericArrayPipe pipe;
	private double[] constant;

	public NumericArrayProperty()
	{
	}

	public NumericArrayProperty(PropertyContainer owner, boolean isInput)
	{
		super(owner, isInput);
	}

	public void connectFrom(NumericArrayPipe p)
	{
		// Null is rejected here; disconnect is the way to drop the pipe.
		if (p == null) {
			throw new RuntimeException("Attempt to connect a null pipe.");
		}
		pipe = p;
		setModified();
	}

	public void disconnect()
	{
		pipe = null;
		setModified();
	}

	public Pipe getConnection()
	{
		return pipe;
	}

	protected Pipe getPipe()
	{
		return pipe;
	}

	/** The array every index gives while no pipe is connected. */
	public void setValue(double[] value)
	{
		constant = value;
		setModified();
	}

	/**
	 * Returns the stored array even while a pipe is connected.
	 */
	public double[] getValue()
	{
		return constant;
	}

	/**
	 * The connected pipe's array at index, or the constant array; a missing constant is a
	 * missing value.
	 */
	public double[] getValue(int index) throws MissingValueException
	{
		if (pipe != null) {
			return pipe.getValue(index);
		}
		if (constant == null) {
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		// The same array object serves every index, so a reader that changes its elements changes
		// them for all indices.
		return constant;
	}
}
