package com.ralnoro.graphics.silk.simple;

import java.util.Enumeration;
import java.util.Hashtable;

/** A property bag that writes to a delegate and falls back to an ancestor on reads.
 */
public class SimpleDelegatingPropertyBag
implements SimplePropertyBagInterface
{
	/**
	 * Never null after construction or a setter: a null argument is replaced by a new empty
	 * SimplePropertyBag.
	 */
	SimplePropertyBagInterface delegate;
	/**
	 * Writes, removals and clears touch only the delegate, so a removed key can still read through
	 * from the ancestor.
	 */
	SimplePropertyBagInterface ancestor;
/** Constructor
 */
public SimpleDelegatingPropertyBag()
{
	this(null, null);
}
/** Constructor
 */
public SimpleDelegatingPropertyBag(SimplePropertyBagInterface d, SimplePropertyBagInterface a)
{
	delegate = d;
	if (d == null)
		delegate = _newDefaultPropertyBag();

	ancestor = a;
	if (a == null)
		ancestor = _newDefaultPropertyBag();
}

protected static SimplePropertyBagInterface _newDefaultPropertyBag()
{return new SimplePropertyBag();}

public final void setPropertyDelegate(SimplePropertyBagInterface v)
{
	delegate = v;
	if (v == null)
		delegate = _newDefaultPropertyBag();
}
public final SimplePropertyBagInterface getPropertyDelegate()
{return delegate;}
public final void setPropertyAncestor(SimplePropertyBagInterface v)
{
	ancestor = v;
	if (v == null)
		ancestor = _newDefaultPropertyBag();
}
public final SimplePropertyBagInterface getPropertyAncestor()
{return ancestor;}

/** Gets the item associated with the specified identifier.
 *  @param id An object identifier.
 *  @return an object.
 */
public Object get(Object id)
{
	// The delegate wins; the ancestor is read only when the delegate has no non-null entry.
	final Object o = delegate.get(id);
	return (o == null)?ancestor.get(id):o;
}

/** Associates an object with the specified identifer.
 *  @param id An object identifier.
 *  @param item An object.
 */
public void set(Object id, Object item)
{delegate.set(id, item);}

/** Removes the relationship between the specified identifier and any objects.
 *  @param id An object identifier.
 */
public void remove(Object id)
{delegate.remove(id);}

/** Removes all objects and associations from the collection.
 */
public void removeAll()
{delegate.removeAll();}

/** Enumerates the keys to this collection.
 */
public Enumeration getKeys()
{return _newMergedEnumeration(delegate.getKeys(), ancestor.getKeys());}

/** Enumerates the items in this collection.
 */
public Enumeration getItems()
{return _newMergedEnumeration(delegate.getItems(), ancestor.getItems());}

/**
 * Null on either side returns the other unchanged. Otherwise elements are merged into a set, so an
 * element present in both appears once and order is not kept. For getItems, equal values under
 * different keys also collapse to one.
 */
private static Enumeration _newMergedEnumeration(Enumeration d, Enumeration a)
{
	if (a == null) return d;
	if (d == null) return a;
	final Hashtable ht = new Hashtable();
	while (d.hasMoreElements())
	{
		final Object o = d.nextElement();
		ht.put(o, o);
	}
	while (a.hasMoreElements())
	{
		final Object o = a.nextElement();
		ht.put(o, o);
	}
	return ht.keys();
}
}
