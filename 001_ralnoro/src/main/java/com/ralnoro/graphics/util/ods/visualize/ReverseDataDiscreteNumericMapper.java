/*
 * Maps numeric data strings to evenly spaced doubles by the order in which distinct values were
 * added, with the newest value first. addValue parses each string, turning the other string into
 * positive infinity and the missing symbol into NaN, and puts each new distinct value at the front
 * of the values vector. The getMappedValue methods parse a string the same way and turn its index
 * into start plus index times increment. getValueLabels turns the stored values back into strings
 * in that same index order, so label i matches mapped value start + i * increment.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseDataDiscreteNumericMapper extends DiscreteNumericMapper{
    
    /**
     * Distinct parsed values as Double, most recently added first; the position of a value in this
     * vector is its mapped index.
     */
    protected Vector values;
    protected double mappedValueStart;
    protected double mappedValueIncrement;

    protected ReverseDataDiscreteNumericMapper(){
        this(0.0, 1.0);
    }
    
    protected ReverseDataDiscreteNumericMapper(double mappedValueStartIn){
        this(mappedValueStartIn, 1.0);
    }

    protected ReverseDataDiscreteNumericMapper(double mappedValueStartIn, double mappedValueIncrementIn){
        mappedValueStart = mappedValueStartIn;
        mappedValueIncrement = mappedValueIncrementIn;        
        values = new Vector();
    }
    
    protected void addValue(String valueString){
        Double value;
        if (valueString.equals(new String(otherString))){
            value = new Double(Double.POSITIVE_INFINITY);
        }
        else if (valueString.equals(new String(missingSymbol))){
            value = new Double(Double.NaN);
        }
        else{
            value = new Double(DoubleData.valueOf(valueString));
        }
        // Double.equals compares bit patterns, so a NaN matches an earlier NaN and the missing
        // value is kept only once.
        if (!values.contains(value)){
            // Inserting at 0 shifts earlier values up: adding "1", "2", "3" gives [3, 2, 1], so
            // with start 0 and increment 1, "1" maps to 2.0.
            values.insertElementAt(value, 0);
        }
    }
    
    protected double getMappedValue(String valueString){
        Double value;
        if (valueString.equals(new String(otherString))){
            value = new Double(Double.POSITIVE_INFINITY);
        }
        else if (valueString.equals(new String(missingSymbol))){
            value = new Double(Double.NaN);
        }
        else{
            value = new Double(DoubleData.valueOf(valueString));
        }
        // A value that was never added gives -1 here, which yields start minus one increment.
        int index = values.indexOf(value);
        double mappedValue = mappedValueStart + index * mappedValueIncrement;
        return mappedValue;
    }  

    /**
    This method may throw an exception if the data is not valid
    */
    protected double getMappedValue2(String valueString)
          throws Exception{
        Double value;
        if (valueString.equals(new String(otherString))){
            value = new Double(Double.POSITIVE_INFINITY);
        }
        else if (valueString.equals(new String(missingSymbol))){
            value = new Double(Double.NaN);
        }
        else{
            value = new Double(DoubleData.valueOf(valueString));
        }
        int index = values.indexOf(value);
        // Unlike getMappedValue, an unknown value is rejected here instead of being mapped below
        // the start.
        if (index == -1){
            throw new Exception("Invalid data");
        }
        double mappedValue = mappedValueStart + index * mappedValueIncrement;
        return mappedValue;
    }  

    /**
    This method returns the number of distinct values in the data.
    */
    protected int getIntervalCount(){
        return values.size();
    }
    
    protected String[] getValueLabels(){
        int size = values.size();
        String[] labels = new String[size];
        Double value;
        for (int i = 0; i < size; i++){
            value = (Double)values.elementAt(i);
            if (value.isNaN()){
                labels[i] = missingSymbol;
            }
            else if (value.doubleValue() == Double.POSITIVE_INFINITY){
                labels[i] = otherString;
            }
            else{
                labels[i] = DoubleData.toString(value);
            }
        }
        return labels;
    }
}
