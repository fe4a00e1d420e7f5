/*
 * Base for sets of constants linked into a singly chained list through next. The static helpers
 * walk that chain from a given first constant to find a position, or a constant by index, by int
 * value or by description. Every lookup is only as complete as the chain the subclass links.
 */
package com.ralnoro.util;

import java.io.Serializable;

/**
 * Base of the typesafe enumerations: each constant has a description and an int value, and the
 * constants of one enumeration are chained through <code>next</code>, starting at the one the
 * subclass keeps as its first.
 */
public abstract class Enum implements Serializable
{
    static final long serialVersionUID = 1L;

    private final String description;
    private final int value;
    /** The next constant of the chain, or null at the end. */
    protected Enum next;

    protected Enum(String description, int value)
    {
        this.description = description;
        this.value = value;
    }

    public String getDescription()
    {
        return description;
    }

    public int getValue()
    {
        return value;
    }

    /** The next constant of the chain. */
    public abstract Enum getNextEnum();

    public String toString()
    {
        return description;
    }

    /** The position of <code>e</code> in the chain from <code>first</code>, or -1. */
    protected static int getIndex(Enum e, Enum first)
    {
        int i = 0;
        for (Enum x = first; x != null; x = x.next, i++) {
            // Compares by identity, so an equal but distinct instance is not found.
            if (x == e)
                return i;
        }
        return -1;
    }

    /** The constant at position <code>index</code> of the chain from <code>first</code>, or null. */
    protected static Enum get(int index, Enum first)
    {
        Enum x = first;
        for (int i = 0; x != null && i < index; i++)
            x = x.next;
        // For the chain A, B, C: index 1 gives B, index 5 walks off the end and gives null, and a
        // negative index gives null.
        return index < 0 ? null : x;
    }

    /** The constant with the value <code>value</code> in the chain from <code>first</code>, or null. */
    protected static Enum getEnum(int value, Enum first)
    {
        for (Enum x = first; x != null; x = x.next) {
            // When values repeat, the first constant in the chain wins.
            if (x.value == value)
                return x;
        }
        return null;
    }

    /** The constant with the description (case ignored) in the chain from <code>first</code>, or null. */
    protected static Enum get(String description, Enum first)
    {
        for (Enum x = first; x != null; x = x.next) {
            // A null description matches nothing, so the result is null.
            if (x.description.equalsIgnoreCase(description))
                return x;
        }
        return null;
    }
}
