/*
 * process reads the sort variable's processed value for every observation and sorts the
 * observation indices by those values into order. It then replaces each listed variable's
 * processed pipe with a wrapper that reads through order. The wrappers are inner classes that
 * share order with this processor, so a later process call changes what earlier wrappers return.
 * With no sort variable or order set, process changes nothing.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts the observations by the values of one variable, ascending (Sort.ASCENDING) or descending
 * (Sort.DESCENDING); missing values count as lowest and ties keep their order. It works by wrapping
 * each variable's processed pipe with the sorted order.
 */
class SortProcessor
{
	private Variable sortVariable = null;
	private int sortOrder = Sort.NONE;

	/**
	 * The observation shown at each position.
	 */
	private int[] order = new int[0];

	private class SortPipe implements Pipe {
		public Formatter getFormatter() { return null; }
		/**
		 * The count reported is the length of order, the number of observations sorted in the last
		 * process call.
		 */
		public void init(AInitAction action) { action.setValueCount(order.length); }
		public void reset(AResetAction action) { }
	}

	private class NumericSortPipe extends SortPipe implements NumericPipe {
		private NumericPipe values;
		NumericSortPipe(NumericPipe values) { this.values = values; }
		public double getValue(int id) throws MissingValueException {
			return values.getValue(getIndex(id));
		}
	}

	private class StringSortPipe extends SortPipe implements StringPipe {
		private StringPipe values;
		StringSortPipe(StringPipe values) { this.values = values; }
		public String getValue(int id) throws MissingValueException {
			return values.getValue(getIndex(id));
		}
	}

	/**
	 * Translates a shown position into the observation it holds; a position outside order reads as
	 * missing.
	 */
	int getIndex(int id) throws MissingValueException {
		if (id < 0 || id >= order.length) {
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return order[id];
	}

	public Variable getSortVariable() { return sortVariable; }

	public void setSortVariable(Variable sortVariable) { this.sortVariable = sortVariable; }

	public int getSortOrder() { return sortOrder; }

	public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

	public int process(Vector varList, int valueCount) {
		if (sortVariable == null || (sortOrder != Sort.ASCENDING && sortOrder != Sort.DESCENDING)) {
			return valueCount;
		}
		final Object[] keys = new Object[valueCount];
		for (int i = 0; i < valueCount; i++) {
			try {
				if (sortVariable instanceof NumericVariable) {
					keys[i] = new Double(((NumericVariable) sortVariable).getProcessedValuePipe().getValue(i));
				} else {
					keys[i] = ((StringVariable) sortVariable).getProcessedValuePipe().getValue(i);
				}
			} catch (MissingValueException e) {
				// The missing key is kept as null for the comparator below.
				keys[i] = null;
			}
		}
		Integer[] idx = new Integer[valueCount];
		for (int i = 0; i < valueCount; i++) {
			idx[i] = new Integer(i);
		}
		final int sign = (sortOrder == Sort.DESCENDING) ? -1 : 1;
		// Arrays.sort on objects is a stable merge sort, so equal keys keep their index order.
		// Because sign times 0 is still 0, ties also stay in order under DESCENDING, while nulls
		// move to the end.
		Arrays.sort(idx, new Comparator() {
			public int compare(Object a, Object b) {
				Object ka = keys[((Integer) a).intValue()];
				Object kb = keys[((Integer) b).intValue()];
				int c;
				if (ka == null) {
					c = (kb == null) ? 0 : -1;
				} else if (kb == null) {
					c = 1;
				} else {
					// All keys come from the one sort variable, so they are either all Doubles or
					// all Strings and compareTo sees matching types.
					c = ((Comparable) ka).compareTo(kb);
				}
				return sign * c;
			}
		});
		// Ascending keys 5.0, missing, 3.0 give order {1, 2, 0}, so position 0 shows observation
		// 1.
		order = new int[valueCount];
		for (int i = 0; i < valueCount; i++) {
			order[i] = idx[i].intValue();
		}

		int n = varList.size();
		for (int i = 0; i < n; i++) {
			VariableProcessor.VEntry e = (VariableProcessor.VEntry) varList.elementAt(i);
			if (e.variable instanceof NumericVariable) {
				NumericVariable v = (NumericVariable) e.variable;
				// The wrapper reads the current processed pipe, so each process call adds another
				// layer over whatever that pipe already is.
				v.setProcessedValuePipe(new NumericSortPipe(v.getProcessedValuePipe()), valueCount);
			} else {
				StringVariable v = (StringVariable) e.variable;
				v.setProcessedValuePipe(new StringSortPipe(v.getProcessedValuePipe()), valueCount);
			}
		}
		return valueCount;
	}
}
