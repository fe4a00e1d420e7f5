/*
 * The read side of a bag of String-named values: its size, presence of a name, lookup with or
 * without a default, the sorted names, and copying the entries into a dictionary.
 */
package com.ralnoro.collection;

/**
 * Values stored under String names, that can be read.
 */
public interface StaticPropertyBagInterface
{
    public int count();

    public boolean containsKey(String key);

    /** The value under <code>key</code>, or null. */
    public Object get(String key);

    /** The value under <code>key</code>, or <code>dflt</code> when there is none. */
    public Object get(String key, Object dflt);

    /** Puts every entry into <code>d</code> (a new Dictionary when null) and returns it. */
    public DictionaryInterface toDictionary(DictionaryInterface d);

    /** The names, sorted. */
    public String[] listKeys();
}
