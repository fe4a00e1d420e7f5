package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Enumeration;

/**
* An abstract table of named colors.
*/
public abstract class ColorNameTable
	{
	/**
	* Decodes the given numeric color string into a java color.
	* Returns null if the string cannot be decoded.
	*
	* @param name The numeric color string.
	* @return The java color.
	*/
	public Color getColor(String name)
		{
		Color color;
		try
			{
			// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal. The low 24 bits
			// give an opaque RGB color. A null name throws NullPointerException, which is not
			// caught here.
			color = new Color(Integer.decode(name).intValue());
			}
		catch(NumberFormatException e)
			{
			color = null;
			System.out.println(e.toString());
			}

		return color;
		}


    /** Returns names associated with color values.
     */
	public abstract Enumeration getColorName();

    /** Return color values.
     */
	public abstract Enumeration getColor();

	public abstract boolean isNamedColor(String name);

	public abstract int size();

	}
