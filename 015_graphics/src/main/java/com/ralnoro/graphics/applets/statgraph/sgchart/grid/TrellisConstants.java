/*
 * Side codes 1 to 4. TrellisLayout implements this interface and uses the codes to index its
 * per-side arrays, so index 0 of those arrays stays unused.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * Positions around a trellis grid row, column or cell: the codes the grid metadata uses for
 * axes, scrollbars and headers (1 top, 2 left, 3 bottom, 4 right).
 */
public interface TrellisConstants {
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT = 4;
}
