/*
 * Stores the attributes of a bar annotation as plain values. These are position strings for three
 * axes with their coordinate systems, group, category and subgroup keys, and look settings such as
 * color, pattern, line style and HTML. Every setter assigns its argument unchanged and every
 * getter returns the stored field, so no input is checked or converted. Line style, line size and
 * when start from fixed defaults; the other strings stay null until set.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

public class Bar extends BaseAnnotate
{
	public int getBarLineStyle()
	{
		return _barLineStyle;
	}

	public String getCategory()
	{
		return _category;
	}

	public String getColor()
	{
		return _color;
	}

	public String getGroup()
	{
		return _group;
	}

	public String getHtml()
	{
		return _html;
	}

	public double getLineSize()
	{
		return _lineSize;
	}

	public String getPattern()
	{
		return _pattern;
	}

	public String getSubgroup()
	{
		return _subgroup;
	}

	public String getWhen()
	{
		return _when;
	}

	public String getX()
	{
		return _x;
	}

	public String getXC()
	{
		return _xC;
	}

	public String getXSys()
	{
		return _xSys;
	}

	public String getY()
	{
		return _y;
	}

	public String getYC()
	{
		return _yC;
	}

	public String getYSys()
	{
		return _ySys;
	}

	public String getZ()
	{
		return _z;
	}

	public String getZSys()
	{
		return _zSys;
	}

	/**
	 * Accepts any int and checks no range, so a caller can replace the default of 1 with any
	 * value.
	 */
	public void setBarLineStyle(int barLineStyle)
	{
		_barLineStyle = barLineStyle;
	}

	public void setCategory(String category)
	{
		_category = category;
	}

	public void setColor(String color)
	{
		_color = color;
	}

	public void setGroup(String group)
	{
		_group = group;
	}

	public void setHtml(String html)
	{
		_html = html;
	}

	/**
	 * Line size is a double here, unlike the int line size of Draw2Text.
	 */
	public void setLineSize(double lineSize)
	{
		_lineSize = lineSize;
	}

	public void setPattern(String pattern)
	{
		_pattern = pattern;
	}

	public void setSubgroup(String subgroup)
	{
		_subgroup = subgroup;
	}

	public void setWhen(String when)
	{
		_when = when;
	}

	public void setX(String x)
	{
		_x = x;
	}

	public void setXC(String xC)
	{
		_xC = xC;
	}

	public void setXSys(String xSys)
	{
		_xSys = xSys;
	}

	public void setY(String y)
	{
		_y = y;
	}

	public void setYC(String yC)
	{
		_yC = yC;
	}

	public void setYSys(String ySys)
	{
		_ySys = ySys;
	}

	public void setZ(String z)
	{
		_z = z;
	}

	public void setZSys(String zSys)
	{
		_zSys = zSys;
	}

	private String _x;
	private String _y;
	private String _z;
	private String _xC;
	private String _yC;
	private String _group;
	private String _category;
	private String _subgroup;
	private String _xSys;
	private String _ySys;
	private String _zSys;
	private String _color;
	private String _pattern;
	/**
	 * Defaults are line style 1, line size 1 and when "B". Field initializers apply them, so they
	 * hold before any setter runs.
	 */
	private int _barLineStyle = 1;
	private double _lineSize = 1;
	private String _html;
	private String _when = "B";
}
