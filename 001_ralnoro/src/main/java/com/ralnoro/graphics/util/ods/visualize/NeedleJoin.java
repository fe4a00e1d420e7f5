package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.util.Vector;

public class NeedleJoin extends Join
{

  private double referenceHeight = 0.0;
  private double yOffset;
  private Color[] NeedleColors;

  public void setNeedleColors(Color[] colors)
  {
    NeedleColors = colors;
  }

  public Color[] getneedleColors()
  {
    return NeedleColors;
  }


  @Override
  public void init(Vector somePoints)
  {
    joinPoints = somePoints;
  }

  /**
   *  Draws the needle plot
   *
   *@param  ch  the channel to draw on
   */
  @Override
  public void draw(Channel ch)
  {
    Vec3d p1;
    Vec3d p2;
    if (joinPoints == null || joinPoints.isEmpty())
    {
      return;
    }
    ch.glColor(lineColor);
    ch.glLineWidth(lineWidth);
    // joinPoints is not empty here (checked above), so firstElement cannot throw.
    p1 = p2 = (Vec3d) joinPoints.firstElement();
    for (int i = 0; i < joinPoints.size(); i++)
    {
      // NeedleColors needs an entry for every point. A null entry keeps the previous needle's
      // color, or lineColor for the first needle.
      if (NeedleColors != null)
      {
        if (NeedleColors[i] != null)
        {
          ch.glColor(NeedleColors[i]);
        }
      }
      p1 = (Vec3d) joinPoints.elementAt(i);
      p2 = new Vec3d(p1.x, referenceHeight, p1.z);
      if (
          Double.isNaN(new Double(p2.x).doubleValue()) ||
          Double.isNaN(new Double(p2.y).doubleValue()) ||
          Double.isNaN(new Double(p1.x).doubleValue()) ||
          Double.isNaN(new Double(p1.y).doubleValue()))
      {
        continue;
      }
      // Draw straight line from the highest point
      // to the lowest point because some measurements such as
      // percent could have negative values.

      double offset = yOffset;
      // The data end is pulled toward referenceHeight by yOffset. Example: with reference 0 and
      // yOffset 0.1, y 5 draws from 4.9 and y -3 draws from -2.9.
      if (p1.y < referenceHeight)
      {
        offset *= -1.0;
      }
      p1.y -= offset;
      Shapes.addLine(ch, p1, p2);
      // p1 is the stored point itself, so its y is put back after the line is added.
      p1.y += offset;

    }
  }

  /**
   * Sets the referenceHeight attribute of the Needle object
   *
   * @param  height  The new referenceHeight value
   */
  public void setReferenceHeight(double height)
  {
    referenceHeight = height;
  }

  /**
   * Gets the referenceHeight attribute of the Needle object
   *
   * @return    The referenceHeight value
   */
  public double getReferenceHeight()
  {
    return referenceHeight;
  }

  /**
   * Gets the offset from the baseline to bottom of Needle
   * @return The yOffset value
   */
  public double getYOffset()
  {
    return yOffset;
  }

  /**
   * Sets the offset from the baseline to bottom of Needle
   * needed to inset the y coordinate for the needle in case
   * it touches the axis. 
   * @param offset The yOffset value
   */
  public void setYOffset(double offset)
  {
    yOffset = offset;
  }
}
