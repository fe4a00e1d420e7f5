/*
 * Carries one coordinate triple through a transformation; the two-argument constructor sets the
 * height z to 0.0, and the public fields are edited directly.
 */
package com.ralnoro.graphics.maplayers.proj4as;

/**
 * A point being transformed: x and y (longitude and latitude, or projected coordinates) and the
 * height z. The transformations change it in place.
 */
public class ProjPoint {

	public double x;
	public double y;
	public double z;

	public ProjPoint(double x, double y) {
		this(x, y, 0.0);
	}

	public ProjPoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
