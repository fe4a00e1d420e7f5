package com.ralnoro.graphics.parser.report.models.promptoverride.constraints;

/**
 * A rule stating that a value satisfies some criteria or not.
 */
public interface Constraint {
	/**
	 * Indicates if the specified object satisfies the constraint.
	 * 
	 * @param value
	 *            - the object to be evaluated.
	 * @return - true if the object satisfies the constraint or false if it does
	 *         not.
	 */
	public boolean satisfiedBy(Object value);
}
