/*
 * Formats values as text, handing them to an optional GTKFormat or else using defaultFormat.
 * defaultFormatter is a shared instance without a format.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Turns pipe values into text. Without a format, numbers are written plainly (whole numbers
 * without a fraction) and other values by their string form.
 */
public class Formatter
{
	public static final Formatter defaultFormatter = new Formatter();

	private GTKFormat format;

	public Formatter()
	{
		format = null;
	}

	public Formatter(GTKFormat format)
	{
		this.format = format;
	}

	public GTKFormat getFormat()
	{
		return format;
	}

	public String format(Object value)
	{
		if (format != null) {
			return format.format(value);
		}
		return defaultFormat(value);
	}

	static String defaultFormat(Object value)
	{
		if (value == null) {
			return "";
		}
		// Only Double and Float get number handling; Integer and other types fall through to
		// toString.
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			// Whole values print without a fraction, for example 3.0 gives "3" while 2.5 gives
			// "2.5"; values of magnitude 1e15 or more, infinities and NaN use Double.toString, so
			// 1e15 gives "1.0E15".
			if (!Double.isInfinite(d) && d == Math.rint(d) && Math.abs(d) < 1e15) {
				return Long.toString((long) d);
			}
			return Double.toString(d);
		}
		return value.toString();
	}
}
