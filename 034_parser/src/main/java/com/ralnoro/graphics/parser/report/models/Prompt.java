package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.List;

/**
 * This supports prompts defined in the report xml in the report prompts section.
 */
public class Prompt extends ReportElement 
{
	/**
	 * @param value The prompt value.
	 */
	public void setValue(String value)
	{
		this._value = value;
	}

	/**
	 * @return The prompt value.
	 */
	public String getValue()
	{
		return _value;
	}
	
	/**
	 * The response is stored before the loop, so it is already in place when each element is
	 * updated. Every entry in the elements list must be a ViewElement.
	 */
	public void setResponse(String response)
	{
		_response = response;
		
		int size = _elements.size();
		
		for (int i=0; i < size; i++) {
			ViewElement viewElement = (ViewElement) _elements.get(i);
			viewElement.setPromptValue(this);
		}
	}
	
	public String getResponse()
	{
		return _response;
	}
	
	public void setAttribute(String attribute)
	{
		_attribute = attribute;
	}
	
	public String getAttribute()
	{
		return _attribute;
	}
	
	/**
	 * Returns the live list. Elements added to it are updated on the next setResponse.
	 */
	public List getElements()
	{
		return _elements;
	}
	
	private String _value;
	private String _response;
	private String _attribute;
	private ArrayList _elements = new ArrayList();
}
