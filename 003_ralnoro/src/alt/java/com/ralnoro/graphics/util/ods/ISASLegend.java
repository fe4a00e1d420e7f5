/*
 * Legend settings: across and down counts as shorts, position and title position as strings,
 * border and shadow colors, background, labels and per-entry labels, visibility, and placement
 * outside the chart.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASLegend {
  /**
   * PositionTable[SouthEast] is "SouthEast" at 8. The names are alphabetical and the constants
   * equal their indexes, so inserting a name shifts every later constant.
   */
  public final static String[] PositionTable = {
    "Center", "Default", "East", "Explicit", "North", "NorthEast", "NorthWest", "South",
    "SouthEast", "SouthWest", "West"
  };
  public final static int Center = 0;
  public final static int Default = 1;
  public final static int East = 2;
  public final static int Explicit = 3;
  public final static int North = 4;
  public final static int NorthEast = 5;
  public final static int NorthWest = 6;
  public final static int South = 7;
  public final static int SouthEast = 8;
  public final static int SouthWest = 9;
  public final static int West = 10;
  
  abstract public short GetAcross();
  abstract public  ISASFill GetBackground();
  abstract public  String GetBorderColor();
  abstract public  String GetBorderShadowColor();
  abstract public  short GetDown();
  abstract public  ISASText GetLabels();
  /**
   * The entry index is a short, like the across and down counts.
   */
  abstract public  ISASText GetLegendEntryLabel(short Index);
  abstract public  String GetPosition();
  abstract public  ISASText GetTitle();
  abstract public  boolean GetVisible();
  abstract public  boolean IsVisible();
  abstract public  boolean SetAcross(short Across);
  abstract public  boolean SetBorder(String BorderStyle);
  /**
   * Border colors are set as Object but read back as String.
   */
  abstract public  boolean SetBorderColor(Object BorderColor);
  abstract public  boolean SetBorderShadowColor(Object BorderShadowColor);
  abstract public  boolean SetDown(short Down);
  abstract public  boolean SetOutside(boolean Outside);
  abstract public  boolean SetPosition(String Position);
  abstract public  boolean SetTitlePosition(String Position);
  abstract public  boolean SetVisible(boolean Visible);
}
