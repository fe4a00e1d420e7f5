// Stand-in for the maker's data selector library: the model of a sort dialog, the items that can
// be sorted on and the chosen sort items with their directions (0 ascending, 1 descending).
package com.ralnoro.dataselectors.sort;

public interface SortSelectorInterface {

    Object[] getAllItems();

    Object[] getAvailableItems();

    Object[] getSortedItems();

    int[] getSortedDirections();

    void setSortedItems(Object[] items);

    void setSortedDirections(int[] directions);
}
