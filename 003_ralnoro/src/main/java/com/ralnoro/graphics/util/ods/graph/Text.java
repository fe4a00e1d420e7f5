/*
 * Holds the state of a text item: visibility, string value, foreground color and font. SetValue
 * passes text through stripRTF, which removes blocks delimited by ^[ and ]^. Colors can be set
 * from a Color or from a string converted by ColorSpec. The angle and justify setters change
 * nothing and return false.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;

public class Text implements ISASText
{
	protected boolean isVisible = true;
	protected String  value;
	protected Color foreColor;
	protected Font font = new Font();

	public Text()
	{
		value = null;
		foreColor = null;
	}
	/**
	 * Returns the input unchanged when it is null, has four or fewer characters, or lacks either
	 * marker. Example: "ab^[x]^cd" becomes "ab cd", and "ab^[x]^" becomes "ab".
	 */
	protected static String stripRTF( String source)
	{
		boolean insideRTF = false;
		StringBuffer buf = new StringBuffer();
		if( source == null || source.length() <= 4
			|| source.indexOf("^[") < 0 || source.indexOf("]^") < 0)
		{
			return source;
		}
		int count = source.length();
		for( int i = 0; i < count - 1; ++i)
		{
			char c = source.charAt(i);
			char next = source.charAt(i+1);
			if( c == '^' && next == '[')
				insideRTF = true;
			else if( c == ']' && next == '^')
			{
				// A ]^ closing at the very end returns at once, so no trailing space is added.
				if( i == count - 2)
				{
					return new String( buf);
				}
				else
				{
					insideRTF = false;
					++i;
					buf.append(' '); // the removed RTF block is replaced by a single space
					continue;
				}
			}
			if( !insideRTF)
				buf.append(c);
		}
		// The loop stops before the last index, so the final character is added here unless it
		// lies inside a block.
		if( !insideRTF)
			buf.append( source.charAt( count - 1));
		return new String(buf);
	}
	public double GetBaseLineAngle()
	{
		return 0.0;
	}
	public boolean SetBaselineAngle( double angle)
	{
		return false;
	}
	public double GetCharacterAngle()
	{
		return 0.0;
	}
	public boolean SetCharacterAngle( double angle)
	{
		return false;
	}
	public ISASFont GetFont()
	{
		return font;
	}
	public boolean SetFont( ISASFont newFont)
	{
		// Only the concrete Font type is accepted; on rejection the current font is kept.
		if( newFont == null || !(newFont instanceof Font))
			return false;
		font = (Font)newFont;
		return true;
	}
	public String GetForeColor()
	{
		String s = null;
		if(foreColor == null) return null;
		s = ColorSpec.GetColorStrg( foreColor, false);
		return s;
	}
	public Color GetJavaForeColor()
	{
		return foreColor;
	}
	public boolean SetForeColor( Object newColor)
	{
		if( newColor == null) return false;
		if( newColor instanceof Color)
			foreColor = (Color)newColor;
		else if( newColor instanceof String)
			foreColor = ColorSpec.GetColorFromStrg( (String)newColor, foreColor);
		else
			return false;
		return true;
	}
	public String GetJustify()
	{
		return null;
	}
	public boolean SetJustify( String justifyString)
	{
		return false;
	}
	public String GetValue()
	{
		return value;
	}
	public boolean SetValue( String newText)
	{
		if( newText == null)
			value = null;
		else
			value = stripRTF( newText);
		return true;
	}
	public boolean GetVisible()
	{
		return isVisible;
	}
	public boolean SetVisible( boolean visible)
	{
		isVisible = visible;
		return true;
	}

}
