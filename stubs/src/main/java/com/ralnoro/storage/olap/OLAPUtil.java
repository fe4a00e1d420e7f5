// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public final class OLAPUtil
{
	private OLAPUtil()
	{
	}

	/**
	 * Splits a cell index into one tuple position per non-slicer axis. Cells run with axis 0
	 * fastest: cell = c0 + n0 * (c1 + n1 * (c2 + ...)), where ni is the tuple count of axis i.
	 */
	public static int[] calculateTupleCoordinates(ResultSetMetadataInterface metadata, int cellIndex)
		throws OLAPException
	{
		AxisInterface[] axes = metadata.getAxes(0, -1);
		int[] coordinates = new int[axes.length];
		int rest = cellIndex;
		for (int i = 0; i < axes.length; i++) {
			int n = axes[i].getTuples(0, -1).length;
			if (n <= 0) {
				coordinates[i] = 0;
				continue;
			}
			coordinates[i] = rest % n;
			rest /= n;
		}
		return coordinates;
	}

	/** The largest tuple depth among the tuples (0 when there are none). */
	public static int getMaximumTupleDepth(TupleInterface[] tuples) throws OLAPException
	{
		int max = 0;
		for (int i = 0; tuples != null && i < tuples.length; i++) {
			max = Math.max(max, tuples[i].getTupleDepth());
		}
		return max;
	}
}
