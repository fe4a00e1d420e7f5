/*
 * Holds the look of a drawn text annotation: color, h coordinate system, line size, line style and
 * timing. Each value is stored exactly as its setter receives it.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Draw2Text extends ViewElement
{
	public String getColor()
	{
		return _color;
	}

	public String getHSys()
	{
		return _hSys;
	}

	/**
	 * Line size is an int here, so it cannot hold a fractional size, unlike the double used by
	 * Draw and Frame.
	 */
	public int getLineSize()
	{
		return _lineSize;
	}

	public int getLineStyle()
	{
		return _lineStyle;
	}

	public String getWhen()
	{
		return _when;
	}

	public void setColor(String color)
	{
		_color = color;
	}

	public void setHSys(String sys)
	{
		_hSys = sys;
	}

	public void setLineSize(int lineSize)
	{
		_lineSize = lineSize;
	}

	public void setLineStyle(int lineStyle)
	{
		_lineStyle = lineStyle;
	}

	public void setWhen(String when)
	{
		_when = when;
	}

	private String _hSys;
	private String _color;
	private int _lineSize = 1;
	private int _lineStyle = 1;
	private String _when = "B";
}
