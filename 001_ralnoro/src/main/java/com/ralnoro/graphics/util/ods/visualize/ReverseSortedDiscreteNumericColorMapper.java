/*
 * Numeric counterpart of the reverse sorted color mapper: dMapper is a
 * ReverseSortedDiscreteNumericMapper with start 0 and step 1, so colors follow the reverse of the
 * numeric sorted order.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseSortedDiscreteNumericColorMapper extends DiscreteNumericColorMapper{
    protected ReverseSortedDiscreteNumericColorMapper(){
        super();
        dMapper = new ReverseSortedDiscreteNumericMapper(0.0, 1.0);
    }
    
    protected ReverseSortedDiscreteNumericColorMapper(Vector amappedColors){
        super();
        dMapper = new ReverseSortedDiscreteNumericMapper(0.0, 1.0);
        setMappedColors(amappedColors);
    }
}
