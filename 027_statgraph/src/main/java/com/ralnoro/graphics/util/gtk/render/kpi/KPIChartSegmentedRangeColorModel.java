/*
 * Keeps a list of boundaries with a colour per segment between them, plus an active colour per
 * segment and under- and overflow colours, and maps a value to its segment. The array constructor
 * turns each value into a boundary with the same membership flag, then defers to the list
 * constructor. getSegmentIndex compares the value with the first and last boundaries, then walks
 * the inner ones. isDescending decides which way every comparison in it runs.
 */
package com.ralnoro.graphics.util.gtk.render.kpi;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The colours of a KPI range cut into segments by boundaries. Segment i lies between
 * boundary i and boundary i + 1 and is drawn in colours[i]; activeColours[i] is used when
 * the actual value falls in it. Values below the first boundary take the underflow colour,
 * values above the last the overflow colour. The boundaries may run in descending order
 * (a reversed range).
 */
public class KPIChartSegmentedRangeColorModel {
	private final List<BoundaryValue> boundaries;
	private final Color[] colors;
	private final Color[] activeColors;
	private final Color underflowColor;
	private final Color overflowColor;

	/**
	 * @param range the boundaries
	 * @param highBoundary whether each boundary value belongs to the segment above it
	 */
	public KPIChartSegmentedRangeColorModel(double[] range, boolean highBoundary, Color[] colors, Color[] activeColors,
			Color underflowColor, Color overflowColor) {
		this(toBoundaries(range, highBoundary), colors, activeColors, underflowColor, overflowColor);
	}

	public KPIChartSegmentedRangeColorModel(List<BoundaryValue> boundaries, Color[] colors, Color[] activeColors,
			Color underflowColor, Color overflowColor) {
		// The list is copied, so later changes to the caller's list do not move the segments.
		this.boundaries = new ArrayList<BoundaryValue>(boundaries);
		this.colors = colors == null ? new Color[0] : colors;
		// With no active colours, the active colour of each segment is its plain colour.
		this.activeColors = activeColors == null ? this.colors : activeColors;
		this.underflowColor = underflowColor;
		this.overflowColor = overflowColor;
	}

	private static List<BoundaryValue> toBoundaries(double[] range, boolean highBoundary) {
		List<BoundaryValue> l = new ArrayList<BoundaryValue>();
		for (int i = 0; range != null && i < range.length; i++)
			l.add(new BoundaryValue(range[i], highBoundary));
		return l;
	}

	public int getBoundaryCount() {
		return boundaries.size();
	}

	public BoundaryValue getBoundary(int i) {
		return boundaries.get(i);
	}

	public int getSegmentCount() {
		// Zero or one boundary gives no segments, so getSegmentIndex returns -2 for every value.
		return Math.max(0, boundaries.size() - 1);
	}

	public boolean isDescending() {
		// Only the first and last boundaries decide the direction; the order of the ones between
		// is not checked.
		return boundaries.size() > 1 && boundaries.get(0).getValue() > boundaries.get(boundaries.size() - 1).getValue();
	}

	public double getMin() {
		// With no boundaries, getMin stays at Double.MAX_VALUE, and getMax stays at
		// -Double.MAX_VALUE.
		double m = Double.MAX_VALUE;
		for (BoundaryValue b : boundaries)
			m = Math.min(m, b.getValue());
		return m;
	}

	public double getMax() {
		double m = -Double.MAX_VALUE;
		for (BoundaryValue b : boundaries)
			m = Math.max(m, b.getValue());
		return m;
	}

	/** The colour of segment i; gray when none was given. */
	public Color getColor(int i) {
		return i >= 0 && i < colors.length && colors[i] != null ? colors[i] : Color.lightGray;
	}

	/** The colour of segment i while the actual value lies in it. */
	public Color getActiveColor(int i) {
		return i >= 0 && i < activeColors.length && activeColors[i] != null ? activeColors[i] : getColor(i);
	}

	public Color getUnderflowColor() {
		return underflowColor;
	}

	public Color getOverflowColor() {
		return overflowColor;
	}

	/**
	 * The segment a value falls in: -1 below the range, getSegmentCount() above it, and -2 for
	 * NaN or a model without segments. "Below" follows the boundary order, so in a descending
	 * model larger values come first.
	 */
	public int getSegmentIndex(double v) {
		int n = getSegmentCount();
		if (Double.isNaN(v) || n == 0)
			return -2;
		boolean desc = isDescending();
		// Index n is the last boundary, since n is the boundary count minus one.
		double first = boundaries.get(0).getValue(), last = boundaries.get(n).getValue();
		if (desc ? v > first : v < first)
			return -1;
		if (desc ? v < last : v > last)
			return n;
		for (int i = 0; i < n; i++) {
			BoundaryValue hi = boundaries.get(i + 1);
			double b = hi.getValue();
			boolean beforeHi = desc ? v > b : v < b;
			// For ascending boundaries 0, 10, 20 and a value of 10, the value goes to segment 1
			// when that boundary belongs to the higher segment, and to segment 0 when it does not.
			// The i == n - 1 test puts a value equal to the last boundary in the last segment even
			// when the flag is set, because values beyond it already returned n.
			if (beforeHi || (v == b && !hi.isInHigherSegment()) || i == n - 1)
				return i;
		}
		return n - 1;
	}
}
