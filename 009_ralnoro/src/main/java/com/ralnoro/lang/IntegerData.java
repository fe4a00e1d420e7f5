/*
 * Holds an int and reports each change as two property changes. "integerData" carries the old and
 * new Integer, and "text" carries the old and new decimal strings, so listeners to either view
 * stay current. Text is parsed as an integer after trimming.
 */
package com.ralnoro.lang;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;

/**
 * Wraps an <CODE>int</CODE>.
 */
public class IntegerData extends Component implements PublicClonable, IntegerDataInterface, StringDataInterface {

	static final long serialVersionUID = 1L;

	private int value;

	public IntegerData() {}

	public IntegerData(int data) {
		setIntegerData(data);
	}

	public Object clone() throws CloneNotSupportedException {
		return (IntegerData)super.clone();
	}

	public int getIntegerData() {
		return value;
	}

	public synchronized void setIntegerData(int data) {
		// Setting an equal value fires no events.
		int cachedData = value;
		if (cachedData == data) {
			return;
		}
		// Captured before the assignment, because toString reads value.
		String cachedValue = toString();
		value = data;
		firePropertyChange("integerData", Integer.valueOf(cachedData), Integer.valueOf(data));
		firePropertyChange("text", cachedValue, toString());
	}

	public String getText() {
		return toString();
	}

	/**
	 * @throws NumberFormatException when the text is not an integer.
	 */
	public void setText(String value) {
		// A null argument throws NullPointerException at trim; " 42 " sets 42.
		setIntegerData(Integer.parseInt(value.trim()));
	}

	public boolean equals(Object other) {
		return (other instanceof IntegerData) && ((IntegerData)other).value == value;
	}

	public int hashCode() {
		// Equal values give equal hashes, which matches equals.
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
