/*
 * Computes logarithmic positions and tick sets for a continuous numeric range. Tick state lives in
 * majorTickValues and minorTickValues. computeMajorTickValues fills the majors from the input
 * range and then the minors, while setMajorTickValues and setMinorTickValues pin either array, and
 * the userMajorTicks and userMinorTicks flags stop recomputation from overwriting what was given.
 * init runs after the parent's init, recomputes as needed, then refills the label, unique-value
 * and minor unique-value vectors from the ticks, skipping any tick whose position is NaN. getValue
 * and getInverseValue convert between input and output positions in the chosen base.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

/**
 * Maps a continuous input range onto the output range on a logarithmic scale: the logarithm of
 * a value (in the map's base, 10 unless set) is placed linearly between the logarithms of the
 * input minimum and maximum. Values that are not positive have no place on the scale and are
 * reported as missing.
 * <br><br>
 * The labels and unique values are the major ticks: the powers of the base within the input
 * range, or the values given with setMajorTickValues. With uniform tick values the ticks are
 * spaced evenly in logarithm, thinned to at most the maximum major tick count. Ticks more than
 * the thresholds outside the input range are dropped. Minor ticks fall between the major ticks.
 */
public class ContinuousRangeToLogarithmicMap extends ContinuousRangeToNumericMap
{
	private double base = 10;
	private boolean uniformTickValues = false;
	/**
	 * Used only with uniform tick values. Its setter keeps it at least 2.
	 */
	private int maximumMajorTickCount = 10;
	private boolean minorTickMarksOn = false;
	/**
	 * The number of minor ticks inside each power of the base. For example, 8 with base 10 between
	 * 1 and 10 gives 2 through 9.
	 */
	private int minorTickCountPerInterval = 8;
	/** How far, as a share of the input range, ticks may lie below the minimum and above the maximum. */
	private double thresholdMin = 0;
	private double thresholdMax = 0;
	private double[] majorTickValues = null;
	/**
	 * True while majorTickValues came from setMajorTickValues, so init keeps them and only
	 * recomputes the minors.
	 */
	private boolean userMajorTicks = false;
	private double[] minorTickValues = null;

	public ContinuousRangeToLogarithmicMap()
	{
		super();
	}

	public double getBase() { return base; }

	/**
	 * Bases that are not greater than 1 are ignored.
	 */
	public void setBase(double base)
	{
		if (base > 1) {
			this.base = base;
			setModified();
		}
	}

	public boolean isUniformTickValues() { return uniformTickValues; }
	public void setUniformTickValues(boolean uniform) { uniformTickValues = uniform; setModified(); }

	public int getMaximumMajorTickCount() { return maximumMajorTickCount; }
	public void setMaximumMajorTickCount(int count) { maximumMajorTickCount = Math.max(count, 2); setModified(); }

	public boolean isMinorTickMarksOn() { return minorTickMarksOn; }
	public void setMinorTickMarksOn(boolean on) { minorTickMarksOn = on; setModified(); }

	public int getMinorTickCountPerInterval() { return minorTickCountPerInterval; }
	public void setMinorTickCountPerInterval(int count) { minorTickCountPerInterval = Math.max(count, 0); setModified(); }

	public double getThresholdMin() { return thresholdMin; }
	public void setThresholdMin(double threshold) { thresholdMin = threshold; setModified(); }

	public double getThresholdMax() { return thresholdMax; }
	public void setThresholdMax(double threshold) { thresholdMax = threshold; setModified(); }

	/**
	 * Uses the given major ticks instead of computed ones; their minor ticks are the base's
	 * multiples between neighbouring ticks a power of the base apart, and none otherwise.
	 */
	public void setMajorTickValues(double[] ticks)
	{
		// The array is cloned, so later changes to the caller's array leave the ticks unchanged.
		majorTickValues = (ticks == null) ? null : ticks.clone();
		userMajorTicks = (ticks != null);
		// Minor ticks are rebuilt for the new majors unless they were pinned by
		// setMinorTickValues.
		computeMinorTickValues();
		setModified();
	}

	public double[] getMajorTickValues()
	{
		// Null means the ticks were neither given nor computed yet, so the current range decides
		// them now.
		if (majorTickValues == null) {
			computeMajorTickValues();
		}
		// A clone is returned so callers cannot edit the stored ticks.
		return majorTickValues.clone();
	}

	/**
	 * The minor ticks, or null when there are none (minor ticks off, or given major ticks that
	 * are not powers of the base apart).
	 */
	public double[] getMinorTickValues()
	{
		if (majorTickValues == null) {
			computeMajorTickValues();
		}
		return (minorTickValues == null) ? null : minorTickValues.clone();
	}

	private double log(double v)
	{
		// Change of base: log_b(v) = ln v / ln b. For example, base 10 and v 1000 give 3.
		return Math.log(v) / Math.log(base);
	}

	/**
	 * Works out the major ticks from the input range (unless they were given) and their minor
	 * ticks.
	 */
	public void computeMajorTickValues()
	{
		// Computing discards any given major ticks from now on.
		userMajorTicks = false;
		// lo and hi put the ends in order, so a reversed input range yields the same ticks.
		double lo = Math.min(inMin, inMax), hi = Math.max(inMin, inMax);
		double range = hi - lo;
		// The thresholds widen the search range by a share of its width. For example, 10 to 1000
		// with thresholdMax 0.1 searches up to 1099.
		double min = lo - thresholdMin * range, max = hi + thresholdMax * range;
		Vector ticks = new Vector();
		if (hi > 0) {
			if (min <= 0) {
				// A lower bound that is not positive has no logarithm. It falls back to lo, or,
				// when lo is not positive either, to two powers of the base below hi; for example,
				// hi 50 in base 10 gives 0.5.
				min = (lo > 0) ? lo : hi / Math.pow(base, 2);
			}
			// The 1e-9 slack keeps exact powers such as 1000, whose computed logarithm can land
			// just below 3, inside the range.
			int first = (int) Math.ceil(log(min) - 1e-9);
			int last = (int) Math.floor(log(max) + 1e-9);
			int count = last - first + 1;
			int step = 1;
			if (uniformTickValues && count > maximumMajorTickCount) {
				// Thinning example: exponents 0 to 19 give a count of 20, and with a maximum of 10
				// the step is 2, which keeps 10^0, 10^2 and so on up to 10^18.
				step = (int) Math.ceil((double) count / maximumMajorTickCount);
			}
			for (int e = first; e <= last; e += step) {
				ticks.addElement(new Double(Math.pow(base, e)));
			}
			// When no power of the base lies in the range, such as 2 to 8 in base 10, the two ends
			// become the ticks.
			if (ticks.size() == 0) {
				ticks.addElement(new Double(lo > 0 ? lo : hi));
				ticks.addElement(new Double(hi));
			}
		}
		// When hi is not positive no ticks are added, which leaves an empty array rather than
		// null.
		majorTickValues = new double[ticks.size()];
		for (int i = 0; i < majorTickValues.length; i++) {
			majorTickValues[i] = ((Double) ticks.elementAt(i)).doubleValue();
		}
		computeMinorTickValues();
	}

	private void computeMinorTickValues()
	{
		// Minor ticks given through setMinorTickValues are never overwritten here.
		if (userMinorTicks) {
			return;
		}
		minorTickValues = null;
		// There are no minor ticks when they are off, when there are fewer than two majors, or
		// when zero are wanted per interval.
		if (!minorTickMarksOn || majorTickValues == null || majorTickValues.length < 2
			|| minorTickCountPerInterval == 0) {
			return;
		}
		Vector minor = new Vector();
		for (int i = 0; i + 1 < majorTickValues.length; i++) {
			double a = majorTickValues[i], b = majorTickValues[i + 1];
			// Any pair that is not positive and increasing, or not a whole number of powers apart,
			// cancels all minor ticks and leaves null, not only that interval's ticks.
			if (a <= 0 || b <= a) {
				return;
			}
			double ratio = b / a;
			double powers = log(ratio);
			if (Math.abs(powers - Math.rint(powers)) > 1e-9) {
				return;
			}
			// Evenly spaced in value within each decade, as on log paper.
			int n = minorTickCountPerInterval;
			int p = (int) Math.rint(powers);
			// A pair that spans p powers is split into p decades. The start of each decade after
			// the first is also a minor tick, and each decade from d to d*base gets n evenly
			// spaced values. For example, 10 to 1000 with n 8 gives 20 to 90, then 100, then 200
			// to 900.
			for (int j = 0; j < p; j++) {
				double d = a * Math.pow(base, j);
				if (j > 0) {
					minor.addElement(new Double(d));
				}
				for (int k = 1; k <= n; k++) {
					double v = d + (d * base - d) * k / (n + 1);
					minor.addElement(new Double(v));
				}
			}
		}
		minorTickValues = new double[minor.size()];
		for (int i = 0; i < minorTickValues.length; i++) {
			minorTickValues[i] = ((Double) minor.elementAt(i)).doubleValue();
		}
	}

	/**
	 * The labels and unique values are the major ticks inside the input range.
	 */
	public void init(AInitAction action)
	{
		super.init(action);
		// Given major ticks are kept and only their minors refreshed. Otherwise both are
		// recomputed, because the range may have changed.
		if (!userMajorTicks) {
			computeMajorTickValues();
		} else {
			computeMinorTickValues();
		}
		// Labels format the raw tick value with the owner's formatter, while uniqueValueVector
		// receives the output position.
		Formatter formatter = getOwnerFormatter();
		labelVector.removeAllValues();
		uniqueValueVector.removeAllValues();
		for (int i = 0; i < majorTickValues.length; i++) {
			double v = getValue(majorTickValues[i]);
			// A position is NaN only when the tick or the input range is not positive. Such ticks
			// get neither a label nor a position, which keeps the two vectors aligned.
			if (Double.isNaN(v)) {
				continue;
			}
			labelVector.addValue(formatter.format(new Double(majorTickValues[i])).trim());
			uniqueValueVector.addValue(v);
		}
		uniqueMinorValueVector.removeAllValues();
		for (int i = 0; minorTickValues != null && i < minorTickValues.length; i++) {
			double v = getValue(minorTickValues[i]);
			if (!Double.isNaN(v)) {
				uniqueMinorValueVector.addValue(v);
			}
		}
	}

	private final NumericVector uniqueMinorValueVector = new NumericVector();

	/** The output positions of the minor ticks inside the input range (filled by init). */
	public final NumericPipe uniqueMinorValue = uniqueMinorValueVector;

	private boolean userMinorTicks = false;
	private boolean extractScale = false;

	/**
	 * Uses the given minor ticks instead of computed ones; null goes back to computed ones.
	 */
	public void setMinorTickValues(double[] ticks)
	{
		// Passing null hands the minor ticks back to computation at once, based on the current
		// majors.
		userMinorTicks = (ticks != null);
		minorTickValues = (ticks == null) ? null : ticks.clone();
		if (ticks == null) {
			computeMinorTickValues();
		}
		setModified();
	}

	/** The number of minor tick positions init found inside the input range. */
	public int getMinorTickCount()
	{
		// Counts only after init, and only ticks with a non-NaN position, so the array from
		// getMinorTickValues can be longer.
		return uniqueMinorValueVector.size();
	}

	/** Whether tick labels show the scale (the power of the base) rather than the value. */
	public void setExtractScale(boolean extract) { extractScale = extract; setModified(); }
	public boolean isExtractScale() { return extractScale; }

	/**
	 * The output position of a value; NaN when the value or the input range is not positive.
	 */
	public double getValue(double value)
	{
		// The negated comparisons also catch NaN, which fails every greater-than test.
		if (!(value > 0) || !(inMin > 0) || !(inMax > 0)) {
			return Double.NaN;
		}
		double lmin = log(inMin), lmax = log(inMax);
		// Equal logarithms (inMin equal to inMax) would divide by zero, so the parent's mapping of
		// inMin is used instead.
		if (lmax == lmin) {
			return super.getValue(inMin);
		}
		// Linear in logarithm. For example, input 1 to 1000, output 0 to 300, margin 0 and value
		// 100 give 0 + 300 * (2 - 0) / (3 - 0) = 200.
		return outMin + (outMax - outMin) * (log(value) - lmin) / (lmax - lmin) + margin;
	}

	public double getValue(int index, NumericPipe pipe) throws MissingValueException
	{
		double v = super.getValue(index, pipe);
		// A NaN result is reported as a missing value instead of being passed on as a position.
		if (Double.isNaN(v)) {
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return v;
	}

	public double getInverseValue(double value)
	{
		// Without a positive input range, or with an empty output range, the parent's inverse is
		// used.
		if (!(inMin > 0) || !(inMax > 0) || outMax == outMin) {
			return super.getInverseValue(value);
		}
		double lmin = log(inMin), lmax = log(inMax);
		// Inverse of getValue. With the example above, 200 gives l = 0 + 200 * 3 / 300 = 2 and
		// returns 100.
		double l = lmin + (value - margin - outMin) * (lmax - lmin) / (outMax - outMin);
		return Math.pow(base, l);
	}
}
