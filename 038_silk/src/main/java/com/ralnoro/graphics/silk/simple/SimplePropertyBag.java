package com.ralnoro.graphics.silk.simple;

import java.util.Enumeration;
import java.util.Hashtable;

/** SimplePropertyBag class.
 */
public class SimplePropertyBag
implements SimplePropertyBagInterface
{
/**
 * Hashtable rejects null keys and values, so get, set and remove screen for null first.
 */
Hashtable hashtable = new Hashtable();
/** Gets the item associated with the specified identifier.
 *  @param id An object identifier.
 *  @return an object.
 */
public Object get(Object id)
{
	return (id == null)?null:hashtable.get(id);
}

/** Associates an object with the specified identifer.
 *  @param id An object identifier.
 *  @param item An object.
 */
public void set(Object id, Object item)
{
	// Setting null removes the key instead of storing it.
	if (item == null)
	{
		remove(id);
		return;
	}
	if (id != null)
		hashtable.put(id, item);
}

/** Removes the relationship between the specified identifier and any objects.
 *  @param id An object identifier.
 */
public void remove(Object id)
{
	if (id != null)
		hashtable.remove(id);
}

/** Removes all objects and associations from the collection.
 */
public void removeAll()
{
	hashtable.clear();
}

/** Enumerates the keys to this collection.
 */
public Enumeration getKeys()
{
	// Hashtable enumerations come in no defined order.
	return hashtable.keys();
}

/** Enumerates the items in this collection.
 */
public Enumeration getItems()
{
	return hashtable.elements();
}
}
