package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

/**
 * Per-column description kept as the column label in a DataModel; toString returns the name, so
 * the label displays as the column name.
 */
public final class ColumnMetadata  {
	public static final String RB_KEY = "ColumnMetadata.";
	public static final byte NUMERIC = 1;
	public static final byte CHARACTER = 2;
	
	@Override
	public String toString() {
		return name;
	}

	private String name;
	private String label;
	private byte type;

	// the format is kept as a name and resolved to a SASFormat on first use
	protected SASFormat sasFormat = null;
	protected String format;
	/**
	 * Starts as an empty range with min above max, so the first real value replaces both in a
	 * min/max fold.
	 */
	private double min = Double.MAX_VALUE;
	private double max = -Double.MAX_VALUE;
	private int missings = 0;
	private int nobs = 0;
	private int length = Integer.MAX_VALUE;

	public int lastAddedObs = 0;

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String aLabel) {
		label = aLabel;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte aType) {
		type = aType;
	}

	public SASFormat getFormat() {
		/*
		 * If the format is invalid, can't be loaded or doesn't match the
		 * column type, this method returns null and sets the format variable
		 * to null so the note is not printed again.
		 */

		if (format == null || format.trim().length() <= 0)
			return null;

		// If the sasFormat was already set, just return that
		if (sasFormat != null)
			return sasFormat;

		SASFormat newFormat = SASFormat.getInstance(format);
		// An unknown format name clears format without printing a note; only type mismatches print
		// one.
		if (newFormat == null) {
			format = null;
			return null;
		}

		// Check if a numeric variable has a character format
		if (type == NUMERIC && newFormat.isCharacterFormat()) {
			Message msg = new Message(RB.getStringResource(RB_KEY,
					"format.fmt.txt"));
			StatGraph.printNote(msg.toString(format, name));
			format = null;
			return null;
		}

		// Likewise, check if a character variable has a numeric format
		if (type == CHARACTER && !newFormat.isCharacterFormat()) {
			Message msg = new Message(RB.getStringResource(RB_KEY,
					"format2.fmt.txt"));
			StatGraph.printNote(msg.toString(format, name));
			format = null;
			return null;
		}

		// Keep the format, don't re-fetch it for each value
		sasFormat = newFormat;

		// Return the new format
		return sasFormat;
	}

	public void setFormat(String aFormat) {
		format = aFormat;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double aDouble) {
		min = aDouble;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double aDouble) {
		max = aDouble;
	}

	public int getNobs() {
		return nobs;
	}

	public void setNobs(int aInt) {
		nobs = aInt;
	}

	public int getMissings() {
		return missings;
	}

	public void setMissings(int aInt) {
		missings = aInt;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int aInt) {
		length = aInt;
	}

	/**
	 * The label defaults to the name until setLabel is called.
	 */
	public ColumnMetadata(String name, byte type) {
		setName(name);
		setLabel(name);
		setType(type);
	}
}
