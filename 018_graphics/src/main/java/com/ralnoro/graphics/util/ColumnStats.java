package com.ralnoro.graphics.util;

/**
 * Class for holding basic row statistics for a numeric column
 */

class ColumnStats {

	/**
	 * Number of values (rows considered)
	 */
	long n;

	/**
	 * sum
	 */
	double sum;

	/**
	 * mean
	 */
	double mean;

	/**
	 * median
	 */
	double median;

	/**
	 * mode ((Double) or (String))
	 */
	Object mode;

	/**
	 * variance
	 */
	double variance;

	/**
	 * standard deviation
	 */
	double std;

	/**
	 * min
	 */
	double min;

	/**
	 * max
	 */
	double max;

	/**
	 * number of non-finite or null values
	 */
	long nmiss;

	/**
	 * true if these statistics are valid (calculated), else false
	 */
	boolean statisticsValid = false;

	/**
	 * Construct a ColumnStats object
	 */
	public ColumnStats() {
		reset();
	}

	/**
	 * Reset n, sum, median, std, variance and nmiss to zero, mode to null,
	 * min and max to the infinities, and mark the statistics invalid.
	 */
	public void reset() {
		// Min and max start at the opposite infinities, so the first value counted replaces both.
		n = 0;
		sum = 0;
		median = 0.0;
		mode = null;
		std = variance = 0;
		min = Double.POSITIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
		nmiss = 0;
		statisticsValid = false;
	}

	/**
	 * Retreive statistic
	 *
	 * @param id the statistic desired per those defined in VariableSpecification
	 *
	 * @return Object the statistic.  If the statistics are not valid or id
	 * is not supported, then null is returned.
	 */
	public Object retrieveStatistic(int id) {
		Object result = null;
		// Until the statistics are marked valid, every id returns null.
		if (statisticsValid == false)
			return result;
		// Ids 0 (n) and 8 (nmiss) come back as Long, and 4 (mode) comes back as stored. The other
		// known ids come back as Double, with 9 being the range max - min. Unknown ids give null.
		switch (id) {
		case 0:
			result = new Long(n);
			break;
		case 1:
			result = new Double(sum);
			break;
		case 2:
			result = new Double(mean);
			break;
		case 3:
			result = new Double(median);
			break;
		case 4:
			result = mode;
			break;
		case 5:
			result = new Double(std);
			break;
		case 6:
			result = new Double(min);
			break;
		case 7:
			result = new Double(max);
			break;
		case 8:
			result = new Long(nmiss);
			break;
		case 9:
			result = new Double(max - min);
			break;
		case 10:
			result = new Double(variance);
			break;
		}
		return result;
	}

}
