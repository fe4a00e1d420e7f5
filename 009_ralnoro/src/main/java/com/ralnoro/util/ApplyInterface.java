package com.ralnoro.util;

/**
 * Work done on each item of a collection by its apply method.
 */
public interface ApplyInterface
{
    /**
     * @param item the current item
     * @return 1 to stop the walk after this item, anything else to go on.
     */
    public int apply(Object item);
}
