/*
 * Reads a rectangle as two corner points and draws it either filled or hatched with diagonal
 * lines, as chosen by a pattern code. For hatching, the code selects one or both diagonal
 * directions and a line group and gap from GAPS, then clips each segment to the rectangle by hand.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;

class GRectangle extends GPrimitive
{
  int pattern;
  int x, y, x2, y2;

  /**
   * Each row is {lines per group, gap}; consecutive groups start delta + gap apart.
   */
  protected static final int[][] GAPS = { { 1, 9 }, { 1, 5 }, { 2, 9 }, { 3, 12 }, { 4, 16 } };

  public GRectangle (MetaBuffer buffer, int index, int basePattern)
  {
    super();

    pattern = basePattern;

    x = buffer.intAt (index++);
    y = buffer.intAt (index++);
    x2 = buffer.intAt (index++);
    y2 = buffer.intAt (index);
  }

  public void paint (Graphics g, double xScale, double yScale, double xOffset, double yOffset)
  {
    int x1 = (int)(x * xScale  + xOffset);
    int y1 = (int)(y * yScale + yOffset);
    int x2p = (int)(x2 * xScale + xOffset);
    int y2p = (int)(y2 * yScale + yOffset);
    int width = Math.abs (x1 - x2p);
    int minx = Math.min (x1, x2p);
    int height = Math.abs (y1 - y2p);
    int miny = Math.min (y1, y2p);
    // Pattern 64 gives a solid fill with no border.
    if (pattern == 64)
      g.fillRect (minx, miny, width, height);
    else {
      // Patterns 1-5 hatch in the first direction only, 6-10 in the second only, and anything
      // higher in both. Pattern 7, for example, is category 2 with subcategory (7-1)%5 = 1, so it
      // uses GAPS {1,5}.
      int patCategory = (pattern <= 5) ?
                                1
                              : ((pattern <= 10) ?
                                    2
                                  : 3);

      int patSubCat = (pattern - 1) % 5;
      int scale = 12;
      int x1c = minx + 1;
      int y1c = miny + 1;
      int y2c = miny + height;
      int x2c = minx + width;
      int delta = GAPS[patSubCat][0];
      int gap = GAPS[patSubCat][1];
      int modulus = delta + gap;

      // hatch lines in the first diagonal direction
      if (patCategory % 2 == 1) {
        // The first line starts on a grid of multiples of modulus, shifted by minx, just below
        // miny.
        int y = (miny / modulus + 1) * modulus - minx % modulus;
        if (y < miny)
          y = (miny / modulus + 2) * modulus - minx % modulus;

        for (; y < y2c + width; y = y + gap) {
          for (int i = 0; i < delta; i++) {
            // y is the line's height at the left edge; these branches clip its ends to the top or
            // bottom edge wherever it leaves the rectangle.
            if (y - width < miny) {
              if (y > y2c)
                g.drawLine (minx + y - y2c, y2c, minx + y - miny, miny);
              else
                g.drawLine (minx, y, minx + y - miny, miny);
            }
            else if (y > y2c)
              g.drawLine (minx + y - y2c, y2c, x2c, minx + y - x2c);
            else
              g.drawLine (x1c, y - 1, x2c, y - width);
            y = y + 1;
          }
        }
      }

      // hatch lines in the other diagonal direction
      if (patCategory > 1) {
        int y = ((miny - width) / modulus + 0) * modulus + minx % modulus;
        if (y < miny - width + 1)
          y = ((miny - width) / modulus + 1) * modulus + minx % modulus;

        for (; y < y2c; y = y + gap) {
          for (int i = 0; i < delta; i++) {
            if (y < miny) {
              if (y + width > y2c)
                g.drawLine (minx + miny - y + 1,
                            miny,
                            x1c + y2c - y,
                            y2c);
              else
                g.drawLine (minx + miny - y + 1, miny, x2c, y + width - 1);
            }
            else if (y + width > y2c)
              g.drawLine (x1c, y, x1c + y2c - y, y2c);
            else
              g.drawLine (x1c, y, x2c, y + width - 1);
            y = y + 1;
          }
        }
      }

      // The border is drawn when the thousands digit is even; pattern 1003 has digit 1 and gets no
      // border.
      if ((pattern / 1000) % 2 == 0)
        g.drawRect (minx, miny, width, height);
    }
  }
}
