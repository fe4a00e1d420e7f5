package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GTKPieSelectDetail;
import com.ralnoro.graphics.util.gtk.LineConnectorDetail;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JLayeredPane;

public class Simple2DOverlayComposite implements UserDefinedMarkerInterface, RangeChangeListener,
                     MarginInterface, MarginChangeInterface, OneDPlotInterface
{
  
  protected int x;

  protected int y;

  protected int ymax;

  protected Channel channel;

  protected Insets overlayMargin = new Insets(0,0,0,0);

  protected Insets innerMargin = new Insets(0,0,0,0);

  protected Insets outerMargin = new Insets(0,0,0,0);

  protected boolean axesVisible = true;

  protected ArrayList overlays = new ArrayList();

  protected ArrayList axes = new ArrayList();

  protected Wall wall;

  protected HashMap OD2A = new HashMap();

  protected HashMap A2RM = new HashMap();
  protected Insets prefInner = new Insets(0,0,0,0);

  protected Rectangle innerRegion = new Rectangle(0,0,0,0);

  protected Rectangle outerRegion = new Rectangle(0,0,0,0);
  protected Insets innerMargin2 = new Insets(0,0,0,0);

  protected Insets prefPlotInner = new Insets(0,0,0,0);

  
  
  /** Square-format value meaning that no axes are equated. */
  static public int EQUATED_NONE = 0;
  private boolean squareFormatPrimary = true;
  private Insets originalInnerMargin = null;
  private ArrayList overlayInnerMargins;


  /** 
  * default number of points a broken-axis curve is split into */ 
  private static int MAX_CURVE_POINTS = 20; 
  private boolean brokenAxis = false; 
  
  // tracks whether axis labeling has been initialized
  public boolean labelingInited = false;
  
  
  /**
   * This overload uses the encoder's reserved offset as the wave amplitude and the default point
   * count.
   */
  private int getCurvePoints(double start, double end, double base, 
      double[] xps, double[] yps, boolean horizontal, boolean reverseY) { 
    return getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, 
        start, end, base, MAX_CURVE_POINTS, xps, yps, horizontal, reverseY); 
  } 
  
  /** 
   * Compute a sine wave between start and end. Depending on whether we
   * are horizontal or vertical, the x or y array is filled with the true values
   * between start and end, and the other array with the curve centered around
   * base.
   * @return number of points used
   */
  public static int getCurvePoints(double amplitude, double start, double end, double base, 
      int maxPoints,
      double[] xps, double[] yps, boolean horizontal, boolean reverseY) 
  { 
    if ((xps == null) || (yps == null)) {
      return 0; 
    } 
    // With exactly two slots a straight segment is returned and amplitude and maxPoints are
    // ignored. Null arrays give 0 points.
    if (xps.length == 2) { 
      // two points: a straight line
      if (horizontal) { 
        xps[0] = start; 
        xps[1] = end; 
        yps[0] = base; 
        yps[1] = base; 
      } 
      else { 
        xps[0] = base; 
        xps[1] = base; 
        yps[0] = start; 
        yps[1] = end; 
      } 
      return 2; 
    } 
    int arrayLen = Math.min(xps.length, yps.length); 
    // maxPoints is raised to at least the array length, never lowered. incr then caps the point
    // count at about maxPoints.
    maxPoints = Math.max(arrayLen, maxPoints); 
    
    double A = amplitude; 
    
    // at least one full cycle between start and end, one more per 300 scaled pixels
    double cycle = 2*Math.PI * Math.max(1, (end-start)/(300*StatGraph.dataDPIScaleFactor));
    double W = cycle/(end-start); 
    
    // step from start to end, picking off the sine values at corresponding points along the cycle... 
    // at most one point per 5 pixels
    double incr = (end - start) / (maxPoints-1) ; 
    incr = Math.max(incr, 5); 
    // Without this epsilon, accumulated rounding in x += incr can leave the last step just past
    // end and drop the final point.
    end += 0.000001;  // allow for ROUND-OFFS err
    double x, y, alpha;
    int n = 0; 
    if (horizontal) { 
      // X is "true" value, Y is sine-curve 
      A = (reverseY) ? -A : A; 
      for (x = start; x<=end; x += incr) { 
        xps[n] = x;
        y = base + A*Math.sin(W*(x-start)); 
        yps[n] = y;
        n++; 
      } 
    } 
    else { 
      // Y is true value, X is sine-curve
      for (y = start; y<=end; y += incr) {
        alpha = W*(y-start);
        // Running the phase backwards from cycle traces the vertical wave in reverse order.
        alpha = (reverseY) ? cycle-alpha : alpha;
        x = base + A*Math.sin(alpha); 
        xps[n] = x;
        yps[n] = y;
        n++; 
      } 
    } 
    return n; 
  } 

  /**
   * The caller's Insets objects are stored as given, not copied.
   */
  public void setInnerMargin(Insets mrg, Insets prefPlotInnerSpace) { 
    this.innerMargin = mrg;
    this.innerMargin2 = prefPlotInnerSpace; 
    updateRegions(); 
  }
  
  public void setInnerMargin(Insets mrg) {
    setInnerMargin(mrg, innerMargin2); 
  }
  
  public void setInnerMargin2(Insets mrg) {
    setInnerMargin(innerMargin, mrg); 
  }
  
  /**
   * Besides the regions, the axis sizes are refreshed, unlike with inner margin changes.
   */
  public void setOuterMargin(Insets mrg) {
    this.outerMargin = mrg;
    updateRegions();
    updateAxisSize(); 
  }

  public Insets getInnerMargin() {
    return innerMargin;
  }
  
  public Insets getInnerMargin2() {
    return innerMargin2;
  }

  @Override
  public Insets getOuterMargin() {
    return outerMargin;
  }
  
  public Insets getFringeMargin() {
    return overlayMargin; 
  }  
  /**
   * Shared by probe and extendedProbe. Each tryProbe call overwrites it.
   */
  Stack probeNameStack = new Stack();

  public ProbeResult probe(Point p, Dimension d)
  {
    // initialize labeling on the first probe
    if(!labelingInited)
      initLabeling(this.channel.getGraphics());
    
    // Overlays are probed from last to first, so the topmost overlay with a hit wins and later
    // ones are not tried.
    for (int i = (overlays.size() - 1); i >=0; i--)
    {
      Overlay elem = (Overlay)overlays.get(i);
      if (elem instanceof OContour) {
        OContour ctr = (OContour)elem;
        // Need to ajust x and y by inner margins
        int xi = innerRegion.x; 
        // The inner region's bottom edge, measured from ymax, gives the contour a y offset with
        // the vertical axis flipped.
        int yi = (ymax - (innerRegion.y+innerRegion.height));
        ProbeResult pr = ctr.probeValueAt(p.x, p.y, xi, yi); 
        if (pr != null) {
          return pr;           
        }
      }
      else {
        tryProbe(elem, p, d, probeNameStack);
        
        
        NetworkRoot.NameStackIterator iter = new NetworkRoot.NameStackIterator();
        iter.setNameStack(probeNameStack);
        SelectResult sr = null;
        // Only the last result in the name stack is kept.
        while (iter.hasNext())
          sr = (SelectResult)iter.next();
  
        if (sr != null)
        {
          ProbeResult pr = new ProbeResult();
          pr.setElement(elem);      
          SelectDetail sd = sr.getDetail();
          int index = 0;
          // Pie hits report their processed index instead of the raw value index.
          if ((Object)sd instanceof GTKPieSelectDetail)
            index = ((GTKPieSelectDetail)(Object)sd).getProcessedIndex();
          else 
            index = sr.getValueIndex(); // possible mapping needed for 3-d bars
          
          pr.setRow(index);
          Element gtkElem = sr.getElement();
          // Make sure we have a userdata object. 
          // Avoid stuff that was not tagged with probe info
          if (gtkElem.getUserData() != null)
            pr.setProbe((Probe)gtkElem.getUserData());
          
          // If its a regression curve retrieve the group value index from LCD
          if (elem instanceof ScatterOverlay) {
            // For regression curves the detail is treated as a LineConnectorDetail, and the row is
            // replaced by the first interpolated group index when one exists.
            if (((ScatterOverlay)elem).isRegressionPlot()) {
              Probe probe = pr.getProbe();
              probe.setLineConnectorDetail((LineConnectorDetail)(Object)sd); 
              if(((LineConnectorDetail)(Object)sd).isInterpolationAvailable())
                pr.setRow(((LineConnectorDetail)(Object)sd).getGroupValueIndexAt(0));
            }
          }
          return pr; 
        }
      }
    }  
    return null;
  }

  /**
   * Runs one overlay in select mode and leaves its hits in nameStack. The stack is cleared first,
   * so it holds only this overlay's hits. Push and pop keep the overlay's translation from leaking
   * into the next overlay.
   */
  protected void tryProbe(Overlay elem, Point p, Dimension d,Stack nameStack) {
    Dimension gridBounds = d;
    
    // select mode
    channel.glRenderMode(1);
    channel.gluPickMatrix(p.x, p.y, gridBounds.width, gridBounds.height);
    
    nameStack.removeAllElements();
    channel.glInitNames();
    channel.glSelectBuffer(nameStack);
    
    channel.glPushMatrix();
    
    translateOverlay(elem);
 
    elem.select();

    channel.glPopMatrix();
    
    // back to render mode
    channel.glRenderMode(0);
  }

  /**
   * Returns one ProbeResult array per overlay that was hit, topmost overlay first. Contours are
   * not included.
   */
  public ArrayList extendedProbe(Point p, Dimension d)
  {
    ArrayList probeList = new ArrayList();
    ArrayList srlist = new ArrayList();
    ArrayList valueIndices = new ArrayList();
    for (int i=(overlays.size() - 1); i>=0; i--){
      Overlay elem = (Overlay)overlays.get(i);
      // Contours are probed separately in probe()
      if (!(elem instanceof OContour)){
        tryProbe(elem, p, d, probeNameStack);
        NetworkRoot.NameStackIterator iter = new NetworkRoot.NameStackIterator();
        iter.setNameStack(probeNameStack);
        srlist.clear();
        valueIndices.clear();
        while (iter.hasNext()) {
          SelectResult sr = (SelectResult)iter.next();
          Integer valueIndex = Integer.valueOf(sr.getValueIndex());
          // Hits with the same value index are collapsed, keeping the first one seen.
          if (!valueIndices.contains(valueIndex)) {
            valueIndices.add(valueIndex);
            srlist.add(sr);
          }
        }

        if (srlist.size()>0) {
          ProbeResult pr[] = new ProbeResult[srlist.size()];
          for (int j=0; j<srlist.size(); j++) {
            pr[j] = new ProbeResult();
            pr[j].setElement(elem);          
            SelectResult sr = (SelectResult)srlist.get(j);
            SelectDetail sd = sr.getDetail();
            int index = 0;
            if ((Object)sd instanceof GTKPieSelectDetail) 
              index = ((GTKPieSelectDetail)(Object)sd).getProcessedIndex();
            else
              index = sr.getValueIndex(); // possible mapping needed for 3-d bars
            pr[j].setRow(index);
            Element gtkElem = sr.getElement();            
            // Make sure we have a userdata object. 
            // Avoid stuff that was not tagged with probe info
            if (gtkElem.getUserData() != null)
              pr[j].setProbe((Probe)gtkElem.getUserData());
          }
          probeList.add(pr);
        }
      }
    }
    return probeList;
  }
  
 /** returns the list of axes in this structure
  */
  public Object[] getAxes() { 
    return this.axes.toArray(); 
  } 

  /**
   * Get the axis drawn for this dimension and overlay.
   *
   * @param overlay the overlay whose data we are studying
   * @param dimension the dimension we are asking for
   * @return the Axis or null
   */
  public AbstractAxis getAxis(Overlay overlay, byte dimension) {

    OverlayDimension od = new OverlayDimension(overlay, dimension);
    Object val = OD2A.get(od);
    if (val == null) {
      return null;
    }

    AbstractAxis a = (AbstractAxis)val;
    return a;
  }
  
  /**
   * Axes other than VRectAxis count as primary. The first matching axis is returned.
   */
  private AbstractAxis getAxis(byte dimension, boolean primary) {
    
    for (int i = 0; i < axes.size(); i++) {
      AbstractAxis a = (AbstractAxis)axes.get(i);
      boolean prim = true;
      if (a instanceof VRectAxis)
        prim = ((VRectAxis)a).getPrimary();
      if ((prim == primary) && (a.getDimension() == dimension))
        return a;
    }
    
    return null;
  }

  /**
   * The axis must have a RangeMerger in A2RM, otherwise this throws NullPointerException.
   */
  public void disableAxisRangeCalc(AbstractAxis axis) {
    RangeMerger rm = (RangeMerger)A2RM.get(axis);
    rm.setEnabled(false);    
  }

  public void enableAxisRangeCalc(AbstractAxis axis) {
    RangeMerger rm = (RangeMerger)A2RM.get(axis);
    rm.setEnabled(true);
  }

  public boolean getAxesVisible() {
    return axesVisible;
  }

  public void setAxesVisible(boolean aAxesVisible) {
    axesVisible = aAxesVisible;
  }

  /**
   * When a square format is set, dimension 1 is always equated. Of the other axes, only the one
   * whose primary flag matches squareFormatPrimary is equated.
   */
  public boolean isEquatedAxis(AbstractAxis axis) { 
    
    // only rectangular axes can be equated
    if (!(axis instanceof VRectAxis)) 
      return false; 
    
    boolean equated = false; 
    VRectAxis ra = (VRectAxis)axis; 
    
    if (getSquareFormat() != EQUATED_NONE) { 
      if (axis.getDimension() == 1) 
        equated = true; 
      else if ( (ra.getPrimary()) && (squareFormatPrimary) )
        equated = true; 
      else if ( (!ra.getPrimary()) && (!squareFormatPrimary) )
        equated = true; 
    } 
    
    return equated; 
  }  

  public Wall getWall() { 
    return wall; 
  } 

  public void setWall(Wall aWall) { 
    wall = aWall;
    // The wall receives the channel only if the channel is already set when the wall is assigned.
    if ((wall != null) && (channel != null))
      wall.setChannel(channel); 
  }

  /**
   * Adds up component offsets up the container chain. It stops at, and excludes, the first
   * StatGraphPanel or JLayeredPane.
   */
  private Point getAbsLocation() {
    Component cc = channel.getComponent();
    Point location = cc.getLocation();
    Container parent = cc.getParent();
    while (parent != null) {
      // The parent may not be null but if it is
      // an instantiation of StatGraphPanel then
      // it is one we don't care about.
      if (parent instanceof StatGraphPanel) {
        break;
      }
      
      // Container hierarchy for StatGraph may include
      // a JLayeredPane which we also do not care about.
      if (parent instanceof JLayeredPane) {
        break;
      }
      
      location.x += parent.getX();
      location.y += parent.getY();
      parent = parent.getParent();
    }
    return location;
  }  
  
  private void makeElementOutlineOnly(Overlay elem) {
    if (elem instanceof BarOverlay) {
      if (((BarOverlay)elem).getBarElement() != null) {         
        ((BarOverlay)elem).getBarElement().fillOn.setValue(false);
        ((BarOverlay)elem).getBarElement().fillPatternOn.setValue(false);
        ((BarOverlay)elem).getBarElement().edgeOn.setValue(true);
      }
    }
  }
  private void resetElement(Overlay elem, boolean fillOn, boolean fillPatternOn, boolean edgeOn) {
    if (elem instanceof BarOverlay) {
      if (((BarOverlay)elem).getBarElement() != null) {         
        ((BarOverlay)elem).getBarElement().fillOn.setValue(fillOn);
        ((BarOverlay)elem).getBarElement().fillPatternOn.setValue(fillPatternOn);
        ((BarOverlay)elem).getBarElement().edgeOn.setValue(edgeOn);
      }
    }
  }
 
  /**
  * The Simple2DOverlayComposite has a special service that creates an imageMap
  * 
  * It relies on the SelectableShapes list managed by the elements and their
  * colorTrackedShapes. These are accumulated and converted to AWT Shapes
  * when the graphic is in feedback mode. (In effect, the composite uses the
  * identical select method that the probe does).
  * 
  * @return the image map, or null if there is nothing selectable
  */
  public ImageMap getImageMap() { 
    // No image map is built when the axis is broken.
    if (brokenAxis) return null;
    
    ImageMap imageMap = null; 
    Vector selectableShapes = new Vector(); 
    for (int i = 0; i < overlays.size(); i++) 
    {
      Overlay elem = (Overlay)overlays.get(i);
      // make sure contour doesn't do selection here  
      if (!(elem instanceof OContour)) {
        // Only tooltip-enabled overlays contribute shapes, and they are captured in feedback mode
        // rather than select mode.
        if (elem.isTooltipEnabled()) {
          Vector feedback = new Vector();
          channel.glFeedbackBuffer(3, feedback);
          
          // feedback mode
          channel.glRenderMode(2);
      
          // The bar's fill, pattern and edge flags are saved here so they can be restored after
          // the outline-only render. If there is no bar element, resetElement does nothing.
          boolean fillOn = false;
          boolean edgeOn = false;
          boolean fillPatternOn = false;
          // If an element has tooltips enabled, then 
          // make front elements make only the outline selectable.
          if (elem instanceof BarOverlay) {
            if (((BarOverlay)elem).getBarElement() != null) {
              fillOn = ((BarOverlay)elem).getBarElement().fillOn.getValue();
              fillPatternOn = ((BarOverlay)elem).getBarElement().fillPatternOn.getValue();
              edgeOn = ((BarOverlay)elem).getBarElement().edgeOn.getValue();
              if (fillOn || edgeOn || fillPatternOn) {
                makeElementOutlineOnly(elem);
              }
            }
          }    
          
          channel.glPushMatrix();

          translateOverlay(elem);

          elem.select();
          
          channel.glPopMatrix();
          
          channel.glRenderMode(0);
          
          // Need to re-set the element after the select rendering is done.
          NetworkRoot.addFeedbackToSelectableShape(feedback, selectableShapes); 
          resetElement(elem, fillOn, fillPatternOn, edgeOn);
        } 
      }
    }  
    if (selectableShapes.size() == 0) return null; 
  
    
    // Shapes are shifted into coordinates relative to the nearest StatGraphPanel or JLayeredPane.
    // The clip rectangle is shifted the same way.
    Point location = getAbsLocation();
    // translate is done once anyway and this adjusts for 
    // any StatGraphPanel translations
    SelectableShape.translate(selectableShapes, location.x, location.y);
    
    Rectangle clip = new Rectangle(outerRegion.x+location.x, outerRegion.y+location.y, 
             outerRegion.width, outerRegion.height); 
    if (selectableShapes.size() > 0) { 
      String alt = null; 
      String href = null;

      ArrayList rs = new ArrayList(selectableShapes.size()); 
      // Shapes are walked from last drawn to first, so the regions array lists the topmost shape
      // first. An HTML image map resolves overlapping areas to the first one listed.
      for (int i = selectableShapes.size()-1; i >=0; i--) { 
         
        SelectableShape selectableShape = (SelectableShape)selectableShapes.elementAt(i); 
        SelectResult sr = selectableShape.getSelectResult(); 
        Shape coords = selectableShape.getShape(); 

        Rectangle2D bounds = coords.getBounds2D(); 
        if (clip.intersects(bounds)) {
        
          // Each vertex is clamped to the clip rectangle, so the polygon is flattened onto the
          // border rather than truly clipped. Shapes lying wholly outside the clip are dropped by
          // the test above.
          if (!clip.contains(bounds)) { 
            
            // clip the shape to the outer region
            // this assumes the shape is a polygon
            Polygon p = (Polygon)coords; 
            coords = new Polygon();
            for (int n = 0; n < p.npoints; n++) {      
              int x = p.xpoints[n]; 
              int y = p.ypoints[n]; 
              x = Math.max(clip.x, Math.min(x, clip.x + clip.width)); 
              y = Math.max(clip.y, Math.min(y, clip.y + clip.height)); 
              ((Polygon)coords).addPoint(x, y); 
            } 
          } 
          
          Probe probe = (Probe)sr.getElement().getUserData(); 
          href = null; 
          
          // Shapes whose element carries no Probe get no region.
          if (probe!= null) {
            String[] allLabels = probe.getLabels(); 
            int obs = sr.getValueIndex(); // possible mapping needed for 3-d 
            String[] allValues = probe.getValues(obs); 

            StringBuffer sb = new StringBuffer (); 
            boolean interpolation = false;
            if (sr.getElement() instanceof LineConnector) {
              LineConnector l = (LineConnector)sr.getElement();
              if (l.isSelectionInterpolationEnabled()) {
                SelectDetail sd = sr.getDetail();
                probe.setLineConnectorDetail((LineConnectorDetail)(Object)sd); 
                if(((LineConnectorDetail)(Object)sd).isInterpolationAvailable())
                  allValues = probe.getValues(((LineConnectorDetail)(Object)sd).getGroupValueIndexAt(0));
                interpolation = true;
              }
            } 
            
            for (int j = 0; j < allLabels.length; j++)  { 
                // A label containing "_URL_" supplies the region's link and is kept out of the alt
                // text. An empty or null value leaves href null.
                if (allLabels[j].indexOf("_URL_") >= 0){ 
                  if (allValues[j] != null) { 
                    if (allValues[j].length() > 0) 
                      href = allValues[j]; 
                  } 
                } 
                else // not URL 
                  sb = sb.append(allLabels[j] + " = " + allValues[j]+ " \n"); 
            } 
                        
            // With a URL, alt is the "label = value" lines. Without one it is the probe's own
            // string for the row, unless interpolation replaced the values.
            alt = ((href != null) ? sb.toString() : probe.getString(obs)); 
            
            // with interpolation, use the labels and values collected above
            if((href == null) && interpolation)
              alt = sb.toString();
            
            // The cut starts one character before the last newline, so the trailing " \n" left by
            // the label loop goes too: "a = 1 \nb = 2 \n" becomes "a = 1 \nb = 2". A newline at
            // index 0 alone is left in place.
            if (alt.lastIndexOf("\n")>0) 
              alt = alt.substring(0, alt.lastIndexOf("\n") - 1);
            
            ImageMap.Region r = new ImageMap.Region(coords, href, alt); 
            rs.add(r);        
          } 
        } 
      } 

      ImageMap.Region[] regions = new ImageMap.Region[rs.size()];
      for (int i = 0; i < rs.size(); i++) { 
        regions[i] = (ImageMap.Region) rs.get(i); 
      } 
      imageMap = new ImageMap(regions); 
   
    } 
    return imageMap; 
  } 

  public void enableMarginPrefCalc() {
  } 
  
  public void disableMarginPrefCalc() { 
  }
  
  /**
   * Recomputes the inner margin in three steps. First the largest overlay preference, with a
   * scaled 5-pixel minimum on top and right. Then the smallest axis offset per side, which
   * replaces that value. Last, the first-seen margin acts as a floor. Example at gap scale 1:
   * right starts at 5, x axes end offsets 8 and 12 give 8, original right 10 gives 10.
   */
  public void updateInnerMargin() {
    // The margin is copied once, on the first call, so later calls never shrink below the margin
    // that was set before any recomputation.
    if (originalInnerMargin == null)
      originalInnerMargin = new Insets(innerMargin.top, 
          innerMargin.left, innerMargin.bottom, innerMargin.right); 

    int left = 0; 
    int right = (int)Math.round(5*StatGraph.getGapScaleFactor()); // min space around plot to allow for selection outline
    int top = right; 
    int bottom = 0; 
    
    int onum = overlays.size(); 
    for (int i=0; i<onum; i++) { 
      Overlay o = (Overlay)overlays.get(i);
      Insets ext = o.getPreferredInnerMargin();
      top = Math.max(top, ext.top); 
      bottom = Math.max(bottom, ext.bottom); 
      left = Math.max(left, ext.left); 
      right = Math.max(right, ext.right);   
    }

    Insets prefPlotInner2 = new Insets(top, left, bottom, right); 
 
    // smallest axis offsets per dimension
    double xStartOffset = Double.MAX_VALUE;
    double xEndOffset = Double.MAX_VALUE; 
    double yStartOffset = Double.MAX_VALUE;  
    double yEndOffset = Double.MAX_VALUE; 


    for (int i=0; i<axes.size(); i++) {
      // Every entry in axes must be a VRectAxis here; any other axis type throws
      // ClassCastException.
      VRectAxis a = (VRectAxis)axes.get(i); 
      byte dim = a.getDimension(); 
      
      if (dim == 1) {
        xStartOffset = Math.min(xStartOffset, a.getAbsStartOffset() );
        xEndOffset = Math.min(xEndOffset, a.getAbsEndOffset());
      } 
      else if (dim == 2) { 
        yStartOffset = Math.min(yStartOffset, a.getAbsStartOffset());
        yEndOffset = Math.min(yEndOffset,a.getAbsEndOffset()); 
      }
    }  

    // offsets 
    if ( (xStartOffset >= 0) && (xStartOffset != Double.MAX_VALUE) )
      left = (int)xStartOffset; 

    if ( (xEndOffset >= 0) && (xEndOffset != Double.MAX_VALUE) )
      right = (int)xEndOffset; 

    if ( (yStartOffset >= 0) && (yStartOffset != Double.MAX_VALUE) )
      bottom = (int)yStartOffset; 

    if ( (yEndOffset >= 0) && (yEndOffset != Double.MAX_VALUE) )
      top = (int)yEndOffset; 

    
    // never go below the original inner margin
    left = Math.max(left, originalInnerMargin.left); 
    right = Math.max(right, originalInnerMargin.right);
    bottom = Math.max(bottom, originalInnerMargin.bottom); 
    top = Math.max(top, originalInnerMargin.top); 

    prefInner = new Insets(top, left, bottom, right); 
    
    // The margin and encoders are updated only on a change, so repeated calls with the same result
    // do no layout work.
    if (!prefInner.equals(innerMargin)) {
      // prefPlotInner keeps the overlay-derived margins from before the axis offsets and the floor
      // were applied.
      prefPlotInner = prefPlotInner2; 
      setInnerMargin(prefInner); 
      updateEncoders(); 
    } 
  }
  /**
   * Returns true as soon as any overlay is an inner-margin overlay.
   */
  public boolean hasMarginOverlay(byte dim) { 
  boolean gt = false; 
  int onum = overlays.size(); 
  for (int i=0; i<onum; i++) { 
    Overlay o = (Overlay)overlays.get(i);
    if (o.isInnerMarginOverlay()) return true;
  } 
  return gt;
  } 
  
  /**
   * The list is created lazily. Entries equal to one already held are not added again.
   */
  public void addOverlayInnerMargin(OverlayInnerMargin oim) {
    if (overlayInnerMargins == null) overlayInnerMargins = new ArrayList(); 
    if (!overlayInnerMargins.contains(oim))
      overlayInnerMargins.add(oim);
  }
  
  public void clearOverlayInnerMargins() { 
    overlayInnerMargins = null;
  } 
  /**
   * Overlay axis names are matched case-insensitively: "y" or "x" for primary axes, "y2" or "x2"
   * for secondary. One-dimensional overlays count only for the axis on their data side.
   */
  public boolean hasOverlayOnAxis(VRectAxis axis) {
    byte dim = axis.getDimension();
    boolean primary = axis.getPrimary();
    
    // axes are matched by the overlays' axis names
    if (dim == 2) { 
      for (int o = 0; o < overlays.size(); o++) {
        Overlay ov = (Overlay)overlays.get(o);
        if (ov.isOneDimensional() && ov.isDataOnHorizontalSide()) continue; 
        String yaxis = ov.getYAxis(); 
        if (primary) {
          if (yaxis.equalsIgnoreCase("y"))
            return true;
        }
        else {
          if (yaxis.equalsIgnoreCase("y2"))
            return true;
        } 
      }
    } 
    else { // X axis
      for (int o = 0; o < overlays.size(); o++) {
        Overlay ov = (Overlay)overlays.get(o);
        if (ov.isOneDimensional() && !ov.isDataOnHorizontalSide()) continue; 
        String xaxis = ov.getXAxis(); 
        if (primary) {
          if (xaxis.equalsIgnoreCase("x"))
            return true;
        }
        else {
          if (xaxis.equalsIgnoreCase("x2"))
            return true;
        } 
      }
    }
  
    return false;
  } 
}
