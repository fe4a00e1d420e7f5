package com.ralnoro.graphics.parser.report.models.actions;

//---------------------------------------------------------------------
/**
 * Action to define section name value
 * 
 */
public class SectionNameValue extends ActionValue
{

	public SectionNameValue()
	{
	}

	/**
	 * Creates a new instance
	 * 
	 * @param value
	 */
	public SectionNameValue(String value)
	{
		// Same as the empty constructor followed by setValue(value).
		setValue(value);
	}
}
