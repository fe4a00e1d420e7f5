/*
 * Declares the settings of a scatter-style plot. They cover which data variables fill the
 * category, response, tip, group, URL and label roles, and how markers, join lines, area fill,
 * borders, ramps, shadows, error bars, coalescing, sorting and the baseline are drawn. The int
 * code tables at the top supply values for int-typed options, and shapeObjList and joinListValues
 * hold two of those tables in list form. Setters whose new value is a boolean return void, the
 * others return boolean, and most of those take Object, so the compiler does not check what kind
 * of value is passed.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;
import java.awt.Image;

public interface ScatterInterface extends BaseScatterInterface {
	
	/**
	 * Sort algorithm codes 0 to 2; setSortAlgorithm takes a plain int, so nothing in the type
	 * stops other values from being passed.
	 */
	public static final int SORT_SMART  = 0;
	public static final int SORT_STABLE = 1;
	public static final int SORT_FAST   = 2;

	/**
	 * Selection codes 0 to 2 share their values with the sort codes above, so an int alone does
	 * not tell which table it came from.
	 */
	public static final int    SELECTION_SMART = 0;
	public static final int    SELECTION_COLOR = 1;
	public static final int    SELECTION_GROW  = 2;

	/**
	 * This shape code sits directly after the seven plain shape codes 0 to 6, so shapeObjList can
	 * hold all eight codes in order.
	 */
	public static final int Glyph            =  7;

	public static final int FREQUENCY   = 1;
    public static final int SUM         = 2;
    public static final int MEAN        = 3;

	public static final int ERROR_LOW  = 1;
	public static final int ERROR_HIGH = 2;

	/**
	 * Boxed shape codes: entries 0 to 6 hold 0 to 6 and the last holds Glyph, 7, so each entry's
	 * value equals its index; a shape code appended after Glyph keeps that true only if it is 8.
	 */
	static public final Integer [] shapeObjList = { new Integer(0),
			new Integer(1),
			new Integer(2),
			new Integer(3),
			new Integer(4),
			new Integer(5),
			new Integer(6),
			new Integer(Glyph)};

	static public final int JOIN_NONE        =  0;
	static public final int JOIN_SIMPLE      =  1;
	static public final int JOIN_STEP_LEFT   =  2;
	static public final int JOIN_STEP_CENTER =  3;
	static public final int JOIN_STEP_RIGHT  =  4;
	static public final int JOIN_NEEDLE      =  5;
	static public final int JOIN_SPLINE  	 =  6;

	/**
	 * Both are negative, so neither can equal a zero-based index such as the nIndex taken by
	 * getResponse or getUsageMode.
	 */
	public static final int IDX_DEFAULT = -1;
	public static final int IDX_ALL     = -2;

	/**
	 * These are the seven join codes in ascending order, so joinListValues[i] == i for i from 0 to
	 * 6; a new join code has to be added both here and as a constant above.
	 */
	public static final int [] joinListValues = {  JOIN_NONE, JOIN_SIMPLE, JOIN_STEP_LEFT, JOIN_STEP_CENTER, 
												   JOIN_STEP_RIGHT, JOIN_NEEDLE, JOIN_SPLINE};
	
	public Object getCategory();

	public boolean setCategory(Object variable);

	public int getNumberResponse();

	public Object getResponse(int nIndex);

	public boolean setResponse(Object response, boolean bReset);

	public boolean removeResponse(Object variable);

	public boolean getMultipleResponseUseLabels();

	public void setMultipleResponseUseLabels(boolean value);

	public Object getTip();

	public boolean setTip(Object variable);

	public Object getGroup();

	public boolean setGroup(Object variable);

	public Object getURL();

	public boolean setURL(Object variable);

	public Object getLabel();

	public boolean setLabel(Object variable);

	public TextStyleInterface getLabelText();

	public boolean setLabelText(Object text);

	public Object getGroupIndex();

	public boolean setGroupIndex(Object variable);

	public Object[] getValues(Object variable);

	public boolean setValues(Object index, Object target);

	public Color[] getColors(Object key, Object[] column);

	public Color[] getColors();

	public boolean isSizableMarker();

	public boolean getAlwaysShowSelectedMarkers();

	public void setAlwaysShowSelectedMarkers(boolean value);

	public String getSelectionIndicator();

	public boolean setSelectionIndicator(Object variable);

	/**
	 * Size bounds are ints while the data bounds below are doubles, and each bound has its own
	 * setter, so nothing in this interface ties a minimum to its maximum.
	 */
	public int getMinimumMarkerSize();

	public boolean setMinimumMarkerSize(int size);

	public int getMaximumMarkerSize();

	public boolean setMaximumMarkerSize(int size);

	public double getMinimumMarkerDataValue();

	public boolean setMinimumMarkerDataValue(double value);

	public double getMaximumMarkerDataValue();

	public boolean setMaximumMarkerDataValue(double value);

	public boolean isColorRoleToMappedDataRange();

	public void setColorRoleToMappedDataRange(boolean value);

	public Object getMarkerOpacity();

	public boolean setMarkerOpacity(Object variable);

	public Object getMarkerType();
	
	public String getMarkerTypeString();

	public boolean setMarkerType(Object type);

	public int[] getShapeTypes(Object[] column);

	public boolean[] getShapeFills(Object[] column);

	public Image getMarkerGlyph();

	public boolean isFillableMarker();

	public boolean isOutlinedMarker();

	public void setMarkersOn(boolean value);

	public boolean areMarkersOn();

	public int getJoinLineStyle(Object pattern);

	public boolean setJoinLineStyle(Object variable);

	public boolean setJoinLineStyle(Object key, Object variable);

	/**
	 * This getter returns Color while its setter takes Object; area fill, chart border and shadow
	 * colors follow the same split.
	 */
	public Color getJoinLineColor();

	public boolean setJoinLineColor(Object color);

	public int getJoinLineThickness();

	public boolean setJoinLineThickness(int thickness);

	public LineStyleInterface getJoinLine(Object variable);

	public boolean setJoinLine(Object variable, Object lineStyle);

	public LineStyleInterface getLinearRegressionLine();

	public boolean setLinearRegressionLine(Object variable);

	public boolean isAreaFillOn();

	public void setAreaFillOn(boolean value);

	public Color getAreaFillColor();

	public boolean setAreaFillColor(Object color);

	public boolean isChartBorderOn();

	public void setChartBorderOn(boolean value);

	public Color getChartBorderColor();

	public boolean setChartBorderColor(Object color);

	public int getChartBorderLineWidth();

	public boolean setChartBorderLineWidth(int variable);

	public ColorInterface getColorRamp();

	public ColorInterface getColorRamp(boolean isCategorical);

	public boolean setColorRamp(Object variable);

	public boolean setColorRamp(Object variable, boolean isCategorical);

	public AlphaInterface getAlphaRamp();

	public boolean setAlphaRamp(Object variable);

	public String[] getMarkerTypes();

	public String[] getMarkerShapes();

	/**
	 * The corners come low first and then high, as low X, low Y, high X, high Y, not grouped per
	 * axis.
	 */
	public boolean setDataViewport(double dLowXValue, double dLowYValue, double dHiXValue, double dHiYValue);

	public void clearDataViewport();

	public Color getDefaultMarkerColor();

	public boolean setDefaultMarkerColor(Color color);

	public Object getValue(String refName, String sSheetData);

	public boolean isCoalesceOn();

	public void setCoalesceOn(boolean value);

	public double getCoalesceDistance();

	public boolean setCoalesceDistance(double dCoalesceDist);

	public String getCoalesceStatistic();

	public boolean setCoalesceStatistic(Object variable);
	
	public boolean areMarkerShadowsOn();

	public void setMarkerShadowsOn(boolean value);

	public Color getMarkerShadowColor();

	public boolean setMarkerShadowColor(Object color);

	public double getMarkerShadowSoftness();

	public boolean setMarkerShadowSoftness(double softness);

	public int getMarkerShadowOffset();

	public boolean setMarkerShadowOffset(int offset);

	// Error/deviation variables
	public Object getError(Object variable);

	public boolean setError(Object errorStyle, Object variable);

	public LineStyleInterface getErrorBars();

	public boolean setErrorBars(Object errorBars);

	public boolean areErrorBarsInFront();

	public void setErrorBarsInFront(boolean value);

	/**
	 * This has the same signature as isBubbleStylePlot in ScatterComponentInterface, so a class
	 * implementing both satisfies both with one method; the setter below has no recalculate flag.
	 */
	public boolean isBubbleStylePlot();

	public void setBubbleStylePlot(boolean value);

	public int getSmartSortLimit();

	public boolean setSmartSortLimit(int smartSortLimit);

	public int getSortAlgorithm();

	public boolean setSortAlgorithm(int value);

	public boolean isGraphedHonored();

	public void setGraphedHonored(boolean value);

	public boolean isObsColorHonored();

	public void setObsColorHonored(boolean value);

	public boolean isUsingSimpleMarkers();

	public void setUseSimpleMarkers(boolean value);

	public MarkerStyleInterface getMarkers(Object variable);

	public boolean setMarkers(Object variable,  Object markerStyle);

	public boolean getUsageMode(int nIndex);

	public void setUsageMode(int nIndex, boolean bUse);

	public boolean getSkipMiss();

	public void setSkipMiss(boolean skip);

	public LineStyleInterface getBaseLine();

	public boolean setBaseLine(Object lineStyle);

	public Object getBaseLineValue();

	public boolean setBaseLineValue(Object value);
}
