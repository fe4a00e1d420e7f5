package com.ralnoro.collection;

import com.ralnoro.util.Enumerator;

import java.io.Serializable;

/**
 * A BaseEnumerator automatically keeps
 * the reference to the Collection it's enumerating so
 * the collection itself doesn't have to implmenet any methods
 * to allow it to act as an enumerator.  This makes implmentation
 * and extension of OrderedCollections much easier.
 *
 *
 */
abstract class BaseEnumerator implements Enumerator, Serializable
{
	
	/**
	 *Constructor to store a reference to the collection to enumerate
	 *
	 *@param collection - The collection to enumerate
	 */
	protected BaseEnumerator(StaticCollectionInterface collection)
	{
		// The collection can be set only once, here.
		setCollection(collection);
	}

	/**
	 Get the internal collection.  Currently used by implementors
	 * of this class.
	 *
	 */
	protected StaticCollectionInterface getCollection()
	{
		return collection;
	}
	
	/**
	 Set the internal collection.  This method is currently used
	 * by implementors of this class.
	 *
	 */
	protected void setCollection(StaticCollectionInterface list)
	{
		if (collection != null) {
			// A second assignment is rejected. After finish clears the field, a new collection can
			// be set.
			throw new IllegalArgumentException(
                "this.collection != null");
		} else {
		    collection = list;
		}
	}
	
	/**
	 * This method is to clean up the enumerator after done with it.
	 * <p>
	 * This method removes the reference to the collection that it
	 * enumerated over which may be useful in garbage collection
	 * in case the collection is globally reachable directly or
	 * from another enumerator.
	 *
	 */
	public Enumerator finish()
	{
		// Dropping the reference lets the collection be collected while this enumerator is still
		// reachable. This always returns null.
		collection = null;
		return null;
    }
    
    // Data members

	/**
	 The collection we enumerate over
	 *
	 */
	protected StaticCollectionInterface collection;
	
    static final long serialVersionUID = 2365347305396918003L;
}
