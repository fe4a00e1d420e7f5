/*
 * Base for chart legends that keeps the mapper, tick and offset settings and the value strings to
 * show, and measures how wide those strings render in the channel's font. setValues sets intervals
 * to the number of values. The width helpers index formattedValues by each position of values, so
 * both arrays must be set before measuring, with formattedValues at least as long as values.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;

abstract public class Legend
{
  //==========================
  //  Class constants
  //==========================

  private static final Vec3d originDefault = new Vec3d(0, 0, 0);
  private static final Color colorDefault = Color.black;

  //==========================
  //  Public instance variables
  //==========================

  public Vec3d origin;
  public String[] values;
  public String[] formattedValues;
  public TextStyle valueStyle;
  public Color geomColor;
  public Color borderColor;
  public Color fillColor;
  public int intervals;
  public int minorIntervals;

  //==========================
  //  Protected instance variables
  //==========================

  protected double valueHeight;
  protected double tickSize;
  protected double minorTickSize;
  protected double hLegendOffset;
  protected double vLegendOffset;
  protected boolean continuous = false;
  protected Mapper mapper;
  protected boolean hideTickMark;
  protected boolean hideMinorTickMark;
  protected boolean labelVisible;
  protected boolean valuesVisible;

  //==========================
  //  Public instance methods
  //==========================

  public Legend(Mapper aMapper)
  {
    mapper = aMapper;

    origin = originDefault;
    valueStyle = new TextStyle();
    geomColor = colorDefault;
    borderColor = colorDefault;
    fillColor = null;
    // There is one interval and no minor intervals until setValues replaces intervals with the
    // value count.
    intervals = 1;
    minorIntervals = 0;
    hLegendOffset = 0;
    vLegendOffset = 0;
    hideTickMark = false;
    hideMinorTickMark = false;
    labelVisible = true;
    valuesVisible = true;
  }

  public void setValues(String[] someValues)
  {
    values = someValues;
    // A null array throws here; an empty one gives zero intervals.
    intervals = values.length;
  }

  public void setFormattedValues(String[] someValues)
  {
    formattedValues = someValues;
  }

  public void setValueStyles(TextStyle aValueStyle)
  {
    valueStyle = aValueStyle;
  }
  public TextStyle getValueStyles()
  {
    return valueStyle;
  }

 //=========================
  // Protected instance methods
  //============================
  protected double findMaxValueLength(Channel ch, boolean clip)
  {
    double length;
    double maxlength = 0;
    int maxChars = valueStyle.getMaxChars();

    // The value style's font is selected first so that every width below is measured in it.
    ch.glSelect2DFont(valueStyle.createFont());
    for (int i = 0; i < values.length; i++)
    {
      if (clip)
      {
        // With clip set, the trimmed string is cut to at most maxChars characters before it is
        // measured.
        length = ch.glGetTextWidth(formattedValues[i].trim().
                                   substring(0, Math.min(maxChars,
            formattedValues[i].trim().length())));
      }
      else
      {
        length = ch.glGetTextWidth(formattedValues[i].trim());
      }
      if (length > maxlength)
      {
        maxlength = length;
      }
    }
    // Adds the width of one W as padding. Example: a widest value of 35 and a W 8 units wide give
    // 43; with no values the result is just the width of W.
    maxlength += ch.glGetTextWidth("W");
    return (maxlength);
  }

  protected double findMaxValueLength(Channel ch)
  {
    double length;
    double maxlength = 0;
    int maxChars = valueStyle.getMaxChars();

    ch.glSelect2DFont(valueStyle.createFont());
    for (int i = 0; i < values.length; i++)
    {
      // Unlike the two-argument form, this one does not trim, always cuts to maxChars and adds no
      // padding.
      length = ch.glGetTextWidth(formattedValues[i].substring(0,
          Math.min(maxChars, formattedValues[i].length())));
      if (length > maxlength)
      {
        maxlength = length;
      }
    }
    return (maxlength);
  }
  /**
   *  Add the legend to the channel's feed.
   */
  public void addLegend(Channel ch, boolean visible)
  {
  }

  /**
   *  Finds the index where the trunk should end, to ensure non-mangled text
   */
  protected static int ClippingIndex(String text, int max)
  {
    // Scans from index max down to 1 and returns the first position that holds neither a letter
    // nor a digit, so a cut there falls between words. Index 0 is never tested, and 0 is returned
    // when no such position is found. max must be below text.length(). Example: "abc def" with max
    // 5 checks e, then d, then the space, and returns 3.
    for (int i = max; i > 0; i--)
    {
      if (!Character.isLetterOrDigit(text.charAt(i)))
      {
        return (i);
      }
    }
    return (0);
  }

}
