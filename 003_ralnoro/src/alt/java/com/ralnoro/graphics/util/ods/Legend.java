/*
 * Stores legend settings for an owning ILegend. Border colors are kept as java.awt.Color and
 * converted from and to strings through ColorSpec. Position and title position are stored as
 * indexes into PositionTable, found by Lookup.binarylookup. Visibility is not stored here: it is
 * read from and written to the owner.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;

public class Legend implements ISASLegend
{
    protected ILegend owner = null;
    protected String borderStyle = null;
    protected Fill fill = null;
    protected Text title = null;
    protected Text labels = null;
    protected java.awt.Color borderColor = null;
    protected java.awt.Color borderShadowColor = null;
   
    protected short Across = 0;
    protected short Down = 0;
    protected int position = 1;
    protected int TitlePosition = 1;

    public Legend(ILegend _owner)
    {
        // When no owner is given, GetVisible reports false and SetVisible has no effect.
        if (_owner != null)
            owner = _owner;
        fill = new Fill();
        title = new Text();
        labels = new Text();
    }

	public short GetAcross()
	{
		return Across;
	}

	public ISASFill GetBackground()
	{
		return fill;
	}

	public String GetBorder()
	{
		return borderStyle;
	}

	public String GetBorderColor()
	{
		// No border color set gives a null result; otherwise ColorSpec renders the stored Color as
		// a string.
		String cstrgTransparent = null;
		String cstrg = cstrgTransparent;
		if (borderColor == null)
			return cstrg;
		cstrg = ColorSpec.GetColorStrg(borderColor, true);
		return cstrg;
	}

	public String GetBorderShadowColor()
	{
		String cstrgTransparent = null;
		String cstrg = cstrgTransparent;
		if (borderShadowColor == null)
			return cstrg;
		cstrg = ColorSpec.GetColorStrg(borderShadowColor, true);
		return cstrg;
	}

	public short GetDown()
	{
		return Down;
	}

	public java.awt.Color GetJavaBorderColor()
	{
		return borderColor;
	}

	public java.awt.Color GetJavaBorderShadowColor()
	{
		return borderShadowColor;
	}

	public ISASText GetLabels()
	{
		return labels;
	}

	/**
	 * The index is not used; each call returns a new Text that the legend does not keep, so
	 * changes to it are lost.
	 */
	public ISASText GetLegendEntryLabel( short n)
	{
		return new Text();
	}

	/**
	 * The position index defaults to 1 and only changes through a successful SetPosition.
	 */
	public String GetPosition()
	{
		return PositionTable[position];
	}

	public ISASText GetTitle()
	{
		return title;
	}

	public boolean GetVisible()
	{
		if (owner == null)
			return false;
		return owner.IsLegendVisible();
	}

    public boolean IsVisible()
    { return GetVisible();
    }

    public boolean SetAcross(short _across)
	{
		Across = _across;

		return true;
	}

	public boolean SetBorder(String value)
	{
		borderStyle = value;

		return true;
	}

   	/**
   	 * Null clears the color, and a String is parsed by ColorSpec. Any other type leaves the color
   	 * unchanged but still returns true.
   	 */
   	public boolean SetBorderColor(Object color)
   	{
		if (color == null)	
		{ borderColor = null;	
			return true;
		}

	    if (color instanceof String)
	        borderColor = ColorSpec.GetColorFromStrg((String)color);
	    else if (color instanceof java.awt.Color)
	        borderColor = (java.awt.Color) color;

		return true;
	}

   	public boolean SetBorderShadowColor(Object color)
   	{
		if (color == null)	
		{ borderShadowColor = null;	
		 	return true;
		}

	    if (color instanceof String)
	        borderShadowColor = ColorSpec.GetColorFromStrg((String)color);
	    else if (color instanceof java.awt.Color)
	        borderShadowColor = (java.awt.Color) color;

		return true;
	}

	public boolean SetDown(short _down)
	{
		Down = _down;

		return true;
	}

	public boolean SetOutside(boolean b)
	{
		// Outside placement is not supported; the call always reports failure.
		return false;
	}

   	public boolean SetPosition( String position)
	{
		String value = position;
		if (value == null)
			return false;
		// Drops the last nine characters, which is the word plus one separator, so "Top Position"
		// (12 chars) becomes "Top".
		if (value.endsWith("Position"))
			value = MySubString.substring(value, 0, value.length() - 9);
		int x = Lookup.binarylookup(value, PositionTable, -1, true);
		// A negative lookup result means no match; false is returned and the stored position stays
		// as it was.
		if (x < 0)
			return false;

		this.position = x;
		return true;
	}

	public boolean SetTitlePosition( String position)
	{
		String value = position;
		if (value == null)
			return false;
		if (value.endsWith("Position"))
			value = MySubString.substring(value, 0, value.length() - 9);
	
		// Uses the same suffix stripping and table as SetPosition, but stores into TitlePosition.
		int x = Lookup.binarylookup(value, PositionTable, -1,true);
		if (x < 0)
			return false;

        TitlePosition = x;
		return true;
	}

	public boolean SetVisible(boolean b)
	{
		if (owner != null)
			owner.ShowLegend(b);

		return true;
	}
}
