/*
 * Base for action values: three independent strings, data, variable and value, each null until
 * set.
 */
package com.ralnoro.graphics.parser.report.models.actions;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public abstract class 
ActionValue
extends ReportElement
{
	public
	ActionValue(){
	}

	public void
	setData( String data ){
		_data = data;
	}

	public String
	getData(){
		return _data;
	}

	public void
	setVariable( String variable ){
		_variable = variable;
	}

	public String
	getVariable(){
		return _variable;
	}

	/**
	 * The string constructors of ByGroupValue, ContextValue and Parameter.Value store their
	 * argument here.
	 */
	public void
	setValue( String value ){
		_value = value;
	}

	public String
	getValue(){
		return _value;
	}
	
// Private Data
	private String
		_data;
	private String
		_variable;
	private String
		_value;
}
