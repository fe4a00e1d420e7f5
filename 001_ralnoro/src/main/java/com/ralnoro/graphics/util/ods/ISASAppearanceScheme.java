package com.ralnoro.graphics.util.ods;

import java.awt.Color;
import java.util.Hashtable;

/*
 * ISASAppearanceScheme -- describes the fills, lines, text and colors
 *                         used for the elements of a chart
 */
public interface ISASAppearanceScheme
{
	/**
	 * Element codes run from 1 to 23 and are all distinct, so 0 names no element.
	 */
	public static final int WALLS        = 1;
	public static final int FLOOR        = 2;
	public static final int LEGEND       = 3;
	public static final int BACKGROUND   = 4;
	public static final int TITLE        = 5;
	public static final int LABELS       = 6;
	public static final int VALUES       = 7;
	public static final int AXIS         = 8;
	public static final int GRIDLINES    = 9;
	public static final int OUTLINES     = 10;

	public static final int CHARTBORDER  = 11;
	public static final int SELECTION    = 12;
	public static final int DROPSHADOW   = 13;
	public static final int TEXTBORDER   = 14;
	/**
	 * Transparency values for elements are fractions from 0 to 1, as GetTransparencyValue
	 * describes.
	 */
	public static final int TRANSPARENCY = 15;

	public static final int CHART        = 16;
	public static final int GRADIENT     = 17;
	public static final int ALT_GRADIENT = 18;

	/**
	 * Start and end codes come in pairs: one pair for GRADIENT and one for ALT_GRADIENT.
	 */
	public static final int GRADIENTSTART    = 19;
	public static final int GRADIENTEND      = 20;
	public static final int ALTGRADIENTSTART = 21;
	public static final int ALTGRADIENTEND   = 22;

	/**
	 * New element codes must not reuse a value already taken above.
	 */
	public static final int REFERENCELINES = 23;


	/*
	 * Get the name associated with this appearance
	 */
	public String GetName();

	/*
	 * Set the name associated with this appearance.  Up to the implementation
	 * whether it sets it manually or by looking for a match in the HomeApps.
	 */
	public boolean SetName(String name);

	/*
	 * Get the number of data appearances for this scheme
	 */
	public int GetNumDataAppearances();

	/*
	 * Set the number of data appearances for this scheme
	 */
	public boolean SetNumDataAppearances(int count);

	/*
	 * Get the data appearance for the index passed in
	 */
	public ISASFill GetDataFill(int index);

	/*
	 * Set the data appearance for the index passed in
	 */
	public boolean SetDataFill(int index, ISASFill fill);

	/*
	 * Get the number of data fills for this scheme
	 */
	public int GetNumberDataFills();

	/*
	 * Get the alternating data appearance for the index passed in
	 */
	public ISASFill GetAltDataFill(int index);

	/*
	 * Set the alternating data appearance for the index passed in
	 */
	public boolean SetAltDataFill(int index, ISASFill fill);

	/*
	 * Get the number of alternating data fills for this scheme
	 */
	public int GetNumberAltDataFills();

	/*
	 * Get the data line for the index passed in
	 */
	public ISASLine GetDataLine(int index);

	/*
	 * Set the data line for the index passed in
	 */
	public boolean SetDataLine(int index, ISASLine line);

	/*
	 * Get the data marker for the index passed in
	 */
	public ISASMarker GetDataMarker(int index);

    /*
     * Set the data marker for the index passed in
     */
    public boolean SetDataMarker(int index, ISASMarker marker);

	/*
	 * Get the data color for the index passed in
	 */
	public Color GetDataColor(int index);

	/*
	 * Set the data color for the index passed in
	 */
    public boolean SetDataColor(int index, Object color);

	/*
	 * Get the fill property for the element the user has indicated
	 */
	public ISASFill GetFill(Object element);

	/*
	 * Set the fill property for the element the user has indicated
	 */
	public boolean SetFill(Object element, ISASFill fill);

	/*
	 * Get the text property for the element the user has indicated
	 */
	public ISASText GetText(Object element);

	/*
	 * Set the text property for the element the user has indicated
	 */
	public boolean SetText(Object element, ISASText text);

	/*
	 * Get the line property for the element the user has indicated
	 */
	public ISASLine GetLine(Object element);

	/*
	 * Set the line property for the element the user has indicated
	 */
	public boolean SetLine(Object element, ISASLine line);

	/*
	 * Get the color for the element the user has indicated
	 */
	public Color GetColor(Object element);

	/*
	 * Set the color for the element the user has indicated
	 */
    public boolean SetColor(Object element, Object color);

	/*
	 * Get the option which determines whether the element the
	 * user has indicated is enabled or disabled
	 */
	public boolean GetEnabled(Object element);

	/*
	 * Set the option which determines whether the element the
	 * user has indicated is enabled or disabled
	 */
	public boolean SetEnabled(Object element, boolean enabled);

	/*
	 * Get the transparency %, from 0..1, for the element the
	 * user has indicated
	 */
	public double GetTransparencyValue(Object element);

	/*
	 * Set the transparency % for the element the user has indicated
	 */
	public boolean SetTransparencyValue(Object element, double value);

	/*
	 * Get the drop shadow option for the element the user has indicated
	 */
	public Object GetDropShadowOption(Object element);

    /*
     * Set the drop shadow option for the element the user has indicated
     */
    public boolean SetDropShadowOption(Object element, Object option);

	/*
	 * Say whether or not to use the color of the node when accessing
	 * the fill property instead of the default appearance specified
	 */
	public boolean SetColorByList(boolean byList);

	/*
	 * Return whether or not to use the color of the node when accessing
	 * the fill property instead of the default appearance specified
	 */
	public boolean GetColorByList();

    /*
     * Get the desired pattern if there is one
     */
    public ISASFill GetPatternFill(int fill);

    /*
     * Get the patterns hashtable
     */
    public Hashtable GetPatterns();
}
