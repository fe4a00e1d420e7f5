/*
 * Works in stages. columns() collects nodes and ranking edges, ranks nodes by longest path after
 * cutting cycle-closing links, and orders each column by barycenter. layout() then sizes the
 * columns and assigns coordinates. Subclasses override sortColumn to change the ordering or
 * replace layout to change the coordinates. Node bounds are only read; only locations change, and
 * the model fires one change at the end.
 */
package com.ralnoro.graphics.components.util.layout;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.interfaces.LayoutStrategyInterface;
import com.ralnoro.graphics.interfaces.PathDiagramLinkLayoutInterface;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Lays a path diagram out in columns that flow from left to right. A node's column is the
 * length of the longest chain of links leading to it (links of direction 1 run from their
 * from node, direction 2 from their to node; two-way links and links of another priority
 * do not rank). Within a column, nodes are ordered by the mean row of the nodes linking to
 * them, which keeps crossings down. Gaps between columns and rows grow with the grid scale
 * factor.
 */
public class PathDiagramLayeredLayout implements LayoutStrategyInterface {

	protected double gridScaleFactor = 1.0;
	protected int columnGap = 80;
	protected int rowGap = 30;

	public void setGridScaleFactor(double f) {
		if (f > 0)
			gridScaleFactor = f;
	}

	public double getGridScaleFactor() {
		return gridScaleFactor;
	}

	/** Nodes of the model in model order. */
	protected static List<PFDAbstractNode> nodes(PFDModel model) {
		Vector v = model.getAllNodes();
		List<PFDAbstractNode> l = new ArrayList<PFDAbstractNode>();
		for (int i = 0; i < v.size(); i++)
			l.add((PFDAbstractNode) v.get(i));
		return l;
	}

	/**
	 * Ranking edges as [source, target] pairs between different nodes.
	 */
	protected static List<PFDAbstractNode[]> edges(PFDModel model) {
		Vector v = model.getAllLinks();
		List<PFDAbstractNode[]> e = new ArrayList<PFDAbstractNode[]>();
		for (int i = 0; i < v.size(); i++) {
			PFDLink l = (PFDLink) v.get(i);
			if (l.getFromPort() == null || l.getToPort() == null)
				continue;
			PFDAbstractNode a = l.getFromPort().getParentNode(), b = l.getToPort().getParentNode();
			if (a == b)
				continue;
			// A link without the layout interface counts as a forward, ranking-priority link.
			int dir = 1, prio = 1;
			if (l instanceof PathDiagramLinkLayoutInterface) {
				dir = ((PathDiagramLinkLayoutInterface) l).getLinkDirection();
				prio = ((PathDiagramLinkLayoutInterface) l).getLinkPriority();
			}
			if (prio != 1 || dir == 3)
				continue;
			// Direction 2 is reversed so that every pair reads [source, target].
			e.add(dir == 2 ? new PFDAbstractNode[] { b, a } : new PFDAbstractNode[] { a, b });
		}
		return e;
	}

	/**
	 * Longest-path ranks; links that close a cycle are left out.
	 */
	protected static HashMap<PFDAbstractNode, Integer> ranks(List<PFDAbstractNode> nodes, List<PFDAbstractNode[]> edges) {
		HashMap<PFDAbstractNode, List<PFDAbstractNode>> out = new HashMap<PFDAbstractNode, List<PFDAbstractNode>>();
		for (PFDAbstractNode n : nodes)
			out.put(n, new ArrayList<PFDAbstractNode>());
		for (PFDAbstractNode[] e : edges)
			if (out.containsKey(e[0]) && out.containsKey(e[1]))
				out.get(e[0]).add(e[1]);
		// drop back edges found by a depth-first search
		HashMap<PFDAbstractNode, Integer> state = new HashMap<PFDAbstractNode, Integer>();
		List<PFDAbstractNode> order = new ArrayList<PFDAbstractNode>();
		// Searching in model order makes the removed back edges, and therefore the ranks, the same
		// on every run.
		for (PFDAbstractNode n : nodes)
			dfs(n, out, state, order);
		// Reversed finish order is a topological order of the remaining acyclic graph, so each
		// node's rank is final before its successors are relaxed.
		Collections.reverse(order);
		HashMap<PFDAbstractNode, Integer> rank = new HashMap<PFDAbstractNode, Integer>();
		for (PFDAbstractNode n : order)
			rank.put(n, 0);
		for (PFDAbstractNode n : order)
			for (PFDAbstractNode m : out.get(n))
				rank.put(m, Math.max(rank.get(m), rank.get(n) + 1));
		return rank;
	}

	/**
	 * Marks a node 1 while it is on the stack and 2 when it is finished. An edge into a node still
	 * marked 1 closes a cycle and is removed from out in place. Walking next backwards keeps the
	 * indices of unvisited entries valid after a removal.
	 */
	private static void dfs(PFDAbstractNode n, HashMap<PFDAbstractNode, List<PFDAbstractNode>> out,
			HashMap<PFDAbstractNode, Integer> state, List<PFDAbstractNode> order) {
		if (state.containsKey(n))
			return;
		state.put(n, 1);
		List<PFDAbstractNode> next = out.get(n);
		for (int i = next.size() - 1; i >= 0; i--) {
			PFDAbstractNode m = next.get(i);
			Integer s = state.get(m);
			if (s != null && s == 1)
				next.remove(i); // back edge
			else
				dfs(m, out, state, order);
		}
		state.put(n, 2);
		order.add(n);
	}

	/**
	 * Nodes grouped by column, each column in its final order.
	 */
	protected List<List<PFDAbstractNode>> columns(PFDModel model) {
		List<PFDAbstractNode> nodes = nodes(model);
		List<PFDAbstractNode[]> edges = edges(model);
		HashMap<PFDAbstractNode, Integer> rank = ranks(nodes, edges);
		int max = 0;
		// max starts at 0, so an empty model still gets one empty column.
		for (PFDAbstractNode n : nodes)
			max = Math.max(max, rank.get(n));
		List<List<PFDAbstractNode>> cols = new ArrayList<List<PFDAbstractNode>>();
		for (int i = 0; i <= max; i++)
			cols.add(new ArrayList<PFDAbstractNode>());
		for (PFDAbstractNode n : nodes)
			cols.get(rank.get(n)).add(n);
		// barycenter ordering, one sweep from left to right
		final HashMap<PFDAbstractNode, Double> pos = new HashMap<PFDAbstractNode, Double>();
		// Columns are handled left to right, so pos holds only rows from earlier columns, and
		// those rows are already final.
		for (int c = 0; c < cols.size(); c++) {
			List<PFDAbstractNode> col = cols.get(c);
			final HashMap<PFDAbstractNode, Double> bary = new HashMap<PFDAbstractNode, Double>();
			for (int i = 0; i < col.size(); i++) {
				PFDAbstractNode n = col.get(i);
				double sum = 0;
				int k = 0;
				for (PFDAbstractNode[] e : edges)
					if (e[1] == n && pos.containsKey(e[0])) {
						sum += pos.get(e[0]);
						k++;
					}
				// The key is the mean row of predecessors already placed, so predecessors at rows
				// 0 and 3 give 1.5; a node with none keeps its current index.
				bary.put(n, k == 0 ? i : sum / k);
			}
			sortColumn(col, bary);
			for (int i = 0; i < col.size(); i++)
				pos.put(col.get(i), (double) i);
		}
		return cols;
	}

	/** Orders one column by the given keys; stable, so ties keep model order. */
	protected void sortColumn(List<PFDAbstractNode> col, final HashMap<PFDAbstractNode, Double> key) {
		Collections.sort(col, new Comparator<PFDAbstractNode>() {
			public int compare(PFDAbstractNode a, PFDAbstractNode b) {
				return Double.compare(key.get(a), key.get(b));
			}
		});
	}

	@Override
	public void layout(PFDModel model) {
		List<List<PFDAbstractNode>> cols = columns(model);
		// Gaps scale with the grid factor; for example, a factor of 1.5 gives gaps of 120 and 45.
		int cg = (int) Math.round(columnGap * gridScaleFactor);
		int rg = (int) Math.round(rowGap * gridScaleFactor);
		int[] colW = new int[cols.size()];
		int[] colH = new int[cols.size()];
		int maxH = 0;
		for (int c = 0; c < cols.size(); c++) {
			for (PFDAbstractNode n : cols.get(c)) {
				Rectangle r = n.getNodeBounds();
				colW[c] = Math.max(colW[c], r.width);
				colH[c] += r.height + rg;
			}
			// The trailing gap is removed, and the max with 0 keeps an empty column at height 0.
			colH[c] = Math.max(0, colH[c] - rg);
			maxH = Math.max(maxH, colH[c]);
		}
		int x = cg;
		for (int c = 0; c < cols.size(); c++) {
			// Each column is centred vertically against the tallest one, below an offset of three
			// row gaps; for example, maxH 300, colH 100 and rg 30 give y=30+100+60=190.
			int y = rg + (maxH - colH[c]) / 2 + 2 * rg;
			for (PFDAbstractNode n : cols.get(c)) {
				Rectangle r = n.getNodeBounds();
				// Nodes are centred horizontally within their column's widest node.
				n.setNodeLocation(x + (colW[c] - r.width) / 2, y);
				y += r.height + rg;
			}
			x += colW[c] + cg;
		}
		model.fireModelChanged();
	}
}
