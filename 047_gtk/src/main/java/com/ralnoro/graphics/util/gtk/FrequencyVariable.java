/*
 * Gives a numeric variable whose every observation reads the same value, through an anonymous pipe
 * that returns the current defaultFrequency for any index. The constructor names the variable,
 * installs that pipe with the constant value count and connects it. Changing the frequency marks
 * the variable modified.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A numeric variable that needs no data: every observation has the same frequency (1 unless set
 * otherwise). Added to a VariableProcessor with a frequency statistic, it counts the observations
 * of each group; its value count follows the other variables of the network.
 */
public class FrequencyVariable extends NumericVariable {

	/**
	 * The pipe reads this field on every getValue call, so a new frequency shows at once without
	 * rebuilding the pipe.
	 */
	private double defaultFrequency = 1;

	/**
	 * The constant frequency for every index. Its init leaves the value count alone.
	 */
	private final NumericPipe frequencyPipe = new NumericPipe() {
		public double getValue(int index) {
			return defaultFrequency;
		}

		public Formatter getFormatter() {
			return Formatter.defaultFormatter;
		}

		public void init(AInitAction action) {
		}

		public void reset(AResetAction action) {
		}
	};

	public FrequencyVariable() {
		super();
		setName("frequency");
		// The pipe is registered with the constant value count, so it does not fix how many
		// observations the variable has.
		setRawValuePipe(frequencyPipe, AInitAction.CONSTANT_VALUE_COUNT);
		connectFrom();
	}

	public double getDefaultFrequency() {
		return defaultFrequency;
	}

	public void setDefaultFrequency(double frequency) {
		this.defaultFrequency = frequency;
		// The pipe keeps no copy of the value, so marking the variable modified is the only notice
		// given of the change.
		setModified(true);
	}

	/**
	 * Without a processor the count is constant: the variable fits any number of observations.
	 */
	protected int getRawValueCount() {
		return AInitAction.CONSTANT_VALUE_COUNT;
	}

	public boolean isMissing(int index) {
		// No observation is ever missing, because the pipe answers for every index.
		return false;
	}

	public String getColumnName() {
		return getName();
	}
}
