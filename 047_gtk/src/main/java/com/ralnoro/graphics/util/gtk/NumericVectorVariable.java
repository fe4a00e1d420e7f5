/*
 * Each connectFrom variant ends the same way: it records the source, hands it and its current
 * count to setRawValuePipe, calls connectFrom() and marks the variable modified. Array and Vector
 * sources are first copied into a new NumericVector, and integer and boolean pipes are wrapped as
 * numeric pipes. getRawValueCount and isMissing consult the held vector or pipe before falling
 * back to NumericVariable.
 */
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
		// Clearing the pipe field makes getRawValueCount use the vector's size instead of
		// re-initialising a pipe.
		this.booleanConnection = null;
		setRawValuePipe(vector, vector.size());
		connectFrom();
		setModified(true);
	}

	/**
	 * Takes its values from a boolean pipe, such as a BooleanVector: true is 1 and false 0. The
	 * variable follows the pipe; its value count is the pipe's at connection and at each init.
	 */
	public void connectFrom(final BooleanPipe pipe) {
		this.vector = null;
		// Formatting, init and reset go straight to the boolean pipe, so for the variable the
		// wrapper stands in for that pipe.
		this.booleanConnection = new NumericPipe() {
			public double getValue(int index) throws MissingValueException {
				return pipe.getValue(index) ? 1.0 : 0.0;
			}

			public Formatter getFormatter() {
				return pipe.getFormatter();
			}

			public void init(AInitAction action) {
				pipe.init(action);
			}

			public void reset(AResetAction action) {
				pipe.reset(action);
			}
		};
		setRawValuePipe(booleanConnection, booleanValueCount());
		connectFrom();
		setModified(true);
	}

	/**
	 * Non-null exactly when a pipe, not a vector, is the current source.
	 */
	private NumericPipe booleanConnection;

	/**
	 * Takes its values from a numeric pipe (a property, a mapper, a layout's output...). The
	 * variable follows the pipe; its value count is the pipe's at connection and at each init.
	 */
	public void connectFrom(NumericPipe pipe) {
		// With vector cleared, a later addValue creates a new vector, which then replaces this
		// pipe as the source.
		this.vector = null;
		// The field holds any connected pipe, boolean or numeric.
		this.booleanConnection = pipe;
		setRawValuePipe(booleanConnection, booleanValueCount());
		connectFrom();
		setModified(true);
	}

	/**
	 * Takes its values from an integer pipe, as numbers.
	 */
	public void connectFrom(final IntegerPipe pipe) {
		// Integers are widened to double, and the wrapper takes the numeric-pipe path.
		connectFrom(new NumericPipe() {
			public double getValue(int index) throws MissingValueException {
				return pipe.getValue(index);
			}

			public Formatter getFormatter() {
				return pipe.getFormatter();
			}

			public void init(AInitAction action) {
				pipe.init(action);
			}

			public void reset(AResetAction action) {
				pipe.reset(action);
			}
		});
	}

	/**
	 * Counts by running init on a throwaway AInitAction, so each call runs the pipe's init again.
	 */
	private int booleanValueCount() {
		AInitAction action = new AInitAction();
		booleanConnection.init(action);
		return action.getValueCount();
	}

	/**
	 * Takes its values from a copy of the array (NaN entries are missing).
	 */
	public void connectFrom(double[] values) {
		NumericVector v = new NumericVector(values.length);
		for (int i = 0; i < values.length; i++) {
			// Example: {1.0, NaN, 3.0} becomes 1.0, the Dot missing value, 3.0.
			if (Double.isNaN(values[i])) {
				v.addValue(com.ralnoro.MissingValues.Dot);
			} else {
				v.addValue(values[i]);
			}
		}
		connectFrom(v);
	}

	/**
	 * Takes its values from a copy of the vector: numbers, missing values (MissingValues or
	 * MissingValue, or null) and strings holding numbers.
	 */
	public void connectFrom(java.util.Vector values) {
		NumericVector v = new NumericVector(values.size());
		for (int i = 0; i < values.size(); i++) {
			Object o = values.elementAt(i);
			if (o instanceof Number) {
				v.addValue(((Number) o).doubleValue());
			} else if (o instanceof com.ralnoro.MissingValues) {
				v.addValue((com.ralnoro.MissingValues) o);
			} else if (o instanceof MissingValue) {
				v.addValue((MissingValue) o);
			} else if (o == null) {
				v.addValue(com.ralnoro.MissingValues.Dot);
			} else {
				try {
					// Strings are trimmed before parsing, so " 4.5 " reads as 4.5, while "abc"
					// becomes a Dot missing value.
					v.addValue(Double.parseDouble(o.toString().trim()));
				} catch (NumberFormatException e) {
					v.addValue(com.ralnoro.MissingValues.Dot);
				}
			}
		}
		connectFrom(v);
	}

	/**
	 * Adds a value to the variable's vector, creating and connecting one on first use.
	 */
	public void addValue(double value) {
		if (vector == null) {
			// This goes through connectFrom(NumericVector), so any pipe connected earlier is
			// dropped.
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
		// Only a vector-backed variable reports its own name as the column name.
		return (vector != null) ? getName() : super.getColumnName();
	}

	public boolean isMissing(int index) {
		if (vector == null) {
			return super.isMissing(index);
		}
		// Indexes outside the vector count as missing rather than throwing.
		return index < 0 || index >= vector.size() || vector.isMissing(index);
	}

	protected int getRawValueCount() {
		if (booleanConnection != null) {
			// A pipe source is recounted on every call, so a pipe that grows after connection is
			// followed.
			return booleanValueCount();
		}
		if (vector == null) {
			return super.getRawValueCount();
		}
		return vector.size();
	}
}
