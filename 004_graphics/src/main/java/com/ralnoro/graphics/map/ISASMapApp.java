/*
 * Declares the operations a map application exposes for its settings: which variables drive map
 * and marker colour and height, their categorizations, colours and sizes, plus probe, label,
 * legend and general display options, and a few commands. Most settings appear as a setter and
 * getter of matching type, while some members are read-only queries or commands. It declares no
 * state and no required call order.
 */
package com.ralnoro.graphics.map;

import java.awt.Color;
import java.util.Vector;

public interface ISASMapApp {
	/**
	 * Map colour and height are chosen by variable name; getMapColorVariable and
	 * getMapHeightVariable return StaticMapVariable objects, and the Vector getters return
	 * candidate lists whose element type is not declared.
	 */
	public void setMapColorVariableName(String name);
	public String getMapColorVariableName();
	public void setMapHeightVariableName(String name);
	public String getMapHeightVariableName();
	/**
	 * Uses the same Categorization type that CategorySelectorPanel builds and stores per role.
	 */
	public void setMapCategorization(Categorization categorization);
	public Categorization getMapCategorization();
	public StaticMapVariable getMapColorVariable();
	public StaticMapVariable getMapHeightVariable();
	public void setDefaultMapColor(Color color);
	public Color getDefaultMapColor();
	public void setSelectedMapColor(Color color);
	public Color getSelectedMapColor();
	public void setEdgeColor(Color color);
	public Color getEdgeColor();
	public void setEdgesOn(boolean on);
	public boolean getEdgesOn();
	/**
	 * Sizes are doubles, and setMapSizes takes both bounds in one call.
	 */
	public void setMinMapSize(double size);
	public double getMinMapSize();
	public void setMaxMapSize(double size);
	public double getMaxMapSize();
	public void setMapSizes(double minSize, double maxSize);
	public void resetView();
	public Vector getMapColorVariables();
	public Vector getMapHeightVariables();

	/**
	 * Marker settings parallel the map ones and add an on/off switch, an outline colour, a marker
	 * type string and an automark flag.
	 */
	public void setMarkersOn(boolean on);
	public boolean getMarkersOn();
	public void setMarkerColorVariableName(String name);
	public String getMarkerColorVariableName();
	public void setMarkerHeightVariableName(String name);
	public String getMarkerHeightVariableName();
	public void setMarkerCategorization(Categorization categorization);
	public Categorization getMarkerCategorization();
	public StaticMapVariable getMarkerColorVariable();
	public StaticMapVariable getMarkerHeightVariable();
	public void setDefaultMarkerColor(Color color);
	public Color getDefaultMarkerColor();
	public void setMarkerOutlineColor(Color color);
	public Color getMarkerOutlineColor();
	public void setSelectedMarkerColor(Color color);
	public Color getSelectedMarkerColor();
	public void setMarkerType(String type);
	public String getMarkerType();
	public void setMinMarkerSize(double size);
	public double getMinMarkerSize();
	public void setMaxMarkerSize(double size);
	public double getMaxMarkerSize();
	public void setMarkerSizes(double minSize, double maxSize);
	public void setAutomark(boolean automark);
	public boolean getAutomark();
	public Vector getMarkerHeightVariables();
	public Vector getMarkerColorVariables();

	/**
	 * Probe variables are identified by name and can be added, removed or replaced as a whole
	 * array; getCurrentProbeVariables returns a String array, while getProbeVariables returns an
	 * untyped Vector.
	 */
	public void setProbeOn(boolean on);
	public boolean getProbeOn();
	public void setProbeColor(Color color);
	public Color getProbeColor();
	public void setProbeBackgroundColor(Color color);
	public Color getProbeBackgroundColor();
	public Vector getProbeVariables();
	public void addProbeVariable(String name);
	public void removeProbeVariable(String name);
	public void setProbeVariables(String[] names);
	public String[] getCurrentProbeVariables();

	/**
	 * Label settings: a variable name, a colour and an on/off flag.
	 */
	public void setLabelVariableName(String name);
	public String getLabelVariableName();
	public void setLabelColor(Color color);
	public Color getLabelColor();
	public void setLabelsOn(boolean on);
	public boolean getLabelsOn();

	/**
	 * Legend positions, border styles and layouts are passed as strings and layout sizes as ints;
	 * the map and marker colour legends each have a parallel set of these.
	 */
	public void setLegendPosition(String position);
	public String getLegendPosition();
	public void setMapColorLegendOn(boolean on);
	public boolean getMapColorLegendOn();
	public void setMapColorLegendTitleColor(Color color);
	public Color getMapColorLegendTitleColor();
	public void setMapColorLegendLabelColor(Color color);
	public Color getMapColorLegendLabelColor();
	public void setMapColorLegendBackgroundColor(Color color);
	public Color getMapColorLegendBackgroundColor();
	public void setMapColorLegendBorderColor(Color color);
	public Color getMapColorLegendBorderColor();
	public void setMapColorLegendBorderShadowColor(Color color);
	public Color getMapColorLegendBorderShadowColor();
	public void setMapColorLegendBorderStyle(String style);
	public String getMapColorLegendBorderStyle();
	public void setMapColorLegendLayout(String layout);
	public String getMapColorLegendLayout();
	public void setMapColorLegendLayoutSize(int size);
	public int getMapColorLegendLayoutSize();
	public void setMultipleLegendLayout(String layout);
	public String getMultipleLegendLayout();
	public void setMarkerColorLegendOn(boolean on);
	public boolean getMarkerColorLegendOn();
	public void setMarkerColorLegendTitleColor(Color color);
	public Color getMarkerColorLegendTitleColor();
	public void setMarkerColorLegendLabelColor(Color color);
	public Color getMarkerColorLegendLabelColor();
	public void setMarkerColorLegendBackgroundColor(Color color);
	public Color getMarkerColorLegendBackgroundColor();
	public void setMarkerColorLegendBorderColor(Color color);
	public Color getMarkerColorLegendBorderColor();
	public void setMarkerColorLegendBorderShadowColor(Color color);
	public Color getMarkerColorLegendBorderShadowColor();
	public void setMarkerColorLegendBorderStyle(String style);
	public String getMarkerColorLegendBorderStyle();
	public void setMarkerColorLegendLayout(String layout);
	public String getMarkerColorLegendLayout();
	public void setMarkerColorLegendLayoutSize(int size);
	public int getMarkerColorLegendLayoutSize();

	/**
	 * General display settings; getBackgroundImageSpecified and getDefaultMouseAction are queries,
	 * and only the latter has a setter.
	 */
	public void setMarkerWidth(int width);
	public int getMarkerWidth();
	public void setBackgroundColor(Color color);
	public Color getBackgroundColor();
	public boolean getBackgroundImageSpecified();
	public boolean getShowBackgroundImage();
	public void setShowBackgroundImage(boolean show);
	public String getDefaultMouseAction();
	public void setDefaultMouseAction(String action);
	public void setLightingOn(boolean on);
	public boolean getLightingOn();
	public void setLightingIntensity(double intensity);
	public double getLightingIntensity();
	public void setRenderMode(String mode);
	public String getRenderMode();
	public void setShowAnnotation(boolean show);
	public boolean getShowAnnotation();
	public void setMissingEnabled(boolean enabled);
	public boolean getMissingEnabled();
	/**
	 * The color-by-list flag is kept separately for the map and for markers.
	 */
	public void setMapColorByList(boolean colorByList);
	public boolean isMapColorByList();
	public void setMarkerColorByList(boolean colorByList);
	public boolean isMarkerColorByList();

	/**
	 * Commands with no return value; refreshColors takes the requesting object as an untyped
	 * source.
	 */
	public void printMap();
	public void updateViewMenu();
	public void refreshColors(Object source);
	public void setDontShowLegendWarningAgain(boolean dontShow);
	public void setHoldDisplayFlag(boolean hold);
}
