package com.ralnoro.graphics.util.categorization;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Splits numeric values into classes for a categorized colour map. Each method returns the
 * class boundaries in ascending order: the smallest value, the breaks between classes, and
 * the largest value, so n classes give n + 1 boundaries (fewer when there are fewer distinct
 * values than classes). Null and NaN values are ignored.
 */
public class Categorizor {

	private static double[] sortedValues(Double[] values) {
		ArrayList<Double> v = new ArrayList<Double>();
		for (int i = 0; values != null && i < values.length; i++)
			if (values[i] != null && !values[i].isNaN())
				v.add(values[i]);
		double[] d = new double[v.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = v.get(i);
		Arrays.sort(d);
		return d;
	}

	private static Double[] distinct(double[] b) {
		ArrayList<Double> out = new ArrayList<Double>();
		for (int i = 0; i < b.length; i++)
			if (out.isEmpty() || out.get(out.size() - 1) != b[i])
				out.add(b[i]);
		return out.toArray(new Double[out.size()]);
	}

	/**
	 * Jenks natural breaks: the boundaries that minimise the sum of squared deviations of the
	 * values from their class means.
	 */
	public static Double[] getNaturalBreaksRanges(Double[] values, int numClasses) {
		double[] d = sortedValues(values);
		int n = d.length;
		if (n == 0)
			return new Double[0];
		int k = Math.max(1, Math.min(numClasses, n));
		// lower[i][j]: first index (1-based) of the last class when the first i values form j classes
		int[][] lower = new int[n + 1][k + 1];
		double[][] var = new double[n + 1][k + 1];
		for (int j = 1; j <= k; j++) {
			lower[1][j] = 1;
			var[1][j] = 0;
			for (int i = 2; i <= n; i++)
				var[i][j] = Double.MAX_VALUE;
		}
		for (int l = 2; l <= n; l++) {
			double s1 = 0, s2 = 0, w = 0;
			for (int m = 1; m <= l; m++) {
				int i3 = l - m + 1;
				double val = d[i3 - 1];
				s2 += val * val;
				s1 += val;
				w++;
				double v = s2 - (s1 * s1) / w;
				int i4 = i3 - 1;
				if (i4 != 0) {
					for (int j = 2; j <= k; j++) {
						if (var[l][j] >= v + var[i4][j - 1]) {
							lower[l][j] = i3;
							var[l][j] = v + var[i4][j - 1];
						}
					}
				}
			}
			lower[l][1] = 1;
			var[l][1] = s2 - (s1 * s1) / w;
		}
		double[] b = new double[k + 1];
		b[0] = d[0];
		b[k] = d[n - 1];
		int kk = n;
		for (int j = k; j >= 2; j--) {
			int id = lower[kk][j] - 2;
			b[j - 1] = d[Math.max(0, id)];
			kk = lower[kk][j] - 1;
		}
		return distinct(b);
	}

	/**
	 * Quantile classes: each class holds about the same number of values. The boundaries are
	 * values of the data at the class edges.
	 */
	public static Double[] getQuantileRanges(Double[] values, int numClasses) {
		double[] d = sortedValues(values);
		int n = d.length;
		if (n == 0)
			return new Double[0];
		int k = Math.max(1, Math.min(numClasses, n));
		double[] b = new double[k + 1];
		b[0] = d[0];
		for (int j = 1; j < k; j++)
			b[j] = d[Math.min(n - 1, (int) Math.ceil((double) j * n / k) - 1)];
		b[k] = d[n - 1];
		return distinct(b);
	}

	/**
	 * Equal intervals: the range from the smallest to the largest value cut into classes of
	 * the same width.
	 */
	public static Double[] getEqualIntervalRanges(Double[] values, int numClasses) {
		double[] d = sortedValues(values);
		if (d.length == 0)
			return new Double[0];
		int k = Math.max(1, numClasses);
		double lo = d[0], hi = d[d.length - 1];
		double[] b = new double[k + 1];
		for (int j = 0; j <= k; j++)
			b[j] = lo + (hi - lo) * j / k;
		b[k] = hi;
		return distinct(b);
	}
}
