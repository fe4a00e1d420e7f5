/*
 * Shows a hue–saturation picker: a cached image with hue rising left to right and saturation
 * falling top to bottom, with a square marker at the current pick. The image is rebuilt when the
 * panel gets a peer or is resized. Drags and releases turn the pointer into a clamped hue and
 * saturation, redraw the marker and pass the values to the dialog if one is set.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class HueSatPanel extends Panel implements MouseListener, MouseMotionListener {

  protected float currentHue = 0.0f;
  protected float currentSat = 0.0f;
  protected Image colorRampImage = null;
  protected Image offscreen = null;
  protected ColorEditDialog dialog = null;
  protected static final int DEFAULT_GRID_GRANULARITY = 3;
  protected int gridGranularity = DEFAULT_GRID_GRANULARITY;

  public HueSatPanel() {
    super();
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * A step of zero or less keeps the default of 3, since a zero step would stop the drawing loop
   * from advancing.
   */
  public HueSatPanel(int gridgran, ColorEditDialog d) {
    this();
    if (gridgran > 0)
      gridGranularity = gridgran;
    dialog = d;
  }

  public void paint(Graphics g) {
    paintHueSatPanel(g);
  }

  public void update(Graphics g) {
    paintHueSatPanel(g);
  }

  public void addNotify() {
    super.addNotify();
    recalcImage();
  }

  public void setBounds(int a, int b, int c, int d) {
    super.setBounds(a, b, c, d);
    recalcImage();
  }


  protected void recalcImage() {
    float hue,sat,bright;
    Rectangle r = getBounds();

    if ((r == null)||(r.width <= 0)||(r.height <= 0)) {
      return;
    }

    // The ramp is redrawn only when the size differs from the cached image, so repeated setBounds
    // calls with the same size cost nothing.
    if ((colorRampImage == null) || (colorRampImage.getHeight(this) != r.height)
                                 || (colorRampImage.getWidth(this) != r.width)) {
      if (colorRampImage != null) {
        colorRampImage.flush();
      }
      colorRampImage = createImage(r.width, r.height);
      offscreen = createImage(r.width, r.height);

      // createImage returns null while the panel has no peer, and addNotify calls back here once
      // it has one.
      if (colorRampImage == null) {
        return;
      }

      Graphics g = colorRampImage.getGraphics();

      // Each cell is a square gridGranularity pixels wide, colored from its top-left corner. With
      // width 300, i = 150 gives hue 0.5. At j = 0 saturation and brightness are 1, and near the
      // bottom they approach 0 and 0.5.
      for (int i = 0; i < r.width; i+=gridGranularity) {
        for (int j = 0; j < r.height; j+=gridGranularity) {
          hue =    (float)(((double)i / (double)r.width));
          sat =    1.0f - (float)((double)j / (double)r.height);
          bright = 1.0f - (float)((double)j / (double)r.height)/2.0f;

          g.setColor(new Color(Color.HSBtoRGB(hue, sat, bright)));
          g.fillRect(i, j, gridGranularity, gridGranularity);
        }
      }


    }
  }

  public void selectColorFromPanel(Point p) {
    float hue,sat;
    Rectangle r = getBounds();
    // Drags can leave the panel, so the ratios are clamped. Width 200 and x = 50 give hue 0.25,
    // while height 100 and y = 120 give saturation -0.2, which is clamped to 0.
    hue = (float)p.x / r.width;
    sat = 1.0f - (float)p.y / r.height;
    hue = Math.min(Math.max(0, hue), 1);
    sat = Math.min(Math.max(0, sat), 1);
    internal_setHueSat(hue, sat);

    if (dialog != null) {
      dialog.setHueSat(hue, sat);
    }
  }


  protected void internal_setHueSat(float h, float s) {
    currentHue = h;
    currentSat = s;
    paintHueSatPanel();
  }

  protected void paintHueSatPanel() {
    Graphics g= getGraphics();
    if (g != null) {
      paintHueSatPanel(g);
      g.dispose();
    }
  }


  protected void paintHueSatPanel(Graphics g) {
    if (colorRampImage == null) {
      return;
    }
    if (g == null) {
      return;
    }

    Rectangle r = getBounds();
    if (r == null) {
      return;
    }

    g.drawImage(colorRampImage, 0, 0, this);
    g.setColor(Color.white);
    // The 10×10 marker is centred on the pick. The +0.5 rounds, and scaling by size minus one puts
    // hue 1 on the last pixel column.
    g.drawRect((int)(currentHue*(r.width-1) + 0.5) - 5,

          (int)((1-currentSat)*(r.height-1) + 0.5) - 5, 10, 10);

  }

  public void setHueSat(float h, float s) {
    internal_setHueSat(h, s);
  }

  public void setBrightness(float b){
  }

  public void mouseClicked(MouseEvent evt) {}

  public void mouseEntered(MouseEvent evt) {}

  public void mouseExited(MouseEvent evt) {}

  public void mousePressed(MouseEvent evt) {}

  public void mouseReleased(MouseEvent evt) {
    selectColorFromPanel(evt.getPoint());
  }

  public void mouseDragged(MouseEvent evt) {
    selectColorFromPanel(evt.getPoint());
  }

  public void mouseMoved(MouseEvent evt) {
  }


}
