/*
 * Keeps items either as an ordered list or as a set, picked once by the isSet flag passed to the
 * constructor, and tells listeners what changed. In set mode items live in a Dictionary keyed by
 * the item's identity hash code; otherwise they live in an OrderedCollection, and the constructor
 * creates only the store matching the flag, so every method branches on isSet() before touching
 * one. Mutators compare count() before and after the change and fire a CollectionChangedInfo only
 * when listeners exist and something actually changed.
 */
package com.ralnoro.collection;

import com.ralnoro.DeepClonable;
import com.ralnoro.DeepCloneSupport;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.text.Message;
import com.ralnoro.util.ApplyInterface;
import com.ralnoro.util.IndexedGetInterface;
import com.ralnoro.util.transforms.StaticCollectionInterfaceToStringTransform;
import com.ralnoro.util.transforms.StringToCollectionInterfaceTransform;
import com.ralnoro.util.transforms.TransformException;

import java.io.PrintWriter;
import java.util.Enumeration;

public class Collection
	extends
		BaseCollection
	implements
		CollectionInterface,
		DeepClonable
{
	/**
	 * Resource key prefix passed with each resource name this class looks up, and handed to the
	 * dump banner messages.
	 */
	public static final String RB_KEY = "Collection.";

	static final long serialVersionUID = -91820685694960135L;

	/**
	 * The constructor creates only one of these two stores, the one matching isSet, and clone
	 * replaces only that one.
	 */
	private OrderedCollection orderedCollection;
	private Dictionary dictionary;
	private boolean isSet;

	public static ExtendedBeanInfo getExtendedBeanInfo()
	{
		// Each inner array describes one bean property as name/value pairs; here the single hidden
		// property "set" defaults to false.
		String[][][] propertyMetadata =
			{
				{
					{ "Name", "set" },
					{ "Default value", "false" },
					{ "Description", RB.getStringResource(RB_KEY, "set.pd.txt") },
					{ "Hidden", "true" } } };
		ExtendedBeanInfo extendedBeanInfo = new ExtendedBeanInfo();
		extendedBeanInfo.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
		extendedBeanInfo.propertyMetadata = propertyMetadata;
		return extendedBeanInfo;
	}

	public Collection()
	{
		this(false);
	}

	/**
	 * No method in this class assigns isSet again, so the store chosen here holds for the object's
	 * life.
	 */
	public Collection(boolean isSet)
	{
		this.isSet = isSet;
		if (isSet) dictionary = new Dictionary();
		else orderedCollection = new OrderedCollection();
	}

	/**
	 * The empty store must exist before the text is parsed into it; a parse failure surfaces as
	 * IllegalArgumentException carrying only the transform's message.
	 */
	public Collection(String text, boolean isSet)
	{
		this(isSet);
		try
		{
			new StringToCollectionInterfaceTransform().transform(this, text);
		}
		catch (TransformException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public Collection(String text)
	{
		this(text, false);
	}

	public boolean isSet()
	{
		return this.isSet;
	}

	public synchronized void add(Object originalItem)
	{
		// Test for set behavior
		if (isSet())
		{
			// Set mode ignores an item already present, so adding the same object twice leaves one
			// copy and fires nothing.
			if (this.contains(originalItem)) return;
		}

		int countBefore = count();

		if (isSet()) dictionary.set(key(originalItem), originalItem);
		else orderedCollection.add(originalItem);

		int countAfter = count();
		if ((countAfter != countBefore) && anyContentsChangedListeners())
		{
			// The new item sits at the last slot, e.g. a list growing from 3 to 4 items reports
			// index 3.
			int index = countAfter - 1;
			fireContentsChanged(new CollectionChangedInfo(this, originalItem, HowChanged.ADDED, index));
		}
	}

	public synchronized void addItems(Enumeration items)
	{
		int countBefore = count();

		// Set mode skips the contains test that add uses; an item whose key is already present is
		// stored again under the same key and does not raise the count.
		if (isSet())
		{
			while (items.hasMoreElements())
			{
				Object obj = items.nextElement();
				dictionary.set(key(obj), obj);
			}
		}
		else
		{
			orderedCollection.addItems(items);
		}

		int countAfter = count();
		if ((countAfter != countBefore) && anyContentsChangedListeners())
		{
			// The event covers the new slots as a half-open range, e.g. growing from 2 to 5 items
			// reports start 2 and end 5.
			int start = countBefore;
			int end = countAfter;
			fireContentsChanged(new CollectionChangedInfo(this, HowChanged.ADDED, start, end));
		}
	}

	public synchronized void apply(ApplyInterface func)
	{
		if (isSet()) dictionary.apply(func);
		else orderedCollection.apply(func);
	}

	public synchronized void removeAll()
	{
		// The count is read before clearing because afterwards it is zero; the event then reports
		// the range 0 to that count, e.g. 0 to 4 for four items.
		int count = count();
		if (count > 0)
		{
			if (isSet()) dictionary.removeAll();
			else orderedCollection.removeAll();
			if (anyContentsChangedListeners())
			{
				int start = 0;
				int end = start + count;
				fireContentsChanged(new CollectionChangedInfo(this, HowChanged.REMOVED, start, end));
			}
		}
	}

	private Object key(Object originalItem)
	{
		// Set-mode key: the item's identity hash code, boxed, so membership follows identity
		// hashing rather than equals; a null item gets a null key.
		return (originalItem == null) ? null : new Integer(System.identityHashCode(originalItem));
	}

	public synchronized boolean contains(Object originalItem)
	{
		return (isSet()) ? dictionary.containsKey(key(originalItem)) : orderedCollection.contains(originalItem);
	}

	public synchronized int count()
	{
		return (isSet()) ? dictionary.count() : orderedCollection.count();
	}

	public void dumpComponent()
	{
		System.out.println(Message.format(com.ralnoro.RB.getResources(), "ComponentInterface.dumpStarting.txt", RB_KEY));
		super.dumpComponent();
		// Each item is printed through PrintContents onto a PrintWriter wrapping standard output,
		// between the start and end banners.
		apply(new PrintContents(new java.io.PrintWriter(System.out)));
		System.out.println(Message.format(com.ralnoro.RB.getResources(), "ComponentInterface.dumpDone.txt", RB_KEY));
	}

	public synchronized Enumeration getItems()
	{
		return (isSet()) ? dictionary.getItems() : orderedCollection.getItems();
	}

	public synchronized boolean remove(Object originalItem)
	{
		if (isSet())
		{
			// Set mode looks the item up among stored values, and its event carries the item but
			// no index, so start and end stay -1.
			if (dictionary.contains(originalItem))
			{
				dictionary.remove(originalItem);
				if (anyContentsChangedListeners()) fireContentsChanged(new CollectionChangedInfo(this, originalItem,
						HowChanged.REMOVED));
				return true;
			}
			else return false;
		}
		else
		{
			// Ordered collection
			int originalItemIndex = orderedCollection.getIndex(originalItem, 0);
			// getIndex, searching from position 0, gives a negative result when the item is
			// absent; otherwise that one item is removed and its index goes into the event.
			if (originalItemIndex >= 0)
			{
				orderedCollection.removeAt(originalItemIndex);
				if (anyContentsChangedListeners()) fireContentsChanged(new CollectionChangedInfo(this, originalItem,
						HowChanged.REMOVED, originalItemIndex));
				return true;
			}
			return false;
		}
	}

	public synchronized int removeAll(Object originalItem)
	{
		// Removes every matching item and fires a single REMOVED event without an index, only when
		// at least one was removed.
		int count = (isSet()) ? dictionary.removeAll(originalItem) : orderedCollection.removeAll(originalItem);
		if ((count > 0) && anyContentsChangedListeners())
			fireContentsChanged(new CollectionChangedInfo(this, originalItem, HowChanged.REMOVED));
		return count;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so the active store is cloned next to keep the copy
		// from sharing it with this collection.
		Collection cloned = (Collection) super.clone();
		if (isSet()) cloned.dictionary = (Dictionary) dictionary.clone();
		else
			cloned.orderedCollection = (OrderedCollection) orderedCollection.clone();
		// Do not clone the listeners
		cloned.allContentsChangedListeners = null;
		return cloned;
	}

	public Object clone(DeepCloneSupport ucs, boolean deep) throws CloneNotSupportedException
	{
		synchronized (this)
		{
			// Starts from the shallow clone and registers the pair with ucs; only when deep is
			// true is the store replaced again by a deep clone obtained from ucs.
			Collection copy = (Collection) this.clone();
			if (ucs != null) ucs.register(this, copy);
			if (deep)
			{
				try
				{
					synchronized (copy)
					{
						if (this.orderedCollection != null)
						{
							copy.orderedCollection = (OrderedCollection) ucs.clone(this.orderedCollection, true);
						}
						else if (this.dictionary != null)
						{
							copy.dictionary = (Dictionary) ucs.clone(this.dictionary, true);
						}
					}
				}
				catch (NullPointerException npe)
				{
					// A null ucs with deep true fails at ucs.clone with NullPointerException,
					// which is reported as CloneNotSupportedException.
					throw new CloneNotSupportedException("support == null");
				}
			}
			return copy;
		}
	}

	/**
	 * Returns a string representation of this collection object. Overrides the <code>toString()</code> of
	 * <code>Object</code>.
	 * <p>
	 * 
	 * @return A string representation of this collection object
	 */
	public String toString()
	{
		return (String) StaticCollectionInterfaceToStringTransform.defaultInstance.transform(this);
	}

	/**
	 * Returns an object array of the values in a StaticCollectionInterface. If the parameter is an implementor of
	 * IndexedGetInterface, the array is built by OrderedCollection.toArray. Other collections that are not ordered
	 * Collections have their items collected while synchronized on the collection.
	 * <p>
	 * 
	 * @param staticCollection A static collection whose value to extract into an array.
	 * @return An array of the values in the parameter.
	 */
	public static Object toArray(StaticCollectionInterface staticCollection)
	{
		// A set-mode Collection is not taken by the second branch and so falls through to the
		// copying branch.
		if (staticCollection instanceof IndexedGetInterface)
			return OrderedCollection.toArray((IndexedGetInterface) staticCollection);
		else if ((staticCollection instanceof Collection) && !((Collection) staticCollection).isSet)
			return ((Collection) staticCollection).orderedCollection.toArray();
		else synchronized (staticCollection)
		{
			OrderedCollection oc = new OrderedCollection();
			oc.addItems(staticCollection.getItems());
			return oc.toArray();
		}
	}

}
