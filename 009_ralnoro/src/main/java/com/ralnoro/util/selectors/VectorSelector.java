package com.ralnoro.util.selectors;

import java.util.Vector;

/**
 * A selector for a {@link java.util.Vector} object.
 * @see com.ralnoro.util.selectors.BaseSelector
 * @see com.ralnoro.util.selectors.IntegerIndexedSelector
 */
public class VectorSelector extends IntegerIndexedSelector{
    static final long serialVersionUID = -6155205386715370018L;

    /** Constructs an empty selector. */
    public VectorSelector() {
    }

    /** Constructs a selector for a 
     <code>java.util.Vector</code>.
    */
    public VectorSelector(final Object vector, final Object sel){
	super(vector, sel);
    }
    
    /**
     * The index must lie within the Vector's bounds; elementAt throws otherwise.
     */
    protected Object getValue(final int idx) {
	return ((Vector)getCollection()).elementAt(idx);
    }

    /**
     * Returns the index of the first equal element, or -1 when the value is absent.
     */
    protected int keyAsInteger(final Object value){
	return ((Vector)getCollection()).indexOf(value);
    }
}
