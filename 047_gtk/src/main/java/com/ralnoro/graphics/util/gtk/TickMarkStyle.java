/*
 * Holds tick mark settings, starting as black, width 1, length 0.5, outside justification and one
 * minor tick. The setters for color, justification and minor count turn away invalid input and
 * keep the old value, while width and length accept any value.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * The look of an axis's tick marks: color, line width, length, where they sit against the axis
 * line, and (for minor ticks) how many fall between two major ticks.
 * <br>
 * Justification: 1 on the labels' side of the axis line (outside the data), 0 on the other side
 * (inside), 2 across the line.
 */
public class TickMarkStyle extends Style
{
	public static final int INSIDE = 0;
	public static final int OUTSIDE = 1;
	public static final int CROSS = 2;

	private Color color;
	private int lineWidth;
	private double length;
	private int tickMarkJustification;
	private int minorTickCount;

	public TickMarkStyle()
	{
		color = Color.black;
		lineWidth = 1;
		length = 0.5;
		tickMarkJustification = OUTSIDE;
		minorTickCount = 1;
	}

	/**
	 * Copies another style; the Color object is shared.
	 */
	public TickMarkStyle(TickMarkStyle style)
	{
		color = style.color;
		lineWidth = style.lineWidth;
		length = style.length;
		tickMarkJustification = style.tickMarkJustification;
		minorTickCount = style.minorTickCount;
	}

	public Color getColor()
	{
		return color;
	}

	/**
	 * Null is ignored.
	 */
	public void setColor(Color color)
	{
		if (color != null) {
			this.color = color;
		}
	}

	/**
	 * The line width in pixels.
	 */
	public int getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	/**
	 * The tick length, in the axis's units of tick-label height.
	 */
	public double getLength()
	{
		return length;
	}

	public void setLength(double length)
	{
		this.length = length;
	}

	public int getTickMarkJustification()
	{
		return tickMarkJustification;
	}

	/**
	 * Values other than INSIDE, OUTSIDE and CROSS are ignored.
	 */
	public void setTickMarkJustification(int justification)
	{
		// The range test relies on INSIDE, OUTSIDE and CROSS being the consecutive values 0, 1 and
		// 2; any constant added outside 0..2 would be rejected here.
		if (justification >= INSIDE && justification <= CROSS) {
			tickMarkJustification = justification;
		}
	}

	public int getMinorTickCount()
	{
		return minorTickCount;
	}

	/**
	 * Negative counts are ignored.
	 */
	public void setMinorTickCount(int count)
	{
		// Zero is accepted and means no minor ticks between two major ticks.
		if (count >= 0) {
			minorTickCount = count;
		}
	}
}
