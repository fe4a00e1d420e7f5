package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.util.RangeSlider;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Abstract base for charts with up to four axes (x, y, x2, y2), each with its own zoom/pan
 * handler. It turns mouse, wheel and key input into brush, pick, drilldown and viewport changes.
 */
abstract public class SILKXYComponent extends SILKComponent implements MarginListener, CellItemInterface, DataRangeInterface, ViewportInterface, ViewportListenerInterface, RedrawListener, RangeChangeListener {

  private AxisComponent xAxis = null;
  private AxisComponent yAxis = null;
  private AxisComponent x2Axis = null;
  private AxisComponent y2Axis = null;
  private AxisZoomPanHandler zoomingAxisHandler = null; // this is the last zph to perform a drag op
  private AxisZoomPanHandler mouseOverHandler = null; // this is the last zph that registered a mouse move
  protected AxisZoomPanHandler xAxisZoomHandler = null;
  protected AxisZoomPanHandler yAxisZoomHandler = null;
  protected AxisZoomPanHandler x2AxisZoomHandler = null;
  protected AxisZoomPanHandler y2AxisZoomHandler = null;
  private boolean zoomPanHandlersEnabled = true;
  
  protected Rectangle dataRegion = new Rectangle();
  RubberbandRectangle rubberbandRect = null;
  Rectangle brush = null;
  protected Cursor cursor = normalCursor;
  protected boolean mouseDown = false;
  protected boolean mouseDownInChart = false;
  protected boolean mouseDownOverWarningIcon = false;
  private Point lastMouseLoc = null;
  private boolean isCreatingBrush = false;
  private boolean isDraggingBrush = false;
  protected boolean blockMarginEvents = false;
  protected boolean inViewport = false;
  protected boolean isPanning = false;
  protected ViewportWarningIcon warningIcon = null;
  protected boolean blockLayoutEquated = false;

  //---------------------------------------------------------------------
  private void boundBrushToChartArea() {
    if ((brush != null) && (dataRegion != null)) {
      // The brush is moved, not resized. The far edges are checked last, so a brush larger than
      // the region ends up flush with its right and bottom. Example: region x=10, width 100, brush
      // x=80, width 50 gives x=60.
      if (brush.x < dataRegion.x) {
        brush.x = dataRegion.x;
      }

      if (brush.y < dataRegion.y) {
        brush.y = dataRegion.y;
      }

      if ((brush.x+brush.width) > (dataRegion.x + dataRegion.width)) {
        brush.x = (dataRegion.x + dataRegion.width) - brush.width;
      }

      if ((brush.y+brush.height) > (dataRegion.y + dataRegion.height)) {
        brush.y = (dataRegion.y + dataRegion.height) - brush.height;
      }
    }
  }

  //---------------------------------------------------------------------
  protected AxisComponent getAxisForPoint(Point p) {
    if (p == null) {
      return null;
    }

    // Axes are tested in the order x, y, x2, y2, so the first match wins where bounds overlap.
    if ((xAxis != null) && (xAxis.getBounds() != null) && (xAxis.getBounds().contains(p))) {
      return xAxis;
    }

    if ((yAxis != null) && (yAxis.getBounds() != null) && (yAxis.getBounds().contains(p))) {
      return yAxis;
    }

    if ((x2Axis != null) && (x2Axis.getBounds() != null) && (x2Axis.getBounds().contains(p))) {
      return x2Axis;
    }

    if ((y2Axis != null) && (y2Axis.getBounds() != null) && (y2Axis.getBounds().contains(p))) {
      return y2Axis;
    }

    return null;
  }

  //---------------------------------------------------------------------
  public void mousePressed(MouseEvent me) {
    super.mousePressed(me);
    mouseDown = true;
    mouseDownInChart = dataRegion.contains(me.getPoint());
    // warningIcon is dereferenced on every press, move and release, so it must be set before any
    // mouse event arrives.
    mouseDownOverWarningIcon = warningIcon.isMouseOverIcon(me.getX(), me.getY());

    // Range slider presses only update the tooltip; the down flags above are already set.
    if (me.getSource() instanceof RangeSlider == true) {
      handleRangeSliderMouseEvent(me);
      return;
    }
    checkCursor(me);

    // Holding Ctrl skips the null-rectangle pick on press.
    if (!me.isControlDown()) {
      doPicking(null, me);
    }
    

    AxisComponent ac = null;
    zoomingAxisHandler = null;

    if ((ac = getAxisForPoint(me.getPoint())) != null) {
      if (zoomPanHandlersEnabled) {
        if (ac == xAxis) {
          xAxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = xAxisZoomHandler;
        }
        else if (ac == yAxis) {
          yAxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = yAxisZoomHandler;
        }
        else if (ac == x2Axis) {
          x2AxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = x2AxisZoomHandler;
        }
        else if (ac == y2Axis) {
          y2AxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = y2AxisZoomHandler;
        }
      }

      // A press on an axis belongs to that axis's handler, so release must not treat it as a chart
      // gesture.
      mouseDownInChart = false;

      return;
    }

    switch (actionMode) {
      // Pressing inside the current brush keeps it; pressing anywhere else starts a new
      // rubberband.
      case 1: // brush: start a new brush unless pressing inside the current one
        if (brush != null) {
          if (brush.contains(me.getPoint()) == false) {
            brush = null;
            isCreatingBrush = true;
            rubberbandRect.anchor(me.getPoint());
          }
        }
        else {
          brush = null;
          isCreatingBrush = true;
          rubberbandRect.anchor(me.getPoint());
        } 
        break;

      case 2: // zoom to a rubberband rectangle
        if (mouseDownInChart) {
          rubberbandRect.anchor(me.getPoint());
        }
        break;

      case 4:
        rubberbandRect.anchor(me.getPoint());
        break;
      
      case 6:
        rubberbandRect.anchor(me.getPoint());
        break;
   
      case 8: // drilldown
          if(drilldownListeners != null && !drilldownListeners.isEmpty()){
              Hashtable info = getDrilldownInfo(me.getX(), me.getY());           
              if (info != null && info.size() > 0) {
                  String url  = null;
                  // The URL is only filled when the info carries one; otherwise the event gets a
                  // null URL.
                  if(info != null && info.containsKey(DrilldownEvent.DRILLDOWN_KEY_URL))
                      url = info.get(DrilldownEvent.DRILLDOWN_KEY_URL).toString();
                  DrilldownEvent event = new DrilldownEvent(url, info);

                  Enumeration e = drilldownListeners.elements();
                  while (e.hasMoreElements()) {
                      DrilldownListenerInterface dli = (DrilldownListenerInterface)(e.nextElement());
                      dli.drilldown(event);
                      
                  }               
              }
          }
          break;

      case 9: // pick
        doPicking(null, me);

        break;

      default:
        // Do nothing
    }
    
    lastMouseLoc = me.getPoint();
  }
  
  /**
   * Returning null or an empty table sends no drilldown event.
   */
  protected abstract Hashtable getDrilldownInfo(int x, int y);

  private void handleRangeSliderMouseEvent(MouseEvent me) {
    if (xAxis != null) {
      Axes a = (Axes)xAxis.getInternalAxis();
      if (a.getRangeSlider() == me.getSource()) {
        tipText = a.getRangeSliderTooltipText();
        // An X slider tip follows the pointer along the slider and sits one tooltip height plus 5
        // pixels below the data region's top. A Y slider tip sits at the region's right edge at
        // the pointer height.
        tipLocation.x = a.getRangeSlider().getX() + me.getX();
        tipLocation.y = dataRegion.y + 
                        tooltip.getSize(tipText, (Graphics2D)getGraphics(), this).height + 5;
      }
    }

    if (yAxis != null) {
      Axes a = (Axes)yAxis.getInternalAxis();
      if (a.getRangeSlider() == me.getSource()) {
        tipText = a.getRangeSliderTooltipText();
        tipLocation.x = dataRegion.x + dataRegion.width;
        tipLocation.y = me.getY();
      }
    }

    // A blank slider tooltip is turned into null so no empty tip is drawn.
    if (tipText != null && tipText.trim().length() == 0) {
      tipText = null;
    }
  }

  //---------------------------------------------------------------------
  public void mouseExited(MouseEvent me) {
    checkCursor(me);
    super.mouseExited(me);
    
    // During a drag the handlers stay active, so a drag that leaves the component keeps working.
    if (!mouseDown) {
      deactivateZoomPanHandlers();
    } 
    mouseOverHandler = null;
  }

  //---------------------------------------------------------------------
  private void deactivateZoomPanHandlers() {
    if (xAxisZoomHandler != null) xAxisZoomHandler.setActive(false); 
    if (yAxisZoomHandler != null) yAxisZoomHandler.setActive(false);
    if (x2AxisZoomHandler != null) x2AxisZoomHandler.setActive(false);
    if (y2AxisZoomHandler != null) y2AxisZoomHandler.setActive(false);
  }
  
  //---------------------------------------------------------------------
  public void mouseReleased(MouseEvent me) {    
    AxisComponent ac = null;
    zoomingAxisHandler = null;
    
    // Releasing outside the component switches off every handler's active state.
    if (getBounds().contains(me.getPoint()) == false) {
      deactivateZoomPanHandlers();
      repaint();
    } 
    
    // The reset only happens when both the press and the release are on the warning icon.
    if (mouseDownOverWarningIcon && warningIcon.isMouseOverIcon(me.getX(), me.getY())) {
      resetComponent();
      return;
    }
    
    if (mouseDownInChart == false && (ac = getAxisForPoint(me.getPoint())) != null && zoomPanHandlersEnabled) {
      if (ac == xAxis) {
        xAxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = xAxisZoomHandler;
      }
      else if (ac == yAxis) {
        yAxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = yAxisZoomHandler;
      }
      else if (ac == x2Axis) {
        x2AxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = x2AxisZoomHandler;
      }
      else if (ac == y2Axis) {
        y2AxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = y2AxisZoomHandler;
      }
      
      buildAndDraw(null, null, null);
      return;
    }

    // A popup trigger returns before the mouse state is cleared.
    if (me.isPopupTrigger()) {
      return;
    }
    
    super.mouseReleased(me);
    mouseDown = false;

    // Axes go back to automatic calculation after every ordinary release.
    if (xAxis != null) xAxis.setAutoCalculate(true);
    if (yAxis != null) yAxis.setAutoCalculate(true);
    if (x2Axis != null) x2Axis.setAutoCalculate(true);
    if (y2Axis != null) y2Axis.setAutoCalculate(true);

    lastMouseLoc = null;

    if ((zoomingAxisHandler != null) && (getAxisForPoint(me.getPoint()) != null)) {
      zoomingAxisHandler.mouseReleased(me);
      buildAndDraw(new Boolean(true), null, null);
      return;
    }
    else {
      zoomingAxisHandler = null;
    }

    checkCursor(me);

    // Only gestures that started inside the data region reach the action-mode handling below.
    if (mouseDownInChart == false) {
      mouseDownInChart = false;
      return; // exit method if the press was outside the data region
    }

    switch (actionMode) {
      case 1: // brush
        isDraggingBrush = false;

        if (isCreatingBrush) {
          rubberbandRect.end(me.getPoint());
          brush = rubberbandRect.bounds();
          isCreatingBrush = false;
        }

        doPicking(brush, me);
        break;

      case 2: // zoom to a rubberband rectangle
      {
        if (mouseDownInChart == false) {
          return;
        }

        inViewport = true;
        rubberbandRect.end(me.getPoint());
        brush = null;
        
        Rectangle r = rubberbandRect.bounds();
        
        if (r != null) {
          int x = r.x;
          int y = r.y;
          int w = r.width;
          int h = r.height;
  
          // A drag must be more than 5 pixels in both directions before it counts as a zoom, so a
          // plain click does not collapse the view.
          if ((w > 5) && (h > 5)) {
            double min = 0.0;
            double max = 0.0;
            double[] temp = new double[3];
            
            // Margin events are blocked while several axes receive new viewports, and one
            // buildAndDraw then redraws with all of them.
            blockMarginEvents = true;
            int x0 = x;
            int y0 = y;
            int x1 = x + w;
            int y1 = y + h;
          
            if (xAxis != null) {
              // The rectangle corners are unprojected into data space: temp[0] holds the X value
              // and temp[1] holds the Y value.
              TransformInterface ti = getTransform("X", null);
              ti.unProject(x0, y0, 0, temp);
              min = temp[0];
              ti.unProject(x1, y1, 0, temp);
              max = temp[0];
              xAxisZoomHandler.setViewport(min, max);
            }
            if (yAxis != null) {
              TransformInterface ti = getTransform(null, "Y");
              ti.unProject(x0, y0, 0, temp);
              min = temp[1];
              ti.unProject(x1, y1, 0, temp);
              max = temp[1];
              yAxisZoomHandler.setViewport(min, max);
            }
          
            if (x2Axis != null) {
              TransformInterface ti = getTransform("X2", null);
              ti.unProject(x0, y0, 0, temp);
              min = temp[0];
              ti.unProject(x1, y1, 0, temp);
              max = temp[0];
              x2AxisZoomHandler.setViewport(min, max);
            }
            
            if (y2Axis != null) {
              TransformInterface ti = getTransform(null, "Y2");
              ti.unProject(x0, y0, 0, temp);
              min = temp[1];
              ti.unProject(x1, y1, 0, temp);
              max = temp[1];
              y2AxisZoomHandler.setViewport(min, max);
            }
            blockMarginEvents = false;
            buildAndDraw(new Boolean(true), null, null);
          }
        }
        inViewport = false;
        break;
      }

      case 4:
        rubberbandRect.end(me.getPoint());
        brush = rubberbandRect.bounds();
        break;
        
      case 6:
        rubberbandRect.end(me.getPoint());
        doPicking(rubberbandRect.bounds(), me);
        break;
        
      case 9: // pick
        doPicking(null, me);
        break;

      default:
        // Do nothing
    } // end of switch ()

    mouseDownInChart = false;
  }

  //---------------------------------------------------------------------
  public void mouseMoved(MouseEvent me) {
    super.mouseMoved(me);
    // All handlers are switched off first, then only the one under the pointer is fed the move.
    // The warning icon takes precedence over an axis.
    deactivateZoomPanHandlers();
    
    if (me.getSource() instanceof RangeSlider) {
      handleRangeSliderMouseEvent(me);
      suspendTooltipTimer();
      return;
    }

    mouseOverHandler = null;
    AxisComponent ac = null;

    if (!warningIcon.isMouseOverIcon(me.getX(), me.getY()) && 
        (ac = getAxisForPoint(me.getPoint())) != null && zoomPanHandlersEnabled) {
      if (ac == xAxis) {
        xAxisZoomHandler.mouseMoved(me);
        mouseOverHandler = xAxisZoomHandler;
      }
      else if (ac == yAxis) {
        yAxisZoomHandler.mouseMoved(me);
        mouseOverHandler = yAxisZoomHandler;
      }
      else if (ac == x2Axis) {
        x2AxisZoomHandler.mouseMoved(me);
        mouseOverHandler = x2AxisZoomHandler;
      }
      else if (ac == y2Axis) {
        y2AxisZoomHandler.mouseMoved(me);
        mouseOverHandler = y2AxisZoomHandler;
      }
    }
    else {
      cursor = null;
    }
    
    checkCursor(me);
    lastMouseLoc = me.getPoint();
  }
    
  //---------------------------------------------------------------------
  public void mouseWheelMoved(MouseWheelEvent e) {
    super.mouseWheelMoved(e);
    
    if(e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      // Each wheel unit changes the span by 1%. Example: 3 units gives 1.03 (zoom out), -3 gives
      // 0.97 (zoom in). The zoom centres on tipLocation, not on the event's own position.
      double zoomFactor = 1 + e.getUnitsToScroll()/100.0;
      zoomToPoint(zoomFactor, tipLocation.x, tipLocation.y);
    }
  }

  //---------------------------------------------------------------------
  protected void zoomToPoint(double zoomFactor, int mouseXscreen, int mouseYscreen) {
    double tipDataLocation;
    double screenMin;
    double screenMax;
    double highside;
    double lowside;

    // A non-positive factor, or a point outside the data region, leaves every viewport unchanged.
    if ( zoomFactor <= 0
      || mouseXscreen  < dataRegion.getMinX()
      || mouseXscreen  > dataRegion.getMaxX()
      || mouseYscreen < dataRegion.getMinY()
      || mouseYscreen > dataRegion.getMaxY() ) {
      return;
    }
    
    // These flags stay set while the axes are updated one by one and are cleared at the end of the
    // method.
    blockLayoutEquated = true;
    rubberbandRect.setDrawRect(false);
    
    double [] t = new double [3];
    TransformObject transformObject = null;

    inViewport = true;
    brush = null;

    // Zooming out (factor above 1) only touches an axis that already has a viewport; zooming in or
    // a factor of 1 applies to every present axis.
    if (xAxis != null && (xAxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform("X", null);
      transformObject.unProject(mouseXscreen, 0, 0, t);
      tipDataLocation = t[0]; 
      screenMin = xAxisZoomHandler.getViewportMin();
      screenMax = xAxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside = tipDataLocation - screenMin;
      
      // Scale both sides of the tip location by the same factor so the data value under the
      // pointer stays put. Example: viewport 0..100, tip at 40, factor 0.9 gives 4..94, 10%
      // narrower around 40.
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      // A zero-width viewport is widened by 0.000001 on each side so the axis never gets an empty
      // range.
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      // Overshoot past the data max is taken off screenMin as well, and overshoot below the data
      // min is added to screenMax; the other end is left for setViewport to handle.
      if (screenMax > xAxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - xAxisZoomHandler.getDataMax());
      }

      if (screenMin < xAxisZoomHandler.getDataMin()) {
        screenMax += (xAxisZoomHandler.getDataMin() - screenMin);
      }
      
      xAxisZoomHandler.setViewport( screenMin, screenMax );
    }
    
    if (yAxis != null && (yAxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform(null,"Y");
      transformObject.unProject(0, mouseYscreen, 0, t);
      tipDataLocation = t[1]; 
      screenMin = yAxisZoomHandler.getViewportMin();
      screenMax = yAxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      if (screenMax > yAxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - yAxisZoomHandler.getDataMax());
      }

      if (screenMin < yAxisZoomHandler.getDataMin()) {
        screenMax += (yAxisZoomHandler.getDataMin() - screenMin);
      }
      
      yAxisZoomHandler.setViewport( screenMin, screenMax );
    }
    
    if (x2Axis != null && (x2AxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform("X2", null);
      transformObject.unProject(mouseXscreen, 0, 0, t);
      tipDataLocation = t[0]; 
      screenMin = x2AxisZoomHandler.getViewportMin();
      screenMax = x2AxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      if (screenMax > x2AxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - x2AxisZoomHandler.getDataMax());
      }

      if (screenMin < x2AxisZoomHandler.getDataMin()) {
        screenMax += (x2AxisZoomHandler.getDataMin() - screenMin);
      }
      
      x2AxisZoomHandler.setViewport( screenMin, screenMax );
    }

    if (y2Axis != null && (y2AxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform(null,"Y2");
      transformObject.unProject(0, mouseYscreen, 0, t);
      tipDataLocation = t[1]; 
      screenMin = y2AxisZoomHandler.getViewportMin();
      screenMax = y2AxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside  = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      if (screenMax > y2AxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - y2AxisZoomHandler.getDataMax());
      }

      if (screenMin < y2AxisZoomHandler.getDataMin()) {
        screenMax += (y2AxisZoomHandler.getDataMin() - screenMin);
      }
      
      y2AxisZoomHandler.setViewport( screenMin, screenMax );
    }
    blockLayoutEquated = false;
    inViewport = false;
  }
  
  //---------------------------------------------------------------------
  protected void panBy(AxisZoomPanHandler zph, double percentage) {
    double screenMin;
    double screenMax;
    double dataMin;
    double dataMax;

    screenMin = zph.getViewportMin();
    screenMax = zph.getViewportMax();
    dataMin = zph.getDataMin();
    dataMax = zph.getDataMax();
    
    double screenRange = (screenMax - screenMin);
    
    // Shift by a fraction of the visible span, then clamp against the data range without changing
    // the span. Example: viewport 20..40 with pct 0.1 gives 22..42; with dataMax 41 it becomes
    // 21..41.
    screenMin = screenMin + (percentage * screenRange);
    screenMax = screenMin + screenRange;
    
    // keep the viewport inside the data range without changing its size
    if ( screenMin < dataMin ) {
      screenMin = dataMin;
      screenMax = dataMin + screenRange;
    }
    else if ( screenMax > dataMax) {
      screenMin = dataMax - screenRange;
      screenMax = dataMax;
    }
    
    zph.setViewport( screenMin, screenMax );
  }

  //---------------------------------------------------------------------
  protected void panBy(double percentX, double percentY) {
    isPanning = true;
    brush = null;
  
    // Only one direction pans per call, and X wins when both are non-zero. Axes without a viewport
    // do not move.
    if (percentX != 0) {
      if (xAxis != null && xAxisZoomHandler.hasViewport()) {
        panBy(xAxisZoomHandler,percentX);
      }

      if (x2Axis != null && x2AxisZoomHandler.hasViewport()) {
        panBy(x2AxisZoomHandler,percentX);
      }
    }
    else if (percentY != 0) {
      if (yAxis != null && yAxisZoomHandler.hasViewport()) {
        panBy(yAxisZoomHandler,percentY);
      }
    
      if (y2Axis != null && y2AxisZoomHandler.hasViewport()) {
        panBy(y2AxisZoomHandler,percentY);
      }
    }

    isPanning = false;
  }
  
  //---------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    String command = e.getActionCommand();

    // Arrow and WASD keys pan 10% of the visible span; the isPanning check keeps a new pan from
    // starting while another is in progress.
    if ( ! isPanning ) {
      if ( command.equalsIgnoreCase("UPARROW") 
        || command.equalsIgnoreCase("W_KEY")) {
        panBy(0,.1);
      }
      else if ( command.equalsIgnoreCase("DOWNARROW")  
        || command.equalsIgnoreCase("S_KEY")) {
        panBy(0,-.1);
      }
      else if ( command.equalsIgnoreCase("LEFTARROW")
        || command.equalsIgnoreCase("A_KEY")) {
        panBy(-.1,0);
      }
      else if ( command.equalsIgnoreCase("RIGHTARROW")
        || command.equalsIgnoreCase("D_KEY")) {
        panBy(.1,0);
      }
    }
    
    // PLUS narrows the view by 10% and MINUS widens it by 10%, both centred on the tooltip
    // location.
    if ( command.equalsIgnoreCase("PLUS")) {
      zoomToPoint(.9, tipLocation.x, tipLocation.y);
    }
    else if ( command.equalsIgnoreCase("MINUS")) {
      zoomToPoint(1.1, tipLocation.x, tipLocation.y);
    }
    else if ( command.equalsIgnoreCase("ESCAPE")) {
      resetViewport();
    }
  }

}
