// Stand-in for the maker's data selector library: a plain sort dialog model.
package com.ralnoro.dataselectors.sort;

import java.io.Serializable;

public class SortSelectorAdapter implements SortSelectorInterface, Serializable {

    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;

    private Object[] allItems = new Object[0];
    private Object[] availableItems = new Object[0];
    private Object[] sortedItems = null;
    private int[] sortedDirections = null;

    public SortSelectorAdapter() {
    }

    public Object[] getAllItems() {
        return allItems;
    }

    public void setAllItems(Object[] items) {
        allItems = items == null ? new Object[0] : items;
    }

    public Object[] getAvailableItems() {
        return availableItems;
    }

    public void setAvailableItems(Object[] items) {
        availableItems = items == null ? new Object[0] : items;
    }

    public Object[] getSortedItems() {
        return sortedItems;
    }

    public void setSortedItems(Object[] items) {
        sortedItems = items;
    }

    public int[] getSortedDirections() {
        return sortedDirections;
    }

    public void setSortedDirections(int[] directions) {
        sortedDirections = directions;
    }
}
