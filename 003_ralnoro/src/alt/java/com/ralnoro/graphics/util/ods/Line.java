/*
 * Holds a line's visibility (on by default), color and thickness. Color strings are parsed by
 * ColorSpec, and GetColor and GetJavaColor return the same stored object.
 */
package com.ralnoro.graphics.util.ods;

public class Line implements ISASLine
{
	protected boolean Visible = true;
	protected java.awt.Color color = null;
	protected Unit thickness = new Unit();

	public Line()
	{
	}

	public java.awt.Color GetColor()
	{
		return color;
	}

	public java.awt.Color GetJavaColor()
	{
		return color;
	}

	public ISASUnit GetThickness()
	{
		return thickness;
	}

	public boolean GetVisible()
	{
		return Visible;
	}
    public boolean IsVisible()
    { return GetVisible();
    }

	public boolean SetColor(String value)
	{
		// A null string is rejected and the previous color is kept.
		if (value == null)
			return false;
		color = ColorSpec.GetColorFromStrg(value);
		return true;
	}

	public boolean SetStyle( String style)
	{
		// Styles are not supported; this always returns false.
		return false;
	}

	public boolean SetVisible( boolean b)
	{
		Visible = b;
		return true;
	}
}
