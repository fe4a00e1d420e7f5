/*
 * Holds the inputs and outputs of one tick computation: setters store the data and user extremes,
 * and a subclass's doTickSpacing reads them with the Preference and fills tickMin, tickMax and
 * tickValues. NaN marks an extreme that has not been set. The setters recompute nothing, so the
 * results stay those of the last doTickSpacing call until it runs again.
 */
package com.ralnoro.graphics.util;

/**
 * Base class of the tick spacers. A tick spacer takes the data range (and optionally a user
 * range) of an axis and computes the values where major ticks are placed.
 * <p>
 * Usage: set the data minimum and maximum, optionally the user minimum and maximum and the
 * {@link Preference}, call {@link #doTickSpacing()} and read the result with
 * {@link #getTickValues()}, {@link #getTickMin()} and {@link #getTickMax()}.
 */
public abstract class TickSpacer {

	/**
	 * How the tick spacing is to be done.
	 */
	public static class Preference {

		/**
		 * How the axis minimum is found: 0 lets the ticks start at a tidy value at or below the
		 * data minimum, 1 uses the user minimum as the first tick and 2 uses the data minimum
		 * itself as the first tick.
		 */
		protected int minCalc = 0;

		/** How the axis maximum is found; same values as minCalc. */
		protected int maxCalc = 0;

		/** Whether the interval is chosen automatically. */
		protected boolean autoInterval = true;

		/** Whether the ticks must cover the whole data range. */
		protected boolean fullCoverage = true;

		/**
		 * Without full coverage, the share of the outer tick gap the data must cover for the end
		 * tick to be kept.
		 */
		protected double coverageCoeff = 0.5;

		public int getMinCalc() {
			return minCalc;
		}

		/**
		 * Preference only stores its settings; no setter checks its value, so a calc mode other
		 * than 0, 1 or 2 or a negative coverage coefficient is kept as given.
		 */
		public void setMinCalc(int minCalc) {
			this.minCalc = minCalc;
		}

		public int getMaxCalc() {
			return maxCalc;
		}

		public void setMaxCalc(int maxCalc) {
			this.maxCalc = maxCalc;
		}

		public boolean isAutoInterval() {
			return autoInterval;
		}

		public void setAutoInterval(boolean autoInterval) {
			this.autoInterval = autoInterval;
		}

		public boolean isFullCoverage() {
			return fullCoverage;
		}

		public void setFullCoverage(boolean fullCoverage) {
			this.fullCoverage = fullCoverage;
		}

		public double getCoverageCoeff() {
			return coverageCoeff;
		}

		public void setCoverageCoeff(double coverageCoeff) {
			this.coverageCoeff = coverageCoeff;
		}
	}

	/** How the spacing is to be done. */
	protected Preference preference = new Preference();

	/** Extremes of the data; NaN until set. */
	protected double dataMin = Double.NaN, dataMax = Double.NaN;

	/** Extremes requested by the user; NaN until set. */
	protected double userMin = Double.NaN, userMax = Double.NaN;

	/** Range covered by the ticks, set by doTickSpacing. */
	protected double tickMin = Double.NaN, tickMax = Double.NaN;

	/** Tick values, set by doTickSpacing. */
	protected double[] tickValues;

	/**
	 * Computes the tick values from the data and user ranges and the preference.
	 */
	public abstract void doTickSpacing();

	/**
	 * Returns the held Preference itself, so a change made through this reference affects the next
	 * spacing.
	 */
	public Preference getPreference() {
		return preference;
	}

	/**
	 * The object itself is stored, so a Preference set on two spacers is shared by both.
	 */
	public void setPreference(Preference preference) {
		this.preference = preference;
	}

	public double getDataMin() {
		return dataMin;
	}

	public void setDataMin(double dataMin) {
		this.dataMin = dataMin;
	}

	public double getDataMax() {
		return dataMax;
	}

	public void setDataMax(double dataMax) {
		this.dataMax = dataMax;
	}

	public double getUserMin() {
		return userMin;
	}

	public void setUserMin(double userMin) {
		this.userMin = userMin;
	}

	public double getUserMax() {
		return userMax;
	}

	public void setUserMax(double userMax) {
		this.userMax = userMax;
	}

	/**
	 * NaN until doTickSpacing has run, since tickMin starts as NaN.
	 */
	public double getTickMin() {
		return tickMin;
	}

	public double getTickMax() {
		return tickMax;
	}

	/**
	 * The array held by the spacer is returned, so a caller that changes it changes the ticks this
	 * spacer reports.
	 */
	public double[] getTickValues() {
		return tickValues;
	}

	/**
	 * @return the number of tick values, 0 before the spacing is done
	 */
	public int getNumTicks() {
		return tickValues == null ? 0 : tickValues.length;
	}
}
