/*
 * Holds a straight line segment read from a metafile buffer and draws it with a separate scale and
 * offset for each axis.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;
import java.awt.Point;

class GLine extends GPrimitive
{
  int x1, y1, x2, y2;

  public GLine (MetaBuffer buffer, int index, Point startPoint)
  {
    super();

    this.x1 = startPoint.x;
    this.y1 = startPoint.y;
    this.x2 = buffer.intAt (index++);
    this.y2 = buffer.intAt (index);

    // Moves the shared cursor to this end, so the next segment read from the buffer starts where
    // this one stops.
    startPoint.move (this.x2, this.y2);
  }

  public void paint (java.awt.Graphics g, double xScale, double yScale, double xOffset, double yOffset)
  {
    g.drawLine ((int)(x1 * xScale + xOffset),
                (int)(y1 * yScale + yOffset),
                (int)(x2 * xScale + xOffset),
                (int)(y2 * yScale + yOffset));
  }
}
