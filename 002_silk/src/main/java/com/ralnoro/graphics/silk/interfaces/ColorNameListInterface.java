/*
 * Supplies color names and a two-dimensional table of integer color values.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ColorNameListInterface {
	public int[][] getColorValues();
	public String[] getColorNames();
}
