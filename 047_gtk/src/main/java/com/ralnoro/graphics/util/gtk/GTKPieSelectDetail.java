/*
 * Holds a fixed pair of type and processed index for a selected pie part, compares details by that
 * pair, and needs no computation after construction.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * The detail of a selected pie part: its type (0 a slice; other values for labels and titles)
 * and its processed index, the position of the slice among the slices as drawn (after ordering
 * and folding small slices into "other").
 */
public class GTKPieSelectDetail extends SelectDetail
{
	private final int type;
	private final int processedIndex;

	public GTKPieSelectDetail(int type, int processedIndex)
	{
		this.type = type;
		this.processedIndex = processedIndex;
	}

	public void computeDetails()
	{
		// Everything is known at construction.
	}

	public int getType()
	{
		return type;
	}

	public int getProcessedIndex()
	{
		return processedIndex;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof GTKPieSelectDetail))
			return false;
		GTKPieSelectDetail d = (GTKPieSelectDetail) obj;
		return d.type == type && d.processedIndex == processedIndex;
	}

	public int hashCode()
	{
		// Equal pairs give equal hashes, as equals requires: type 0 with index 3 gives 3, and type
		// 1 with index 3 gives 34.
		return type * 31 + processedIndex;
	}
}
