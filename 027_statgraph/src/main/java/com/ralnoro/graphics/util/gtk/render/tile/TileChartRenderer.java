/*
 * Turns the tile-by variables into a tree of Tile objects, lays the tree out in a rectangle and
 * draws it with Java2D. ensureTree builds the data tree when needed, converts it with build,
 * collects the range of leaf colours and sets each tile's colour and data tip. The model caches
 * this result until it asks for the tree to be recreated. renderTileChart lays the tree out again
 * only when reattachment is flagged or the area changes, then draws fills, outlines, labels and
 * the status line. computeSelectableShapes reads the last layout, so it returns shapes only after
 * a drawing.
 */
package com.ralnoro.graphics.util.gtk.render.tile;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.LineStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Statistic;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeResponseNode;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Draws a tile chart (treemap): every value of the first tile-by variable gets a tile whose
 * area follows its size, nested tiles split it by the next variable, and so on. Tiles are
 * coloured by the colour variable. The standard layout keeps tiles near square, the toggle
 * layout slices each level across the other direction, and the flow layout keeps the data
 * order in rows.
 */
public class TileChartRenderer {

	private final TileChartRendererModel model = new TileChartRendererModel();
	/**
	 * Holds the smallest and largest leaf colour values, NaN until some leaf has one, and is reset
	 * on every rebuild.
	 */
	private double[] minMaxColor = new double[] { Double.NaN, Double.NaN };
	/**
	 * Set when a leaf has no colour value while a continuous colour variable is in use.
	 */
	private boolean missingColorValue = false;
	/**
	 * The area of the last layout; a different area forces a new layout.
	 */
	private Rectangle lastArea;

	public TileChartRendererModel getRendererModel() {
		return model;
	}

	// ------------------------------------------------------------ data

	private static int rowCount(Variable[] vars) {
		// The row count is the largest value count among the non-null variables, or 0 when there
		// are none.
		int n = 0;
		for (int i = 0; vars != null && i < vars.length; i++)
			if (vars[i] != null)
				n = Math.max(n, vars[i].getValueCount());
		return n;
	}

	/**
	 * Returns the formatted text of a string or numeric variable at a row, or null when the value
	 * is missing or the variable has another type.
	 */
	private static String formatted(Variable v, int row) {
		try {
			if (v instanceof StringVariable)
				return ((StringVariable) v).formattedValue.getValue(row);
			if (v instanceof NumericVariable)
				return ((NumericVariable) v).formattedValue.getValue(row);
		} catch (MissingValueException e) {
			return null;
		}
		return null;
	}

	/**
	 * Returns the raw value at a row, either the string itself or a boxed double, or null when it
	 * is missing.
	 */
	private static Object rawValue(Variable v, int row) {
		try {
			if (v instanceof StringVariable)
				return ((StringVariable) v).value.getValue(row);
			if (v instanceof NumericVariable)
				return Double.valueOf(((NumericVariable) v).value.getValue(row));
		} catch (MissingValueException e) {
			return null;
		}
		return null;
	}

	/**
	 * Builds the data tree of the tile-by variables: one level per variable, a node per
	 * value, and every node lists the rows that fall in it. Rows with a missing tile-by value
	 * are left out unless missing values are included.
	 */
	public DataTreeGroupNode createDataTree() {
		DataTreeGroupNode root = new DataTreeGroupNode();
		Variable[] vars = model.getTileVariable();
		int n = rowCount(vars);
		// Maps each node to its children by label, so rows with the same formatted path share the
		// same nodes.
		HashMap<DataTreeGroupNode, HashMap<String, DataTreeGroupNode>> kids = new HashMap<DataTreeGroupNode, HashMap<String, DataTreeGroupNode>>();
		rows: for (int i = 0; i < n; i++) {
			DataTreeGroupNode node = root;
			String[] path = new String[vars.length];
			for (int j = 0; j < vars.length; j++) {
				// A row with a missing tile-by value leaves the whole tree unless missing values
				// are included. When they are included, the row goes under its formatted text or
				// under the empty label.
				if (vars[j].isMissing(i) && !model.isIncludeMissingDiscreteValue())
					continue rows;
				String f = formatted(vars[j], i);
				path[j] = f == null ? "" : f.trim();
			}
			// The root and every node on the row's path list the row, so a node's rows are the
			// union of its children's rows.
			root.addValueIndex(i);
			for (int j = 0; j < vars.length; j++) {
				HashMap<String, DataTreeGroupNode> m = kids.get(node);
				if (m == null) {
					m = new HashMap<String, DataTreeGroupNode>();
					kids.put(node, m);
				}
				DataTreeGroupNode child = m.get(path[j]);
				if (child == null) {
					// The first row seen for a value supplies the node's raw value.
					child = new DataTreeGroupNode(j, rawValue(vars[j], i), i, path[j]);
					m.put(path[j], child);
					node.add(child);
				} else {
					child.addValueIndex(i);
				}
				node = child;
			}
		}
		return root;
	}

	/**
	 * Rows are sorted ascending, so the first row of a tile is always its lowest.
	 */
	private static List<Integer> rowsOf(DataTreeGroupNode node) {
		List<Integer> rows = new ArrayList<Integer>();
		for (Iterator it = node.getValueIndexIterator(); it.hasNext();)
			rows.add(((Number) it.next()).intValue());
		Collections.sort(rows);
		return rows;
	}

	/**
	 * Min, max and mean are chosen by the Statistic constant, and any other constant gives the
	 * sum. An empty list gives NaN.
	 */
	private static double stat(List<Double> values, int stat) {
		if (values.isEmpty())
			return Double.NaN;
		double s = 0, mn = Double.MAX_VALUE, mx = -Double.MAX_VALUE;
		for (double v : values) {
			s += v;
			mn = Math.min(mn, v);
			mx = Math.max(mx, v);
		}
		switch (stat) {
		case Statistic.MIN:
			return mn;
		case Statistic.MAX:
			return mx;
		case Statistic.MEAN:
			return s / values.size();
		default:
			return s;
		}
	}

	private double sizeOf(List<Integer> rows, DataTreeGroupNode node) {
		NumericVariable sv = model.getSizeVariable();
		DataTreeResponseNode resp = node == null ? null : node.findResponseNodeChild();
		// A response node with at least two responses supplies the size from its second response,
		// with negative sizes becoming 0; otherwise the size comes from the rows.
		if (resp != null && resp.getResponseCount() > 1) {
			try {
				return Math.max(0, resp.getDoubleValue(1));
			} catch (MissingValueException e) {
				return 0;
			}
		}
		// Frequency sizing counts rows, so a tile of 7 rows has size 7.
		if (sv == null || model.getSizeRoleIsFrequencyRole() || sv instanceof FrequencyVariable && sv.getValueCount() == 0)
			return rows.size();
		List<Double> vals = new ArrayList<Double>();
		for (int r : rows) {
			try {
				double v = sv.value.getValue(r);
				// Only positive sizes count. A tile with no positive size gets size 0, and its
				// parent then drops it.
				if (!Double.isNaN(v) && v > 0)
					vals.add(v);
			} catch (MissingValueException e) {
				// a missing size adds nothing
			}
		}
		double s = stat(vals, model.getSizeStat());
		return Double.isNaN(s) ? 0 : s;
	}

	private double colorOf(List<Integer> rows, DataTreeGroupNode node) {
		Variable cv = model.getColorVariable();
		DataTreeResponseNode resp = node == null ? null : node.findResponseNodeChild();
		// The first response of a response node is the colour value, and an unreadable value gives
		// NaN, which is drawn in the missing colour.
		if (resp != null && resp.getResponseCount() > 0) {
			try {
				return resp.getDoubleValue(0);
			} catch (MissingValueException e) {
				return Double.NaN;
			} catch (RuntimeException e) {
				return Double.NaN;
			}
		}
		// Without a continuous numeric colour variable, a tile gets no colour value from its rows.
		if (!(cv instanceof NumericVariable) || model.isColorVariableDiscrete())
			return Double.NaN;
		List<Double> vals = new ArrayList<Double>();
		for (int r : rows) {
			try {
				double v = ((NumericVariable) cv).value.getValue(r);
				if (!Double.isNaN(v))
					vals.add(v);
			} catch (MissingValueException e) {
				// missing colour values are left out of the statistic
			}
		}
		return stat(vals, model.getColorStat());
	}

	private Tile build(DataTreeGroupNode node, Tile parent, int depth) {
		String label = node.getFormattedValue();
		Tile t = new Tile(node, parent, depth, label == null ? "" : label);
		// Only nodes that list rows, or nodes without children, take their own rows; any other
		// node collects its rows from its children further down.
		if (node.getValueIndexCount() > 0 || node.getChildCount() == 0)
			t.rows.addAll(rowsOf(node));
		int maxDepth = model.getDetailLevel();
		for (int i = 0; i < node.getChildCount(); i++) {
			if (!(node.getChildAt(i) instanceof DataTreeGroupNode))
				continue;
			// A positive detail level stops the recursion. With level 2, tiles at depth 2 keep no
			// children and are sized from their rows as leaves.
			if (maxDepth > 0 && depth >= maxDepth)
				break;
			Tile c = build((DataTreeGroupNode) node.getChildAt(i), t, depth + 1);
			// Children of size 0 are left out, so they are never laid out or drawn.
			if (c.size > 0)
				t.children.add(c);
		}
		if (t.children.isEmpty()) {
			t.size = sizeOf(t.rows, node);
		} else {
			for (Tile c : t.children)
				t.size += c.size;
			if (t.rows.isEmpty())
				for (Tile c : t.children)
					t.rows.addAll(c.rows);
		}
		// Only leaves pass their node, so only leaves can read response nodes; groups are coloured
		// from their rows alone.
		t.colorValue = colorOf(t.rows, t.children.isEmpty() ? node : null);
		if (Double.isNaN(t.colorValue) && !t.children.isEmpty() && !(model.getColorVariable() instanceof NumericVariable)) {
			// groups above OLAP leaves take the mean of their children
			double s = 0;
			int k = 0;
			for (Tile c : t.children)
				if (!Double.isNaN(c.colorValue)) {
					s += c.colorValue * c.size;
					k += c.size;
				}
			if (k > 0)
				t.colorValue = s / k;
		}
		return t;
	}

	private void collectColors(Tile t) {
		// Only leaves below the root feed the colour range, so group values never widen it.
		if (t.children.isEmpty() && t.depth > 0) {
			if (Double.isNaN(t.colorValue)) {
				if (model.getColorVariable() != null && !model.isColorVariableDiscrete())
					missingColorValue = true;
			} else {
				minMaxColor[0] = Double.isNaN(minMaxColor[0]) ? t.colorValue : Math.min(minMaxColor[0], t.colorValue);
				minMaxColor[1] = Double.isNaN(minMaxColor[1]) ? t.colorValue : Math.max(minMaxColor[1], t.colorValue);
			}
		}
		for (Tile c : t.children)
			collectColors(c);
	}

	/**
	 * Picks a tile's colour. Without a colour variable this is the fill colour, and for discrete
	 * colours it is the mapper's colour for the tile's first row. Otherwise the continuous colour
	 * value is interpolated along a spectrum.
	 */
	private Color colorFor(Tile t) {
		ColorMapper m = model.getColorMapper();
		Variable cv = model.getColorVariable();
		if (cv == null)
			return model.getFillAttrColor();
		if (model.isColorVariableDiscrete() || !(cv instanceof NumericVariable) && !(m instanceof ContinuousRangeToColorMapper)) {
			if (m instanceof StringToColorMapper && cv instanceof StringVariable && !t.rows.isEmpty()) {
				StringToColorMapper sm = (StringToColorMapper) m;
				// The mapper's input is connected to the colour variable before each lookup.
				sm.input.connectFrom(((StringVariable) cv).value);
				try {
					return sm.getValue(t.rows.get(0));
				} catch (MissingValueException e) {
					return model.getMissingColor();
				}
			}
			return model.getFillAttrColor();
		}
		if (Double.isNaN(t.colorValue))
			return model.getMissingColor();
		Color[] cs = null;
		double[] vs = null;
		if (m instanceof ContinuousRangeToColorMapper) {
			try {
				cs = ((ContinuousRangeToColorMapper) m).getColorSpectrumColors();
				vs = ((ContinuousRangeToColorMapper) m).getColorSpectrumValues();
			} catch (MissingValueException e) {
				cs = null;
			}
		}
		if (cs == null || cs.length == 0) {
			// Without a spectrum, a two-stop ramp from a brighter to a darker fill colour is used.
			cs = new Color[] { model.getFillAttrColor().brighter(), model.getFillAttrColor().darker() };
			vs = null;
		}
		// When the mapper gives no stop values, or not one per colour, the stops are spread evenly
		// over the leaf range. With 3 colours and a range of 10 to 30, the stops are 10, 20 and
		// 30.
		if (vs == null || vs.length != cs.length) {
			vs = new double[cs.length];
			for (int i = 0; i < cs.length; i++)
				vs[i] = minMaxColor[0] + (minMaxColor[1] - minMaxColor[0]) * (cs.length == 1 ? 0 : (double) i / (cs.length - 1));
			return interpolate(cs, vs, t.colorValue);
		}
		// A mapper's spectrum runs over 0..1 (TileParser spreads its stops evenly): the colour value is
		// placed in the range of the leaf colour values first.
		double lo = minMaxColor[0], hi = minMaxColor[1];
		// A value of 15 in the range 10 to 30 gives f = 0.25, a quarter of the way along the
		// mapper's stops. An empty or single-valued range gives the middle.
		double f = Double.isNaN(lo) || Double.isNaN(hi) || hi <= lo ? 0.5 : (t.colorValue - lo) / (hi - lo);
		return interpolate(cs, vs, vs[0] + f * (vs[vs.length - 1] - vs[0]));
	}

	/**
	 * Interpolates each RGBA channel linearly between the two stops around v, and values beyond
	 * either end take the end colours. For example, v = 0.5 between black at 0 and white at 1
	 * gives (128,128,128) after rounding.
	 */
	static Color interpolate(Color[] cs, double[] vs, double v) {
		if (cs.length == 1 || v <= vs[0])
			return cs[0];
		for (int i = 1; i < cs.length; i++) {
			if (v <= vs[i]) {
				// Equal neighbouring stops take the upper colour instead of dividing by zero.
				double f = vs[i] == vs[i - 1] ? 1 : (v - vs[i - 1]) / (vs[i] - vs[i - 1]);
				Color a = cs[i - 1], b = cs[i];
				return new Color((int) Math.round(a.getRed() + f * (b.getRed() - a.getRed())),
						(int) Math.round(a.getGreen() + f * (b.getGreen() - a.getGreen())),
						(int) Math.round(a.getBlue() + f * (b.getBlue() - a.getBlue())),
						(int) Math.round(a.getAlpha() + f * (b.getAlpha() - a.getAlpha())));
			}
		}
		return cs[cs.length - 1];
	}

	/**
	 * Sets the colour and data tip of a tile and of its whole subtree. The tip lists each
	 * ancestor's variable and value from the top down, then the size, then the colour.
	 */
	private void assignColorsAndTips(Tile t) {
		t.color = colorFor(t);
		List<String> tips = new ArrayList<String>();
		Variable[] tv = model.getTileVariable();
		Tile p = t;
		List<String> path = new ArrayList<String>();
		while (p != null && p.depth > 0) {
			// A tile at depth d belongs to tile-by variable d-1.
			path.add(0, (tv != null && p.depth - 1 < tv.length ? label(tv[p.depth - 1]) : "") + ": " + p.label);
			p = p.parent;
		}
		tips.addAll(path);
		NumericVariable sv = model.getSizeVariable();
		tips.add((sv != null ? label(sv) : "Frequency") + ": " + format(t.size, sv));
		Variable cv = model.getColorVariable();
		if (cv instanceof NumericVariable && !model.isColorVariableDiscrete())
			tips.add(label(cv) + ": " + format(t.colorValue, cv));
		else if (cv != null && !t.rows.isEmpty()) {
			// Discrete colours show the formatted value of the tile's first row, or a dot when it
			// is missing.
			String f = formatted(cv, t.rows.get(0));
			tips.add(label(cv) + ": " + (f == null ? "." : f.trim()));
		}
		t.formattedDataTip = tips.toArray(new String[tips.size()]);
		for (Tile c : t.children)
			assignColorsAndTips(c);
	}

	private static String label(Variable v) {
		String l = v.getLabel();
		if (l == null || l.length() == 0)
			l = v.getColumnName();
		return l == null ? "" : l;
	}

	private static String format(double v, Variable var) {
		if (Double.isNaN(v))
			return ".";
		GTKFormat f = var == null ? null : var.getFormat();
		if (f != null) {
			try {
				String s = f.format(Double.valueOf(v));
				if (s != null)
					return s.trim();
			} catch (RuntimeException e) {
				// plain number below
			}
		}
		// Whole numbers print without decimals, so 12.0 prints as 12; other values print in Java's
		// double form, such as 12.5.
		return v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v);
	}

	/**
	 * The smallest and largest colour response among the tiles (NaN before the first
	 * drawing or without a numeric colour variable).
	 */
	public double[] getMinMaxColorResponse() {
		ensureTree();
		// Returns a copy, so callers cannot change the renderer's range.
		return minMaxColor.clone();
	}

	/** True when some tile has no colour response. */
	public boolean containsMissingValue() {
		ensureTree();
		return missingColorValue;
	}

	private void ensureTree() {
		// The tree is rebuilt only when none exists yet or a rebuild was requested, and only when
		// there are tile variables or a data tree to build from. A data tree already in the model
		// is used as it is.
		if (model.getRootTile() != null && !model.isTreeToBeRecreated())
			return;
		if (model.getTileVariable() == null && model.getDataTree() == null)
			return;
		DataTreeGroupNode root = model.getDataTree();
		if (root == null) {
			root = createDataTree();
			model.setDataTree(root);
		}
		// The range and the missing flag are reset before collecting, so values from an older tree
		// do not linger.
		minMaxColor = new double[] { Double.NaN, Double.NaN };
		missingColorValue = false;
		Tile rt = build(root, null, 0);
		collectColors(rt);
		assignColorsAndTips(rt);
		model.setRootTile(rt);
		model.setTreeToBeRecreated(false);
		// A new tree has no rectangles yet, so the next drawing must lay it out.
		model.setTreeToBeReattached(true);
	}

	// ------------------------------------------------------------ layout

	private void layout(Tile t, Rectangle2D r, boolean horizontal) {
		t.rect = r;
		if (t.children.isEmpty())
			return;
		// Tiles below the root are inset by one unit on each side so nested outlines stay visible,
		// and the inner size never drops below 0.
		double inset = t.depth == 0 ? 0 : 1;
		Rectangle2D in = new Rectangle2D.Double(r.getX() + inset, r.getY() + inset, Math.max(0, r.getWidth() - 2 * inset),
				Math.max(0, r.getHeight() - 2 * inset));
		List<Tile> kids = new ArrayList<Tile>(t.children);
		switch (model.getLayout()) {
		case LAYOUT_TOGGLE:
			// The toggle layout switches the slicing direction at every level, so it recurses here
			// and returns instead of using the shared loop below.
			slice(kids, in, horizontal);
			for (Tile c : kids)
				layout(c, c.rect, !horizontal);
			return;
		case LAYOUT_FLOW:
			strips(kids, in);
			break;
		default:
			// Squarify expects the largest tiles first. Sorting a copy keeps the children's data
			// order intact for the other layouts.
			Collections.sort(kids, new Comparator<Tile>() {
				public int compare(Tile a, Tile b) {
					return Double.compare(b.size, a.size);
				}
			});
			squarify(kids, in);
			break;
		}
		for (Tile c : kids)
			layout(c, c.rect, horizontal);
	}

	/**
	 * Splits the rectangle along one axis in proportion to size: sizes 1 and 3 across a width of
	 * 100 give widths 25 and 75. A zero total gives every tile zero extent.
	 */
	private static void slice(List<Tile> kids, Rectangle2D r, boolean horizontal) {
		double total = 0;
		for (Tile c : kids)
			total += c.size;
		double pos = horizontal ? r.getX() : r.getY();
		for (Tile c : kids) {
			double f = total == 0 ? 0 : c.size / total;
			if (horizontal) {
				c.rect = new Rectangle2D.Double(pos, r.getY(), r.getWidth() * f, r.getHeight());
				pos += r.getWidth() * f;
			} else {
				c.rect = new Rectangle2D.Double(r.getX(), pos, r.getWidth(), r.getHeight() * f);
				pos += r.getHeight() * f;
			}
		}
	}

	/** Rows across the area in data order, each row filled until its tiles get too thin. */
	private static void strips(List<Tile> kids, Rectangle2D r) {
		double total = 0;
		for (Tile c : kids)
			total += c.size;
		if (total <= 0)
			return;
		double area = r.getWidth() * r.getHeight();
		double y = r.getY();
		int i = 0;
		// A row takes tiles while its worst aspect ratio does not grow, and the tile that would
		// make it worse starts the next row.
		while (i < kids.size()) {
			List<Tile> row = new ArrayList<Tile>();
			double rowSize = 0, best = Double.MAX_VALUE;
			int j = i;
			for (; j < kids.size(); j++) {
				double s = rowSize + kids.get(j).size;
				// A full-width row holding share s of the total gets the height s / total * area /
				// width, which equals that share of the height.
				double h = s / total * area / r.getWidth();
				double worst = 0;
				for (int k = i; k <= j; k++) {
					double w = kids.get(k).size / total * area / h;
					// The ratio compares each tile's width and the row height either way round, so
					// a square scores 1.
					worst = Math.max(worst, Math.max(w / h, h / w));
				}
				// The first tile of a row is always placed, so the loop advances even when that
				// tile is thin.
				if (worst > best && !row.isEmpty())
					break;
				best = worst;
				row.add(kids.get(j));
				rowSize = s;
			}
			double h = rowSize / total * area / r.getWidth();
			double x = r.getX();
			for (Tile c : row) {
				double w = rowSize == 0 ? 0 : r.getWidth() * c.size / rowSize;
				c.rect = new Rectangle2D.Double(x, y, w, h);
				x += w;
			}
			y += h;
			i = j;
		}
	}

	/** The squarified treemap: rows along the shorter side, kept while the worst ratio improves. */
	private static void squarify(List<Tile> kids, Rectangle2D r) {
		double total = 0;
		for (Tile c : kids)
			total += c.size;
		if (total <= 0 || r.getWidth() <= 0 || r.getHeight() <= 0)
			return;
		// The area given to one unit of size.
		double scale = r.getWidth() * r.getHeight() / total;
		Rectangle2D free = (Rectangle2D) r.clone();
		int i = 0;
		while (i < kids.size()) {
			// Each row is laid against the shorter side of the free area.
			double side = Math.min(free.getWidth(), free.getHeight());
			List<Tile> row = new ArrayList<Tile>();
			double rowArea = 0, worst = Double.MAX_VALUE;
			int j = i;
			// For a 100 by 50 area with sizes 3 and 1, the scale is 1250. The first tile alone has
			// thickness 75 and ratio 1.5. Adding the second tile raises the ratio to 8, so the
			// first tile fills 75 by 50 and the second fills the 25 by 50 that remains.
			for (; j < kids.size(); j++) {
				double a = kids.get(j).size * scale;
				double ra = rowArea + a;
				double thick = ra / side;
				double w = 0;
				for (int k = i; k <= j; k++) {
					double len = kids.get(k).size * scale / thick;
					w = Math.max(w, Math.max(len / thick, thick / len));
				}
				if (w > worst && !row.isEmpty())
					break;
				worst = w;
				row.add(kids.get(j));
				rowArea = ra;
			}
			double thick = side == 0 ? 0 : rowArea / side;
			// When the free area is wider than it is tall, the row becomes a column at its left
			// edge and the free area shrinks from the left; otherwise the row is placed at the
			// top.
			boolean alongWidth = free.getWidth() >= free.getHeight();
			double pos = alongWidth ? free.getY() : free.getX();
			for (Tile c : row) {
				double len = thick == 0 ? 0 : c.size * scale / thick;
				if (alongWidth) {
					c.rect = new Rectangle2D.Double(free.getX(), pos, thick, len);
				} else {
					c.rect = new Rectangle2D.Double(pos, free.getY(), len, thick);
				}
				pos += len;
			}
			if (alongWidth)
				free = new Rectangle2D.Double(free.getX() + thick, free.getY(), Math.max(0, free.getWidth() - thick), free.getHeight());
			else
				free = new Rectangle2D.Double(free.getX(), free.getY() + thick, free.getWidth(), Math.max(0, free.getHeight() - thick));
			i = j;
		}
	}

	// ------------------------------------------------------------ drawing

	private Font font(TextStyle ts, float dflt) {
		// Uses the style's font, or SansSerif at the default size, scaled by the model's DPI
		// factor.
		Font f = ts != null && ts.getFont() != null ? ts.getFont() : new Font("SansSerif", Font.PLAIN, (int) dflt);
		return f.deriveFont((float) (f.getSize2D() * model.getDataDPIScaleFactor()));
	}

	/**
	 * Lays out (when needed) and draws the chart in the area. The channel is the one of the
	 * region; the tiles are drawn with Java2D on the graphics.
	 */
	public void renderTileChart(Graphics2D g, Channel ch, Rectangle area) {
		ensureTree();
		Tile root = model.getRootTile();
		if (root == null || area.width <= 0 || area.height <= 0)
			return;
		// Drawing goes to a copy of the graphics, disposed at the end, so the caller's settings
		// stay unchanged.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int statusH = 0;
		String status = null;
		if (model.isStatusLineVisible()) {
			NumericVariable sv = model.getSizeVariable();
			Variable cv = model.getColorVariable();
			status = "Size: " + (sv != null ? label(sv) : "Frequency") + (cv != null ? "   Color: " + label(cv) : "");
			g2.setFont(font(model.getStatusLineTextStyle(), 10));
			// The status line takes its font height plus 2 from the bottom of the area.
			statusH = g2.getFontMetrics().getHeight() + 2;
		}
		Rectangle2D chart = new Rectangle2D.Double(area.x, area.y, area.width, Math.max(0, area.height - statusH));
		// Layout is skipped when neither the tree nor the area changed, so the cached rectangles
		// are reused.
		if (model.isTreeToBeReattached() || root.rect == null || !area.equals(lastArea)) {
			layout(root, chart, true);
			model.setTreeToBeReattached(false);
			lastArea = new Rectangle(area);
		}
		draw(g2, root);
		drawLabels(g2, root);
		if (status != null) {
			TextStyle ts = model.getStatusLineTextStyle();
			g2.setColor(ts != null && ts.getColor() != null ? ts.getColor() : Color.black);
			FontMetrics fm = g2.getFontMetrics();
			g2.drawString(status, area.x + 2, (float) (chart.getMaxY() + fm.getAscent() + 1));
		}
		g2.dispose();
	}

	private void draw(Graphics2D g, Tile t) {
		if (t.rect == null)
			return;
		// Only leaves are filled. Groups are outlined after their children, so group borders lie
		// on top.
		if (t.children.isEmpty() && t.depth > 0) {
			Color c = t.color == null ? model.getFillAttrColor() : t.color;
			// Any skin other than NONE gives a vertical gradient from a brighter colour at the top
			// to the tile colour at the bottom.
			if (model.getSkin() != null && model.getSkin() != RendererUtil.Skin.NONE)
				g.setPaint(new GradientPaint(0, (float) t.rect.getY(), c.brighter(), 0, (float) t.rect.getMaxY(), c));
			else
				g.setColor(c);
			g.fill(t.rect);
			if (model.getCHImage() != null && isHighlighted(t)) {
				Image img = model.getCHImage();
				int w = img.getWidth(null), h = img.getHeight(null);
				// The highlight image is drawn at the top right, and only when it fits inside the
				// tile.
				if (w > 0 && h > 0 && w < t.rect.getWidth() && h < t.rect.getHeight())
					g.drawImage(img, (int) (t.rect.getMaxX() - w - 1), (int) t.rect.getY() + 1, null);
			}
		}
		for (Tile c : t.children)
			draw(g, c);
		if (t.depth > 0) {
			LineStyle ls = model.getOutlineLineStyle();
			// Tiles at or above the outline level get the full line width, and deeper tiles get
			// half of it but at least 0.5.
			boolean major = t.depth <= model.getOutlineLevel();
			Color oc = ls != null && ls.getColor() != null ? ls.getColor() : Color.darkGray;
			double w = ls != null && ls.getWidth() > 0 ? ls.getWidth() : 1;
			if (ls == null || ls.isVisible()) {
				g.setColor(oc);
				g.setStroke(new BasicStroke((float) ((major ? w : Math.max(0.5, w / 2)) * model.getDataDPIScaleFactor())));
				g.draw(t.rect);
			}
		}
	}

	private boolean isHighlighted(Tile t) {
		NumericVariable ch = model.getCHPipe();
		if (ch == null)
			return false;
		// A tile is highlighted when any of its rows has a non-zero highlight value.
		for (int r : t.rows) {
			try {
				if (ch.value.getValue(r) != 0)
					return true;
			} catch (MissingValueException e) {
				// not highlighted
			} catch (RuntimeException e) {
				return false;
			}
		}
		return false;
	}

	private void drawLabels(Graphics2D g, Tile t) {
		if (t.rect == null || !model.isDataLabelVisible())
			return;
		// Labels go on tiles at the label level and on leaves that end above it, so shallow
		// branches still get a label. The recursion stops at a labelled tile.
		if (t.depth == model.getDataLabelLevel() || (t.children.isEmpty() && t.depth > 0 && t.depth < model.getDataLabelLevel())) {
			TextStyle ts = model.getDataLabelTextStyle();
			g.setFont(font(ts, 10));
			FontMetrics fm = g.getFontMetrics();
			String s = t.label;
			int w = fm.stringWidth(s);
			// A label is drawn only when it fits with 2 units of margin on each side and its line
			// height fits the tile.
			if (w + 4 <= t.rect.getWidth() && fm.getHeight() <= t.rect.getHeight()) {
				Color c = ts != null && ts.getColor() != null ? ts.getColor() : contrast(t.color);
				g.setColor(c);
				g.drawString(s, (float) (t.rect.getCenterX() - w / 2.0), (float) (t.rect.getCenterY() + fm.getAscent() / 2.0 - 1));
			}
			return;
		}
		for (Tile c : t.children)
			drawLabels(g, c);
	}

	private static Color contrast(Color c) {
		if (c == null)
			return Color.black;
		// Weighted brightness with the 0.299, 0.587 and 0.114 weights; colours below 128 get white
		// text.
		double l = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return l < 128 ? Color.white : Color.black;
	}

	// ------------------------------------------------------------ selection

	/**
	 * A SelectableShape for every drawn leaf tile, whose detail is a TileSelectDetail.
	 */
	public Vector computeSelectableShapes() {
		Vector v = new Vector();
		Tile root = model.getRootTile();
		// Uses the current rectangles, so tiles that were never laid out give no shapes.
		if (root != null)
			addShapes(v, root);
		return v;
	}

	private void addShapes(Vector v, Tile t) {
		if (t.rect == null)
			return;
		if (t.children.isEmpty() && t.depth > 0) {
			final TileSelectDetail d = new TileSelectDetail(TileSelectDetail.TILE, t);
			// The tile's lowest row becomes the selection's value index, or -1 for a tile without
			// rows.
			final int row = t.rows.isEmpty() ? -1 : t.rows.get(0);
			// an empty name stack entry: the result carries the tile detail itself
			Stack names = new Stack();
			names.push(Integer.valueOf(1));
			SelectResult sr = new SelectResult(names, 0) {
				@Override
				public com.ralnoro.graphics.util.gtk.SelectDetail getDetail() {
					return d;
				}

				@Override
				public int getValueIndex() {
					return row;
				}
			};
			Shape s = t.rect.getBounds2D();
			v.add(new com.ralnoro.graphics.util.gtk.gl.SelectableShape(sr, s));
			return;
		}
		for (Tile c : t.children)
			addShapes(v, c);
	}
}
