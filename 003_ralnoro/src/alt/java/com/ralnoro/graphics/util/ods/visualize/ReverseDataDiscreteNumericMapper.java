/*
 * Numeric form of the reverse-data mapper: each string is parsed with DoubleData.valueOf and
 * stored as a Double at the front of values, so positions run from the most recently added
 * distinct number back to the first.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

class ReverseDataDiscreteNumericMapper extends Mapper {
	protected Vector values;
	protected double mappedValueStart;
	protected double mappedValueIncrement;

	protected ReverseDataDiscreteNumericMapper() {
		this(0.0, 1.0);
	}

	protected ReverseDataDiscreteNumericMapper(double mappedValueStart) {
		this(mappedValueStart, 1.0);
	}

	protected ReverseDataDiscreteNumericMapper(double mappedValueStart,
			double mappedValueIncrement) {
		super();
		this.mappedValueStart = mappedValueStart;
		this.mappedValueIncrement = mappedValueIncrement;
		this.values = new Vector();
	}

	protected void addValue(String stringValue) {
		Double value = new Double(DoubleData.valueOf(stringValue));

		// Vector.contains compares with Double.equals, so strings that parse to the same number
		// are stored once.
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
	protected double getMappedValue(String stringValue) {
		Double value = new Double(DoubleData.valueOf(stringValue));
		// Lookup parses the string the same way; an unknown number gives index -1, so start minus
		// one increment, while getMappedValue2 throws instead.
		int index = values.indexOf(value);
		double mappedValue = mappedValueStart + index * mappedValueIncrement;
		return mappedValue;
	}

	protected double getMappedValue2(String stringValue) throws Exception {
		Double value = new Double(DoubleData.valueOf(stringValue));
		int index = values.indexOf(value);
		if (index == -1)
			throw new Exception("Invalid data");
		double mappedValue = mappedValueStart + index * mappedValueIncrement;
		return mappedValue;
	}

	protected String[] getValueLabels() {
		int count = values.size();
		String[] labels = new String[count];

		String n = "";
		for (int i = 0; i < count; i++) {
			Double d = (Double) values.elementAt(i);
			// Labels are rebuilt from the stored numbers in stored order, so label i matches
			// position start + i * increment.
			n = DoubleData.toString((d));
			labels[i] = n;
		}
		return labels;
	}
}
