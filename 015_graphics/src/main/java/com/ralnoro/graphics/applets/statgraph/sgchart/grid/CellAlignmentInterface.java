/*
 * Declares the placement settings of a component inside a plot cell. These are a strategy code,
 * the preferred locations tried in order, and whether horizontal and vertical alignment use
 * fractions.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * A component placed inside a plot cell (an entry, legend or inset) that the plot's layout may
 * move out of the way of the data: the strategy is 0 for none (the component stays where its
 * constraints put it), 1 for the first free one of its preferred locations, 2 for any free
 * location. The locations are topleft, top, topright, left, center, right, bottomleft, bottom
 * and bottomright. With fractional alignment in a direction, fractions of the cell mean
 * fractions of the data area without its pad.
 */
public interface CellAlignmentInterface {

	/** The auto-align strategy: 0 none, 1 preferred locations, 2 any location. */
	public int getAutoAlignStartegy();

	/**
	 * Takes the same codes 0, 1 and 2 that getAutoAlignStartegy returns.
	 */
	public void setAutoAlignStrategy(int strategy);

	/** The locations tried in turn with strategy 1. */
	public String[] getPreferredLocations();

	/**
	 * Location names as listed above, such as topleft or bottom.
	 */
	public void setPreferredLocations(String[] locations);

	public boolean isFractionalHAlignment();

	public void setFractionalHAlignment(boolean b);

	public boolean isFractionalVAlignment();

	public void setFractionalVAlignment(boolean b);
}
