package com.ralnoro.graphics.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.util.HashMap;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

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
		return columnStat.retrieveStatistic(numKey);
    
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

			columnStat.mean = columnStat.sum / (double) (columnStat.n - columnStat.nmiss);
			// Variance is sum of squares of the (data minus mean) between the (n -
			// 1) (bessel's correction) degree of freedom.
			double variance = 0;
			for (int i = 0; i < columnStat.n; i++) {
				if (Double.isNaN(data[i]))
					continue;
				variance += (data[i] - columnStat.mean) * (data[i] - columnStat.mean);
			}
			// For example, 1,2,3 has mean 2; the squared deviations are 1+0+1 = 2, and 2 divided
			// by (3-1) gives a variance of 1 and a standard deviation of 1.
			columnStat.variance = variance / (double) (columnStat.n - columnStat.nmiss - 1);
			// sample standard deviation is square root of sample variance.
			columnStat.std = Math.sqrt(columnStat.variance);
			// The index is n/2 in integer division over the values that are not missing. Five values
			// give the third smallest, and four values give the third smallest as well, with no
			// averaging. quickSelect reorders the array in place.
			double[] valid = new double[(int) (columnStat.n - columnStat.nmiss)];
			for (int i = 0, j = 0; i < columnStat.n; i++)
				if (!Double.isNaN(data[i]))
					valid[j++] = data[i];
			columnStat.median = valid.length > 0 ? quickSelect(valid, Math.round(valid.length / 2)) : Double.NaN;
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
	// ------------------------------------------------------------------ summaries by group

	/**
	 * Percentile definition (as SAS PCTLDEF, 1 to 5) used for the medians and quartiles of the
	 * group summaries.
	 */
	private int percentileDefinition = 5;

	/**
	 * Group summaries already computed, keyed by summary variables, analysis variable and
	 * frequency variable.
	 */
	private Hashtable summaries = new Hashtable();

	/**
	 * Constructs a <code>DefaultStatistics</code> object whose group medians and quartiles follow
	 * the given percentile definition (1 to 5; any other value keeps 5).
	 */
	public DefaultStatistics(Object dataSource, int percentileDefinition) {
		this(dataSource);
		if (percentileDefinition >= 1 && percentileDefinition <= 5)
			this.percentileDefinition = percentileDefinition;
	}

	/**
	 * Forgets every computed statistic, so the next request reads the data again.
	 */
	public void clearAllStatistics() {
		columnStats.clear();
		summaries.clear();
	}

	public void dispose() {
		clearAllStatistics();
		filter = null;
	}

	/**
	 * The distinct combinations of the summary variables' values, in the order they first occur,
	 * each as an Object[] in the order of summaryVars. Null summary variables give one empty
	 * combination; null is returned when there is no data.
	 */
	public Vector getSummaryVarsTuples(Object[] summaryVars, Object analysisVar) {
		return getSummaryVarsTuples(summaryVars, analysisVar, null);
	}

	/**
	 * As getSummaryVarsTuples(summaryVars, analysisVar), leaving out the observations whose
	 * frequency is missing or not positive.
	 */
	public Vector getSummaryVarsTuples(Object[] summaryVars, Object analysisVar, Object frequencyVar) {
		Summary s = getSummary(summaryVars, analysisVar, frequencyVar);
		if (s == null)
			return null;
		Vector v = new Vector();
		for (java.util.Iterator i = s.groups.values().iterator(); i.hasNext();)
			v.addElement(((Group) i.next()).tuple);
		return v;
	}

	public double getSummaryStatistic(Object[] summaryVars, Object analysisVar, Object[] summaryVarValues, int stat) {
		return getSummaryStatistic(summaryVars, analysisVar, null, summaryVarValues, stat);
	}

	/**
	 * A statistic of the analysis variable over the observations whose summary variables have the
	 * given values (all observations when summaryVarValues is null), each observation weighted by
	 * its frequency. Without an analysis variable every observation counts as the value 1.
	 * <p>
	 * Statistic ids: 0 N, 1 SUM, 2 MEAN, 3 MEDIAN, 4 MODE, 5 STD, 6 MIN, 7 MAX, 8 NMISS, 9 RANGE,
	 * 10 VARIANCE (as getStatisticIndex), 11 percent of the total frequency, 12 frequency,
	 * 13 and 14 the lowest and highest values inside the 1.5 IQR fences (box whiskers), 15 and 16
	 * the first and third quartiles.
	 * @return the statistic, or NaN when it cannot be computed
	 */
	public double getSummaryStatistic(Object[] summaryVars, Object analysisVar, Object frequencyVar,
			Object[] summaryVarValues, int stat) {
		Summary s = getSummary(summaryVars, analysisVar, frequencyVar);
		if (s == null)
			return Double.NaN;
		Group g = s.find(summaryVars, summaryVarValues);
		if (g == null)
			return stat == 12 || stat == DataFilterStatisticsInterface.STATISTIC_N || stat == DataFilterStatisticsInterface.STATISTIC_SUM || stat == 11 ? 0 : Double.NaN;
		switch (stat) {
		case DataFilterStatisticsInterface.STATISTIC_N: return g.sumWeights;
		case DataFilterStatisticsInterface.STATISTIC_SUM: return g.sum;
		case DataFilterStatisticsInterface.STATISTIC_MEAN: return g.sumWeights > 0 ? g.sum / g.sumWeights : Double.NaN;
		case DataFilterStatisticsInterface.STATISTIC_MEDIAN: return g.percentile(0.5, percentileDefinition);
		case DataFilterStatisticsInterface.STATISTIC_MODE: return g.mode();
		case DataFilterStatisticsInterface.STATISTIC_STD: return Math.sqrt(g.variance());
		case DataFilterStatisticsInterface.STATISTIC_MIN: return g.sumWeights > 0 ? g.min : Double.NaN;
		case DataFilterStatisticsInterface.STATISTIC_MAX: return g.sumWeights > 0 ? g.max : Double.NaN;
		case DataFilterStatisticsInterface.STATISTIC_NMISS: return g.nmiss;
		case DataFilterStatisticsInterface.STATISTIC_RANGE: return g.sumWeights > 0 ? g.max - g.min : Double.NaN;
		case DataFilterStatisticsInterface.STATISTIC_VARIANCE: return g.variance();
		case 11: return s.totalFrequency > 0 ? 100.0 * g.frequency / s.totalFrequency : Double.NaN;
		case 12: return g.frequency;
		case 13: return g.whisker(false, percentileDefinition);
		case 14: return g.whisker(true, percentileDefinition);
		case 15: return g.percentile(0.25, percentileDefinition);
		case 16: return g.percentile(0.75, percentileDefinition);
		}
		return Double.NaN;
	}

	/**
	 * The values of the group outside the 1.5 IQR fences (outside the 3 IQR fences when farOnly),
	 * in ascending order; null when the group has none.
	 */
	public double[] getSummaryOutliers(Object[] summaryVars, Object analysisVar, Object[] summaryVarValues,
			boolean farOnly) {
		Summary s = getSummary(summaryVars, analysisVar, null);
		Group g = s == null ? null : s.find(summaryVars, summaryVarValues);
		if (g == null || g.sumWeights <= 0)
			return null;
		double q1 = g.percentile(0.25, percentileDefinition), q3 = g.percentile(0.75, percentileDefinition);
		double reach = (farOnly ? 3.0 : 1.5) * (q3 - q1);
		double[] v = g.sortedValues();
		int count = 0;
		for (int i = 0; i < v.length; i++)
			if (v[i] < q1 - reach || v[i] > q3 + reach)
				count++;
		if (count == 0)
			return null;
		double[] rc = new double[count];
		count = 0;
		for (int i = 0; i < v.length; i++)
			if (v[i] < q1 - reach || v[i] > q3 + reach)
				rc[count++] = v[i];
		return rc;
	}

	private Summary getSummary(Object[] summaryVars, Object analysisVar, Object frequencyVar) {
		if (filter == null)
			return null;
		List key = Arrays.asList(new Object[] { summaryVars == null ? null : Arrays.asList(summaryVars),
				analysisVar, frequencyVar });
		Summary s = (Summary) summaries.get(key);
		if (s == null) {
			s = new Summary();
			int nvars = summaryVars == null ? 0 : summaryVars.length;
			int nobs = filter.getNumberObservations(-1);
			for (int obs = 0; obs < nobs; obs++) {
				double w = 1;
				if (frequencyVar != null) {
					w = filter.getNumericValue(frequencyVar, obs);
					if (Double.isNaN(w) || w <= 0)
						continue;
				}
				Object[] tuple = new Object[nvars];
				for (int i = 0; i < nvars; i++)
					tuple[i] = filter.getValue(summaryVars[i], obs);
				List gkey = Arrays.asList(tuple);
				Group g = (Group) s.groups.get(gkey);
				if (g == null) {
					g = new Group(tuple);
					s.groups.put(gkey, g);
				}
				g.frequency += w;
				s.totalFrequency += w;
				double value = analysisVar == null ? 1 : filter.getNumericValue(analysisVar, obs);
				if (Double.isNaN(value) || Double.isInfinite(value))
					g.nmiss += w;
				else
					g.add(value, w);
			}
			summaries.put(key, s);
		}
		return s;
	}

	/** The groups of one set of summary, analysis and frequency variables. */
	private static class Summary {
		LinkedHashMap groups = new LinkedHashMap();
		double totalFrequency = 0;

		Group find(Object[] summaryVars, Object[] values) {
			if (summaryVars == null || summaryVars.length == 0 || values == null) {
				if (summaryVars == null || summaryVars.length == 0)
					return (Group) groups.get(Arrays.asList(new Object[0]));
				// all groups together
				Group all = new Group(null);
				for (java.util.Iterator i = groups.values().iterator(); i.hasNext();)
					all.addAll((Group) i.next());
				return all;
			}
			Group g = (Group) groups.get(Arrays.asList(values));
			if (g == null) {
				// values given as text (formatted or read from a label) match by their string form
				for (java.util.Iterator i = groups.values().iterator(); i.hasNext();) {
					Group c = (Group) i.next();
					if (c.tuple.length != values.length)
						continue;
					boolean same = true;
					for (int k = 0; k < values.length && same; k++)
						same = String.valueOf(c.tuple[k]).equals(String.valueOf(values[k]));
					if (same)
						return c;
				}
			}
			return g;
		}
	}

	/** The weighted values of one group. */
	private static class Group {
		Object[] tuple;
		double frequency, nmiss, sumWeights, sum, sumSquares;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		Vector values = new Vector(), weights = new Vector();
		double[] sorted, sortedWeights;

		Group(Object[] tuple) {
			this.tuple = tuple;
		}

		void add(double v, double w) {
			values.addElement(new Double(v));
			weights.addElement(new Double(w));
			sumWeights += w;
			sum += v * w;
			sumSquares += v * v * w;
			min = Math.min(min, v);
			max = Math.max(max, v);
			sorted = null;
		}

		void addAll(Group g) {
			frequency += g.frequency;
			nmiss += g.nmiss;
			for (int i = 0; i < g.values.size(); i++)
				add(((Double) g.values.elementAt(i)).doubleValue(), ((Double) g.weights.elementAt(i)).doubleValue());
		}

		double variance() {
			if (sumWeights <= 1)
				return Double.NaN;
			double mean = sum / sumWeights;
			return Math.max(0, (sumSquares - sumWeights * mean * mean) / (sumWeights - 1));
		}

		double[] sortedValues() {
			if (sorted == null) {
				Integer[] order = new Integer[values.size()];
				for (int i = 0; i < order.length; i++)
					order[i] = new Integer(i);
				Arrays.sort(order, new java.util.Comparator() {
					public int compare(Object a, Object b) {
						return Double.compare(((Double) values.elementAt(((Integer) a).intValue())).doubleValue(),
								((Double) values.elementAt(((Integer) b).intValue())).doubleValue());
					}
				});
				sorted = new double[order.length];
				sortedWeights = new double[order.length];
				for (int i = 0; i < order.length; i++) {
					sorted[i] = ((Double) values.elementAt(order[i].intValue())).doubleValue();
					sortedWeights[i] = ((Double) weights.elementAt(order[i].intValue())).doubleValue();
				}
			}
			return sorted;
		}

		double mode() {
			double[] v = sortedValues();
			double best = Double.NaN, bestWeight = 0, run = 0;
			for (int i = 0; i < v.length; i++) {
				run = (i > 0 && v[i] == v[i - 1]) ? run + sortedWeights[i] : sortedWeights[i];
				if (run > bestWeight) {
					bestWeight = run;
					best = v[i];
				}
			}
			return best;
		}

		/**
		 * The p-th percentile. With all weights 1 it follows the percentile definition (SAS
		 * PCTLDEF 1 to 5); with other weights the weighted empirical distribution with averaging.
		 */
		double percentile(double p, int definition) {
			double[] x = sortedValues();
			int n = x.length;
			if (n == 0)
				return Double.NaN;
			boolean unit = true;
			for (int i = 0; i < n && unit; i++)
				unit = sortedWeights[i] == 1;
			if (!unit)
				definition = 0;
			switch (definition) {
			case 1: {
				double np = n * p;
				int j = (int) Math.floor(np);
				double g = np - j;
				double xj = x[Math.max(0, j - 1)], xj1 = x[Math.min(n - 1, j)];
				return j == 0 ? x[0] : (1 - g) * xj + g * xj1;
			}
			case 2: {
				int i = (int) Math.floor(n * p + 0.5);
				return x[Math.min(n - 1, Math.max(0, i - 1))];
			}
			case 3: {
				double np = n * p;
				int j = (int) Math.floor(np);
				return np - j > 0 ? x[Math.min(n - 1, j)] : x[Math.max(0, j - 1)];
			}
			case 4: {
				double np = (n + 1) * p;
				int j = (int) Math.floor(np);
				double g = np - j;
				if (j < 1)
					return x[0];
				if (j >= n)
					return x[n - 1];
				return (1 - g) * x[j - 1] + g * x[j];
			}
			case 5: {
				double np = n * p;
				int j = (int) Math.floor(np);
				if (np - j > 0)
					return x[Math.min(n - 1, j)];
				return j == 0 ? x[0] : (x[j - 1] + x[Math.min(n - 1, j)]) / 2;
			}
			default: {
				double target = p * sumWeights, cum = 0;
				for (int i = 0; i < n; i++) {
					cum += sortedWeights[i];
					if (Math.abs(cum - target) < 1e-12 && i + 1 < n)
						return (x[i] + x[i + 1]) / 2;
					if (cum > target)
						return x[i];
				}
				return x[n - 1];
			}
			}
		}

		/** The highest (upper) or lowest value inside the 1.5 IQR fences. */
		double whisker(boolean upper, int definition) {
			double[] x = sortedValues();
			if (x.length == 0)
				return Double.NaN;
			double q1 = percentile(0.25, definition), q3 = percentile(0.75, definition);
			double lo = q1 - 1.5 * (q3 - q1), hi = q3 + 1.5 * (q3 - q1);
			if (upper) {
				for (int i = x.length - 1; i >= 0; i--)
					if (x[i] <= hi)
						return x[i];
			} else {
				for (int i = 0; i < x.length; i++)
					if (x[i] >= lo)
						return x[i];
			}
			return Double.NaN;
		}
	}
}
