package com.ralnoro.graphics.util.annotate;

import java.awt.Color;

/**
 * Background and Border Colors for drawing shape.
 */
public class Background
{

  /** background color. */
  Color color = Color.white;
  /** border color. */
  Color borderColor = Color.black;
  /** whether or not border is on. */
  boolean borderOn = false;
  /** whether or not background is on. */
  boolean backgroundOn = false;


  public Background()
  {
  }

  /**
   *  Keeps the default colors for any color that is null.
   *
   * @param   color        background color
   * @param   borderColor  border color
   */
  public Background(Color color, Color borderColor)
  {
    // Colors passed here never switch the border or background on; both stay off until the setters
    // enable them.
    if (color != null)
      this.color = color;
    else
      backgroundOn = false;
    if (borderColor != null)
      this.borderColor = borderColor;
    else
      borderOn = false;
  }

  /**
   * A null is ignored, so the color getters never return null.
   */
  public void setBackgroundColor(Color set)
  {
    if (set != null)
      this.color = set;
  }

  public void setBorderColor(Color set)
  {
    if (set != null)
      borderColor = set;
  }

  public void setBackgroundOn(boolean set)
  {
    backgroundOn = set;
  }

  public void setBorderOn(boolean set)
  {
    borderOn = set;
  }

  public boolean isBackgroundOn()
  {
    return backgroundOn;
  }

  public boolean isBorderOn()
  {
    return borderOn;
  }

  public Color getBackgroundColor()
  {
    return color;
  }

  public Color getBorderColor()
  {
    return borderColor;
  }

}
