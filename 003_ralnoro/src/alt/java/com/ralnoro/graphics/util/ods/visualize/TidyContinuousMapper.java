package com.ralnoro.graphics.util.ods.visualize;

/**
 * A Mapper that provides an extension to the continuous mapping functionality provided by ContinuousMapper.
 */
class TidyContinuousMapper extends ContinuousMapper {

	/** Indicator for whether or not the min/max values and intervals have been adjusted. */
	protected boolean adjusted = false;

	/** Indicator for whether the number of intervals cannot be altered or can be adjusted. */
	protected boolean fixedIntervals = false;

	/** Indicator for whether the mapper is being used to map onto an integer number line. */
	protected boolean integerValues = false;

	/** Indicator for whether or not the min. and max. values are the same.*/
	protected boolean minMaxSame = false;

	// Private tables for determining appropriate tick spacing.
	private static double sCuts[] = { 1.0, 2.0, 4.0, 5.0 };

	/**
	 * iCuts are step multipliers for the refining pass in znaxis. sCuts above are divisors of the
	 * coarse decade step (decade 100 gives steps 100, 50, 25 and 20).
	 */
	private static double iCuts[] = { 1.0, 2.0, 2.5, 5.0 };

	private static int sCutsInt[] = { 1, 2, 3, 5 };

	/**
	 * ziaxis uses these both as divisors of the coarse decade and as multipliers of the fine step.
	 * All results stay integers.
	 */
	private static int siCuts[] = { 1, 2, 3, 4, 5, 6, 8, 10 };

	/**
	 * Creates a TidyContinuousMapper with default attributes.
	 */
	protected TidyContinuousMapper() {
		// The default is one interval over the range 0..1.
		this(1, 0.0, 1.0);
	}

	/**
	 * Creates a TidyContinuousMapper with default data range attributes (0-1) and specific number of intervals.
	 * @param intervals the number of intervals wanted by user.
	 */
	protected TidyContinuousMapper(int intervals) {
		this(intervals, 0.0, 1.0);
	}

	/**
	 * Creates a TidyContinuousMapper with specific two-point data range.
	 * @param intervals the number of intervals wanted by user.
	 * @param oMin the minimum of the specified data range
	 * @param oMax the maximum of the specified data range
	 */
	protected TidyContinuousMapper(int intervals, double oMin, double oMax) {
		super(intervals, oMin, oMax);
	}

	/**
	 * Creates a TidyContinuousMapper with specific four-point data range.
	 * @param intervals the number of intervals wanted by user.
	 * @param oMin the minimum of the specified data range
	 * @param oMax the maximum of the specified data range
	 * @param vMin the minimum of the mapped data range
	 * @param vMax the maximum of the mapped data range
	 */
	protected TidyContinuousMapper(int intervals, double oMin, double oMax, double vMin, double vMax) {
		super(intervals, oMin, oMax, vMin, vMax);
	}

	/**
	 * Adjust min/max for whole number values including zero if appropriate.
	 */
	protected void adjustMinMax() {
		// With fixed intervals, adjusted is never set, so every lazy caller re-enters here and
		// returns immediately.
		if (fixedIntervals)
			return;
		// This is set before the lock check, so a locked range is also marked adjusted and is not
		// revisited.
		adjusted = true;
		if (vMinMaxLocked)
			return;
		// A single value is widened by half its size around itself. For example, 8..8 becomes
		// 4..12 with 2 intervals.
		if (vMin == vMax) {
			minMaxSame = true;
			// Halving zero gives no width, so a zero value gets a fixed -1..1 instead.
			if (vMin == 0) {
				vMin = -1.0;
				vMax = 1.0;
			} else {
				double delta = Math.abs(vMin) / 2;
				vMin = vMin - delta;
				vMax = vMax + delta;
			}
			intervals = 2;
			return;
		}
		// A span wider than 10 asks for at most 11 ticks, otherwise at most 6. The request is
		// intervals + 1 ticks.
		if (vMax - vMin > 10.0)
			intervals = 10;
		else
			intervals = 5;
		minMaxSame = false;
		double range[] = null;
		// Casting truncates toward zero (2.7 becomes 2). The 0.2 minimum fill is below 0.25, so
		// both axis routines replace it with 0.6.
		if (integerValues)
			range = ziaxis((int)vMin, (int)vMax, true, false, intervals + 1, 0.2, 0.8);
		else
			range = znaxis(vMin, vMax, true, false, intervals + 1, 0.2, 0.8);
		// range holds {first tick, increment, tick count}. vMax is rebuilt so it lands exactly on
		// the last tick. For example, {0, 40, 10} gives 9 intervals and vMax 360.
		vMin = range[0];
		intervals = (int)(range[2] - 1.0);
		vMax = vMin + (intervals * range[1]);
	}

	/**
	 * The range is adjusted lazily so that callers see the tidied interval count.
	 */
	protected int getAdjustedIntervalCount() {
		if (!adjusted)
			adjustMinMax();
		return intervals;
	}

	/**
	 * Mapped value. Returns range value derived by mapper; uses superclass to do mapping for numeric values.
	 * @param num data value to map
	 */
	protected double getMappedValue(double num) {
		// The range is tidied before the first mapping so the superclass maps against the adjusted
		// min and max.
		if (!adjusted)
			adjustMinMax();
		return super.getMappedValue(num);
	}

	/**
	 * Mapped value. Returns range value for discrete value String; uses superclass to do mapping for numeric string values.
	 * @param str data value to map
	 */
	protected double getMappedValue(String str) {
		if (!adjusted)
			adjustMinMax();
		return super.getMappedValue(str);
	}

	/** Returns a single label for the midpoint of min and max if minMaxSame, otherwise returns the superclass getValueLabels.
	 */
	protected String[] getValueLabels() {
		if (!adjusted)
			adjustMinMax();
		// The midpoint of the widened range is the original single value: (4 + 12) / 2 = 8, and
		// (-1 + 1) / 2 = 0.
		if (minMaxSame) {
			String labels[] = new String[1];
			labels[0] = DoubleData.toString(((vMin + vMax) / 2.0));

			return labels;
		}
		return super.getValueLabels();
	}

	protected boolean isFixedIntervals() {
		return fixedIntervals;
	}

	protected boolean isIntegerValues() {
		return integerValues;
	}

	/**
	 * Fallback that splits the span evenly into 2 to 6 ticks. For example, 0..10 with nMaxTicks 11
	 * gives 6 ticks with step 2. bExtend is not used.
	 */
	private static double[] noRange(double vMin1, double vMax1, boolean bExtend, int nMaxTicks) {
		double range[] = new double[3];
		range[0] = vMin1;
		double vRange = vMax1 - vMin1;
		int nTicks = Math.min(6, Math.max(nMaxTicks, 2));
		range[1] = vRange / (nTicks - 1.0);
		range[2] = nTicks;
		return range;
	}

	protected void setFixedIntervals(boolean fixedIntervals) {
		this.fixedIntervals = fixedIntervals;
	}

	protected void setIntegerValues(boolean integerValues) {
		this.integerValues = integerValues;
	}

	/**
	 * Computes a tidy integer axis; returns { first tick, tick increment, number of ticks }.
	 */
	public static double[] ziaxis(int iMin1, int iMax1, boolean bExtend, boolean bForce0, int nMaxTicks, double dMinFill1,
			double dMaxFill1) {
		double range[] = new double[3];

		double dMinFill = dMinFill1;
		// Fill fractions outside the accepted band are replaced with the defaults 0.6 and 0.8.
		if (dMinFill < 0.25 || dMinFill > 0.9)
			dMinFill = 0.6;

		double dMaxFill = dMaxFill1;
		if (dMaxFill < 0.5 || dMaxFill > 0.9)
			dMaxFill = 0.8;

		int vMinX = iMin1;
		int vMaxX = iMax1;
		// Reversed bounds are swapped. Equal bounds return a single tick with a step of 0.
		if (vMaxX < vMinX) {
			int tmp = vMinX;
			vMinX = vMaxX;
			vMaxX = tmp;
		} else if (vMaxX == vMinX) {
			range[0] = vMinX;
			range[1] = 0.0;
			range[2] = 1.0;
			return range;
		}

		// Forcing zero stretches whichever end is needed so that 0 lies inside the range.
		if (bForce0) {
			if (vMinX > 0)
				vMinX = 0;
			else if (vMaxX < 0)
				vMaxX = 0;
		}

		int vRange = vMaxX - vMinX;
		int vMaxAbs = Math.max(Math.abs(vMinX), Math.abs(vMaxX));

		if (vRange == 0)
			return noRange(vMinX, vMaxX, bExtend, nMaxTicks);
		// A span under 10 gets one tick per integer regardless of nMaxTicks. For example, 3..8
		// gives {3, 1, 6}.
		if (vRange < 10) {
			range[0] = vMinX;
			range[1] = 1;
			range[2] = vRange + 1;
			return range;
		}

		double log10 = Math.log(10.0);
		// This is the largest power of ten not above the largest magnitude. For example, 347 gives
		// 100.
		double vInc = Math.pow(10.0, Math.floor(Math.log(vMaxAbs) / log10));
		int vMin = 0;
		int vMax = 0;
		int vIncT = 0;
		boolean bGoodFit = false;
		// find a coarse step whose rounded range covers the data closely enough
		while (true) {
			bGoodFit = false;
			for (int i = 0; i < siCuts.length; i++) {
				vIncT = (int)(vInc / siCuts[i]);
				if (vIncT == 0)
					break;
				vMin = (int)Math.floor(vMinX / (double)vIncT) * vIncT;
				vMax = (int)Math.ceil(vMaxX / (double)vIncT) * vIncT;
				int vRangeX = vMax - vMin;

				int nTicksX = vRangeX / vRange;
				if (nTicksX < 1) {
					continue;
				}

				double dFillX = vRange / (double)vRangeX;
				if (dFillX < dMaxFill)
					continue;

				bGoodFit = true;
				break;
			}
			if (bGoodFit)
				break;
			vInc = vInc / 10.0;
		}

		// refine with finer steps, growing the step until the tick count fits
		int vIncS = (int)Math.max(1.0, (vInc / 10.0));
		int vMinS = vMin;
		int vRangeS = 0;
		bGoodFit = false;
		search:
		while (true) {
			for (int i = 0; i < siCuts.length; i++) {
				vIncT = vIncS * siCuts[i];
				vMinS = (int)Math.floor(vMin / (double)vIncT) * vIncT;
				int vMaxS = (int)Math.ceil(vMax / (double)vIncT) * vIncT;

				if (vMinX > vMinS + vIncT)
					if (!bForce0 || (vMinS + vIncT) <= 0)
						vMinS = vMinS + vIncT;
				if (vMaxX < vMaxS - vIncT)
					if (!bForce0 || (vMaxS - vIncT) >= 0)
						vMaxS = vMaxS - vIncT;

				vRangeS = vMaxS - vMinS;

				int nTicksS = vRangeS / vIncT + 1;
				if (nTicksS > nMaxTicks) {
					continue;
				}

				double dFill = (double)vRange / vRangeS;
				if (dFill < dMinFill)
					continue;

				if (nTicksS >= 3) {
					if (bForce0) {
						int iSign = vMin / vIncT;
						if (iSign - Math.floor(iSign) > 0.0001)
							continue;
					}
					bGoodFit = true;
					break search;
				}
				// Fewer than 3 ticks ends this pass. The next pass multiplies the step by 10.
				break;
			}

			vIncS = vIncS * 10;
			// The search stops once the step exceeds the data span.
			if (vIncS > vRange)
				break;
		}

		int nTicksS;
		if (!bGoodFit) {
			vMinS = vMinX;
			vRangeS = vMaxX - vMinX;
			nTicksS = Math.min(6, Math.max(nMaxTicks, 2));
			vIncT = Math.max(1, vRangeS / (nTicksS - 1));
		} else
			nTicksS = vRangeS / vIncT + 1;

		range[0] = vMinS;
		range[1] = vIncT;
		range[2] = nTicksS;
		return range;
	}

	/**
	 * Computes a tidy numeric axis; returns { first tick, tick increment, number of ticks }.
	 */
	public static double[] znaxis(double dMin1, double dMax1, boolean bExtend, boolean bForce0, int nMaxTicks, double dMinFill1,
			double dMaxFill1) {
		double range[] = new double[3];

		double dMinFill = dMinFill1;
		if (dMinFill < 0.25 || dMinFill > 0.9)
			dMinFill = 0.6;

		double dMaxFill = dMaxFill1;
		if (dMaxFill < 0.5 || dMaxFill > 0.9)
			dMaxFill = 0.8;

		// dMaxR is the upper end. vMaxR starts as dMin1 and, after the swap, is the lower end.
		double dMaxR = dMax1;
		double vMaxR = dMin1;

		if (dMaxR < vMaxR) {
			double tmp = vMaxR;
			vMaxR = dMaxR;
			dMaxR = tmp;
		} else if (dMaxR == vMaxR) {
			range[0] = vMaxR;
			range[1] = 0.0;
			range[2] = 1.0;
			return range;
		}

		if (bForce0) {
			if (vMaxR > 0)
				vMaxR = 0;
			else if (dMaxR < 0)
				dMaxR = 0;
		}

		double vRange = dMaxR - vMaxR;

		double vMaxAbs = Math.max(Math.abs(vMaxR), Math.abs(dMaxR));

		// A span below one millionth of the largest magnitude, or below sqrt(Double.MIN_VALUE)
		// (about 2.2e-162), is divided evenly instead.
		if (vRange < Math.max(1e-06 * vMaxAbs, Math.sqrt(Double.MIN_VALUE)))
			return noRange(vMaxR, dMaxR, bExtend, nMaxTicks);

		double log10 = Math.log(10.0);
		double vInc = Math.pow(10.0, Math.floor(Math.log(vMaxAbs) / log10));

		double vMin = 0;
		double dMax2 = 0;
		double vIncT = 0;
		double vRangeT = 0;
		boolean bGoodFit = false;
		// find a coarse step whose rounded range covers the data closely enough
		while (true) {
			bGoodFit = false;
			for (int i = 0; i < sCuts.length; i++) {
				vIncT = vInc / sCuts[i];

				// The 1e-06 slack keeps a floating-point hair (0.30000000000000004 / 0.1) from
				// rounding out a whole extra step.
				vMin = Math.floor(vMaxR / vIncT + 1e-06) * vIncT;
				dMax2 = Math.ceil(dMaxR / vIncT - 1e-06) * vIncT;
				vRangeT = dMax2 - vMin;

				double dFillX = vRangeT / vRange;
				// The rounded range must cover the data, with 0.9999 allowing for rounding error.
				if (dFillX < 0.9999)
					continue;

				dFillX = vRange / vRangeT;
				if (dFillX < dMaxFill)
					continue;

				bGoodFit = true;
				break;
			}
			if (bGoodFit)
				break;
			vInc = vInc / 10.0;
		}

		// refine with finer steps, growing the step until the tick count fits
		double vMinS = vMin;
		double vRangeS = 0;
		double vIncS = vInc / 10.0;
		bGoodFit = false;
		search:
		while (true) {
			for (int i = 0; i < iCuts.length; i++) {
				vIncT = vIncS * iCuts[i];

				vMinS = Math.floor(vMin / vIncT + 1e-06) * vIncT;
				double vMaxS = Math.ceil(dMax2 / vIncT - 1e-06) * vIncT;

				if (vMaxR > vMinS + vIncT)
					if (!bForce0 || (vMinS + vIncT) <= 1e-06 * vIncT)
						vMinS = vMinS + vIncT;
				if (dMaxR < vMaxS - vIncT)
					if (!bForce0 || (vMaxS - vIncT) >= 1e-06 * vIncT)
						vMaxS = vMaxS - vIncT;

				vRangeS = vMaxS - vMinS;

				int nTicksS = (int)Math.floor(vRangeS / vIncT + 1e-06) + 1;
				if (nTicksS > nMaxTicks)
					continue;

				double dFillS = vRange / vRangeS;
				if (dFillS < dMinFill)
					continue;

				if (nTicksS >= 3) {
					if (bForce0) {
						// With forced zero, the first tick must sit a whole number of steps from 0
						// so that 0 falls on a tick.
						double iSign = vMin / vIncT + 1e-06;
						if (iSign - Math.floor(iSign) > 0.0001)
							continue;
					}
					bGoodFit = true;
					break search;
				}
				break;
			}

			vIncS = vIncS * 10.0;
			if (vIncS > vRange)
				break;
		}

		int nTicksS;
		if (!bGoodFit) {
			vMinS = vMaxR;
			vRangeS = dMaxR - vMaxR;
			nTicksS = Math.min(6, Math.max(nMaxTicks, 2));
			vIncT = vRangeS / (nTicksS - 1);
		} else
			nTicksS = (int)Math.floor(vRangeS / vIncT + 1e-06) + 1;

		range[0] = vMinS;
		range[1] = vIncT;
		range[2] = nTicksS;
		return range;
	}

}
