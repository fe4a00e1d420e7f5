/*
 * Compares two strings for sorted lookups, returning only -1, 0 or 1.
 */
package com.ralnoro.graphics.util.ods.collections;

/**
 * Orders strings as null first, then by String.compareTo, the order Lookup.binarylookup searches
 * without ignoreCase. Any argument that is not a String throws ClassCastException.
 */
public class StringCompare implements ICompareElement {
    public int Compare(Object firstObject, Object secondObject) {
        String firstString = (String) firstObject;
        String secondString = (String) secondObject;
        // Two nulls compare equal, and a null sorts before any string.
        if (firstString == null) {
            return (secondString == null) ? 0 : -1;
        }
        if (secondString == null) {
            return 1;
        }
        int result = firstString.compareTo(secondString);
        // Only the sign of compareTo is kept: "a" against "A" gives 1 rather than the character
        // difference 32.
        return (result < 0) ? -1 : ((result > 0) ? 1 : 0);
    }

}
