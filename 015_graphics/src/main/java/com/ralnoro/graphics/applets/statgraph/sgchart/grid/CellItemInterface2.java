package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;

/**
 * A trellis cell item with secondary axes: it names the source of its range of a dimension for
 * the primary or the secondary axis, which the trellis merges across a row or column.
 */
public interface CellItemInterface2 {

	/** The object whose range of dimension dim is merged, for the primary or secondary axis. */
	public DataRangeInterface getRangeSource(byte dim, boolean primary);
}
