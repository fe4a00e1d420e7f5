/*
 * A TrellisLayout subclass with no behaviour of its own; only its type differs. The constructor
 * passes the rows, columns and gaps straight to TrellisLayout.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * The lattice layout of a data lattice whose prototype is an extruded overlay. The cells, axes,
 * headers and annotations are laid out as by TrellisLayout; the type tells the lattice's users
 * that its cells hold extruded plots.
 */
public class ExtrudedTrellisLayout extends TrellisLayout {

	public ExtrudedTrellisLayout(int gridRows, int gridColumns, int gridHGap, int gridVGap) {
		super(gridRows, gridColumns, gridHGap, gridVGap);
	}
}
