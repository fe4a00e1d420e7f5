/*
 * Reorders each flow column by a composite key: the group index times 1e6 plus the flow key. The
 * group therefore dominates, and the barycenter key breaks ties only inside a group, as long as
 * flow keys stay below 1e6.
 */
package com.ralnoro.graphics.components.util.layout;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

/**
 * The flow layout with grouping: inside each column, nodes of the same group (the same
 * fill colour) stay together, groups in the order they first occur; within a group the
 * flow order is kept.
 */
public class PathDiagramGroupLayeredLayout extends PathDiagramLayeredLayout {

	/**
	 * Maps a fill colour, or null when there is no brush, to the index of its first appearance; it
	 * is cleared at the start of every layout so indices restart at 0.
	 */
	private final HashMap<Color, Integer> groupOrder = new HashMap<Color, Integer>();

	private int group(PFDAbstractNode n) {
		Color c = n.getBrush() == null ? null : n.getBrush().getColor();
		Integer g = groupOrder.get(c);
		if (g == null) {
			g = groupOrder.size();
			groupOrder.put(c, g);
		}
		return g;
	}

	@Override
	protected void sortColumn(List<PFDAbstractNode> col, HashMap<PFDAbstractNode, Double> key) {
		HashMap<PFDAbstractNode, Double> k2 = new HashMap<PFDAbstractNode, Double>();
		for (PFDAbstractNode n : col)
			k2.put(n, group(n) * 1e6 + key.get(n));
		super.sortColumn(col, k2);
	}

	@Override
	public void layout(com.ralnoro.graphics.components.pfd.PFDModel model) {
		groupOrder.clear();
		super.layout(model);
	}
}
