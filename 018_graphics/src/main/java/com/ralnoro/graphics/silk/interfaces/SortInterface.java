/*
 * Declares sorting by an int order code over a list of column indexes, with an overload that takes
 * selectedFirst and a query for whether that overload is supported.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface SortInterface {

	public static final int SORT_DATA = 0;
	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = 2;

	public boolean sort(int order, int [] nColIndexList);

	public boolean sort(int order, int [] nColIndexList, boolean selectedFirst);

	public int getCurrentSortOrder();

	public boolean supportsSelectedFirst();
	
	public boolean isSelectedFirst();
}
