/*
 * Maps distinct string values to evenly spaced positions in reverse order of first arrival:
 * addValue puts each new value at the front of values, and both the mapped positions and the
 * labels follow that stored order.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseDataDiscreteMapper extends Mapper {
	protected Vector values;
	protected double mappedValueStart;
	protected double mappedValueIncrement;

	protected ReverseDataDiscreteMapper() {
		this(0.0, 1.0);
	}

	protected ReverseDataDiscreteMapper(double mappedValueStart) {
		this(mappedValueStart, 1.0);
	}

	protected ReverseDataDiscreteMapper(double mappedValueStart,
			double mappedValueIncrement) {
		super();
		this.mappedValueStart = mappedValueStart;
		this.mappedValueIncrement = mappedValueIncrement;
		this.values = new Vector();
	}

	protected void addValue(String value) {
		// Duplicates are skipped, so a value keeps the slot from its first add; e.g. adding a, b,
		// c stores [c, b, a].
		if (!values.contains(value)) {
			values.insertElementAt(value, 0);
		}
	}

	protected int getIntervalCount() {
		return values.size();
	}
	//
	// Reverse order of mapping...
	// top of axis should be first data value in sas data set, and so on.
	//
	protected double getMappedValue(String value) {
		// With that order, a maps to 0.0 + 2 * 1.0 = 2.0; a value never added gives index -1, so
		// start minus one increment, while getMappedValue2 throws instead.
		int index = values.indexOf(value);
		double mappedValue = mappedValueStart + index * mappedValueIncrement;
		return mappedValue;
	}

	protected double getMappedValue2(String value) throws Exception {
		int index = values.indexOf(value);
		if (index == -1)
			throw new Exception("Invalid data");
		double mappedValue = mappedValueStart + index * mappedValueIncrement;
		return mappedValue;
	}

	protected String[] getValueLabels() {
		int count = values.size();
		String[] labels = new String[count];
		for (int i = 0; i < count; i++)
			labels[i] = (String) values.elementAt(i);
		return labels;
	}
}
