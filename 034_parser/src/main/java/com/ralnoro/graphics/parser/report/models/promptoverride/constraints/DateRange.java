package com.ralnoro.graphics.parser.report.models.promptoverride.constraints;

import java.util.Date;

/**
 * A date range specifies a set of values for date prompts.
 */
public class DateRange extends Range {

	/**
	 * Constructs an instance representing a range with an inclusive maximum and
	 * an inclusive minimum.
	 * 
	 * @param min
	 *            - the minimum.
	 * @param max
	 *            - the maximum.
	 */
	public DateRange(Date min, Date max) {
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
	public DateRange(Date min, boolean minInclusive, Date max,
			boolean maxInclusive) {
		super(min, minInclusive, max, maxInclusive);
	}

	/**
	 * @return - the maximum date in the range which may be <code>null</code>.
	 */
	public Date getMaxDate() {
		return (Date) super.getMax();
	}

	/**
	 * @return - the minimum date in the range which may be <code>null</code>.
	 */
	public Date getMinDate() {
		return (Date) super.getMin();
	}

	/**
	 * A null bound leaves that side open. A value that is not a Date, including null, never
	 * satisfies the range. A value equal to an exclusive bound fails, so with an exclusive minimum
	 * only dates strictly after it pass.
	 */
	public boolean satisfiedBy(Object value) {
		boolean retval = true;
		if (value instanceof Date) {
			Date valAsDate = (Date) value;
			Date min = getMinDate();
			if (min != null) {
				int comparisonResult = valAsDate.compareTo(min);
				if ((comparisonResult < 0)
						|| ((!isMinInclusive()) && (comparisonResult == 0))) {
					retval = false;
				}
			}

			// The maximum is checked only when the minimum check passed, so the first failing side
			// decides the result.
			if (retval) {
				Date max = getMaxDate();
				if (max != null) {
					int comparisonResult = valAsDate.compareTo(max);
					if ((comparisonResult > 0)
							|| ((!isMaxInclusive()) && (comparisonResult == 0))) {
						retval = false;
					}
				}
			}
		} else {
			retval = false;
		}
		return retval;
	}

	public Object clone() throws CloneNotSupportedException {
		// Super provided clone returns a shallow copy, but since the range
		// bounds are mutable dates we clone them as well
		DateRange objClone = (DateRange) super.clone();
		// Null bounds stay null in the copy, and an unbounded side stays unbounded.
		Date maxDate = getMaxDate();
		maxDate = maxDate != null ? (Date) maxDate.clone() : null;
		objClone.setMax(maxDate);
		Date minDate = getMinDate();
		minDate = minDate != null ? (Date) minDate.clone() : null;
		objClone.setMin(minDate);
		return objClone;
	}
}
