/*
 * Immutable pair of a boundary value and a flag naming the side that owns it. Once built, neither
 * field can change.
 */
package com.ralnoro.graphics.util.gtk.render.kpi;

/**
 * A boundary between two segments of a KPI range, and which of the two segments the
 * boundary value itself belongs to.
 */
public class BoundaryValue {
	private final double value;
	/**
	 * Final, so one instance can be shared between colour models.
	 */
	private final boolean inHigherSegment;

	/**
	 * @param value the boundary
	 * @param inHigherSegment true when the value belongs to the segment above the boundary
	 */
	public BoundaryValue(double value, boolean inHigherSegment) {
		this.value = value;
		this.inHigherSegment = inHigherSegment;
	}

	public double getValue() {
		return value;
	}

	public boolean isInHigherSegment() {
		return inHigherSegment;
	}
}
