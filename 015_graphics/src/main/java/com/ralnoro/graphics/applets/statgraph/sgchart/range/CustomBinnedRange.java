/*
 * Holds bins with arbitrary edges as one sorted array of boundaries, n boundaries giving n-1 bins.
 * The constructors and setBoundaries sort a copy of their input, and the midpoints, outer edges
 * and bin count are all read from that array. union merges another range's edges into it through a
 * sorted set, then lets BinnedRange widen the dual.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.TreeSet;

/********************************************************************
 * Bins between given boundaries (ascending): bin i runs from boundary i to boundary i+1.
 ********************************************************************/
public class CustomBinnedRange extends BinnedRange {

	private double[] boundaries = new double[0];

	/** Bins between the boundaries (sorted here); the dual spans the first to the last. */
	public CustomBinnedRange(double[] boundaries) {
		setBoundaries(boundaries);
		// Fewer than two boundaries make no bin, so the range is marked invalid and gets no dual.
		if (this.boundaries.length > 1) {
			dual = new ContinuousRange(this.boundaries[0], this.boundaries[this.boundaries.length - 1]);
		} else {
			valid = false;
		}
	}

	/**
	 * A copy of another binned range (a simple one gives its bin edges as boundaries), or one
	 * bin covering a continuous range; a discrete source makes an invalid range.
	 */
	public CustomBinnedRange(DataRange src) {
		copyDR(src);
		if (src instanceof CustomBinnedRange) {
			CustomBinnedRange c = (CustomBinnedRange) src;
			endLabels = c.endLabels;
			updateDual = c.updateDual;
			boundaries = c.boundaries.clone();
		} else if (src instanceof BinnedRange) {
			BinnedRange b = (BinnedRange) src;
			endLabels = b.endLabels;
			updateDual = b.updateDual;
			double[] m = b.getMidpoints();
			double[] edges = new double[m.length + 1];
			// A simple binned source is rebuilt with equal widths: for min 0, max 10 and 5
			// midpoints the size is 2 and the edges are 0, 2, 4, 6, 8, 10.
			double size = m.length > 0 ? (b.getMax() - b.getMin()) / m.length : 0;
			for (int i = 0; i <= m.length; i++) edges[i] = b.getMin() + i * size;
			boundaries = edges;
		} else if (src instanceof ContinuousRange) {
			ContinuousRange cr = (ContinuousRange) src;
			boundaries = new double[] {cr.getMin(), cr.getMax()};
			// The continuous source becomes one bin from its min to its max and, if copyDR left no
			// dual, a clone of it becomes the dual.
			if (dual == null) dual = (DataRange) cr.cloneRange();
		} else {
			valid = false;
		}
	}

	public Object cloneRange() {
		return new CustomBinnedRange(this);
	}

	public double[] getBoundaries() { return boundaries; }

	public void setBoundaries(double[] b) {
		// Null gives an empty array, so getMin and getMax then return NaN and getNumBins returns
		// 0.
		boundaries = b == null ? new double[0] : b.clone();
		java.util.Arrays.sort(boundaries);
	}

	public int getNumBins() {
		return Math.max(0, boundaries.length - 1);
	}

	public double[] getMidpoints() {
		double[] m = new double[getNumBins()];
		for (int i = 0; i < m.length; i++) m[i] = (boundaries[i] + boundaries[i + 1]) / 2;
		return m;
	}

	public double getMin() { return boundaries.length > 0 ? boundaries[0] : Double.NaN; }
	public double getMax() { return boundaries.length > 0 ? boundaries[boundaries.length - 1] : Double.NaN; }

	/**
	 * Merges the boundaries of another custom binned range, or extends the outer bins to cover a
	 * continuous or simple binned range; widens the dual. Discrete ranges are not merged.
	 */
	public boolean union(DataRange range) {
		TreeSet<Double> set = new TreeSet<Double>();
		// The set sorts the edges and drops duplicates, so merging {0,5,10} with {5,7} gives
		// {0,5,7,10}.
		for (int i = 0; i < boundaries.length; i++) set.add(new Double(boundaries[i]));
		if (range instanceof CustomBinnedRange) {
			double[] o = ((CustomBinnedRange) range).boundaries;
			for (int i = 0; i < o.length; i++) set.add(new Double(o[i]));
		} else if (range instanceof BinnedRange || range instanceof ContinuousRange) {
			double lo = range instanceof BinnedRange ? ((BinnedRange) range).getMin() : ((ContinuousRange) range).getMin();
			double hi = range instanceof BinnedRange ? ((BinnedRange) range).getMax() : ((ContinuousRange) range).getMax();
			// Only outer edges beyond the current ends are added, as new outer bins, and inner
			// edges of the other range are ignored: {0,5,10} with a continuous -2..8 gives
			// {-2,0,5,10}. On an empty set lo is always added, so set.last() on the next line has
			// an element.
			if (set.isEmpty() || lo < set.first().doubleValue()) set.add(new Double(lo));
			if (hi > set.last().doubleValue()) set.add(new Double(hi));
		} else {
			return false;
		}
		double[] b = new double[set.size()];
		int i = 0;
		for (Double d : set) b[i++] = d.doubleValue();
		boundaries = b;
		unionDual(range);
		return true;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		for (int i = 0; i < boundaries.length; i++) {
			if (i > 0) sb.append(',');
			sb.append(boundaries[i]);
		}
		return sb.append('}').toString();
	}

	public boolean equals(Object o) {
		if (!(o instanceof CustomBinnedRange)) return false;
		CustomBinnedRange c = (CustomBinnedRange) o;
		return equalBR(c) && java.util.Arrays.equals(boundaries, c.boundaries);
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(boundaries);
	}
}
