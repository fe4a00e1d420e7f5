/*
 * Wraps one public double; equality and hashing go through its bit pattern, as java.lang.Double
 * does.
 */
package com.ralnoro.graphics.util;

/**
 * A mutable double that can serve as a hash key. Unlike java.lang.Double its value may be
 * changed, so one instance can be reused for lookups without allocating a new key each time.
 * Two instances are equal when their values are equal.
 */
public class ReusableDouble extends Number {

	/** The value held. */
	public double value;

	public ReusableDouble() {
	}

	public ReusableDouble(double value) {
		this.value = value;
	}

	@Override
	public int intValue() {
		// Truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing bits makes NaN equal to NaN and 0.0 unequal to -0.0. Changing value while the
		// instance is a key in a hash map leaves it in the wrong bucket.
		return (obj instanceof ReusableDouble)
			&& Double.doubleToLongBits(((ReusableDouble) obj).value) == Double.doubleToLongBits(value);
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(value);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return Double.toString(value);
	}
}
