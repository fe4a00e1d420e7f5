/*
 * Assigns colors to discrete string values in the reverse of their sorted order by placing a
 * ReverseSortedDiscreteMapper with start 0 and step 1 in dMapper; the second constructor also sets
 * the color list.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseSortedDiscreteColorMapper extends DiscreteColorMapper{
    protected ReverseSortedDiscreteColorMapper(){
        super();
        dMapper = new ReverseSortedDiscreteMapper(0.0, 1.0);
    }
    
    protected ReverseSortedDiscreteColorMapper(Vector amappedColors){
        super();
        dMapper = new ReverseSortedDiscreteMapper(0.0, 1.0);
        setMappedColors(amappedColors);
    }
}
