/*
 * Each row is turned into one cell rectangle in output coordinates, and the rows are drawn
 * together as a single element of the NetworkRoot made by setChannel. connectNetwork must run
 * after setChannel and after the maps are ready; it fills rowCells, which drawSelected uses to
 * outline chosen rows over the drawn cells. step and cell give the cell extent in data units, and
 * adjustRange and getTickmarkValuesForDimension use the same pair so the axis range and ticks line
 * up with the cells. The step is recomputed from the data on every call unless a bin size is set.
 */
package com.ralnoro.graphics.common.heatmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.Rectangle;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A heat map of given values: every row places one cell at its X and Y value and colours it
 * by its colour value (a response through a colour ramp, or a group through a colour map).
 * On a continuous axis the cells are as wide as the bin size (given, or the smallest step
 * between the X values), and the values mark the cell middles, left edges or right edges;
 * boundaries can be given instead. On a discrete axis each category gets one cell.
 */
public class HeatmapParmObject {

	/**
	 * These are the values for setXValues and setYValues; cell treats any other value like
	 * MIDPOINTS.
	 */
	public static final int MIDPOINTS = 333661;
	public static final int LEFTPOINTS = 333662;
	public static final int RIGHTPOINTS = 333663;

	private Variable xVariable, yVariable, colorVariable;
	private int xValues = MIDPOINTS, yValues = MIDPOINTS;
	private boolean xBinAxis = false, yBinAxis = false;
	private boolean xEndLabels = false, yEndLabels = false;
	/**
	 * A NaN or non-positive size lets step derive the width from the boundaries or the data
	 * instead.
	 */
	private double xBinSize = Double.NaN, yBinSize = Double.NaN;
	private double xGap = 0, yGap = 0;
	private double[] xBoundaries, yBoundaries;
	private boolean fill = true, outline = false;
	private FillAttrs fillAttrs = new FillAttrs();
	private LineAttrs outlineAttrs = new LineAttrs();
	/**
	 * This is null by default, so rows without a colour value are not drawn.
	 */
	private Color missingColor;
	private NetworkRoot networkRoot;
	private boolean reconnectRequired = true;

	public HeatmapParmObject() {
		// Outlines default to dark grey at width 1, but they show only once the display mode or
		// setShowOutline turns outline on.
		outlineAttrs.setColor(Color.darkGray);
		outlineAttrs.setWidth(1);
	}

	// ------------------------------------------------------------ settings

	public void setXVariable(Variable v) {
		xVariable = v;
		reconnectRequired = true;
	}

	public void setYVariable(Variable v) {
		yVariable = v;
		reconnectRequired = true;
	}

	public void setColorVariable(Variable v) {
		colorVariable = v;
		reconnectRequired = true;
	}

	public void setReconnectRequired(boolean b) {
		reconnectRequired = b;
	}

	public int getXValues() {
		return xValues;
	}

	/** MIDPOINTS, LEFTPOINTS or RIGHTPOINTS: what part of its cell an X value marks. */
	public void setXValues(int v) {
		xValues = v;
	}

	public int getYValues() {
		return yValues;
	}

	public void setYValues(int v) {
		yValues = v;
	}

	public boolean isXBinAxis() {
		return xBinAxis;
	}

	public void setXBinAxis(boolean b) {
		xBinAxis = b;
	}

	public boolean isYBinAxis() {
		return yBinAxis;
	}

	public void setYBinAxis(boolean b) {
		yBinAxis = b;
	}

	public boolean isXEndLabels() {
		return xEndLabels;
	}

	public void setXEndLabels(boolean b) {
		xEndLabels = b;
	}

	public boolean isYEndLabels() {
		return yEndLabels;
	}

	public void setYEndLabels(boolean b) {
		yEndLabels = b;
	}

	public double getXBinSize() {
		return xBinSize;
	}

	public void setXBinSize(double s) {
		xBinSize = s;
	}

	public double getYBinSize() {
		return yBinSize;
	}

	public void setYBinSize(double s) {
		yBinSize = s;
	}

	public double getXGap() {
		return xGap;
	}

	/** The gap between neighbouring cells in pixels. */
	public void setXGap(double gap) {
		xGap = gap;
	}

	public double getYGap() {
		return yGap;
	}

	public void setYGap(double gap) {
		yGap = gap;
	}

	public double[] getXBoundaries() {
		return xBoundaries;
	}

	public void setXBoundaries(double[] b) {
		// The boundaries are stored as a sorted copy, and the caller's array is left as it is.
		// cell, step and adjustRange rely on this order, taking the first entry as the lowest edge
		// and the last as the highest.
		xBoundaries = sorted(b);
	}

	public double[] getYBoundaries() {
		return yBoundaries;
	}

	public void setYBoundaries(double[] b) {
		yBoundaries = sorted(b);
	}

	private static double[] sorted(double[] b) {
		if (b == null)
			return null;
		double[] c = b.clone();
		Arrays.sort(c);
		return c;
	}

	/** "FILL", "OUTLINE" or "FILLEDOUTLINED" (or a combination joined by spaces). */
	public void setDisplayMode(String display) {
		// FILLEDOUTLINED or STANDARD sets both. Otherwise FILL and OUTLINE are each substring
		// tests, so "FILL OUTLINE" sets both, "OUTLINE" alone turns fill off, and an empty or
		// unknown mode falls back to fill only.
		String d = display == null ? "" : display.toUpperCase();
		if (d.contains("FILLEDOUTLINED") || d.contains("STANDARD")) {
			fill = true;
			outline = true;
		} else {
			fill = d.contains("FILL");
			outline = d.contains("OUTLINE");
			if (!fill && !outline)
				fill = true;
		}
	}

	public boolean showOutline() {
		return outline;
	}

	public FillAttrs getFillAttrs() {
		return fillAttrs;
	}

	public LineAttrs getOutlineAttrs() {
		return outlineAttrs;
	}

	public void setOutlineAttrs(LineAttrs la) {
		outlineAttrs = la;
	}

	/** The colour of cells without a colour value; null leaves them out. */
	public void setMissingColor(Color c) {
		missingColor = c;
	}

	public void setChannel(Channel channel) {
		// Each call makes a fresh NetworkRoot, which drops any cells built on the previous channel
		// until connectNetwork runs again.
		networkRoot = new NetworkRoot(channel);
		reconnectRequired = true;
	}

	// ------------------------------------------------------------ values

	private static double number(Variable v, int row) {
		// NaN covers both a non-numeric variable and a missing value, and callers use it to skip
		// the row.
		if (!(v instanceof NumericVariable))
			return Double.NaN;
		try {
			return ((NumericVariable) v).value.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	/**
	 * Returns null for a missing value or a non-text, non-numeric variable; callers skip the row
	 * then.
	 */
	private static String text(Variable v, int row) {
		try {
			if (v instanceof StringVariable)
				return ((StringVariable) v).value.getValue(row);
			if (v instanceof NumericVariable)
				return ((NumericVariable) v).formattedValue.getValue(row);
		} catch (MissingValueException e) {
			return null;
		}
		return null;
	}

	/**
	 * Returns the sorted distinct values that are not missing, so {3, 1, 3} gives {1, 3}. The
	 * result is empty for a null or non-numeric variable.
	 */
	private static double[] distinctValues(Variable v) {
		TreeSet<Double> s = new TreeSet<Double>();
		int n = v == null ? 0 : v.getValueCount();
		for (int i = 0; i < n; i++) {
			double d = number(v, i);
			if (!Double.isNaN(d))
				s.add(d);
		}
		double[] r = new double[s.size()];
		int k = 0;
		for (double d : s)
			r[k++] = d;
		return r;
	}

	/** The bin width: the given size, else the smallest step between the values, else 1. */
	private static double step(Variable v, double binSize, double[] bounds) {
		// The given size wins, then the smallest positive gap between boundaries, then the
		// smallest gap between distinct values; for example, X values 1, 2 and 4 give 1. A single
		// value, no values or all-equal boundaries leave m at MAX_VALUE, which gives 1.
		if (!Double.isNaN(binSize) && binSize > 0)
			return binSize;
		if (bounds != null && bounds.length > 1) {
			double m = Double.MAX_VALUE;
			for (int i = 1; i < bounds.length; i++)
				if (bounds[i] > bounds[i - 1])
					m = Math.min(m, bounds[i] - bounds[i - 1]);
			return m == Double.MAX_VALUE ? 1 : m;
		}
		double[] d = distinctValues(v);
		double m = Double.MAX_VALUE;
		for (int i = 1; i < d.length; i++)
			m = Math.min(m, d[i] - d[i - 1]);
		return m == Double.MAX_VALUE ? 1 : m;
	}

	public double getXStep() {
		return step(xVariable, xBinSize, xBoundaries);
	}

	public double getYStep() {
		return step(yVariable, yBinSize, yBoundaries);
	}

	/** The data interval [lo, hi] of the cell of value v. */
	private static double[] cell(double v, double step, int values, double[] bounds) {
		if (bounds != null && bounds.length > 1) {
			for (int i = 1; i < bounds.length; i++)
				if (v <= bounds[i] || i == bounds.length - 1)
					return new double[] { bounds[i - 1], bounds[i] };
		}
		switch (values) {
		case LEFTPOINTS:
			return new double[] { v, v + step };
		case RIGHTPOINTS:
			return new double[] { v - step, v };
		default:
			return new double[] { v - step / 2, v + step / 2 };
		}
	}

	/**
	 * Widens a continuous range so the end cells fit inside it.
	 */
	public DataRange adjustRange(DataRange range, byte dim) {
		// Discrete ranges pass through unchanged.
		if (!(range instanceof ContinuousRange))
			return range;
		ContinuousRange cr = (ContinuousRange) range;
		Variable v = dim == 1 ? xVariable : yVariable;
		double step = dim == 1 ? getXStep() : getYStep();
		int values = dim == 1 ? xValues : yValues;
		double[] bounds = dim == 1 ? xBoundaries : yBoundaries;
		double lo = cr.getMin(), hi = cr.getMax();
		// With boundaries the range is only widened to cover them. Otherwise the low end comes
		// from the cell of the range min and the high end from the cell of the max, so [1, 9] with
		// step 2 at midpoints becomes [0, 10].
		if (bounds != null && bounds.length > 1) {
			lo = Math.min(lo, bounds[0]);
			hi = Math.max(hi, bounds[bounds.length - 1]);
		} else if (v != null) {
			lo = cell(lo, step, values, null)[0];
			hi = cell(hi, step, values, null)[1];
		}
		// A new range carries the label and format over, and the given range is not modified here.
		ContinuousRange r = new ContinuousRange(lo, hi);
		r.setLabel(cr.getLabel());
		r.setFormat(cr.getFormat());
		return r;
	}

	// ------------------------------------------------------------ network

	/** The pixel interval of a row's cell on one axis, or null when the row has no value there. */
	private double[] pixels(Variable v, int row, NumericMap map, double step, int values, double[] bounds, double gap)
			throws MissingValueException {
		double a, b;
		if (map instanceof StringToNumericMap) {
			String s = text(v, row);
			if (s == null)
				return null;
			StringToNumericMap sm = (StringToNumericMap) map;
			double c = sm.getValue(s);
			double w = Math.abs(sm.getStrideValue());
			// Without a usable stride, the output span is shared evenly among the categories; for
			// example, output 0..300 over 3 categories gives a width of 100.
			if (w == 0 || Double.isNaN(w))
				w = Math.abs(sm.getOutputMax() - sm.getOutputMin()) / Math.max(1, sm.getUniqueValueCount());
			a = c - w / 2;
			b = c + w / 2;
		} else if (map instanceof StringToNumberMap) {
			String s = text(v, row);
			if (s == null)
				return null;
			double c = ((StringToNumberMap) map).getValue(s);
			// The axis is told apart by comparing with xVariable, so when one variable is on both
			// axes the X width is used for both.
			double w = Math.abs(v == xVariable ? xChickletWidth : yChickletWidth);
			a = c - w / 2;
			b = c + w / 2;
		} else if (map instanceof ContinuousRangeToNumericMap) {
			double d = number(v, row);
			if (Double.isNaN(d))
				return null;
			double[] c = cell(d, step, values, bounds);
			ContinuousRangeToNumericMap cm = (ContinuousRangeToNumericMap) map;
			a = cm.getValue(c[0]);
			b = cm.getValue(c[1]);
		} else {
			return null;
		}
		// The ends are ordered because a reversed map makes a greater than b. The gap is taken
		// half from each side, and a cell the gap would close up is kept one unit wide from its
		// low end; for example, width 4 with gap 6 gives hi = lo + 1.
		double lo = Math.min(a, b) + gap / 2, hi = Math.max(a, b) - gap / 2;
		if (hi <= lo)
			hi = lo + 1;
		return new double[] { lo, hi };
	}

	/**
	 * Returns null when the row should be left out: a missing value with no missing colour set, or
	 * a group the maps give no colour for. Without a colour variable every cell takes the fill
	 * colour.
	 */
	private Color cellColor(int row, ColorMap colorMap, RangeAttrMapper ram, DiscreteAttrMapper dam) {
		if (colorVariable == null)
			return fillAttrs.getColor();
		// A numeric variable is treated as a response unless a StringToColorMap is given, in which
		// case its formatted text is a group. The range mapper comes before the colour ramp, and
		// the fill colour is the last resort.
		if (colorVariable instanceof NumericVariable && !(colorMap instanceof StringToColorMap)) {
			double d = number(colorVariable, row);
			if (Double.isNaN(d))
				return missingColor;
			if (ram != null && ram.getRangeColorMapper() != null) {
				Color c = ram.getRangeColorMapper().getMappedColor(d);
				if (c != null)
					return c;
			}
			if (colorMap instanceof ContinuousRangeToColorMap)
				return ((ContinuousRangeToColorMap) colorMap).getValue(d);
			return fillAttrs.getColor();
		}
		String s = text(colorVariable, row);
		if (s == null || colorVariable.isMissing(row))
			return missingColor;
		// The trimmed group is tried first in the attribute mapper, then the trimmed and the
		// untrimmed text are tried in the colour map.
		String t = s.trim();
		if (dam != null) {
			Color c = dam.getFillColor(t);
			if (c != null)
				return c;
		}
		if (colorMap instanceof StringToColorMap) {
			Color c = ((StringToColorMap) colorMap).getValue(t);
			if (c == null)
				c = ((StringToColorMap) colorMap).getValue(s);
			return c;
		}
		return fillAttrs.getColor();
	}

	/**
	 * Builds the cells as one rectangle element over all rows: centres, sizes and colours in
	 * output coordinates of the maps. Rows without X, Y or (unless a missing colour is set) a
	 * colour value are left out. Returns false when there is nothing to draw with.
	 */
	public boolean connectNetwork(NumericMap xMap, NumericMap yMap, ColorMap colorMap, RangeAttrMapper rangeAttrMapper,
			DiscreteAttrMapper discreteAttrMapper, Probe probe) {
		// This also returns false before setChannel, because the cells are built into the root
		// that setChannel makes.
		if (networkRoot == null || xVariable == null || yVariable == null || xMap == null || yMap == null)
			return false;
		NumericVector cx = new NumericVector(), cy = new NumericVector(), sx = new NumericVector(), sy = new NumericVector();
		ColorVector colors = new ColorVector();
		// the colour map looks values up through the spectrum it sets up when initialised
		if (colorMap instanceof ContinuousRangeToColorMap)
			colorMap.init(new AInitAction(null));
		// The steps are taken from the current data, so the cell widths follow the variables as
		// they are at connect time.
		double xs = getXStep(), ys = getYStep();
		int n = Math.min(xVariable.getValueCount(), yVariable.getValueCount());
		// cellOf maps each row to its index in the vectors below, or -1 for a row left out. The
		// cell indices rise in data order.
		int[] cellOf = new int[n];
		Arrays.fill(cellOf, -1);
		int k = 0;
		for (int i = 0; i < n; i++) {
			try {
				double[] px = pixels(xVariable, i, xMap, xs, xValues, xBoundaries, xGap);
				double[] py = pixels(yVariable, i, yMap, ys, yValues, yBoundaries, yGap);
				if (px == null || py == null)
					continue;
				Color c = cellColor(i, colorMap, rangeAttrMapper, discreteAttrMapper);
				if (c == null)
					continue;
				cellOf[i] = k++;
				cx.addValue((px[0] + px[1]) / 2);
				cy.addValue((py[0] + py[1]) / 2);
				sx.addValue(px[1] - px[0]);
				sy.addValue(py[1] - py[0]);
				colors.addValue(c);
			} catch (MissingValueException e) {
				// a value the map does not know is left out
			}
		}
		// The map is stored together with the rebuilt element, so rowCells indexes the rectangle
		// added below.
		rowCells = cellOf;
		// Earlier cells are dropped, so each connect leaves exactly one element; drawSelected
		// reads it as element 0.
		networkRoot.removeAllElements();
		Rectangle cells = new Rectangle();
		cells.set2D(true);
		// The coordinates are cell centres, so the sizes extend half of each way around them.
		cells.origin.setValue(Rectangle.ORIGIN_CENTER);
		cells.coordX.connectFrom(cx);
		cells.coordY.connectFrom(cy);
		cells.sizeX.connectFrom(sx);
		cells.sizeY.connectFrom(sy);
		cells.color.connectFrom(colors);
		cells.fillOn.setValue(fill);
		cells.edgeOn.setValue(outline);
		if (outlineAttrs != null) {
			if (outlineAttrs.getColor() != null)
				cells.edgeColor.setValue(outlineAttrs.getColor());
			// Width and pattern are at least 1, and the edge colour keeps its default when the
			// outline has none.
			cells.edgeWidth.setValue(Math.max(1, outlineAttrs.getWidth()));
			cells.edgePattern.setValue(Math.max(1, outlineAttrs.getLinePattern()));
		}
		networkRoot.addElement(cells);
		reconnectRequired = false;
		return true;
	}

	public void draw() {
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), false);
	}

	/**
	 * This is the same call as draw with the flag set to true, and it likewise does nothing
	 * without a channel.
	 */
	public void select() {
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), true);
	}

	// ------------------------------------------------------------ legend

	/**
	 * One fill item per colour group value, in the variable's unique-value order. The colour
	 * comes from the attribute mapper, else from the colour list (group value to colour).
	 */
	public LegendItem[] getLegendItems(StringVariable colors, int attrType, DiscreteAttrMapper dam, HashMap colorList) {
		// Returns an empty array when there is no group variable.
		if (colors == null)
			return new LegendItem[0];
		List<LegendItem> items = new ArrayList<LegendItem>();
		int n = colors.getUniqueValueCount();
		LineAttrs ol = outline ? outlineAttrs : null;
		for (int i = 0; i < n; i++) {
			String v;
			try {
				v = colors.uniqueValue.getValue(i);
			} catch (MissingValueException e) {
				// A missing unique value gets an item labelled "." only when a missing colour is
				// set; otherwise it is skipped.
				if (missingColor == null)
					continue;
				items.add(new LegendItem(new FillAttrs(missingColor), ol, ".", null));
				continue;
			}
			// Keys are trimmed before the mapper lookup. The colour list is tried with the raw
			// value first and then the trimmed one, and a value with no colour anywhere shows the
			// fill colour.
			String key = v == null ? "" : v.trim();
			Color c = dam != null ? dam.getFillColor(key) : null;
			if (c == null && colorList != null) {
				Object o = colorList.get(v);
				if (o == null)
					o = colorList.get(key);
				if (o instanceof Color)
					c = (Color) o;
			}
			if (c == null)
				c = fillAttrs.getColor();
			// In outline-only mode the item has no fill colour, only the outline, matching how the
			// cells are drawn.
			items.add(new LegendItem(new FillAttrs(fill ? c : null), ol, key, null));
		}
		return items.toArray(new LegendItem[items.size()]);
	}

	// ------------------------------------------------------------ 018's heat map elements

	private double xChickletWidth = 1, yChickletWidth = 1;
	private int[] selectedRows;
	/**
	 * The row-to-cell map from the last connectNetwork, null before it.
	 */
	private int[] rowCells;

	public void setShowOutline(boolean b) {
		outline = b;
	}

	/** The pixel width of a cell on a discrete X axis mapped through a StringToNumberMap. */
	public void setDiscreteChickletXWidth(double w) {
		xChickletWidth = w;
	}

	public void setDiscreteChickletYWidth(double w) {
		yChickletWidth = w;
	}

	/** The X bin width (the cell width in data units). */
	public void setXStep(double s) {
		// This sets the same field as setXBinSize, so a non-positive value again lets step derive
		// the width.
		xBinSize = s;
	}

	public void setYStep(double s) {
		yBinSize = s;
	}

	public Channel getChannel() {
		return networkRoot == null ? null : networkRoot.getChannel();
	}

	/** The cells under a rectangle in pixels; the value index of each result is its row. */
	public Vector<SelectResult> getSelected(java.awt.Rectangle r) {
		// The result is empty rather than null when there is no channel or no cell, and the pick
		// box is at least one pixel in each direction.
		Vector v = networkRoot == null || networkRoot.getChannel() == null || networkRoot.getElementCount() == 0 ? null
				: networkRoot.select(r.x, r.y, Math.max(1, r.width), Math.max(1, r.height), true, true);
		return v == null ? new Vector<SelectResult>() : (Vector<SelectResult>) v;
	}

	/** The rows whose cells drawSelected outlines; null for none. */
	public void setSelected(int[] rows) {
		selectedRows = rows;
	}

	/** Outlines the selected cells over the drawn ones, in the channel's current graphics. */
	public void drawSelected() {
		// Element 0 is taken as the cells, since connectNetwork leaves it as the only element.
		if (selectedRows == null || getChannel() == null || networkRoot.getElementCount() == 0
				|| !(networkRoot.getElement(0) instanceof Rectangle))
			return;
		Rectangle cells = (Rectangle) networkRoot.getElement(0);
		NumericVector cx = new NumericVector(), cy = new NumericVector(), sx = new NumericVector(), sy = new NumericVector();
		for (int row : selectedRows) {
			try {
				int c = rowCells[row];
				if (c < 0)
					continue;
				// Each outline copies the centre and size of its drawn cell, so it lies exactly on
				// that cell.
				double x = cells.coordX.getValue(c), y = cells.coordY.getValue(c);
				double w = cells.sizeX.getValue(c), h = cells.sizeY.getValue(c);
				cx.addValue(x);
				cy.addValue(y);
				sx.addValue(w);
				sy.addValue(h);
			} catch (MissingValueException e) {
				// a row that was not drawn has no cell to outline
			} catch (RuntimeException e) {
				// nor has a row past the drawn ones
			}
		}
		Rectangle sel = new Rectangle();
		sel.set2D(true);
		sel.origin.setValue(Rectangle.ORIGIN_CENTER);
		sel.coordX.connectFrom(cx);
		sel.coordY.connectFrom(cy);
		sel.sizeX.connectFrom(sx);
		sel.sizeY.connectFrom(sy);
		// Outlines only, black and two wide, drawn through a separate temporary root so the cell
		// element is not changed.
		sel.fillOn.setValue(false);
		sel.edgeOn.setValue(true);
		sel.edgeColor.setValue(Color.black);
		sel.edgeWidth.setValue(2);
		NetworkRoot root = new NetworkRoot(getChannel());
		root.addElement(sel);
		root.draw(getChannel(), false);
	}

	/**
	 * The tick values of a binned axis: the cell edges with end labels, else the cell marks (the
	 * distinct values); null for an axis without values.
	 */
	public Object[] getTickmarkValuesForDimension(byte dim) {
		Variable v = dim == 1 ? xVariable : yVariable;
		double[] bounds = dim == 1 ? xBoundaries : yBoundaries;
		boolean ends = dim == 1 ? xEndLabels : yEndLabels;
		// Given boundaries become the ticks only when end labels are on; otherwise the ticks come
		// from the data even when boundaries are set.
		if (bounds != null && bounds.length > 1 && ends) {
			Object[] t = new Object[bounds.length];
			for (int i = 0; i < bounds.length; i++)
				t[i] = bounds[i];
			return t;
		}
		double[] d = distinctValues(v);
		if (d.length == 0)
			return null;
		TreeSet<Double> t = new TreeSet<Double>();
		double step = dim == 1 ? getXStep() : getYStep();
		int values = dim == 1 ? xValues : yValues;
		// With end labels each value adds both edges of its cell and the TreeSet merges shared
		// edges, so values 1 and 3 with step 2 at midpoints give 0, 2 and 4. Without end labels
		// the ticks are the sorted distinct values.
		for (double x : d) {
			if (ends) {
				double[] c = cell(x, step, values, bounds);
				t.add(c[0]);
				t.add(c[1]);
			} else
				t.add(x);
		}
		return t.toArray();
	}
}
