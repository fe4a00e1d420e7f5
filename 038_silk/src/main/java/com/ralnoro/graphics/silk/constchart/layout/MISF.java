/*
 * Holds a filtration as three plain values filled in by its builder: the number of levels, the
 * count kept at each level, and the ordered vertex list those counts index into.
 */
package com.ralnoro.graphics.silk.constchart.layout;

/**
 * The maximal independent set filtration of a graph component that GRIPLayout builds: the
 * vertices ordered so that the first size[i] of the filter list are the vertices kept at level i,
 * for depth levels (level 0 holds every vertex).
 */
public class MISF {
	private int depth = 0;
	private int[] size = null;
	private int[] filterList = null;

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int[] getSize() {
		return size;
	}

	public void setSize(int[] size) {
		this.size = size;
	}

	public int[] getFilterList() {
		return filterList;
	}

	public void setFilterList(int[] filterList) {
		this.filterList = filterList;
	}

	/**
	 * Prints the depth and the first depth sizes, stopping early when the size array is null or
	 * shorter; the filter list itself is not printed.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer("MISF depth=" + depth + " sizes=");
		for (int i = 0; size != null && i < depth && i < size.length; i++)
			b.append(i == 0 ? "" : ",").append(size[i]);
		return b.toString();
	}
}
