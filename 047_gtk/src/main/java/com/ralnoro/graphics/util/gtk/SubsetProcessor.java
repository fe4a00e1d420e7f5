/*
 * Restricts the processed observations of every variable to a subset. process builds kept, the
 * ascending array of chosen observation numbers, then wraps each variable's processed value pipe
 * in a subset pipe that maps position i to kept[i], and returns the new count. The range and the
 * include list are alternatives: setting either end of the range drops the list, while a list that
 * is set takes priority over the range. When the processor is not enabled, process leaves every
 * variable untouched and returns the count it was given.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

/**
 * Keeps a subset of the observations, chosen either by a range of observation numbers (lowObs to
 * highObs, both included, counted from 0) or by a list of observation numbers. It works by
 * wrapping each variable's processed pipe, like the order and where stages.
 */
class SubsetProcessor
{
	private boolean enabled = false;
	private int lowObs = 0;
	/**
	 * A negative highObs means no upper bound, so the range runs to the last observation.
	 */
	private int highObs = -1;
	private int[] includeList = null;
	private int includeCount = 0;

	/**
	 * The observation kept at each position, in ascending order.
	 */
	private int[] kept = new int[0];

	private class SubsetPipe implements Pipe {
		public Formatter getFormatter() { return null; }
		/**
		 * All subset pipes report the current kept.length when initialized, so a later process
		 * call also changes the count seen by pipes made earlier.
		 */
		public void init(AInitAction action) { action.setValueCount(kept.length); }
		public void reset(AResetAction action) { }
	}

	private class NumericSubsetPipe extends SubsetPipe implements NumericPipe {
		private NumericPipe values;
		NumericSubsetPipe(NumericPipe values) { this.values = values; }
		public double getValue(int id) throws MissingValueException {
			return values.getValue(getIndex(id));
		}
	}

	private class StringSubsetPipe extends SubsetPipe implements StringPipe {
		private StringPipe values;
		StringSubsetPipe(StringPipe values) { this.values = values; }
		public String getValue(int id) throws MissingValueException {
			return values.getValue(getIndex(id));
		}
	}

	/**
	 * Maps a subset position to the observation it shows. A position past the subset throws
	 * MissingValueException.
	 */
	int getIndex(int id) throws MissingValueException {
		if (id < 0 || id >= kept.length) {
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return kept[id];
	}

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	/**
	 * Chooses observations lowObs through highObs. Using a range drops any include list.
	 */
	public void setLowObs(int lowObs) { this.lowObs = lowObs; includeList = null; }

	public void setHighObs(int highObs) { this.highObs = highObs; includeList = null; }

	/**
	 * Chooses the first n observation numbers of values (in any order; repeats and numbers
	 * outside the data are ignored).
	 */
	public void setObsIncludeList(int[] values, int n) {
		includeList = values;
		includeCount = n;
	}

	public int process(Vector varList, int valueCount) {
		if (!enabled) {
			return valueCount;
		}
		// One flag per observation removes repeats and yields ascending order without a sort;
		// Math.max keeps a negative count from failing the allocation.
		boolean[] keep = new boolean[Math.max(valueCount, 0)];
		if (includeList != null) {
			for (int i = 0; i < includeCount && i < includeList.length; i++) {
				int v = includeList[i];
				if (v >= 0 && v < valueCount) {
					keep[v] = true;
				}
			}
		} else {
			// Example with valueCount 10: lowObs 2 and highObs 20 keep 2..9, highObs -1 also keeps
			// 2..9, and lowObs 12 keeps nothing.
			int high = (highObs < 0) ? valueCount - 1 : Math.min(highObs, valueCount - 1);
			for (int i = Math.max(lowObs, 0); i <= high; i++) {
				keep[i] = true;
			}
		}
		int count = 0;
		for (int i = 0; i < keep.length; i++) {
			if (keep[i]) count++;
		}
		kept = new int[count];
		// The second pass fills kept in ascending order; for example, the list {5, 1, 5, 99} with
		// 10 values gives kept {1, 5}.
		for (int i = 0, k = 0; i < keep.length; i++) {
			if (keep[i]) kept[k++] = i;
		}

		int n = varList.size();
		for (int i = 0; i < n; i++) {
			VariableProcessor.VEntry e = (VariableProcessor.VEntry) varList.elementAt(i);
			// Every variable that is not numeric is cast to StringVariable, so each entry must be
			// one of these two kinds.
			if (e.variable instanceof NumericVariable) {
				NumericVariable v = (NumericVariable) e.variable;
				// The current processed pipe is wrapped, so stages applied earlier stay beneath
				// the subset.
				v.setProcessedValuePipe(new NumericSubsetPipe(v.getProcessedValuePipe()), count);
			} else {
				StringVariable v = (StringVariable) e.variable;
				v.setProcessedValuePipe(new StringSubsetPipe(v.getProcessedValuePipe()), count);
			}
		}
		return count;
	}
}
