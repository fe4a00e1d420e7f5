/*
 * Holds an array value in the ObjectItem form. It has its own type codes so that a stream reader
 * can tell it apart, and it compares arrays by their elements.
 */
package com.ralnoro.collection.hlist;

import java.lang.reflect.Array;

/**
 * An item whose value is an array (of primitives or objects); streamed like an ObjectItem.
 */
public class ArrayItem extends ObjectItem
{
    static final long serialVersionUID = 1L;

    public final static char streamCode = 'A';
    public final static byte itemType = 5;

    public ArrayItem()
    {
    }

    /**
     * @throws IllegalArgumentException when <code>value</code> is not an array.
     */
    public ArrayItem(Object value, String name)
    {
        super(value, name);
        // Checked after the superclass constructor has run; a null value is allowed.
        if (value != null && !value.getClass().isArray())
            throw new IllegalArgumentException(value.getClass().getName());
    }

    protected char streamCode()  { return streamCode; }
    protected byte itemType()  { return itemType; }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ArrayItem))
            return false;
        Object a = value, b = ((ArrayItem) obj).value;
        if (a == null || b == null)
            return a == b;
        int n = Array.getLength(a);
        // Arrays match only with the same runtime class and length, so int[] {1} and Integer[] {1}
        // differ. Elements are compared with equals after boxing.
        if (a.getClass() != b.getClass() || n != Array.getLength(b))
            return false;
        for (int i = 0; i < n; i++) {
            Object x = Array.get(a, i), y = Array.get(b, i);
            if (x == null ? y != null : !x.equals(y))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Uses only the length, so equal arrays hash alike; {1, 2} and {3, 4} both hash to 2.
        return value == null ? 0 : Array.getLength(value);
    }
}
