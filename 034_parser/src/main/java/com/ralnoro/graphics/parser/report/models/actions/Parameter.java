/*
 * An action parameter owning a list of Value entries; the list's add reparents each Value to this
 * parameter, first taking it out of another Parameter's list.
 */
package com.ralnoro.graphics.parser.report.models.actions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class 
Parameter
extends ReportElement
{
	public
	Parameter(){
		super();
	}

	/**
	 * Wraps the string in a Value; the field initializer has already built the list, and adding
	 * through it sets the Value's parent to this parameter.
	 */
	public
	Parameter( String value ){
		super();
		Value pVal = new Value( value );
		_valueList.add( pVal );
	}
	
	public List
	getValueList(){
		return _valueList;
	}

	private final class
	ValueList
	extends ReportElementList
	{
		public
		ValueList(){
			super();
		}

		public void
		add( int index, Object element ) {
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && ( re != Parameter.this) && (re instanceof Parameter) ) {
                Parameter parameter = (Parameter) re;
                currentElement.setParent( null );
                List tempList = parameter.getValueList();
                tempList.remove( element );
            }
            
			((Value)element).setParent( Parameter.this );
			super.add( index, element );
		}
	}

	/**
	 * Adds a variable level string to the data, variable and value fields of ActionValue.
	 */
	public static class 
	Value
	extends ActionValue
	{
		public 
		Value(){
			super();
		}
		
		public 
		Value( String value ) {
			super();
			setValue( value );
		}

		public String
		getVariableLevel(){
			return _variableLevel;
		}
		
		public void
		setVariableLevel( String variableLevel ){
			_variableLevel = variableLevel;
		}
		
		private String
			_variableLevel;
	}
	
	/**
	 * Children are the inherited ones followed by the values.
	 */
	public List
	getChildren(){
		List children = super.getChildren();
		appendToList( children, _valueList );
		return children;
	}
	
	private List
		_valueList = new ValueList();
}
