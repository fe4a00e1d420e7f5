/*
 * Turns three parallel data columns (node, parent and height) into a linked tree, lays its leaves
 * out in depth-first order and emits the links as line segments into a NetworkRoot. The tree is
 * built lazily. The setters for the node, parent and height variables clear root, and every public
 * query (ranges, the cut, drawing, margins) goes through ensureTree, which rebuilds only when root
 * is null. connectNetwork gathers each segment's endpoints as leaf-axis and height-axis values in
 * four parallel vectors. connect then maps those vectors onto X and Y by orientation. The error
 * text from buildTree reaches callers through validateData.
 */
package com.ralnoro.graphics.common.dendrogram;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A dendrogram (cluster tree) built from a node variable, a parent variable and the height
 * at which each node joins its parent's cluster. Leaves are placed along one axis in the
 * order a depth-first walk meets them; heights run along the other. Orientation 2 puts the
 * leaves on X (a vertical tree), orientation 1 on Y. Connect type 1 draws square links
 * (a bar across the children at the parent's height), type 2 straight triangular links.
 * A cut line can be drawn at a height, or at the height that leaves a number of clusters.
 */
public class DendrogramObject {

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int SQUARE = 1;
	public static final int TRIANGULAR = 2;

	private int orientation = VERTICAL;
	private int connectType = SQUARE;
	/**
	 * NaN means no explicit cut height; an explicit height always wins over cutClusters.
	 */
	private double cutHeight = Double.NaN;
	/**
	 * Values of 1 or less ask for no cut by cluster count.
	 */
	private int cutClusters = 0;
	private boolean xReversed = false;
	private boolean yReversed = false;
	/**
	 * Both offsets are used only to stretch the cut line past the first and last leaves.
	 */
	private int leafAxisOffsetMin = 0;
	private int leafAxisOffsetMax = 0;
	private LineAttrs lineAttrs = new LineAttrs();
	private LineAttrs cutLineAttrs = new LineAttrs();

	private Variable nodeVar;
	private Variable parentVar;
	private NumericVariable heightVar;
	private NumericVariable numClustersVar;

	/** A node of the tree after buildTree. */
	static class TreeNode {
		/**
		 * Trimmed, non-empty formatted node value; buildTree keeps it unique.
		 */
		String id;
		TreeNode parent;
		List<TreeNode> children = new ArrayList<TreeNode>();
		double height;
		/**
		 * Data row of the node, kept so numClustersVar can be read for the same row later.
		 */
		int row;
		double position; // leaf order index; the middle of the children for inner nodes
	}

	private TreeNode root;
	/**
	 * Leaves in the order place meets them, so list index equals TreeNode.position; cleared on
	 * every build.
	 */
	private final List<TreeNode> leaves = new ArrayList<TreeNode>();
	/**
	 * Every non-blank node, in data row order, so the build, the cut search and link drawing all
	 * see nodes in row order.
	 */
	private final List<TreeNode> nodes = new ArrayList<TreeNode>();

	public DendrogramObject() {
		// Defaults are black, 1-wide links and a red cut line with pattern 2, which style turns
		// into a stipple because it is above 1.
		lineAttrs.setColor(Color.black);
		lineAttrs.setWidth(1);
		cutLineAttrs.setColor(Color.red);
		cutLineAttrs.setWidth(1);
		cutLineAttrs.setLinePattern(2);
	}

	// ------------------------------------------------------------ settings

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int type) {
		connectType = type;
	}

	public void setCutHeight(double h) {
		cutHeight = h;
	}

	public void setCutClusters(int n) {
		cutClusters = n;
	}

	public void setXReversed(boolean b) {
		xReversed = b;
	}

	public void setYReversed(boolean b) {
		yReversed = b;
	}

	/** The space in pixels between the first leaf and the start of the leaf axis. */
	public void setLeafAxisOffsetMin(int px) {
		leafAxisOffsetMin = px;
	}

	/** The space in pixels between the last leaf and the end of the leaf axis. */
	public void setLeafAxisOffsetMax(int px) {
		leafAxisOffsetMax = px;
	}

	public LineAttrs getLineAttrs() {
		return lineAttrs;
	}

	public void setLineAttrs(LineAttrs la) {
		lineAttrs = la;
	}

	public LineAttrs getCutLineAttrs() {
		return cutLineAttrs;
	}

	public void setCutLineAttrs(LineAttrs la) {
		cutLineAttrs = la;
	}

	public void setNodeVar(Variable v) {
		nodeVar = v;
		root = null;
	}

	public void setParentVar(Variable v) {
		parentVar = v;
		root = null;
	}

	public void setHeightVar(NumericVariable v) {
		heightVar = v;
		root = null;
	}

	/**
	 * The number of clusters below each node; when given, a cut by cluster count is placed
	 * under the node that has that count.
	 */
	public void setNumClustersVar(NumericVariable v) {
		numClustersVar = v;
	}

	// ------------------------------------------------------------ tree

	private static String text(Variable v, int row) {
		// Missing, blank or whitespace-only values all come back as null, so such rows are skipped
		// as nodes and count as "no parent" when read as parents.
		if (v == null || v.isMissing(row))
			return null;
		try {
			String s = null;
			if (v instanceof StringVariable)
				s = ((StringVariable) v).formattedValue.getValue(row);
			else if (v instanceof NumericVariable)
				s = ((NumericVariable) v).formattedValue.getValue(row);
			s = s == null ? null : s.trim();
			return s == null || s.length() == 0 ? null : s;
		} catch (MissingValueException e) {
			return null;
		}
	}

	/**
	 * Builds the tree, or tells what is wrong with the data: no node variable, a node listed
	 * twice, no root or more than one, a parent that is not a node, or a cycle.
	 */
	private String buildTree() {
		root = null;
		leaves.clear();
		nodes.clear();
		if (nodeVar == null)
			return "The dendrogram has no node variable.";
		int n = nodeVar.getValueCount();
		LinkedHashMap<String, TreeNode> byId = new LinkedHashMap<String, TreeNode>();
		HashMap<TreeNode, String> parentOf = new HashMap<TreeNode, String>();
		for (int i = 0; i < n; i++) {
			String id = text(nodeVar, i);
			if (id == null)
				continue;
			if (byId.containsKey(id))
				return "The dendrogram node " + id + " is not unique.";
			TreeNode t = new TreeNode();
			t.id = id;
			t.row = i;
			// A missing or NaN height becomes 0, so such nodes sit at the base of the height axis.
			double h = 0;
			if (heightVar != null) {
				try {
					h = heightVar.value.getValue(i);
				} catch (MissingValueException e) {
					h = 0;
				}
			}
			t.height = Double.isNaN(h) ? 0 : h;
			byId.put(id, t);
			// With no parent variable every parent is null, so every node claims to be root and
			// any tree of more than one node fails.
			parentOf.put(t, text(parentVar, i));
			nodes.add(t);
		}
		for (TreeNode t : nodes) {
			String p = parentOf.get(t);
			// A node naming itself as parent is treated as a root, the same as having no parent.
			if (p == null || p.equals(t.id)) {
				if (root != null) {
					root = null;
					return "The dendrogram has more than one root.";
				}
				root = t;
				continue;
			}
			TreeNode pt = byId.get(p);
			if (pt == null) {
				root = null;
				return "The dendrogram parent " + p + " is not a node.";
			}
			t.parent = pt;
			pt.children.add(t);
		}
		if (root == null)
			return nodes.isEmpty() ? "The dendrogram has no nodes." : "The dendrogram has no root.";
		// every node must be reached from the root exactly once
		List<TreeNode> stack = new ArrayList<TreeNode>();
		stack.add(root);
		// Each node has a single parent and the root has none, so a walk from the root meets each
		// reachable node once; nodes caught in a cycle are never reached and the count falls short
		// of nodes.size(). The bound on seen still stops the walk once it exceeds the node count.
		int seen = 0;
		while (!stack.isEmpty() && seen <= nodes.size()) {
			TreeNode t = stack.remove(stack.size() - 1);
			seen++;
			stack.addAll(t.children);
		}
		if (seen != nodes.size()) {
			root = null;
			return "The dendrogram nodes do not form one tree.";
		}
		place(root);
		return null;
	}

	/**
	 * Children are visited in the order they were added, which is data row order, so leaves get
	 * positions 0, 1, 2, and so on in that order. An inner node takes the midpoint of its first
	 * and last child: children at 0 and 3 give 1.5.
	 */
	private void place(TreeNode t) {
		if (t.children.isEmpty()) {
			t.position = leaves.size();
			leaves.add(t);
			return;
		}
		for (TreeNode c : t.children)
			place(c);
		t.position = (t.children.get(0).position + t.children.get(t.children.size() - 1).position) / 2;
	}

	/**
	 * Null when the data make a tree; otherwise the reason they do not.
	 */
	public String validateData() {
		return buildTree();
	}

	private boolean ensureTree() {
		// Builds at most once per data change; a failed build leaves root null, so the next call
		// tries again and fails again.
		return root != null || buildTree() == null;
	}

	private double maxHeight() {
		double m = 0;
		for (TreeNode t : nodes)
			m = Math.max(m, t.height);
		return m;
	}

	private double minHeight() {
		double m = Double.MAX_VALUE;
		for (TreeNode t : nodes)
			m = Math.min(m, t.height);
		// An empty node list gives 0 rather than MAX_VALUE.
		return m == Double.MAX_VALUE ? 0 : m;
	}

	/**
	 * The leaf IDs in drawing order along the leaf axis, and the range of heights (from zero)
	 * along the other. Null when the data make no tree.
	 */
	public DataRange getDataRange(byte dimension) {
		if (!ensureTree())
			return null;
		// With VERTICAL the leaf axis is dimension 1 and heights are dimension 2; HORIZONTAL swaps
		// them.
		byte leafDim = (byte) (orientation == VERTICAL ? 1 : 2);
		if (dimension == leafDim) {
			Object[] ids = new Object[leaves.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = leaves.get(i).id;
			return new DiscreteRange(ids);
		}
		// The height range always includes 0. If all heights are equal, for example all 0, the
		// range becomes 0 to 1 so it is never empty.
		double lo = Math.min(0, minHeight()), hi = maxHeight();
		if (hi <= lo)
			hi = lo + 1;
		return new ContinuousRange(lo, hi);
	}

	/**
	 * The height of the cut line: the height given, or for a cluster count the height halfway
	 * between the join that would leave fewer clusters and the one below it. NaN for no cut.
	 */
	double getEffectiveCutHeight() {
		if (!Double.isNaN(cutHeight))
			return cutHeight;
		if (cutClusters <= 1 || !ensureTree())
			return Double.NaN;
		// The first node in row order whose cluster count matches and that has a parent sets the
		// cut midway between its height and its parent's height.
		if (numClustersVar != null) {
			for (TreeNode t : nodes) {
				try {
					if (numClustersVar.value.getValue(t.row) == cutClusters && t.parent != null)
						return (t.height + t.parent.height) / 2;
				} catch (MissingValueException e) {
					// not this node
				}
			}
		}
		List<Double> joins = new ArrayList<Double>();
		for (TreeNode t : nodes)
			if (!t.children.isEmpty())
				joins.add(t.height);
		// Removing the top k-1 joins leaves k clusters, so the cut falls between the (k-1)th and
		// kth highest joins. With joins 10, 6 and 3, a count of 3 gives (6+3)/2 = 4.5, and a count
		// of 4 gives (3 + minHeight)/2. A count of 5 asks for more than exist and gives NaN.
		Double[] h = joins.toArray(new Double[joins.size()]);
		Arrays.sort(h, Collections.reverseOrder());
		if (cutClusters - 1 > h.length)
			return Double.NaN;
		double above = h[cutClusters - 2];
		double below = cutClusters - 1 < h.length ? h[cutClusters - 1] : minHeight();
		return (above + below) / 2;
	}

	/**
	 * Inner nodes take the midpoint of the first and last child's mapped pixels rather than their
	 * stored position, so the result also holds on a discrete axis that maps leaf IDs. A discrete
	 * map is looked up by leaf ID, a continuous map by leaf index, and with neither the raw index
	 * is returned.
	 */
	private double leafPixel(ValueMap map, TreeNode t) throws MissingValueException {
		if (!t.children.isEmpty()) {
			double a = leafPixel(map, t.children.get(0));
			double b = leafPixel(map, t.children.get(t.children.size() - 1));
			return (a + b) / 2;
		}
		if (map instanceof StringToNumericMap)
			return ((StringToNumericMap) map).getValue(t.id);
		if (map instanceof ContinuousRangeToNumericMap)
			return ((ContinuousRangeToNumericMap) map).getValue(t.position);
		return t.position;
	}

	private static double heightPixel(ValueMap map, double h) {
		if (map instanceof ContinuousRangeToNumericMap)
			return ((ContinuousRangeToNumericMap) map).getValue(h);
		return h;
	}

	/**
	 * Puts the links (and the cut line) into the network root as line segments, in the output
	 * coordinates of the two maps. Returns false when the data make no tree.
	 */
	public boolean connectNetwork(NetworkRoot networkRoot, ValueMap xMap, ValueMap yMap, Probe probe, boolean xRev, boolean yRev) {
		if (networkRoot == null || !ensureTree())
			return false;
		xReversed = xRev;
		yReversed = yRev;
		// Vertical trees read leaves from xMap and heights from yMap; horizontal ones the reverse.
		ValueMap leafMap = orientation == VERTICAL ? xMap : yMap;
		ValueMap heightMap = orientation == VERTICAL ? yMap : xMap;
		NumericVector lp = new NumericVector(), hp = new NumericVector(), lq = new NumericVector(), hq = new NumericVector();
		try {
			for (TreeNode t : nodes) {
				if (t.children.isEmpty())
					continue;
				double pl = leafPixel(leafMap, t), ph = heightPixel(heightMap, t.height);
				// Triangular links join the parent's point straight to each child's point. Square
				// links draw one bar from the first to the last child at the parent's height, then
				// a riser from each child's height up to that bar.
				if (connectType == TRIANGULAR) {
					for (TreeNode c : t.children)
						add(lp, hp, lq, hq, pl, ph, leafPixel(leafMap, c), heightPixel(heightMap, c.height));
				} else {
					double first = leafPixel(leafMap, t.children.get(0));
					double last = leafPixel(leafMap, t.children.get(t.children.size() - 1));
					add(lp, hp, lq, hq, first, ph, last, ph);
					for (TreeNode c : t.children) {
						double cl = leafPixel(leafMap, c);
						add(lp, hp, lq, hq, cl, heightPixel(heightMap, c.height), cl, ph);
					}
				}
			}
		} catch (MissingValueException e) {
			// Returning before removeAllElements leaves whatever the network root already held.
			return false;
		}
		// Everything earlier is replaced, so the root holds only the links and at most one cut
		// line.
		networkRoot.removeAllElements();
		LineSegment links = new LineSegment();
		connect(links, lp, hp, lq, hq);
		style(links, lineAttrs);
		networkRoot.addElement(links);
		double cut = getEffectiveCutHeight();
		if (!Double.isNaN(cut) && !leaves.isEmpty()) {
			NumericVector a = new NumericVector(), b = new NumericVector(), c = new NumericVector(), d = new NumericVector();
			try {
				double p0 = leafPixel(leafMap, leaves.get(0)), p1 = leafPixel(leafMap, leaves.get(leaves.size() - 1));
				// The cut line spans the first to last leaf pixels, whichever is smaller, widened
				// by the two offsets, so reversed axes still give lo below hi.
				double lo = Math.min(p0, p1) - leafAxisOffsetMin, hi = Math.max(p0, p1) + leafAxisOffsetMax;
				double ch = heightPixel(heightMap, cut);
				add(a, b, c, d, lo, ch, hi, ch);
			} catch (MissingValueException e) {
				// If the cut cannot be mapped, the links already added stay and the call still
				// counts as drawn.
				return true;
			}
			LineSegment cutLine = new LineSegment();
			connect(cutLine, a, b, c, d);
			style(cutLine, cutLineAttrs);
			networkRoot.addElement(cutLine);
		}
		return true;
	}

	/**
	 * Keeps the four vectors the same length; index i across them is segment i.
	 */
	private static void add(NumericVector lp, NumericVector hp, NumericVector lq, NumericVector hq, double l0, double h0, double l1, double h1) {
		lp.addValue(l0);
		hp.addValue(h0);
		lq.addValue(l1);
		hq.addValue(h1);
	}

	private void connect(LineSegment s, NumericVector lp, NumericVector hp, NumericVector lq, NumericVector hq) {
		// Vertical places leaf values on X and heights on Y; otherwise the pairs swap.
		if (orientation == VERTICAL) {
			s.beginX.connectFrom(lp);
			s.beginY.connectFrom(hp);
			s.endX.connectFrom(lq);
			s.endY.connectFrom(hq);
		} else {
			s.beginX.connectFrom(hp);
			s.beginY.connectFrom(lp);
			s.endX.connectFrom(hq);
			s.endY.connectFrom(lq);
		}
	}

	private static void style(LineSegment s, LineAttrs la) {
		if (la == null)
			return;
		if (la.getColor() != null)
			s.color.setValue(la.getColor());
		// A width below 1 is drawn as 1; a stipple is set only for patterns above 1.
		s.lineWidth.setValue(Math.max(1, la.getWidth()));
		if (la.getLinePattern() > 1)
			s.setStipple(la.getStipplePattern(), la.getStippleFactor());
	}

	/**
	 * Draws the network for selection.
	 */
	public void select(NetworkRoot networkRoot) {
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), true);
	}

	/**
	 * Room at the far end of the height axis, so the root's bar is not drawn on the border.
	 */
	public Insets getPreferredInnerMargin() {
		// Pad is the line width plus one, never below 2: width 1 gives 2 and width 3 gives 4. The
		// inset goes on top for vertical trees and on the right for horizontal ones.
		int pad = Math.max(2, lineAttrs == null ? 2 : lineAttrs.getWidth() + 1);
		return orientation == VERTICAL ? new Insets(pad, 0, 0, 0) : new Insets(0, 0, 0, pad);
	}

	/**
	 * As {@link #getPreferredInnerMargin()}, plus half a leaf slot at both ends of the leaf axis
	 * (leafAxisLength pixels long), so the first and last leaves stand inside the wall the way
	 * categories of a discrete axis do.
	 */
	public Insets getPreferredInnerMargin(double leafAxisLength) {
		Insets in = getPreferredInnerMargin();
		int n = ensureTree() ? leaves.size() : 0;
		// The negated test also rejects a NaN length.
		if (n <= 0 || !(leafAxisLength > 0))
			return in;
		// Rounded up, so 300 pixels over 4 leaves gives ceil(37.5) = 38; the larger of this and
		// the existing inset is kept on each leaf-axis side.
		int half = (int) Math.ceil(leafAxisLength / n / 2.0);
		if (orientation == VERTICAL) {
			in.left = Math.max(in.left, half);
			in.right = Math.max(in.right, half);
		} else {
			in.top = Math.max(in.top, half);
			in.bottom = Math.max(in.bottom, half);
		}
		return in;
	}

	/** A line legend item drawn with the link attributes. */
	public LegendItem getOverlayLegendItem(String label) {
		// Passes the link attributes in both of the first two arguments.
		return new LegendItem(lineAttrs, lineAttrs, label, null);
	}
}
