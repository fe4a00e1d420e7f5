/*
 * Sorts map entries by their String values in natural, case-sensitive order.
 */
package com.ralnoro.aml.util;

import java.util.Comparator;
import java.util.Map;

public class MapEntriesValueComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        Map.Entry e1 = (Map.Entry)o1;
        Map.Entry e2 = (Map.Entry)o2;
        // Non-String values throw ClassCastException; null values throw NullPointerException.
        String str1 = (String) e1.getValue();
        String str2 = (String) e2.getValue();
        return str1.compareTo(str2);
    }
}
