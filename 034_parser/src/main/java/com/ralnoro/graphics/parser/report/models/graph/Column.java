/*
 * Column element that stores only a variable name string, set and returned unchanged with no
 * checks.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Column extends ViewElement
{
	public String getVariable()
	{
		return _variable;
	}

	public void setVariable(String name)
	{
		_variable = name;
	}

//---------------------------------------------------------------------------------------------

	private String  _variable;
}
