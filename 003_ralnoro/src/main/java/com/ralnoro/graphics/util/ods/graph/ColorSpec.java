/*
 * Converts between java.awt.Color values and color strings, which are either names from loaded
 * lookup tables or hexadecimal RGB values. LoadColorTable installs a primary name/RGB table and an
 * optional secondary one as static state shared by every caller. Parsing checks the primary table,
 * then the secondary table, then falls back to hex with an optional 0x, cx or # prefix. Names are
 * found by binarylookup, so each name list must be sorted by its upper-case values. Formatting
 * goes the other way: a linear search of the RGB rows, and failing that, a packed 0xRRGGBB value.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;

public class ColorSpec
{

	//Each entry holds the red, green and blue components of a color
	protected static int colors[][] = null;
	/**
	 * Names parallel to colors by index; LoadColorTable requires both arrays to have the same
	 * length, and each RGB value must lie in 0..255 or new Color throws.
	 */
	protected static String colorNames[] = null;
	/**
	 * Secondary table, searched only after the primary table has no match; may be null.
	 */
	protected static int colors2[][] = null;
	protected static String colorNames2[] = null;
	
	
	/**
	 * Collapses compareTo to exactly -1, 0 or 1, since binarylookup switches on those three cases.
	 */
	protected static int COMPARE(String a, String b)
	{
		int i;
		
		i = a.compareTo(b);
		
		if(i>0)
			return 1;
		
		if(i<0)	
			return -1;	
			
		return 0;
	}
	
	public static boolean ColorMatchesString(Color javaColor, String colorStrg)
	{
		// A null color matches only a null string or None in any letter case.
		if(javaColor == null)
		{
			if(colorStrg == null || colorStrg.equalsIgnoreCase("None"))
				return true;
			else
				return false;
		}
		
		if(colorStrg == null)
			return false;
		
		int r = javaColor.getRed();
		int g = javaColor.getGreen();
		int b = javaColor.getBlue();
		int value;
		
		try
		{
			value = ParseColorStrg(colorStrg);
		}
		catch(NumberFormatException e)
		{
			return false;
		}
				
		// Compares blue, green and red one byte at a time from the low end, so bits above the low
		// 24 are not checked; for example, 0xFF8000 matches (255,128,0).
		if((value&0xff) != b)
			return false;
			
		value >>= 8;
		
		if((value&0xff) != g)
			return false;
			
		value >>= 8;
		
		if((value&0xff) != r)
			return false;
		
		return true;
	}
	
	protected static String FindColorNameFromValue(Color javaColor)
	{
		int i, r, g, b;
	
		if(colors == null || colorNames == null || javaColor == null)
			return null;
		
		r = javaColor.getRed();
		g = javaColor.getGreen();
		b = javaColor.getBlue();
			
		for(i=0; i<colors.length; i++)
		{
			if(colors[i][0] == r && colors[i][1] == g && colors[i][2] == b)
				break;
		}
		
		// A miss leaves i at colors.length, which equals colorNames.length after LoadColorTable,
		// so control falls through to the secondary table.
		if(i<colorNames.length)
			return colorNames[i];
		
		if(colors2 == null || colorNames2 == null)
			return null;
		
		for(i=0; i<colors2.length; i++)
		{
			if(colors2[i][0] == r && colors2[i][1] == g && colors2[i][2] == b)
				break;
		}
		
		if(i<colorNames2.length)
			return colorNames2[i];
		else
			return null;
	}
	
	/**
	 * Resolves a name or hex string; null or unparsable input returns defaultColor. For example,
	 * #FF8000 parses to 0xFF8000 and gives Color(255,128,0) with full alpha.
	 */
	public static Color GetColorFromStrg(String colorStrg, Color defaultColor)
	{
		String colorPrefix = null;
		String colorValue = null;
		Integer colorInt = null;
		Color rslt = defaultColor;
		int index;
		
		if(colorStrg == null)
			return rslt;
			
		colorStrg = colorStrg.trim();
		
		if(colorStrg == null)
			return rslt;
		
		if(colorNames != null && colors != null)
		{
			index = binarylookup(colorStrg, colorNames, -1, true);
			
			if(index>=0)
				return new Color(colors[index][0], colors[index][1], colors[index][2]);
		}
		
		if(colorNames2 != null && colors2 != null)
		{
			index = binarylookup(colorStrg, colorNames2, -1, true);
			
			if(index>=0)
				return new Color(colors2[index][0], colors2[index][1], colors2[index][2]);
		}
						
		// The prefix is taken only from strings longer than two characters, so 0x alone is parsed
		// as hex digits and fails.
		if(colorStrg.length() > 2)
			colorPrefix = colorStrg.substring(0, 2);
				
		if(colorPrefix != null && (colorPrefix.equalsIgnoreCase("0X") || colorPrefix.equalsIgnoreCase("CX")) )
			colorValue = colorStrg.substring(2);			
		else if(colorStrg.startsWith("#"))
			colorValue = colorStrg.substring(1);
		else
			colorValue = colorStrg;
			
		try
		{
			colorInt = Integer.parseInt(colorValue, 16);
		}
		catch(NumberFormatException e)
		{
			colorInt = null;
		}
		
		if(colorInt != null)
			rslt = new Color(colorInt.intValue());
	
		return rslt;
	}
	
	public static String GetColorStrg(Color javaColor, boolean convertToName)
	{
		String rslt = null;
		
			
		if(convertToName)
			rslt = FindColorNameFromValue(javaColor);
			
		// Hex is not zero-padded: (0,0,255) gives ff, and a null color gives 0.
		if(rslt == null)	//Convert to hex-decimal value.  Always have at least this much accessor to the color.
			rslt = Integer.toHexString(GetColorValue(javaColor));
			
		return rslt;
	}
	
	/**
	 * Packs RGB as r<<16 + g<<8 + b and drops alpha; (255,128,0) gives 16744448. A null color
	 * gives 0, the same as black.
	 */
	public static int GetColorValue(Color javaColor)
	{
		int i, r, g, b;
		
		r = g = b = 0;
		
		if(javaColor != null)
		{
			r = javaColor.getRed();
			b = javaColor.getBlue();
			g = javaColor.getGreen();
			
			r <<= 16;
			g <<= 8;
			
			i = r + g + b;
		}
		else
			 i = 0;
		
		return i;
	}
	
	/**
	 * Returns the stored primary name array itself, or null before a table is loaded.
	 */
	public static String[] GetNamedColors()
	{
		return colorNames;
	}
	
	/**
	 * Checks only the primary name list; a null input is never found.
	 */
	public static boolean IsNamedColor(String color)
	{
	
		if(colorNames == null)
			return false;
			
		if(binarylookup(color, colorNames, -1, true) >= 0)
			return true;
		else
			return false;
	}
	
	public static boolean LoadColorTable(String[] newColorList, int[][] newColorTable)
	{
		return LoadColorTable(newColorList, newColorTable, null, null);
	}
	
	/**
	 * Keeps the given arrays themselves, not copies. Null or mismatched primary input clears only
	 * the primary table and returns false, leaving any secondary table as it was. A successful
	 * load replaces or clears the secondary table.
	 */
	public static boolean LoadColorTable(	String[] newColorList, int[][] newColorTable,
								  			String[] newListOfIBMColors, int[][] newIBMColorTable)
	{
		if(newColorTable == null || newColorList == null || newColorTable.length != newColorList.length)
		{
			colors = null;
			colorNames = null;
			return false;
		}
		else
		{
			colors = newColorTable;
			colorNames = newColorList;
			
			if(newIBMColorTable == null || newListOfIBMColors == null)
			{
				colors2 = null;
				colorNames2 = null;
			}
			else
			{
				colors2 = newIBMColorTable;
				colorNames2 = newListOfIBMColors;
			}
		}
			
		return true;
	}

	
	/**
	 * Follows the same lookup order as GetColorFromStrg, but returns the packed 0xRRGGBB int and
	 * lets NumberFormatException escape instead of using a default; null gives 0.
	 */
	protected static int ParseColorStrg(String colorStrg)throws NumberFormatException
	{
		String colorPrefix = null;
		String colorValue = null;
		int rslt = 0;
		int index;
		
		if(colorStrg == null)
			return rslt;
		
			
		colorStrg = colorStrg.trim();
			
		if(colorNames != null && colors != null)
		{
			index = binarylookup(colorStrg, colorNames, -1, true);
		
			if(index>=0)
			{
				rslt = (colors[index][0]<<16) + (colors[index][1]<<8)  + (colors[index][2]);
				return rslt;
			}
		}
		
		if(colorNames2 != null && colors2 != null)
		{
			index = binarylookup(colorStrg, colorNames2, -1, true);
					
			if(index>=0)
			{
				rslt = (colors2[index][0]<<16) + (colors2[index][1]<<8) + (colors2[index][2]);
				return rslt;
			}
		}
						
		if(colorStrg.length() > 2)
			colorPrefix = colorStrg.substring(0, 2);
				
		if(colorPrefix != null && (colorPrefix.equalsIgnoreCase("0X") || colorPrefix.equalsIgnoreCase("CX")))		
			colorValue = colorStrg.substring(2);	
	
		else if(colorStrg.startsWith("#"))
			colorValue = colorStrg.substring(1);
		
		else
			colorValue = colorStrg;
		
		rslt = Integer.parseInt(colorValue, 16);
	
		return rslt;
	}
	
	
		
	/**
	 * A listlength below zero searches the whole list. A miss returns -(insertion point + 1). With
	 * A, C, E and key D, the last probe is E, result -1 becomes 0, and the return is -(2+1) = -3.
	 * Key F ends above E with result 1 and returns -4. An empty list returns -1.
	 */
	protected static int binarylookup(String key, String[] list, int listlength,  boolean ignoreCase)
	{
		int n, i, result, cmp1;
		String key2 = null;
		String strg2 = null;
		
		
		//NOTE: the list must be sorted; when ignoreCase is true, sorted by its upper-case values.
		//Returns the index of the key, or a negative value if it is not found.
		
		if(listlength<0)
			n = list.length;
		else
			n = listlength;
		
		if(key==null)
			return -1;
		
		if(ignoreCase)
			key2 = key.toUpperCase();
		else
			key2 = key;
		
		result = -1;
		
		for( i=0,cmp1=0,n=n-1; i<=n; )
		{
			cmp1 = (i+n)/2;
			
			if(ignoreCase)
				strg2 = list[cmp1].toUpperCase();
			else
				strg2 = list[cmp1];
			
			result = COMPARE(key2, strg2);
			
			switch(result)
			{
				case -1:  n = cmp1-1; 
						  break;
				case 0:   return cmp1;
				case 1:   i=cmp1+1; 
			}
		}
			
		if(result!=1)
			result = 0;
		
		return -(cmp1+1+result);
	}	
}
