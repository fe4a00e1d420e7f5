/*
 * Serializable settings for one legend: visibility, an integer position code, a title label and
 * separate text styles for the value labels and the title. The default constructor fills in
 * defaults, and the copy constructor builds new TextStyle objects from the source's styles. The
 * setters and getters pass the style objects themselves, not copies.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

public class LegendStyle implements Serializable
{
  /**
   * Pins the serialization ID so it is not computed from the shape of the class.
   */
  static final long serialVersionUID = -2435764572409830750L;
  
  protected static final int DEFAULT_VALUE_FONT_SIZE = 9;
  protected static final int DEFAULT_LABEL_FONT_SIZE = 12;
  protected static final int DEFAULT_VALUE_MIN_CHARS = 4;
  protected static final int DEFAULT_VALUE_MAX_CHARS = 32;
  protected static final int DEFAULT_LABEL_MIN_CHARS = 16;
  protected static final int DEFAULT_LABEL_MAX_CHARS = 48;
  //  Horizontal Legend Positions and Alignment
  public static final int EAST = 0;
  public static final int WEST = 1;
  public static final int NORTH = 2;
  public static final int SOUTH = 3;
  public static final int NORTH_EAST = 4;
  public static final int NORTH_WEST = 5;
  public static final int SOUTH_EAST = 6;
  public static final int SOUTH_WEST = 7;
  //  Vertical Legend Positions and Alignment
  public static final int EAST_BACK = EAST;
  public static final int WEST_BACK = WEST;
  public static final int NORTH_BACK = NORTH;
  public static final int SOUTH_BACK = SOUTH;
  public static final int EAST_FLOOR = EAST;
  public static final int WEST_FLOOR = WEST;
  public static final int NORTH_FLOOR = NORTH;
  public static final int SOUTH_FLOOR = SOUTH;
  /**
   * Shares the value 4 with NORTH_EAST.
   */
  public static final int ATTACH_TO_PIE = 4;
  //  Legend Placement (inside or outside graph edges)
  public static final int AUTOMATIC = 0;
  public static final int INSIDE = 1;
  public static final int OUTSIDE = 2;
  //  Legend Data Members
  protected boolean visible;        //  visibility of this legend
  protected int position;           //  position of this legend
  protected TextStyle valueStyle;   //  text style for value labels in legend
  protected TextStyle labelStyle;   //  text style for the title label of the legend
  protected String label;           //  string label for this legend

  public LegendStyle()
  {
    // Value labels get 9-point text with the value min and max char limits and left justification;
    // the title gets bold 12-point text with the label limits.
    valueStyle = new TextStyle(DEFAULT_VALUE_FONT_SIZE,
        DEFAULT_VALUE_MIN_CHARS, DEFAULT_VALUE_MAX_CHARS);
    valueStyle.setJustify("Left", "Left");
    labelStyle = new TextStyle(DEFAULT_LABEL_FONT_SIZE,
        DEFAULT_LABEL_MIN_CHARS, DEFAULT_LABEL_MAX_CHARS);
    visible = true;
    position = SOUTH;
    label = null;
    labelStyle.setBold(true);
  }

  public LegendStyle(LegendStyle styleIn)
  {
    // The copy gets TextStyle objects of its own rather than the source's.
    valueStyle = new TextStyle(styleIn.valueStyle);
    labelStyle = new TextStyle(styleIn.labelStyle);
    visible = styleIn.visible;
    position = styleIn.position;
    label = styleIn.label;
  }

  public TextStyle getValueStyle()
  {
    return valueStyle;
  }

  public void setValueStyle(TextStyle ts)
  {
    // Keeps the caller's object, so later edits made to it show up in this legend style.
    valueStyle = ts;
  }

  public TextStyle getLabelStyle()
  {
    return labelStyle;
  }

  public void setLabelStyle(TextStyle ts)
  {
    labelStyle = ts;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String aLabel)
  {
    label = aLabel;
  }

  public boolean getVisible()
  {
    return visible;
  }

  public void setVisible(boolean aVisible)
  {
    visible = aVisible;
  }

  public int getPosition()
  {
    return position;
  }

  public void setPosition(int aPosition)
  {
    position = aPosition;
  }
}
