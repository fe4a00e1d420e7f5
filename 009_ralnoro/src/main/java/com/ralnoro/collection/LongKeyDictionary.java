/*
 * Maps primitive long keys to items through a HashMap, boxing each key with Long.valueOf.
 */
package com.ralnoro.collection;

import java.util.HashMap;

/**
 * Items stored under long keys.
 */
public class LongKeyDictionary
{
    private final HashMap table = new HashMap();

    public void set(long key, Object item)
    {
        table.put(Long.valueOf(key), item);
    }

    public Object get(long key)
    {
        // Returns null both for an absent key and for a stored null; containsKey tells the two
        // apart.
        return table.get(Long.valueOf(key));
    }

    public boolean containsKey(long key)
    {
        return table.containsKey(Long.valueOf(key));
    }
}
