/*
 * Declares what the grid needs from an external row or column axis: its dimension, its primary
 * flag, the merged data range and settable margins. When margins are aligned, TrellisLayout gives
 * a row axis only the row's top and bottom margins and a column axis only the column's left and
 * right margins, and sets the other sides to 0.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;

import java.awt.Insets;

/**
 * An axis placed outside the cells of a trellis, for a row (dimension 2, y) or a column
 * (dimension 1, x), primary or secondary. The grid gives it the merged range of its row or
 * column and lines its margins up with the cell items; it reports its own margin needs.
 */
public interface GridAxisInterface {

	/**
	 * Dimension codes: 1 for x (column axes) and 2 for y (row axes).
	 */
	public byte getDimension();
	public void setDimension(byte dim);

	public boolean isPrimary();
	public void setPrimary(boolean primary);

	/** Gives the axis the merged range of its row or column. */
	public void setRange(DataRange range);
	public DataRange getOutputRange();

	/** The margins the axis needs for its ticks and labels. */
	public Insets getPreferredInnerMargin();
	public Insets getPreferredOuterMargin();

	public Insets getInnerMargin();
	public void setInnerMargin(Insets margin);
	public Insets getOuterMargin();
	public void setOuterMargin(Insets margin);

	/** Turns the computation of the preferred margins (and its margin events) on or off. */
	public void enableMarginPrefCalc();
	public void disableMarginPrefCalc();

	public void addMarginListener(MarginListener listener);
	public void removeMarginListener(MarginListener listener);
}
