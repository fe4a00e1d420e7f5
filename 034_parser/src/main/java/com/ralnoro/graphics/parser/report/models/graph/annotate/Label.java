/*
 * Describes a text label annotation. It holds the text or HTML, a position relative to coordinates
 * on three axes with their systems, grouping keys, and font, color, border, box and rotation
 * settings. It extends ViewElement directly, not BaseAnnotate. Each setter assigns its argument
 * without validation, so this class sets no range for angles, font size or position.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Label extends ViewElement
{
	public double getBaselineAngle()
	{
		return _baselineAngle;
	}

	public String getCategory()
	{
		return _category;
	}

	public String getCBorder()
	{
		return _cBorder;
	}

	public String getCBox()
	{
		return _cBox;
	}

	public String getColor()
	{
		return _color;
	}

	public String getFontFamily()
	{
		return _fontFamily;
	}

	/**
	 * The field has no initializer, so a label that never had setFontSize called reports a font
	 * size of 0.0.
	 */
	public double getFontSize()
	{
		return _fontSize;
	}

	public String getFontStyle()
	{
		return _fontStyle;
	}

	public String getFontWeight()
	{
		return _fontWeight;
	}

	public String getGroup()
	{
		return _group;
	}

	public String getHSys()
	{
		return _hSys;
	}

	public String getHtml()
	{
		return _html;
	}

	public String getPosition()
	{
		return _position;
	}

	public double getRotate()
	{
		return _rotate;
	}

	public String getSubgroup()
	{
		return _subgroup;
	}

	public String getText()
	{
		return _text;
	}

	public String getTextDecoration()
	{
		return _textDecoration;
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

	public void setBaselineAngle(double baselineAngle)
	{
		_baselineAngle = baselineAngle;
	}

	public void setCategory(String category)
	{
		_category = category;
	}

	/**
	 * The parameters border and box drop the c prefix, but their values are stored in _cBorder and
	 * _cBox.
	 */
	public void setCBorder(String border)
	{
		_cBorder = border;
	}

	public void setCBox(String box)
	{
		_cBox = box;
	}

	public void setColor(String color)
	{
		_color = color;
	}

	public void setFontFamily(String fontfamily)
	{
		_fontFamily = fontfamily;
	}

	public void setFontSize(double fontSize)
	{
		_fontSize = fontSize;
	}

	public void setFontStyle(String style)
	{
		_fontStyle = style;
	}

	public void setFontWeight(String weight)
	{
		_fontWeight = weight;
	}

	public void setGroup(String group)
	{
		_group = group;
	}

	public void setHSys(String sys)
	{
		_hSys = sys;
	}

	public void setHtml(String html)
	{
		_html = html;
	}

	public void setPosition(String position)
	{
		_position = position;
	}

	/**
	 * Rotate and baseline angle are separate doubles, and both start at 0.0. Any value, including
	 * a negative one or one above 360, is stored as given.
	 */
	public void setRotate(double rotate)
	{
		_rotate = rotate;
	}

	public void setSubgroup(String subgroup)
	{
		_subgroup = subgroup;
	}

	public void setText(String text)
	{
		_text = text;
	}

	public void setTextDecoration(String decoration)
	{
		_textDecoration = decoration;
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
	/**
	 * Position defaults to the string "5" and font family to "NONE". Both are kept as strings, not
	 * as numbers or enums.
	 */
	private String _position = "5";
	private String _text;
	private String _fontFamily = "NONE";
	private String _fontStyle;
	private String _textDecoration;
	private String _fontWeight;
	private double _fontSize;
	private String _color;
	private String _cBorder;
	private String _cBox;
	private double _baselineAngle = 0.0;
	private double _rotate = 0.0;
	private String _html;
	/**
	 * When defaults to "B", the same default used by Bar, Draw, Draw2Text and Frame.
	 */
	private String _when = "B";
}
