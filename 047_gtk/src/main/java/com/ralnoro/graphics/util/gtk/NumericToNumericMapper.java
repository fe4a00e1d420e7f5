/*
 * The inner NumericToNumericMap does the work. init scans every input row into sorted sets of
 * numbers and of missing kinds, assigns positions, and fills the label and unique-value vectors.
 * map then looks each row up in positions. The mapper exposes the map through its switchers, and
 * the start, stride and sharing setters mark both map and mapper modified.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Treats the numbers of its input as categories: the distinct values, in ascending order, are
 * placed at start, start + stride, start + 2 * stride and so on. The labels are the values
 * formatted with the input's formatter. Missing values are reported as missing unless
 * replaced; labelled missing values get a category of their own after the numbers.
 */
public class NumericToNumericMapper extends NumericMapper
{
	public final NumericProperty input = new NumericProperty(this, true);

	private NumericToNumericMap map = new NumericToNumericMap();

	private class NumericToNumericMap extends NumericMap
	{
		double start = 0;
		double stride = 1;
		/**
		 * Keys are Double for numbers and MissingValues for labelled missing kinds, each mapped to
		 * a Double position.
		 */
		HashMap positions = new HashMap();
		/**
		 * Size of uniqueValueVector after the last init; getOutputMax uses it.
		 */
		int categoryCount = 0;

		public void init(AInitAction action)
		{
			super.init(action);
			// super.init runs first, and an action that has already seen this map skips the
			// rescan.
			if (action.beenInitialized(this)) {
				return;
			}
			action.pushValueCount();
			input.init(action);
			int n = action.getValueCount();
			action.popValueCount();
			TreeSet values = new TreeSet();
			// Missing kinds are ordered by getIndex, so their categories follow that index rather
			// than the order they were found in.
			TreeSet missing = new TreeSet(new java.util.Comparator() {
				public int compare(Object a, Object b) {
					return ((MissingValues) a).getIndex() - ((MissingValues) b).getIndex();
				}
			});
			// When the count equals CONSTANT_VALUE_COUNT, no row is read and no categories result.
			for (int i = 0; n != AInitAction.CONSTANT_VALUE_COUNT && i < n; i++) {
				try {
					// The TreeSet drops duplicates and sorts ascending, so values 3, 1, 3, 2 give
					// 1, 2, 3.
					values.add(new Double(input.getValue(i)));
				} catch (MissingValueException e) {
					missing.add(e.getMissingValue());
				}
			}
			positions.clear();
			labelVector.removeAllValues();
			uniqueValueVector.removeAllValues();
			Formatter f = getOwnerFormatter();
			int k = 0;
			for (java.util.Iterator it = values.iterator(); it.hasNext(); k++) {
				Double d = (Double) it.next();
				// Example: start 10, stride 5 and values 1, 2, 3 give positions 10, 15, 20.
				double position = start + stride * k;
				positions.put(d, new Double(position));
				labelVector.addValue(f.format(d).trim());
				uniqueValueVector.addValue(position);
			}
			for (java.util.Iterator it = missing.iterator(); it.hasNext();) {
				MissingValues mv = (MissingValues) it.next();
				if (isLabelMissingValues(mv)) {
					// A replaced missing kind takes the replacement as its position and does not
					// advance k. Otherwise it takes the next slot, 25 after the example above.
					// Unlabelled kinds get no entry in positions.
					double position = isReplaceMissingValues(mv) ? getMissingReplacement(mv) : start + stride * k++;
					positions.put(mv, new Double(position));
					labelVector.addValue(getMissingValueLabel(mv));
					uniqueValueVector.addValue(position);
				}
			}
			categoryCount = uniqueValueVector.size();
		}

		/**
		 * For a missing input, the order is a labelled position, then the replacement, then the
		 * original exception. A number not seen at the last init is reported with the shared
		 * default exception.
		 */
		double map(NumericProperty in, int index) throws MissingValueException
		{
			Object key;
			try {
				// Boxed to Double so that equals matches the Double keys init stored.
				key = new Double(in.getValue(index));
			} catch (MissingValueException e) {
				MissingValues mv = e.getMissingValue();
				Double labelled = (Double) positions.get(mv);
				if (labelled != null) {
					return labelled.doubleValue();
				}
				if (isReplaceMissingValues(mv)) {
					return getMissingReplacement(mv);
				}
				throw e;
			}
			Double position = (Double) positions.get(key);
			if (position == null) {
				throw MissingValueException.getDefaultMissingValueExeption();
			}
			return position.doubleValue();
		}

		public double getOutputMax()
		{
			// Example: three categories with start 10 and stride 5 give 20; with none, max equals
			// start.
			return start + stride * Math.max(categoryCount - 1, 0);
		}

		public double getOutputMin()
		{
			return start;
		}
	}

	public NumericToNumericMapper()
	{
		map.setOwner(this);
		uniqueValueSwitcher.connectFrom(map.uniqueValue);
		labelSwitcher.connectFrom(map.label);
		setMap(map);
	}

	public double getValue(int index) throws MissingValueException
	{
		return map.map(input, index);
	}

	/**
	 * Places this mapper's values on the categories of another mapper, so that both agree
	 * on positions and labels. Values the other mapper lacks are missing.
	 */
	public void shareMap(NumericToNumericMapper m)
	{
		map = m.map;
		uniqueValueSwitcher.connectFrom(map.uniqueValue);
		labelSwitcher.connectFrom(map.label);
		setMap(map);
		setModified();
	}

	public double getStartValue() { return map.start; }

	public void setStartValue(double start)
	{
		map.start = start;
		map.setModified();
		setModified();
	}

	public double getStrideValue() { return map.stride; }

	public void setStrideValue(double stride)
	{
		map.stride = stride;
		map.setModified();
		setModified();
	}

	/**
	 * The number of categories (distinct values, plus labelled missing values).
	 */
	public int getUniqueValueCount()
	{
		AInitAction action = new AInitAction();
		map.init(action);
		return map.categoryCount;
	}
}
