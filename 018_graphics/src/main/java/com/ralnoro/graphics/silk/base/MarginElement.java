package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * This is the base class for element that resides in the margin of the plot.
 *  This holds one or more BaseElements and places them in the margin of the plot area.
 *  Child elements of this class should determine its size and return size requirements for the dimension
 *  based on child element requirements.
 */
public class MarginElement extends BaseElement {

  public static final int BORDER_NONE = 0;
  public static final int BORDER_SOLID = 1;
  public static final int BORDER_DASHED = 2;

  private int alignment = 1;
  private int border = BORDER_SOLID;
  private Vector charts = new Vector();

  private int marginSpace = 50;
  private int GAP = 6;
  /**
   * With the defaults this is 50 - 2*6 = 38 pixels: the strip left for child charts inside the
   * margin, with a GAP on each side. It is computed once when the object is created.
   */
  private int marginChartSpace = marginSpace - 2*GAP; //If marginSpace is changed, GAP should also change


  private Rectangle chartBounds = new Rectangle();

  private TransformObject to = new TransformObject();

  public MarginElement () {
  }

  /**
   * Only the range for the axis along this margin drives the shared transform. The cross axis is
   * pinned to -1..1 so children can place marks relative to the strip's centre.
   */
  public void setRange(byte dim, int axisMapping, DataRange range) {
    super.setRange(dim, axisMapping, range);
    byte myDim = computeDimension();
    // Ranges for the other dimension are still stored by the superclass, but they must not touch
    // the transform.
    if (myDim != dim) {
      return;
    }
    switch (dim) {
      case ViewportInterface.DIMENSION_X:
        to.setXRange(range);
        to.setYRange(new ContinuousRange(-1.0, 1.0));
        break;
      case ViewportInterface.DIMENSION_Y:
        to.setXRange(new ContinuousRange(-1.0, 1.0));
        to.setYRange(range);
        break;
    }
  }

  /**
   * Only the first child decides the mapping. With no children it is 0.
   */
  protected int getChartAxisMapping(byte dim) {
    int axisMapping = 0;
    if (charts.size() > 0) {
      BaseElement be = (BaseElement) charts.elementAt(0);
      if (2==dim) {
        axisMapping = be.getYAxisMapping();
      }
      else {
        axisMapping = be.getXAxisMapping();
      }
    }
    return axisMapping;
  }

  /**
   * Alignment 1 and 3 run along x (dimension 1), and 2 and 4 run along y (dimension 2). An unknown
   * alignment falls back to x.
   */
  protected byte computeDimension() {
    byte rc = 1;
    switch (alignment) {
      case 1: case 3: // top, bottom
        rc = 1; break;
      case 2: case 4: // left, right
        rc = 2; break;
    }
    return rc;
  }

  public void draw(Object target, boolean callHighlightDraw) {
    if (target instanceof Graphics2D && border != BORDER_NONE) {
      Graphics2D g = (Graphics2D) target;
      Stroke oldStroke = g.getStroke();
      Stroke newStroke = null;
      switch (border) {
        case BORDER_DASHED:
          newStroke = SASLinePatterns.getStroke(2, 1);
          break;
        case BORDER_SOLID: default:
          newStroke = SASLinePatterns.getStroke(0, 1);
          break;
      }
      g.setStroke(newStroke);
      g.setColor(style.getLineStyleElement("AxisLines").getLineColor());
      // The border is drawn on the chart strip's edge that faces the plot: the bottom for a top
      // margin, the right for a left margin, and so on.
      switch (alignment) {
        case 1:
          g.drawLine(bounds.x, chartBounds.y + chartBounds.height, bounds.x +bounds.width,  chartBounds.y + chartBounds.height);
          break;
        case 2:
          g.drawLine(chartBounds.x+ chartBounds.width, bounds.y, chartBounds.x + chartBounds.width, bounds.y+bounds.height);
          break;
        case 3:
          g.drawLine(bounds.x, chartBounds.y, bounds.x +bounds.width, chartBounds.y);
          break;
        case 4:
          g.drawLine(chartBounds.x, bounds.y, chartBounds.x, bounds.y+bounds.height);
          break;
      }
      // Restore the caller's stroke so later drawing is not dashed. The colour is left as set.
      g.setStroke(oldStroke);
    }
    // Children are drawn even when there is no border or the target is not a Graphics2D.
    for (int i = 0; i < charts.size(); i++) {
      ((BaseElement)charts.elementAt(i)).draw(target, callHighlightDraw);
    }
  }

  protected void drawChart(Graphics g) {
    //nothing to draw here; child charts are drawn in draw()
  }

  protected void drawSelected(Graphics g) {
    //nothing to draw here; child charts are drawn in draw()
  }

  /**
   * Returns the tool tip text to use for this location.
   *
   * @param screenX the horizontal pixel location on the screen for which we want the tooltip text.
   * @param screenY the vertical pixel location on the screen for which we want the tooltip text.
   * @return the tool tip text to use at the given location or null if no tooltip is available for that location.
   */
  public String getTipText(int screenX, int screenY) {
    return null;
  }

  /**
   * Selects children objects in the region.
   *
   * @param select  <code>true</code> if the objects are being selected (as apposed to being unselected).
   * @param r  the bounding rectangle of the selection-region (AKA a "screen rectangle").
   * @param evt the mouse event which triggered the selection.
   * @return true if anything is selected
   */
  public boolean selectInLayer(boolean select, Object r, MouseEvent evt) {
    //Don't handle selection
    return false;
  }

  protected void layoutChart() {
    super.layoutChart();
    Insets margin = new Insets(prefInnerMargin.top, prefInnerMargin.left, prefInnerMargin.bottom, prefInnerMargin.right);
    switch (alignment) {
      case 1:
        margin.top = marginSpace;
        break;
      case 2:
        margin.left = marginSpace;
        break;
      case 3:
        margin.bottom = marginSpace;
        break;
      case 4:
        margin.right = marginSpace;
        break;
    }
    // The event fires only on a real change, so repeated layouts with the same margin send no
    // notifications.
    if (margin.left != prefInnerMargin.left || margin.right != prefInnerMargin.right ||
        margin.top != prefInnerMargin.top || margin.bottom != prefInnerMargin.bottom)
    {
      prefInnerMargin.top = margin.top;
      prefInnerMargin.right = margin.right;
      prefInnerMargin.bottom = margin.bottom;
      prefInnerMargin.left = margin.left;
      fireMarginChanged(new MarginChangeEvent(this));
    }
  }

  public void setBounds(Rectangle r) {
    super.setBounds(r);
    switch (alignment) {
      case 1:
        chartBounds.x = r.x + innerMargin.left;
        chartBounds.width = r.width - (innerMargin.left+innerMargin.right);

        chartBounds.y = r.y + GAP;
        chartBounds.height = marginChartSpace;
        break;
      case 2:
        chartBounds.x = r.x + GAP;
        chartBounds.width = marginChartSpace;

        chartBounds.y = r.y + innerMargin.top;
        chartBounds.height = r.height - (innerMargin.top+innerMargin.bottom);
        break;
      case 3:
        chartBounds.x = r.x + innerMargin.left;
        chartBounds.width = r.width - (innerMargin.left+innerMargin.right);

        // The strip starts GAP pixels inside the outer margin edge. For example, r.y=0 and
        // r.height=400 give y=356 and height 38, ending at 394 and leaving a 6-pixel gap at the
        // bottom.
        chartBounds.y = r.y + r.height - marginSpace + GAP;
        chartBounds.height = marginChartSpace;
        break;
      case 4:
        chartBounds.x = r.x + r.width - marginSpace + GAP;
        chartBounds.width = marginChartSpace;

        chartBounds.y = r.y + innerMargin.top;
        chartBounds.height = r.height - (innerMargin.top+innerMargin.bottom);
        break;
    }
    // All children share this transform, so one call rescales them together.
    to.setScreenBounds(chartBounds.x, chartBounds.y, chartBounds.width, chartBounds.height);
    for (int i = 0; i < charts.size(); i++) {
      ((BaseElement)charts.elementAt(i)).setBounds(chartBounds);
    }
  }

  public int getAlignment() {
    return alignment;
  }

  public void setAlignment(int alignment) {
    // Nothing is recomputed here. The new side takes effect on the next layout, bounds or range
    // call.
    this.alignment = alignment;
  }

  public void addChart(BaseElement element) {
    // Null and duplicate children are ignored.
    if (element != null && !charts.contains(element)) {
      charts.addElement(element);
      element.setTransformObject(to);
    }
  }

  public int getBorder() {
    return border;
  }

  public void setBorder(int border) {
    this.border = border;
  }
}
