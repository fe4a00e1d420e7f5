package com.ralnoro.collection;

import com.ralnoro.DeepClonable;
import com.ralnoro.DeepCloneSupport;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.text.Message;
import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.StaticDictionaryInterfaceToStringTransform;
import com.ralnoro.util.transforms.StringToDictionaryInterfaceTransform;
import com.ralnoro.util.transforms.TransformException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Dictionary is a set of ordered pairs of values. The first of these two values is the key which is used to alias its
 * paired value.
 * <p>
 * 
 */
public class Dictionary extends BaseCollection implements DictionaryInterface, DeepClonable
{
	public static final String RB_KEY = "Dictionary.";

	static final long serialVersionUID = 2777159783138754279L;

	/**
	 * Keys and values are stored in the form map() returns. Every lookup passes its argument
	 * through map(), and every value handed back passes through unmap().
	 */
	protected Hashtable table;

	/**
	 * Returns the extended bean information for instances of this class
	 * <p>
	 * 
	 * @return the extended bean information
	 */
	public static ExtendedBeanInfo getExtendedBeanInfo()
	{
		String[][][] propertyMetadata =
			{
				{
					{ "Name", "items" },
					{ "Default value", "null" },
					{ "Description", RB.getStringResource("items.pd.txt") },
					{ "Hidden", "true" } },
				{
					{ "Name", "keys" },
					{ "Default value", "null" },
					{ "Description", RB.getStringResource("keys.pd.txt") },
					{ "Hidden", "true" } } };
		ExtendedBeanInfo extendedBeanInfo = new ExtendedBeanInfo();
		extendedBeanInfo.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
		extendedBeanInfo.propertyMetadata = propertyMetadata;
		return extendedBeanInfo;
	}

	/**
	 * Constructs a new empty hash table. A default capacity and load factor is used.
	 */
	public Dictionary()
	{
		// The component is initialized before the table is created.
		initializeComponent();
		table = new Hashtable();
	}

	/**
	 * Constructs a new, empty hashtable with the specified initial capacity and the specified load factor.
	 * <p>
	 * 
	 * @param initialCapacity the initial number of buckets
	 * @param loadFactor a number between 0.0 and 1.0.
	 * @exception IllegalArgumentException if the initial capacity is less than zero, or if the load factor is less than
	 *            or equal to zero.
	 */
	public Dictionary(int initialCapacity, float loadFactor)
	{
		initializeComponent();
		table = new Hashtable(initialCapacity, loadFactor);
	}

	/**
	 * Constructs a new, empty hashtable with the specified initial capacity and default load factor (0.75).
	 * <p>
	 * 
	 * @param initialCapacity the initial number of buckets
	 * @exception IllegalArgumentException if the initial capacity is less than zero.
	 */
	public Dictionary(int initialCapacity)
	{
		// 0.75 is passed explicitly, matching Hashtable's own default load factor.
		this(initialCapacity, 0.75f);
	}

	/**
	 * Creates a new Dictionary with items adopted from the string 'text'.
	 * <p>
	 * 
	 * @param text A string describing the items to add to the Dictionary
	 * @exception IllegalArgumentException when the text cannot be transformed into dictionary items
	 * @see com.ralnoro.collection.DictionaryInterface#toString(char, char, boolean)  toString(char, char, boolean)
	 */
	public Dictionary(String text)
	{
		this();
		try
		{
			StringToDictionaryInterfaceTransform.defaultInstance.transform(this, text);
		}
		catch (TransformException te)
		{
			throw new IllegalArgumentException(te.getMessage());
		}
	}

	/**
	 * Adds an item to this collection
	 * <p>
	 * 
	 * @param originalItem The new item
	 */
	public synchronized void add(Object originalItem)
	{
		try
		{
			disableEvents();
			set(originalItem, originalItem);
		}
		finally
		{
			enableEvents(null);
		}
		// The item is used as its own key.
		if (anyContentsChangedListeners()) fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.ADDED,
				originalItem));
	}

	/**
	 * Adds items to this collection.
	 * <p>
	 * 
	 * @param items an enumeration of the items to add
	 */
	public synchronized void addItems(Enumeration items)
	{
		// Events are disabled while the items are stored, so the per-item set() events are
		// suppressed. A single ADDED event follows, only if at least one item was read. The
		// finally block re-enables events even when the enumeration throws.
		boolean modified = false;
		try
		{
			disableEvents();
			synchronized (items)
			{
				while (items.hasMoreElements())
				{
					Object object = items.nextElement();
					set(object, object);
					modified = true;
				}
			}
		}
		finally
		{
			enableEvents(null);
			if (modified && anyContentsChangedListeners())
				fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.ADDED));
		}
	}

	/**
	 * Removes all items from the table.
	 */
	public synchronized void removeAll()
	{
		// An empty dictionary fires no REMOVED event.
		if (count() > 0)
		{
			table.clear();
			if (anyContentsChangedListeners()) fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.REMOVED));
		}
	}

	/**
	 * Tests if some key maps into the specified value in this table. This operation is more expensive than the containsKey
	 * method.
	 * <p>
	 * 
	 * @param item a value to search for.
	 * @return true if some key maps to the value;false otherwise.
	 * @see com.ralnoro.collection.DictionaryInterface#containsKey(Object)
	 */
	public synchronized boolean contains(Object item)
	{
		// This searches values rather than keys, which means a scan of every entry.
		return table.contains(map(item));
	}

	/**
	 * Tests if the specified object is a key in this table.
	 * <p>
	 * 
	 * @param key possible key
	 * @return <code>true</code> if and only if the specified object is a key in this table; <code>false</code>
	 *         otherwise.
	 * @see com.ralnoro.collection.DictionaryInterface#contains(Object)
	 */
	public synchronized boolean containsKey(Object key)
	{
		return table.containsKey(map(key));
	}

	/**
	 * Returns the number of items in this collection.
	 * <p>
	 * 
	 * @return the number of items in this collection
	 */
	public synchronized int count()
	{
		return table.size();
	}

	/**
	 * Returns 1 if the collection contains an entry where key==item. Otherwise, it returns 0.
	 * <p>
	 * 
	 * @param key an object
	 * @return an integer, 1 if the collection contains the key, otherwise zero
	 */
	public int countKey(Object key)
	{
		// Keys are unique in a Hashtable, so this result is always 0 or 1.
		return (containsKey(key)) ? 1 : 0;
	}

	/**
	 * Returns the number of times a given item is found in this collection
	 * <p>
	 * 
	 * @param item a value to search for
	 * @return an integer, the number of occurances
	 */
	public synchronized int count(Object item)
	{
		// Counts the values equal to item under Util.equal, so a null item matches null values.
		int count = 0;
		for (Enumeration e = getItems(); e.hasMoreElements();)
		{
			if (Util.equal(item, e.nextElement())) count++;
		}
		return count;
	}

	/**
	 * Dumps the state of this component system describing the dictionary
	 * <p>
	 */
	public void dumpComponent()
	{
		System.out.println(Message.format(com.ralnoro.RB.getResources(), "ComponentInterface.dumpStarting.txt", RB_KEY));
		super.dumpComponent();

		Object key;
		Object value;
		Enumeration keys = table.keys();
		// The table stays locked while its keys are walked.
		synchronized (table)
		{
			while (keys.hasMoreElements())
			{
				key = unmap(keys.nextElement());
				value = unmap(table.get(map(key)));
				System.out.println(Message.format(RB.getStringResource(RB_KEY, "key.txt"), key));
				System.out.println(Message.format(RB.getStringResource(RB_KEY, "value.txt"), value));
			}
		}
		System.out.println(Message.format(com.ralnoro.RB.getResources(), "ComponentInterface.dumpDone.txt", RB_KEY));
	}

	/**
	 * Returns the value to which the key is mapped
	 * <p>
	 * 
	 * @param key possible key
	 * @return Object value corresponding to key
	 * @exception NoSuchElementException key is not found in table
	 */
	public synchronized Object get(Object key)
	{
		Object result = table.get(map(key));
		// A Hashtable cannot hold null values, so null here means the key is absent. That case is
		// reported as NoSuchElementException rather than a null return.
		if (result == null) throw new java.util.NoSuchElementException();
		return unmap(result);
	}

	public synchronized Enumeration getItems()
	{
		return new DictionaryEnumeration(this);
	}

	/**
	 * Returns the first key that is mapped to the object
	 * <p>
	 * 
	 * @param item a value to search for
	 * @return Object the first key for a value
	 * @exception NoSuchElementException presented value is not found in table
	 */
	public synchronized Object getKey(Object item)
	{
		// Returns the key as it is stored in the table, without unmap(). When several keys hold
		// equal values, "first" means first in the Hashtable's enumeration order, not insertion
		// order.
		Object compareTo = map(item);
		Object key;
		Enumeration e = table.keys();
		synchronized (table)
		{
			while (e.hasMoreElements())
			{
				key = e.nextElement();
				if (Util.equal(table.get(key), compareTo)) return key;
			}
		}
		throw new NoSuchElementException();
	}

	/**
	 * Returns an enumeration that projects the set of keys that are mapped to an equal object. Equal items are
	 * Util.equal(obj1,obj2)
	 * <p>
	 * 
	 * @param item a value to search for
	 * @return Enumeration a Enumeration of all the keys with a value for item
	 */
	public synchronized Enumeration getKeys(Object item)
	{
		return new KeyEnum(this, item);
	}

	/**
	 * Returns an enumeration of the original keys in this hashtable. These are the keys as inserted by the user i.e. not
	 * as encoded in the underlying table.
	 * <p>
	 * 
	 * @return an Enumeration over all the keys
	 */
	public Enumeration getKeys()
	{
		// The enumeration reads the table's live key enumeration without taking this object's
		// lock.
		return new Enumeration()
		{
			Enumeration keys = table.keys();

			public boolean hasMoreElements()
			{
				return keys.hasMoreElements();
			}

			public Object nextElement()
			{
				return unmap(keys.nextElement());
			}
		};
	}

	/**
	 * Removes the first object keyed by the 'item'.
	 * <p>
	 * 
	 * @param item item to be removed. If 'item' exists, the table is modified.
	 * @return true if the item was removed from the table
	 */
	public synchronized boolean remove(Object item)
	{
		// Only one entry is removed even if several keys hold equal values. Use removeAll(Object)
		// to remove all of them.
		Object keyForItem;
		try
		{
			keyForItem = getKey(item);
		}
		catch (NoSuchElementException e)
		{
			keyForItem = null;
		}
		if (keyForItem != null)
		{
			table.remove(keyForItem);
			if (anyContentsChangedListeners())
				fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.REMOVED, item));
			return true;
		}
		return false;
	}

	/**
	 * Removes the objects from the collection
	 * <p>
	 * 
	 * @param originalItem the item to be removed from this collection
	 * @return the number of items removed from the collection
	 */
	public synchronized int removeAll(Object originalItem)
	{
		int count = 0;
		synchronized (this.table)
		{
			// Removes one matching entry per pass until no value matches, then fires a single
			// event. Three keys sharing the value give a count of 3.
			while (contains(originalItem))
			{
				Object remVal = getKey(originalItem);
				table.remove(map(remVal));
				count++;
			}
		}
		if ((count > 0) && anyContentsChangedListeners())
			fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.REMOVED, originalItem));
		return count;
	}

	/**
	 * Removes the pair mapped to a given key
	 * <p>
	 * 
	 * @param key a key to be removed. If 'key' exists, the table is modified.
	 */
	public synchronized void removeAt(Object key)
	{
		Object origItem = null;
		try
		{
			// The old value is fetched only when someone is listening. When it is fetched and the
			// key is missing, get() throws, the NoSuchElementException is swallowed below, and
			// nothing is removed or fired.
			boolean anyListeners = anyContentsChangedListeners();
			if (anyListeners) origItem = get(key);
			table.remove(map(key));
			if (anyListeners)
				fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.REMOVED, key, origItem, null));
		}
		catch (NoSuchElementException e)
		{
			// ignore...keep this silent.
		}
	}

	/**
	 * Inserts or replaces a value in the Dictionary for a key.
	 * <p>
	 * 
	 * @param key to be used to map a new pair or locate an existing pair to replace
	 * @param item the value to be associated with the key
	 */
	public synchronized void set(Object key, Object item)
	{
		// The old value is read only when there are listeners, so an unobserved set is a single
		// put. Events report the caller's key and item, not their mapped forms.
		Object listenerItem = map(item);
		Object oldValue = null;
		boolean wasReplaced = false;

		Object internalKey = map(key);
		boolean anyListeners = anyContentsChangedListeners();
		if (anyListeners)
		{
			wasReplaced = table.containsKey(internalKey);
			if (wasReplaced) oldValue = unmap(table.get(internalKey));
		}
		table.put(internalKey, listenerItem);

		if (anyListeners)
		{
			if (wasReplaced)
			{
				// Key and value were provided without mapping.
				fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.REPLACED, key, oldValue, item));
			}
			else
			{
				// Key and value were provided without mapping.
				fireContentsChanged(new DictionaryChangedInfo(this, HowChanged.ADDED, key, null, item));
			}
		}
	}

	/**
	 * Returns a shallow copy of the object. The underlying table is copied.
	 * <p>
	 * 
	 * @return Copy of this object
	 * @exception CloneNotSupportedException when this object cannot be cloned
	 */
	public Object clone() throws CloneNotSupportedException
	{
		Dictionary cloned = (Dictionary) super.clone();
		// The table is copied, so puts and removes on the copy do not reach this dictionary. The
		// keys and values themselves are shared.
		cloned.table = (Hashtable) table.clone();
		return cloned;
	}

	/**
	 * Returns a deep copy of the source object.
	 * <p>
	 * 
	 * @param ucs used to store the mapping of source to clone objects
	 * @param deep clone the objects contained within the table
	 * @return Deep Copy of this object
	 * @exception CloneNotSupportedException when this object cannot be cloned
	 */
	public Object clone(DeepCloneSupport ucs, boolean deep) throws CloneNotSupportedException
	{
		synchronized (this)
		{
			Dictionary copy = (Dictionary) super.clone();
			if (ucs != null) ucs.register(this, copy);
			if (deep)
			{
				try
				{
					synchronized (copy)
					{
						// The copy gets a new table, and each key and value is deep-cloned through
						// ucs and inserted with set(). A null ucs throws NullPointerException
						// here, which is rethrown as CloneNotSupportedException.
						copy.table = new Hashtable();
						Object key;
						Enumeration keys = this.getKeys();
						while (keys.hasMoreElements())
						{
							key = keys.nextElement();
							copy.set(ucs.clone(key, true), ucs.clone(this.get(key), true));
						}
					}
				}
				catch (NullPointerException npe)
				{
					throw new CloneNotSupportedException("support == null");
				}
			}
			return copy;
		}
	}

	/**
	 * Returns a string representation of this DictionaryInterface object. Overrides the <code>toString()</code> of
	 * <code>Object</code>.
	 * <p>
	 * 
	 * @return A string representation of this DictionaryInterface object
	 * @see com.ralnoro.collection.DictionaryInterface#toString(char, char, boolean)  toString(char, char, boolean)
	 */
	public String toString()
	{
		return (String) StaticDictionaryInterfaceToStringTransform.defaultInstance.transform(this);
	}

	/**
	 * Returns a string representation of this DictionaryInterface object using the specified separators.
	 * <p>
	 * 
	 * @param entrySeparator separator that delimits the entries
	 * @param keyValueSeparator separator that delimits a key-value pair
	 * @param quoteValues if <code>true</code>, quotes values
	 * @return A string representation of this DictionaryInterface object
	 * @see com.ralnoro.collection.DictionaryInterface#toString()  toString()
	 */
	public synchronized String toString(char entrySeparator, char keyValueSeparator, boolean quoteValues)
	{
		// The default separators (',' and '=', with quoted values) reuse the shared transform
		// instance. Any other combination builds a new transform.
		if ((entrySeparator != ',') || (keyValueSeparator != '=') || !quoteValues)
		{
			return (String) new StaticDictionaryInterfaceToStringTransform(entrySeparator, keyValueSeparator,
					quoteValues).transform(this);
		}
		return (String) StaticDictionaryInterfaceToStringTransform.defaultInstance.transform(this);
	}

}
