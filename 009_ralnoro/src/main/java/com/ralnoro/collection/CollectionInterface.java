/*
 * Adds the changing operations to a readable collection: adding single items or a whole
 * enumeration, and removing items by equality, once, for every equal item, or all at once.
 */
package com.ralnoro.collection;

import java.util.Enumeration;

/**
 * A collection that can be changed.
 */
public interface CollectionInterface extends StaticCollectionInterface
{
    public void add(Object item);

    public void addItems(Enumeration items);

    /** Removes one item equal to <code>item</code>; false when there is none. */
    public boolean remove(Object item);

    /** Removes all items equal to <code>item</code> and returns how many there were. */
    public int removeAll(Object item);

    /** Removes every item. */
    public void removeAll();
}
