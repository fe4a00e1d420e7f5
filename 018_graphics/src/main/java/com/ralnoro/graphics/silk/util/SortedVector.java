package com.ralnoro.graphics.silk.util;

import java.util.Collection;

/** 

A version of Vector that maintains elements in a sorted order

 @see com.ralnoro.graphics.util.SortedVector

*/

public class SortedVector extends com.ralnoro.graphics.util.SortedVector{

    /**
     * These constructors only forward to the superclass; the ordering and the keepDuplicates
     * behaviour belong to it.
     */
    public SortedVector(){
        super();
    }
        
     public SortedVector(boolean keepDuplicates){
        super(keepDuplicates);
    }

    public SortedVector(Collection c){
        super(c);
    }
    
    public SortedVector(int initialCapacity, boolean keepDuplicates){
        super(initialCapacity, keepDuplicates);    
    }
    
    public SortedVector(int initialCapacity){
        super(initialCapacity);    
    } 

}
