/*
 * The read side shared by every collection here: enumeration, size, membership and an apply walk.
 * Every collection is also a contents-changed source and publicly clonable.
 */
package com.ralnoro.collection;

import com.ralnoro.PublicClonable;
import com.ralnoro.util.ApplyInterface;

import java.util.Enumeration;

/**
 * A collection that can be read: its items, their number, and a walk over them.
 */
public interface StaticCollectionInterface extends ContentsChangedSource, PublicClonable
{
    public Enumeration getItems();

    public int count();

    public boolean contains(Object item);

    /** Applies <code>func</code> to each item until it returns 1. */
    public void apply(ApplyInterface func);
}
