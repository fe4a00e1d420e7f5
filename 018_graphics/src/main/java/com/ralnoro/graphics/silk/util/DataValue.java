/*
 * Pairs a raw value with its display text and offers it as a sort key, with key type 0 for numbers
 * and 1 for everything else.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.SortKeyInterface;

public class DataValue implements SortKeyInterface {
	
	Object value=null;
	String formattedValue=null;
	
	public DataValue(Object valueIn, String formattedValueIn) {
		value=valueIn;
		formattedValue=formattedValueIn;
		// A missing display text falls back to the value's toString, so toString returns null only
		// when both are null.
		if (formattedValue== null && value!=null){
			formattedValue=value.toString();
		}
	}
	
	public String toString() {
		return formattedValue;
	}
	
	public Object getValue() {
		return value;
	}
	
	public String getFormattedValue(){
		if (formattedValue==null){
			return value==null ? "" : value.toString();
		}
		return formattedValue;
	}

	public int getKeyType() {
		if(value instanceof Number) return 0;
		return 1;
	}
	
	public Object getKeyValue() 
	{
		// Booleans are keyed by their text form.
		if(value instanceof Boolean) return value.toString();
		return value;
	}
	
	public double getNumericKeyValue() 
	{
		// Non-numbers give NaN instead of failing the cast.
		if(getKeyType()==1) return Double.NaN;
		return ((Number)value).doubleValue();
	}

	/**
	 * Equal only when both the raw value and the display text match, so the same value formatted
	 * differently is unequal.
	 */
	public boolean equals(Object obj) {
		if(obj==null) return false;
		if( !(obj instanceof DataValue)) return false;
		if(((DataValue)obj).value==null ? value!=null : !((DataValue)obj).value.equals(value)) return false;
		if(((DataValue)obj).formattedValue==null ? formattedValue!=null : !((DataValue)obj).formattedValue.equals(formattedValue)) return false;
		return true;
	}
}
