/*
 * Adds typed access to an ordered collection: adding, reading, replacing and removing items as
 * Strings, and copying all of them to an array.
 */
package com.ralnoro.collection;

/**
 * An ordered collection of strings.
 */
public interface StringListInterface extends OrderedCollectionInterface
{
    public void add(String item);

    public String getString(int index);

    public void setString(int index, String item);

    public String removeStringAt(int index);

    /** The strings as an array, in order. */
    public String[] getStringItems();
}
