/*
 * Gives a plot axis with no data a discrete range that stays empty: union and contains always
 * answer false, and a clone copies the DiscreteRange state through copyDR.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * The range of a plot without data on an axis (no category variable, nothing to show): a
 * discrete range that holds no values, contains no point and takes nothing in from a union. Axes
 * given one are not drawn.
 */
public class StubRange extends DiscreteRange {

	public StubRange() {
		super();
	}

	public StubRange(StubRange src) { // used by clone
		super();
		copyDR(src);
	}

	public Object cloneRange() {
		return new StubRange(this);
	}

	public boolean union(DataRange range) {
		return false;
	}

	public boolean contains(DataPoint point) {
		return false;
	}

	public String toString() {
		return "StubRange";
	}

	public boolean equals(Object o) {
		// A plain DiscreteRange with equal state is never equal to a stub.
		return (o instanceof StubRange) && equalDR((DataRange) o);
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}
}
