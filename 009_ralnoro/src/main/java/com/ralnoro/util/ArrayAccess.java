/*
 * Exposes an Object array through indexed get, set and count. The array is not copied, so set
 * writes into the caller's array.
 */
package com.ralnoro.util;

/**
 * Gives indexed access to an array, so that it can be sorted by {@link Sort}.
 */
public class ArrayAccess implements IndexedSetInterface
{
    private final Object[] data;

    public ArrayAccess(Object[] data)
    {
        this.data = data;
    }

    public Object get(int index)
    {
        return data[index];
    }

    public void set(int index, Object value)
    {
        data[index] = value;
    }

    public int count()
    {
        return data.length;
    }
}
