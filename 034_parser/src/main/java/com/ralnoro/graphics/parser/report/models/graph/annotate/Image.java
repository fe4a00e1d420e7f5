/*
 * Keeps the placement and display settings of an image annotation. These are coordinates and
 * coordinate systems for three axes, grouping keys, the image path, a style and timing. Setters
 * store their arguments as given. The path is kept only as a string; nothing here resolves or
 * opens it.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

public class Image extends BaseAnnotate
{
	public String getCategory()
	{
		return _category;
	}

	public String getGroup()
	{
		return _group;
	}

	public String getImagePath()
	{
		return _imagePath;
	}

	/**
	 * The getter and setter are named imageStyle, but the field is _style. Both refer to the same
	 * value, which defaults to "TILE".
	 */
	public String getImageStyle()
	{
		return _style;
	}

	public String getSubgroup()
	{
		return _subgroup;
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

	public String getWhen()
	{
		return _when;
	}

	public void setCategory(String category)
	{
		_category = category;
	}

	public void setGroup(String group)
	{
		_group = group;
	}

	public void setImagePath(String sImagePath)
	{
		_imagePath = sImagePath;
	}

	public void setImageStyle(String style)
	{
		_style = style;
	}

	public void setSubgroup(String subgroup)
	{
		_subgroup = subgroup;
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

	public void setWhen(String when)
	{
		_when = when;
	}

	private String _x;
	private String _y;
	private String _z;
	private String _imagePath;
	private String _xC;
	private String _yC;
	private String _group;
	private String _category;
	private String _subgroup;
	private String _xSys;
	private String _ySys;
	private String _zSys;
	private String _style = "TILE";
	/**
	 * Unlike Bar, Draw, Draw2Text, Frame and Label, this class gives when no default, so it stays
	 * null until setWhen is called.
	 */
	private String _when;

}
