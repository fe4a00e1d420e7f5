package com.ralnoro.graphics.parser.report.models.promptoverride.constraints;

/**
 * A range specifies a set of data within some rule.
 */
abstract public class Range implements Constraint, Cloneable {

	/**
	 * Bounds are kept as Object and compared only by subclasses. A null bound means that side is
	 * unbounded.
	 */
	private Object _min;
	private Object _max;
	private boolean _minInclusive;
	private boolean _maxInclusive;

	/**
	 * Protected constructor for subclass convenience.
	 * 
	 * @param min
	 *            - the minimum.
	 * @param max
	 *            - the maximum.
	 */
	protected Range(Object min, Object max) {
		// The two-bound form makes both ends inclusive.
		this(min, true, max, true);
	}

	/**
	 * Constructs an instance representing a range with the specified minimum
	 * and maximum inclusivity.
	 * 
	 * @param min
	 *            - the minimum.
	 * @param minInclusive
	 *            - true if the minimum is included in the range and false if
	 *            not.
	 * @param max
	 *            - the maximum.
	 * @param maxInclusive
	 *            - true if the maximum is included in the range and false if
	 *            not.
	 */
	Range(Object min, boolean minInclusive, Object max, boolean maxInclusive) {
		// Package-private, so only classes in this package choose inclusivity when constructing.
		setMin(min);
		setMinInclusive(minInclusive);
		setMax(max);
		setMaxInclusive(maxInclusive);
	}

	protected void setMax(Object max) {
		_max = max;
	}

	/**
	 * @return - the maximum value in the range which may be <code>null</code>.
	 */
	public Object getMax() {
		return _max;
	}

	protected void setMaxInclusive(boolean inclusive) {
		_maxInclusive = inclusive;
	}

	/**
	 * Determines whether the maximum is included in the range.
	 * 
	 * @return - true if the maximum is included in the range and false if it is
	 *         not.
	 */
	public boolean isMaxInclusive() {
		return _maxInclusive;
	}

	protected void setMin(Object min) {
		_min = min;
	}

	/**
	 * @return - the minimum value in the range which may be <code>null</code>.
	 */
	public Object getMin() {
		return _min;
	}

	protected void setMinInclusive(boolean inclusive) {
		_minInclusive = inclusive;
	}

	/**
	 * Determines whether the minimum is included in the range.
	 * 
	 * @return - true if the minimum is included in the range and false if it is
	 *         not.
	 */
	public boolean isMinInclusive() {
		return _minInclusive;
	}

	abstract public boolean satisfiedBy(Object value);

	/**
	 * This is a shallow copy, so bound objects are shared. Subclasses with mutable bounds copy
	 * them themselves, as DateRange does.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
