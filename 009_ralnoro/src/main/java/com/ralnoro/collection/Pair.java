/*
 * Holds two mutable object references, read with getFirst and getSecond and set with setcar and
 * setcdr.
 */
package com.ralnoro.collection;

import java.io.Serializable;

/**
 * Two objects held together, such as a key and its item.
 */
public class Pair implements Serializable
{
    static final long serialVersionUID = 1L;

    private Object first;
    private Object second;

    /**
     * Leaves both objects null.
     */
    public Pair()
    {
    }

    public Pair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public Object getFirst()
    {
        return first;
    }

    public Object getSecond()
    {
        return second;
    }

    /** Sets the first object. */
    public void setcar(Object first)
    {
        this.first = first;
    }

    /** Sets the second object. */
    public void setcdr(Object second)
    {
        this.second = second;
    }

    public String toString()
    {
        // Pair("a", 1) prints as "(a . 1)", and a null part prints as "null".
        return "(" + first + " . " + second + ")";
    }
}
