/*
 * Orders arbitrary cell values through a fixed chain of tests, where the first test that applies
 * decides the result.
 */
package com.ralnoro.graphics.components.treetable;

import java.util.Comparator;

/**
 * The comparator used for a sort field that names none: nulls first, then values of one
 * Comparable type in their natural order (numbers by value, dates by time), anything else by its
 * string form.
 */
public class ObjectComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        // Also makes two nulls equal, before the null tests below run.
        if (o1 == o2)
            return 0;
        if (o1 == null)
            return -1;
        if (o2 == null)
            return 1;
        // Numbers of different classes compare by double value, so Integer 3 sorts before Long 4.
        if (o1 instanceof Number && o2 instanceof Number)
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        // Applies only when o2 is an instance of o1's class; otherwise, as with an Integer against
        // a String, both are compared by their string forms.
        if (o1 instanceof Comparable && o1.getClass().isInstance(o2))
            return ((Comparable) o1).compareTo(o2);
        return o1.toString().compareTo(o2.toString());
    }
}
