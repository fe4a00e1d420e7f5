package com.ralnoro.graphics.parser.report.models.conditions;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * When is the object used to represent the when element in the iQ.
 * Its main purpose is for transformations only and decisions made here
 * are executable only in the iQ itself.
 * 
 */
public class When extends ViewElement
{

	/**
	 * Stored as given; null is accepted. When has no child elements of its own.
	 */
	public void setTest(String test)
	{
		_test = test;
	}

	public String getTest()
	{
		return _test;
	}

	private String _test;
}
