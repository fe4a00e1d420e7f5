/*
 * Holds the plain settings of one numerical tick spacing with their defaults: at most 6 ticks,
 * zero taken in where allowed, and data meant to cover 80 percent, and at least 20 percent, of the
 * axis range.
 */
package com.ralnoro.graphics.util;

/**
 * Parameters of the tidy (automatic) numerical tick spacing done by
 * {@link ZxAxis#znaxis} and {@link ZxAxis#ziaxis}.
 */
public class TidyNumericalTickSpacingInfo {

	/** Whether tick values must be integers. */
	protected boolean integer = false;

	/** Whether zero is taken into the axis when that keeps enough of the axis covered by data. */
	protected boolean zeroMark = true;

	/** Whether the axis is horizontal. */
	protected boolean horizontal = false;

	/** Largest number of ticks wanted. */
	protected int maxTicks = 6;

	/** Smallest share of the axis range the data range must cover. */
	protected double minCover = 0.2;

	/** Share of the axis range the data range should ideally cover. */
	protected double targetCover = 0.8;

	public boolean isInteger() {
		return integer;
	}

	public void setInteger(boolean integer) {
		this.integer = integer;
	}

	public boolean isZeroMark() {
		return zeroMark;
	}

	public void setZeroMark(boolean zeroMark) {
		this.zeroMark = zeroMark;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public int getMaxTicks() {
		return maxTicks;
	}

	/**
	 * Like every setter here, this stores the value unchecked; nothing keeps maxTicks positive or
	 * minCover below targetCover.
	 */
	public void setMaxTicks(int maxTicks) {
		this.maxTicks = maxTicks;
	}

	public double getMinCover() {
		return minCover;
	}

	public void setMinCover(double minCover) {
		this.minCover = minCover;
	}

	public double getTargetCover() {
		return targetCover;
	}

	/**
	 * With the defaults, an axis from 0 to 100 should ideally hold data spanning 80, and must hold
	 * data spanning at least 20.
	 */
	public void setTargetCover(double targetCover) {
		this.targetCover = targetCover;
	}
}
