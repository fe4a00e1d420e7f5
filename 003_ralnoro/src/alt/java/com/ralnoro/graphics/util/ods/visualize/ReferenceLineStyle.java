/*
 * Holds the settings a ReferenceLine reads when drawing: line color and per-value colors, the
 * clipping and automatic-line flags, the label TextStyle, and the value and label arrays. Setters
 * store the given references and getters return them, so arrays are shared with callers. A
 * ReferenceLine that cached them sees replaced arrays only after its setReferenceLineStyle.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

public class ReferenceLineStyle
{
	protected static final int DEFAULT_LABEL_FONT_SIZE = 9;
	protected static final int DEFAULT_LABEL_MIN_CHARS = 4;
	protected static final int DEFAULT_LABEL_MAX_CHARS = 16;
	protected boolean autoRef;
	protected boolean clipRef;
	protected Color lineColor;
	protected Color[] lineColors;
	protected int lineStyle;
	protected TextStyle labelStyle;
	protected double[] dValues;
	protected String[] cValues;
	protected String[] formattedValues;
	protected String[] rLabels;
	protected boolean showLabels;
	protected boolean showLines;

	public ReferenceLineStyle()
	{
		lineColor = Color.black;
		dValues = null;
		cValues = null;
		formattedValues = null;
		rLabels = null;
		showLabels = true;
		showLines = true;
		clipRef = true;
		autoRef = false;

		lineColors = null;

		// The label style takes the DEFAULT_LABEL_* values 9, 4 and 16 as literals; lineStyle is
		// left at 0.
		labelStyle = new TextStyle(9, 4, 16);

		labelStyle.setColor(Color.black);
	}

	/**
	 * Arrays and colors become the same references as in the source. labelStyle is built anew from
	 * the source's through TextStyle's constructor.
	 */
	public ReferenceLineStyle(ReferenceLineStyle style)
	{
		lineColor = style.lineColor;
		dValues = style.dValues;
		cValues = style.cValues;
		formattedValues = style.formattedValues;
		rLabels = style.rLabels;
		showLabels = style.showLabels;
		showLines = style.showLines;
		clipRef = style.clipRef;
		autoRef = style.autoRef;
		lineColors = style.lineColors;
		lineStyle = style.lineStyle;

		labelStyle = new TextStyle(style.labelStyle);
	}

	public double[] getDoubleValues()
	{
		return dValues;
	}

	public TextStyle getLabelStyle()
	{
		return labelStyle;
	}

	public String[] getLabels()
	{
		return rLabels;
	}

	public Color getLineColor()
	{
		return lineColor;
	}

	public Color[] getLineColors()
	{
		return lineColors;
	}

	public int getLineStyle()
	{
		return lineStyle;
	}

	public String[] getStringValues()
	{
		return cValues;
	}

	public boolean isAutoReferenceLine()
	{
		return autoRef;
	}

	public boolean isClipReferenceLine()
	{
		return clipRef;
	}

	public boolean isShowLabels()
	{
		return showLabels;
	}

	public boolean isShowReferenceLines()
	{
		return showLines;
	}

	public void setAutoReferenceLine(boolean arefArg)
	{
		autoRef = arefArg;
	}

	public void setClipReferenceLine(boolean crefArg)
	{
		clipRef = crefArg;
	}

	/**
	 * The array itself is kept, so edits to its elements show in any ReferenceLine that cached it.
	 */
	public void setDoubleValues(double[] values)
	{
		dValues = values;
	}

	public void setLabelStyle(TextStyle style)
	{
		labelStyle = style;
	}

	public void setLabels(String[] labels)
	{
		rLabels = labels;
	}

	public void setLineColor(Color color)
	{
		lineColor = color;
	}

	public void setLineColors(Color[] colors)
	{
		lineColors = colors;
	}

	public void setLineStyle(int style)
	{
		lineStyle = style;
	}

	public void setShowLabels(boolean showLabelsArg)
	{
		showLabels = showLabelsArg;
	}

	public void setShowReferenceLines(boolean showLinesArg)
	{
		showLines = showLinesArg;
	}

	public void setStringValues(String[] values)
	{
		cValues = values;
	}
}
