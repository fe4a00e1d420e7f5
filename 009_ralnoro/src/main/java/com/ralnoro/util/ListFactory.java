/*
 * Creates mutable ArrayList instances returned as the raw List type, so callers depend only on the
 * List interface.
 */
package com.ralnoro.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the lists the libraries return.
 */
public final class ListFactory
{
    private ListFactory()
    {
    }

    public static List newList()
    {
        return new ArrayList();
    }

    /**
     * The capacity only presizes the list; a negative capacity makes ArrayList throw
     * IllegalArgumentException.
     */
    public static List newList(int capacity)
    {
        return new ArrayList(capacity);
    }
}
