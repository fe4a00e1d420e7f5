/*
 * Text pipe over a string input: each value goes through the internal formatter.
 */
package com.ralnoro.graphics.util.vtk;

/**
 * Formats the values of a string input as strings.
 */
public class StringPipedFormat extends PipedFormat
{
	public final StringProperty input = new StringProperty(this, true);

	public StringPipedFormat()
	{
		super();
	}

	public StringPipedFormat(VTKFormat f)
	{
		super(f);
	}

	public String getValue(int index) throws MissingValueException
	{
		// A missing input value propagates as MissingValueException.
		return getInternalFormatter().format(input.getValue(index));
	}
}
