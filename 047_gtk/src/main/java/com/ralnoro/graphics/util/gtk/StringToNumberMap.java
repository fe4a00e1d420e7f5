/*
 * Maps string keys to numbers set with add, and lists those keys and numbers as labels and unique
 * values in insertion order. getValue(int, StringPipe) looks up a pipe's current string. Pipes
 * registered with addStringPipe are read at init only to add labels for missing values. Every
 * change to keys or pipes calls setModified.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Maps strings to numbers given one by one with add (for example category names to marker ids).
 * The labels and unique values are the keys and their numbers, in the order they were added;
 * with missing values labelled, the missing values met in the string pipes follow, mapped to
 * their replacements. A key that was never added is treated like a missing value.
 */
public class StringToNumberMap extends NumericMap
{
	/**
	 * LinkedHashMap keeps insertion order. Adding an existing key again changes its number but not
	 * its position.
	 */
	private LinkedHashMap table = new LinkedHashMap();
	private Vector stringPipes = new Vector();

	public StringToNumberMap()
	{
		super();
	}

	public void add(String key, double value)
	{
		table.put(key, new Double(value));
		setModified();
	}

	public void remove(String key)
	{
		table.remove(key);
		setModified();
	}

	public void removeAll()
	{
		table.clear();
		setModified();
	}

	/**
	 * A pipe whose values the map serves; its missing values are labelled when asked.
	 */
	public void addStringPipe(StringPipe pipe)
	{
		stringPipes.addElement(pipe);
		setModified();
	}

	public void removeStringPipe(StringPipe pipe)
	{
		stringPipes.removeElement(pipe);
		setModified();
	}

	public void removeAllStringPipes()
	{
		stringPipes.removeAllElements();
		setModified();
	}

	public int getStringPipeCount()
	{
		return stringPipes.size();
	}

	public StringPipe getStringPipe(int i)
	{
		return (StringPipe) stringPipes.elementAt(i);
	}

	/**
	 * The number of a key; NaN when it was never added.
	 */
	public double getValue(String key)
	{
		Double d = (Double) table.get(key);
		return (d == null) ? Double.NaN : d.doubleValue();
	}

	/**
	 * The number of the pipe's value at index. A missing value, or a key never added, gives the
	 * replacement when replacement is on for it and is reported as missing otherwise.
	 */
	public double getValue(int index, StringPipe data) throws MissingValueException
	{
		String key;
		try {
			key = data.getValue(index);
		} catch (MissingValueException e) {
			MissingValues missing = e.getMissingValue();
			if (isReplaceMissingValues(missing)) {
				return getMissingReplacement(missing);
			}
			throw e;
		}
		Double d = (Double) table.get(key);
		if (d == null) {
			// A string that was never added is treated as the Dot missing value, so the
			// replacement used, if any, is the one set for Dot.
			if (isReplaceMissingValues(MissingValues.Dot)) {
				return getMissingReplacement(MissingValues.Dot);
			}
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return d.doubleValue();
	}

	public double getOutputMax()
	{
		double max = Double.NaN;
		for (java.util.Iterator it = table.values().iterator(); it.hasNext();) {
			double d = ((Double) it.next()).doubleValue();
			// NaN starts the scan so the first number is taken as is; an empty table gives NaN.
			// Example: numbers 3, 7, 5 give 7.
			max = Double.isNaN(max) ? d : Math.max(max, d);
		}
		return max;
	}

	public double getOutputMin()
	{
		double min = Double.NaN;
		for (java.util.Iterator it = table.values().iterator(); it.hasNext();) {
			double d = ((Double) it.next()).doubleValue();
			// Same scan as getOutputMax. Numbers 3, 7, 5 give 3.
			min = Double.isNaN(min) ? d : Math.min(min, d);
		}
		return min;
	}

	public void init(AInitAction action)
	{
		super.init(action);
		// super.init always runs, but the vectors are rebuilt at most once per action.
		if (action.beenInitialized(this)) {
			return;
		}
		// Keys come first, in insertion order, each paired with its number at the same position in
		// the two vectors.
		labelVector.removeAllValues();
		uniqueValueVector.removeAllValues();
		for (java.util.Iterator it = table.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			labelVector.addValue(key);
			uniqueValueVector.addValue(((Double) table.get(key)).doubleValue());
		}
		// When no missing value is labelled, no pipe is read.
		if (!isLabelMissingValuesAny()) {
			return;
		}
		// seen makes each kind of missing value get only one label, however many pipes or
		// observations carry it.
		Vector seen = new Vector();
		for (int p = 0; p < stringPipes.size(); p++) {
			StringPipe pipe = (StringPipe) stringPipes.elementAt(p);
			// The value count is pushed and popped around each pipe's init, so each pipe is
			// scanned over its own count and the action's count is restored afterwards.
			action.pushValueCount();
			pipe.init(action);
			int n = action.getValueCount();
			action.popValueCount();
			for (int i = 0; i < n; i++) {
				MissingValues missing;
				try {
					if (table.containsKey(pipe.getValue(i))) {
						continue;
					}
					// A present string that was never added counts as the Dot missing value, as in
					// getValue(int, StringPipe).
					missing = MissingValues.Dot;
				} catch (MissingValueException e) {
					missing = e.getMissingValue();
				}
				// Only kinds that are both labelled and replaced are listed. Example: with key x,
				// and a pipe holding x, an unknown y and another missing kind, where only Dot is
				// labelled and replaced, one Dot label is added after the keys.
				if (seen.contains(missing) || !isLabelMissingValues(missing)
					|| !isReplaceMissingValues(missing)) {
					continue;
				}
				seen.addElement(missing);
				labelVector.addValue(getMissingValueLabel(missing));
				uniqueValueVector.addValue(getMissingReplacement(missing));
			}
		}
	}
}
