/*
 * Holds one changeable value of any type, and toString gives its String.valueOf text, so a null
 * value shows as "null". Equality is object identity, since equals is not overridden.
 */
package com.ralnoro.util;

import java.io.Serializable;

/**
 * One value of a list of values, such as a choice offered by a prompt.
 */
public class ValueItem implements Serializable
{
    static final long serialVersionUID = 1L;

    private Object value;

    public ValueItem(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
