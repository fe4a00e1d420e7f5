/*
 * Holds one value in one of three states, tracked by valueType: double, string or missing, with
 * the Dot missing value as the start state. The setters switch the state but leave some fields of
 * other states in place, so getValue, equals and hashCode always look at valueType first. equals
 * and hashCode follow the same two modes, comparing by formatted text or by typed value, so
 * instances work as hash keys. The first-occurrence index plays no part in either.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

/**
 * One unique value of a variable, used as the key of a variable's category table. It holds a
 * number, a string or a missing value, its formatted text, and the index of the observation where
 * it first occurred. Two unique values are equal when their formatted texts are equal (if the key
 * compares by formatted value) or else when their values are equal.
 */
public class UniqueValue
{
	/**
	 * These Class objects serve as type tags and are compared by identity in getValue, equals and
	 * hashCode.
	 */
	private static final Class DOUBLE = Double.class;
	private static final Class STRING = String.class;
	private static final Class MISSING = MissingValues.class;

	private Class valueType = MISSING;
	private double doubleValue;
	private String stringValue;
	private MissingValues missingValue = MissingValues.Dot;
	private String formattedValue;
	private boolean compareByFormattedValue;
	private int firstOccuringIndex;

	public UniqueValue()
	{
	}

	/**
	 * Starts as the Dot missing value with only the occurrence index set.
	 */
	public UniqueValue(int index)
	{
		firstOccuringIndex = index;
	}

	public UniqueValue(double value)
	{
		setValue(value);
	}

	public UniqueValue(String value)
	{
		setValue(value);
	}

	/**
	 * Copies the value, formatted value and comparison mode of another unique value, with the
	 * given first occurrence.
	 */
	public UniqueValue(UniqueValue uv, int index)
	{
		valueType = uv.valueType;
		doubleValue = uv.doubleValue;
		stringValue = uv.stringValue;
		missingValue = uv.missingValue;
		formattedValue = uv.formattedValue;
		compareByFormattedValue = uv.compareByFormattedValue;
		firstOccuringIndex = index;
	}

	public void setValue(double value)
	{
		valueType = DOUBLE;
		doubleValue = value;
		stringValue = null;
	}

	public void setValue(String value)
	{
		valueType = STRING;
		stringValue = value;
	}

	public void setValue(MissingValues value)
	{
		valueType = MISSING;
		// A null argument is stored as Dot, so getMissingValue never returns null.
		missingValue = (value == null) ? MissingValues.Dot : value;
		stringValue = null;
	}

	/**
	 * Double.class, String.class or MissingValues.class.
	 */
	public Class getValueType()
	{
		return valueType;
	}

	public boolean isMissing()
	{
		return valueType == MISSING;
	}

	public double getDoubleValue()
	{
		return doubleValue;
	}

	public String getStringValue()
	{
		return stringValue;
	}

	public MissingValues getMissingValue()
	{
		return missingValue;
	}

	/**
	 * The value as an object: a Double, a String or the MissingValues.
	 */
	public Object getValue()
	{
		if (valueType == DOUBLE) {
			return new Double(doubleValue);
		}
		if (valueType == STRING) {
			return stringValue;
		}
		return missingValue;
	}

	public String getFormattedValue()
	{
		return formattedValue;
	}

	public void setFormattedValue(String formattedValue)
	{
		this.formattedValue = formattedValue;
	}

	public boolean isCompareByFormattedValue()
	{
		return compareByFormattedValue;
	}

	public void setCompareByFormattedValue(boolean compareByFormattedValue)
	{
		this.compareByFormattedValue = compareByFormattedValue;
	}

	public int getFirstOccuringIndex()
	{
		return firstOccuringIndex;
	}

	public void setFirstOccuringIndex(int index)
	{
		firstOccuringIndex = index;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof UniqueValue)) {
			return false;
		}
		UniqueValue other = (UniqueValue) o;
		// In formatted mode only the texts count; a double 1.0 and the string "1" that both have
		// the formatted text "1" are equal.
		if (compareByFormattedValue) {
			return (formattedValue == null) ? other.formattedValue == null
				: formattedValue.equals(other.formattedValue);
		}
		if (valueType != other.valueType) {
			return false;
		}
		if (valueType == DOUBLE) {
			// Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which
			// matches the Double hash code used below.
			return Double.compare(doubleValue, other.doubleValue) == 0;
		}
		if (valueType == STRING) {
			return (stringValue == null) ? other.stringValue == null : stringValue.equals(other.stringValue);
		}
		return missingValue == other.missingValue;
	}

	public int hashCode()
	{
		if (compareByFormattedValue) {
			return (formattedValue == null) ? 0 : formattedValue.hashCode();
		}
		if (valueType == DOUBLE) {
			return Double.valueOf(doubleValue).hashCode();
		}
		if (valueType == STRING) {
			return (stringValue == null) ? 0 : stringValue.hashCode();
		}
		return missingValue.hashCode();
	}

	public String toString()
	{
		// Prints the formatted text only in formatted mode and only when it is set; otherwise it
		// prints the value, so 2.5 prints as "2.5" and a missing value prints its own text.
		return (compareByFormattedValue && formattedValue != null) ? formattedValue : String.valueOf(getValue());
	}
}
