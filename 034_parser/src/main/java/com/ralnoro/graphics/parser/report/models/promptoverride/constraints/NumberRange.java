package com.ralnoro.graphics.parser.report.models.promptoverride.constraints;

/**
 * A number range specifies a set of values for numeric prompts.
 */
public class NumberRange extends Range {

	/**
	 * Constructs an instance representing a range with an inclusive maximum and
	 * an inclusive minimum.
	 * 
	 * @param min
	 *            - the minimum.
	 * @param max
	 *            - the maximum.
	 */
	public NumberRange(Number min, Number max) {
		super(min, max);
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
	public NumberRange(Number min, boolean minInclusive, Number max,
			boolean maxInclusive) {
		super(min, minInclusive, max, maxInclusive);
	}

	/**
	 * @return - the maximum number in the range which may be <code>null</code>.
	 */
	public Number getMaxNumber() {
		return (Number) super.getMax();
	}

	/**
	 * Unlike Range, number ranges expose public setters, so their bounds can be edited after
	 * construction.
	 */
	public void setMaxNumber(Number max) {
		setMax(max);
	}

	/**
	 * @return - the minimum number in the range which may be <code>null</code>.
	 */
	public Number getMinNumber() {
		return (Number) super.getMin();
	}

	public void setMinNumber(Number min) {
		setMin(min);
	}

	/**
	 * This widens the protected Range setter to public; it behaves the same.
	 */
	public void setMaxInclusive(boolean inclusive) {
		super.setMaxInclusive(inclusive);
	}

	public void setMinInclusive(boolean inclusive) {
		super.setMinInclusive(inclusive);
	}
	
	/**
	 * Bounds are compared through doubleValue(), so any Number subclass can be checked against any
	 * other. A null bound is open on that side, and a non-Number value, including null, fails.
	 */
	public boolean satisfiedBy(Object value) {
		boolean retval = true;
		// The bounds and inclusivity flags are read under the instance lock, so one check sees
		// them together.
		synchronized (this) {
			if (value instanceof Number) {
				Number valAsNum = (Number) value;
				double valAs_double = valAsNum.doubleValue();
				Number min = getMinNumber();
				if (min != null) {
					if ((valAs_double < min.doubleValue())
							|| ((!isMinInclusive()) && (valAs_double == min.doubleValue()))) {
						retval = false;
					}
				}

				if (retval) {
					Number max = getMaxNumber();
					if (max != null) {
						if ((valAs_double > max.doubleValue())
								|| ((!isMaxInclusive())
										&& (valAs_double == max.doubleValue()))) {
							retval = false;
						}
					}
				}
			} else {
				retval = false;
			}
		}
		return retval;
	}
}
