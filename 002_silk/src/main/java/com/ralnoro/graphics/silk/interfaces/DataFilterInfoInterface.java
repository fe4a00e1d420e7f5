/*
 * Read-only queries for a variable's range and distinct values, keyed by an opaque variable id.
 * The validity checks let a caller decide whether to call rerunStatistics before trusting a cached
 * minimum or maximum.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * <p>Summary information a data filter can give about its variables: the smallest and largest
 * value and the distinct values. A filter may keep these cached; rerunStatistics drops the cache
 * and computes them again.</p>
 */
public interface DataFilterInfoInterface {
	/**
	 * The smallest value of the variable, or null when it is unknown.
	 */
	public Object getMinimumValue(Object variableId);
	/**
	 * The second argument is left to the filter (a subset, a fresh scan, outliers...).
	 */
	public Object getMinimumValue(Object variableId, boolean flag);
	/**
	 * The maximum counterparts mirror getMinimumValue and its flag variant.
	 */
	public Object getMaximumValue(Object variableId);
	public Object getMaximumValue(Object variableId, boolean flag);
	/**
	 * Whether the value getMinimumValue gives is still up to date.
	 */
	public boolean isMinimumValueValid(Object variableId);
	/**
	 * Whether the value getMaximumValue gives is still up to date.
	 */
	public boolean isMaximumValueValid(Object variableId);
	/**
	 * Computes the statistics again.
	 * @return whether it could be done
	 */
	public boolean rerunStatistics();
	/**
	 * The distinct values of the variable.
	 * @param useSubset only the observations of the current subset when true
	 */
	public Object[] getUniqueValues(Object variableId, boolean useSubset);
	/**
	 * As above, with at most maxCount values (0 for no limit).
	 */
	public Object[] getUniqueValues(Object variableId, boolean useSubset, int maxCount);
}
