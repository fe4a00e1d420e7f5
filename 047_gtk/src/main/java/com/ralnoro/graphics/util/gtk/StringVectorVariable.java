/*
 * Feeds a string variable from one of two sources: an in-memory StringVector (handed in, copied
 * from an array or java.util.Vector, or grown by addValue) or a StringPipe. Each connectFrom
 * overload sets one of vector and pipeConnection and clears the other, installs a raw value pipe
 * with its value count, and marks the variable modified. getRawValueCount and isMissing then
 * consult whichever source is set, and fall back to the inherited behavior when neither is set.
 * Vector values pass through blankPipe, which can turn blank strings into the blank missing value.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A string variable whose values are held in memory, in a StringVector: either one handed in with
 * connectFrom, or its own, filled with addValue. The variable follows the vector, so values added
 * later are seen at the next init.
 */
public class StringVectorVariable extends StringVariable {

	private StringVector vector;

	/**
	 * When on, blank strings count as missing (the blank missing value).
	 */
	private boolean blankMissing = false;

	/**
	 * The vector's values, with blank strings turned into the blank missing value when asked.
	 */
	private final StringPipe blankPipe = new StringPipe() {
		public String getValue(int index) throws MissingValueException {
			String s = vector.getValue(index);
			// Whitespace-only strings count as blank too, because trim removes the whitespace
			// before the length test.
			if (blankMissing && s.trim().length() == 0) {
				// The default exception gets _BLANK_ set as its missing value, so whoever catches
				// it can tell a blank apart from other missing values.
				MissingValueException e = MissingValueException.getDefaultMissingValueExeption();
				e.setMissingValue(com.ralnoro.MissingValues._BLANK_);
				throw e;
			}
			return s;
		}

		public Formatter getFormatter() {
			return vector.getFormatter();
		}

		public void init(AInitAction action) {
			vector.init(action);
		}

		public void reset(AResetAction action) {
			vector.reset(action);
		}
	};

	public StringVectorVariable() {
		super();
	}

	/**
	 * Takes its values from the vector.
	 */
	public void connectFrom(StringVector vector) {
		this.vector = vector;
		// Clearing the pipe connection makes getRawValueCount fall through to vector.size().
		this.pipeConnection = null;
		// The count passed here is the size at connection time; values added later are counted
		// through getRawValueCount instead.
		setRawValuePipe(blankPipe, vector.size());
		connectFrom();
		setModified(true);
	}

	/**
	 * Takes its values from a copy of the array (null entries are missing).
	 */
	public void connectFrom(String[] values) {
		StringVector v = new StringVector(values.length);
		for (int i = 0; i < values.length; i++) {
			// A null entry becomes the Dot missing value, so the copy always has the same length
			// as the array.
			if (values[i] == null) {
				v.addValue(com.ralnoro.MissingValues.Dot);
			} else {
				v.addValue(values[i]);
			}
		}
		connectFrom(v);
	}

	/**
	 * Takes its values from a copy of the vector: strings, missing values (MissingValues or
	 * MissingValue, or null) and other objects by their string form.
	 */
	public void connectFrom(java.util.Vector values) {
		StringVector v = new StringVector(values.size());
		for (int i = 0; i < values.size(); i++) {
			Object o = values.elementAt(i);
			if (o == null) {
				v.addValue(com.ralnoro.MissingValues.Dot);
			} else if (o instanceof com.ralnoro.MissingValues) {
				v.addValue((com.ralnoro.MissingValues) o);
			} else if (o instanceof MissingValue) {
				v.addValue((MissingValue) o);
			} else {
				// Anything else, numbers included, is stored as its toString text.
				v.addValue(o.toString());
			}
		}
		connectFrom(v);
	}

	/**
	 * Adds a value to the variable's vector, creating and connecting one on first use.
	 */
	public void addValue(String value) {
		// The first addValue creates an empty vector through connectFrom, so later calls append to
		// that same vector and the variable sees them.
		if (vector == null) {
			connectFrom(new StringVector());
		}
		vector.addValue(value);
		setModified(true);
	}

	/**
	 * The vector holding the values (null before any is connected or added).
	 */
	public StringVector getVector() {
		return vector;
	}

	public boolean isBlankMissing() {
		return blankMissing;
	}

	public void setBlankMissing(boolean blankMissing) {
		this.blankMissing = blankMissing;
		setModified(true);
	}

	public String getColumnName() {
		// With a vector connected, the variable's own name is the column name; with a pipe or no
		// source, the inherited column name is used.
		return (vector != null) ? getName() : super.getColumnName();
	}

	public boolean isMissing(int index) {
		if (vector == null) {
			return super.isMissing(index);
		}
		// Out-of-range indices count as missing instead of throwing; with size 3, both -1 and 3
		// are missing.
		if (index < 0 || index >= vector.size() || vector.isMissing(index)) {
			return true;
		}
		// Reading through blankPipe catches blank strings when blankMissing is on, which
		// vector.isMissing alone would not report.
		try {
			blankPipe.getValue(index);
			return false;
		} catch (MissingValueException e) {
			return true;
		}
	}

	protected int getRawValueCount() {
		// The pipe's count is read again on each call by running an init on it, so the count
		// follows the pipe's current length.
		if (pipeConnection != null) {
			return pipeValueCount();
		}
		if (vector == null) {
			return super.getRawValueCount();
		}
		return vector.size();
	}

	private StringPipe pipeConnection;

	/**
	 * Takes its values from a string pipe (another variable's values, a layout's output...). The
	 * variable follows the pipe; its value count is the pipe's at connection and at each init.
	 */
	public void connectFrom(StringPipe pipe) {
		this.vector = null;
		this.pipeConnection = pipe;
		setRawValuePipe(pipe, pipeValueCount());
		connectFrom();
		setModified(true);
	}

	/**
	 * Builds a throwaway init action only to ask the pipe for its value count; pipeConnection must
	 * already be set, which is why connectFrom(StringPipe) assigns it before calling this.
	 */
	private int pipeValueCount() {
		AInitAction action = new AInitAction();
		pipeConnection.init(action);
		return action.getValueCount();
	}
}
