package com.ralnoro.graphics.applets.rangeview;

import java.awt.Color;

/** Interface definition of a colored range segment. */
public interface RangeSegmentInterface
{

  /**
   * Get the minimum value.
   * @return value     minimum.
   */
  public Number getMinimumNumber();

  /**
   * Get the maximum value.
   * @return value     maximum.
   */
  public Number getMaximumNumber();

  /**
   * Set the maximum value.
   * @param max     maximum.
   */
  public void setMaximumNumber(Number max);

  /**
   * Set the minimum value.
   * @param min     minimum
   */
  public void setMinimumNumber(Number min);

  /**
   * Get the range color.
   * @return Color     Color for this range.
   */
  public Color getColor();

  /**
   * Set the range color.
   * @param newColor Color to set this range to.
   */
  public void setColor(Color newColor);

}
