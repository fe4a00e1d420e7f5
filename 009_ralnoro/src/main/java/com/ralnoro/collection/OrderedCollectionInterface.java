/*
 * Adds index-based changes to an ordered collection. These are inserting one item or an
 * enumeration at a position, replacing an item, removing one and returning it, resizing to a
 * count, and sorting with a comparator.
 */
package com.ralnoro.collection;

import com.ralnoro.util.Comparator;
import com.ralnoro.util.IndexedSetInterface;

import java.util.Enumeration;

/**
 * An ordered collection that can be changed by index.
 */
public interface OrderedCollectionInterface
    extends StaticOrderedCollectionInterface, CollectionInterface, IndexedSetInterface
{
    public void add(Object item, int index);

    public void addItems(Enumeration items, int index);

    public void set(int index, Object item);

    public Object removeAt(int index);

    public void setSize(int count);

    public void sort(Comparator comparator);
}
