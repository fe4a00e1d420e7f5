/*
 * Describes a block overlay that is at once an overlay, a line, an area and a fill and line style
 * element. On top of that it adds switches for showing values and labels, an alternate fill style
 * element and colour with a default alternate colour, a fill type, value alignment, label
 * position, and the text styles used for labels and values.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

import java.awt.Color;

public interface BlockInterface extends OverlayInterface, LineInterface, AreaInterface, DefaultAreaInterface, FillStyleElementInterface, LineStyleElementInterface
{
  /**
   * NONE through LABEL form one run of codes 0 to 4; the later groups reuse the same small
   * numbers, so a bare int such as 1 does not say which group it came from.
   */
  static final public int NONE = 0;
  static final public int FILL = 1;
  static final public int OUTLINE = 2;
  static final public int VALUE = 3;
  static final public int LABEL = 4;

  static final public int FILL_MULTICOLOR = 0;
  static final public int FILL_ALTERNATE = 1;

  static final public int LABEL_TOP    = 0;
  static final public int LABEL_BOTTOM = 1;
  static final public int LABEL_LEFT   = 2;
  static final public int LABEL_RIGHT  = 3;
  /**
   * The horizontal value codes are listed out of numeric order: left is 0, center 1 and right 2,
   * while start stands apart at 10.
   */
  static final public int VALUE_H_CENTER = 1;
  static final public int VALUE_H_LEFT = 0;
  static final public int VALUE_H_RIGHT = 2;
  static final public int VALUE_H_START = 10;

  /**
   * The vertical value codes use 0, 1 and 3 and leave 2 unassigned, so center is 1 here as in the
   * horizontal group.
   */
  static final public int VALUE_V_CENTER = 1;
  static final public int VALUE_V_TOP = 0;
  static final public int VALUE_V_BOTTOM = 3;

  public void setValueOn(boolean b);
  public boolean isValueOn();

  public void setLabelOn(boolean b);
  public boolean isLabelOn();

  public void setAltFillStyleElement(String el);
  public String getAltFillStyleElement();

  public void setAltFillColor(Color color);
  public Color getAltFillColor();

  public void setFillType(int type);
  public int getFillType();

  public void setValueHAlign(int align);
  public int getValueHAlign();
  public void setValueVAlign(int align);
  public int getValueVAlign();
  public void setLabelPosition(int align);
  public int getLabelPosition();
  public Color getDefaultAltFillColor();
  
  TextInterface getLabelTextStyle();
  TextInterface getValueTextStyle();


}
