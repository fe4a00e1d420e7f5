/*
 * Computes tick positions for chart axes. Numeric axes go through tidy, which tries steps of 1, 2,
 * 2.5 or 5 times a power of ten from the smallest until one fits the tick limit and coverage;
 * logarithmic axes step through powers of the base. Date and time values are converted to seconds
 * and mapped to the index of the calendar interval holding them (index) and back to that
 * interval's start (start). zintnx2 and zintck2 are built on that pair, and ztaxis and ztaxis2
 * pass candidate intervals from AUTO through them, shortest first. The remaining methods classify
 * format names and choose label formats and weekend spans.
 */
package com.ralnoro.graphics.util;

import com.ralnoro.text.SASFormat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Axis algorithms: tidy tick values for numeric axes ({@link #znaxis}, {@link #ziaxis}),
 * logarithmic axes ({@link #zlogaxis}) and date/time axes, with the calendar interval
 * arithmetic these need ({@link #zintnx2}, {@link #zintck2}).
 * <p>
 * Date values are SAS dates (days since 1 January 1960) and datetime values are SAS datetimes
 * (seconds since midnight, 1 January 1960). An {@link Interval} says which of the two its
 * values are through its units.
 */
public class ZxAxis {

	/** Axis scales: continuous, or tick steps restricted to 2, 5 or 10 times a power of ten. */
	public static final int SCALE_CONTINUOUS = 0;
	public static final int SCALE_2 = 2;
	public static final int SCALE_5 = 5;
	public static final int SCALE_10 = 10;

	/** Interval codes. */
	public static final int SECOND = 10;
	/**
	 * The codes rise with interval length. baseCode and the rules in ztaxis2 compare them with <
	 * and >=, so their order matters.
	 */
	public static final int MINUTE = 15;
	public static final int HOUR = 20;
	public static final int DAY = 25;
	public static final int WEEKDAY = 27;
	public static final int WEEK = 30;
	public static final int TENDAY = 35;
	public static final int SEMIMONTH = 40;
	public static final int MONTH = 45;
	public static final int QTR = 50;
	public static final int SEMIYEAR = 55;
	public static final int YEAR = 60;

	/** The codes worked with; any other code counts as the nearest one below it. */
	private static final int[] CODES = {SECOND, MINUTE, HOUR, DAY, WEEKDAY, WEEK, TENDAY, SEMIMONTH, MONTH, QTR, SEMIYEAR, YEAR};

	/** Approximate length in seconds of each code of CODES. */
	private static final double[] LENGTHS = {1, 60, 3600, 86400, 86400 * 7.0 / 5, 604800, 864000, 1314900, 2629800, 7889400,
		15778800, 31557600};

	/** Candidate intervals of the automatic spacing, from the shortest: code, multiplier. */
	private static final int[][] AUTO = {
		{SECOND, 1}, {SECOND, 2}, {SECOND, 5}, {SECOND, 10}, {SECOND, 15}, {SECOND, 30},
		{MINUTE, 1}, {MINUTE, 2}, {MINUTE, 5}, {MINUTE, 10}, {MINUTE, 15}, {MINUTE, 30},
		{HOUR, 1}, {HOUR, 2}, {HOUR, 3}, {HOUR, 6}, {HOUR, 12},
		{DAY, 1}, {DAY, 2}, {WEEK, 1}, {WEEK, 2},
		{MONTH, 1}, {MONTH, 2}, {QTR, 1}, {SEMIYEAR, 1},
		{YEAR, 1}, {YEAR, 2}, {YEAR, 5}, {YEAR, 10}, {YEAR, 20}, {YEAR, 25}, {YEAR, 50}, {YEAR, 100},
		{YEAR, 200}, {YEAR, 250}, {YEAR, 500}, {YEAR, 1000}
	};

	/** Largest number of date/time ticks when the caller sets no limit. */
	private static final int DEFAULT_MAX_TICKS = 8;

	/** 1 January 1960, day 0 of SAS dates (a Friday). */
	private static final LocalDate EPOCH = LocalDate.of(1960, 1, 1);

	/** Valid SAS dates: 1 January 1582 to 31 December 19999. */
	private static final double MIN_DATE = -138061;
	private static final double MAX_DATE = 6589335;

	/**
	 * All calendar arithmetic runs in seconds; date values are multiplied by this on the way in
	 * and divided on the way out.
	 */
	private static final double SECONDS_PER_DAY = 86400;

	/**
	 * A calendar interval such as "day", "every 3rd month" or "year".
	 */
	public static class Interval {

		/** 'd' for date values (days), 's' for datetime values (seconds), 'u' when not decided. */
		public char units = 'd';

		/** Interval code: {@link ZxAxis#SECOND} ... {@link ZxAxis#YEAR}. */
		public int intcode = DAY;

		/** Number of base intervals making one interval, for example 3 for every third month. */
		public short intper = 1;

		/**
		 * Defaults to every single day in date units.
		 */
		public Interval() {
		}

		/**
		 * A null source leaves the daily defaults.
		 */
		public Interval(Interval other) {
			if (other != null) {
				units = other.units;
				intcode = other.intcode;
				intper = other.intper;
			}
		}

		/**
		 * intper is stored as a short, so the int argument is narrowed.
		 */
		public Interval(char units, int intcode, int intper) {
			this.units = units;
			this.intcode = intcode;
			this.intper = (short) intper;
		}

		@Override
		public String toString() {
			return "Interval[" + units + "," + intcode + "," + intper + "]";
		}
	}

	/**
	 * Ticks of a logarithmic axis.
	 */
	public static class LogarithmTicks {

		/** Major tick values. */
		public double[] tickValues;

		/** Minor tick values, null when none are wanted. */
		public double[] minorTickValues;

		/** Axis range. */
		public double min, max;
	}

	// ------------------------------------------------------------------ numeric axes

	/**
	 * Finds tidy tick values for a numeric axis: a step of 1, 2, 2.5 or 5 times a power of ten.
	 *
	 * @param min data minimum
	 * @param max data maximum
	 * @param zeroMark take zero into the axis when the data range still covers targetCover of it
	 * @param horizontal whether the axis is horizontal
	 * @param maxTicks largest number of ticks
	 * @param minCover smallest share of the axis range the data range must cover
	 * @param targetCover share of the axis range the data range should ideally cover
	 * @return {first tick, step, number of ticks}; the number is 0 when no spacing was found
	 */
	public static double[] znaxis(double min, double max, boolean zeroMark, boolean horizontal, int maxTicks,
		double minCover, double targetCover) {
		return tidy(min, max, zeroMark, maxTicks, minCover, targetCover, false);
	}

	/**
	 * Like {@link #znaxis} for integer data: the step is 1, 2 or 5 times a power of ten, at least 1.
	 */
	public static double[] ziaxis(long min, long max, boolean zeroMark, boolean horizontal, int maxTicks,
		double minCover, double targetCover) {
		return tidy(min, max, zeroMark, maxTicks, minCover, targetCover, true);
	}

	/**
	 * Shared search behind znaxis and ziaxis; the integer flag drops the 2.5 multiplier and every
	 * step below 1.
	 */
	private static double[] tidy(double min, double max, boolean zeroMark, int maxTicks, double minCover,
		double targetCover, boolean integer) {
		// The failure result keeps the caller's first argument as the first tick, with step and
		// count 0.
		double[] none = {min, 0, 0};
		if (Double.isNaN(min) || Double.isNaN(max) || Double.isInfinite(min) || Double.isInfinite(max)) {
			return none;
		}
		if (min > max) {
			double t = min;
			min = max;
			max = t;
		}
		// At least two ticks keeps maxTicks - 1, the divisor of the starting exponent, above zero.
		if (maxTicks < 2) {
			maxTicks = 2;
		}
		if (min == max) {
			// A single value gets one step of a tidy size around it.
			double step = min == 0 ? 1 : Math.pow(10, Math.floor(Math.log10(Math.abs(min))));
			if (integer) {
				step = Math.max(1, step);
			}
			return new double[] {Math.floor(min / step) * step, step, 2};
		}
		double lo = min, hi = max;
		if (zeroMark) {
			// Zero is taken in when the data still fills enough of the widened range: for 10..100
			// with targetCover 0.8, 90/100 = 0.9, so the axis starts at 0.
			if (lo > 0 && (hi - lo) / hi >= targetCover) {
				lo = 0;
			} else if (hi < 0 && (hi - lo) / -lo >= targetCover) {
				hi = 0;
			}
		}
		double range = hi - lo;
		double[] mults = integer ? new double[] {1, 2, 5} : new double[] {1, 2, 2.5, 5};
		// The search starts one decade below the step that would use all the ticks and spans four
		// decades. For 3..97 with 6 ticks, 94/5 = 18.8 gives e0 = 0; steps 1 to 10 need too many
		// ticks, and 20 gives 0..100 with 6 ticks and coverage 0.94.
		int e0 = (int) Math.floor(Math.log10(range / (maxTicks - 1))) - 1;
		double[] best = null;
		for (int e = e0; e <= e0 + 3; e++) {
			for (int m = 0; m < mults.length; m++) {
				double step = mults[m] * Math.pow(10, e);
				if (integer && step < 1) {
					continue;
				}
				// The 1e-9 nudge keeps a bound that is a whole multiple, but lands a hair off
				// through rounding, from moving out a whole step.
				double a = Math.floor(lo / step + 1e-9) * step;
				double b = Math.ceil(hi / step - 1e-9) * step;
				int n = (int) Math.round((b - a) / step) + 1;
				if (n < 2 || n > maxTicks) {
					continue;
				}
				// Coverage uses the raw data range, not the range widened to zero, so taking in
				// zero lowers it.
				double cover = (max - min) / (b - a);
				if (cover < minCover) {
					continue;
				}
				// Steps are tried from the smallest: the first whose coverage reaches the target
				// wins, otherwise the first that fits at all.
				if (cover >= targetCover) {
					return new double[] {a, step, n};
				}
				if (best == null) {
					best = new double[] {a, step, n};
				}
			}
		}
		return best == null ? none : best;
	}

	/**
	 * Finds the ticks of a logarithmic axis: powers of the base, every power or every few powers.
	 *
	 * @param min data minimum, above 0
	 * @param max data maximum
	 * @param logBase base of the logarithm, above 1
	 * @param maxTicks largest number of major ticks
	 * @param minCover smallest share of the logarithmic axis range the data must cover before
	 *        intermediate ticks are added
	 * @param targetCover share of the logarithmic range the data should ideally cover
	 * @param minorTicks whether minor tick values are wanted
	 * @param horizontal whether the axis is horizontal
	 * @return the ticks, or null when min or max is not above 0 or the base is not above 1
	 */
	public static LogarithmTicks zlogaxis(double min, double max, double logBase, int maxTicks, double minCover,
		double targetCover, boolean minorTicks, boolean horizontal) {
		if (!(min > 0) || !(max > 0) || !(logBase > 1)) {
			return null;
		}
		if (min > max) {
			double t = min;
			min = max;
			max = t;
		}
		if (maxTicks < 2) {
			maxTicks = 2;
		}
		double lb = Math.log(logBase);
		// The tolerance keeps exact powers such as 100 from rounding out to the next exponent.
		int lo = (int) Math.floor(Math.log(min) / lb + 1e-9);
		int hi = (int) Math.ceil(Math.log(max) / lb - 1e-9);
		// One exponent is added when the data fit within a single power, so the axis always spans
		// at least one power.
		if (hi == lo) {
			hi++;
		}
		// The exponent step is chosen so the ticks fit the limit, and both ends are then widened
		// to multiples of it. For 3..4000 in base 10 with 4 ticks, exponents 0..4 give step 2 and
		// ticks 1, 100 and 10000.
		int step = Math.max(1, (int) Math.ceil((hi - lo) / (double) (maxTicks - 1)));
		lo = (int) Math.floor(lo / (double) step) * step;
		hi = (int) Math.ceil(hi / (double) step) * step;

		LogarithmTicks ret = new LogarithmTicks();
		ret.min = Math.pow(logBase, lo);
		ret.max = Math.pow(logBase, hi);
		List<Double> major = new ArrayList<Double>();
		for (int k = lo; k <= hi; k += step) {
			major.add(Math.pow(logBase, k));
		}
		// Coverage is measured in log space, as the share of the axis exponents the data span.
		double cover = (Math.log(max) - Math.log(min)) / ((hi - lo) * lb);
		// A narrow range within few powers gets ticks at 2 and 5 times the powers as well.
		if (cover < minCover && step == 1 && logBase == 10 && major.size() * 3 <= maxTicks + 2) {
			List<Double> more = new ArrayList<Double>();
			for (int k = lo; k <= hi; k++) {
				double p = Math.pow(10, k);
				more.add(p);
				if (k < hi) {
					more.add(2 * p);
					more.add(5 * p);
				}
			}
			major = more;
		}
		ret.tickValues = toArray(major);
		if (minorTicks) {
			List<Double> minor = new ArrayList<Double>();
			// With step 1 and a whole base above 2, each power gets minor ticks at 2 to base - 1
			// times itself, skipping values already major. With step 2, the skipped powers 10 and
			// 1000 of the 1..10000 example become minor ticks; other bases give none at step 1.
			int whole = (int) Math.floor(logBase);
			for (int k = lo; k < hi; k++) {
				double p = Math.pow(logBase, k);
				if (step == 1 && whole == logBase && whole > 2) {
					for (int m = 2; m < whole; m++) {
						double v = m * p;
						if (!major.contains(v)) {
							minor.add(v);
						}
					}
				} else if (step > 1 && k % step != 0) {
					minor.add(p);
				}
			}
			ret.minorTickValues = toArray(minor);
		}
		return ret;
	}

	private static double[] toArray(List<Double> list) {
		double[] a = new double[list.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = list.get(i).doubleValue();
		}
		return a;
	}

	// ------------------------------------------------------------------ interval arithmetic

	/** The code of CODES an interval code counts as. */
	private static int baseCode(int code) {
		// Picks the largest code in CODES not above the given one, so 46 counts as MONTH; codes
		// below SECOND count as SECOND.
		int ret = CODES[0];
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] <= code) {
				ret = CODES[i];
			}
		}
		return ret;
	}

	private static double approxLength(int code, int per) {
		int base = baseCode(code);
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == base) {
				// A period below 1 counts as 1.
				return LENGTHS[i] * Math.max(1, per);
			}
		}
		return LENGTHS[0];
	}

	private static double approxLength(Interval iv) {
		return approxLength(iv.intcode, iv.intper);
	}

	private static boolean isDays(Interval iv) {
		// Both 'd' and the undecided 'u' are treated as days.
		return iv.units != 's';
	}

	/** Index of the base interval holding a value given in seconds. */
	private static long index(int code, double sec) {
		switch (code) {
			case SECOND:
				return (long) Math.floor(sec);
			case MINUTE:
				return (long) Math.floor(sec / 60);
			case HOUR:
				return (long) Math.floor(sec / 3600);
			default:
				break;
		}
		// Whole days since the epoch, floored so that negative seconds fall on the day before.
		long day = (long) Math.floor(sec / SECONDS_PER_DAY);
		switch (code) {
			case DAY:
				return day;
			case WEEKDAY: {
				// Saturday and Sunday count as the Friday before them.
				long w = Math.floorDiv(day + 5, 7);
				int dow = Math.floorMod(day + 5, 7); // 0 Sunday ... 6 Saturday
				return dow == 0 ? w * 5 - 1 : w * 5 + Math.min(dow, 5) - 1;
			}
			case WEEK:
				// Weeks start on Sunday; day 0 is a Friday.
				return Math.floorDiv(day + 5, 7);
			default:
				break;
		}
		LocalDate d = EPOCH.plusDays(day);
		// m counts months from January 1960 and is negative before it; the coarser calendar
		// indexes are derived from it.
		long m = (d.getYear() - 1960L) * 12 + d.getMonthValue() - 1;
		switch (code) {
			case TENDAY:
				// Days 1-10, 11-20 and 21 onward get parts 0, 1 and 2, so the last part runs to
				// the end of the month.
				return m * 3 + Math.min(2, (d.getDayOfMonth() - 1) / 10);
			case SEMIMONTH:
				return m * 2 + (d.getDayOfMonth() > 15 ? 1 : 0);
			case MONTH:
				return m;
			case QTR:
				return Math.floorDiv(m, 3);
			case SEMIYEAR:
				return Math.floorDiv(m, 6);
			default:
				return Math.floorDiv(m, 12);
		}
	}

	/** Start, in seconds, of the base interval with the given index. */
	private static double start(int code, long idx) {
		switch (code) {
			case SECOND:
				return idx;
			case MINUTE:
				return idx * 60.0;
			case HOUR:
				return idx * 3600.0;
			case DAY:
				return idx * SECONDS_PER_DAY;
			case WEEKDAY:
				// Inverts the weekday index: index 5 gives 1 * 7 - 5 + 0 + 1 = day 3, a Monday,
				// and index 4 gives day 0, the Friday.
				return (Math.floorDiv(idx, 5) * 7 - 5 + Math.floorMod(idx, 5) + 1) * SECONDS_PER_DAY;
			case WEEK:
				// Week 0 starts on day -5, the Sunday before the Friday epoch.
				return (idx * 7 - 5) * SECONDS_PER_DAY;
			default:
				break;
		}
		long m;
		int dom = 1;
		switch (code) {
			case TENDAY:
				m = Math.floorDiv(idx, 3);
				dom = 1 + 10 * Math.floorMod(idx, 3);
				break;
			case SEMIMONTH:
				m = Math.floorDiv(idx, 2);
				dom = Math.floorMod(idx, 2) == 0 ? 1 : 16;
				break;
			case MONTH:
				m = idx;
				break;
			case QTR:
				m = idx * 3;
				break;
			case SEMIYEAR:
				m = idx * 6;
				break;
			default:
				m = idx * 12;
				break;
		}
		// LocalDate.of throws for a year beyond its range, and the callers turn that into NaN.
		LocalDate d = LocalDate.of((int) (1960 + Math.floorDiv(m, 12)), Math.floorMod(m, 12) + 1, dom);
		return (d.toEpochDay() - EPOCH.toEpochDay()) * SECONDS_PER_DAY;
	}

	/**
	 * Moves a value by whole intervals: the start of the interval holding x, moved n intervals
	 * on. With n = 0 this is the start of the interval holding x.
	 *
	 * @return the new value in the units of the interval, NaN when x is NaN or out of range
	 */
	public static double zintnx2(Interval iv, double x, double n) {
		if (iv == null || Double.isNaN(x) || Double.isInfinite(x)) {
			return Double.NaN;
		}
		int code = baseCode(iv.intcode);
		int per = Math.max(1, iv.intper);
		double sec = isDays(iv) ? x * SECONDS_PER_DAY : x;
		try {
			// Intervals of several periods line up on multiples of the period counted from 1960.
			// Every third month with x in May 1960 gives month 4, floorDiv(4, 3) = 1, and a start
			// of 1 April 1960.
			long idx = Math.floorDiv(index(code, sec), per) + Math.round(n);
			double s = start(code, idx * per);
			return isDays(iv) ? s / SECONDS_PER_DAY : s;
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/**
	 * Counts the interval boundaries between two values.
	 *
	 * @return the count (negative when b is before a), NaN when a value is NaN or out of range
	 */
	public static double zintck2(Interval iv, double a, double b) {
		if (iv == null || Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a) || Double.isInfinite(b)) {
			return Double.NaN;
		}
		int code = baseCode(iv.intcode);
		int per = Math.max(1, iv.intper);
		double f = isDays(iv) ? SECONDS_PER_DAY : 1;
		try {
			// Counts the grouped indexes crossed, not elapsed lengths: from 31 January to 1
			// February by MONTH counts 1.
			return Math.floorDiv(index(code, b * f), per) - Math.floorDiv(index(code, a * f), per);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	// ------------------------------------------------------------------ date/time axes

	/**
	 * Chooses the interval of a date/time axis: the shortest interval, not shorter than the
	 * data interval, whose ticks enclosing min..max number no more than maxTicks.
	 *
	 * @param dataInterval interval of the data; it is tried first as it is
	 * @param maxTicks largest number of ticks; 0 or less for the default
	 * @param minCover smallest share of the tick range the data range must cover
	 * @param format format of the values, deciding between dates and datetimes where the
	 *        interval units do not
	 * @return {interval or null when none fits, first tick (Double), number of ticks (Integer)}
	 */
	public static Object[] ztaxis(Interval dataInterval, double min, double max, int maxTicks, double minCover,
		SASFormat format) {
		if (maxTicks <= 0) {
			maxTicks = DEFAULT_MAX_TICKS;
		}
		if (dataInterval == null) {
			dataInterval = new Interval();
		}
		char units = dataInterval.units;
		// Undecided units are settled by the format: a datetime or time format means seconds, and
		// anything else means days.
		if (units != 'd' && units != 's') {
			units = (format != null && zintfmx(format.getName()) == 2) ? 's' : 'd';
		}
		List<Interval> candidates = new ArrayList<Interval>();
		Interval first = new Interval(dataInterval);
		first.units = units;
		candidates.add(first);
		// Only AUTO entries strictly longer than the data interval follow it, so an equal entry is
		// not tried twice.
		double minLength = approxLength(first);
		for (int i = 0; i < AUTO.length; i++) {
			if (approxLength(AUTO[i][0], AUTO[i][1]) > minLength) {
				candidates.add(new Interval(units, AUTO[i][0], AUTO[i][1]));
			}
		}
		for (int i = 0; i < candidates.size(); i++) {
			Interval iv = candidates.get(i);
			double a = zintnx2(iv, min, 0);
			double b = zintnx2(iv, max, 0);
			if (Double.isNaN(a) || Double.isNaN(b)) {
				// Once a candidate leaves the valid range, the longer ones would too, so the
				// search stops and reports no interval.
				break;
			}
			// When max falls inside an interval, the last tick moves one interval on so the ticks
			// enclose max.
			if (b < max) {
				b = zintnx2(iv, max, 1);
			}
			// Daily data 0..10 with 8 ticks gives 11 ticks by DAY, over the limit of 9. DAY x2
			// then runs from 0 to 10 with 6 ticks and coverage 1, so it wins.
			int n = (int) zintck2(iv, a, b) + 1;
			// The interval asked for may take one tick over the limit, since the limit is
			// usually worked out from its count of whole intervals.
			int limit = i == 0 ? maxTicks + 1 : maxTicks;
			if (n >= 2 && n <= limit && (b == a || (max - min) / (b - a) >= minCover)) {
				return new Object[] {iv, Double.valueOf(a), Integer.valueOf(n)};
			}
		}
		return new Object[] {null, Double.valueOf(min), Integer.valueOf(0)};
	}

	/**
	 * Chooses the minor interval for a major interval: the shortest interval, not shorter than
	 * the data interval, that puts no more than maxMinor minor ticks inside one major interval.
	 *
	 * @return the minor interval, or null when no minor ticks fit
	 */
	public static Interval ztaxis2(Interval dataInterval, Interval major, int maxMinor) {
		if (major == null || maxMinor <= 0) {
			return null;
		}
		// Lengths are approximate, and they decide only which candidates are tried and how many
		// minor ticks fit.
		double majorLength = approxLength(major);
		double dataLength = dataInterval == null ? 0 : approxLength(dataInterval);
		for (int i = 0; i < AUTO.length; i++) {
			double len = approxLength(AUTO[i][0], AUTO[i][1]);
			if (len < dataLength || len >= majorLength) {
				continue;
			}
			// Every major tick must be a minor interval boundary: multiples of seconds, minutes
			// and hours divide the next unit up, weeks only split multiples of weeks, months and
			// longer only split longer calendar intervals, and other multiples only split
			// multiples of themselves.
			int mc = baseCode(AUTO[i][0]);
			int mp = AUTO[i][1];
			int jc = baseCode(major.intcode);
			if (mc == jc && Math.max(1, major.intper) % mp != 0) {
				continue;
			}
			if (mc != jc && mp > 1 && mc >= DAY) {
				continue;
			}
			if (mc == WEEK && jc != WEEK) {
				continue;
			}
			if (mc >= MONTH && jc < MONTH) {
				continue;
			}
			// A YEAR major with at most 5 minor ticks rejects MONTH, which gives 11 inside, and
			// skips MONTH x2. QTR then gives round(31557600 / 7889400) - 1 = 3, which fits.
			double inside = Math.round(majorLength / len) - 1;
			if (inside >= 1 && inside <= maxMinor) {
				return new Interval(major.units, AUTO[i][0], AUTO[i][1]);
			}
		}
		return null;
	}

	/**
	 * Chooses the format of the tick labels of an interval.
	 *
	 * @param iv the interval between the ticks
	 * @param value the value of the first tick
	 * @param firstTickLabel whether the format is for the first tick label, which also shows the
	 *        date of time of day ticks
	 * @return a format name with width, such as MONYY7.
	 */
	public static String zintfmm(Interval iv, double value, boolean firstTickLabel) {
		int code = baseCode(iv.intcode);
		// Date intervals shorter than a month all get full dates, and hour and minute datetime
		// intervals get minute-precision formats.
		if (isDays(iv)) {
			if (code == YEAR) {
				return "YEAR4.";
			}
			if (code == QTR || code == SEMIYEAR) {
				return "YYQC6.";
			}
			if (code == MONTH) {
				return "MONYY7.";
			}
			return "DATE9.";
		}
		if (code == YEAR) {
			return "DTYEAR4.";
		}
		if (code == QTR || code == SEMIYEAR) {
			return "DTYYQC6.";
		}
		if (code == MONTH) {
			return "DTMONYY7.";
		}
		if (code >= DAY) {
			return "DTDATE9.";
		}
		if (code == SECOND) {
			return firstTickLabel ? "DATETIME19." : "TOD8.";
		}
		return firstTickLabel ? "DATETIME16." : "TOD5.";
	}

	/**
	 * Tells what kind of values a format shows.
	 *
	 * @param formatName format name, with or without width
	 * @return 1 for a date format, 2 for a datetime or time format, 0 otherwise
	 */
	public static int zintfmx(String formatName) {
		return zintfmx(formatName, false);
	}

	/**
	 * Tells what kind of values a format shows.
	 *
	 * @param formatName format name, with or without width
	 * @param english true when the name is known to be an English name; otherwise a
	 *        language-prefixed date format name (such as EURDFDE) is converted first
	 * @return 1 for a date format, 2 for a datetime or time format, 0 otherwise
	 */
	public static int zintfmx(String formatName, boolean english) {
		if (formatName == null) {
			return 0;
		}
		String name = formatName.trim().toUpperCase();
		if (name.startsWith("$")) {
			return 0;
		}
		// ISO 8601 names are decided by whether they contain DA without DT.
		if (name.startsWith("E8601") || name.startsWith("B8601") || name.startsWith("IS8601")) {
			return name.contains("DA") && !name.contains("DT") ? 1 : 2;
		}
		int end = 0;
		// Only the leading letters are kept, so MONYY7. becomes MONYY.
		while (end < name.length() && Character.isLetter(name.charAt(end))) {
			end++;
		}
		name = name.substring(0, end);
		if (!english) {
			try {
				// A name the conversion rejects with IllegalArgumentException is kept as it was.
				name = DateFormatNameConversion.newDataFormatNameConversion(name).getEnglishFormatName();
			} catch (IllegalArgumentException e) {
				// not a language-prefixed name
			}
		}
		// Time prefixes are checked first, so DATETIME and DATEAMPM count as 2 before the DATE
		// prefix could claim them.
		String[] times = {"DATETIME", "DATEAMPM", "DT", "TIME", "TOD", "HHMM", "HOUR", "MMSS", "NLDATM", "NLTIM"};
		for (int i = 0; i < times.length; i++) {
			if (name.startsWith(times[i])) {
				return 2;
			}
		}
		String[] dates = {"DATE", "DAY", "DDMMYY", "MMDDYY", "YYMMDD", "YYMM", "MMYY", "YYQ", "YYMON", "YYWEEK", "MONYY",
			"MONNAME", "MONTH", "QTR", "YEAR", "WEEKDAT", "WEEKDAY", "WEEKU", "WEEKV", "WEEKW", "WORDDAT", "DOWNAME",
			"JULDAY", "JULIAN", "NENGO", "MINGUO", "NLDATE"};
		for (int i = 0; i < dates.length; i++) {
			if (name.startsWith(dates[i])) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Tells whether values lie in the range the format can show: SAS dates or datetimes from
	 * 1582 to 19999. Values of formats that are neither pass when they are numbers.
	 */
	public static boolean isValidDateTime(double[] values, SASFormat format) {
		if (values == null) {
			return false;
		}
		int kind = format == null ? 0 : zintfmx(format.getName());
		// For datetime formats the day bounds are scaled to seconds, with the upper bound at the
		// last second of the last day.
		double lo = kind == 2 ? MIN_DATE * SECONDS_PER_DAY : MIN_DATE;
		double hi = kind == 2 ? (MAX_DATE + 1) * SECONDS_PER_DAY - 1 : MAX_DATE;
		for (int i = 0; i < values.length; i++) {
			double v = values[i];
			if (Double.isNaN(v) || Double.isInfinite(v)) {
				return false;
			}
			// Values of other formats only need to be finite numbers, and an empty array passes.
			if (kind != 0 && (v < lo || v > hi)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds the weekends between two date or datetime values, for a format given by name.
	 *
	 * @see #getWeekends(double, double, SASFormat)
	 */
	public static double[] getWeekends(double min, double max, String format) {
		// The name is resolved through SASFormat.getInstance and then handled as a format.
		return getWeekends(min, max, format == null ? null : SASFormat.getInstance(format));
	}

	/**
	 * Finds the weekends between two date or datetime values.
	 *
	 * @return start/end pairs of the weekends within min..max, clipped to it: Saturday and
	 *         Sunday for dates, Saturday 00:00 and Monday 00:00 for datetimes; null when there
	 *         are none or the format is not a date or datetime format
	 */
	public static double[] getWeekends(double min, double max, SASFormat format) {
		int kind = format == null ? 0 : zintfmx(format.getName());
		if (kind == 0 || Double.isNaN(min) || Double.isNaN(max) || min > max || !isValidDateTime(new double[] {min, max}, format)) {
			return null;
		}
		// Values are floored to whole days. Day 1 is the first Saturday, so dmin 10, a Monday,
		// gives floorMod(9, 7) = 2 and the Saturday before it, day 8.
		double f = kind == 2 ? SECONDS_PER_DAY : 1;
		long dmin = (long) Math.floor(min / f);
		long dmax = (long) Math.floor(max / f);
		// Saturday on or before dmin: day 1 is the first Saturday.
		long sat = dmin - Math.floorMod(dmin - 1, 7);
		List<Double> list = new ArrayList<Double>();
		for (; sat <= dmax; sat += 7) {
			double s = sat * f;
			// Date weekends end on the Sunday value itself, and datetime weekends end at Monday
			// 00:00.
			double e = kind == 2 ? (sat + 2) * f : sat + 1;
			// A weekend wholly before min is skipped; for dates 10..20, the weekend 8..9 is
			// dropped and the result is 15, 16.
			if (e < min) {
				continue;
			}
			list.add(Math.max(s, min));
			list.add(Math.min(e, max));
		}
		return list.isEmpty() ? null : toArray(list);
	}
}
