/*
 * Keeps the settings a grid is drawn with as plain fields behind getters and setters. The border
 * and the two kinds of major lines each hold a LineStyle object, while the minor lines keep only a
 * color and a width. The color setters ignore null, so those colors are never null. The
 * constructor starts both major line styles gray.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * The look of a grid (an axis wall): its background (plain or a gradient from the background
 * color to the second background color), its border line, and its grid lines: the horizontal and
 * vertical major lines each have a line style, and the minor lines a color and width.
 * <br><br>
 * The shorthand setters (setMajorLineColor, setLineWidth, setStipple) set both major line
 * styles; the getters read the horizontal one. With linked line attributes, the vertical major
 * lines are drawn with the horizontal lines' style.
 */
public class GridStyle extends Style
{
	/**
	 * Background, gradient and border are all off for a new style.
	 */
	private boolean backgroundOn = false;
	private Color backgroundColor = Color.white;
	private boolean gradientOn = false;
	private Color backgroundColor2 = Color.lightGray;
	/** 0 horizontal, 1 vertical. */
	private int gradientDirection = 1;
	private boolean borderOn = false;
	private LineStyle borderLineStyle = new LineStyle();
	/**
	 * The getters return these LineStyle objects themselves, so a change made through a getter
	 * changes this style directly.
	 */
	private LineStyle horizontalMajorLineStyle = new LineStyle();
	private LineStyle verticalMajorLineStyle = new LineStyle();
	/**
	 * Linking does not copy anything: the vertical style keeps its own values and is only bypassed
	 * by getVerticalMajorLineStyle, so unlinking brings those values back.
	 */
	private boolean linkedLineAttributes = false;
	private Color minorLineColor = Color.lightGray;
	private int minorLineWidth = 1;

	public GridStyle()
	{
		horizontalMajorLineStyle.setColor(Color.gray);
		verticalMajorLineStyle.setColor(Color.gray);
	}

	public boolean isBackgroundOn() { return backgroundOn; }
	public void setBackgroundOn(boolean on) { backgroundOn = on; }

	public Color getBackgroundColor() { return backgroundColor; }
	/**
	 * A null color is ignored and the previous one is kept.
	 */
	public void setBackgroundColor(Color c) { if (c != null) backgroundColor = c; }

	/** The color the gradient runs to. */
	public Color getBackgroundColor2() { return backgroundColor2; }
	public void setBackgroundColor2(Color c) { if (c != null) backgroundColor2 = c; }

	public boolean isGradientOn() { return gradientOn; }
	public void setGradientOn(boolean on) { gradientOn = on; }

	public int getGradientDirection() { return gradientDirection; }
	/**
	 * Any int is stored; the value is not checked against 0 and 1.
	 */
	public void setGradientDirection(int direction) { gradientDirection = direction; }

	public boolean isBorderOn() { return borderOn; }
	public void setBorderOn(boolean on) { borderOn = on; }

	public LineStyle getBorderLineStyle() { return borderLineStyle; }
	public LineStyle getHorizontalMajorLineStyle() { return horizontalMajorLineStyle; }

	/**
	 * The style of the vertical major lines: the horizontal lines' style when attributes are
	 * linked.
	 */
	public LineStyle getVerticalMajorLineStyle()
	{
		return linkedLineAttributes ? horizontalMajorLineStyle : verticalMajorLineStyle;
	}

	public boolean isLinkedLineAttributes() { return linkedLineAttributes; }
	public void setLinkedLineAttributes(boolean linked) { linkedLineAttributes = linked; }

	/**
	 * This reads only the horizontal style, so after a direct change to the vertical style it may
	 * not describe the vertical lines.
	 */
	public Color getMajorLineColor() { return horizontalMajorLineStyle.getColor(); }

	public void setMajorLineColor(Color c)
	{
		horizontalMajorLineStyle.setColor(c);
		// Both styles are set even while linked, so they still match after unlinking.
		verticalMajorLineStyle.setColor(c);
	}

	public double getLineWidth() { return horizontalMajorLineStyle.getWidth(); }

	public void setLineWidth(double width)
	{
		horizontalMajorLineStyle.setWidth(width);
		verticalMajorLineStyle.setWidth(width);
	}

	/**
	 * The stipple pattern (16 bits) and repeat factor of the major lines; factor 0 draws them
	 * solid.
	 */
	public void setStipple(int pattern, int factor)
	{
		horizontalMajorLineStyle.setStipplePattern(pattern);
		horizontalMajorLineStyle.setStippleFactor(factor);
		verticalMajorLineStyle.setStipplePattern(pattern);
		verticalMajorLineStyle.setStippleFactor(factor);
	}

	public int getStipplePattern() { return horizontalMajorLineStyle.getStipplePattern(); }
	public int getStippleFactor() { return horizontalMajorLineStyle.getStippleFactor(); }

	public Color getMinorLineColor() { return minorLineColor; }
	public void setMinorLineColor(Color c) { if (c != null) minorLineColor = c; }

	public int getMinorLineWidth() { return minorLineWidth; }
	/**
	 * The width is stored as given, with no range check.
	 */
	public void setMinorLineWidth(int width) { minorLineWidth = width; }
}
