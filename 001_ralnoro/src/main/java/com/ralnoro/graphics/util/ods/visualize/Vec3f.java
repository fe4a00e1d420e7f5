/*
 * A single-precision copy of the three-component vector, with public float fields. add, scale and
 * normalize change this vector in place, while dot, angle and cross leave both operands unchanged;
 * cross returns a new vector. Arithmetic stays in float except the square root and arccosine,
 * which run in double and are cast back.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

public class Vec3f implements Serializable {
	static final long serialVersionUID = -6494000240181181686L;
	
	public static final Vec3f xAxis = new Vec3f(1.0f, 0.0f, 0.0f);
	public static final Vec3f yAxis = new Vec3f(0.0f, 1.0f, 0.0f);
	public static final Vec3f zAxis = new Vec3f(0.0f, 0.0f, 1.0f);

	public float x;
	public float y;
	public float z;

	public Vec3f() {
	}

	public Vec3f(float xIn, float yIn, float zIn) {
		x = xIn;
		y = yIn;
		z = zIn;
	}

	public Vec3f(Vec3f other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}

	/**
	 * The sum of squares is computed in float and only widened to double for the square root.
	 */
	public float length() {
		return (float) Math.sqrt((double) (x * x + y * y + z * z));
	}

	public void add(Vec3f increment) {
		x += increment.x;
		y += increment.y;
		z += increment.z;
	}
	
	public void scale(float m) {
		x *= m;
		y *= m;
		z *= m;
	}

	/**
	 * A zero-length vector is left unchanged.
	 */
	public void normalize() {
		float length = length();
		if (length != 0.0f) {
			x /= length;
			y /= length;
			z /= length;
		}
	}

	public float dot(Vec3f otherVector) {
		float result =
			x * otherVector.x + y * otherVector.y + z * otherVector.z;
		return result;
	}

	/**
	 * Returns radians; the cosine is clamped to [-1, 1] so float rounding cannot make acos return
	 * NaN, and a zero-length operand gives 0.
	 */
	public float angle(Vec3f otherVector) {
		float thisLength = length();
		float otherLength = otherVector.length();
		float angle;
		if (thisLength != 0.0f && otherLength != 0.0f) {
			angle =
				(float) Math.acos(Math.max(-1.0f, Math.min(1.0f, dot(otherVector) / (thisLength * otherLength))));
		} else {
			angle = 0.0f;
		}
		return angle;
	}

	/**
	 * Right-handed: xAxis cross yAxis gives (0, 0, 1).
	 */
	public Vec3f cross(Vec3f otherVector) {
		Vec3f result =
			new Vec3f(
				y * otherVector.z - z * otherVector.y,
				z * otherVector.x - x * otherVector.z,
				x * otherVector.y - y * otherVector.x);
		return result;
	}
}
