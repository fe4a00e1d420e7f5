package com.ralnoro.graphics.parser.report.models.actions;

//---------------------------------------------------------------------
/**
 * Action value holding a web application URL
 * 
 */
public class WebApplicationURL extends ActionValue
{

	public WebApplicationURL()
	{
	}

	/**
	 * Creates a new instance
	 * 
	 * @param value
	 */
	public WebApplicationURL(String value)
	{
		// Same as the empty constructor followed by setValue(value).
		setValue(value);
	}
}
