/*
 * A boolean test on String arguments, separate from the Object predicate.
 */
package com.ralnoro.util;

/**
 * A yes/no test on a string.
 */
public interface StringPredicateInterface
{
    public boolean predicate(String string);
}
