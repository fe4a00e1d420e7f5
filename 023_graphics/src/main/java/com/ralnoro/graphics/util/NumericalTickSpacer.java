package com.ralnoro.graphics.util;

/**
 * Base class to extend for numerical tick spacing.
 * 
 */
public abstract class NumericalTickSpacer extends TickSpacer {

	/** Specific parameters that result from the tick spacing algorithm. */
	protected TidyNumericalTickSpacingInfo tickSpacingInfo = new TidyNumericalTickSpacingInfo(); 
	/** Specific interval to use for the spacing. */
	protected double interval;
	/** Specific number of ticks to be placed. */
	protected int tickCount = 0;
	/** Honor the tick count rather than the interval. */
	protected boolean honorCount;
	/**
	 * Whether ticks are forced to integer values.
	 */
	protected boolean forceInteger;

	public NumericalTickSpacer() {
		super();
		// NaN marks that no interval has been set.
		this.interval = Double.NaN;
		this.forceInteger = false;
	}

	/**
	 * @return Returns the tickSpacingInfo.
	 */
	public TidyNumericalTickSpacingInfo getTickSpacingInfo() {
		return tickSpacingInfo;
	}

	/**
	 * @param tickSpacingInfo The tickSpacingInfo to set.
	 */
	public void setTickSpacingInfo(TidyNumericalTickSpacingInfo tickSpacingInfo) {
		this.tickSpacingInfo = tickSpacingInfo;
	}

	/**
	 * @return Returns the interval.
	 */
	public double getInterval() {
		return interval;
	}

	/**
	 * @param interval The interval to set.
	 */
	public void setInterval(double interval) {
		this.interval = interval;
		// Whichever of setInterval or setTickCount ran last decides which one is honored.
		this.honorCount = false;
	}

	/**
	 * @return Returns the tickCount.
	 */
	public int getTickCount() {
		return tickCount;
	}

	/**
	 * @param tickCount The tickCount to set.
	 */
	public void setTickCount(int tickCount) {
		// A count below 1 throws and leaves both tickCount and honorCount unchanged.
		if (tickCount < 1) {
			throw new IllegalArgumentException("Invalid tick count : " + tickCount);
		}
		this.tickCount = tickCount;
		this.honorCount = true;
	}
}
