package com.ralnoro.collection;

import com.ralnoro.util.Util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 *  Enumeration class for an AssociationList.
 *  <p>
 *  Enumerates the keys mapped to a given item.
 *@see com.ralnoro.collection.AssociationList
 *
 */
class ALEnum implements Enumeration {
	
	/**
	 *  Constructor takes a given AssociationList to enumerate.
	 *  <br>
	 *
	 *@param  list  AssociationList to be enumerated
	 *@param  item  Find keys mapped to this object
	 */
	public ALEnum(AssociationList list, Object item) {
    // The keys enumeration is created once, here, and its index is used to read the matching item,
    // so keys and items must stay at the same positions.
    this.list = list;
    this.item = item;
    keys = (OrderedCollectionEnumeration)this.list.getKeys();
	}
	/**
	 *The AssociationList being enumerated.
	 *
	 * @see com.ralnoro.collection.AssociationList
	 */
	AssociationList list;


	// Class data members
	/**
	 * The item whose keys are enumerated.
	 *
	 */
	Object item;
	/**
	 * The most recently found key.
	 *
	 */
	Object key;
	/**
	 * Set once no more matching keys remain.
	 *
	 */
	boolean noMoreElements;
	/**
	 * Flag to remember if we have already looked ahead.
	 *
	 */
	boolean lookedAhead;

	/**
	 * Enumeration over the keys of the list.
	 *
	 * @see com.ralnoro.collection.AssociationList
	 */
	OrderedCollectionEnumeration keys;
	

	// Enumeration implementation
	/**
	 * Tell the caller if more elements are ready
	 */
	public boolean hasMoreElements() {
    lookAhead();
    return !noMoreElements;
	}
	/**
	 * Tell the caller what the next elements is.
	 * Throw NoSuchElementException if there aren't any.
	 */
	public Object nextElement() {
    if (!hasMoreElements()) {
      throw new NoSuchElementException();
    }
    // Clearing the flag makes the next hasMoreElements search past the key just returned. Repeated
    // hasMoreElements calls without nextElement do not skip keys.
    lookedAhead = false;
    return key;
	}

	// Protected methods
	void lookAhead() {
    // See if we have already looked ahead
    if (lookedAhead) {
      return;
		}
    lookedAhead = true;

    Object obj;
    OrderedCollectionInterface itemsLocal = list.items;

    // The lock keeps the item at the enumeration's index from changing between reading a key and
    // reading its item.
    synchronized (itemsLocal) { // Don't want value changing out from under

      // Check all of the keys (even duplicates) for a value which matches
      // ours.  Note that the number of keys and values should correspond
      // to the same elements.
      do {
        if (!keys.hasMoreElements()) {
          // lookedAhead stays true, so every later call reports no elements without touching keys
          // again.
          noMoreElements = true;
          break;
				}
				

        obj = keys.nextElement();
        // Unmap keys
        key = BaseCollection.unmap(obj);
        // Duplicate keys are each checked, because matching is by the item at this position.
        obj = BaseCollection.unmap(itemsLocal.get(keys.index - 1));
			} while (!Util.equal(obj, item));
		}

	}
}
