package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * A plot that may have data along one side only (a one-dimensional plot such as an axis table or
 * a heat strip): the other side then needs only a fixed size.
 */
public interface OneDPlotInterface {

	/** Whether the plot has data along one side only. */
	public boolean isOneDimensional();

	/** Whether the data run along the horizontal side (so the plot's height is data-less). */
	public boolean isDataOnHorizontalSide();

	/** The size in pixels the plot wants on the side without data. */
	public int getPreferredSizeOnDataLessSide();
}
