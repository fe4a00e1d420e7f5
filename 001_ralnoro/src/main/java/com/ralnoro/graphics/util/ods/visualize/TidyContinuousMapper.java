package com.ralnoro.graphics.util.ods.visualize;

// This maps continuous data into a preset number of intervals
class TidyContinuousMapper extends ContinuousMapper {

	// adjusted min, max and interval count for tickmarks
	protected boolean adjusted;
	protected boolean fixedIntervals;
	protected boolean integerValues;
	protected boolean minMaxSame;

	protected TidyContinuousMapper() {
		this(1, 0.0, 1.0);
	}

	protected TidyContinuousMapper(int intervalCount) {
		this(intervalCount, 0.0, 1.0);
	}

	protected TidyContinuousMapper(
		int intervalCount,
		double mappedMinIn,
		double mappedMaxIn) {
		super(intervalCount, mappedMinIn, mappedMaxIn);

		adjusted = false;
		fixedIntervals = false;
		integerValues = false;
		minMaxSame = false;
	}

	protected TidyContinuousMapper(
		int intervalCount,
		double vMinIn,
		double vMaxIn,
		double mappedMinIn,
		double mappedMaxIn) {
		super(intervalCount, vMinIn, vMaxIn, mappedMinIn, mappedMaxIn);

		adjusted = false;
		fixedIntervals = false;
		integerValues = false;
		minMaxSame = false;
	}

	protected boolean isFixedIntervals() {
		return fixedIntervals;
	}

	protected void setFixedIntervals(boolean fixed) {
		fixedIntervals = fixed;
	}

	protected boolean isIntegerValues() {
		return integerValues;
	}

	protected void setIntegerValues(boolean flag) {
		integerValues = flag;
	}

	/**
	 * Adjustment is lazy: the first call that needs the interval count, a mapping or labels runs
	 * adjustMinMax.
	 */
	protected int getAdjustedIntervalCount() {
		if (!adjusted)
			adjustMinMax();
		return intervals;
	}

	@Override
	protected double getMappedValue(String valueString) {
		if (!adjusted)
			adjustMinMax();
		return super.getMappedValue(valueString);
	}

	@Override
	protected double getMappedValue(double v) {
		if (!adjusted)
			adjustMinMax();
		return super.getMappedValue(v);
	}

	@Override
	protected String[] getValueLabels() {
		if (!adjusted)
			adjustMinMax();
		// A single data value gets one label: the midpoint of the widened range, which is the
		// original value.
		if (minMaxSame) {
			String[] labels = new String[1];
			double value = (vMin + vMax) / 2.0;
			labels[0] = DoubleData.toString(value);
			return labels;
		}
		return super.getValueLabels();
	}

	protected void adjustMinMax() {

		// Returns before setting adjusted, so with fixed intervals every later call comes back
		// here and leaves the range unchanged.
		if (fixedIntervals)
			return;

		adjusted = true;

		// A locked range is marked adjusted but keeps its min, max and interval count.
		if (vMinMaxLocked)
			return;

		if (vMin == vMax) {
			// no value range: widen it around the single value
			minMaxSame = true;
			if (vMin == 0.0) {
				vMin = -1.0;
				vMax = 1.0;
			} else {
				// Moves each end out by half the value: 10 becomes 5 to 15, with 2 intervals.
				double scale = Math.abs(vMin) / 2.0;
				vMin -= scale;
				vMax += scale;
			}
			intervals = 2;
			return;
		}

		// The maxTicks passed below is intervals + 1, so at most 11 or 6 ticks.
		if (vMax - vMin > 10.0)
			intervals = 10;
		else
			intervals = 5;

		minMaxSame = false;

		double[] val = null;
		// Integer ticks are used when requested, or when all data are integers that fit in an int.
		// The casts truncate toward zero.
		if ((integerValues
			|| (allIntegers
				&& vMax <= Integer.MAX_VALUE
				&& vMin >= Integer.MIN_VALUE))) {
			val =
				ziaxis(
					(int) vMin,
					(int) vMax,
					true,
					false,
					intervals + 1,
					0.2,
					0.8);

		} else {
			// In both calls the 0.2 minCover is outside 0.25 to 0.9, so 0.6 is used instead.
			val = znaxis(vMin, vMax, true, false, intervals + 1, 0.2, 0.8);
		}
		// val holds the lowest tick, the increment and the tick count. vMax is rebuilt so it lands
		// on the last tick. Example: 12 to 87 gives ticks 10 to 90 with step 10, so 8 intervals
		// and vMax 90.
		vMin = val[0];
		intervals = (int) (val[2] - 1);
		vMax = vMin + val[1] * intervals;

	}

	private static double[] sCuts = { 1.0, 2.0, 4.0, 5.0 };
	private static double[] iCuts = { 1.0, 2.0, 2.5, 5.0 };
	private static int[] sCutsInt = { 1, 2, 3, 5 };

	/**
	* Calculates tick values for the data range of an axis.
	* The desired number of tick marks is passed in, but typically
	* fewer will result.
	*   @param low   low endpoint of the data range for the axis
	*   @param high   high endpoint of the data range for the axis
	*   @param horizontal   true for horizontal, false for vertical
	*         (not used in the calculation)
	*   @param zeroflag   force the 0 value into the axis range
	*   @param maxTicks   the maximum number of ticks
	*   @param minCover   minimum fraction of the axis range the data must
	*          cover (0.25 to 0.9, otherwise 0.6 is used)
	*   @param targetCover   fraction of the axis range the data should
	*          cover (0.5 to 0.9, otherwise 0.8 is used)
	*   @return   double[] 0 contains the value of the lowest tick
	*                      1 contains the increment between tick marks
	*                      2 contains the number of tick marks
	*/
	public static double[] znaxis(
		double low,
		double high,
		boolean horizontal,
		boolean zeroflag,
		int maxTicks,
		double minCover,
		double targetCover) {

		double[] result = new double[3];
		int numberOfTicks;
		double increment10;
		double increment = 0;
		double tickOne, tickTwo;
		double lowTick = 0, highTick = 0; //min and max address values
		double axisRange = 0; // (highTick-lowTick)

		double maxabs = 0;
		double dataRange = 0; // (high-low)
		boolean found;

		// Cover fractions out of range quietly fall back to the defaults.
		if (minCover < 0.25 || minCover > 0.9)
			minCover = 0.6;
		if (targetCover < 0.5 || targetCover > 0.9)
			targetCover = 0.8;

		// STEP 0: check data extent, fix min and max if necessary.
		if (high < low) {
			double temp = low;
			low = high;
			high = temp;
		} else if (high == low) {
			result[0] = low;
			result[1] = 0.0;
			result[2] = 1.0;
			return result;
		}

		if (zeroflag) {
			if (low > 0.0)
				low = 0.0;
			else if (high < 0.0)
				high = 0.0;
		}

		dataRange = high - low;
		maxabs = Math.max(Math.abs(low), Math.abs(high));
		// A range smaller than a millionth of the largest magnitude, or near the smallest double,
		// is treated as flat and split evenly.
		if (dataRange < Math.max(1.0e-6 * maxabs, Math.sqrt(Double.MIN_VALUE)))
			return noRange(low, high, horizontal, maxTicks);

		double logTen = Math.log(10.0);
		// scale10 is the power of ten at or below maxabs: 87 gives 10, and 350 gives 100.
		double logscale = Math.floor(Math.log(maxabs) / logTen);
		double scale10 = Math.pow(10.0, logscale);
		found = false;

		//next loop, trying 10**n adjusted by 1, 2, 4, or 5

		scale10_loop : do {
			for (int i = 0; i < sCuts.length; i++) {
				// Tries scale10 divided by 1, 2, 4 and 5, then the same with a tenth of scale10.
				// Only a fit sets found and exits the loop, so found is always true after it.
				double scale = scale10 / sCuts[i];
				// The 1e-6 nudges stop a value that is already on a multiple from being pushed to
				// the next multiple by rounding.
				lowTick = Math.floor(low / scale + 1.0e-6) * scale;
				highTick = Math.ceil(high / scale - 1.0e-6) * scale;
				axisRange = highTick - lowTick;
				// the ticks must span the data and the data must cover enough of them
				if (!((axisRange / dataRange) < 0.9999)
					&& !((dataRange / axisRange) < targetCover)) {
					found = true;
					break scale10_loop;
				}
			}
			scale10 /= 10.0;
		} while (true);

		// STEP 2: find a tick interval (increment)

		numberOfTicks = 0;
		increment10 = scale10 / 10.0;

		tickOne = lowTick;
		tickTwo = highTick;
		increment = 0.0;
		double x;

		if (found) {
			found = false;

			//next loop, trying increments of 10**(n-1) times 1, 2, 2.5, or 5
			increment10_loop : do {
				for (int i = 0; i < iCuts.length; i++) {
					increment = increment10 * iCuts[i];

					lowTick = Math.floor(tickOne / increment + 1.0e-6) * increment;
					highTick = Math.ceil(tickTwo / increment - 1.0e-6) * increment;
					x = lowTick + increment;
					// Drops an end tick that lies wholly outside the data. With zeroflag this
					// happens only while the new end stays on zero's side, so zero remains on the
					// axis.
					if (low > x && (!zeroflag || x <= 1.0e-6 * increment))
						lowTick = x;
					x = highTick - increment;
					if (high < x && (!zeroflag || x >= 1.0e-6 * increment))
						highTick = x;
					axisRange = highTick - lowTick;
					numberOfTicks =
						(int) Math.floor(axisRange / increment + 1.0e-6) + 1;
					if (numberOfTicks > maxTicks)
						continue;
					if ((dataRange / axisRange) < minCover)
						continue;
					// With fewer than 3 ticks, the remaining cuts of this decade are skipped and a
					// ten-times larger increment is tried.
					if (numberOfTicks < 3)
						break;
					if (zeroflag) {
						// the lowest tick must be a multiple of the increment
						x = (tickOne / increment) + 1e-6;
						if ((x - Math.floor(x)) > 0.0001)
							continue; //skip
					}
					found = true;
					break increment10_loop;
				}
				if (found)
					break increment10_loop;
				increment10 *= 10.0;
			} while (!(increment10 > dataRange));
		}

		// Even split: maxTicks 11 gives 6 ticks and 5 equal steps from low to high.
		if (!found) {
			//just make them even increments over the range!
			lowTick = low;
			axisRange = high - low;
			numberOfTicks = Math.min(6, Math.max(maxTicks, 2));
			increment = axisRange / (numberOfTicks - 1);
		} else {
			numberOfTicks =
				(int) Math.floor(axisRange / increment + 1.0e-6) + 1;
		}

		result[0] = lowTick;
		result[1] = increment;
		result[2] = numberOfTicks;

		return result;

	}

	private static int siCuts[] = {
		1, 2, 3, 4, 5, 6, 8, 10 };

	public static double[] ziaxis(
		int low,
		int high,
		boolean horizontal,
		boolean zeroflag,
		int maxTicks,
		double minCover,
		double targetCover) {

		double[] result = new double[3];
		int numberOfTicks, increment10, increment = 0; //from double in znaxis
		int tickOne, tickTwo; //integer values
		int dataRange, lowTick = 0, highTick = 0;
		int axisRange = 0;

		int maxabs;
		boolean found;

		if (minCover < 0.25 || minCover > 0.9)
			minCover = 0.6;
		if (targetCover < 0.5 || targetCover > 0.9)
			targetCover = 0.8;

		// STEP 0: pre-check data range and fix min and max if necessary.

		if (high < low) {
			int temp = low;
			low = high;
			high = temp;
		} else if (high == low) {
			result[0] = (double) low;
			result[1] = 0.0;
			result[2] = 1.0;
			return result;
		}

		if (zeroflag) {
			if (low > 0)
				low = 0;
			else if (high < 0)
				high = 0;
		}

		dataRange = high - low;
		maxabs = Math.max(Math.abs(low), Math.abs(high));
		if (dataRange == 0)
			return noRange(low, high, horizontal, maxTicks);

		// When the ends are under 10 units apart, there is one tick per integer: 3 to 8 gives 6
		// ticks starting at 3. maxTicks is not applied here.
		if (dataRange < 10) {
			// we know we have integers to use, so use it!

			result[0] = (double) low;
			result[1] = 1;
			result[2] = dataRange + 1;
			return result;
		}

		double logTen = Math.log(10.0);
		double logscale = Math.floor(Math.log(maxabs) / logTen);
		double scale10 = Math.pow(10.0, logscale);
		found = false;

		//next loop, trying 10**n adjusted by siCuts

		scale10_loop : do {
			for (int i = 0; i < siCuts.length; i++) {
				int scale = (int) (scale10 / siCuts[i]);
				// Truncating to int can give 0, which would divide by zero below, so the remaining
				// cuts are skipped.
				if (scale == 0) // at its limit
					break;

				lowTick = (int) Math.floor((double) low / scale) * scale;
				highTick = (int) Math.ceil((double) high / scale) * scale;
				axisRange = highTick - lowTick;
				// the ticks must span the data and the data must cover enough of them
				if ((axisRange / dataRange) >= 1
					&& !(((double) dataRange / axisRange) < targetCover)) {
					found = true;
					break scale10_loop;
				}
			} //end of siCuts loop
			scale10 /= 10.0;
		} while (true);

		// STEP 2: find a tick interval (increment)

		numberOfTicks = 0;
		// An integer increment is at least 1.
		increment10 = (int) (Math.max(1.0, scale10 / 10.0));

		tickOne = lowTick;
		tickTwo = highTick;
		increment = 0;
		int x = 0;

		if (found) {
			found = false;

			//next loop, trying increments of 10**(n-1) times siCuts
			increment10_loop : do {
				for (int i = 0; i < siCuts.length; i++) {
					increment = increment10 * siCuts[i];

					lowTick = (int) Math.floor((double) tickOne / increment) * increment;
					highTick = (int) Math.ceil((double) tickTwo / increment) * increment;
					x = lowTick + increment;
					if (low > x && (!zeroflag || x <= 0))
						lowTick = x;
					x = highTick - increment;
					if (high < x && (!zeroflag || x >= 0))
						highTick = x;
					axisRange = highTick - lowTick;
					numberOfTicks = axisRange / increment + 1;
					if (numberOfTicks > maxTicks)
						continue;
					if (((double) dataRange / axisRange) < minCover)
						continue;
					if (numberOfTicks < 3)
						break;
					if (zeroflag) {
						// the lowest tick must be a multiple of the increment
						x = tickOne / increment;
						if ((x - Math.floor(x)) > 0.0001)
							continue; //skip
					}
					found = true;
					break increment10_loop;
				}
				if (found)
					break increment10_loop;
				increment10 *= 10;
			} while (increment10 <= dataRange);
		}

		if (!found) {
			//just make them even increments over the range!
			lowTick = low;
			axisRange = high - low;
			numberOfTicks = Math.min(6, Math.max(maxTicks, 2));
			// At least 1, so a span smaller than the tick count still gives a step.
			increment = Math.max(1, axisRange / (numberOfTicks - 1));
		} else {
			numberOfTicks = axisRange / increment + 1;
		}

		result[0] = lowTick;
		result[1] = increment;
		result[2] = numberOfTicks;

		return result;

	}

	private static double[] noRange(
		double low,
		double high,
		boolean horizontal,
		int maxTicks) {

		double[] result = new double[3];

		double dataRange;

		// Returns the low value, the step and 2 to 6 evenly spaced ticks.
		result[0] = low;
		dataRange = high - low;

		//just make them even increments over the range!
		result[2] = Math.min(6, Math.max(maxTicks, 2));
		result[1] = dataRange / (result[2] - 1);

		return result;

	}

}
