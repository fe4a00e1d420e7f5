/*
 * Holds the display state of one text item: its string, justification, foreground colour, font,
 * visibility, and drop-shadow and border switches. A new instance is visible, has both switches
 * off, a zero baseline angle, and no value, colour or justification. Colours are stored as
 * java.awt.Color and converted to and from strings through ColorSpec. Incoming text passes through
 * MySubString.stripRTF before it is stored.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.MySubString;

import java.awt.Color;

public class Text implements ISASText
{

	protected boolean isVisible;
	
	protected boolean dropshadowEnabled;
	protected boolean textborderEnabled;

	protected double baselineAngle;
	/**
	 * SetBaselineAngle sets this even when it is given 0, so an explicit 0 can be told apart from
	 * the default.
	 */
	protected boolean userSetBaselineAngle;
	protected Font font;
	protected String value;
	protected String justify;
	protected Color foreColor;

	public Text()
	{
		isVisible = true;
		dropshadowEnabled = false;
		textborderEnabled = false;

		baselineAngle = 0;
		userSetBaselineAngle = false;
		font = new Font();
		value = null;
		foreColor = null;
		justify = null;
	}

	@Override
	public boolean SetBaselineAngle( double angle )
	{
		baselineAngle = angle;
		userSetBaselineAngle = true;

		return false;
	}

	@Override
	public double GetBaselineAngle()
	{
		return baselineAngle;
	}

	public boolean isUserSetBaselineAngle()
	{
		return userSetBaselineAngle;
	}

	@Override
	public boolean SetCharacterAngle( double angle )
	{
		// The angle is discarded and nothing is stored.
		return false;
	}

	@Override
	public String GetForeColor()
	{
		String s = null;
		// With no colour set, null is returned without calling ColorSpec.
		if ( foreColor == null )
			return null;

		s = ColorSpec.GetColorStrg( foreColor, false );
		return s;
	}

	@Override
	public boolean SetForeColor( Object newColor )
	{
		// Null, or any type other than String or Color, returns false and leaves the current
		// colour as it was.
		if ( newColor == null )
			return false;

		if ( newColor instanceof String )
		{
			// Whatever Color ColorSpec produces from the string is stored, and true is returned.
			foreColor = ColorSpec.GetColorFromStrg( ( String ) newColor );
		}
		else if ( newColor instanceof Color )
			foreColor = ( Color ) newColor;
		else
			return false;

		return true;
	}

	@Override
	public String GetValue()
	{
		return value;
	}

	@Override
	public boolean SetValue( String newTextString )
	{
		// Null clears the value. Any other string is stored as stripRTF returns it, so GetValue
		// gives the processed text, not necessarily the argument.
		if ( newTextString == null )
			value = null;
		else
			value = MySubString.stripRTF( newTextString );

		return true;
	}

	@Override
	public ISASFont GetFont()
	{
		// This is the Font built in the constructor, so changes made through it alter this text's
		// font directly.
		return font;
	}

	@Override
	public String GetJustify()
	{
		return justify;
	}

	@Override
	public boolean SetJustify( String justifyString )
	{
		justify = justifyString;
		return true;
	}

	@Override
	public boolean GetVisible()
	{
		return isVisible;
	}

	@Override
	public boolean SetVisible( boolean visible )
	{
		isVisible = visible;
		return true;
	}

	@Override
	public boolean GetDropShadowEnabled()
	{
		return dropshadowEnabled;
	}

	@Override
	public void SetDropShadowEnabled( boolean _enabled )
	{
		dropshadowEnabled = _enabled;
	}

	@Override
	public boolean GetTextBorderEnabled()
	{
		return textborderEnabled;
	}

	@Override
	public void SetTextBorderEnabled( boolean _enabled )
	{
		textborderEnabled = _enabled;
	}

	@Override
	public Color GetJavaForeColor()
	{
		return foreColor;
	}

}
