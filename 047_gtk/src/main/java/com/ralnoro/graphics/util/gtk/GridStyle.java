package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * The look of a grid (an axis wall): its background (plain or a gradient from the background
 * color to the gradient color), its border, and its grid lines.
 */
public class GridStyle extends Style
{
	private boolean backgroundOn = false;
	private Color backgroundColor = Color.white;
	private boolean gradientOn = false;
	private Color gradientColor = Color.lightGray;
	/** 0 horizontal, 1 vertical. */
	private int gradientDirection = 1;
	private boolean borderOn = false;
	private Color borderColor = Color.black;
	private Color majorLineColor = Color.gray;
	private double lineWidth = 1;
	private int stipplePattern = 0xFFFF;
	private int stippleFactor = 0;

	public GridStyle()
	{
	}

	public boolean isBackgroundOn() { return backgroundOn; }
	public void setBackgroundOn(boolean on) { backgroundOn = on; }

	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color c) { if (c != null) backgroundColor = c; }

	public boolean isGradientOn() { return gradientOn; }
	public void setGradientOn(boolean on) { gradientOn = on; }

	public Color getGradientColor() { return gradientColor; }
	public void setGradientColor(Color c) { if (c != null) gradientColor = c; }

	public int getGradientDirection() { return gradientDirection; }
	public void setGradientDirection(int direction) { gradientDirection = direction; }

	public boolean isBorderOn() { return borderOn; }
	public void setBorderOn(boolean on) { borderOn = on; }

	public Color getBorderColor() { return borderColor; }
	public void setBorderColor(Color c) { if (c != null) borderColor = c; }

	public Color getMajorLineColor() { return majorLineColor; }
	public void setMajorLineColor(Color c) { if (c != null) majorLineColor = c; }

	public double getLineWidth() { return lineWidth; }
	public void setLineWidth(double width) { lineWidth = width; }

	/**
	 * The stipple pattern (16 bits) and repeat factor of the grid lines; factor 0 draws them solid.
	 */
	public void setStipple(int pattern, int factor)
	{
		stipplePattern = pattern;
		stippleFactor = factor;
	}

	public int getStipplePattern() { return stipplePattern; }
	public int getStippleFactor() { return stippleFactor; }
}
