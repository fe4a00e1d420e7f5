/*
 * Declares the settings contract for a map application as paired setters and getters. It covers
 * map and marker types, render mode and mouse action, and colours for the map, markers, labels,
 * edges, background, legend and probe. It also covers lighting, on/off switches, size ranges,
 * legend layout and the colour palette. Probe variables can be replaced as a whole or changed one
 * at a time, and a few action methods reset the view and print the map. The interface itself
 * imposes no call order or validation.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.Palette;

import java.awt.Color;
import java.util.Vector;

public interface ISASMapApp {

  /**
   * Map type, marker type, render mode, mouse action and legend options are plain strings, and the
   * interface lists no allowed values for them.
   */
  public void setMapType(String value);
  public String getMapType();

  public void setMarkerType(String value);
  public String getMarkerType();

  /**
   * These return raw Vectors, so the element types are left to the implementation.
   */
  public Vector getMarkerColorVariables();  
  public Vector getMarkerIDVariables();
  public Vector getMarkerHeightVariables();

  public void setLabelVariableName(String name);
  public String getLabelVariableName();

  public void setRenderMode(String value);
  public String getRenderMode();

  public void setDefaultMouseAction(String mouseAction);
  public String getDefaultMouseAction();

  public void setDefaultMapColor(Color color);
  public Color getDefaultMapColor();

  public void setSelectedMapColor(Color color);
  public Color getSelectedMapColor();
  
  public void setDefaultMarkerColor(Color color);
  public Color getDefaultMarkerColor();

  public void setSelectedMarkerColor(Color color);
  public Color getSelectedMarkerColor();

  public void setMarkerOutlineColor(Color color);
  public Color getMarkerOutlineColor();
  
  public void setBackgroundColor(Color color);
  public Color getBackgroundColor();
  
  public void setLabelColor(Color color);
  public Color getLabelColor();

  public void setEdgeColor(Color color);
  public Color getEdgeColor();
  
  public void setLightingIntensity(double value);
  public double getLightingIntensity();
  
  public void setLightingOn(boolean value);
  public boolean getLightingOn();
 
  public void setShowBackgroundImage(boolean value);
  public boolean getShowBackgroundImage();

  /**
   * Read-only here: unlike setShowBackgroundImage, no setter is declared for this flag.
   */
  public boolean getBackgroundImageSpecified();
  
  public void setLabelsOn(boolean value);
  public boolean getLabelsOn();
    
  public void setEdgesOn(boolean value);
  public boolean getEdgesOn();

  public void setMarkersOn(boolean value);
  public boolean getMarkersOn();
  
  public void setAutomark(boolean value);
  public boolean getAutomark();

  public void setProbeOn(boolean value);
  public boolean getProbeOn();
  
  /**
   * Minimum and maximum are set separately, and nothing here requires the minimum to stay at or
   * below the maximum.
   */
  public void setMinMapSize(double size);
  public double getMinMapSize();
  
  public void setMaxMapSize(double size);
  public double getMaxMapSize();  

  public void setMinMarkerSize(double value);
  public double getMinMarkerSize();

  public void setMaxMarkerSize(double value);
  public double getMaxMarkerSize();
		
  public void setLegendOn(boolean value);
  public boolean getLegendOn();
  
  public void setLegendPosition(String position);
  public String getLegendPosition();

  public void setLegendLayout(String layout);
  public String getLegendLayout();

  public void setLegendBorderColor(Color color);
  public Color getLegendBorderColor();

  public void setLegendBorderShadowColor(Color color);
  public Color getLegendBorderShadowColor();
  
  public void setLegendBorderStyle(String style);
  public String getLegendBorderStyle();
  
  /**
   * Unlike the other size settings, which are doubles, this one is an int.
   */
  public void setLegendLayoutSize(int size);
  public int getLegendLayoutSize();
  
  public void setLegendLabelColor(Color color);
  public Color getLegendLabelColor();
  
  public void setLegendTitleColor(Color color);
  public Color getLegendTitleColor();
  
  public void setLegendBackgroundColor(Color color);
  public Color getLegendBackgroundColor();

  public void setColorPalette(Palette palette);
  public Palette getColorPalette();

  /**
   * Replaces the probe list with an array; getCurrentProbeVariables returns an array, while
   * getProbeVariables returns a raw Vector.
   */
  public void setProbeVariables(String [] data);
  public String [] getCurrentProbeVariables();
  public Vector getProbeVariables();
	
  public void setProbeColor(Color color);
  public Color getProbeColor();

  public void setProbeBackgroundColor(Color color);
  public Color getProbeBackgroundColor();

  /**
   * These are actions rather than settings, and only the probe methods take an argument, a
   * variable ID.
   */
  public void resetView();
  public void addProbeVariable(String variableID);
  public void removeProbeVariable(String variableID);
  
  public void printMap();
  
}
