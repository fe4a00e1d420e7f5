/*
 * Adds replacing an item by its index to the indexed read access.
 */
package com.ralnoro.util;

/**
 * Items that can be read and replaced by their index, as the sorts need.
 */
public interface IndexedSetInterface extends IndexedGetInterface
{
    public void set(int index, Object value);
}
