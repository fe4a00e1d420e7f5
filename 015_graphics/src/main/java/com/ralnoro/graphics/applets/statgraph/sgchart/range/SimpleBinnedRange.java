/*
 * Describes equal-width bins by three numbers, the first and last midpoints and the bin size, from
 * which the bin count, midpoints and outer edges are computed on demand. union grows the range
 * only by whole bins on the same grid, then lets BinnedRange widen the continuous dual. The copy
 * constructor converts other binned or continuous ranges into this form.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * Bins of one width, given by the first and last bin midpoints and the bin size. A bin covers
 * its midpoint plus or minus half the bin size.
 ********************************************************************/
public class SimpleBinnedRange extends BinnedRange {

	private double firstMidpoint = 0;
	private double lastMidpoint = 0;
	private double binSize = 0;

	public SimpleBinnedRange() {}

	/**
	 * A copy of another simple binned range, or a single bin covering a continuous range (the
	 * range becomes the dual); a discrete source makes an invalid range.
	 */
	public SimpleBinnedRange(DataRange src) {
		copyDR(src);
		if (src instanceof SimpleBinnedRange) {
			SimpleBinnedRange s = (SimpleBinnedRange) src;
			endLabels = s.endLabels;
			updateDual = s.updateDual;
			firstMidpoint = s.firstMidpoint;
			lastMidpoint = s.lastMidpoint;
			binSize = s.binSize;
		} else if (src instanceof BinnedRange) {
			BinnedRange b = (BinnedRange) src;
			endLabels = b.endLabels;
			updateDual = b.updateDual;
			double[] m = b.getMidpoints();
			// The width is the outer span over the bin count: a custom range {0,1,4} has span 4
			// and 2 midpoints, giving size 2 and midpoints 1 and 3, so uneven bins become even
			// ones over the same ends.
			binSize = m.length > 0 ? (b.getMax() - b.getMin()) / m.length : 0;
			firstMidpoint = b.getMin() + binSize / 2;
			lastMidpoint = b.getMax() - binSize / 2;
		} else if (src instanceof ContinuousRange) {
			ContinuousRange cr = (ContinuousRange) src;
			// A continuous range becomes one bin as wide as itself, centred on its middle: 2..6
			// gives size 4 and midpoint 4.
			binSize = cr.getMax() - cr.getMin();
			firstMidpoint = lastMidpoint = (cr.getMin() + cr.getMax()) / 2;
			if (dual == null) dual = (DataRange) cr.cloneRange();
		} else {
			valid = false;
		}
	}

	public Object cloneRange() {
		return new SimpleBinnedRange(this);
	}

	public double getFirstMidpoint() { return firstMidpoint; }
	public void setFirstMidpoint(double d) { firstMidpoint = d; }
	public double getLastMidpoint() { return lastMidpoint; }
	public void setLastMidpoint(double d) { lastMidpoint = d; }
	public double getBinSize() { return binSize; }
	public void setBinSize(double d) { binSize = d; }

	/** The number of bins from the first midpoint to the last; 0 without a bin size. */
	public int getNumBins() {
		// A bin size of zero or less yields no bins, so getMidpoints then returns an empty array.
		if (binSize <= 0) return 0;
		// Rounding absorbs floating error in the span: midpoints 0.5 and 9.5 by 1 give round(9) +
		// 1 = 10 bins.
		return (int) Math.round((lastMidpoint - firstMidpoint) / binSize) + 1;
	}

	public double[] getMidpoints() {
		int n = getNumBins();
		double[] m = new double[n];
		for (int i = 0; i < n; i++) m[i] = firstMidpoint + i * binSize;
		return m;
	}

	public double getMin() { return firstMidpoint - binSize / 2; }
	public double getMax() { return lastMidpoint + binSize / 2; }

	/**
	 * Adds whole bins (of this range's size, on its grid) until the other range's extent is
	 * covered, and widens the dual. Discrete ranges are not merged (false).
	 */
	public boolean union(DataRange range) {
		double lo, hi;
		if (range instanceof BinnedRange) {
			lo = ((BinnedRange) range).getMin();
			hi = ((BinnedRange) range).getMax();
		} else if (range instanceof ContinuousRange) {
			lo = ((ContinuousRange) range).getMin();
			hi = ((ContinuousRange) range).getMax();
		} else {
			return false;
		}
		// Without a positive size the loops below could never reach the target, so only the dual
		// is widened. The 1e-9 tolerance keeps an edge equal up to rounding from adding a bin.
		// Example: size 2, edges 0..10, other range -3..10: firstMidpoint moves from 1 to -1 to
		// -3, giving min -4.
		if (binSize > 0) {
			while (lo < getMin() - 1e-9 * binSize) firstMidpoint -= binSize;
			while (hi > getMax() + 1e-9 * binSize) lastMidpoint += binSize;
		}
		unionDual(range);
		return true;
	}

	public String toString() {
		return "{" + firstMidpoint + "-" + lastMidpoint + " by " + binSize + "}";
	}

	public boolean equals(Object o) {
		if (!(o instanceof SimpleBinnedRange)) return false;
		SimpleBinnedRange s = (SimpleBinnedRange) o;
		return equalBR(s) && firstMidpoint == s.firstMidpoint && lastMidpoint == s.lastMidpoint
			&& binSize == s.binSize;
	}

	public int hashCode() {
		return (int) Double.doubleToLongBits(firstMidpoint + 31 * lastMidpoint + 961 * binSize);
	}
}
