package com.ralnoro.graphics.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * DefaultStatistics computes summary statistics for a data source, including
 * the following: N, NMISS, MIN, MAX, MEAN, STD, SUM, MEDIAN, MODE, VARIANCE
 * and RANGE.
 * <p>
 * Usage:<br>
 * 
 * <code>
 *  DefaultStatistics df = new DefaultStatistics(dataSource);<br>
 *  Object sum = df.getStatistic(DefaultStatistics.STATISTIC_NAME_SUM,<br>
 *                   columnName);<br>
 * </code>
 * 
 * <code>columnName</code> here is the unique name of the column whose statistic is
 * sought.
 * 
 * @see com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface
 */

public class DefaultStatistics implements DataFilterStatisticsInterface {

	/**
	 * Filter object, {@link DataFilterReadInterface}, responsible
	 * for interpretting the source of data for this object
	 */
	private DataFilterReadInterface filter = null;

	/**
	 * Caches the statistics for the columns they identify
	 */
	private Hashtable columnStats = new Hashtable();

	/**
	 * Available statistic - number of observations
	 */
	public static final String STATISTIC_NAME_N = "N";
	/**
	 * Available statistic - sum
	 */
	public static final String STATISTIC_NAME_SUM = "SUM";

	/**
	 * Available statistic - mean
	 */
	public static final String STATISTIC_NAME_MEAN = "MEAN";

	/**
	 * Available statistic - median
	 */
	public static final String STATISTIC_NAME_MEDIAN = "MEDIAN";

	/**
	 * Available statistic - mode
	 */
	public static final String STATISTIC_NAME_MODE = "MODE";

	/**
	 * Available statistic - standard deviation
	 */
	public static final String STATISTIC_NAME_STD = "STD";

	/**
	 * Available statistic - minimum
	 */
	public static final String STATISTIC_NAME_MIN = "MIN";

	/**
	 * Available statistic - maximum
	 */
	public static final String STATISTIC_NAME_MAX = "MAX";

	/**
	 * Available statistic - number of missing values
	 */
	public static final String STATISTIC_NAME_NMISS = "NMISS";

	/**
	 * Available statistic - range
	 */
	public static final String STATISTIC_NAME_RANGE = "RANGE";

	/**
	 * Available statistic - variance
	 */
	public static final String STATISTIC_NAME_VARIANCE = "VARIANCE";
	
	/**
	 * Constructs a <code>DefaultStatistics</code> object from any supported data
	 * source.
	 * 
	 * @param dataSource the data source from which to compute statistics.
	 * 
	 * @see com.ralnoro.graphics.silk.util.FilterFactory
	 */
	public DefaultStatistics(Object dataSource) {
		filter = FilterFactory.getDataSourceFilter(dataSource);
	}

	/**
	 * Computes and returns the requested statistic for a column of the associated
	 * data source. Results are cached for each column so that multiple statistics
	 * for the same column are computed only once.
	 * 	
	 * @param name the statistic, given as its name or its numeric id
	 * @param column the column name (unique identifier for the data)
	 * 
	 * @return the value of the statistic passed into the call
	 * 
	 * @see com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface
	 */
	public Object getStatistic(Object name, Object column) {
		// Statistics are cached per column key, and an entry is created on the first request for a
		// column.
		ColumnStats columnStat = (ColumnStats) columnStats.get(column);
		if (columnStat == null) {
			columnStat = new ColumnStats();
			columnStats.put(column, columnStat);
		}

		// An invalid entry is computed again on every request. A column the filter does not know
		// stays invalid, so each request tries once more.
		if (columnStat.statisticsValid == false) {
			computeStats(columnStat, column);
		}

		// A numeric name is used directly as the id. An unknown name gives -1.
		int numKey = getStatisticIndex(name);
		Object temp = columnStat.retrieveStatistic(numKey);
		return temp;
    
	}

	/**
	 * Helper method that computes the statistics and caches the newly computed
	 * values.
	 */
	protected void computeStats(ColumnStats columnStat, Object column) {
		// Without a filter or a known column, the cached entry is left untouched apart from
		// staying invalid.
		if (filter == null || filter.getVariableIndex(column) < 0) {
			columnStat.statisticsValid = false;
			return;
		}
		
		columnStat.reset();

		int colIndex = filter.getVariableIndex(column);
		columnStat.n = filter.getNumberObservations(colIndex);

		/*
		 * we determine the mode for both numeric and character variables. We
		 * count the total occurances of each value for those columns to do that.
		 */
		Object value = null;
		// Counts are keyed by the raw value object rather than its double, so matching follows
		// that object's equals.
		HashMap countHash = new HashMap();
		int occurCount = 0;
		int occurCountMax = 0;

		// CASE OF NUMERIC COLUMNS
		if (filter.isNumericVariable(colIndex)) {
			double data[] = new double[(int) (columnStat.n)];
			for (int i = 0; i < columnStat.n; i++) {
				value = filter.getValue(colIndex, i);
				double valueNum = filter.getNumericValue(colIndex, i);
				data[i] = valueNum;

				// update the occurrence count for this value
				occurCount = 0;
				if (countHash.containsKey(value)) {
					Number prevCount = (Number) countHash.get(value);
					occurCount = prevCount.intValue() + 1;
				} else {
					occurCount = 1;
				}

				countHash.put(value, new Integer(occurCount));
				// Only a strictly higher count replaces the mode, so on a tie the value that
				// reached the count first wins. For example, A,B,A,B gives A.
				if (occurCountMax < occurCount) {
					occurCountMax = occurCount;
					columnStat.mode = value;
				}

				// NaN values are missing values
				if (Double.isNaN(valueNum)) {
					columnStat.nmiss++;
					continue;
				}

				columnStat.sum += valueNum;
				if (columnStat.max < valueNum)
					columnStat.max = valueNum;
				if (columnStat.min > valueNum)
					columnStat.min = valueNum;
			}

			columnStat.mean = columnStat.sum / (double) columnStat.n;
			// Variance is sum of squares of the (data minus mean) between the (n -
			// 1) (bessel's correction) degree of freedom.
			double variance = 0;
			for (int i = 0; i < columnStat.n; i++) {
				variance += (data[i] - columnStat.mean) * (data[i] - columnStat.mean);
			}
			// For example, 1,2,3 has mean 2; the squared deviations are 1+0+1 = 2, and 2 divided
			// by (3-1) gives a variance of 1 and a standard deviation of 1.
			columnStat.variance = variance / (double) (columnStat.n - 1);
			// sample standard deviation is square root of sample variance.
			columnStat.std = Math.sqrt(columnStat.variance);
			// The index is n/2 in integer division. Five values give the third smallest, and four
			// values give the third smallest as well, with no averaging. quickSelect reorders data
			// in place.
			columnStat.median = quickSelect(data, Math.round(data.length / 2));
			columnStat.statisticsValid = true;
		}

		// CASE OF CHARACTER COLUMNS
		else {
			// For character columns only N, NMISS and MODE get values; the numeric statistics
			// below are set to NaN.
			for (int i = 0; i < columnStat.n; i++) {
				value = filter.getValue(colIndex, i);

				// update the occurrence count for this value
				occurCount = 0;
				if (countHash.containsKey(value)) {
					Number prevCount = (Number) countHash.get(value);
					occurCount = prevCount.intValue() + 1;
				} else {
					occurCount = 1;
				}

				countHash.put(value, new Integer(occurCount));
				if (occurCountMax < occurCount) {
					occurCountMax = occurCount;
					columnStat.mode = value;
				}

				// The missing check comes after the mode count, as in the numeric case.
				if (filter.isMissing(column, value)) {
					columnStat.nmiss++;
					continue;
				}
			}

			columnStat.std = Double.NaN;
			columnStat.median = Double.NaN;
			columnStat.mean = Double.NaN;
			columnStat.sum = Double.NaN;
			columnStat.max = Double.NaN;
			columnStat.min = Double.NaN;

			columnStat.statisticsValid = true;
		}
	}

	/**
	 * Utility method for quickly finding the k-th smallest value, used for
	 * medians. Hoare algorithm is used.
	 */
	private double quickSelect(double[] a, int k) {
		// This reorders a in place, and k must be a valid index into a. a[lowerBound] becomes the
		// median of three and serves as the pivot. a[lowerBound+1] holds the smallest of the three
		// and a[upperBound] the largest, so the inner scans stop without bounds checks.
		int pivotPoint;
		int temp1, temp2;
		int lowerBound = 0;
		int upperBound = a.length - 1;
		int median = k;
		while (upperBound > lowerBound) {
			if (upperBound == lowerBound + 1) {
				if (a[lowerBound] > a[upperBound])
					swap(a, lowerBound, upperBound);
				return (a[median]);
			} else {
				pivotPoint = (lowerBound + upperBound) / 2;
				if (a[pivotPoint] > a[upperBound])
					swap(a, pivotPoint, upperBound);
				if (a[lowerBound] > a[upperBound])
					swap(a, lowerBound, upperBound);
				if (a[pivotPoint] > a[lowerBound])
					swap(a, pivotPoint, lowerBound);
				swap(a, pivotPoint, lowerBound + 1);
				temp1 = lowerBound + 1;
				temp2 = upperBound;
				for (;;) {
					while (a[lowerBound] > a[++temp1]) { }
					while (a[--temp2] > a[lowerBound]) { }
					if (temp2 < temp1)
						break;
					else
						swap(a, temp1, temp2);
				}
				// This moves the pivot to its final sorted position, temp2.
				swap(a, lowerBound, temp2);
				// The search keeps only the side that holds k. When temp2 equals k, both bounds
				// move and the loop ends.
				if (temp2 <= median)
					lowerBound = temp1;
				if (temp2 >= median)
					upperBound = temp2 - 1;
			}
		}
		return a[median];
	}
	private void swap(double[] array, int x, int y) {
		double t;
		t = array[x];
		array[x] = array[y];
		array[y] = t;
	}

	/**
	 * Utility method for converting a statistic id back into the string 
	 */
	public String getStatisticName(int statIndex) {
		// An unknown id gives an empty name. The ids here must match those in getStatisticIndex.
		String statistic = "";
		if (statIndex == 7) {
			statistic = DefaultStatistics.STATISTIC_NAME_MAX;
		} else if (statIndex == 2) {
			statistic = DefaultStatistics.STATISTIC_NAME_MEAN;
		} else if (statIndex == 3) {
			statistic = DefaultStatistics.STATISTIC_NAME_MEDIAN;
		} else if (statIndex == 6) {
			statistic = DefaultStatistics.STATISTIC_NAME_MIN;
		} else if (statIndex == 4) {
			statistic = DefaultStatistics.STATISTIC_NAME_MODE;
		} else if (statIndex == 0) {
			statistic = DefaultStatistics.STATISTIC_NAME_N;
		} else if (statIndex == 8) {
			statistic = DefaultStatistics.STATISTIC_NAME_NMISS;
		} else if (statIndex == 9) {
			statistic = DefaultStatistics.STATISTIC_NAME_RANGE;
		} else if (statIndex == 5) {
			statistic = DefaultStatistics.STATISTIC_NAME_STD;
		} else if (statIndex == 1) {
			statistic = DefaultStatistics.STATISTIC_NAME_SUM;
		} else if (statIndex == 10) {
			statistic = DefaultStatistics.STATISTIC_NAME_VARIANCE;
		}
		return statistic;
	}

	/**
	 * Converts an object representation of a statistic into an id for mapping
	 * 
   * @return the numeric id of the statistic, or -1 if it is unknown
	 */
	public static int getStatisticIndex(Object name) {
		// A Number is truncated and returned without a range check, so 3.7 gives 3. Names match
		// regardless of case, so "mean" gives 2.
		if (name == null) {
			return -1;
		} else if (name instanceof Number) {
			int intVal = ((Number) name).intValue();
			return intVal;
		} else {
			String nameStr = name.toString();
			if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_MAX)) {
				return 7;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_MEAN)) {
				return 2;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_MEDIAN)) {
				return 3;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_MIN)) {
				return 6;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_MODE)) {
				return 4;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_N)) {
				return 0;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_NMISS)) {
				return 8;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_RANGE)) {
				return 9;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_STD)) {
				return 5;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_SUM)) {
				return 1;
			} else if (nameStr.equalsIgnoreCase(DefaultStatistics.STATISTIC_NAME_VARIANCE)) {
				return 10;
			}
		}
		return -1;

	}
}
