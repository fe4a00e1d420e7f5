package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridLabelEntry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class Simple2DOverlayComposite implements
    RangeChangeListener,
    MarginInterface,
    MarginChangeInterface,
    OneDPlotInterface,
    UserDefinedMarkerInterface
{

  protected int x, y, ymax;

  /*
   * Graphics context
   */
  protected Channel channel;

  /**
   * Margin of whole composite; normally 0, 0, 0, 0
   */
  protected Insets outerMargin = new Insets(0, 0, 0, 0);

  protected ArrayList overlays = new ArrayList();

  protected ArrayList axes = new ArrayList();

  protected Rectangle innerRegion = new Rectangle(0, 0, 0, 0);
  protected Rectangle outerRegion = new Rectangle(0, 0, 0, 0);
  protected Rectangle innerRegion2 = new Rectangle(0, 0, 0, 0);

  protected PointLabelLayoutManager pmgr = null;

  protected int maxHLabelShift = 80;

  protected int maxVLabelShift = 72;

  protected int hLabelShiftDelta = 4;

  protected int vLabelShiftDelta = 3;

  protected boolean curveLabelsOn = true;

  /**
   * Defaults to true.
   */
  private boolean ignoreMinorMarginIncrease = true;

  protected int showPointLabels = 0;

  /**
   * Starts at Double.MAX_VALUE until a setter supplies a width.
   */
  private double leftGridLabelMaxWidth = Double.MAX_VALUE;
  private double rightGridLabelMaxWidth = Double.MAX_VALUE;

  /**
   * Check whether any overlay of the fixture is curve labeled.
   *
   * @return true if at least one overlay is curve labeled, false otherwise.
   */

  protected boolean hasCurveLabels() {
    // Only these four overlay types can report curve labels. Any other overlay type never makes
    // this true.
    for (int i = 0; i < overlays.size(); i++) {
      Overlay ov = (Overlay) overlays.get(i);
        if (ov instanceof ScatterOverlay) {
           ScatterOverlay  scat = (ScatterOverlay) ov;
           if (scat.isCurveLabeled()) {
          return true;
        }
      }
      else if (ov instanceof LineParmOverlay) {
          LineParmOverlay  line = (LineParmOverlay) ov;
             if (line.isCurveLabeled()) {
            return true;
          }
          }
        else if (ov instanceof ReferenceLineOverlay) {
                  ReferenceLineOverlay  line = (ReferenceLineOverlay) ov;
                     if (line.isCurveLabeled()) {
                    return true;
                  }
                  }
        else if (ov instanceof BandOverlay) {
                  BandOverlay  band = (BandOverlay) ov;
                     if (band.isCurveLabeled()) {
                    return true;
                  }
                  }
     }
   return false;
  }

   protected void setCurveLabelsOn(boolean on) {
    curveLabelsOn = on;
  }

  public boolean labelingInited = false;

 

  /**
   * Get the inner region of the plot
   */

  public Rectangle getInnerRegion() {
    // Returns the live rectangle. Changes by the caller alter this composite's layout.
    return innerRegion;
  }
  
  /**
   * Get the second inner region of the plot
   */

  public Rectangle getInnerRegion2() {
    return innerRegion2;
  }

  /**
   * Get the outer region of the plot
   */
  public Rectangle getOuterRegion(){
    return outerRegion;
  }


  Stack selectNameStack = new Stack();

  /**
   * @param loc given location
   * @return Overlay at location
   */
  public Overlay getOverlayAt(Point loc) {
    // Labeling is set up lazily so a probe before the first paint still finds label geometry.
    if (!labelingInited)
      initLabeling(channel.getGraphics());
       // Walks from the last overlay to the first, so the later of two overlapping overlays is
       // returned.
       for (int i = overlays.size() - 1; i >= 0; i--) {
        Overlay o = (Overlay) overlays.get(i);       
      if (o instanceof OContour) {
        OContour ctr = (OContour) o;
        int xi = innerRegion.x;
        // Gives the bottom of the inner region measured down from ymax, which is the coordinate
        // form probeValueAt receives.
        int yi = ymax - (innerRegion.y + innerRegion.height);
        ProbeResult pr = ctr.probeValueAt(x,y,xi, yi);
        if (pr != null) {
          return o;
        }
      } else {
        Overlay elem = o;
        tryProbe(elem, loc, selArea, selectNameStack);
        // tryProbe reports a hit by pushing names onto selectNameStack, so a non-empty stack means
        // this overlay was hit.
        if (selectNameStack.size() > 0) {
          return o;
        }
      }
    }
    return null;
  }

  /**
   * A 3x3 pixel pick area lets a click slightly off a thin mark still select it.
   */
  private static final Dimension selArea = new Dimension(3, 3);

  public int getHLabelShiftDelta() {
       
    return hLabelShiftDelta;
  }

  public void setHLabelShiftDelta(int labelShiftDelta) {
    hLabelShiftDelta = labelShiftDelta;
  }

  public int getMaxHLabelShift() {
    return maxHLabelShift;
  }

  public void setMaxHLabelShift(int maxHLabelShift) {
    this.maxHLabelShift = maxHLabelShift;
  }

  public int getMaxVLabelShift() {
    return maxVLabelShift;
  }

  public void setMaxVLabelShift(int maxVLabelShift) {
    this.maxVLabelShift = maxVLabelShift;
  }

  public int getVLabelShiftDelta() {
    return vLabelShiftDelta;
  }

  public void setVLabelShiftDelta(int labelShiftDelta) {
    vLabelShiftDelta = labelShiftDelta;
  }

  public PointLabelLayoutManager getPointLabelLayoutManager() {
    return pmgr;
  }

  /**
   * Hide all point labels in the fixture.
   */
  public void hideAllPointLabels() {
    // This local list hides the field of the same name and comes from getOverlays.
    ArrayList overlays = getOverlays();
    for (int i = 0; i < overlays.size(); i++) {
      ((Overlay) overlays.get(i)).hideAllPointLabels();
    }
  }

  /**
   * Show all point labels in the fixture.
   */
    public void showAllPointLabels() {
    ArrayList overlays = getOverlays();
    for (int i = 0; i < overlays.size(); i++) {
      ((Overlay) overlays.get(i)).showAllPointLabels();
    }
  }

   /**
   * Get the point label visibility flag specifying which point labels are visible in
   * the fixture.
   *
   * @return point label visibility flag.
   * @see #setShowPointLabels
   */
   public int getShowPointLabels() {
    return showPointLabels;
  }

  /**
   * Set the point label visibility flag specifying which point labels are visible in
   * the fixture.
   *
   * @param showPointLabels point label visibility flag
   * @see #getShowPointLabels
   */
    public void setShowPointLabels(int showPointLabels) {
    this.showPointLabels = showPointLabels;
  }

  /**
   * Centers the region inside itself so that height equals width times ratio, trimming whichever
   * side is too long. A ratio of zero or below, or an empty outer region, leaves every rectangle
   * and margin unchanged.
   */
  private void honorUserAspectRatio(double ratio) {
    if (ratio <= 0 || outerRegion.isEmpty()) {
      return;
    }
      // Example: a 400x300 outer region with ratio 0.5 gives h = 200, so dh = 100 and dh2 = 50.
      // The region moves down 50 and becomes 200 high, and top and bottom margins each grow by 50.
      int h = (int) (outerRegion.width * ratio);
      if (h <= outerRegion.height) {
        int dh = outerRegion.height - h;
        int dh2 = (int)Math.ceil(dh * 0.5);
        // shift to center
        outerRegion.y += dh2;
        outerRegion.height = h;
        innerRegion.y += dh2;
        // The inner regions lose the whole trimmed amount but move by only half of it, so they
        // keep their place relative to the outer region.
        innerRegion.height -= dh;
        innerRegion2.y += dh2;
        innerRegion2.height -= dh;
        outerMargin.top += dh2;
        outerMargin.bottom += dh2;
      } else {
        // Width is too short for the ratio, so height is kept and width is cut instead. Example:
        // 300x400 with ratio 2 gives w = 200, dw = 100, dw2 = 50.
        int w = (int) (outerRegion.height / ratio);
        int dw = outerRegion.width - w;
        int dw2 = (int)Math.ceil(dw * 0.5);
        // shift to center
        outerRegion.x += dw2;
        outerRegion.width = w;
        innerRegion.x += dw2;
        innerRegion.width -= dw;
        innerRegion2.x += dw2;
        innerRegion2.width -= dw;
        outerMargin.left += dw2;
        outerMargin.right += dw2;
      }
  }
  /**
   * Set whether minor margin increases are ignored
   *
   * @param b true if minor margins should be ignored
   */
  public void setIgnoreMinorMarginIncrease(boolean b) {
    ignoreMinorMarginIncrease = b;
  }

  /**
   * If all overlays have less than two dimensions of information and the
   * same data side, then this table is one-dimensional.
   *
   * @return true if this table is one dimensional
   */
  public boolean isOneDimensional() {
    // An empty composite is not one-dimensional. Every overlay must be one-dimensional and agree
    // on the data side with the first one.
    if(overlays.size()==0)
      return false;
    Overlay first = (Overlay)overlays.get(0);
    if(!first.isOneDimensional()) return false;  // first overlay not one dimensional

    boolean horizontal = first.isDataOnHorizontalSide();
    for (int i=0;i<overlays.size();i++)
    {
      Overlay ovly = (Overlay)overlays.get(i);
      if(!ovly.isOneDimensional()    // other overlay not one dim
          || ovly.isDataOnHorizontalSide()!=horizontal) // other overlays have different configuration
        return false;
    }
    return true;
  }

  /**
   * Get side on which the data is to be plotted. Used to plot the label on the
   * other side.
   *
   * @return true if this table has one dimension and data is plotted on the
   * horizontal axis.
   */
  public boolean isDataOnHorizontalSide() {
    // False is also returned for any composite that is not one-dimensional, so false alone does
    // not mean the data is vertical.
    if (!isOneDimensional()) {
      return false;
    }
    return ((Overlay)overlays.get(0)).isDataOnHorizontalSide();
  }

  /**
   * Get preferred size on the label side
   *
   * @return preferred size on the label side of this 1D plot
   */
  public int getPreferredSizeOnDataLessSide() {
    if (!isOneDimensional()) {
      // -1 signals that the composite is not one-dimensional. It is not a size.
      return -1;
    }
    int centerSize = 0;
    int leftSize = 0;
    int rightSize = 0;
    int topSize = 0;
    int bottomSize = 0;
    for (int i = 0; i < overlays.size(); i++) {
      Overlay ovly = (Overlay) overlays.get(i);
      int ps = ovly.getPreferredSizeOnDataLessSide();
      // Centered overlays (0) share one band, so the widest wins. Overlays justified left (3),
      // right (4), top (1) or bottom (2) stack, so their sizes add. Any other code contributes
      // nothing. Example: centered 20 and 30 plus two left overlays of 10 give 30 + 20 = 50 before
      // margins.
      if (ovly.getOverlayJustification() == 0) {
        centerSize = Math.max(centerSize, ps);
      } else if (ovly.getOverlayJustification() == 3) {
        leftSize += ps;
      } else if (ovly.getOverlayJustification() == 4) {
        rightSize += ps;
      } else if (ovly.getOverlayJustification() == 1) {
        topSize += ps;
      } else if (ovly.getOverlayJustification() == 2) {
        bottomSize += ps;
      }
    }
    // Data along the horizontal side leaves the vertical extent for labels, so only the top,
    // center and bottom sizes count.
    if (isDataOnHorizontalSide()) {
            // vertical label space
            return topSize + centerSize + bottomSize + outerMargin.top + outerMargin.bottom;
    } else {
            // horizontal label space
            return leftSize + centerSize + rightSize + outerMargin.left + outerMargin.right;
    }
  }

   private boolean saLabeling = false;

    public boolean isSALabeling() {
     return saLabeling;
    }

    public void setSALabeling(boolean saLabeling){
    this.saLabeling = saLabeling;
    }

  private boolean labelDisplaceable = true;



  public boolean isLabelDisplaceable() {
       return labelDisplaceable;
    }

    public void setLabelDisplaceable(boolean labelDisplaceable) {
        this.labelDisplaceable = labelDisplaceable;
    }

  private HashMap saWeightMap = null;



  public HashMap getSAWeightMap(){
   return saWeightMap;
  }

  public void setSAWeightMap(HashMap saWeightMap){
   this.saWeightMap = saWeightMap;
  }


  private boolean labelVerbose = false;

  public boolean isLabelVerbose() {
       return labelVerbose;
  }

  public void setLabelVerbose(boolean labelVerbose) {
     this.labelVerbose = labelVerbose;
  }

  private int saMaxIterations = 100;

  public int getSAMaxIterations() {
       return saMaxIterations;
    }

   public void setSAMaxIterations(int saMaxIterations) {
        this.saMaxIterations = saMaxIterations;
    }


  private int saSeed = 1234567;

  public int getSASeed() {
       return saSeed;
  }

  public void setSASeed(int seed) {
        saSeed = seed;
  }

  /**
   * get overlay's maximal grid label margin
   *
   * @return margin
   */

  public Insets getGridLabelMargin()
  {
    // Takes the largest margin per side over all overlays, so one wide label sets the margin for
    // all. An empty composite yields zero margins.
    Insets glm = new Insets(0,0,0,0);
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      Insets I = o.getGridLabelMargin();
      glm.left = Math.max( glm.left, I.left);
      glm.right = Math.max( glm.right, I.right);
      glm.top =  Math.max( glm.top, I.top);
      glm.bottom = Math.max( glm.bottom, I.bottom);
    }
    return glm;
  }

   /**
   * check for the existence of one grid label among all the overlays
   */

  public boolean hasGridLabel(){
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      if( o.isDisplayGridLabel() ) return true;
    }

    return false;
  }

  public void setLeftGridLabelMaxWidth( double w){
    leftGridLabelMaxWidth = w;
  }

  public void setRightGridLabelMaxWidth( double w){
    rightGridLabelMaxWidth = w;
  }

  public void setGridLabelOffsets( int top, int left, int bottom, int right)
  {
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      if( o.isDisplayGridLabel() ) o.setGridLabelOffsets( top, left, bottom, right);
    }
  }

  public void addGridLabelEntry( Component entry)
  {
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      // Components that are not GridLabelEntry are ignored. Overlays without grid labels receive
      // nothing.
      if( o.isDisplayGridLabel() && entry instanceof GridLabelEntry ) o.addGridLabelEntry( (GridLabelEntry) entry);
    }
  }

    /**
   * The horizontal offset of the marker.
   */
  protected double xOffset = 0.;

  /**
   * The vertical offset of the marker.
   */
  protected double yOffset = 0.;

  /**
   * The horizontal scale of the marker.
   */
  protected double xScale = 1.;

  /**
   * The vertical scale of the marker.
   */
  protected double yScale = 1.;

  /**
   * The rotation of the marker.
   */
  protected double rotation = 0.;


  public double getMarkerOffsetX(){
    return xOffset;
  }

    /**
    * Sets the horizontal offset of the marker.
    */
  @Override
  public void setMarkerOffsetX(double offset){
    xOffset = offset;
  }

   /**
    * Gets the vertical offset of the marker.
    */
  @Override
  public double getMarkerOffsetY(){
    return yOffset;
  }

    /**
    * Sets the vertical offset of the marker.
    */
  @Override
  public void setMarkerOffsetY(double offset){
    yOffset = offset;
  }

   /**
    * Gets the horizontal scale of the marker.
    */
  public double getMarkerScaleX(){
    return xScale;
  }

  /**
    * Sets the horizontal scale of the marker.
    */
  @Override
  public void setMarkerScaleX(double scale){
    xScale = scale;
  }

   /**
    * Gets the vertical scale of the marker.
    */
  public double getMarkerScaleY(){
    return yScale;
  }

   /**
    * Sets the vertical scale of the marker.
    */
  @Override
  public void setMarkerScaleY(double scale){
    yScale = scale;
  }

    /**
    * Gets the rotation angle of the marker.
    */
  public double getMarkerRotation(){
    return rotation;
  }

   /**
    * Sets the rotation angle of the marker.
    */
  @Override
  public void setMarkerRotation(double angle){
    rotation = angle;
  }
  
   boolean paintingMarker = false;
   
   public void paint(Graphics2D g2d, Color color, Color edgeColor, int x, int y, int w, int h){
    
    int width = (int) (xScale*w);
    int height = (int) (yScale*h);
    // Works on a copy of the graphics so the rotation and translation below never reach the
    // caller's context. The copy is disposed afterwards.
    Graphics2D gc = (Graphics2D) g2d.create();
     setBounds(0, 0, width, height, height);
    getChannel().setSingleBufferGraphics(gc);
    
     if (rotation != 0){
       // Rotates about the marker's anchor point before translating, so the marker turns in place.
       gc.rotate(-rotation, x, y);
     }

     // Shifts the origin left by half the scaled width and down by half the scaled height. Integer
     // division drops the odd pixel: a width of 7 shifts by 3.
     gc.translate(x-width/2, y+height/2);
     // Set only around draw, so drawing code can tell a marker paint from a normal one.
     paintingMarker = true;
     draw(gc); 
     paintingMarker = false;
     gc.dispose();
    }

      public void paint(Graphics2D g2d, Color color, Color edgeColor,  double x, double y, int w, int h) {
      int width = (int) (xScale*w);
      int height = (int) (yScale*h);
      Graphics2D gc = (Graphics2D) g2d.create();
      setBounds(0, 0, width, height, height);
      getChannel().setSingleBufferGraphics(gc);
      if (rotation != 0) {
        gc.rotate(-rotation, x, y);
      }
      // Same as the int version, except the half-size shift keeps its fraction here.
      gc.translate(x - width/2.0, y + height/2.0);
      paintingMarker = true;
      draw(gc);
      paintingMarker = false;
      gc.dispose();
      }


  private boolean brokenAxis = false;
  private int brokenAxisHash = 0; // NONE
  private int getHalfHash() {
    // Rounded up so a fractional gap never clips the hash. A gap of 4.5 reserves 5 pixels per
    // side.
    return (int)Math.ceil(BrokenPositionEncoder.BROKEN_GAP);
  }

  /**
   * Each broken axis reserves half a hash mark on both sides of its own dimension. Dimension 2
   * pads left and right, and any other dimension pads top and bottom. Several broken axes in the
   * same dimension take the maximum, not the sum. Every entry in axes must be a VRectAxis or the
   * cast fails.
   */
  private Insets getBrokenAxisHashMargin() {
    if (brokenAxis) {
      // Hash codes 0 and 6 need no room, and neither does a composite whose brokenAxis flag is
      // false.
      if (brokenAxisHash == 0
        || brokenAxisHash == 6) {
        return new Insets(0, 0, 0, 0); // no margin
      }
      int left = 0;
      int right = 0;
      int top = 0;
      int bottom = 0;
      int halfHash  = getHalfHash();
      for (int i = 0; i < axes.size(); i++) {
        VRectAxis a = (VRectAxis) axes.get(i);
        if (a.isBrokenAxis()) {
          if (a.getDimension() == 2) {
            left = Math.max(left, halfHash);
            right = Math.max(right, halfHash);
          } else {
            top = Math.max(top, halfHash);
            bottom = Math.max(bottom, halfHash);
          }
        }
      }
      return new Insets(top, left, bottom, right);
    }
    return new Insets(0, 0, 0, 0);
  }

  public int getBrokenAxisHash() {
    return brokenAxisHash;
  }

  public void setBrokenAxisHash(int brokenAxisHash) {
    this.brokenAxisHash = brokenAxisHash;
  }



}
