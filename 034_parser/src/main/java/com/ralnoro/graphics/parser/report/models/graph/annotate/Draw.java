/*
 * Carries the attributes of a line-drawing annotation: coordinates and coordinate systems for
 * three axes, an extra h coordinate system, grouping keys, color, line size, line style and
 * timing. It matches Bar's layout but has no pattern, HTML or bar line style, and it adds hSys.
 * Accessors store and return values unchanged.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

public class Draw extends BaseAnnotate
{	
	
	/**
	 * Line size and when get their defaults here, not in the field declarations. Without this
	 * constructor, line size would start at 0.0 and when would start as null.
	 */
	public Draw()
	{
		_lineSize = 1;
		_when = "B";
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

	public String getHSys()
	{
		return _hSys;
	}

	public double getLineSize()
	{
		return _lineSize;
	}

	public int getLineStyle()
	{
		return _lineStyle;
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

	/**
	 * The parameter name differs from the field, but the value is stored in _hSys.
	 */
	public void setHSys(String sys)
	{
		_hSys = sys;
	}

	public void setLineSize(double lineSize)
	{
		_lineSize = lineSize;
	}

	public void setLineStyle(int lineStyle)
	{
		_lineStyle = lineStyle;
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

	public void setXC(String cX)
	{
		_xC = cX;
	}

	public void setXSys(String xSys)
	{
		_xSys = xSys;
	}

	public void setY(String y)
	{
		_y = y;
	}

	public void setYC(String cY)
	{
		_yC = cY;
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
	private String _hSys;
	private String _color;
	private double _lineSize;
	/**
	 * Only line style has a field initializer; the other defaults come from the constructor.
	 */
	private int _lineStyle = 1;
	private String _when;
}
