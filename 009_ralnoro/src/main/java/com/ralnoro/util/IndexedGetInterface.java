/*
 * Read-only indexed access, with valid indexes from 0 to count()-1.
 */
package com.ralnoro.util;

/**
 * Items that can be read by their index, 0 to count()-1.
 */
public interface IndexedGetInterface
{
    public Object get(int index);

    public int count();
}
