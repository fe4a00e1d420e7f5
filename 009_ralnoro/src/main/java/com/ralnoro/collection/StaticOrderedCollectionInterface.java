/*
 * The read side of ordered collections: items by index, a range enumeration, and forward and
 * backward searches by equality. A search begins at start and moves toward the end or the front.
 * For example, getLastIndex(x, 5) looks at indexes 5, 4 and so on down to 0, and returns -1 when
 * nothing matches.
 */
package com.ralnoro.collection;

import com.ralnoro.util.IndexedGetInterface;

import java.util.Enumeration;

/**
 * A collection whose items are in order and can be read by index.
 */
public interface StaticOrderedCollectionInterface extends StaticCollectionInterface, IndexedGetInterface
{
    public Object get(int index);

    /** The items from index <code>first</code> on; the second argument bounds the range. */
    public Enumeration getItems(int first, int last);

    /** The first index at or after <code>start</code> of an item equal to <code>item</code>, or -1. */
    public int getIndex(Object item, int start);

    /** The last index at or before <code>start</code> of an item equal to <code>item</code>, or -1. */
    public int getLastIndex(Object item, int start);
}
