/*
 * Maps distinct strings to start + index * increment, where index is the position in a list that
 * puts each newly added string at the front. A string must be added before it maps to a real
 * position, and labels come back in that same list order, newest first.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

//----------------------------------------------------------------------------
// ReverseDataDiscreteMapper
// Maps discrete data values to numbers; each new value is placed first,
// so values are mapped in reverse order of arrival
//----------------------------------------------------------------------------
class ReverseDataDiscreteMapper 
extends Mapper 
{
    protected Vector values;
    protected double mappedValueStart;
    protected double mappedValueIncrement;

    protected ReverseDataDiscreteMapper()
    {
        this(0.0, 1.0);
    }

    protected ReverseDataDiscreteMapper(double mappedValueStartIn)
    {
        this(mappedValueStartIn, 1.0);
    }

    protected ReverseDataDiscreteMapper(double mappedValueStartIn, double mappedValueIncrementIn)
    {
        mappedValueStart = mappedValueStartIn;
        mappedValueIncrement = mappedValueIncrementIn;
        values = new Vector();
    }

    protected void addValue(String value) {
        // Duplicates are ignored. A new value goes to index 0 and shifts the others up, so with
        // start 0 and increment 1, adding A and then B maps B to 0 and A to 1.
        if (!values.contains(value))
            values.insertElementAt(value, 0);
    }
    protected double getMappedValue(String value) {
        // An unknown value has index -1 and maps to start minus increment, which is -1.0 with the
        // defaults.
        int index = values.indexOf(value);
        double v = mappedValueStart + index * mappedValueIncrement;
        return v;
   }
    protected double getMappedValue2(String value) 
        throws Exception
    {
        int index = values.indexOf(value);
        // Unlike getMappedValue, an unknown value throws here instead of yielding start minus
        // increment.
        if(index == -1)
        {
            throw new Exception("Invalid data");
        }
        double v = mappedValueStart + index * mappedValueIncrement;
        return v;
   }
    protected int getIntervalCount() {
        return values.size();
    }
    protected String[] getValueLabels() {
        int size = values.size();
        String[] labels = new String[size];
        for(int i=0; i < size; i++) {
            labels[i] = (String) values.elementAt(i);
        }
        return labels;
    }
}
