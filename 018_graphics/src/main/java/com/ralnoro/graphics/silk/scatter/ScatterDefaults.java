/*
 * Holds scatter-chart settings as public fields that callers read directly. The fields are filled
 * from named resource entries through the inherited getResourceBoolean, getResourceInteger,
 * getResourceDouble, getResourceColor and getResourceString lookups, each given a fallback value.
 * Numeric, boolean and color entries are stored as read. Enumerated entries arrive as strings and
 * are matched case-insensitively to small integer codes. A missing or unmatched string falls back
 * to the code of the first name its chain tests. The three marker-size fields are set by field
 * initializers, which run after the superclass constructor and before the constructor body.
 */
package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.util.SILKDefaults;

import java.awt.Color;

/**
 * Everything needed to initialize a Scatter Chart.
 */
public class ScatterDefaults extends SILKDefaults
{
	public boolean alwaysShowSelectedMarkers,
				chartBorderOn,
				outlinesOn,
				fillShapes,
				markersOn,
				areaFillOn,
				autoSizeMarkers,
				coalesceOn,
				markerShadowsOn,
				multipleResponseUseLabels,
				antiAliasLines,
				antiAliasBubbles,
				skipMiss,
				setDefaultBaseLineForNeedles;
	public int selectionIndicator;
	/**
	 * These initializers have run before the constructor body starts, so the three sizes are
	 * already set when the other lookups begin.
	 */
	public int defaultMarkerSize = getResourceInteger("Scatter.DefaultMarkerSize",10),
				defaultMinMarkerSize = getResourceInteger("Scatter.DefaultMinimumMarkerSize",2),
				defaultMaxMarkerSize = getResourceInteger("Scatter.DefaultMaximumMarkerSize",25),
				chartBorderLineWidth,
				joinLineThickness,
				markerShadowOffset,
				sortAlgorithm,
				sortLimit,
				markerLabelHorzJust,
				markerLabelVertJust,
				bubbleThickness; // Scatter.BubbleThickness
	/**
	 * The constructor's name mapping produces only the codes 0, 1, 2, 3, 4 and 6, and no name
	 * yields 5.
	 */
	public int maxGroups,
				joinStyle, // 0=none, 1=simple, 2=step left, 3=step center, 4=step right, 6=spline
				maxSplineCount;// Scatter.MaxSplineCount
	public double autoSizeFraction,
				markerShadowSoftness,
				bandOpacity,
				needleDefaultBaseLine;
	public Color markerShadowColor, markerLabelColor;
	public int antiAliasThreshold;// ScatterElement.AntiAliasThreshold

	/**
	 * resname is handed unchanged to the superclass, and the body then reads every remaining field
	 * in a fixed order.
	 */
	public ScatterDefaults(String resname)
	{
		super(resname);

		alwaysShowSelectedMarkers = getResourceBoolean("Scatter.AlwaysShowSelectedMarkers",true);
		chartBorderOn   = getResourceBoolean("Scatter.ChartBorderOn",false);
		outlinesOn 	 	= getResourceBoolean("Scatter.OutlinesOn",true);
		fillShapes      = getResourceBoolean("Scatter.FillShapes", true);
		markersOn       = getResourceBoolean("Scatter.MarkersOn", true);
		areaFillOn		= getResourceBoolean("Scatter.AreaFillOn", false);
		autoSizeMarkers = getResourceBoolean("Scatter.AutoSizeMarkers", true);
		coalesceOn      = getResourceBoolean("Scatter.CoalesceOn", false);
		markerShadowsOn = getResourceBoolean("Scatter.MarkerShadowsOn", false);
		antiAliasLines  = getResourceBoolean("Scatter.AntiAliasLines", true);
		antiAliasBubbles= getResourceBoolean("Scatter.AntiAliasBubbles", true);
		skipMiss		= getResourceBoolean("Scatter.SkipMiss", true);
		setDefaultBaseLineForNeedles= getResourceBoolean("Scatter.SetDefaultBaseLineForNeedles", true);

		markerShadowColor = getResourceColor("Scatter.MarkerShadowColor", Color.black);
		markerShadowOffset = getResourceInteger("Scatter.MarkerShadowOffset", 2);
		maxSplineCount = getResourceInteger("Scatter.MaxSplineCount",100);
		maxGroups = getResourceInteger("Scatter.MaxGroups",50);
		markerShadowSoftness = getResourceDouble("Scatter.MarkerShadowSoftness", 0.5);
		bandOpacity = getResourceDouble("Scatter.BandOpacity", 0.5);
		needleDefaultBaseLine = getResourceDouble("Scatter.DefaultNeedleBaseLine", 0.0);
		antiAliasThreshold = getResourceInteger("ScatterElement.AntiAliasThreshold", 500);

		multipleResponseUseLabels = getResourceBoolean("Scatter.MultipleResponseUseLabels", false);

		// z is reused by each string lookup; every chain assigns it in its first test, so no
		// earlier value carries into a later chain.
		String z;	// Generic string used by enumerations following.

		chartBorderLineWidth = getResourceInteger("Scatter.ChartBorderLineWidth",1);
		joinLineThickness = getResourceInteger("Scatter.JoinLineThickness",2);
		bubbleThickness = getResourceInteger("Scatter.BubbleThickness",4);

		// Example: "stepleft" gives 2, while an absent entry or an unknown name such as "Dotted"
		// gives 0, the same code as None.
		if ((z = getResourceString("Scatter.JoinStyle",null))==null)
			joinStyle = 0;
		else if (z.equalsIgnoreCase("None"))
			joinStyle = 0;
		else if (z.equalsIgnoreCase("Simple"))
			joinStyle = 1;
		else if (z.equalsIgnoreCase("StepCenter"))
			joinStyle = 3;
		else if (z.equalsIgnoreCase("StepLeft"))
			joinStyle = 2;
		else if (z.equalsIgnoreCase("StepRight"))
			joinStyle = 4;
		else if (z.equalsIgnoreCase("Spline"))
			joinStyle = 6;
		else
			joinStyle = 0;

		autoSizeFraction = getResourceDouble("Scatter.AutoSizeFraction",0.04);

		// With a null fallback this color stays null when the entry is absent, so readers must
		// allow for null. The justification chains that follow give horizontal CENTER 0, LEFT 1
		// and RIGHT 2, and vertical TOP 4, CENTER 0 and BOTTOM 8; unmatched names take 0 and 4.
		markerLabelColor = getResourceColor("Scatter.MarkerLabelColor", null);

		// Marker label horizontal justification
		if ((z = getResourceString("Scatter.MarkerLabelHorizontalJustification",null))==null)
			markerLabelHorzJust = 0; // default
		else if (z.equalsIgnoreCase("CENTER"))
			markerLabelHorzJust = 0;
		else if (z.equalsIgnoreCase("LEFT"))
			markerLabelHorzJust = 1;
		else if (z.equalsIgnoreCase("RIGHT"))
			markerLabelHorzJust = 2;
		else
			markerLabelHorzJust = 0; // default

		// Marker label vertical justification
		if ((z = getResourceString("Scatter.MarkerLabelVerticalJustification",null))==null)
			markerLabelVertJust = 4; // default
		else if (z.equalsIgnoreCase("TOP"))
			markerLabelVertJust = 4;
		else if (z.equalsIgnoreCase("CENTER"))
			markerLabelVertJust = 0;
		else if (z.equalsIgnoreCase("BOTTOM"))
			markerLabelVertJust = 8;
		else
			markerLabelVertJust = 4; // default

		sortLimit = getResourceInteger("Scatter.SortLimit", 100);
		// sortLimit is read whatever the algorithm is; the names map SMART to 0, STABLE to 1 and
		// FAST to 2, and anything else to 0.
		if ((z = getResourceString("Scatter.SortAlgorithm", null)) == null)
		    sortAlgorithm = 0;
		else if (z.equalsIgnoreCase("SMART"))
		    sortAlgorithm = 0;
		else if (z.equalsIgnoreCase("STABLE"))
		    sortAlgorithm = 1;
		else if (z.equalsIgnoreCase("FAST"))
		    sortAlgorithm = 2;
		else
		    sortAlgorithm = 0;

		// SMART and any missing or unmatched value share code 0, so code 0 cannot tell an explicit
		// choice from the fallback.
		if ((z = getResourceString("Scatter.SelectionIndicator", null)) == null)
			selectionIndicator = 0;
		else if (z.equalsIgnoreCase("SMART"))
			selectionIndicator = 0;
    	else if (z.equalsIgnoreCase("COLOR"))
    		selectionIndicator = 1;
    	else if (z.equalsIgnoreCase("GROW"))
    		selectionIndicator = 2;
    	else
    		selectionIndicator = 0;
	}

	/**
	 * Initialize defaults with default resources.
	 */
	public ScatterDefaults() {
		// Delegates with a null resource name; every field is then set by the same lookups and
		// fallbacks as the named form.
		this(null);
	}
}
