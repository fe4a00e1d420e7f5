/*
 * Public holder of a point count and an array of Vec3d points.
 */
package com.ralnoro.graphics.util;

public class LinearRing {
	public long					numPoints;
	public com.ralnoro.graphics.util.Vec3d	points[];
}
