/*
 * Turns each string input value into text through the inherited formatter.
 */
package com.ralnoro.graphics.util.gtk;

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

	public StringPipedFormat(GTKFormat f)
	{
		super(f);
	}

	public String getValue(int index) throws MissingValueException
	{
		try {
			// Present values are formatted. A missing value is handed to missingValue to produce
			// its text instead of being thrown.
			return getInternalFormatter().format(input.getValue(index));
		} catch (MissingValueException e) {
			return missingValue(e);
		}
	}
}
