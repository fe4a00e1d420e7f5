/*
 * Defines the contract for a whole graph: its display properties, its factories and lookups for
 * charts and data, and image export. Most properties come as a getter and a setter pair, and most
 * setters return a boolean result. Charts, chart data and data are created through the New methods
 * and fetched again by int id. Axes and walls are fetched by a type string, and legends by an int.
 * Shared objects such as fonts, text, lines and annotation lists are typed through the other graph
 * interfaces.
 */
package com.ralnoro.graphics.util.ods.graph;

import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.data.ISASData;

public interface ISASGraph {
	//properties
	public String GetBackColor();
	/**
	 * Returns Fill, whereas ISASLegend and ISASWall return ISASFill for their backgrounds.
	 */
	public Fill GetBackground();
	public boolean GetChartBorder();
	public ISASLine GetChartBorderLine();
	public boolean GetChartTips();
	public String GetDrilldownCallback();
	public boolean GetDrilldownEnabled();
	public String GetDrilldownMode();
	public String GetDrilldownPattern();
	public String GetDrilldownTarget();
	public String GetOrientation();
	public String GetProjection();
	public String GetState();
	public String GetTextColor();
	public ISASFont GetDefaultFont();
	public ISASText GetDefaultText();
	public double GetRotationX();
	public double GetRotationY();
	public double GetRotationZ();
	public boolean GetHoldDisplay();
	public double GetG3DTilt();
	public boolean Get2DView();

	
	//maps
	public ISASDataAppearancePool GetDataAppearancePool();
	
	//collections
	public ISASLegend GetLegend(int dttype);
	
	//objects
	public ISASAxis GetAxis(String type);
	/**
	 * Charts are made by a type string here but looked up by an int id below.
	 */
	public ISASChart NewChart(String type);
	public ISASData NewData();
	public ISASChart GetChartByID(int id);
	public ISASWall GetWall(String type);
	public ISASChartData NewChartData();
	public ISASChartData GetChartData(int id);
	public ISASData GetData(int id);
	

	//public functions
	public String ExtractCookie(String cookie);
	public String GetExternalName();
	/**
	 * Returns void, unlike the other setters, so callers get no success flag.
	 */
	public void SetOverlayStackingOrder(boolean opt);
	/**
	 * The height comes before the width in the parameter list, so check the argument order at call
	 * sites.
	 */
	public boolean SaveAsImage(String filePath, int height, int width, int quality, int type);
	/**
	 * Accepts any Object while GetBackColor returns a String. In Line.SetColor, the same pattern
	 * accepts a Color or a String.
	 */
	public boolean SetBackColor(Object value);
	public boolean SetChartBorder(boolean value);
	public boolean SetChartBorderLine(ISASLine value0);
	public boolean SetChartTips(boolean value);
	public boolean SetDrilldownCallback(String value);
	public boolean SetDrilldownEnabled(boolean value);
	public boolean SetDrilldownMode(String value);
	public boolean SetDrilldownPattern(String value);
	public boolean SetDrilldownTarget(String value);
	public boolean SetExternalName(String value);
	public boolean SetOrientation(String value);
	public boolean SetDefaultFont(ISASFont font);
	public boolean SetDefaultText(ISASText text);
	public boolean SetProjection(String value);
	public boolean SetState(String value);
	public boolean SetTextColor(String value);
	public boolean SetRotationX(double value);
	public boolean SetRotationY(double value);
	public boolean SetRotationZ(double value);
	public boolean SetHoldDisplay(boolean value);
	public double SetG3DRotate();
	public boolean SetG3DRotate(double value0);
	public boolean SetG3DTilt(double value0);
	public boolean Set2DView(boolean value0);
	public AnnotationListInterface NewAnnotationList();
}
