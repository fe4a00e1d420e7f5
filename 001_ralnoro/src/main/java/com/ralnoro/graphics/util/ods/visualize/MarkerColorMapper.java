/*
 * Extends the discrete mapper with a lookup of colors by name from the shared color registry
 * instance, and uses black whenever that lookup returns null.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.SASColors;

import java.awt.Color;

class MarkerColorMapper
    extends DiscreteMapper
{

  SASColors sasColors = SASColors.getInstance();

  protected MarkerColorMapper()
  {
  }

  protected Color getMappedRGBColor(String name)
  {
    Color c;

    c = sasColors.getColor(name);
    if (c == null)
    {
      c = Color.black;
    }

    return c;
  }
}
