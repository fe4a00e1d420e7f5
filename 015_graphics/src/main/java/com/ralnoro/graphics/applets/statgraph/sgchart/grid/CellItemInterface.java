/*
 * Declares what a trellis cell item exposes for alignment with its neighbours. It names a range
 * source for each dimension and axis index, takes the merged range, and has inner and outer
 * margins with change listeners. When margins are aligned, TrellisLayout sets both margins from
 * the item's row and column metadata.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;

import java.awt.Insets;

/**
 * An item placed in a trellis cell whose data ranges and margins the grid lines up with its
 * neighbours: for each dimension and index (0 primary, 1 secondary axis) it names the source of
 * its range and accepts the merged range; it reports margin changes and takes merged margins.
 */
public interface CellItemInterface {

	/** The object whose range of dimension dim (index 0 primary, 1 secondary) is merged. */
	public DataRangeInterface getRangeSource(byte dim, int index);

	/** Gives the item the merged range of a dimension and index. */
	public void setRange(byte dim, int index, DataRange range);

	public void setAxesVisible(boolean axesVisible);

	/**
	 * TrellisLayout passes a new Insets object on each margin alignment.
	 */
	public Insets getInnerMargin();
	public void setInnerMargin(Insets margin);

	public Insets getOuterMargin();
	public void setOuterMargin(Insets margin);

	public void addMarginListener(MarginListener listener);
	public void removeMarginListener(MarginListener listener);
}
