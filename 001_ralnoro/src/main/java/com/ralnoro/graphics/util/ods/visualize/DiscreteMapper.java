/*
 * Gives each distinct string a numeric code, starting at a base value and stepping by a fixed
 * increment in the order the strings are first added, and answers lookups in both directions. A
 * Hashtable holds the string-to-code pairs and a Vector keeps the order in which strings were
 * first seen, which fixes the label order.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Discrete Mapper
 * 	This mapper maps values to funnable machine values
 * 
 */

class DiscreteMapper extends Mapper
{
	protected Hashtable  values = null;
	/**
	 * The code the next new string will get; it advances only when a string is added for the first
	 * time.
	 */
	protected double     mappedValue = 0;
	protected double     mappedValueIncrement = 1;
	protected Vector       orderedValues = null;
	
	protected DiscreteMapper() 
	{
		this(0);
	}

	protected DiscreteMapper(double mappedValueIn) 
	{
		this(mappedValueIn,1);
	}

	protected DiscreteMapper(double mappedValueIn, double mappedValueIncrementIn) 
	{
		mappedValue = mappedValueIn;
		mappedValueIncrement = mappedValueIncrementIn;
		values = new Hashtable();
		orderedValues = new Vector();
	}

	/**
	 * Example: with the defaults (base 0, step 1), adding "a", "b", "a" gives a=0 and b=1 and
	 * leaves the next code at 2; the repeated "a" changes nothing.
	 */
	protected void addValue(String value)
	{
		if (! values.containsKey(value))
		{
			orderedValues.addElement(value);
			values.put(value,new Double(mappedValue));
			mappedValue += mappedValueIncrement;
		}
	}

	/**
	 * A string never added makes get return null, and unboxing it throws NullPointerException.
	 */
	protected double getMappedValue(String value)
	{
		Double d = (Double)values.get(value);

		return d.doubleValue();
	}

	protected double getMappedValue2(String value) throws Exception
	{
		Double d = (Double)values.get(value);

		if (d==null)
			throw new Exception("Invalid data");

		return d.doubleValue();
	}
	
	protected int getIntervalCount() 
	{
		return values.size();
	}

	/**
	 * Index i holds the string whose code is base + i * increment.
	 */
	protected String[] getValueLabels()
	{
		String[] labels = new String[orderedValues.size()];
		for (int i = 0; i < orderedValues.size(); i++)
		{
			labels[i] = (String) orderedValues.elementAt(i);
		}
		return labels;
	}
	
	// Get value of data element given the mapped value.
	protected String getMappedValueString(int mappedValue) {
            String s;
            Double d;
            Enumeration keys = this.values.keys();
            while (keys.hasMoreElements()) {
                s = (String) keys.nextElement();
                d = (Double) this.values.get(s);
                // Codes are truncated before the comparison, so with increment 0.5 the codes 0 and
                // 0.5 both match 0; the Hashtable's enumeration order then decides which string is
                // returned. Returns null when nothing matches.
                if ((int) d.doubleValue() == mappedValue) {
                    return (s);
                }
            }
            return (null);
        }
}
