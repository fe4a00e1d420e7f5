/*
 * Action value for context; the string constructor sets only the value field.
 */
package com.ralnoro.graphics.parser.report.models.actions;

public class 
ContextValue
extends ActionValue
{
	public 
	ContextValue(){
		super();
	}
	
	public ContextValue( String value ) {
		super();
		setValue( value );
	}
}
