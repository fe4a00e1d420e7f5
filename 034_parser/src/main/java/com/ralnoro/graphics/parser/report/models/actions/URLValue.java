package com.ralnoro.graphics.parser.report.models.actions;

//---------------------------------------------------------------------
/**
 * Action to define URL value
 * 
 */
public class URLValue extends ActionValue
{

	public URLValue()
	{
	}

	/**
	 * Creates a new instance
	 * 
	 * @param value
	 */
	public URLValue(String value)
	{
		// Same as the empty constructor followed by setValue(value).
		setValue(value);
	}
}
