/*
 * Base for mappers that turn each input row into a double. Subclasses implement getValue(row), and
 * the mapper exposes itself as the value pipe and the map's unique values through a switcher. The
 * replacement setters write to the NumericMap and then call setModified on the mapper.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * This abstract class associates a set of numbers with a set of input values.
 */
public abstract class NumericMapper extends Mapper implements NumericPipe
{
	/**
	 * The switcher that forwards the unique values of the map associated with this mapper.
	 */
	protected NumericPipeSwitcher uniqueValueSwitcher = new NumericPipeSwitcher();

	/**
	 * The unique output values of the map.
	 */
	public final NumericPipe uniqueValue = uniqueValueSwitcher;

	/**
	 * value is this mapper itself, so readers of value get the numbers from getValue(row).
	 */
	public final NumericPipe value = this;

	public NumericMapper()
	{
		uniqueValueSwitcher.setOwner(this);
	}

	/**
	 * The map as a NumericMap.
	 */
	public NumericMap getNumericMap()
	{
		// Throws ClassCastException when the held map is not a NumericMap.
		return (NumericMap) getValueMap();
	}

	/**
	 * Sets the number that replaces every missing value (replacement must be turned on).
	 */
	public void setMissingReplacement(double replacement)
	{
		getNumericMap().setMissingReplacement(replacement);
		// The map is changed first, and only then is the mapper marked modified.
		setModified();
	}

	public void setMissingReplacement(double replacement, com.ralnoro.MissingValues missingValue)
	{
		getNumericMap().setMissingReplacement(replacement, missingValue);
		setModified();
	}

	/**
	 * Returns the number associated with the current value of the input.
	 */
	public abstract double getValue(int row) throws MissingValueException;
}
