/*
 * Holds a text item, optionally preceded by a justification code, and draws it at its scaled
 * anchor, raised by the given descent.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.FontMetrics;
import java.awt.Graphics;

class GString
{
  String string;
  int x, y, justification;

  protected static final int LEFT = 1;
  protected static final int RIGHT = 2;

  public GString (MetaBuffer buffer, int index, int stringType, boolean justifyExists)
  {
    super();

    justification = (justifyExists) ? buffer.intAt (index++) : LEFT;
    x = buffer.intAt (index++);
    y = buffer.intAt (index++);
    string = GStringReader.readString (buffer, index, stringType);
  }

  public void paint (Graphics g, double xScale, double yScale, double xOffset, double yOffset, int descent)
  {
    int x0 = (int)(x * xScale + xOffset);
    int y0 = (int)(y * yScale + yOffset) - descent;

    if (justification != LEFT)
      {
      FontMetrics fm;

      fm = g.getFontMetrics();
      int s = fm.stringWidth (string);
      // Any value other than LEFT or RIGHT centres the text by shifting it left by half its width.
      x0 -= (justification == RIGHT) ? s : s / 2;
      }

    g.drawString (string, x0, y0);
  }
}
