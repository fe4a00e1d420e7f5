/*
 * Draws many Y series against one shared X variable by re-pointing a single line element at each Y
 * variable in turn and drawing it. The data filter comes from the data source, and that filter's
 * per-variable minimum and maximum give the axis ranges. The X role holds one variable and the Y
 * role can hold up to MAX_Y. Painting copies an off-screen back buffer that is rebuilt whenever
 * its valid flag is cleared, then draws the selected series and the tooltip probe series over it
 * in their own colours. Hit testing for tooltips and region selection maps a screen rectangle into
 * data space and walks each series' observations to find a segment that touches it. Layer events,
 * role changes, resizes and style changes clear the buffers and lay the chart out again, often
 * inside increaseBuildDepth/decreaseBuildDepth brackets.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements the layer listener so that layerChanged can map each action code to a rebuild, a
 * viewport reset or a buffer invalidation plus repaint.
 */
public class MultipleSeriesPlotContainer extends SILKXYComponent implements LayerListenerInterface {
    
       /**
        * The one element used to draw every series: each pass calls setRole(yVar, yRole) and then
        * draw, so its Y role is whatever series was set last.
        */
       private LinePlotElement line = null;
       /**
        * Selects which element the constructor builds; only LINE_PLOT creates one, and with
        * SIMPLE_LINE the line stays null.
        */
       private int lineType = LINE_PLOT;
       private static final int LINE_PLOT = 1;
       private static final int SIMPLE_LINE = 2;
       /**
        * Y variable ids in drawing order; later series paint over earlier ones, and the order also
        * decides which series a hit test reports first.
        */
       private ArrayList yVars = new ArrayList(10000);
       /**
        * The single X variable id shared by all series, set through setRole or addRole with the X
        * role.
        */
       private Object xVar = null;
       /**
        * Holds the chart without selections; it is reused and cleared rather than reallocated
        * until a resize, addNotify or dispose flushes it.
        */
       private Image backBuffer = null;
       /**
        * Holds the back buffer plus the selection overlay; buildSelectionBuffer fills it.
        */
       private Image buffer2 = null;
       /**
        * Set to true by drawChart and cleared by invalidateBackBuffer; paintComponent rebuilds the
        * back buffer while this is false.
        */
       private boolean backBufferValid = false;
       private boolean buffer2Valid = false;
       private Object dataSource = null;
       /**
        * Obtained from FilterFactory for the current source; hit testing and tooltips read
        * observations and formatted values through it.
        */
       private DataFilterReadInterface dataFilter = null;
       /**
        * Set only when the data filter also implements the info interface; getRange uses it for
        * per-variable minimum and maximum, and without it no range values are read.
        */
       private DataFilterInfoInterface infoFilter = null;
       private SILKNumber xRole = null;
       private SILKNumber yRole = null;
       private Roles role = Roles.getInstance(null);
       /**
        * Upper bound on the number of variables the Y role accepts when it is registered.
        */
       private static final int MAX_Y = 1000000;
       /**
        * Colour for unselected series; drawChart and paint set the override back to this after
        * other passes.
        */
       private Color lineColor = Color.gray;
       /**
        * Colour used by drawSelections for series picked by region selection.
        */
       private Color selectedLineColor = Color.blue;
       /**
        * Colour for the single series under the mouse, drawn by paint after the rest of the chart.
        */
       private Color probeColor = Color.red;
       /**
        * Style attributes of the line element; overriding lineColor here before a draw pass is how
        * the colour of every pass is switched, so each pass must set it first.
        */
       private StyleElementAttrs lineAttrs = null;
       /**
        * Series found by the last tooltip hit test; paint redraws it in probeColor until
        * mouseMoved clears it.
        */
       private String tooltipYVar = null;
       /**
        * Series chosen by selectInLayer or setSelectedLines and drawn by drawSelections; null
        * means nothing is selected.
        */
       private Vector selectedLines = null;
       
       /**
        * States of a y value against the selection band [yMin, yMax]; a change of state between
        * two points means the segment crosses a band edge.
        */
       private static final int INVALID = -1;
       private static final int BELOW = 1;
       private static final int INSIDE = 2;
       private static final int ABOVE = 3;
       
       /**
        * Builds the line element with a gray colour override, connect order 1 and anti-aliasing
        * off, registers the X role for one variable and the Y role for up to MAX_Y, then applies
        * the global style; setStyle ends with buildAndDraw.
        */
       public MultipleSeriesPlotContainer() {
           super();
           switch (lineType) {
               case LINE_PLOT:                   
                   LinePlotElement lpe = new LinePlotElement();                  
                   // The attributes object returned here is kept in lineAttrs so that later passes
                   // can override its lineColor; if it is null, colour switching is skipped
                   // everywhere.
                   lineAttrs = (StyleElementAttrs)lpe.getPropertyValue(19009);
                   if (lineAttrs != null) {
                       lineAttrs.getOverrides(true).setAttribute("lineColor",HTMLColors.getColorString(lineColor));
                   }            
                   lpe.setConnectOrder(1);
                   lpe.setAntiAliasOn(false);
                   line = lpe;
                   break;
               case SIMPLE_LINE:
                   break;
           }
           // Role objects come from the shared Roles instance, and the same objects are compared
           // with equals in setRole, addRole and getRange.
           xRole = role.getRoleObject("ROLE_X");
           roles.newRole(xRole,"X",1);
           roles.setRoleType(xRole,0);
           yRole = role.getRoleObject("ROLE_Y");
           roles.newRole(yRole,"Y",MAX_Y);
           roles.setRoleType(yRole,0);
           setStyle(SILKGlobal.getInstance().getPropertyValue(29));
       }
       
       protected Hashtable getDrilldownInfo(int screenX, int screenY) {
           return null;
       }
       
       public Object[] getSupportedRoles(Object id, boolean numeric) {
           return null;
       }
           
       /**
        * Hit-tests a 3 by 3 pixel square centred on the mouse; at (100, 50), size/2 is 1, so the
        * square is (99, 49, 3, 3). A tooltip is built only when exactly one series is hit, and if
        * several series pass through the square it returns null.
        */
       public String getToolTipText(MouseEvent me) {
           // Cleared first so that a miss also removes the probe highlight that paint draws.
           tooltipYVar = null;
           int x = me.getX();
           int y = me.getY();
           final int size = 3;
           Rectangle r = new Rectangle(x - size/2,y - size/2,size,size);
           Vector selectedLines = selectLines(r,true);
           if (selectedLines != null && selectedLines.size() == 1) {
               double p[] = new double[3];
               TransformInterface ti = getTransform("X", "Y");
               // The values shown are the mouse position unprojected into data space, not the
               // nearest stored observation.
               p = ti.unProject(x,y,0,p);
               StringBuffer sb = new StringBuffer();
               sb.append(dataFilter.getVariableDescription(xVar));
               sb.append(" \t=\t ");
               sb.append(dataFilter.getFormattedValue(xVar,new Double(p[0]),null));
               sb.append("\n");
               // Remembered so that paint redraws this series in probeColor on top of the chart.
               tooltipYVar = selectedLines.get(0).toString();
               sb.append(dataFilter.getVariableDescription(tooltipYVar));
               sb.append(" \t=\t ");
               sb.append(dataFilter.getFormattedValue(tooltipYVar,new Double(p[1]),null));
               return sb.toString();
           }
           return null;
       }
       
       /*
        *  Find the variables intersecting the region
        */
       private Vector selectLines(Rectangle r, boolean oneLineOnly) {
           if (yVars == null || yVars.size() == 0) return null;
           TransformInterface ti = getTransform("X","Y");
           double p[] = new double[3];
           // Unprojects the top-left and bottom-right corners; screen y grows downward, so the
           // corners may come back reversed and are put in order below.
           p = ti.unProject(r.x,r.y,0,p);
           double xMin = p[0];
           double yMin = p[1];
           p = ti.unProject(r.x + r.width, r.y + r.height,0,p);
           double xMax = p[0];
           double yMax = p[1];
           double t = Math.max(xMin,xMax);
           xMin = Math.min(xMin,xMax);
           xMax = t;
           t = Math.max(yMin,yMax);
           yMin = Math.min(yMin,yMax);
           yMax = t;
           boolean breakLine = true;
           // A Boolean under this property decides whether a missing Y value breaks the line; the
           // default is true.
           Object o = line.getPropertyValue(18506);
           if (o instanceof Boolean) {
               breakLine = ((Boolean)o).booleanValue();
           }
           int xVarIndex = dataFilter.getVariableIndex(xVar);
           double xf = Double.NEGATIVE_INFINITY;
           int firstIndex = 0;
           // Finds the last observation whose X is below xMin so that a segment entering the
           // rectangle from the left is tested. The scan stops at the first X at or beyond xMin,
           // or at a missing X, and firstIndex stays 0 if the very first X already qualifies.
           for (int obs = 0; obs < dataFilter.getNumberObservations(-1); obs++) {
               double x = dataFilter.getNumericValue(xVarIndex,obs);
               if (x < xMin) {
                   xf = x;
                   firstIndex = obs;
               } else {
                   break;
               }
           }
           // Grows the rectangle by one pixel on each side so that segments grazing its edge still
           // count; (99, 49, 3, 3) becomes (98, 48, 5, 5).
           Rectangle r2 = new Rectangle(r.x - 1,r.y - 1,r.width + 2, r.height + 2);
           Vector selectedLines = new Vector();
           for (int yCnt = 0; yCnt < yVars.size(); yCnt++) {
               int yVarIndex = dataFilter.getVariableIndex(yVars.get(yCnt));
               double yInit = Double.NaN;
               double xInit = xf;
               int startIndex = firstIndex;
               // Walks back from firstIndex to the nearest observation with both X and Y present,
               // to start the first segment. If none exists, startIndex stays firstIndex and the
               // values read at observation 0 are used, possibly NaN.
               for (int obs = firstIndex; obs >= 0; obs--) {
                   xInit = dataFilter.getNumericValue(xVarIndex,obs);
                   yInit = dataFilter.getNumericValue(yVarIndex,obs);
                   if (!Double.isNaN(xInit) && !Double.isNaN(yInit)) {
                       startIndex = obs;
                       break;
                   } 
               }
               boolean nextWasMissing = false;
               double xPrev = xInit;
               double yPrev = yInit;
               double xNext = Double.NaN;
               double yNext = Double.NaN;
               int prevState = computeState(yPrev,yMin,yMax);
               int nextState = INVALID;
               // Each pass tests the segment from (xPrev, yPrev) to the next usable point; a hit
               // adds the series and leaves this loop.
               for (int obs = startIndex + 1; obs < dataFilter.getNumberObservations(-1); obs++) {
                   prevState = computeState(yPrev,yMin,yMax);
                   xNext = dataFilter.getNumericValue(xVarIndex,obs);
                   // A missing X skips the observation without breaking the line.
                   if (Double.isNaN(xNext)) continue;
                   yNext = dataFilter.getNumericValue(yVarIndex,obs);
                   // With breakLine set, a missing Y makes the next valid point start a new
                   // segment instead of joining across the gap.
                   if (Double.isNaN(yNext)) {
                       if (breakLine) {
                           nextWasMissing = true;
                       }
                       continue;
                   }                   
                   // Restarts the segment at the current point after a gap or an invalid starting
                   // point; nothing is tested for this observation.
                   if (nextWasMissing || Double.isNaN(yPrev)) {
                       xPrev = xNext;
                       yPrev = yNext;
                       nextWasMissing = false;
                       continue;
                   }
                   // A point inside the data rectangle is a hit; this branch leaves the loop for
                   // the series but does not return early, so later series are still checked even
                   // when oneLineOnly is set.
                   if ((xNext >= xMin) && (xNext <= xMax) && (yNext >= yMin) && (yNext <= yMax)) {
                       selectedLines.add(yVars.get(yCnt));
                       break;
                   }                  
                   nextState = computeState(yNext,yMin,yMax);
                   // The endpoints lie in different bands, so the segment crosses yMin or yMax. If
                   // both X values are inside [xMin, xMax], the crossing falls inside the
                   // rectangle; for example, with a band of 10 to 20, y going from 5 to 25 hits.
                   if (prevState != nextState) { 
                       if ((xPrev >= xMin) && (xPrev <= xMax) && (xNext >= xMin) && (xNext <= xMax)) {
                           selectedLines.add(yVars.get(yCnt));
                           if (oneLineOnly) {
                               return selectedLines;
                           } 
                           break;
                       }
                       // Otherwise projects both endpoints to screen space and tests the exact
                       // segment against the widened pixel rectangle.
                       p = ti.project(xPrev, yPrev, 0, p);
                       double x1 = p[0];
                       double y1 = p[1];
                       p = ti.project(xNext, yNext, 0, p);
                       double x2 = p[0];
                       double y2 = p[1];        
                       
                       if (r2.intersectsLine(x1,y1,x2,y2)) {
                           selectedLines.add(yVars.get(yCnt));
                           if (oneLineOnly) {
                               return selectedLines;
                           } 
                           break;
                       }                      
                   }
                   // Both endpoints are inside the y band but straddle the whole x range, so the
                   // segment passes horizontally through the rectangle without either point lying
                   // inside it.
                   if (prevState == INSIDE && nextState == INSIDE && xPrev < xMin && xNext > xMax) {
                       selectedLines.add(yVars.get(yCnt));
                       if (oneLineOnly) {
                           return selectedLines;
                       } 
                       break;
                   }                                   
                   xPrev = xNext;
                   yPrev = yNext;
                   // With X ascending, every later segment starts right of the rectangle, so the
                   // scan of this series ends.
                   if (xPrev >= xMax) break;    
               }           
           }
           // Returns null rather than an empty vector; callers treat null as no selection and no
           // tooltip.
           if (selectedLines.size() == 0) return null;
           return selectedLines;
       }      
       
     
       /**
        * Bounds are inclusive, so y equal to yMin or yMax is INSIDE; NaN prints a message and
        * returns INVALID, which never equals a real band.
        */
       private int computeState(double y, double yMin, double yMax) {
           if (Double.isNaN(y)) {
               System.out.println("Invalid y");
               return INVALID;
           }
           if (y < yMin) return BELOW;
           if ((y >= yMin) && y <= yMax) return INSIDE;
           return ABOVE;
       }
          
      /**
       * Computes the data range for an axis key or a collection of roles enumerated by Extract. X
       * uses the X variable's minimum and maximum, and Y takes the union over all series, skipping
       * a series whose minimum and maximum are both NaN; ranges [0,5] and [3,9] give [0,9].
       */
      protected DataRange getRange(Object which) {
          if (which == null) return null;
          // With no Y series, no range is returned even for X.
          if (yVars == null || yVars.size() == 0) return null;
          double min = Double.NaN;
          double max = Double.NaN;
          double tempMin = Double.NaN;
          double tempMax = Double.NaN;
          Enumeration rolesEnum = Extract.elements(which);
          while(rolesEnum.hasMoreElements()) {
              Object role = rolesEnum.nextElement();
              // A string key of "X" matches on every enumerated element, and when several elements
              // match, the bounds from the last one are used.
              if (which.equals("X") || xRole.equals(role)) {
                  if (infoFilter != null) {
                      tempMin = ((Number)infoFilter.getMinimumValue(xVar)).doubleValue();
                      tempMax = ((Number)infoFilter.getMaximumValue(xVar)).doubleValue();
                      min = tempMin;
                      max = tempMax;
                  }
              } else if (which.equals("Y") || yRole.equals(role)) {
                  // Starts from the empty interval so that the first series sets both bounds; if
                  // infoFilter is null the infinities are returned unchanged, while the X case
                  // leaves NaN bounds.
                  min = Double.POSITIVE_INFINITY;
                  max = Double.NEGATIVE_INFINITY;
                  for (int i = 0; i < yVars.size(); i++) {
                      if (infoFilter != null) {
                          tempMin = ((Number)infoFilter.getMinimumValue(yVars.get(i))).doubleValue();
                          tempMax = ((Number)infoFilter.getMaximumValue(yVars.get(i))).doubleValue();
                          if (!Double.isNaN(tempMin) || !Double.isNaN(tempMax)) {
                            min = Math.min(min,tempMin);
                            max = Math.max(max,tempMax);
                          }
                      }
                  }
              }  else {
                  continue;
              }
          }
          DataRange r = new ContinuousRange(min,max);
          return r;
      }
      
      
       /**
        * Skips work for a zero-sized component, when buffering is off, or inside a build bracket,
        * so nested changes do not redraw repeatedly. An existing image is cleared and reused, and
        * drawChart marks the buffer valid.
        */
       protected void buildBackBuffer() {
           if (compWidth <= 0 || compHeight <= 0 || !isUsingBackBuffer() || (getBuildDepth() > 0)) return;
           if (backBuffer == null) {
               backBuffer = SILKUtilities.createCompatibleImage(compWidth,compHeight,Transparency.TRANSLUCENT);
           } else {
               SILKUtilities.clearImage(backBuffer);
           }
           Graphics2D g = (Graphics2D)backBuffer.getGraphics();
           drawChart(g);
       }
       
       /**
        * Composes the back buffer, or a fresh chart when there is none, with the selection
        * overlay, then marks the result valid.
        */
       protected void buildSelectionBuffer() {
           if (compWidth <= 0 || compHeight <= 0 || !isUsingBackBuffer()) return;
           if (buffer2 == null) {
               buffer2 = SILKUtilities.createCompatibleImage(compWidth,compHeight,Transparency.TRANSLUCENT);
           } else {
               SILKUtilities.clearImage(buffer2);
           }
           Graphics2D g = (Graphics2D)buffer2.getGraphics();
           if (backBuffer != null) {
               g.drawImage(backBuffer,0,0,null);
           } else {
               drawChart(g);
           }
           drawSelections(g);
           buffer2Valid = true;
       }
       
       /**
        * Redraws each selected series in selectedLineColor, clipped to the data area. The colour
        * override is left at the selection colour, which is why drawChart and paint set their own
        * colour before drawing.
        */
       public void drawSelections(Graphics g) {
           if (line == null || selectedLines == null || selectedLines.size() == 0) return;
           // The caller's clip is saved and restored so that later overlays such as axis
           // indicators are not clipped to the data area.
           Shape clipShape = g.getClip();
           g.setClip(clipRect);
           if (lineAttrs != null) {
               lineAttrs.getOverrides(true).setAttribute("lineColor",HTMLColors.getColorString(selectedLineColor));
           }         
           for (int i = 0; i < selectedLines.size(); i++) {
               line.setRole(selectedLines.get(i),yRole);
               line.draw(g,false);
           }
           g.setClip(clipShape);
       }
      
       /**
        * On gaining a peer, drops the back buffer so it is recreated for the new display, syncs
        * the line bounds, lays out, reads axis settings from the line and rebuilds.
        */
       public void addNotify() {
           super.addNotify();
           if (backBuffer != null) {
               backBuffer.flush();
           }
           backBuffer = null;
           if (line != null) {
               line.setBounds(dataRegion);
           }
          
           layoutChart();
           initAxesFromSource(line);
           buildAndDraw(Boolean.TRUE,null,null);
       }    
 
       /**
        * Lays out from the component size only when no build is in progress, then draws either the
        * cached back buffer or the chart directly, then selections, zoom/pan indicators and the
        * overlays.
        */
       protected void paintComponent(Graphics g) {
           if (compWidth <= 0 || compHeight <= 0) return;       
           long t0 = System.currentTimeMillis();   
           super.paintComponent(g);
           if (getBuildDepth() == 0) {
               graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
               graphLayout.setDataRegion(dataRegion);
           }
           Graphics2D g2 = (Graphics2D)g;
           // This stays false here, so the back buffer image is drawn and the selections go
           // through drawSelections directly below.
           boolean chartUsingSelectionBuffer = false;
           if (isUsingBackBuffer()) {
               // The buffer is rebuilt lazily when missing or invalidated; invalidateBackBuffer
               // only clears the flag, and the next paint does the work.
               if (backBuffer == null || !backBufferValid) {
                   buildBackBuffer();
               }
               if (!chartUsingSelectionBuffer) {
                   g.drawImage(backBuffer,0,0,null);
               }
           } else {
               drawChart(g2);
           }
           if (isUsingBackBuffer() && chartUsingSelectionBuffer) {
               if (buffer2 == null || !buffer2Valid) {
                   buildSelectionBuffer();
               }
               g.drawImage(buffer2,0,0,null);
           } else {
               drawSelections(g);
           }
           drawAxisZoomPanIndicators(g);
           
           /*
            *  These items get drawn on top of everything
            */
           drawReferenceRanges(g);
           graphLayout.drawHighlight(g);
           warningIcon.draw(g);
           if (silkAnno != null) {
               silkAnno.draw(g2);
           }
           long t1 = System.currentTimeMillis();
       }
       
       /**
        * Paints background, wall, axes, reference lines and layout, then every Y series clipped to
        * the data area in lineColor. It marks the back buffer valid even when drawing straight to
        * the screen.
        */
       public void drawChart(Graphics g) {
           long t0 = System.currentTimeMillis();
           if (background != null && g instanceof Graphics2D) {
               background.drawBackground((Graphics2D)g,this,new Rectangle(0,0,compWidth,compHeight));
           }
          
           if (g instanceof Graphics2D) {
               drawWall((Graphics2D)g);
           }
           drawAxes(g);
           drawReferenceLines(g);
           graphLayout.draw(g);
           boolean errorsOnAllCharts = yVars.size() > 0;
           if (g instanceof Graphics2D) {                        
               ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF );
           }     
           Shape clipShape = g.getClip();
           g.setClip(clipRect);
           t0 = System.currentTimeMillis();
           long trole = 0;
           long tdraw = 0;
           if (lineAttrs != null) {
               // Resets the colour override, since drawSelections or paint may have left another
               // colour in place.
               lineAttrs.getOverrides(true).setAttribute("lineColor",HTMLColors.getColorString(lineColor));
           }
           for (int i = 0; i < yVars.size(); i++) {
               long ta = System.currentTimeMillis();
               // Points the shared element at the next series; drawing must follow directly,
               // because the element holds only one Y role.
               line.setRole(yVars.get(i),yRole);
               long tb = System.currentTimeMillis();
               line.draw(g,false);
               long tc = System.currentTimeMillis();
               trole = trole + tb - ta;
               tdraw = tdraw + tc - tb;
           }
           long td = System.currentTimeMillis();                
           g.setClip(clipShape);
           backBufferValid = true;
           long t1 = System.currentTimeMillis();
       }
       
       /**
        * Reacts only to a real size change: it flushes both buffers, then, if there are Y series,
        * lays out, recomputes the data region and clip, and resets transforms before applying
        * deferred viewports that depend on them.
        */
       protected void doResize(int compWidthIn, int compHeightIn) {
           if (compHeightIn == compHeight && compWidthIn == compWidth) {
               return;
           }
           super.doResize(compWidthIn,compHeightIn);
           if (backBuffer != null) {
               backBuffer.flush();
           }
           backBuffer = null;
           if (buffer2 != null) {
               buffer2.flush();
           }
           buffer2 = null;   
           // If no data to work with -- don't do anything
           if (yVars == null || yVars.size() == 0) return;
           graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
           if (line != null) {                
               line.setInnerMargin(innerMargin);               
           }                  
           
           /* Save the new data region off. */
   		   dataRegion.x = outerMargin.left;
		   dataRegion.y = outerMargin.top;
   		   // The data region is the component minus the outer margins; width 400 with left 50 and
   		   // right 20 gives x 50 and width 330.
   		   dataRegion.width = compWidth - outerMargin.right - outerMargin.left;
		   dataRegion.height = compHeight - outerMargin.top - outerMargin.bottom;
		   graphLayout.setDataRegion(dataRegion);
		   // The clip used by every series pass matches the new data region.
		   clipRect = new Rectangle(dataRegion.x, dataRegion.y,
		        dataRegion.width, dataRegion.height);   
           if (line != null) {
               line.setBounds(dataRegion);
               line.setComponentSize(compWidth,compHeight);
           }

		   /* Set up the view transforms. */
		   setupTransforms();
           applyDeferredViewports();
       }
    
       /**
        * Inside a build bracket, forwards the margin change to the superclass unless it is this
        * component's own re-entrant event, then gives the inner margin to the line and, when
        * propagation is on, the data region as well.
        */
       public void marginChanged(MarginChangeEvent e) {
           increaseBuildDepth();
           if (!inMarginChanged || e.getSource() != this) {
               super.marginChanged(e);
           }                      
           if (line != null) {                
               line.setInnerMargin(innerMargin); 
               if (propogateMarginEvents) {
                   line.setBounds(dataRegion);   
               }
           }               
           decreaseBuildDepth();
       }                  

       /**
        * While a build hold is active, the flags stay set and the old images keep being painted.
        */
       public void invalidateBackBuffer() {
           if (holdBuild > 0) return;
           backBufferValid = false;
           buffer2Valid = false;
       }
       
       /**
        * Action codes 3 and 9 rebuild everything, 5 resets the viewport, 2 invalidates only the
        * selection buffer, and 1 invalidates both buffers. Codes 7 and 10 re-read axis settings
        * from the event source, which must be a BaseElement, then 7 relays out and repaints while
        * 10 rebuilds; any other code is ignored.
        */
       public void layerChanged(LayerChangedEvent lce) {
           if (lce == null) return;
           if (lce.getAction() == 3) {
               buildAndDraw(Boolean.TRUE,null,null);
           } else if (lce.getAction() == 5) {
               resetViewport();
           } else if (lce.getAction() == 9) {               
               buildAndDraw(Boolean.TRUE,null,null);
           } else if (lce.getAction() == 2) {
               buffer2Valid = false;
               repaint();
           } else if (lce.getAction() == 1) {
               invalidateBackBuffer();
               repaint();
           } else if (lce.getAction() == 7) {
               initAxesFromSource((BaseElement)lce.getSource());
               checkAxes();
               layoutChart();
               invalidateBackBuffer();
               repaint();
           } else if (lce.getAction() == 10) {
               initAxesFromSource((BaseElement)lce.getSource());
               checkAxes();
               buildAndDraw(Boolean.TRUE,null,null);
           }
       }
       
       /**
        * Inside a build bracket, stores the source, obtains its read filter and forwards the
        * source to the line. The result is the line's result, or true with no line; infoFilter is
        * replaced only when the new filter provides min/max info.
        */
       public boolean setDataSource(Object source, Object id) {
           increaseBuildDepth();
           boolean rc = true;
           dataSource = source;   
           dataFilter = FilterFactory.getDataSourceFilter(dataSource);
           if (dataFilter instanceof DataFilterInfoInterface) {
               infoFilter = (DataFilterInfoInterface)dataFilter;
           } 
           if (line != null) {
               rc &= line.setDataSource(source,id); 
           }           
           decreaseBuildDepth();
           return rc;
       } 
       
       public boolean setDataSource(Object source) {
           return setDataSource(source,null);
       }
       
       public DataFilterReadInterface getFilter() {
           return dataFilter;
       }

       public Object getDataSource(Object id) {
           return dataSource;
       }

       /**
        * After the superclass stores the range, picks the zoom handler for X/X2 (dim 1) or Y/Y2
        * (dim 2). The data range goes to the line only if the line maps to that axis and no
        * viewport is active, so a zoom is not overwritten; the output range is always passed on.
        */
       protected void setInternalRange(byte dim, int index, DataRange range) { 
           super.setInternalRange(dim,index,range);           
           DataRange r = getOutputRange(dim,index);
           AxisZoomPanHandler zoomHandler = null;
           switch (dim) {
               case 1:
                   if (index == 0) {
                       zoomHandler = xAxisZoomHandler;
                   } else {
                       zoomHandler = x2AxisZoomHandler; 
                   }
                   break;
               case 2:
                   if (index == 0) {
                       zoomHandler = yAxisZoomHandler;
                   } else {
                       zoomHandler = y2AxisZoomHandler; 
                   }                
                   break;
           }          
           if (line != null) {
               if (axisMappingsMatch(dim, index, line) && (zoomHandler  == null || !zoomHandler.hasViewport())) {                   
                   line.setDataRange(dim,index,computeAxisRange(range,dim,index));
               }           
               line.setRange(dim, index, r);
           }          
       }
       
       /**
        * Axis mapping codes: X index 0 is 0, X index 1 is 3, Y index 0 is 1 and Y index 1 is 4.
        * setTransformOnChart and checkAxes use the same codes, so all three must change together.
        */
       private boolean axisMappingsMatch(byte dim, int index, BaseElement chart) {
           boolean rc = false;
           switch (dim) {
               case 1:
                   switch (index) {
                       case 0:
                           if (chart.getXAxisMapping() == 0) {
                               rc = true;
                           }
                           break;
                       case 1:
                           if (chart.getXAxisMapping() == 3) {
                               rc = true;
                           }
                           break;
                   }
                   break;
               case 2:
                   switch (index) {
                       case 0:
                           if (chart.getYAxisMapping() == 1) {
                               rc = true;
                           }
                           break;
                       case 1:
                           if (chart.getYAxisMapping() == 4) {
                               rc = true;
                           }
                           break;
                   }
                   break;
           }
           return rc;           
       }
       
       /**
        * Applies the new style to the legends, the line and the annotations, then rebuilds; the
        * result is false if either the superclass or the line reports failure.
        */
       public boolean setStyle(Object newStyle) {
           boolean rc = super.setStyle(newStyle); 
           if (legends != null) {
               Enumeration legs = legends.elements();
               LegendObjectJ2D l;
               while (legs.hasMoreElements()) {
                   l = (LegendObjectJ2D)legs.nextElement();
                   l.applyStyle(style);
               }
           }      
           if (line != null) {
               rc &= line.setStyle(style);           
           }
           if (silkAnno != null) {
               silkAnno.setStyle(style);
           }
           buildAndDraw(new Boolean(true),null,null);
           return rc;
       }
    
       /**
        * Refused while builds are held. A Boolean TRUE forces both buffers invalid, and then the
        * method lays out, computes margins, gives the line its transform, inner margin and data
        * region, and resets transforms, recording elapsed time as diagnostic 0.
        */
       public boolean build(Object buildData) {  
           if (holdBuild > 0) return false;
           long startTime = System.currentTimeMillis();
           if ((buildData instanceof Boolean) && ((Boolean)buildData).booleanValue()) {
               invalidateBackBuffer();
           }
           boolean rc = super.build(buildData);
           if (propertiesDialog != null) {
               propertiesDialog.updateLegendPanels(this,this);
           }
           layoutChart();
           buffer2Valid = false;        
           graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
           computeInnerOuterMargin();
           // Without a line, transforms and diagnostics are skipped and the result is true
           // regardless of the superclass result.
           if (line == null) return true;
           if (line != null) {
               setTransformOnChart(line);               
               line.setInnerMargin(innerMargin);               
               // Same outer-margin arithmetic as doResize; annotations then get the same box and
               // the line's transform so that they line up with the data.
               dataRegion.x = outerMargin.left;
			   dataRegion.y = outerMargin.top;
			   dataRegion.width = compWidth - outerMargin.right - outerMargin.left;
			   dataRegion.height = compHeight - outerMargin.top - outerMargin.bottom;
               line.setBounds(dataRegion); 
               graphLayout.setDataRegion(dataRegion);
               if (silkAnno != null) {
                   silkAnno.setDataBoundingBox(dataRegion,"");
                   silkAnno.setTransform(line.getTransformObject(),"");
               }
           }            
           setupTransforms();
           long endTime = System.currentTimeMillis();
           if (isTakingDiagnostics(0)) {
               getDiagnosticsEvent().getTable().put(new Integer(0),
                                                new Long(endTime-startTime) );
               fireDiagnosticsEvent(0);
           }
           return rc;
       }         
       
       /**
        * Gives the element the transform for the axes it maps to; an unmatched mapping passes a
        * null axis name for that dimension.
        */
       protected void setTransformOnChart(BaseElement chart) {
           if (chart == null) return;
           int xAxisMapping = chart.getXAxisMapping();
           int yAxisMapping = chart.getYAxisMapping();
           Object whichX = null;
           Object whichY = null;
           if (xAxisMapping == 0) {
               whichX = "X";
           } else if (xAxisMapping == 3) {
               whichX = "X2";
           }
           if (yAxisMapping == 1) {
               whichY = "Y";
           } else if (yAxisMapping == 4) {
               whichY = "Y2";
           }
           chart.setTransformObject(getTransform(whichX,whichY));
       }
       
       /**
        * Detaches this component from every listener list on the line before disposing it, drops
        * the legends, buffers and menu, and calls super.dispose last.
        */
       public void dispose() {
           if (line != null) {
               line.removeMarginListener(this);
               line.removeRangeChangeListener(this);
               line.removeViewportListener(this);                        
               // dataFilter is replaced by the line's filter before the line is disposed.
               dataFilter = line.getFilter();
               line.removeLayerListener(this);
               line.dispose();           
           }
           if (legends != null) {
                legends.clear();
           }
           legends = null;
           if (dataDlg != null) {
               dataDlg.removeAllCharts();
           }
           menu = null;
           if (backBuffer != null) {
               backBuffer.flush();
           }
           backBuffer = null;
           if (buffer2 != null) {
               buffer2.flush();
           }
           buffer2 = null;
           super.dispose();
       }
       
       /**
        * Takes the line's preferred inner margin, clamped per side to zero or more, so a left
        * value of -3 becomes 0; null means there is no line or no series.
        */
       public Insets getPreferredChartInnerMargin() {
           if (line == null || yVars == null || yVars.size() == 0) return null;
           Insets insets = new Insets(0,0,0,0);
           if (line != null) {
               Insets sets = line.getPreferredInnerMargin();
               if (sets != null) {
                   if (sets.left > insets.left) insets.left = sets.left;
                   if (sets.right > insets.right) insets.right = sets.right;
                   if (sets.top > insets.top) insets.top = sets.top;
                   if (sets.bottom > insets.bottom) insets.bottom = sets.bottom;
               }
           }
           return insets;
       }
       
       public String getTipText(int screenX, int screenY) {           
           return super.getTipText(screenX,screenY);       
       }
       
       private void initAxesFromSource(BaseElement source) {
           initAxesFromSource(source,true);
       }
       
       /**
        * Copies axis settings from the element's properties for its X axis, then its Y axis:
        * label, format, pan and zoom flags, gridline visibility, tick count, fixed ticks and
        * hiding. Label, format and gridline visibility are applied only when not user-set, and
        * each applied value is marked as the default. The whole method runs inside a build
        * bracket.
        */
       private void initAxesFromSource(BaseElement source, boolean updateRange) {
           if (source == null) return;
           Object axis = null;
           byte dimension = 0;
           int primaryAxis = 0;
           String axisLabel = null;
           Object axisFormat = null;
           Object[] axisFixedTicks = null;
           boolean panEnabled = true;
           boolean zoomMinEnabled = true;
           boolean zoomMaxEnabled = true;
           // Gridlines default to the negation of global flag 4 unless the element's property
           // overrides it.
           boolean gridlinesVisible = !SILKGlobal.isFlagSet(4);
           int minDiscreteTickCount = -1;
           AxisComponent axisComponent = null;
           BaseElement axisPrimary = source;
           boolean logEnabled = true;
           increaseBuildDepth();
           Object obj = null;
           // X2 is chosen for mapping 3 and X for mapping 0; any other mapping leaves the axis
           // null and skips the X section.
           if (source.getXAxisMapping() == 3) {
               axisComponent = getAxisComponent("X2");
               axis = getAxis("X2");
               primaryAxis = 1;
           } else if (source.getXAxisMapping() == 0) {
               axisComponent = getAxisComponent("X");
               axis = getAxis("X");
               primaryAxis = 0;
           }
           if (axis != null && axisComponent != null) {
               dimension = 1;
               obj = axisPrimary.getPropertyValue(19053);
               axisLabel = obj != null ? obj.toString() : "";
               ((Axes)axis).setLogTransformEnabled(logEnabled);
               axisFormat =  axisPrimary.getPropertyValue(19055);
               obj =  axisPrimary.getPropertyValue(19058);
               if (obj != null && obj instanceof Boolean) {
                   panEnabled = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19062);
               if (obj != null && obj instanceof Boolean) {
                   zoomMaxEnabled = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19060);
               if (obj != null && obj instanceof Boolean) {
                   zoomMinEnabled = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19064);
               if (obj != null && obj instanceof Boolean) {
                   gridlinesVisible = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19067);
               if (obj != null && obj instanceof Number) {
                   minDiscreteTickCount =  ((Number)obj).intValue();
               }
               obj = axisPrimary.getPropertyValue(19070);
               if (obj != null && obj instanceof Object[]) {
                   axisFixedTicks = (Object[])obj;
               }
               // The presence of a Boolean under this property hides the mapped axis; the
               // Boolean's value is not read.
               obj =  axisPrimary.getPropertyValue(19069);
               if (obj != null && obj instanceof Boolean) {
                   if (axisPrimary.getXAxisMapping() == 0) {
                        ((Axes)getAxis("X")).setVisible(false);
                   } else if (axisPrimary.getXAxisMapping() == 3) {
                       ((Axes)getAxis("X2")).setVisible(false);
                   }                  
               } 
               if (axisComponent != null) {
                   axisComponent.setMinDiscreteTickCount(minDiscreteTickCount);
               }
               if (axis != null) {
                   LineStyleInterface li = ((AxisInterface)axis).getGridLines();
                   boolean changeGridlines = true;
                   if (li instanceof PropertyInterface) {
                       if (((PropertyInterface)li).hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE)) {
                           changeGridlines = false;
                       }
                   }
                   if (changeGridlines) {
                       ((AxisInterface)axis).setGridLines(new Boolean(gridlinesVisible));
                       if  (li instanceof LineAttrib) {
                           ((LineAttrib)li).setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
                       }
                   }
                   if (axisLabel != null) {
                       TextAttrib text = (TextAttrib)((AxisInterface)axis).getLabel();
                       if (!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE)) {
                           ((AxisInterface)axis).setLabel(axisLabel);
                           text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
                       }
                   }
                   if (axisFormat != null ) {
                       TextAttrib text = (TextAttrib)((AxisInterface)axis).getValues();
                       if (!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)) {
                            ((AxisInterface)axis).setValues(axisFormat);
                            text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                       }
                  } else {
                      TextAttrib text = (TextAttrib)((AxisInterface)axis).getValues();
                      if (!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)) {
                        ((Axes)axis).setFormat((SASFormat)axisFormat,true);
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                      }
                  }
                  if (axisComponent != null) {
                      axisComponent.setFixedTickValues(axisFixedTicks,false);
                  }
                  // Range key 0 for X or 3 for X2; the range is pushed and an event fired only
                  // when updateRange is true.
                  DataRange range = getAxisRange((primaryAxis == 0 ? 0 : 3));
                  if (updateRange) {
                      setInternalRange(dimension,primaryAxis,range);
                      fireRangeChangeEvent(new RangeChangedEvent(this,(byte)0,null,dimension));
                  }
               }            
               // The component's actions map can only turn pan or zoom off, never back on.
               if (actions.containsKey("AXIS_PAN")) {
                   Boolean b = (Boolean)actions.get("AXIS_PAN");
                   if (!b.booleanValue()) {
                       panEnabled = false;
                   } 
               }
               if (actions.containsKey("AXIS_ZOOM")) {
                   Boolean b = (Boolean)actions.get("AXIS_ZOOM");
                   if (!b.booleanValue()) {
                       zoomMaxEnabled = false;
                       zoomMinEnabled = false;
                   } 
               }     
               // Discrete axes get a minimum viewport span of 1.1 and continuous ones 0.001,
               // limiting how far a zoom can narrow the view.
               boolean isDiscreteAxis = ((Axes)axisComponent.getInternalAxis()).isDiscrete();
               if (primaryAxis == 0) {
                    xAxisZoomHandler.setZoomPanEnabled(panEnabled,zoomMinEnabled,zoomMaxEnabled);
                    if (isDiscreteAxis) {
                        xAxisZoomHandler.setMinimumViewportRange(1.1);
                    } else {
                        xAxisZoomHandler.setMinimumViewportRange(.001);
                    }                    
               } else {
                    x2AxisZoomHandler.setZoomPanEnabled(panEnabled,zoomMinEnabled,zoomMaxEnabled);  
                    if (isDiscreteAxis) {
                        x2AxisZoomHandler.setMinimumViewportRange(1.1);
                    } else {
                        x2AxisZoomHandler.setMinimumViewportRange(.001);
                    }            
               }               
           }
           // Resets the per-axis values for the Y pass; panEnabled and the zoom flags are not
           // reset, so the Y axis starts from the X pass values, including any disabling by
           // actions.
           gridlinesVisible = !SILKGlobal.isFlagSet(4);
           minDiscreteTickCount = -1;
           axisFixedTicks = null;
           axisComponent = null;
           axis = null;
           logEnabled = true;
           // Y2 is chosen for mapping 4 and Y for mapping 1, matching axisMappingsMatch.
           if (source.getYAxisMapping() == 4) {
               axisComponent = getAxisComponent("Y2");
               axis = getAxis("Y2");
               primaryAxis = 1;
           } else if (source.getYAxisMapping() == 1) {
               axisComponent = getAxisComponent("Y");
               axis = getAxis("Y");
               primaryAxis = 0;
           }
           if (axis != null && axisComponent != null) {
               dimension = 2;
               obj = axisPrimary.getPropertyValue(19052);
               axisLabel = obj != null ? obj.toString() : "";
               ((Axes)axis).setLogTransformEnabled(logEnabled);
               axisFormat =  axisPrimary.getPropertyValue(19054);
               obj =  axisPrimary.getPropertyValue(19059);
               if (obj != null && obj instanceof Boolean) {
                   panEnabled = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19063);
               if (obj != null && obj instanceof Boolean) {
                   zoomMaxEnabled = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19061);
               if (obj != null && obj instanceof Boolean) {
                   zoomMinEnabled = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19065);
               if (obj != null && obj instanceof Boolean) {
                   gridlinesVisible = ((Boolean)obj).booleanValue();
               }
               obj =  axisPrimary.getPropertyValue(19066);
               if (obj != null && obj instanceof Number) {
                   minDiscreteTickCount =  ((Number)obj).intValue();
               }
               obj = axisPrimary.getPropertyValue(19071);
               if (obj != null && obj instanceof Object[]) {
                   axisFixedTicks = (Object[])obj;
               }  
               // As on X, any Boolean under this property hides the mapped Y axis.
               obj =  axisPrimary.getPropertyValue(19068);
               if (obj != null && obj instanceof Boolean) {
                   if (axisPrimary.getYAxisMapping() == 1) {
                        ((Axes)getAxis("Y")).setVisible(false);
                   } else if (axisPrimary.getYAxisMapping() == 4) {
                       ((Axes)getAxis("Y2")).setVisible(false);
                   }                  
               } 
               if (axisComponent != null) {
                   axisComponent.setMinDiscreteTickCount(minDiscreteTickCount);
               }
               if (axis != null) {
                   LineStyleInterface li = ((AxisInterface)axis).getGridLines();
                   boolean changeGridlines = true;
                   if (li instanceof PropertyInterface) {
                       if (((PropertyInterface)li).hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE)) {
                           changeGridlines = false;
                       }
                   }
                   if (changeGridlines) {
                       ((AxisInterface)axis).setGridLines(new Boolean(gridlinesVisible));
                       if  (li instanceof LineAttrib) {
                           ((LineAttrib)li).setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
                       }
                   }
                   if (axisLabel != null) {
                       TextAttrib  text = (TextAttrib)((AxisInterface)axis).getLabel(); 
                       if (!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE)) {
                           ((AxisInterface)axis).setLabel(axisLabel);
                           text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
                       }
                   }
                   if (axisFormat != null ) {
                      TextAttrib text = (TextAttrib)((AxisInterface)axis).getValues(); 
                      if (!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)) {                      
                          ((AxisInterface)axis).setValues(axisFormat);
                          text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                      }
                   } else {
                        TextAttrib text = (TextAttrib)((AxisInterface)axis).getValues(); 
                        if (!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)) {
                            ((Axes)axis).setFormat((SASFormat)axisFormat,true);
                            text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                        }
                   }
                   if (axisComponent != null) {
                       axisComponent.setFixedTickValues(axisFixedTicks,false);
                   }
                   if (updateRange) {
                       // Range key 1 for Y or 4 for Y2.
                       setInternalRange(dimension, primaryAxis,getAxisRange((primaryAxis == 0 ? 1 : 4)));
                       fireRangeChangeEvent(new RangeChangedEvent(this,(byte)0,null,dimension));
                   }
               }
               // Unlike the X pass, actions are not consulted again here, so Y inherits only what
               // the X pass set.
               boolean isDiscreteAxis = ((Axes)axisComponent.getInternalAxis()).isDiscrete();
               if (primaryAxis == 0) {
                   yAxisZoomHandler.setZoomPanEnabled(panEnabled,zoomMinEnabled,zoomMaxEnabled);
                   if (isDiscreteAxis) {
                        yAxisZoomHandler.setMinimumViewportRange(1.1);
                    } else {
                        yAxisZoomHandler.setMinimumViewportRange(.001);
                    }
               } else {
                   y2AxisZoomHandler.setZoomPanEnabled(panEnabled,zoomMinEnabled,zoomMaxEnabled);   
                   if (isDiscreteAxis) {
                        y2AxisZoomHandler.setMinimumViewportRange(1.1);
                    } else {
                        y2AxisZoomHandler.setMinimumViewportRange(.001);
                    }
               }
           }
           decreaseBuildDepth();
       }
       
       /**
        * Removes every axis slot (0 X, 1 Y, 3 X2, 4 Y2) that the line does not map to; with no
        * line, all four are removed.
        */
       protected void checkAxes() {
           boolean hasX = false;
           boolean hasY = false;
           boolean hasX2 = false;
           boolean hasY2 = false;
           if (line != null) {
               if (line.getXAxisMapping() == 0) {
                   hasX = true;
               } else if (line.getXAxisMapping() == 3) {
                   hasX2 = true;
               }
               if (line.getYAxisMapping() == 1) {
                   hasY = true;
               } else if (line.getYAxisMapping() == 4) {
                   hasY2 = true;
               }           
           }
           if (!hasX) {
               removeAxis(0);
           }
           if (!hasY) {
              removeAxis(1);
           }
           if (!hasX2) {
               removeAxis(3);
           }
           if (!hasY2) {
               removeAxis(4);
           }
       }
       
       /**
        * After an X or Y role change, resets transform types and the viewport of only the changed
        * dimension, re-reads the axes, prunes them and notifies the superclass. buildBackBuffer
        * skips while build depth is above zero, so invalidation and the rebuild come after
        * decreaseBuildDepth.
        */
       private void updateTransform(Object role) {
           increaseBuildDepth();
           int roleInt = xRole.equals(role) ? RoleInterface.ROLE_X_ENUM : RoleInterface.ROLE_Y_ENUM;
           RoleEvent re = new RoleEvent();
           re.role = roleInt;
           resetTransformTypes(re);
           boolean x = false;
           boolean x2= false;
           boolean y = false;
           boolean y2 = false;
           switch (roleInt) {
               case RoleInterface.ROLE_X_ENUM:
                   x = true;
                   break;
               case RoleInterface.ROLE_Y_ENUM:
                   y = true;
                   break;
           }
           resetViewport(x, y, x2, y2);
           initAxesFromSource(line);      
           checkAxes();
           super.roleChanged(re);
           decreaseBuildDepth();
           invalidateBackBuffer();
           buildAndDraw(Boolean.TRUE,null,null);
       }
      
       /**
        * After drawing gridlines, hands the values returned by the superclass to the line under a
        * property id chosen per axis slot; an unknown slot passes id -1.
        */
       protected int[] drawGridLines(AxisInterface axis, Graphics g, int whichAxis) {
           int[] rc = super.drawGridLines(axis,g,whichAxis);
           int id = -1;
           switch (whichAxis) {
               case 0:
                   id = 19074;
                   break;
               case 1:
                   id = 19075;
                   break;
               case 3: 
                   id = 19076;
                   break;
               case 4: 
                   id = 19077;
                   break;           
           }
           if (line != null) {
              line.setPropertyValue(id,rc);
           }
           return rc;
       }
       
       /**
        * The X role replaces xVar and is also set on the line. The Y role replaces the whole
        * series list with the items Extract finds in variableId, one or many, but is not set on
        * the line, since drawing assigns it per series. Any other role returns false and changes
        * nothing.
        */
       public boolean setRole(Object variableId, Object role) {     
           boolean rc = false;
           if (xRole.equals(role)) {
               xVar = variableId;
               line.setRole(xVar,xRole);
               updateTransform(role);
               rc = true;
           } else if (yRole.equals(role)) {
               yVars.clear();
               int type = Extract.getSourceType(variableId); 
               int num = Extract.getNumberItems(variableId,type);
               for (int i = 0; i < num; i++) {
                   yVars.add(Extract.getObject(variableId,i,type));
               }
               updateTransform(role);
               rc = true;
           }     
           return rc;
       }

       /**
        * Like setRole, except that Y variables are appended; duplicates are kept and would be
        * drawn and hit-tested twice.
        */
       public boolean addRole(Object variableId, Object role) {
           boolean rc = false;
           if (xRole.equals(role)) {
               xVar = variableId;
               line.setRole(xVar,xRole);
               updateTransform(role);
               rc = true;
           } else if (yRole.equals(role)) {
               int type = Extract.getSourceType(variableId); 
               int num = Extract.getNumberItems(variableId,type);
               for (int i = 0; i < num; i++) {
                   yVars.add(Extract.getObject(variableId,i,type));
               }
               updateTransform(role);
               rc = true;
           }   
           return rc;
       }
       
       public void mouseMoved(MouseEvent me) {
           super.mouseMoved(me);
           // Any mouse movement clears the probe, so the highlight lasts only until the next
           // tooltip query sets it again.
           tooltipYVar = null;          
       }
       
       /**
        * Suppresses tooltips during the base paint, then draws the probed series in probeColor on
        * top, restores the normal colour and paints the tooltip last so that it covers the probe
        * line.
        */
       public void paint(Graphics g) {
           boolean tooltipsOn = tipsOn;
           tipsOn = false;
           super.paint(g);
           tipsOn = tooltipsOn;
           if (tooltipYVar != null) {
               Shape clipShape = g.getClip();
               g.setClip(clipRect);
               line.setRole(tooltipYVar,yRole);
               if (lineAttrs != null) {
                   lineAttrs.getOverrides(true).setAttribute("lineColor",HTMLColors.getColorString(probeColor));
               }
               line.draw(g,false);
               if (lineAttrs != null) {
                   lineAttrs.getOverrides(true).setAttribute("lineColor",HTMLColors.getColorString(lineColor));
               }
               g.setClip(clipShape);
           }
           if (tooltip != null && tipText != null && g instanceof Graphics2D) {
               tooltip.paint(this,(Graphics2D)g,tipLocation,tipText);
           }
       }

       /**
        * Only a Rectangle region reruns the hit test; a miss sets the selection to null, other
        * region types leave it unchanged, and the flag and event are not used.
        */
       public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
           if (selectRegion instanceof Rectangle) {
               long t0 = System.currentTimeMillis();
               selectedLines = selectLines((Rectangle)selectRegion,false);
               long t1 = System.currentTimeMillis();
           }       
           repaint();
           return true;
       }       
    
       public boolean setViewport(int type, int dimension, double min, double max) {
           return super.setViewport(type,dimension,min,max);
       }
       
       /**
           get the data space rectangle corresponding to the screen area
           @param screenRectangle screen rectangle
           @return corresponding data space rectangle
          */
       public Rectangle2D getDataSpaceRectangle(Rectangle screenRectangle) {
            if (screenRectangle == null) return null;
            double p[] = new double[3];
            TransformInterface ti = getTransform("X","Y");
            p = ti.unProject(screenRectangle.x,screenRectangle.y,0,p);
            double p2[] = new double[3];
            p2 = ti.unProject(screenRectangle.x + screenRectangle.width, 
                        screenRectangle.y + screenRectangle.height,0,p2);
            Rectangle2D dRect = new Rectangle2D.Double();
            dRect.setFrameFromDiagonal(p[0], p[1], p2[0], p2[1]);
            return dRect;
       }

       /**
        * A null argument is ignored, so this method cannot clear the selection; only selectInLayer
        * with a rectangle that hits nothing sets it back to null.
        */
       public void setSelectedLines(Vector selectedLines) {
           if (selectedLines == null) return;
           this.selectedLines = selectedLines;
           repaint();
       }    
}
