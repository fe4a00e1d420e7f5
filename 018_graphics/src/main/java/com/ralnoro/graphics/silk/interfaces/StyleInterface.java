/*
 * Declares a named chart style that holds items addressed by int selector or by name and read as
 * Object, String, double or boolean. It also carries a color scheme and text styles keyed by int.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface StyleInterface {

	/**
	 * This equals the count of item selectors 0 to 11 below, so a selector is in range when 0 <=
	 * selector < NumberItems; adding an item means raising this too.
	 */
	static public final int NumberItems = 12;

	static public final int BACKGROUND_IMAGE = 0;
	static public final int BACKGROUND_IMAGE_BLEND = 1;
	static public final int BACKGROUND_IMAGE_FIT = 2;
	static public final int CHARTBORDER_LINE_WIDTH = 3;
	static public final int CHARTBORDER_ON = 4;
	static public final int CHART_OPACITY = 5;
	static public final int COLOR_SCHEME = 6;
	static public final int GRID_LINES_ON = 7;
	static public final int GRID_LINES_WIDTH = 8;
	static public final int SHOW_WALL = 9;
	static public final int WALL_OPACITY = 10;
	static public final int LEGEND_OPACITY = 11;

	/**
	 * Text keys 0, 2 and 3 reuse item selector values, so 0 is both TEXT_TITLES and
	 * BACKGROUND_IMAGE; which one it means depends on the method it is passed to.
	 */
	static public final int TEXT_TITLES = 0;
	static public final int TEXT_LABELS =2;
	static public final int TEXT_VALUES = 3;

	public String getStyleName();

	public String getStyleDisplayName();

	public ColorSchemeInterface getColorScheme();

	public Object[] getItems(boolean forTargetAlgo);

	public Object getItem(int selector);

	public boolean setItemValue(int iItem, Object value);

	public Object getItemByName(String gsItemName);

	public String getStringItem(int selector);

	public String getStringItemByName(String gsItemName);

	public double getNumericItem(int selector);

	public double getNumericItemByName(String gsItemName);

	public boolean getBooleanItem(int selector, boolean defaultVal);

	public boolean getBooleanItemByName(String gsItemName, boolean defaultVal);

	public TextStyleInterface getTextStyle(int key);

	public boolean setTextStyle(int target, TextStyleInterface textStyle);
}
