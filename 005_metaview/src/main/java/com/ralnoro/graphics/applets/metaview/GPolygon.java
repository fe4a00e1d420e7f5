/*
 * Reads a polygon as a point count and coordinate pairs, where an x of -1 separates boundaries,
 * then fills it and can also outline each boundary. The constructor packs the points in place
 * without the separators. It then appends the start points of the boundaries in reverse order, and
 * boundaryBreaks records where each boundary ends. The static arrays npx and npy, locked on np,
 * are scratch space shared by every instance during construction and painting.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;

class GPolygon extends GPrimitive
{
  int[] px, py, ox, oy;
  int pn, on;
  boolean outline;

  static Object np = new Object();
  static int[] npx = new int[0];
  static int[] npy = new int[0];
  int[] boundaryBreaks;

  public GPolygon (MetaBuffer buffer, int index, boolean outline)
  {
    super();

    this.outline = outline;
    on = buffer.intAt (index++);
    ox = new int[on];
    oy = new int[on];
    buffer.xyArrayAt (index, ox, oy, on);
    pn = 0;
    int n = 0;
    px = ox;
    py = oy;
    synchronized (np) {

      // These arrays only grow, to one more than the point count; their upper end briefly holds
      // the end index of each boundary.
      if (npx.length < px.length + 1) {
        npx = new int[px.length + 1];
        npy = new int[py.length + 1];
      }

      int start = -1;

      for (int i = 0; i < on; i++) {

        // a following -1 ends the current boundary
        if (i + 1 < on && ox[i + 1] == -1) {
          if (start != -1) {
            if (pn != i) {
              px[pn] = ox[i];
              py[pn] = oy[i];
            }
            pn++;

            npx[n] = ox[start];
            npy[n++] = oy[start];
            npx[npx.length - n] = pn;
            start = -1;
          }
        }
        else if (ox[i] != -1) {
          if (start == -1)
            start = pn;
          if (pn != i) {
            px[pn] = ox[i];
            py[pn] = oy[i];
          }
          pn++;
        }
      }

      if (n > 0) {

        boundaryBreaks = new int[n];

        for (int i = n - 1; i >= 0; i--) {
          px[pn] = npx[i];
          py[pn++] =  npy[i];
          boundaryBreaks[i] = npx[npx.length - (i + 1)];
        }
      }
    }
  }

  public void paint (Graphics g, double xScale, double yScale, double xOffset, double yOffset)
  {
    // The scaled points overwrite the shared arrays, so painting needs the same lock as
    // construction.
    synchronized (np) {
      for (int i = 0; i < pn; i++) {
        npx[i] = (int)(px[i] * xScale + xOffset);
        npy[i] = (int)(py[i] * yScale + yOffset);
      }

      g.fillPolygon (npx, npy, pn);
      if (outline) {
        if (boundaryBreaks != null) {
          g.drawPolygon (npx, npy, boundaryBreaks[0]);

          for (int i = 1; i < boundaryBreaks.length; i++) {
            int index = 0;
            for(int j = boundaryBreaks[i-1]; j < boundaryBreaks[i]; j++) {
               npx[index] = npx[j];
               npy[index++] = npy[j];
            }
            g.drawPolygon (npx, npy, boundaryBreaks[i] - boundaryBreaks[i-1]);
          }
          {
            int index = 0;
            for (int j = boundaryBreaks[boundaryBreaks.length - 1]; j < on - boundaryBreaks.length; j++) {
              npx[index] = npx[j];
              npy[index++] = npy[j];
            }

            g.drawPolygon(npx, npy, on - boundaryBreaks.length - boundaryBreaks[boundaryBreaks.length - 1]);
          }
        }
        else {
          g.drawPolygon (npx, npy, pn);
        }
      }
    }
  }
}
