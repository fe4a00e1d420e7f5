/*
 * Maps string values to doubles by their sorted position, counted from the end so that the last
 * sorted value gets the start and each earlier one adds one increment; sorting and lookup come
 * from SortedDiscreteMapper.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Comparator;

/**
This class maps a value to a double value after sorting the 
values of input data in reverse order.  This class allows you to set the missing
value symbol.  
*/
class ReverseSortedDiscreteMapper extends SortedDiscreteMapper{
    protected ReverseSortedDiscreteMapper(){
        this(0.0, 1.0);
    }
    
    protected ReverseSortedDiscreteMapper(double mappedValueStartIn){
        // A null comparator is passed on unchanged to SortedDiscreteMapper.
        this(mappedValueStartIn, 1.0, null);
    }

    protected ReverseSortedDiscreteMapper(double mappedValueStartIn, 
                                          Comparator comparator){
        this(mappedValueStartIn, 1.0, comparator);
    }

    protected ReverseSortedDiscreteMapper(double mappedValueStartIn, 
                                          double mappedValueIncrementIn){
        this(mappedValueStartIn, mappedValueIncrementIn, null);
    }

    protected ReverseSortedDiscreteMapper(double mappedValueStartIn, 
                                          double mappedValueIncrementIn, 
                                          Comparator comparator){
        super(mappedValueStartIn, mappedValueIncrementIn, comparator);
    }
    
    protected double getMappedValue(String value){
        int index = binarySearch(value);
        int size = values.size();
        // The index from the search is mirrored: with 4 values, index 0 maps to start + 3 *
        // increment and index 3 maps to start.
        double mappedValue = mappedValueStart + (size - 1 - index) * mappedValueIncrement;
        return mappedValue;
    }  
    
    protected String[] getValueLabels(){
        int size = values.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++){
            // Labels are read from the end, so label i names the value mapped to start + i *
            // increment.
            labels[i] = (String)values.elementAt(size - 1 - i);
        }
        return labels;
    }

}
