/*
 * Declares a string search over a tree with a case-sensitivity choice and a search order given by
 * code 1 or 2.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface TreeFindInterface {
	public static final int BREADTH_FIRST_SEARCH = 1;
	public static final int DEPTH_FIRST_SEARCH  = 2;
	
	public void find(int SearchAlgo, String search, boolean caseSensitive);
}
