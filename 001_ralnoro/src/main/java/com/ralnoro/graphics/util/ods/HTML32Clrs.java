/*
 * Serves three parallel static tables through the IColorList getters: the color values, the names
 * kept sorted for lookup, and the names shown to users. The getters return the arrays themselves,
 * so a caller that changes an entry changes it for every user of this class.
 */
package com.ralnoro.graphics.util.ods;

/**
 * The sixteen color names of HTML 3.2, as a color list that ColorSpec.LoadColorTable loads by
 * name (COLORNAMELIST picks whether it or SASColors is searched first). Each row of colors pairs
 * by position with the name at the same index in colorNames.
 */
public class HTML32Clrs implements IColorList
{
	/**
	 * Row i belongs to the name at index i of colorNames and selectColorNames; a row added
	 * anywhere but at its name's sorted place breaks the pairing.
	 */
	protected static int[][] colors = {
		{0,255,255},
		{0,0,0},
		{0,0,255},
		{255,0,255},
		{128,128,128},
		{0,128,0},
		{0,255,0},
		{128,0,0},
		{0,0,128},
		{128,128,0},
		{128,0,128},
		{255,0,0},
		{192,192,192},
		{0,128,128},
		{255,255,255},
		{255,255,0}
	};

	/** Sorted, as ColorSpec finds names by binary search. */
	protected static String[] colorNames = {
		"AQUA", "BLACK", "BLUE", "FUCHSIA", "GRAY", "GREEN", "LIME", "MAROON", "NAVY", "OLIVE", "PURPLE", "RED", "SILVER", "TEAL", "WHITE", "YELLOW"
	};

	/** The names offered to the user, in the order of colorNames. */
	protected static String[] selectColorNames = {
		"Aqua", "Black", "Blue", "Fuchsia", "Gray", "Green", "Lime", "Maroon", "Navy", "Olive", "Purple", "Red", "Silver", "Teal", "White", "Yellow"
	};

	public int[][] GetColorValues()
	{
		return colors;
	}

	public String[] GetColorNames()
	{
		return colorNames;
	}

	public String[] GetSelectColorNames()
	{
		return selectColorNames;
	}
}
