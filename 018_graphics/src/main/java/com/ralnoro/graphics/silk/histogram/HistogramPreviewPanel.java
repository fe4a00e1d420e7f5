/*
 * Shows a small copy of a histogram chart with a red rubber-band rectangle that the user can drag
 * or resize to pick a region of the chart. Bars come from the chart's display list. They are drawn
 * into backBuffer only when redrawBackBuffer is set. Each paint then copies that image into
 * backBuffer2, draws the rubber band over it, and puts the result on screen. project and unProject
 * map between data coordinates inside chartBBox and pixels inside the viewport margins. A drag
 * turns the new rubber band back into data units and passes it to chart.setBoundingBox. Redraw
 * events from the HistogramComponent set the chart and rubber-band extents. Painting and mouse
 * handling do nothing useful until setChartBoundingBox has run, and the pixel rubber band exists
 * only after the first paint.
 */
package com.ralnoro.graphics.silk.histogram;

import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JPanel;

public class HistogramPreviewPanel extends JPanel implements MouseListener, MouseMotionListener, TransformInterface, HistogramPreviewRedrawListener {
  private static final long serialVersionUID = 2680633339735286341L;

  /**
   * Pixel gap between the panel edge and the viewport on every side.
   */
  protected static final int BORDER = 16;

  /**
   * Codes returned by getMouseSpot and kept in action for the rest of a drag. Each RESIZE_ code
   * names the edge or corner handle that was grabbed.
   */
  protected static final int NONE = 0;
  protected static final int MOVE = 1;
  protected static final int RESIZE_L = 2;
  protected static final int RESIZE_R = 3;
  protected static final int RESIZE_T = 4;
  protected static final int RESIZE_B = 5;
  protected static final int RESIZE_TL = 6;
  protected static final int RESIZE_TR = 7;
  protected static final int RESIZE_BL = 8;
  protected static final int RESIZE_BR = 9;

  /**
   * MIN_SIZE is the smallest width or height in pixels a resize may leave. HANDLE_SIZE is the side
   * of each square handle hit area.
   */
  protected static final int MIN_SIZE = 4;
  protected static final int HANDLE_SIZE = 6;

  protected int xMargin = BORDER;
  protected int yMargin = BORDER;

  protected int compWidth = 0;
  protected int compHeight = 0;

  /**
   * Recomputed by resizePanel. For a 200x150 panel the viewport is 168x118 at (16,16).
   */
  protected int viewportX = xMargin;
  protected int viewportY = yMargin;
  protected int viewportWidth = compWidth - 2 * xMargin;
  protected int viewportHeight = compHeight - 2 * yMargin;

  // viewport area inside the chart's outer margin
  protected int chartClipX = viewportX;
  protected int chartClipY = viewportY;
  protected int chartClipWidth = viewportWidth;
  protected int chartClipHeight = viewportHeight;

  /**
   * backBuffer holds only the chart image. backBuffer2 is scratch space where each paint combines
   * chart and rubber band, so moving the band does not redraw every bar.
   */
  protected Image backBuffer = null;
  protected Image backBuffer2 = null;
  /**
   * Subtracted from the viewport to get the plot area that project, unProject and the drag limits
   * use.
   */
  protected Insets chartOuterMargin = new Insets(0, 0, 0, 0);
  /**
   * Chart extent in data units as {xmin, ymin, zmin, xmax, ymax, zmax}. It stays null until
   * setChartBoundingBox, and paint and drag handling check it.
   */
  protected double chartBBox[] = null;
  protected HistogramChart chart = null;

  protected Color backgroundColor = Color.white;
  protected boolean redrawBackBuffer = false;

  /**
   * viewportRect is the selected region in data units with x,y at its minimum corner. rubberband
   * is the same region in pixels, rebuilt on each paint.
   */
  protected Rectangle2D.Double viewportRect;
  protected Rectangle2D.Double rubberband = null;
  /**
   * Last mouse point. mouseDragged measures deltas from it and then moves it forward, so each drag
   * step applies only the change since the previous event.
   */
  protected Point startPt;
  protected int action;
  protected Rectangle2D.Double resizeL, resizeR, resizeT, resizeB, resizeTL, resizeTR, resizeBL, resizeBR;

  /**
   * When true, press and drag events are ignored.
   */
  protected boolean error = false;

  /**
   * The open cursor shows while hovering over the band; the closed one shows while it is held.
   */
  protected Cursor openMoveCursor;
  protected Cursor closeMoveCursor;

  /**
   * Loads both move cursors with hotspot (6,2), then registers the panel as its own mouse and
   * motion listener.
   */
  public HistogramPreviewPanel() {
    Toolkit tk = Toolkit.getDefaultToolkit();

    Image img;

    img = ResourceLoader.getImage(this, "icons/MoveOpen.gif");
    openMoveCursor = tk.createCustomCursor(img, new Point(6, 2), "icons/MoveOpen.gif");

    img = ResourceLoader.getImage(this, "icons/MoveClosed.gif");
    closeMoveCursor = tk.createCustomCursor(img, new Point(6, 2), "icons/MoveClosed.gif");

    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }

  public HistogramPreviewPanel(HistogramComponent hist) {
    this();
    this.setComponent(hist);
  }

  /**
   * The chart must be a HistogramChart because of the cast. The panel then subscribes to the
   * component's redraw events.
   */
  public void setComponent(HistogramComponent hist) {
    chart = (HistogramChart) hist.getChart();
    hist.addHistogramPreviewRedrawListener(this);
  }

  /**
   * Stores the extent, resets the selection to cover the whole chart and marks the chart image
   * stale. It does not repaint; chartChanged does that.
   */
  public void setChartBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {
    if (chartBBox == null) {
      chartBBox = new double[6];
    }

    chartBBox[0] = xmin;
    chartBBox[1] = ymin;
    chartBBox[2] = zmin;
    chartBBox[3] = xmax;
    chartBBox[4] = ymax;
    chartBBox[5] = zmax;

    viewportRect = new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);

    updateChartClipArea();
    redrawBackBuffer = true;
  }

  /**
   * z values are ignored. An earlier setChartBoundingBox is needed because this updates
   * viewportRect in place.
   */
  public void setRubberbandBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {
    Rectangle2D.Double rect = new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);

    viewportRect.setRect(rect);

    repaint();
  }

  /**
   * Checks the left and right handles first. For bivariate histograms only, it then checks the
   * top, bottom and corner handles, and last the band interior. A handle overlapping the band
   * therefore wins over MOVE, and univariate charts can only be moved or widened.
   */
  protected int getMouseSpot(Point pt) {
    createHandleRects();

    int spot = NONE;

    if (resizeL.contains(pt)) {
      spot = RESIZE_L;
    } else if (resizeR.contains(pt)) {
      spot = RESIZE_R;
    }

    if (chart.getHistogramModel().isBivariateHistogram() && spot == NONE) {
      if (resizeT.contains(pt)) {
        spot = RESIZE_T;
      } else if (resizeB.contains(pt)) {
        spot = RESIZE_B;
      } else if (resizeTL.contains(pt)) {
        spot = RESIZE_TL;
      } else if (resizeTR.contains(pt)) {
        spot = RESIZE_TR;
      } else if (resizeBL.contains(pt)) {
        spot = RESIZE_BL;
      } else if (resizeBR.contains(pt)) {
        spot = RESIZE_BR;
      }
    }

    if (spot == NONE && rubberband.contains(pt)) {
      spot = MOVE;
    }

    return spot;
  }

  /**
   * When the band is larger than 24 px both ways, each handle is centred on its edge or corner;
   * HANDLE_SIZE / 2 is integer 3. A band at (50,40) sized 100x60 puts resizeL at (47,67). Smaller
   * bands get handles fully outside, so the interior stays free for moving.
   */
  private void createHandleRects() {
    if (rubberband.width > 4 * HANDLE_SIZE && rubberband.height > 4 * HANDLE_SIZE) {
      resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2, rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2,
          HANDLE_SIZE, HANDLE_SIZE);
      resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE / 2, rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2,
          HANDLE_SIZE, HANDLE_SIZE);
      resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - HANDLE_SIZE / 2, rubberband.y - HANDLE_SIZE / 2, HANDLE_SIZE,
          HANDLE_SIZE);
      resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - HANDLE_SIZE / 2, rubberband.y + rubberband.height - HANDLE_SIZE / 2,
          HANDLE_SIZE, HANDLE_SIZE);
      resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2, rubberband.y - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
      resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE / 2, rubberband.y - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
      resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2, rubberband.y + rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
      resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE / 2, rubberband.y + rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE,
          HANDLE_SIZE);
    } else {
      resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
      resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width, rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
      resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - HANDLE_SIZE / 2, rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
      resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - HANDLE_SIZE / 2, rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
      resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
      resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width, rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
      resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
      resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width, rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
    }
  }

  /**
   * The plot area is the viewport minus the chart's outer margin. Drags keep the rubber band
   * inside it.
   */
  protected void updateChartClipArea() {
    chartClipX = viewportX + chartOuterMargin.left;
    chartClipY = viewportY + chartOuterMargin.top;
    chartClipWidth = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
    chartClipHeight = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
  }

  /**
   * Buffers are only replaced when the panel grows beyond them. A larger old buffer is reused,
   * since paint copies just the compWidth x compHeight corner.
   */
  protected void resizePanel(int width, int height) {
    compWidth = width;
    compHeight = height;
    if (backBuffer == null || width > backBuffer.getWidth(this) || height > backBuffer.getHeight(this)) {
      backBuffer = createImage(width, height);
    }

    if (backBuffer2 == null || width > backBuffer2.getWidth(this) || height > backBuffer2.getHeight(this)) {
      backBuffer2 = createImage(width, height);
    }

    viewportWidth = compWidth - 2 * xMargin;
    viewportHeight = compHeight - 2 * yMargin;

    updateChartClipArea();
    redrawBackBuffer = true;
  }

  /**
   * Runs on every layout change so the buffers and viewport follow the panel's size.
   */
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    resizePanel(width, height);
  }

  protected void paintComponent(Graphics g) {
    // Without a chart or an extent, only the background is shown.
    if (chart == null || chartBBox == null) {
      eraseGraph(g);
      return;
    }

    if (redrawBackBuffer) {
      drawToBackBuffer();
    }

    Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();

    // Starts each frame from the stored chart image, so the previous rubber band disappears.
    backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this);

    // calculate the location of rubber band
    double scr1[] = new double[3];
    double scr2[] = new double[3];

    // Screen y is flipped, so the data max corner gives the smaller pixel y. For y from 0 to 10
    // with h=118 and yo=16, scr2[1]=16 and scr1[1]=134, giving a band top of 16 and a height of
    // 118.
    project(viewportRect.x, viewportRect.y, 0, scr1);
    project(viewportRect.x + viewportRect.width, viewportRect.y + viewportRect.height, 0, scr2);

    if (rubberband == null) {
      rubberband = new Rectangle2D.Double();
    }

    Rectangle2D.Double rect = new Rectangle2D.Double(scr1[0], scr2[1], scr2[0] - scr1[0], scr1[1] - scr2[1]);

    rubberband.setRect(rect);

    backGraphics2.setColor(Color.red);
    backGraphics2.draw(rubberband);

    g.drawImage(backBuffer2, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this);

    backGraphics2.dispose();
  }

  /**
   * Display-list entries are either a Color, which becomes the current paint, or a data-space
   * rectangle, which is filled as a bar. Other entry types are skipped. Because the clip is set
   * first, the background fill, bars and border only touch the plot area.
   */
  protected void drawToBackBuffer() {
    Graphics2D g = (Graphics2D) backBuffer.getGraphics();
    g.setClip(chartClipX, chartClipY, chartClipWidth, chartClipHeight);

    g.setColor(backgroundColor);
    g.fillRect(0, 0, compWidth, compHeight);

    double scr1[] = new double[3];
    double scr2[] = new double[3];

    Vector displayList = chart.displayList;

    int size = displayList.size();

    for (int i = 0; i < size; i++) {
      HistogramChart.HistogramElement e = (HistogramChart.HistogramElement) displayList.elementAt(i);

      if (e.element instanceof Color) {
        g.setColor((Color) e.element);
      } else if (e.element instanceof Rectangle2D.Double) {
        Rectangle2D.Double rect2D = (Rectangle2D.Double) e.element;
        this.project(rect2D.x, rect2D.y, 0, scr1);
        // A bar's y is its top in data units, so the second corner is y minus the height. That
        // corner has the larger pixel y, which keeps the projected height positive.
        this.project(rect2D.x + rect2D.width, rect2D.y - rect2D.height, 0, scr2);
        Rectangle2D.Double projectedRect = new Rectangle2D.Double(scr1[0], scr1[1], scr2[0] - scr1[0], scr2[1] - scr1[1]);
        g.fill(projectedRect);

        if (chart.outlineOn) {
          g.setColor(chart.outlineColor);
          g.draw(projectedRect);
        }
      }
    }

    if (chart.chartBorderOn) {
      g.setColor(chart.chartBorderColor);
      this.project(chartBBox[0], chartBBox[1], 0, scr1);
      this.project(chartBBox[3], chartBBox[4], 0, scr2);
      // The border frames the whole chart extent, with the top edge taken from the max-y
      // projection.
      g.drawRect((int) scr1[0], (int) scr2[1], (int) (scr2[0] - scr1[0]), (int) (scr1[1] - scr2[1]));
    }

    // Cleared only after a full rebuild, so later paints reuse the image until a resize or event
    // marks it stale.
    redrawBackBuffer = false;
    g.dispose();
  }

  /**
   * Needs backBuffer, which exists only after setBounds has run.
   */
  protected void eraseGraph(Graphics g) {
    Graphics2D bg = (Graphics2D) backBuffer.getGraphics();

    bg.setColor(backgroundColor);
    bg.fillRect(0, 0, compWidth, compHeight);
    g.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth, compHeight, this);

    bg.dispose();
  }

  public void mouseClicked(MouseEvent e) {

  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {

  }

  public void mousePressed(MouseEvent e) {
    if (chart == null || chartBBox == null) {
      return;
    }
    if (error) {
      return;
    }

    startPt = e.getPoint();

    // The spot found at press time decides how the whole drag behaves.
    action = getMouseSpot(startPt);

    switch (action) {
    case MOVE:
      setCursor(closeMoveCursor);
      break;
    case RESIZE_L:
      setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
      break;
    case RESIZE_R:
      setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
      break;
    case RESIZE_T:
      setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
      break;
    case RESIZE_B:
      setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
      break;
    case RESIZE_TL:
      setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
      break;
    case RESIZE_TR:
      setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
      break;
    case RESIZE_BL:
      setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
      break;
    case RESIZE_BR:
      setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
      break;
    default:
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      break;
    }
  }

  /**
   * Only the cursor is reset. action keeps its value until the next press.
   */
  public void mouseReleased(MouseEvent e) {
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

  }

  /**
   * Hover feedback only: the cursor changes, but action does not.
   */
  public void mouseMoved(MouseEvent e) {
    if (rubberband == null) {
      return;
    }
    startPt = e.getPoint();
    switch (getMouseSpot(startPt)) {
    case MOVE:
      setCursor(openMoveCursor);
      break;
    case RESIZE_L:
      setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
      break;
    case RESIZE_R:
      setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
      break;
    case RESIZE_T:
      setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
      break;
    case RESIZE_B:
      setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
      break;
    case RESIZE_TL:
      setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
      break;
    case RESIZE_TR:
      setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
      break;
    case RESIZE_BL:
      setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
      break;
    case RESIZE_BR:
      setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
      break;
    default:
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      break;
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (chart == null || chartBBox == null) {
      return;
    }
    if (error) {
      return;
    }
    Point pt = e.getPoint();

    double x = 0, y = 0, width = 0, height = 0;

    // Each case builds a new pixel rectangle clamped to the plot area and to MIN_SIZE. For MOVE
    // with x=50, width 100 and a plot area from 16 to 184, a +50 drag gives x=100, which is
    // clamped to 84 so the band sits flush on the right.
    switch (action) {
    case MOVE:
      x = rubberband.x + (pt.x - startPt.x);
      x = Math.max(x, chartClipX);
      x = Math.min(x, chartClipX + chartClipWidth - rubberband.width);
      y = rubberband.y + (pt.y - startPt.y);
      y = Math.max(y, chartClipY);
      y = Math.min(y, chartClipY + chartClipHeight - rubberband.height);
      width = rubberband.width;
      height = rubberband.height;
      break;
    case RESIZE_L:
      x = rubberband.x + (pt.x - startPt.x);
      x = Math.max(x, chartClipX);
      // The left edge cannot come within MIN_SIZE of the fixed right edge, and the width absorbs
      // the shift.
      x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE);
      y = rubberband.y;
      width = rubberband.width - (x - rubberband.x);
      height = rubberband.height;
      break;
    case RESIZE_R:
      x = rubberband.x;
      y = rubberband.y;
      width = rubberband.width + (pt.x - startPt.x);
      width = Math.max(width, MIN_SIZE);
      width = Math.min(width, chartClipX + chartClipWidth - rubberband.x);
      height = rubberband.height;
      break;
    case RESIZE_T:
      // Vertical resizing applies only to bivariate histograms. For others these cases end the
      // drag step.
      if (!chart.getHistogramModel().isBivariateHistogram()) {
        return;
      }
      x = rubberband.x;
      y = rubberband.y + (pt.y - startPt.y);
      y = Math.max(y, chartClipY);
      y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE);
      width = rubberband.width;
      height = rubberband.height - (y - rubberband.y);
      break;
    case RESIZE_B:
      if (!chart.getHistogramModel().isBivariateHistogram()) {
        return;
      }
      x = rubberband.x;
      y = rubberband.y;
      width = rubberband.width;
      height = rubberband.height + (pt.y - startPt.y);
      height = Math.max(height, MIN_SIZE);
      height = Math.min(height, chartClipY + chartClipHeight - rubberband.y);
      break;
    case RESIZE_TL:
      if (!chart.getHistogramModel().isBivariateHistogram()) {
        return;
      }
      x = rubberband.x + (pt.x - startPt.x);
      x = Math.max(x, chartClipX);
      x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE);
      y = rubberband.y + (pt.y - startPt.y);
      y = Math.max(y, chartClipY);
      y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE);
      width = rubberband.width - (x - rubberband.x);
      height = rubberband.height - (y - rubberband.y);
      break;
    case RESIZE_TR:
      if (!chart.getHistogramModel().isBivariateHistogram()) {
        return;
      }
      x = rubberband.x;
      y = rubberband.y + (pt.y - startPt.y);
      y = Math.max(y, chartClipY);
      y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE);
      width = rubberband.width + (pt.x - startPt.x);
      width = Math.max(width, MIN_SIZE);
      width = Math.min(width, chartClipX + chartClipWidth - rubberband.x);
      height = rubberband.height - (y - rubberband.y);
      break;
    case RESIZE_BL:
      if (!chart.getHistogramModel().isBivariateHistogram()) {
        return;
      }
      x = rubberband.x + (pt.x - startPt.x);
      x = Math.max(x, chartClipX);
      x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE);
      y = rubberband.y;
      width = rubberband.width - (x - rubberband.x);
      height = rubberband.height + (pt.y - startPt.y);
      height = Math.max(height, MIN_SIZE);
      height = Math.min(height, chartClipY + chartClipHeight - rubberband.y);
      break;
    case RESIZE_BR:
      if (!chart.getHistogramModel().isBivariateHistogram()) {
        return;
      }
      x = rubberband.x;
      y = rubberband.y;
      width = rubberband.width + (pt.x - startPt.x);
      width = Math.max(width, MIN_SIZE);
      width = Math.min(width, chartClipX + chartClipWidth - rubberband.x);
      height = rubberband.height + (pt.y - startPt.y);
      height = Math.max(height, MIN_SIZE);
      height = Math.min(height, chartClipY + chartClipHeight - rubberband.y);
      break;
    default:
      return;
    }

    double min[] = new double[3];
    double max[] = new double[3];

    // The pixel bottom edge maps to data min y and the top edge to max y, because project flips y.
    unProject(x, y + height, 0, min);
    unProject(x + width, y, 0, max);

    // The chart gets the new region first, and then viewportRect is updated so the next paint
    // draws the band there.
    chart.setBoundingBox(min[0], min[1], min[2], max[0], max[1], max[2]);

    Rectangle2D.Double newRect = new Rectangle2D.Double(min[0], min[1], max[0] - min[0], max[1] - min[1]);
    viewportRect.setRect(newRect);

    repaint();
    // Moves forward even when clamping held the band back, so the band does not jump once the
    // pointer returns.
    startPt = pt;
  }

  /**
   * Linear map from chartBBox to the plot area, with y flipped so that ymax lands at the top. With
   * x from 0 to 10, w=168 and xo=16, x=5 maps to 100. z is ignored. A null out gets a fresh array,
   * and a zero-width extent gives infinite or NaN results.
   */
  public double[] project(double x, double y, double z, double out[]) {
    double ret[] = out;
    if (ret == null && (ret = new double[3]) == null) {
      return null;
    }

    // viewport width, height and Margins
    int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
    int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
    int xo = viewportX + chartOuterMargin.left;
    int yo = viewportY + chartOuterMargin.top;

    double xMin = chartBBox[0];
    double yMin = chartBBox[1];

    double xMax = chartBBox[3];
    double yMax = chartBBox[4];

    ret[0] = (w * (x - xMin) / (xMax - xMin) + xo);
    ret[1] = (h - h * (y - yMin) / (yMax - yMin) + yo);
    ret[2] = 0;

    return ret;
  }

  /**
   * Inverse of project. Pixel x 100 with the same numbers gives 168*... reversed: 10*(100-16)/168
   * = 5.
   */
  public double[] unProject(double pixelX, double pixelY, double pixelZ, double out[]) {
    double ret[] = out;
    if (ret == null && (ret = new double[3]) == null) {
      return null;
    }

    // viewport width, height and Margins
    int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
    int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
    int xo = viewportX + chartOuterMargin.left;
    int yo = viewportY + chartOuterMargin.top;

    double xMin = chartBBox[0];
    double yMin = chartBBox[1];

    double xMax = chartBBox[3];
    double yMax = chartBBox[4];

    ret[0] = (xMax - xMin) * (pixelX - xo) / w + xMin;
    ret[1] = (yMax - yMin) * (h + yo - pixelY) / h + yMin;
    ret[2] = 0;

    return ret;
  }

  /**
   * Axes are never reversed in this panel, so the flag is ignored.
   */
  public void setReverse(int axis, boolean flag) {
    // do nothing
  }

  public boolean isReverse(int axis) {
    return false;
  }

  // Interface methods for receiving redraw events
  public void redraw(HistogramPreviewRedrawEvent e) {
    // Marks the chart image stale so the next paint rebuilds it from the display list.
    redrawBackBuffer = true;
    repaint();
  }

  /**
   * A null extent is ignored. The event's chart is adopted only when none is set yet, so it never
   * replaces the chart from setComponent.
   */
  public void chartChanged(HistogramPreviewRedrawEvent e) {
    double[] bbox = e.newChartBoundingBox;

    if (bbox == null) {
      return;
    }

    if (chart == null) {
      chart = e.chart;
    }

    this.setChartBoundingBox(bbox[0], bbox[1], bbox[2], bbox[3], bbox[4], bbox[5]);

    repaint();
  }

  /**
   * A null extent is ignored. Otherwise the selected region moves to the event's box.
   */
  public void rubberbandChanged(HistogramPreviewRedrawEvent e) {
    double[] bbox = e.newRubberband;
    if (bbox == null) {
      return;
    }

    this.setRubberbandBoundingBox(bbox[0], bbox[1], bbox[2], bbox[3], bbox[4], bbox[5]);
    repaint();
  }
}
