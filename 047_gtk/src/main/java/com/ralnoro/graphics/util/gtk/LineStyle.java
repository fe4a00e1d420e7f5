package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;

/**
 * The look of a line: visibility, color, width in pixels and stipple (pattern and repeat factor;
 * a factor of 0 draws it solid).
 */
public class LineStyle extends Style
{
	private boolean visible = true;
	private Color color = Color.black;
	private double width = 1;
	private int stipplePattern = 0xFFFF;
	private int stippleFactor = 0;

	public LineStyle()
	{
	}

	/**
	 * Copies another style; the Color object is shared.
	 */
	public LineStyle(LineStyle style)
	{
		visible = style.visible;
		color = style.color;
		width = style.width;
		stipplePattern = style.stipplePattern;
		stippleFactor = style.stippleFactor;
	}

	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }

	public Color getColor() { return color; }
	/** Null is ignored. */
	public void setColor(Color color) { if (color != null) this.color = color; }

	public double getWidth() { return width; }
	public void setWidth(double width) { this.width = width; }

	public int getStipplePattern() { return stipplePattern; }
	public void setStipplePattern(int pattern) { stipplePattern = pattern; }

	public int getStippleFactor() { return stippleFactor; }
	public void setStippleFactor(int factor) { stippleFactor = factor; }

	/**
	 * Takes the stipple of a SAS line pattern number.
	 */
	public void setSASLinePattern(int pattern)
	{
		stipplePattern = SASLinePatterns.getSASStipplePattern(pattern);
		stippleFactor = SASLinePatterns.getSASStippleFactor(pattern);
	}
}
