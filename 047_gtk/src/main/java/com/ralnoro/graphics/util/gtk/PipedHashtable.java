/*
 * Keeps a Hashtable from keys to boxed integer indexes and leaves getValue to subclasses, which
 * expose the indexes by observation as an integer pipe.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps keys to integer indexes and exposes them as an integer pipe.
 */
public abstract class PipedHashtable extends PropertyContainer implements IntegerPipe{

	/**
	 * Package-private so that callers in the same package can read it directly.
	 */
	Hashtable table;
	public final IntegerPipe value = this;
	
	protected PipedHashtable() {
		table = new Hashtable();
	}
	
	public boolean containsKey(Object obj) {
		return table.containsKey(obj);
	}

	/**
	 * An unknown key is reported as a missing value, not as null.
	 */
	public int getIndex(Object obj) throws MissingValueException {
			Integer integer = (Integer) table.get(obj);
			if (integer == null) {
				throw MissingValueException.getDefaultMissingValueExeption();
			}
			return integer.intValue();
	}

	public Enumeration getKeys() {
		return table.keys();
	}

	public abstract int getValue(int id) throws MissingValueException;

	/**
	 * Overwrites any index already stored for the key.
	 */
	public void putIndex(Object key,int index) {
		// The index is boxed, and a null key makes Hashtable.put throw NullPointerException.
		table.put(key,new Integer(index));
		
	}

	public void removeAllValues() {
		table.clear();
		
	}

		
	public int size() {
		// This counts keys, not the largest index, and indexes need not be distinct or contiguous.
		return table.size();
	}

}
