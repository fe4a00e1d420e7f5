/*
 * A mutable three-component double vector with public fields. add, scale and normalize change this
 * vector in place, while dot, angle and cross leave both operands unchanged; cross returns a new
 * vector. The axis constants are unit vectors along x, y and z.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

public class Vec3d implements Serializable {
	static final long serialVersionUID = -6494000240181181686L;
	
	public static final Vec3d xAxis = new Vec3d(1.0, 0.0, 0.0);
	public static final Vec3d yAxis = new Vec3d(0.0, 1.0, 0.0);
	public static final Vec3d zAxis = new Vec3d(0.0, 0.0, 1.0);

	public double x;
	public double y;
	public double z;

	public Vec3d() {
	}

	public Vec3d(double xIn, double yIn, double zIn) {
		x = xIn;
		y = yIn;
		z = zIn;
	}

	public Vec3d(Vec3d other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public void add(Vec3d increment) {
		x += increment.x;
		y += increment.y;
		z += increment.z;
	}
	
	public void scale(double m) {
		x *= m;
		y *= m;
		z *= m;
	}

	/**
	 * A zero-length vector is left as it is instead of dividing by zero.
	 */
	public void normalize() {
		double length = length();
		if (length != 0.0) {
			x /= length;
			y /= length;
			z /= length;
		}
	}

	public double dot(Vec3d otherVector) {
		double result =
			x * otherVector.x + y * otherVector.y + z * otherVector.z;
		return result;
	}

	/**
	 * Returns radians in [0, pi]; the cosine is clamped to [-1, 1] because rounding can push it
	 * just outside, where acos gives NaN. A zero-length operand yields 0. For xAxis and yAxis the
	 * result is pi/2.
	 */
	public double angle(Vec3d otherVector) {
		double thisLength = length();
		double otherLength = otherVector.length();
		double angle;
		if (thisLength != 0.0 && otherLength != 0.0) {
			angle =
				Math.acos(Math.max(-1.0, Math.min(1.0, dot(otherVector) / (thisLength * otherLength))));
		} else {
			angle = 0.0;
		}
		return angle;
	}

	/**
	 * Right-handed: xAxis cross yAxis gives (0, 0, 1).
	 */
	public Vec3d cross(Vec3d otherVector) {
		Vec3d result =
			new Vec3d(
				y * otherVector.z - z * otherVector.y,
				z * otherVector.x - x * otherVector.z,
				x * otherVector.y - y * otherVector.x);
		return result;
	}
}
