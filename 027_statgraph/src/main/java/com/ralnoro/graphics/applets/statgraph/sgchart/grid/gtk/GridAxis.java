/*
 * Implements a chart axis strip that lets the user pan and zoom the visible data window by
 * dragging on it, with the mode chosen from a popup menu or by holding Shift or Control. Mode
 * codes, the held key, the popup menu, its current listener and the cursors live in static fields
 * of OverlayContainer, so every axis shares them. The viewport is read lazily from the output
 * range on first paint. Each drag step then rewrites the axis's input range, or its encoder
 * offsets for discrete data, and broadcasts a ViewportEvent. Events from other axes are applied
 * the same way without being re-broadcast.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenuItem;

public class GridAxis extends BaseGridAxis implements GridAxisInterface, MouseListener, MouseMotionListener, ActionListener, KeyListener, ViewportListener {
  /**
   * Mode codes compared directly with OverlayContainer's status values, so both must use the same
   * numbers; ZOOM_MIN and ZOOM_MAX are handled only inside zoomPanAxis.
   */
  private static final int PAN = 0;
  private static final int ZOOM = 1;
  private static final int ZOOM_MIN = 2;
  private static final int ZOOM_MAX = 3;

  private boolean viewportEnabled = false;
  /**
   * Mode used by the next drag step; refreshed from OverlayContainer on press, move, release and
   * menu actions.
   */
  private int currentZoomPanStatus = OverlayContainer.zoomPanStatus;

  /**
   * NaN marks the viewport as not yet read from the output range; paintComponent uses that to
   * trigger initViewport, which then stores the full data bounds here for clamping and reset.
   */
  private double dataMin = Double.NaN;
  private double dataMax = Double.NaN;
  private Vector discreteValue;
  private double viewportMin, viewportMax;
  /**
   * Encoder offsets used only for discrete ranges, where panning and zooming shift and stretch
   * category positions instead of changing min and max.
   */
  private double startOffset, strideOffset, strideValue;
  /**
   * Last mouse position; each drag step measures its movement from here and then stores the new
   * point.
   */
  private int prevx, prevy;

  private ArrayList viewportListener ;

  /**
   * onAxis controls whether the indicator band is painted, and exited records a pointer that left
   * during a drag, so the band is cleared on release instead.
   */
  private boolean onAxis = false, dragged = false, exited = false;
  private Color indicatorColor;
  /**
   * Fraction from 0 to 1 of the press point along the axis, measured from the low end; it chooses
   * which edge or focus the zoom keeps fixed.
   */
  private double zoomPoint;

  private boolean layoutNeeded = false;

  private boolean viewportInitialized=false;

  public GridAxis() {
    this((byte) 1);
  }

  public GridAxis(byte dim) {
    super(dim);
  }

  /**
   * Initialization waits for the first paint, by which point the output range is expected to be
   * set; the indicator is drawn after the base painting so it lies on top.
   */
  public synchronized void paintComponent(Graphics g) {
    if(g==null) return;
    super.paintComponent(g);
    if (viewportEnabled && (Double.isNaN(dataMin) || Double.isNaN(dataMax)))
      initViewport();

    if (viewportEnabled)
      drawViewportIndicator(g);
  }

  //implement MouseListener interface
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * For a horizontal axis zoomPoint is x divided by width. The vertical axis is inverted so the
   * bottom is 0: y = 50 on a 200-pixel-high axis gives 1 - 0.25 = 0.75.
   */
  public void mousePressed(MouseEvent e) {
    prevx = e.getX();
    prevy = e.getY();
    if (e.isPopupTrigger()) {
      bringUpPopupMenu(e);
    } else {
      currentZoomPanStatus = OverlayContainer.getCurrentZoomPanStatus();
      setZoomPanCursor(currentZoomPanStatus, true);

      if (currentZoomPanStatus == ZOOM) {
        if (getDimension() == 1) {
          zoomPoint = (double) prevx / (double) (getSize().width);
        } else {
          zoomPoint = 1 - (double) (prevy) / (double) (getSize().height);
        }
      }
    }
  }

  /**
   * Both press and release check for the popup trigger because platforms differ in which event
   * reports it.
   */
  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      bringUpPopupMenu(e);
    } else {
      if (exited) {
        onAxis = false;
        repaint();
      }
    }

    // Observers are told the drag has finished only when at least one drag step actually happened.
    if (dragged) {
      dragged = false;
      postZoomPanProcess();
    }

    currentZoomPanStatus = OverlayContainer.getCurrentZoomPanStatus();
    setZoomPanCursor(currentZoomPanStatus, false);
  }

  /**
   * Taking focus lets the key listener see Shift or Control while the pointer is over the axis.
   */
  public void mouseEntered(MouseEvent e) {
    onAxis = true;
    repaint();
    exited = false;

    this.requestFocusInWindow();
  }

  public void mouseExited(MouseEvent e) {
    // While dragging the band stays visible even after the pointer leaves; mouseReleased clears it
    // later.
    if (!dragged) {
      onAxis = false;
      repaint();
    }
    exited = true;
  }

  //implement MouseMotionListener interface
  public void mouseDragged(MouseEvent e) {
    // Observers get the pre-process call on every drag step, not just the first, before the
    // viewport moves.
    preZoomPanProcess();
    zoomPanAxis(currentZoomPanStatus, e.getPoint());
    dragged = true;
  }

  public void mouseMoved(MouseEvent e) {
    currentZoomPanStatus = OverlayContainer.getCurrentZoomPanStatus();
    setZoomPanCursor(currentZoomPanStatus, false);
  }

  //KeyListener interface
  public void keyTyped(KeyEvent e) {
  }

  /**
   * Key repeat sends many presses for a held key; the shared keyCode lets only the first one
   * change the cursor. Shift shows the pan cursor and Control the zoom cursor, but only the cursor
   * changes here.
   */
  public void keyPressed(KeyEvent e) {
    if(dragged) return;
    if (OverlayContainer.keyCode == e.getKeyCode())
      return;
    OverlayContainer.keyCode = e.getKeyCode();

    if(OverlayContainer.keyCode == KeyEvent.VK_SHIFT)
      setZoomPanCursor(PAN, false);
    else if(OverlayContainer.keyCode ==KeyEvent.VK_CONTROL)
      setZoomPanCursor(ZOOM, false);
  }

  public void keyReleased(KeyEvent e) {
    // Restores the menu-selected mode's cursor unless a drag is in progress, then clears the
    // shared key code to -1 so the next press is handled.
    if(OverlayContainer.keyCode!=-1&&!dragged)
      setZoomPanCursor(OverlayContainer.zoomPanStatus, false);
    OverlayContainer.keyCode = -1;
  }

  /**
   * One popup is shared by all axes. It is created on first use and rebound to whichever axis
   * opened it, and moved into this component if another one holds it, so menu actions reach this
   * axis.
   */
  protected void bringUpPopupMenu(MouseEvent e) {
    if (OverlayContainer.axisPopup == null) {
      OverlayContainer.axisPopup = OverlayContainer.createAxisPopupMenu();
    }

    if (OverlayContainer.axisListener != this) {
      OverlayContainer.removeListenerFromPopup(OverlayContainer.axisPopup, OverlayContainer.axisListener);
      OverlayContainer.addListenerToPopup(OverlayContainer.axisPopup, this);
      OverlayContainer.axisListener = this;

      if(OverlayContainer.axisPopup.getParent()!=null&&OverlayContainer.axisPopup.getParent()!=this)
      {
        OverlayContainer.axisPopup.getParent().remove(OverlayContainer.axisPopup);
        this.add(OverlayContainer.axisPopup);
      }
    }

    OverlayContainer.axisPopup.show(e.getComponent(), e.getX(), e.getY());
  }

  public boolean isViewportEnabled() {
    return viewportEnabled;
  }

  /**
   * The same object serves as mouse, motion and key listener, so turning the viewport on or off
   * adds or removes all three together.
   */
  public void setViewportEnabled(boolean enable) {
    this.viewportEnabled = enable;
    if (viewportEnabled) {
      addMouseListener(this);
      addMouseMotionListener(this);
      addKeyListener(this);
    } else {
      removeMouseListener(this);
      removeMouseMotionListener(this);
      removeKeyListener(this);
    }
  }

  /**
   * Null and duplicate listeners are ignored; the list is created on first add.
   */
  public void addViewportListener(ViewportListener listener) {
    if (listener == null) return;
    if (viewportListener == null) viewportListener = new ArrayList();

    if (! viewportListener.contains(listener)) viewportListener.add(listener);
  }

  public void removeViewportListener(ViewportListener listener) {
    if (viewportListener != null && listener != null) if (viewportListener.
        contains(listener)) viewportListener.remove(listener);
  }

  /**
   * Full data bounds come from the range type. A simple binned range with end labels widens by
   * half a bin at each end: midpoints 5 and 95 with bin size 10 give 0 to 100. A discrete range
   * runs over value indexes, 0 to size - 1, with zero offsets and the stride taken from the
   * encoder's value map.
   */
  private void initViewport() {
    DataRange dr = getOutputRange();
    if (dr instanceof ContinuousRange) {
      viewportMin = ( (ContinuousRange) dr).getMin();
      viewportMax = ( (ContinuousRange) dr).getMax();
    }
    else if (dr instanceof SimpleBinnedRange) {
      viewportMin = ( (SimpleBinnedRange) dr).getFirstMidpoint();
      viewportMax = ( (SimpleBinnedRange) dr).getLastMidpoint();
      if (((SimpleBinnedRange) dr).isEndLabels()) {
        viewportMin = viewportMin - 0.5 * ((SimpleBinnedRange) dr).getBinSize();
        viewportMax = viewportMax + 0.5 * ((SimpleBinnedRange) dr).getBinSize();
      }
    }
    else if (dr instanceof CustomBinnedRange) {
      viewportMin = ((CustomBinnedRange) dr).getMin();
      viewportMax = ((CustomBinnedRange) dr).getMax();
    }
    else if (dr instanceof DiscreteRange) {
      viewportMin = 0d;
      viewportMax = ( (DiscreteRange) dr).getValuesSize() - 1;
      discreteValue = ((DiscreteRange) dr).getValues();
      PositionEncoder pe = (PositionEncoder) ra.getEncoder(ra.getDimension());
      strideValue = ((StringToNumericMap)pe.getValueMap()).getStrideValue();
      strideOffset = 0;
      startOffset = 0;
    }

    dataMin = viewportMin;
    dataMax = viewportMax;

    OverlayContainer.loadCustomCursors();
    indicatorColor = OverlayContainer.computeShadedColor(getBackground());

    //Disable the viewport/zoompan for range type 1 or a hidden axis
    if(ra.getType()==AbstractAxis.LOG||!ra.isVisible())
    {
      viewportEnabled = false;
      removeMouseListener(this);
      removeMouseMotionListener(this);
      removeKeyListener(this);
    }
    // Only after this flag is set does setViewport apply anything, so events received earlier do
    // not rewrite the range.
    viewportInitialized=true;
  }

  /**
   * Cursor choice here matches setZoomPanCursor but reads the mode straight from
   * OverlayContainer.zoomPanStatus.
   */
  private void getZoomPanInfo(int x, int y, boolean mouseDown) {
    if (!viewportEnabled) return;

    currentZoomPanStatus = OverlayContainer.zoomPanStatus;
    getSize();
    Cursor cursor;
    if (getDimension() == 1) {
      if (currentZoomPanStatus == PAN) {
        cursor = (mouseDown) ? OverlayContainer.panClosedLRCursor : OverlayContainer.panOpenLRCursor;
      }
      else {
        cursor = OverlayContainer.zoomLRCursor;
      }
      setCursor(cursor);
    }
    else if (getDimension() == 2) {
      if (currentZoomPanStatus == PAN) {
        cursor = (mouseDown) ? OverlayContainer.panClosedUDCursor : OverlayContainer.panOpenUDCursor;
      }
      else {
        cursor = OverlayContainer.zoomUDCursor;
      }
      setCursor(cursor);
    }
  }

  /**
   * Horizontal axes use left-right cursors and vertical axes up-down ones; pan shows a closed hand
   * while the button is down.
   */
  private void setZoomPanCursor(int zoomPanStatus, boolean mouseDown) {

    if (!viewportEnabled)
      return;

    Cursor cursor;
    if (getDimension() == 1) {
      if (zoomPanStatus == PAN) {
        cursor = (mouseDown) ? OverlayContainer.panClosedLRCursor : OverlayContainer.panOpenLRCursor;
      }
      else {
        cursor = OverlayContainer.zoomLRCursor;
      }
      setCursor(cursor);
    }
    else if (getDimension() == 2) {
      if (zoomPanStatus == PAN) {
        cursor = (mouseDown) ? OverlayContainer.panClosedUDCursor : OverlayContainer.panOpenUDCursor;
      }
      else {
        cursor = OverlayContainer.zoomUDCursor;
      }
      setCursor(cursor);
    }
  }

  /**
   * Pixel movement turns into data units through the viewport span per pixel. With viewport 20 to
   * 60 on a 200-pixel-wide axis the ratio is 0.2. Dragging right by 10 pixels gives dpix = -10 and
   * dval = -2, so a pan moves the window to 18 to 58. The horizontal sign is prevx - pt.x while
   * the vertical one is pt.y - prevy, so dragging right or down gives a negative dval.
   */
  private void zoomPanAxis(int zoomPanStatus, Point pt) {
    if (!viewportEnabled) return;
    ra.setDynamic(true);

    Dimension size = getSize();
    double ratio = 0, dpix = 0, dval = 0;
    if (getDimension() == 1) {
      ratio = (viewportMax - viewportMin) / (double) (size.width);
      dpix = (prevx - pt.x);
      dval = dpix * ratio;
    }
    else if (getDimension() == 2) {
      ratio = (viewportMax - viewportMin) / (double) (size.height);
      dpix = (pt.y - prevy);
      dval = dpix * ratio;
    }

    if (getOutputRange() instanceof DiscreteRange) {
      // Discrete data works in raw pixels, with the sign flipped for a reversed axis. Panning
      // keeps startOffset between half a stride and half a stride minus n strides: with n = 4 and
      // stride 10 that is -35 to 5.
      double accumulatedChange = ra.isReverse() ? - dpix : dpix;
      PositionEncoder pe = (PositionEncoder) ra.getEncoder(ra.getDimension());
      int n = discreteValue.size();

      if (zoomPanStatus == PAN) {
        startOffset = pe.getStartOffset() + accumulatedChange;
        startOffset = Math.min(startOffset, strideOffset*0.5);
        startOffset = Math.max(startOffset, strideOffset*0.5 - n * strideOffset);
      }
      else if (currentZoomPanStatus == ZOOM) {
        double startOffsetChange = - accumulatedChange * n * zoomPoint;
        // A zoom step that would make the stride offset negative is dropped, leaving both offsets
        // unchanged.
        if (pe.getStrideOffset() - accumulatedChange >= 0) {
          strideOffset = pe.getStrideOffset() - accumulatedChange;
          startOffset = pe.getStartOffset() - startOffsetChange;
        }
      }
    }

    switch (zoomPanStatus) {
      case PAN: {
        // Panning keeps the span fixed and clamps only the edge moving toward the data limit; the
        // other edge is rebuilt from the span.
        double range = viewportMax - viewportMin;
        if (dval < 0) {
          viewportMin += dval;
          viewportMin = Math.max(viewportMin, dataMin);
          viewportMax = viewportMin + range;
        }
        else {
          viewportMax += dval;
          viewportMax = Math.min(viewportMax, dataMax);
          viewportMin = viewportMax - range;
        }
        break;
      }
      case ZOOM:
        // Pressing within 5% of either end moves only the opposite edge. Otherwise the focus value
        // under the press point stays put: viewport 0 to 100, zoomPoint 0.25 and dval 10 give a
        // focus of 25 and a span of 110. That makes -2.5 to 107.5, which is then clamped to the
        // data bounds.
        if (zoomPoint < 0.05) {
          viewportMin -= dval * (1 - zoomPoint);
          viewportMin = Math.min(viewportMin, viewportMax);
        }
        else if (zoomPoint > 0.95) {
          viewportMax += dval * zoomPoint;
          viewportMax = Math.max(viewportMax, viewportMin);
        }
        else {
          double vrange=viewportMax-viewportMin;
          double focusPoint=viewportMin+zoomPoint*vrange;
          vrange+=dval;
          viewportMin = focusPoint-zoomPoint*vrange;
          viewportMax = focusPoint+(1-zoomPoint)*vrange;
          viewportMax = Math.max(viewportMax, viewportMin);
        }

        viewportMin = Math.max(viewportMin, dataMin);
        viewportMax = Math.min(viewportMax, dataMax);

        break;

      // These edge-only modes are clamped just against the other edge, not against the data
      // bounds.
      case ZOOM_MIN:
        viewportMin -= dval;
        viewportMin = Math.min(viewportMin, viewportMax);
        break;

      case ZOOM_MAX:
        viewportMax -= dval;
        viewportMax = Math.max(viewportMax, viewportMin);
        break;
    }

    setViewport();
    fireViewportEvent();

    prevx = pt.x;
    prevy = pt.y;
  }

  /**
   * Ranges are changed through copies passed back as the input range, not edited in place. Binned
   * ranges update their continuous dual and have their tick list rebuilt from it. Discrete ranges
   * only receive new encoder offsets, and a stub range is left alone.
   */
  private void setViewport() {
      //Nothing to apply until the viewport has been initialized
      if(!viewportInitialized) return;
    DataRange outputRange = getOutputRange();
    if (outputRange instanceof StubRange) return;

    if (outputRange instanceof ContinuousRange) {
      ContinuousRange dr = new ContinuousRange(outputRange);
      dr.setMin(viewportMin);
      dr.setMax(viewportMax);
      ra.setUseRange(null, false);
      ra.setInputDataRange(dr);
    }
    else if (outputRange instanceof BinnedRange) {
      //Replace data range in axis with updated copy.
      BinnedRange o;
      if (outputRange instanceof SimpleBinnedRange)
        o = new SimpleBinnedRange(outputRange);
      else
        o = new CustomBinnedRange(outputRange);

      ( (ContinuousRange) o.getDual()).setMin(viewportMin);
      ( (ContinuousRange) o.getDual()).setMax(viewportMax);
      double[] ticks = VRectAxis.getBinTickList(o);
      ra.setTicks(ticks);
      ra.setUseRange(null, false);
      ra.setInputDataRange( (DataRange) o);
    }
    else if (outputRange instanceof DiscreteRange) {
      PositionEncoder pe = (PositionEncoder) ra.getEncoder(ra.getDimension());

      pe.setStartOffset(startOffset);
      pe.setStrideOffset(strideOffset);

      ra.setEncoder(ra.getDimension(),pe);
    }
    repaint();
  }

  /**
   * Restores the bounds found by initViewport and zero offsets, then applies them, tells listeners
   * and ends the zoom-pan cycle as a drag release would.
   */
  private void resetViewport() {
    viewportMin = dataMin;
    viewportMax = dataMax;
    startOffset = 0;
    strideOffset = 0;
    setViewport();
    fireViewportEvent();
    postZoomPanProcess();
  }

  /**
   * Four slots per array: 0 and 1 carry a horizontal axis, 2 and 3 a vertical one. Unused slots
   * stay NaN so receivers in viewportChanged skip them.
   */
  private void fireViewportEvent() {
    double[] min = new double[4];
    double[] max = new double[4];
    double[] start = new double[4];
    double[] stride = new double[4];

    for (int i = 0; i < 4; i++) {
      min[i] = Double.NaN;
      max[i] = Double.NaN;
      start[i] = 0;
      stride[i] = 0;
    }
    if (getDimension() == 1) {
      min[0] = viewportMin;
      max[0] = viewportMax;
      min[1] = viewportMin;
      max[1] = viewportMax;

      start[0] = startOffset;
      stride[0] = strideOffset;
      start[1] = startOffset;
      stride[1] = strideOffset;
    }
    else if (getDimension() == 2) {
      min[2] = viewportMin;
      max[2] = viewportMax;
      min[3] = viewportMin;
      max[3] = viewportMax;

      start[2] = startOffset;
      stride[2] = strideOffset;
      start[3] = startOffset;
      stride[3] = strideOffset;
    }

    ViewportEvent evt = new ViewportEvent(this, min, max, start, stride);
    for (int i = 0; i < viewportListener.size(); i++)
      ( (ViewportListener) viewportListener.get(i)).viewportChanged(evt);
  }

  /**
   * The band is 15 pixels thick, spanning the axis between the outer margins, and the inner
   * margins too when ignoreOffset is set. A primary horizontal axis draws it at the top and a
   * primary vertical axis at the right; other axes draw it on the opposite edge.
   */
  private void drawViewportIndicator(Graphics g) {
    if (!viewportEnabled || !onAxis)
      return;

    g.setColor(indicatorColor);
    Dimension size = getSize();
    if (getDimension() == 1) {
      int lowerOffset = (ignoreOffset) ? innerMargin.left : 0;
      int upperOffset = (ignoreOffset) ? innerMargin.right : 0;
      Rectangle area = new Rectangle(outerMargin.left + lowerOffset, 0,
          size.width - outerMargin.left - outerMargin.right - lowerOffset -
          upperOffset, 15);
      int y1;
      if (this.isPrimary())
        y1 = 0;
      else
        y1 = size.height - area.height;

      g.fillRect(area.x, y1, area.width - 1, area.height);
    }
    else if (getDimension() == 2) {
      int lowerOffset = (ignoreOffset) ? innerMargin.bottom : 0;
      int upperOffset = (ignoreOffset) ? innerMargin.top : 0;
      Rectangle area = new Rectangle(0, outerMargin.top + upperOffset,
          15,
          size.height - outerMargin.top - outerMargin.bottom - lowerOffset -
          upperOffset);
      int x1;
      if (this.isPrimary())
        x1 = size.width - area.width;
      else
        x1 = 0;

      g.fillRect(x1, area.y, area.width, area.height - 1);
    }
  }

  /**
   * Pan and Zoom only change the shared mode and the checked menu item; Reset restores the full
   * range at once. The cursor is refreshed afterwards in every case.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt.getActionCommand().equalsIgnoreCase("Pan")) {
      OverlayContainer.zoomPanStatus=PAN;
      OverlayContainer.setSelectedItemInPopUp(OverlayContainer.axisPopup, (JMenuItem) evt.getSource());
    }
    else if (evt.getActionCommand().equalsIgnoreCase("Zoom")) {
      OverlayContainer.zoomPanStatus=ZOOM;
      OverlayContainer.setSelectedItemInPopUp(OverlayContainer.axisPopup, (JMenuItem) evt.getSource());
    }
    else if (evt.getActionCommand().equalsIgnoreCase("Reset")) {
      resetViewport();
    }
    currentZoomPanStatus = OverlayContainer.getCurrentZoomPanStatus();
    setZoomPanCursor(currentZoomPanStatus, false);
  }

  //ViewportListener interface
  public void viewportChanged(ViewportEvent evt) {
    // Events fired by this axis are ignored, so a change is not applied twice or echoed back.
    if (evt.source == this) return;
    ra.setDynamic(true);

    int ID = -1, sID = -1, eID = -1;
    if (getDimension() == 1) {
      sID = 0;
      eID = 1;
    }
    else if (getDimension() == 2) {
      sID = 2;
      eID = 3;
    }

    // Only the slots for this axis's direction are read. If both differ from the current state,
    // the later slot's values are the ones kept.
    for (ID = sID; ID <= eID; ID++) {
      if (ID < 0 || Double.isNaN(evt.min[ID]) || Double.isNaN(evt.max[ID]))
        continue;

      if (viewportMin == evt.min[ID] && viewportMax == evt.max[ID] &&
          startOffset == evt.startOffset[ID] &&
          strideOffset == evt.strideOffset[ID])
        continue;

      viewportMin = evt.min[ID];
      viewportMax = evt.max[ID];
      startOffset = evt.startOffset[ID];
      strideOffset = evt.strideOffset[ID];
    }

    // Applied without firing a new event, which stops axes from notifying each other in a loop.
    setViewport();
  }

  /**
   * Only listeners that are OverlayContainer instances take part in the pre and post zoom-pan
   * calls; other listeners get just viewport events.
   */
  public void preZoomPanProcess() {
    for (int i = 0; i < viewportListener.size(); i++) {
      if(viewportListener.get(i) instanceof OverlayContainer)
        ( (OverlayContainer) viewportListener.get(i)).preZoomPanProcess(false);
    }
  }

  public void postZoomPanProcess() {
    for (int i = 0; i < viewportListener.size(); i++) {
      if(viewportListener.get(i) instanceof OverlayContainer)
        ( (OverlayContainer) viewportListener.get(i)).postZoomPanProcess(false);
    }
    // Margin listeners are told and layout is invalidated only when setLayoutNeeded(true) was
    // called, once per finished drag or reset.
    if (layoutNeeded) {
      mlList.marginChanged(new MarginChangeEvent(this));
      this.invalidate();
    }
  }

  public void setLayoutNeeded(boolean needed) {
    this.layoutNeeded = needed;
  }
}
