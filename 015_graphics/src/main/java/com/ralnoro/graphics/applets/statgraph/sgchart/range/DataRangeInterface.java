package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * An object with a data range per dimension (1 x, 2 y, 3 z or group, 4 color...), whose
 * changes it reports.
 */
public interface DataRangeInterface extends RangeChangeInterface {
	/** The data range of a dimension; null when the object has none there. */
	public DataRange getDataRange(byte dimension);
}
