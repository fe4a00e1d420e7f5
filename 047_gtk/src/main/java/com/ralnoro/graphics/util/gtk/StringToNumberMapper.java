/*
 * Wraps a StringToNumberMap so it can act as a NumericMapper. setMap makes this mapper the map's
 * owner, routes the unique-value and label outputs through the inherited switchers and passes the
 * map to the superclass. Each setter forwards to the map and then calls setModified so that
 * dependents notice the change. getValue(int) hands the row index and the input property to the
 * map, which resolves the row itself.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

/**
 * Maps the strings of its input to numbers given with add, through a StringToNumberMap.
 */
public class StringToNumberMapper extends NumericMapper
{
	public final StringProperty input = new StringProperty(this, true);

	/**
	 * Never null once constructed, since setMap rejects null.
	 */
	private StringToNumberMap map;

	public StringToNumberMapper()
	{
		setMap(new StringToNumberMap());
	}

	/**
	 * Installs the map and points the label and unique-value outputs at it.
	 */
	public void setMap(StringToNumberMap map)
	{
		if (map == null) {
			throw new RuntimeException("null map");
		}
		this.map = map;
		map.setOwner(this);
		uniqueValueSwitcher.connectFrom(map.uniqueValue);
		labelSwitcher.connectFrom(map.label);
		super.setMap(map);
	}

	/**
	 * Both mappers then use the same map, so a change to either is seen by both.
	 */
	public void shareMap(StringToNumberMapper mapper)
	{
		// Through setMap this mapper also becomes the owner of the shared map, taking ownership
		// from the other mapper.
		setMap(mapper.map);
	}

	public StringToNumberMap getMap()
	{
		return map;
	}

	public void add(String key, double value)
	{
		map.add(key, value);
		setModified();
	}

	public void addStringPipe(StringPipe pipe)
	{
		map.addStringPipe(pipe);
		setModified();
	}

	public double getValue(int index) throws MissingValueException
	{
		return map.getValue(index, input);
	}

	public double getValue(String key)
	{
		return map.getValue(key);
	}

	public void setLabelMissingValues(boolean label)
	{
		map.setLabelMissingValues(label);
		setModified();
	}

	public void setReplaceMissingValues(boolean replace)
	{
		map.setReplaceMissingValues(replace);
		setModified();
	}

	public void setReplaceMissingValues(boolean replace, MissingValues missingValue)
	{
		map.setReplaceMissingValues(replace, missingValue);
		setModified();
	}

	public void setMissingReplacement(double replacement)
	{
		map.setMissingReplacement(replacement);
		setModified();
	}

	public void setMissingReplacement(double replacement, MissingValues missingValue)
	{
		map.setMissingReplacement(replacement, missingValue);
		setModified();
	}

	public double getOutputMax()
	{
		return map.getOutputMax();
	}

	public double getOutputMin()
	{
		return map.getOutputMin();
	}
}
