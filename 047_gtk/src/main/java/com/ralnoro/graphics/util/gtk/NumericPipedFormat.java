/*
 * Turns each value of a numeric input into text with the parent's formatter, and hands a missing
 * input value to missingValue instead of letting it propagate.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Formats the values of a numeric input as strings.
 */
public class NumericPipedFormat extends PipedFormat
{
	public final NumericProperty input = new NumericProperty(this, true);

	public NumericPipedFormat()
	{
		super();
	}

	public NumericPipedFormat(GTKFormat f)
	{
		super(f);
	}

	public String getValue(int index) throws MissingValueException
	{
		try {
			return getInternalFormatter().format(new Double(input.getValue(index)));
		} catch (MissingValueException e) {
			return missingValue(e);
		}
	}
}
