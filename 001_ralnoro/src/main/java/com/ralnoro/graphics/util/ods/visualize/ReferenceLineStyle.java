/*
 * Holds the settings for drawing reference lines and their labels: where the lines go, as numbers
 * or as strings, the label texts, per-line colors and styles, one shared line color and style, the
 * grid line color and style, and flags for showing lines, showing labels, clipping and automatic
 * placement. Apart from the two constructors, the members are plain getters and setters that store
 * or return the field as given.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

/**
 * This class describes reference line parts.
 *
 */
public class ReferenceLineStyle {
  /** default label font size. */
  protected static final int DEFAULT_LABEL_FONT_SIZE = 9;
  /** default label min characters. */
  protected static final int DEFAULT_LABEL_MIN_CHARS = 4;
  /** default label max characters. */
  protected static final int DEFAULT_LABEL_MAX_CHARS = 16;

  protected boolean autoRef;
  protected boolean clipRef;
  protected Color lineColor;
  protected Color[] lineColors;
  protected int lineStyle = 1;
  protected TextStyle labelStyle;
  protected double[] dValues;
  protected String[] cValues;
  protected String[] formattedValues;
  protected String[] rLabels;
  protected boolean showLabels;
  protected boolean showLines;
  protected int[] lineStyles;
  protected Color gridLineColor;
  protected int gridLineStyle = 1;

  /**
   * Defaults are black lines and grid lines, no values, labels, colors or styles (all arrays
   * null), lines and labels shown, clipping on and automatic placement off. The label style is a
   * new black TextStyle built from the size 9, 4 and 16 constants.
   */
  public ReferenceLineStyle() {
    lineColor = Color.black;
    gridLineColor = Color.black;
    dValues = null;
    cValues = null;
    formattedValues = null;
    rLabels = null;
    showLabels = true;
    showLines = true;
    clipRef = true;
    autoRef = false;
    lineColors = null;
    lineStyles = null;
    labelStyle = new TextStyle(DEFAULT_LABEL_FONT_SIZE, DEFAULT_LABEL_MIN_CHARS, DEFAULT_LABEL_MAX_CHARS);
    labelStyle.setColor(Color.black);
  }

  /**
   * The arrays are assigned by reference, so a change to an element made through either style is
   * seen by both. The label style is a new TextStyle built from the source's, so a later
   * setLabelStyle on one style does not replace the other's. A null source throws
   * NullPointerException.
   */
  public ReferenceLineStyle(ReferenceLineStyle styleIn) {
    lineColor = styleIn.lineColor;
    gridLineColor = styleIn.gridLineColor;
    dValues = styleIn.dValues;
    cValues = styleIn.cValues;
    formattedValues = styleIn.formattedValues;
    rLabels = styleIn.rLabels;
    showLabels = styleIn.showLabels;
    showLines = styleIn.showLines;
    clipRef = styleIn.clipRef;
    autoRef = styleIn.autoRef;
    lineColors = styleIn.lineColors;
    lineStyles = styleIn.lineStyles;
    lineStyle = styleIn.lineStyle;
    gridLineStyle = styleIn.gridLineStyle;
    labelStyle = new TextStyle(styleIn.labelStyle);
  }

  public double[] getDoubleValues() {
    return dValues;
  }

  /**
   * The array itself is stored, not a copy, as in the other array setters.
   */
  public void setDoubleValues(double[] values) {
    dValues = values;
  }

  public String[] getStringValues() {
    return cValues;
  }

  public void setStringValues(String[] values) {
    cValues = values;
  }

  public String[] getLabels() {
    return rLabels;
  }

  public void setLabels(String[] labels) {
    rLabels = labels;
  }

  public Color[] getLineColors() {
    return lineColors;
  }

  public void setLineColors(Color[] colors) {
    lineColors = colors;
  }

  public int[] getLineStyles() {
	  return lineStyles;
  }

  public void setLineStyles(int[] styles) {
	  lineStyles = styles;
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor(Color c) {
    lineColor = c;
  }

  public int getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(int s) {
    lineStyle = s;
  }

  public Color getGridLineColor() {
    return gridLineColor;
  }

  public void setGridLineColor(Color c) {
    gridLineColor = c;
  }

  public int getGridLineStyle() {
    return gridLineStyle;
  }

  public void setGridLineStyle(int s) {
    gridLineStyle = s;
  }

  public TextStyle getLabelStyle() {
    return labelStyle;
  }

  /**
   * Stores the given object itself, so later changes made to it show in this style.
   */
  public void setLabelStyle(TextStyle aStyle) {
    labelStyle = aStyle;
  }
  
  public boolean isClipReferenceLine() {
    return clipRef;
  }

  public void setClipReferenceLine(boolean clip) {
    clipRef = clip;
  }

  public boolean isAutoReferenceLine() {
    return autoRef;
  }

  public void setAutoReferenceLine(boolean auto) {
    autoRef = auto;
  }

  public void setShowLabels(boolean show) {
    showLabels = show;
  }

  public boolean isShowLabels() {
    return showLabels;
  }

  public void setShowReferenceLines(boolean show) {
    showLines = show;
  }

  public boolean isShowReferenceLines() {
    return showLines;
  }
}
