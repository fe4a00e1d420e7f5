/*
 * Maps discrete string values to colors in sorted order. Every constructor places a
 * SortedDiscreteMapper with start 0, step 1 and the given comparator in dMapper, and some then
 * also set the missing symbol on that mapper or the list of colors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Comparator;
import java.util.Vector;

class SortedDiscreteColorMapper extends DiscreteColorMapper{
    
    protected SortedDiscreteColorMapper(Comparator comparator){
        super();
        dMapper = new SortedDiscreteMapper(0.0, 1.0, comparator);
    }
    
    protected SortedDiscreteColorMapper(Vector amappedColors, Comparator comparator){
        super();
        dMapper = new SortedDiscreteMapper(0.0, 1.0, comparator);
        setMappedColors(amappedColors);
    }
    
    protected SortedDiscreteColorMapper(String missingSymbol, Comparator comparator){
        super();
        dMapper = new SortedDiscreteMapper(0.0, 1.0, comparator);
        ((SortedDiscreteMapper)dMapper).setMissingSymbol(missingSymbol);
    }
    
    protected SortedDiscreteColorMapper(Vector amappedColors, String missingSymbol, 
       Comparator comparator){
        super();
        // The missing symbol is set on the new mapper before the colors are applied.
        dMapper = new SortedDiscreteMapper(0.0, 1.0, comparator);
        ((SortedDiscreteMapper)dMapper).setMissingSymbol(missingSymbol);
        setMappedColors(amappedColors);
    }
}
