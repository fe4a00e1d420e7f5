package com.ralnoro.util.transforms;

import com.ralnoro.awt.Color;
import com.ralnoro.models.ColorNameList;

import java.util.NoSuchElementException;

/**
 * Transforms a String into a com.ralnoro.awt.Color, taken from the ColorNameList
 * when it has one for the name, otherwise created from the String.
 */
public class StringToSASColorTransform implements TransformInterface
{
	static final long serialVersionUID = -6338082646826508490L;
	public static final StringToSASColorTransform defaultInstance =
		new StringToSASColorTransform();

	protected static ColorNameList cnl = null;

	// Calls StringToSASColorTransform.transform( String, boolean ),
	// but with a <b>true</b> flag.
	public Object transform(Object obj)
	{
		// A non-String argument throws ClassCastException.
		return transform((String)obj, true);
	}

	/**
	 * If colorName matches a color in the ColorNameList, return that color.
	 * Otherwise, return a color created from colorName.
	 * @param colorName the color name or specification
	 * @param fGlob passed on to the ColorNameList
	 */
	public Color transform(String colorName, boolean fGlob)
	{
		Color rval;
		// An empty name returns null before any lookup. A null name goes on to the lookup.
		if (colorName != null)
		{
			if(colorName == null) return null;
			if(colorName.length() == 0) return null;
		}

		// Every call builds a new ColorNameList and stores it in the shared static cnl, replacing
		// the previous one.
		cnl = new ColorNameList(fGlob);

		try
		{
			java.awt.Color javaColor = cnl.getColor(colorName);
			// Only a com.ralnoro.awt.Color from the list is returned as is. A plain java.awt.Color, or
			// a name the list lacks, yields Color.newColor(colorName).
			if (javaColor instanceof Color)
			{
				rval = (Color) javaColor;
			}
			else
			{
				rval = Color.newColor(colorName);
			}
		}
		catch (NoSuchElementException e)
		{
			rval = Color.newColor(colorName);
		}
		return rval;
	}
}
