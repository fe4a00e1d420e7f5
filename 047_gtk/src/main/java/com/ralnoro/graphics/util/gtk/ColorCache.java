/*
 * Snapshots a color input into arrays at init and serves reads from them, keeping a stored
 * exception for each index whose value was missing.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Reads every value of its input once, at init, and then answers from memory, so an expensive
 * input (a mapper over a processed variable) is evaluated once per value however often it is
 * read. Missing values stay missing. With an input of constant value count nothing is cached
 * and the input is read directly.
 */
public class ColorCache extends PropertyContainer implements ColorPipe
{
	public final ColorProperty input = new ColorProperty(this, true);

	/** This cache, for connecting to. */
	public final ColorPipe value = this;

	private Object[] values = null;
	private MissingValueException[] missing = null;

	public ColorCache()
	{
	}

	public void init(AInitAction action)
	{
		super.init(action);
		// When the action reports this cache as initialized and the arrays already exist, the
		// earlier snapshot is kept.
		if (action.beenInitialized(this) && values != null) {
			return;
		}
		int n = action.getValueCount();
		if (n == AInitAction.CONSTANT_VALUE_COUNT) {
			values = null;
			return;
		}
		values = new Object[n];
		missing = new MissingValueException[n];
		for (int i = 0; i < n; i++) {
			try {
				values[i] = input.getValue(i);
			} catch (MissingValueException e) {
				// A fresh exception carrying the same missing value is stored, and it is rethrown
				// on every read of that index.
				missing[i] = new MissingValueException(e.getMissingValue());
			}
		}
	}

	public Color getValue(int index) throws MissingValueException
	{
		if (values == null) {
			return input.getValue(index);
		}
		// Reads outside the snapshot count as missing rather than failing with an array error.
		if (index < 0 || index >= values.length) {
			throw new MissingValueException("Index out of Range");
		}
		if (missing[index] != null) {
			throw missing[index];
		}
		return (Color) values[index];
	}
}
