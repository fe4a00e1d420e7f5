/*
 * Base for bands that may repeat, such as headers and footers. It adds one text property telling
 * where the band repeats.
 */
package com.ralnoro.graphics.parser.report.models;

/**
 * A band that may repeat, such as a header or footer; "repeat" tells where it repeats.
 */
public abstract class RepeatingBand extends Band
{
	public RepeatingBand()
	{
	}

	public String getRepeat()
	{
		return _repeat;
	}

	public void setRepeat(String repeat)
	{
		_repeat = repeat;
	}

	/**
	 * Starts as the empty string rather than null until a value is set.
	 */
	private String _repeat = "";
}
