package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Gives each distinct numeric label a mapped value in order of first arrival: start,
 * start+increment, and so on. With the defaults (0, 1), adding "5", "7", "5" maps 5 to 0 and 7 to
 * 1.
 */
class DiscreteNumericMapper extends Mapper {

	protected Hashtable values; 		// key : value --> value label : interval nr 
										// value label : a Double, "Other" is stored as +Infinity
	protected double mappedValue;    	// mapped value given to the next new unique value

	protected double mappedValueIncrement;  //The mappedValue increments by this amount

	protected String otherString;

	protected DiscreteNumericMapper() {
		this(0.0, 1.0);
	}

	protected DiscreteNumericMapper(double mappedValue) {
		this(mappedValue, 1.0);
	}

	
	protected DiscreteNumericMapper(double mappedValue, double mappedValueIncrement){
		super();
		this.mappedValue = mappedValue;
		this.mappedValueIncrement = mappedValueIncrement;
		otherString = "Other";
		values = new Hashtable();
	}

	protected void addValue(String value) {
		Double value2;
		// "Other" is keyed as +Infinity so it can share the Double-keyed table with numeric
		// labels.
		if(otherString!=null && value.equals((new String(otherString)))) {
			value2 = new Double(Double.POSITIVE_INFINITY);
		}else {
			value2 = new Double(DoubleData.valueOf(value));
		}
		// was seen before. So we don't add the key value pair again and again
		if (values.containsKey(value2)) {
			return;
		}
		
		values.put(value2, new Double(mappedValue));
	 	mappedValue += mappedValueIncrement; 
	 
	}
	
	protected int getIntervalCount() {
		return values.size();
	}

	protected double getMappedValue(String value) {
		Double value2;
		if(otherString!=null && value.equals((new String(otherString)))) {
			value2 = new Double(Double.POSITIVE_INFINITY);
		}else {
			value2 = new Double(DoubleData.valueOf(value));
		}
		// An unknown value makes get return null, and the unboxing then throws
		// NullPointerException.
		return ((Double) values.get(value2)).doubleValue();		
	}
	

	
	protected double getMappedValue2(String value) throws Exception {
		Double value2;
		if(otherString!=null && value.equals((new String(otherString)))) {
			value2 = new Double(Double.POSITIVE_INFINITY);
		}else {
			value2 = new Double(DoubleData.valueOf(value));
		}
		Double mappedValue = null;
		mappedValue = (Double) values.get(value2);
		// Unlike getMappedValue, an unknown value raises a checked Exception.
		if (mappedValue == null) {
			throw new Exception("Invalid data");
		} 
		return mappedValue.doubleValue();
	}

	
	protected String getMappedValueString(int seen) {
		// search through the hashtable to find the value that
		// maps to "seen"
		Enumeration h = values.keys();
		while (h.hasMoreElements()) {
			Double key = (Double) h.nextElement();
			// The mapped value is truncated to int, so with increment 0.5 both 0.0 and 0.5 match
			// seen 0. The first match in Hashtable order wins.
			int value = (int) ((Double)values.get(key)).doubleValue();
			
			if (value == seen) { 
				// we found the value. So we now
				// return the value as string
				return key.toString();
			}
		}
		return null;
	}
	
	protected String[] getValueLabels() {
		String[] labelStrings = new String[values.size()];
		int i = 0;
		
		// Labels follow Hashtable enumeration order, which need not match insertion order.
		Enumeration h = values.keys();
		
		while (h.hasMoreElements()) { 
			Double key = (Double) h.nextElement();

			if (otherString != null && key.doubleValue() == Double.POSITIVE_INFINITY) {
				labelStrings[i++] =  otherString;
			}else {
				labelStrings[i++] = DoubleData.toString(key);
			}
		}
		return labelStrings;
	}
	

}
