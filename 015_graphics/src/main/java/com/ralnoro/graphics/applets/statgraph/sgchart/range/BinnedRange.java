/*
 * Base for ranges of numeric bins: subclasses give the midpoints, bin count and outer edges, and
 * this class supplies containment by the outer edges, the end-label and dual-update flags, and the
 * widening of the continuous dual that subclass union methods call after moving their own bins.
 * copyBR and equalBR carry the two flags along with the DataRange state.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * A continuous range cut into bins. The dual is the ContinuousRange of the data the bins were
 * made from; with end labels on, axes label the bin edges rather than the midpoints.
 ********************************************************************/
public abstract class BinnedRange extends DataRange {

	/** Whether axes label the bin boundaries instead of the midpoints. */
	protected boolean endLabels = false;
	/** Whether union keeps the continuous dual up to date. */
	protected boolean updateDual = true;

	public boolean isEndLabels() { return endLabels; }
	public void setEndLabels(boolean b) { endLabels = b; }

	public boolean isUpdateDual() { return updateDual; }
	public void setUpdateDual(boolean b) { updateDual = b; }

	/** The bin midpoints, in ascending order. */
	public abstract double[] getMidpoints();

	/** The number of bins. */
	public abstract int getNumBins();

	/** The lower edge of the first bin. */
	public abstract double getMin();

	/** The upper edge of the last bin. */
	public abstract double getMax();

	/** A continuous point lies in the range when it lies between the outer bin edges. */
	public boolean contains(DataPoint point) {
		// Discrete points are never contained, and neither is null, since instanceof is false for
		// it.
		if (!(point instanceof ContinuousPoint)) return false;
		double v = ((ContinuousPoint) point).getValue();
		// Both edges count as inside, so with edges 0 and 10 the value 10 is contained.
		return v >= getMin() && v <= getMax();
	}

	/** Widens the continuous dual (when kept up to date) to cover the range. */
	protected void unionDual(DataRange range) {
		if (!updateDual) return;
		ContinuousRange cr;
		if (range instanceof ContinuousRange) {
			cr = (ContinuousRange) range;
		} else if (range instanceof BinnedRange) {
			BinnedRange b = (BinnedRange) range;
			// A binned source without a continuous dual contributes its outer edges as a new
			// continuous range.
			cr = (b.getDual() instanceof ContinuousRange) ? (ContinuousRange) b.getDual()
				: new ContinuousRange(b.getMin(), b.getMax());
		} else {
			return;
		}
		// A dual that is neither continuous nor null is left as it is; a missing dual becomes a
		// clone, so later unions never change the source range.
		if (dual instanceof ContinuousRange) {
			dual.union(cr);
		} else if (dual == null) {
			dual = (DataRange) cr.cloneRange();
		}
	}

	protected void copyBR(BinnedRange src) {
		copyDR(src);
		endLabels = src.endLabels;
		updateDual = src.updateDual;
	}

	protected boolean equalBR(BinnedRange r) {
		return equalDR(r) && endLabels == r.endLabels && updateDual == r.updateDual;
	}
}
