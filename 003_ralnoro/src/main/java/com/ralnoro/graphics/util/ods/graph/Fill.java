/*
 * Holds a fill's visibility, file name and four colors as java.awt.Color values. String getters
 * format a color through ColorSpec: a table name when one matches, otherwise hex, and null for an
 * unset color. Setters take a Color or a color string; pattern and type are not supported.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;

/**	Implements the <code>{@link com.ralnoro.graphics.util.ods.graph.ISASFill}</code> interface.
*/
public class Fill implements ISASFill
{
	protected boolean visible = true;
	protected String fileName = null;
	protected Color backgroundColor = null;
	protected Color foregroundColor = null;
	protected Color gradientEndColor = null;
	protected Color gradientStartColor = null;

	public String GetBackColor()
	{
		return MapColorToString(backgroundColor);
	}

	public String GetFile()
	{
		return fileName;
	}

	public String GetForeColor()
	{
		return MapColorToString(foregroundColor);
	}

	public String GetGradientEndColor()
	{
		return MapColorToString(gradientEndColor);
	}

	public String GetGradientStartColor()
	{
		return MapColorToString(gradientStartColor);
	}

	public Color GetJavaBackColor()
	{
		return backgroundColor;
	}

	public Color GetJavaForeColor()
	{
		return foregroundColor;
	}

	public Color GetJavaGradientEndColor()
	{
		return gradientEndColor;
	}

	public Color GetJavaGradientStartColor()
	{
		return gradientStartColor;
	}

	public Object GetJavaPattern()
	{
		return null;
	}

	public String GetPattern()
	{
		return null;
	}

	public String GetType()
	{
		return null;
	}

	public boolean GetVisible()
	{
		return visible;
	}

	/**
	 * A null color stays null here, rather than becoming the 0 that ColorSpec.GetColorStrg would
	 * give.
	 */
	protected String MapColorToString(Color javaColor)
	{
		if(javaColor == null)
			return null;
			
		return ColorSpec.GetColorStrg(javaColor, true);
	}
	
	/**
	 * An unresolvable string returns defaultColor, which the setters pass as the current value, so
	 * a bad string leaves the color unchanged; null or any other type clears it to null.
	 */
	protected Color MapObjectToColor(Object colorVal, Color defaultColor)
	{
		Color color = null;
		
		if(colorVal == null)
			color = null;
		else if (colorVal instanceof Color)
			color = (Color)colorVal;
		else if (colorVal instanceof String)
			color = ColorSpec.GetColorFromStrg((String)colorVal, defaultColor);
		
		return color;
	}

	/**
	 * Returns true in every case, even when the color is cleared.
	 */
	public boolean SetBackColor(Object backColor)
	{
		backgroundColor = MapObjectToColor(backColor, backgroundColor);
		
		return true;
	}

	public boolean SetFile(String file)
	{
		fileName = file;
		
		return true;
	}

	public boolean SetForeColor(Object foreColor)
	{
		foregroundColor = MapObjectToColor(foreColor, foregroundColor);
		
		return true;
	}

	public boolean SetGradientEndColor(Object gradientColor)
	{
		gradientEndColor = MapObjectToColor(gradientColor, gradientEndColor);
		
		return true;
	}

	public boolean SetGradientStartColor(Object gradientColor)
	{
		gradientStartColor = MapObjectToColor(gradientColor, gradientStartColor);
		
		return true;
	}

	public boolean SetPattern(Object patternDescriptor)
	{
		return false;
	}

	public boolean SetType(String fillType)
	{
		return false;
	}

	public boolean SetVisible(boolean isVisible)
	{
		visible = isVisible;
		
		return true;
	}
}
