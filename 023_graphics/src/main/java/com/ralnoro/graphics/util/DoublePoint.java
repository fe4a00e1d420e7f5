/*
 * A mutable pair of public double coordinates; the no-argument constructor leaves both at 0.0.
 */
package com.ralnoro.graphics.util;

/**
 * A point with double precision coordinates, used for positions normalized to 0.0 - 1.0.
 */
public class DoublePoint {

	public double x;
	public double y;

	public DoublePoint() {
	}

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
