/*
 * Reads a property bag held by the base selector in both directions: getValue looks a value up by
 * its String key, and getKey searches backwards from a value to its key.
 */
package com.ralnoro.util.selectors;

import com.ralnoro.collection.StaticPropertyBagInterface;
import com.ralnoro.util.Util;

import java.util.NoSuchElementException;

/**
 * A selector for <code>com.ralnoro.collection.StaticPropertyBag</code>
 * PropertyBag objects.  
 * @see com.ralnoro.util.selectors.BaseSelector
 * @see com.ralnoro.collection.StaticPropertyBagInterface
 * @see java.io.Serializable
 */
public class StaticPropertyBagSelector extends BaseSelector{
    static final long serialVersionUID = -5509491574874796500L;

    /** Constructs an empty selector. */
    public StaticPropertyBagSelector() {
    }

    /** Constructs a selector for a 
	<code>com.ralnoro.collection.StaticPropertyBagInterface</code>.*/
    public StaticPropertyBagSelector(final Object propBag,
				     final Object sel){
	super(propBag, sel);
    }

    public Object getValue(Object key){
	// The key must be a String, or the cast throws ClassCastException; it is interned before the
	// lookup.
	return ((StaticPropertyBagInterface)getCollection())
	    .get(((String)key).intern());
    }

    public Object getKey(final Object value){
	final StaticPropertyBagInterface sbi = 
	    ((StaticPropertyBagInterface)getCollection());
	final String[] keys = sbi.listKeys();
	// A linear scan in listKeys order, so when several keys hold equal values, the first match
	// wins.
	for (int i=0; i<keys.length; i++){
	    if (Util.equal(sbi.get(keys[i]), value))
		return keys[i];
	}
	// Reached when no key matches, so a missing value raises an exception rather than returning
	// null.
	throw new NoSuchElementException();
    }
}
