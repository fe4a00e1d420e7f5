/*
 * Wraps an int mask. HListItem ORs it in to set attributes and tests it with AND, so a mask of
 * several bits counts as set when any one of them is.
 */
package com.ralnoro.collection.hlist;

import java.io.Serializable;

/**
 * An attribute flag of a list or of a list item: one bit of the attribute word.
 */
public class HListAttributes implements Serializable
{
    static final long serialVersionUID = 1L;

    private final int value;

    /**
     * @param value the bit (or bits) of the attribute
     */
    public HListAttributes(int value)
    {
        this.value = value;
    }

    /** The bit (or bits) of the attribute. */
    public int getValue()
    {
        return value;
    }
}
