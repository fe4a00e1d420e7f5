/*
 * A single boolean test on any object, so callers can filter without knowing the test.
 */
package com.ralnoro.util;

/**
 * A yes/no test on an object.
 */
public interface PredicateInterface
{
    public boolean predicate(Object object);
}
