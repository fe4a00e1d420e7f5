package com.ralnoro.collection;

import com.ralnoro.DeepClonable;
import com.ralnoro.DeepCloneSupport;
import com.ralnoro.GlobalInfoTable;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.lang.IntegerData;
import com.ralnoro.text.Message;
import com.ralnoro.util.ApplyInterface;
import com.ralnoro.util.ArrayAccess;
import com.ralnoro.util.Classes;
import com.ralnoro.util.Comparator;
import com.ralnoro.util.Sort;
import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.StaticDictionaryInterfaceToStringTransform;
import com.ralnoro.util.transforms.StringToDictionaryInterfaceTransform;
import com.ralnoro.util.transforms.TransformException;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * AssociationList is a collection of key/item pairs.
 *
 * An association list is a list of key-value pairs, where the
 * first object is the key pointing to the second value. Keys and items
 * are kept in two parallel collections.
 * <P>
 * Keys can be retrieved from items and items from keys.
 * The key object must define it's own "equals" method. <br>
 *
 *
 */

public class AssociationList
	extends BaseCollection
	implements AssociationListInterface, DeepClonable
{
	/**
	 *Constructor
	 *
	 */
    public AssociationList() {

        // Items and keys are parallel lists, and the same index in each forms one pair.
        items = new OrderedCollection();
        keys = new OrderedCollection();
    }
	/**
	 *Constructor.
	 *
	 *@param cls the OrderedCollection class to be used
	 */
    public AssociationList(Class cls) {
		// Both lists are new instances of the same class, created through its no-argument
		// constructor. Any construction failure is rethrown as IllegalArgumentException with only
		// its message.
		Class iclass = GlobalInfoTable._loadClass(
			      "com.ralnoro.collection.OrderedCollectionInterface");

		if (Classes.implementsInterface(cls,iclass)) {
		try { 
			items=(OrderedCollectionInterface) cls.newInstance();
			keys=(OrderedCollectionInterface) cls.newInstance();
		}
        catch (Exception e) {
		    throw new IllegalArgumentException(e.getMessage());
        }
		} else {

		    // The class does not implement OrderedCollectionInterface.
		    // Throw an exception with a message.
	
		    throw new IllegalArgumentException(Message.format(
			    RB.getStringResource(RB_KEY, "notImplements.ex.txt"),
			    cls.getName(),
			    iclass.getName()));
		}
	}

	/**
	 *Constructor from a String representation of the AssociationList.
	 *
	 *@SASMethodType("Pseudo Constructor")
	 *@param value the string to be converted into a AssociationList.
	 */
    public AssociationList(String value) {
		this();
		try {
			// The string is parsed into this list. A parse failure becomes an unchecked
			// IllegalArgumentException.
			StringToDictionaryInterfaceTransform.defaultInstance.transform(this, value);
		}
		catch(TransformException t){
		// Just throw it up
		    throw new java.lang.IllegalArgumentException(t.getMessage());
		}
	}

	// Internal routine that will let derived classes specify if the contents
	// of the keys or items changed.

	/**
	 *Notify listeners that the associationList contents changed.
	 *
	 *@param event   The event to be sent to the listener
	 *@param  keysChanged True if the keys changed
	 *@param  itemsChanged True if the items changed
	 */

	protected void fireContentsChanged(
		ContentsChangedEvent event,
		boolean keysChanged,
		boolean itemsChanged) {
		// Both flags are ignored here, so a change to either list sends the same event. Subclasses
		// can override this to use them.
		super.fireContentsChanged(event);
	}

	/**
	 *Set the item and key at the given index.
	 *
	 *@param index index to insert the key/item pair
	 *@param key key to be inserted
	 *@param item item to be inserted
	 *@see fireContentsChanged
	 */
	public synchronized void set(int index, Object key, Object item) {
		keys.set(index, key);
		items.set(index, item);
		// allways output at this level
		if (anyContentsChangedListeners()) {
			// One event covers both the key and the item change.
			fireContentsChanged(new ContentsChangedEvent(this), true, true);
		}
	}

	/**
	 *Add the specified key/item pair to the AssociationList at index
	 *
	 *@param index the index to insert the key/item pair
	 *@param key   the key to be inserted
	 *@param item  the item to be inserted
	 */
	public synchronized void add(int index, Object key, Object item) {
		// The argument order differs from the underlying add(obj, index). The key and the item are
		// inserted at the same index so the lists stay parallel.
		keys.add(key, index);
		items.add(item, index);

		// allways output at this level
		if (anyContentsChangedListeners()) {
			fireContentsChanged(new ContentsChangedEvent(this), true, true);
		}
	}

	/**
	 * Removes all items (and keys) from the AssociationList with the
	 * associated the given key.  In other words, if there were 3
	 * elements in the AssociationList with that key, you don't need to 
	 * call the remove method 3 times, this method will remove all 3 times.
	 *
	 * NOTE: If you do not care about events, you should disable 
	 * events and enable events around calls to the remove method.
	 */
	public synchronized void removeAllAt(Object key) {
		synchronized (items) { // not technically needed for "keys"
			// itemCount is a snapshot that is decremented with each removal. It bounds the loop so
			// the search never starts past the end.
			int itemCount = items.count(); // can remove items
			if (itemCount == 0) {
				return;
			}
			synchronized (keys) {
				synchronized (items) {
					int index = keys.getIndex(key, 0);
					while (index != -1 && index < itemCount) {
						// Removing shifts later pairs down one place, so the search resumes at the
						// same index. For example, keys a,b,a with key a: index 0 is removed,
						// leaving b,a, and the search from 0 finds a at 1.
						keys.removeAt(index);
						items.removeAt(index);
						itemCount--;

						// One event fires per removed pair, not one for the whole call.
						if (anyContentsChangedListeners()) {
							fireContentsChanged(
								new ContentsChangedEvent(this),
								true,
								true);
						}
						if (index < itemCount) {
							// Search for the next key from the current position
							index = keys.getIndex(key, index);
						} else {
							// When the last pair has been removed, the loop stops instead of
							// searching from an index equal to the count.
							break;
						}					
					}
				}
			}
		}
	}

	/**
	 * Removes all (keys and items) associated with the
	 * input item. In other words, if there were 3
	 * elements in the AssociationList with that item, you don't need
	 * to call the removeAllAt method 3 times, you can call this method
	 * once.
	 * <p>Return the number of elements removed.
	 *
	 * NOTE: If you do not care about events, you should disable 
	 * events and enable events around calls to the remove method.
	 */

	public synchronized int removeAll(Object item) {
		int count = 0;

		synchronized (items) { // not technically needed for "keys"

			int itemCount = items.count(); // can remove items
			if (itemCount == 0) {
				return 0;
			}
			// Matching is on items, and each removal takes the key at the same index.
			int index = items.getIndex(item, 0);
			synchronized (keys) {

				while (index != -1 && index < itemCount) {
					items.removeAt(index);
					keys.removeAt(index);
					itemCount--;
					count++;

					if (anyContentsChangedListeners()) {
						fireContentsChanged(
							new ContentsChangedEvent(this),
							true,
							true);
					}
					// When index reaches itemCount it is not updated, and the loop condition ends
					// the loop.
					if (index < itemCount) {
						// Search for the next item from the current position
						index = items.getIndex(item, index);
					}
				}
				return count;
			}
		}
	}

	/**
	 * Adds the item at the end of the collection.
	 * (i.e. <CODE>add("Bob") = add("Bob", count())</CODE>)
	 */
	public synchronized void add(Object item) {
		// This goes through add(Object, int), which stores the item as its own key.
		add(item, count());

	}

	/**
	 *Add an Enumeration of items to the end of the collection. 
	 *
	 */
	public synchronized void addItems(java.util.Enumeration items) {
		// Each element becomes both key and item, appended in enumeration order.
		addItems(items, count());
	}

	/**
	 * Applies the filter to the items collection.
	 */
	public synchronized void apply(ApplyInterface obj) {
    // Only items are visited. Unlike BaseCollection.apply, this fires no contents-changed event.
    items.apply(obj);
	} 

	/**
	 * Remove all the elements from the AssociationList.
	 * @see #remove
	 */
	public synchronized void removeAll() {
		if (count() == 0) {
			return;
		}
		items.removeAll();
		keys.removeAll();
		if (anyContentsChangedListeners()) {
			fireContentsChanged(new ContentsChangedEvent(this), true, true);
		}
	} 

	/**
	 *Determine if a object is part of the items collection
	 *
	 *@param  item Item to look for in the collection
	 *@return      true if it is in the items collection
	 */
	public synchronized boolean contains(Object item) {

    return items.contains(item);
	}

	/**
	 *Determine is given key is in the keys collection
	 *
	 *@param  key Key to look for in the collection
	 *@return     true if the key is present
	 */
	public synchronized boolean containsKey(Object key) {

    return keys.contains(key);
	}

	/**
	 *How many elementss are in the AssociationList
	 *
	 *@return     int number of elementss
	 *@see count
	 */
	public synchronized int count() {
    // The count comes from items alone and relies on keys having the same length.
    return items.count();
	}

	/**
	 *How many times is this object in the AssociationList
	 *
	 *@param  item item to look for
	 *@return item count
	 */
	public synchronized int count(Object item) {
		int num = 0;

		synchronized (items) { // object never changes, no need for keys
			for (int index = 0, count = items.count();
				index < count;
				index++) {
				if (Util.equal(item, items.get(index))) {
					num++;
				}
			}
			return num;
		}
	}

	/**
	 *How many times is this key in the AssociationList
	 *
	 *@param  key key to be counted
	 *@return key count
	 */
	public synchronized int countKey(Object key) {
		int num = 0;

		synchronized (keys) { // key never changes, no need for items
			for (int index = 0, count = keys.count();
				index < count;
				index++) {
				if (Util.equal(key, keys.get(index))) {
					num++;
				}
			}
			return num;
		}
	}

	/**
	 * Dump the Associationlist
	 *
	 */
	public synchronized void dumpComponent() {
		System.out.println(Message.format(
			com.ralnoro.RB.getResources(),
			"ComponentInterface.dumpStarting.txt",
			RB_KEY));

		super.dumpComponent();

		// One IntegerData is reused for every index rather than allocating a new one each time.
		IntegerData id = new IntegerData(0); // Reuse to avoid needless garbage

		for (int index = 0; index < count(); index++) {
			id.setIntegerData(index);
			System.out.println(
				Message.format(
					RB.getStringResource(RB_KEY, "printKey.txt"),
					id,
					new StringBuffer().append("")
						.append(getKey(index))
						.toString()));
			System.out.println(
				Message.format(
					RB.getStringResource(RB_KEY, "printValue.txt"),
					id,
					new StringBuffer().append("").append(get(index)).toString()));
		}

		System.out.println(Message.format(
			com.ralnoro.RB.getResources(),
			"ComponentInterface.dumpStarting.txt",
			RB_KEY));
	}

	/**
	 *Get an item from a given index
	 *
	 *@param  index index to return
	 *@return the item at index
	 */
	public Object get(int index) {
		return items.get(index);
	}

	/**
	 *Get an item associated with the provided key
	 *
	 *@param  key key to look for
	 *@return first object found for that key
	 */
	public synchronized Object get(Object key) {
		// A missing key throws instead of returning null, so a stored null item can be told apart
		// from an absent key.
		int index = keys.getIndex(key, 0);
		if (index == -1) {
			throw new NoSuchElementException();
		}
		return items.get(index);
	}

	/**
	 *Get the item associated with a key from a given starting point
	 *
	 *@param  key the key to look for
	 *@param  index  the starting point to look for the key
	 *@return     The item associated with that key
	 */
	public synchronized Object get(Object key, int index) {
		int at = 0; // Get rid of compiler warning.
		try {
			// An out-of-range start index propagates to the caller unchanged.
			at = keys.getIndex(key, index);
		} catch (IndexOutOfBoundsException e) {
			throw e;
		}
		try {
			// If items rejects the found index as out of range, the caller gets
			// NoSuchElementException instead.
			return items.get(at);
		} catch (IndexOutOfBoundsException e) {
			throw new NoSuchElementException();
		}
	}

	/**
	 *Get an enumeration of the items in the AssociationList.
	 *
	 *@return an enumeration representing the items in the associationList.
	 */
	public synchronized java.util.Enumeration getItems() {
		return items.getItems();
	}

	/**
	 * Get an enumeration of the items in the AssociationList from a certain
	 * index.
	 * @param  from  starting offset(first zero based element from which to
	 * include in the return value)
	 * @param  to end offset (first element following the from element which
	 * not include in the return value) -1 here means use the end.
	 * @return an enumeration representing the items are find in the given range.
	 */
	public synchronized java.util.Enumeration getItems(
		int from,
		int to) {
		return items.getItems(from, to);
	}

	/**
	 * Returns the corresponding key for a given object.
	 *
	 * @param item the value to be seek in the list.
	 * @return  the first key associated with the object.
	 */
	public synchronized Object getKey(Object item) {
		return getKey(item, 0);
	}

	/**
	 * Returns the key for an item at a given index.
	 * 
	 * @param item  Item to look for
	 * @param start get the left-most key for this "item" starting at this point
	 * @return The key.
	 */
	public synchronized Object getKey(Object item, int start) {
		int index = 0; // Get rid of compiler warning.
		try {
			index = items.getIndex(item, start);
		} catch (IndexOutOfBoundsException e) {
			throw e;
		}
		try {
			return keys.get(index);
		} catch (IndexOutOfBoundsException e) {
			throw new NoSuchElementException();
		}
	}
	/**
	 * Returns the key object at a given index
	 * @param index index to look for the key
	 */
    public Object getKey(int index) {
		return keys.get(index);	
    }
    /**
     * Sets the key object at a given index
     * @param index index to set the key
     * @param key key to be set
     */
	 public synchronized void setKey(int index,Object key) {
		 keys.set(index,key);	 
	 }

	/**
	 * Get an enumeration of all the keys for a particular item.
	 *
	 *@param  item item to seek all the keys for.
	 *@return  Enumerator over all availabe keys for the given item.
	 */
	public synchronized Enumeration getKeys(Object item) {
		// The keys of every pair whose item equals the given item are enumerated, duplicate keys
		// included. The scan is lazy, one match per request.
		return new ALEnum(this, item);
	}

	/**
	 *Get an enumeration of all keys in the Association list.
	 *
	 *@return    Enumerator over all keys.
	 */
	public Enumeration getKeys() {
		return keys.getItems();
	}

	/**
	 *Remove an item from an associationlist
	 *
	 *@param  item to remove from the Associationlist
	 *@return true if removed, false otherwise (NOTE: We need this
	 *to follow the StaticCollectionInterface contract)
	 */
	public synchronized boolean remove(Object item) {
		// Find the item first
		int index = items.getIndex(item, 0);
		if (index == -1) {
			return false;
		} else {
			// Only the first matching pair is removed, both key and item.
			removeAt(index);
			return true;
		}
	}

	/**
	 *  Removes the first item with a specific key from a given starting point
	 *  <br>
	 *
	 *@param  key   Key to seek out
	 *@param  index Index to start seeking
	 */
	public synchronized void removeAt(Object key, int index) {
		int keyIndex = keys.getIndex(key, index);
		// A key that is not found leaves the list unchanged and fires no event.
		if (keyIndex >= 0) {
			removeAt(keyIndex);
		}

	}

	/**
	 *  Removes the first object with a specified key
	 *  <br>
	 *
	 *@param  key   Key to seek out
	 */
	public synchronized void removeAt(Object key) {
		removeAt(key, 0);
	}

	/**
     *  Gets the index of the first occurrence of a item starting at a given
     *  index.
     *  <br>
     *
     *@param  item  Item to find
     *@param  j  Index to start searching
     *@return    Index of the  found element (-1) if not found
     */
    public synchronized int getIndex(Object item,int j) {
      return items.getIndex(item,j);
    }

    /**
     * <P>Get index of an object in a collection, seeking backwards.
     * @param item {@link Object} to search for sub-Object of.
     * @param end Position to begin seeking (going down the index values
     *            from <CODE>end</CODE> to zero).
     * @return index < 0 if no sub-Object matching <CODE>item</CODE>
     * was found in collection before <CODE>end</CODE>, otherwise
     * returns absolute index to matching sub-Object in collection.
     */
    public synchronized int getLastIndex(Object item,int end) {
      return items.getLastIndex(item,end);
    }

	/**
	 *Set an existing key with an item.  If no key or item found, add them
	 *both on
	 *
	 *@param  key to be set or added
	 *@param  obj to be added or set.
	 */
	public synchronized void set(Object key, Object obj) {

		// Only the first pair with this key is updated. Later duplicates keep their items, and the
		// key itself is not rewritten.
		int index = keys.getIndex(key, 0);

    if (index >= 0) {
  		items.set(index, obj);

		  if (anyContentsChangedListeners()) {
			  fireContentsChanged(new ContentsChangedEvent(this), true, true);
      }
		}
		else {
      items.add(obj); // add to collection first as we are more likely to 
      keys.add(key);  // get an exception
			
			if (anyContentsChangedListeners()) {
				fireContentsChanged(new ContentsChangedEvent(this), true, true);
      }
		}
	}

	/**
	 *Clone an AssociationList.  Note this is not a deep clone of the objects
	 *themselves, only of the underlying delegates.
	 *
	 *@return A cloned AssociationList
	 */
	public synchronized Object clone() throws CloneNotSupportedException {

		// The delegates are cloned so the copy's structure is independent, but the elements
		// themselves are shared. BaseCollection.clone leaves the copy with no listeners.
		AssociationList me = (AssociationList) super.clone();
		me.items = (OrderedCollectionInterface) items.clone();
		me.keys = (OrderedCollectionInterface) keys.clone();
		return me;
	}

	/**
	 *Convert an AssociationList to a string using the default delimiters.
	 *
	 *@return a String representation of the AssociationList
	 *@see java.lang.Object#toString()
	 */
	public String toString() {
		return (String) StaticDictionaryInterfaceToStringTransform.defaultInstance.transform(this);
	}

	/**
	 * Convert this association list into a string.
	 * <p>
	 * Define the separator, assignment operator and should quote objects if
	 * they contain spaces.
	 * 
	 * @param separator
	 *            the desired separator between key/value pairs.
	 * @param assign
	 *            the operator between the key and the value.
	 * @param quote
	 *            true to quote items containing spaces.
	 */
	public synchronized String toString(
		char separator,
		char assign,
		boolean quote) {

		if (separator == ','
			&& assign == '='
			&& quote) {
			return (String) StaticDictionaryInterfaceToStringTransform.defaultInstance.transform(this);
		}
		// else
		return (String) new StaticDictionaryInterfaceToStringTransform(
			separator,
			assign,
			quote).transform(this);
	}

	/**
		 * This routine returns a new instance of the object that the
		 * method is called on.
		 * @param support the object clone support to record the clone in and get clones from.
		 * @param deep - to decide whether to do a deep clone or just the top one.
		 * @return A copy of this object
		 * @exception java.lang.CloneNotSupportedException if support is null for a deep clone;
	 * otherwise is thrown by subclasses who can not 'safely' be cloned.
	 *
		 */
        public Object clone(DeepCloneSupport support, boolean deep)
		throws CloneNotSupportedException
	{
        synchronized (this)  // Keep trying to avoid null pointers in the collections
	    {
	       AssociationList me = (AssociationList)clone();
			
	        if (support != null)
	             	    support.register(this, me);

	        // A shallow request returns the copy with shared elements.
	        if (!deep)
		       return me;

	        try {

        	    synchronized (me) {
	               me.items = (OrderedCollectionInterface) support.clone(items,true);
        	       me.keys = (OrderedCollectionInterface)  support.clone(keys,true);
	            }
	        }
	        catch (NullPointerException npe) 	
	        {
		      // A null support in a deep clone reaches here through the NullPointerException. Any
		      // NullPointerException raised inside support.clone is reported the same way.
		      throw new CloneNotSupportedException("support == null");
            }
	        return me;
	    }
    }

	/**
	 *Compare an AssociationList with another Collection
	 *
	 *@param  coll AssociationList to compare with.
	 *@return      true if they are equal
	 */
	public synchronized boolean equals(StaticOrderedCollectionInterface coll) {
		if (coll == null) {
			return false;
		}
		if (coll == this) {
			return true;
		}

		// For speed, treat AssociationLists differently if possible.
		if (coll instanceof AssociationListInterface) {
			return equals((AssociationListInterface) coll);
		}

		// A plain ordered collection is compared against the items only, and keys are ignored.
		return (((StaticOrderedCollectionInterface) items).equals(coll));
	}

	/**
	 *Test for equality of one AssociationList against another
	 *
	 *@param  coll the AssociationList to compare against
	 *@return      true if equal, false otherwise
	 */
	public synchronized boolean equals(AssociationListInterface coll) {
		if (coll == null) {
			return false;
		}

		if (coll == this) {
			return true;
		}
		// For speed, treat AssociationLists differently if possible.
		if (coll instanceof AssociationList) {

			// Two AssociationLists are equal only if both their item lists and their key lists are
			// equal.
			return
				(Util.equal(items, ((AssociationList) coll).items))
				&& (Util.equal(keys, ((AssociationList) coll).keys));
		}

		// Remember, we can accept any type of Association List!
		return (
			Util.equal(getKeys(), coll.getKeys())
				&& Util.equal(getItems(), coll.getItems()));
	}

	/**
	 *Compare one object with this AssociationList
	 *
	 *@param  obj Object to compare against the AssociationList
	 *@return     true if equal, false otherwise
	 */
	public synchronized boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}

		if (obj instanceof AssociationListInterface) {
			return equals((AssociationListInterface) obj);
		}

		if (obj instanceof StaticOrderedCollectionInterface) {
			return equals((StaticOrderedCollectionInterface) obj);
		}

		// If we get this far, we have an object we don't know
		// how to treat
		return false;
	}

    /**
	 * {@inheritDoc}
	 */
    public synchronized void add(Object obj,int index) {
		// The same object is stored as both item and key.
		items.add(obj,index);
		keys.add(obj,index);
		if (anyContentsChangedListeners()) {
			fireContentsChanged(new ContentsChangedEvent(this), true, true);
		}
    }

    /**
     * {@inheritDoc}
     */ 
	public synchronized void addItems(Enumeration e,int index) {
		boolean fire = false;
		synchronized (items) {
			synchronized (keys) {
			    try { // catch exceptions to make sure stuff is in a sane state
					// Per-add events are held back while disabled, and the finally block restores
					// the gate even if the enumeration throws.
					disableEvents(); // have recorded as to what and how much was
					// added
					while (e.hasMoreElements()) {
						Object obj = e.nextElement();
						// index++ keeps the elements in enumeration order starting at the given
						// index. Each element is used as both key and item.
						add(index++, obj, obj);
						fire = true;

					}
				} finally {

					// Passing null re-enables events without firing. The single event below then
					// covers the whole batch, and it fires only if something was added.
					enableEvents(null); // in case the previous add()'s did not
					if (fire && anyContentsChangedListeners()) {
						fireContentsChanged(new ContentsChangedEvent(this), true, true);
					}
				}
			}
		}
	}

    /**
	 * {@inheritDoc}
	 */     
	public synchronized Object removeAt(int j) {
 		// The item is read before removal so it can be returned.
 		Object obj = get(j);
		items.removeAt(j);
		keys.removeAt(j);
		if (anyContentsChangedListeners()) {
			fireContentsChanged(new ContentsChangedEvent(this), true, true);
		};
		return obj;
			
	}

    /**
        * {@inheritDoc}
        */
     
	public synchronized void set(int index, Object obj) {
		// Only the item changes, and the key at this index stays as it was.
		items.set(index, obj);
		if (anyContentsChangedListeners()) {
			fireContentsChanged(new ContentsChangedEvent(this), true, true);
		}
	}




   /**
     * {@inheritDoc}
     */
    public synchronized void setSize(int newSz) {
        // An unchanged size returns without touching the lists and without firing an event.
        if (count() == newSz )
          return;
        items.setSize(newSz);
        // Both lists are resized to the same size to keep them parallel.
        keys.setSize(newSz);

        if (anyContentsChangedListeners()) {
          fireContentsChanged(new ContentsChangedEvent(this), true, true);
        }
    }

	public void sort(Comparator comp) {
    sort(comp, 0, count());
	}
	public void sort(Comparator comp,int from,int till) {
     // Create an array of pair's.  Preload them with
		 // the existing elements of this container.
		 //

     Pair arAList[];
		 // The range is half-open. For example, from 2 and till 5 sorts the three pairs at indices
		 // 2, 3 and 4. A till before from makes the array allocation throw.
		 int iEles = till - from;

		  // A zero element range needs no sorting.
      //
      if (iEles == 0){
    	 return;
    }
		
      arAList = new Pair[iEles];

		synchronized (items) {
			synchronized (keys) {
				// The copy runs backwards, with array slot j holding list index from + j.
				for (int i = till - 1, j = iEles-1; j >= 0; j--, i--) {
					Pair P = new Pair(keys.get(i), items.get(i));
					arAList[j] = P;
			    }
			}
			
		}

    // Sort the array using the supplied comparator
		new Sort(new ArrayAccess(arAList), comp). sort(0, arAList.length);

		// Overwrite the contents of the list with the key/value pairs

		synchronized (items) {
			synchronized (keys) {
				// The sorted pairs are written back over the same index range. No contents-changed
				// event is fired.
				for (int i = till - 1, j = iEles-1; j >= 0; j--,i--) {

					Pair P = arAList[j];
					keys.set(i, P.getFirst());
					items.set(i, P.getSecond());

				}
			}
		}
	}
	/**
	 * Apply an ApplyInterface to all Pair classes represented by the
	 * Associaltionlist.
	 *
	 * @param obj Filter containing code to execute on each of the Pair classes
	 * containing key/value pairs.
	 */
     public synchronized void applyToPairs (ApplyInterface obj) {
		 // One Pair is reused for every element, so a filter that keeps a reference sees only the
		 // last key and item. The filter's return value is ignored, and every pair is visited.
		 Pair dummy = new Pair();

		 synchronized (items) {
			 synchronized (keys) {
		 for (int i = 0; i < count(); i++)
		 {
			 dummy.setcar(  keys.get(i));
				dummy.setcdr( items.get(i));
				obj.apply(dummy);
		}
	}
	}
	}

	/**
	 * Return an enumeration which will enumerate pairs
	 */
	public Enumeration getPairs()
	{
		return getPairs (0,-1);
	}

	/**
	 * Return an enumeration which will enumerate pairs
	 */
	public Enumeration getPairs(int start, int stop)
	{
		// The enumeration reads keys and items directly, without taking this list's locks.
		return new ALPairEnum(this, start, stop);
	}
	/**
		*General purpose collection implementing StaticOrderedCollection for delegation of the actual
		*associationList.  The basic functionality that implements <em>getIndex</em>,
		* <em>set</em> is inherited from that interface.
		*
		* @see com.ralnoro.collection.OrderedCollection

	*/
	protected OrderedCollectionInterface items;

	// External, but internal too, to make implementing
	// (hopefully) correct locking easier

	/**
		*  The collection of keys, parallel to the items, that is used
		*  with <em>getKey</em> and <em>setKey</em>
		*
		*/
	protected OrderedCollectionInterface keys;


	/**
	 * This is the prefix for this class's resource-bundle keys.
	 */
	public static final String RB_KEY = "AssociationList.";

    /**
     * Returns the extended bean information for this class.
     */
	public static ExtendedBeanInfo getExtendedBeanInfo() {

		// This is the metadata for the hidden "pairs" property, which defaults to null.
		final String [][][] array = {
	    	{
		    	{"Name","pairs"},
		    	{"Default value",
		    	 "null"},
		    	{
		    	 "Description", RB.getStringResource("pairs.pd.txt")
		    	},
		    	{"Hidden",
		       	"true"}
	   		},
		};

		       
		ExtendedBeanInfo bi = new ExtendedBeanInfo();

		bi.shortDescription = RB.getStringResource(RB_KEY, "description.txt");

		bi.propertyMetadata    = array;
		return bi;

	}

	static final long serialVersionUID = 4505387688312853125L;
}
