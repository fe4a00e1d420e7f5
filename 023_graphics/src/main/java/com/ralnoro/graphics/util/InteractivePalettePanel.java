/*
 * Converts between pixel positions and a unit square whose y grows upward, and finds which palette
 * entry a normalized value belongs to.
 */
package com.ralnoro.graphics.util;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;

public class InteractivePalettePanel extends Panel {

  protected Palette palette;
  protected boolean continuous = true;
  protected int mask;
  protected ColorRampDialog colorRampDialog;
  protected int selectedPoint = -1;

  public InteractivePalettePanel() {
  }

  public InteractivePalettePanel(ColorRampDialog crd, int mask) {
    this();
    colorRampDialog = crd;
    this.mask = mask;
  }

  public void setPalette(Palette p) {
    palette = p;
  }

  public void setContinuous(boolean cont) {
    continuous = cont;
  }

  public void setSelectedPoint(int pt) {
    selectedPoint = pt;
  }

  public DoublePoint getNormalizedValue(Point p) {
    double x,y;
    Dimension size = getSize();
    // For a 200×100 panel, point (50, 25) maps to (0.25, 0.75), and getNonNormalizedValue
    // truncates that back to (50, 25).
    x = (double)p.x / (double)size.width;
    y = 1.0 - (double)p.y / (double)size.height;
    return new DoublePoint(x, y);
  }

  public Point getNonNormalizedValue(DoublePoint p) {
    int x, y;
    Dimension size = getSize();
    x = (int)(p.x*size.width);
    y = (int)((1.0-p.y)*size.height);
    return new Point(x, y);
  }

  public int getClosestPoint(DoublePoint p) {
    int i, pt = 0;
    ColorVertex v;
    ColorVertex vv;
    double diff;
    double minDiff = 1.5;

    // Continuous mode picks the entry whose value is nearest p.y and keeps the earlier index on
    // ties. Values 0, 0.5 and 1 with p.y 0.7 give entry 1.
    if (continuous) {
      for (i = 0; i < palette.size(); i++) {
        v = palette.getEntry(i);
        diff = Math.abs(p.y - v.value);
        if (diff < minDiff) {
          minDiff = diff;
          pt = i;
        }
      }
    }
    else {
      // Otherwise the entry that starts the half-open interval holding p.y wins, so 0.7 also gives
      // 1. A value in no interval, such as 1.0 here, leaves 0.
      for (i = 0; i < palette.size() - 1; i++) {
        v = palette.getEntry(i);
        vv= palette.getEntry(i+1);
        if ((p.y >= v.value) && (p.y < vv.value)) {
          pt = i;
        }
      }
    }
    return pt;
  }

}
