package com.ralnoro.graphics.silk.simple;

import java.util.Enumeration;

/** SimplePropertyBagInterface interface.
 */
public interface SimplePropertyBagInterface
{
/** Gets the item associated with the specified identifier.
 *  @param id An object identifier.
 *  @return an object.
 */
public Object get(Object id);

/** Associates an object with the specified identifer.
 *  @param id An object identifier.
 *  @param item An object.
 */
public void set(Object id, Object item);

/** Removes the relationship between the specified identifier and any objects.
 *  @param id An object identifier.
 */
public void remove(Object id);

/** Removes all objects and associations from the collection.
 */
public void removeAll();

/** Enumerates the keys in this collection.
 */
public Enumeration getKeys();

/** Enumerates the items in this collection.
 */
public Enumeration getItems();
}
