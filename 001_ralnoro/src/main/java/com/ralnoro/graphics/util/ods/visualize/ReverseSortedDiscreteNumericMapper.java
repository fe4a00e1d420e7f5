/*
 * Maps numeric data strings to doubles by their position in the sorted value list kept by
 * SortedDiscreteNumericMapper, counting from the end so that the last sorted value maps to the
 * start. Strings are parsed as in the other numeric mappers: the other string becomes positive
 * infinity and the missing symbol becomes NaN. getValueLabels turns those back into the same
 * strings.
 */
package com.ralnoro.graphics.util.ods.visualize;

class ReverseSortedDiscreteNumericMapper extends SortedDiscreteNumericMapper{
    protected ReverseSortedDiscreteNumericMapper(){
        this(0.0, 1.0);
    }
    
    protected ReverseSortedDiscreteNumericMapper(double mappedValueStartIn){
        this(mappedValueStartIn, 1.0);
    }

    protected ReverseSortedDiscreteNumericMapper(double mappedValueStartIn, 
                                                 double mappedValueIncrementIn){
        super(mappedValueStartIn, mappedValueIncrementIn);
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
            // Parsing comes before the search because values holds Doubles, not strings.
            value = new Double(DoubleData.valueOf(valueString));
        }
        
        int index = binarySearch(value);
        int size = values.size();
        // With 5 values, index 1 maps to start + 3 * increment.
        double mappedValue = mappedValueStart + (size - 1 - index) * mappedValueIncrement;
        return mappedValue;
    }  
    
    protected String[] getValueLabels(){
        int size = values.size();
        String[] labels = new String[size];
        Double curVal = null;
        for (int i = 0; i < size; i++){
            // Reading from the end keeps label i aligned with mapped value start + i * increment.
            curVal = (Double)values.elementAt(size - 1 - i);
            if (curVal.isNaN()){
                labels[i] = missingSymbol;
            }
            else if (curVal.doubleValue() == Double.POSITIVE_INFINITY){
                labels[i] = otherString;
            }
            else{
                labels[i] = DoubleData.toString(curVal);
            }
        }
        return labels;
    }
}
