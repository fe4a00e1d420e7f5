/*
 * Collects the settings that one date or time tick spacing needs and passes them on as one object.
 * It only stores values and checks none except the interval multiplier. The major interval can be
 * given as a ready ZxAxis.Interval or built from a code and a multiplier, and the format tells
 * dates from datetimes.
 */
package com.ralnoro.graphics.util;

import com.ralnoro.text.SASFormat;

/**
 * Parameters of the date and time tick spacing done by {@link DateTimeTickSpacer}.
 * Interval codes are those of {@link ZxAxis.Interval}.
 */
public class TidyDateTimeTickSpacingInfo {

	/** Format of the axis values; tells whether they are dates or datetimes. */
	protected SASFormat format;

	/** Interval of the data values; null lets the spacer take one from the format. */
	protected ZxAxis.Interval dataInterval;

	/** Interval requested for the major ticks when the interval is not automatic. */
	protected ZxAxis.Interval interval = new ZxAxis.Interval();

	/** Largest number of major ticks; 0 or less lets the spacer choose. */
	protected int maxTicks = -1;

	/** Smallest share of the axis range the data range must cover. */
	protected double minCover = 0.2;

	/** Largest number of minor ticks between two major ticks. */
	protected int maxMinorTicks = 0;

	/** Length of the axis in pixels, 0 when not known. */
	protected int axisLength = 0;

	/** Smallest gap between minor ticks in pixels, 0 when not limited. */
	protected int minorTickGap = 0;

	/** Interval code requested for the minor ticks, 0 for automatic. */
	protected int minorIntervalCode = 0;

	/** Whether the tick labels follow the minor tick interval. */
	protected boolean honorMinorTickFormat = true;

	public SASFormat getFormat() {
		return format;
	}

	public void setFormat(SASFormat format) {
		this.format = format;
	}

	public ZxAxis.Interval getDataInterval() {
		return dataInterval;
	}

	public void setDataInterval(ZxAxis.Interval dataInterval) {
		this.dataInterval = dataInterval;
	}

	/**
	 * Returns the held Interval, so changing its fields changes this setting.
	 */
	public ZxAxis.Interval getInterval() {
		return interval;
	}

	/**
	 * Stores the given Interval itself; null is kept as given.
	 */
	public void setInterval(ZxAxis.Interval interval) {
		this.interval = interval;
	}

	/**
	 * Sets the major interval from an interval code (10 second, 15 minute, 20 hour, 25 day,
	 * 30 week, 35 tenday, 40 semimonth, 45 month, 50 quarter, 55 semiyear, 60 year). The
	 * units are left to the spacer, which takes them from the format.
	 */
	public void setInterval(int intervalCode) {
		// The same as a multiplier of 1, so setInterval(45) means every month.
		setInterval(intervalCode, 1);
	}

	/**
	 * Sets the major interval from an interval code and a multiplier, for example 45 and 3 for
	 * every third month.
	 */
	public void setInterval(int intervalCode, int multiplier) {
		// Each call builds a new Interval, so an Interval read earlier through getInterval is left
		// unchanged.
		ZxAxis.Interval iv = new ZxAxis.Interval();
		iv.units = 'u';
		iv.intcode = intervalCode;
		// A multiplier of 0 or less becomes 1, and setInterval(45, 3) stores intcode 45 and intper
		// 3; the int is then cast to short, so a multiplier above 32767 wraps.
		iv.intper = (short) Math.max(1, multiplier);
		this.interval = iv;
	}

	public int getMaxTicks() {
		return maxTicks;
	}

	public void setMaxTicks(int maxTicks) {
		this.maxTicks = maxTicks;
	}

	public double getMinCover() {
		return minCover;
	}

	/**
	 * Stored unchecked; with the default of 0.2, an axis running from 0 to 100 needs data spanning
	 * at least 20.
	 */
	public void setMinCover(double minCover) {
		this.minCover = minCover;
	}

	public int getMaxMinorTicks() {
		return maxMinorTicks;
	}

	public void setMaxMinorTicks(int maxMinorTicks) {
		this.maxMinorTicks = maxMinorTicks;
	}

	public int getAxisLength() {
		return axisLength;
	}

	public void setAxisLength(int axisLength) {
		this.axisLength = axisLength;
	}

	public int getMinorTickGap() {
		return minorTickGap;
	}

	public void setMinorTickGap(int minorTickGap) {
		this.minorTickGap = minorTickGap;
	}

	public int getMinorIntervalCode() {
		return minorIntervalCode;
	}

	public void setMinorIntervalCode(int minorIntervalCode) {
		this.minorIntervalCode = minorIntervalCode;
	}

	public boolean isHonorMinorTickFormat() {
		return honorMinorTickFormat;
	}

	public void setHonorMinorTickFormat(boolean honorMinorTickFormat) {
		this.honorMinorTickFormat = honorMinorTickFormat;
	}
}
