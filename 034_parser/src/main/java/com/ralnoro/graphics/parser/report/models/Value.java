/*
 * Holds one string, set by the constructor or the setter; the no-argument constructor leaves it
 * null.
 */
package com.ralnoro.graphics.parser.report.models;

/**
 * A single text value held by a report element (action parameters, report parameters).
 */
public class Value extends ReportElement
{
	public Value()
	{
	}

	public Value(String value)
	{
		_value = value;
	}

	public String getValue()
	{
		return _value;
	}

	public void setValue(String value)
	{
		_value = value;
	}

	private String _value;
}
