/*
 * Adds keyed writes to a readable dictionary: storing an item under a key and removing the entry
 * under a key.
 */
package com.ralnoro.collection;

/**
 * A collection of items stored under keys, that can be changed.
 */
public interface DictionaryInterface extends StaticDictionaryInterface, CollectionInterface
{
    public void set(Object key, Object item);

    /** Removes the entry under <code>key</code>. */
    public void removeAt(Object key);
}
