package com.ralnoro.util.selectors;

import com.ralnoro.collection.StaticDictionaryInterface;

/**
 * A selector for {@link com.ralnoro.collection.StaticDictionaryInterface}
 * objects.
 * @see com.ralnoro.util.selectors.BaseSelector
 * @see java.lang.Comparable
 * @see java.io.Serializable
 */
public class StaticDictionarySelector extends BaseSelector{
    static final long serialVersionUID = 2238104117508521194L;

    /** Constructs an empty selector. */
    public StaticDictionarySelector() {
    }

    /** Constructs a selector for a 
     <code>com.ralnoro.collection.StaticDictionaryInterface</code>.
    */
    public StaticDictionarySelector(final Object dict, final Object sel){
	super(dict, sel);
    }

    /**
     * Looks the key up in the wrapped collection, which must implement StaticDictionaryInterface;
     * any other collection type fails here with a ClassCastException.
     */
    public Object getValue(final Object key) {
	return ((StaticDictionaryInterface)getCollection())
	    .get(key);
    }

    /**
     * Reverse lookup from value to key, left entirely to the dictionary's own getKey.
     */
    public Object getKey(final Object value){
	return ((StaticDictionaryInterface)getCollection())
	    .getKey(value);
    }
}
