/*
 * The read side of keyed collections: items by key, all keys, and lookups from an item back to its
 * keys. Counting by item is kept apart from counting by key, because one item can sit under
 * several keys.
 */
package com.ralnoro.collection;

import java.util.Enumeration;

/**
 * A collection of items stored under keys, that can be read.
 */
public interface StaticDictionaryInterface extends StaticCollectionInterface
{
    public Object get(Object key);

    public Enumeration getKeys();

    /** The keys under which an item equal to <code>item</code> is stored. */
    public Enumeration getKeys(Object item);

    /** A key under which an item equal to <code>item</code> is stored, or null. */
    public Object getKey(Object item);

    public boolean containsKey(Object key);

    /** The number of items equal to <code>item</code>. */
    public int count(Object item);

    /** The number of entries under <code>key</code>. */
    public int countKey(Object key);
}
