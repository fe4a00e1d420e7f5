/*
 * Gives each distinct numeric value an ordinal by keeping every value seen in one ascending Vector
 * of Doubles and returning its position scaled by start and increment. The missing label maps to
 * NaN and is held at position 0; the other label maps to positive infinity and so sorts last.
 * Lookups through getMappedValue insert unseen values, which shifts the positions of all larger
 * ones.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Vector;

class SortedDiscreteNumericMapper extends DiscreteNumericMapper {
	protected Vector values;
	protected double mappedValueStart;
	protected double mappedValueIncrement;
	
	/**
	 * With start 0 and increment 1 the mapped value is the sorted index itself.
	 */
	protected SortedDiscreteNumericMapper(){		
		this(0.0,1.0);
	}
	
	protected SortedDiscreteNumericMapper(double mappedValueStartIn){		
		this(mappedValueStartIn,1);
	}
	
	protected SortedDiscreteNumericMapper(double mappedValueStartIn, double mappedValueIncrementIn){		
		super();
		mappedValueStart = mappedValueStartIn;
		mappedValueIncrement = mappedValueIncrementIn;
		missingSymbol = "Missing";
		otherString = "Other";
		values = new Vector();
	}
	
	protected void addValue(String valueString){
		Double value;
		if(valueString.equals(new String(otherString))) {
			value = new Double(Double.POSITIVE_INFINITY);
		}
		else if(valueString.equals(new String(missingSymbol))) {
			value = new Double(Double.NaN);
		}
		else {
			value = new Double(DoubleData.valueOf(valueString));
		}
		binarySearch(value);
	}
	
	protected double getMappedValue(String valueString){
		Double value;
		if(valueString.equals(new String(otherString))) {
			value = new Double(Double.POSITIVE_INFINITY);
		}
		else if(valueString.equals(new String(missingSymbol))) {
			value = new Double(Double.NaN);
		}
		else {
			value = new Double(DoubleData.valueOf(valueString));
		}
		int index = binarySearch(value);
		// Example: values [NaN, 1.0, 3.0], start 0, increment 1: "3" maps to 2.0. Mapping "2"
		// afterwards inserts it at index 2 and moves 3.0 to index 3.
		double v = mappedValueStart+index*mappedValueIncrement;
		return v;
	}
	
	protected double getMappedValue2(String valueString) throws Exception{
		Double value;
		if(valueString.equals(new String(otherString))) {
			value = new Double(Double.POSITIVE_INFINITY);
		}
		else if(valueString.equals(new String(missingSymbol))) {
			value = new Double(Double.NaN);
		}
		else {
			value = new Double(DoubleData.valueOf(valueString));
		}
		// Double.equals treats NaN as equal to NaN, so the missing value is found; unseen values
		// throw before getMappedValue could insert them.
		int index = values.indexOf(value);
		if(index == -1) {
			throw new Exception("Invalid data");
		}
		
		return getMappedValue(valueString);
	}
	
	protected int getIntervalCount(){
		return values.size();
	}
	
	protected String[] getValueLabels(){
		int size = values.size();
		String labels[] = new String[size];
		
		for(int i=0;i<size;i++){
			Double value = (Double)values.elementAt(i);
			if(value.isNaN()) {
				labels[i] = missingSymbol;
			}
			else if(value.equals(new Double(Double.POSITIVE_INFINITY))) {
				labels[i] = otherString;
			}
			else {
				labels[i] = DoubleData.toString(value);
			}
		}
		return labels;
	}
	
	protected String getMappedValueString(int mappedValue) {
		Enumeration keys = values.elements();
		int d;
		while(keys.hasMoreElements()) {
			Double s = (Double)keys.nextElement();
			d = values.indexOf(s);
			if(d == mappedValue) {
				if(s.isNaN()) {
					return missingSymbol;
				}
				else if(s.equals(new Double(s.intValue()))) {
					return (new Integer(s.intValue())).toString();
				}
				else
					return s.toString();
			}
		}
		return null;
	}
	
	protected int binarySearch(Double value){
		double dValue = value.doubleValue();
		
		int size = values.size();
		int index;
		if(size == 0){
			values.addElement(value);
			return 0;
		}
		double cValue = 0;
	
		int left = 0;
		int right = size - 1;
		
		// NaN fails every < and == test, so it is kept at index 0 and the search over numbers
		// starts after it.
		if((((Double)values.firstElement())).isNaN()) {
			if(value.isNaN())
				return 0;
			else
				left = 1;
		}
		else if(value.isNaN()) {
			values.insertElementAt(value,0);
			return 0;
		}
		int i;
		do{
			i = (left+right)/2;
			cValue = ((Double)values.elementAt(i)).doubleValue(); 
			if(dValue < cValue)
				right = i-1;
			else
				left = i+1;
		}while(dValue != cValue && left <= right);
		
		if(dValue == cValue)
			index = i;
		else{
			// Example: values [1, 3], inserting 2: i=0 moves left to 1, i=1 moves right to 0, the
			// loop ends, and 2 goes in at max(1, 0) = 1.
			index = Math.max(left,right);
			values.insertElementAt(value,index);
		}
		
		return index;
	}
}
