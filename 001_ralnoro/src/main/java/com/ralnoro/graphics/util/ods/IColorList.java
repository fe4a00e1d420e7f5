package com.ralnoro.graphics.util.ods;

/**
 * <code>IColorList</code> is simply a container of values and names.  The
 * two names are necessary to distinguish between some of the ways the values
 * are represented within a color list.
 * <p>
 */
public interface IColorList
{
	/**
	 * Get an array of the RGB color values for the color list.
	 */
    public int[][] GetColorValues();

	/**
	 * Get the list of names of the colors to use with this list.
	 */
	public String[] GetColorNames();

	/**
	 * Get the list of names of colors to actually use from this list
	 * when telling the user what colors are available.
	 */
	public String[] GetSelectColorNames();

}
