/*
 * Action value for by-groups; the string constructor stores its argument through setValue.
 */
package com.ralnoro.graphics.parser.report.models.actions;

public class 
ByGroupValue
extends ActionValue
{
	public 
	ByGroupValue(){
		super();
	}
	
	public 
	ByGroupValue( String value ) {
		super();
		setValue( value );
	}
}
