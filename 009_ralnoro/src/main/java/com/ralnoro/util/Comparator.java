package com.ralnoro.util;

/**
 * Orders two objects for the sorts of this package; see {@link Sort}.
 */
public interface Comparator extends java.util.Comparator
{
    /**
     * @return a negative number, zero or a positive number as <code>first</code> sorts before,
     *         together with, or after <code>second</code>.
     */
    public int compare(Object first, Object second);
}
