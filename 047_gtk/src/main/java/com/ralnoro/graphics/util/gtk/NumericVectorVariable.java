package com.ralnoro.graphics.util.gtk;

/**
 * A numeric variable whose values are held in memory, in a NumericVector: either one handed in with
 * connectFrom, or its own, filled with addValue. The variable follows the vector, so values added
 * later are seen at the next init.
 */
public class NumericVectorVariable extends NumericVariable {

	private NumericVector vector;

	public NumericVectorVariable() {
		super();
	}

	/**
	 * Takes its values from the vector.
	 */
	public void connectFrom(NumericVector vector) {
		this.vector = vector;
		setRawValuePipe(vector, vector.size());
		connectFrom();
		setModified(true);
	}

	/**
	 * Adds a value to the variable's vector, creating and connecting one on first use.
	 */
	public void addValue(double value) {
		if (vector == null) {
			connectFrom(new NumericVector());
		}
		vector.addValue(value);
		setModified(true);
	}

	/**
	 * The vector holding the values (null before any is connected or added).
	 */
	public NumericVector getVector() {
		return vector;
	}

	public String getColumnName() {
		return (vector != null) ? getName() : super.getColumnName();
	}

	public boolean isMissing(int index) {
		if (vector == null) {
			return super.isMissing(index);
		}
		return index < 0 || index >= vector.size() || vector.isMissing(index);
	}

	protected int getRawValueCount() {
		if (vector == null) {
			return super.getRawValueCount();
		}
		return vector.size();
	}
}
