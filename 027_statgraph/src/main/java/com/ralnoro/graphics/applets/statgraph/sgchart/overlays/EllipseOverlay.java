/*
 * Draws a tilted ellipse on a chart, given a centre, two radii and a slope, all in data units. A
 * rotated copy of the shape in data space supplies the x and y data ranges the chart uses, unless
 * clipping is on. Each call to setEncoder recomputes those ranges and marks the render network for
 * rebuilding. On the next draw, connectNetwork wires data-to-pixel mappers and the styles into the
 * ellipse element, and the network is drawn through the channel given to setChannel. If the whole
 * view lies inside the ellipse, the plot area is filled instead; addObstacles passes the drawn
 * outline to label placement.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.Ellipse;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public final class EllipseOverlay extends Overlay
{
   //resource bundle keyword prefix
   public static final String RB_KEY = "EllipseOverlay.";
   /**
    * Created only by setChannel and cleared when an encoder without a continuous value map is set;
    * while null, draw and select do nothing.
    */
   private NetworkRoot networkRoot;
   private Ellipse ellipse;

   protected boolean edgeOn = true;
   protected boolean fillOn = false;
   protected boolean fillPatternOn = false;
   protected FillAttrs fillStyle = new FillAttrs();
   protected LineAttrs lineStyle = new LineAttrs();
   protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

   protected String xLabel = "x";
   protected String yLabel = "y";

   protected double xOrigin = 0;
   protected double yOrigin = 0;
   protected double xRadius = 1;
   protected double yRadius = 1;
   /**
    * NaN means no slope was given, and the ellipse is then turned a quarter turn (vertical) rather
    * than tilted by atan(slope).
    */
   protected double slope = Double.NaN;
   protected int maxPoints = 200;
   protected DataRange xRange = null, yRange = null;

   protected Encoder xEncoder, yEncoder;
   
   /**
    * When true, the overlay reports no data ranges and leaves xRange and yRange as they were, so
    * the chart axes ignore the ellipse.
    */
   protected boolean clipping = false;
   /**
    * Data-space outline after rotation about the origin; it is built once on first need and reused
    * by every later range and view check.
    */
   protected Shape rotatedEllipse = null;
   
   public EllipseOverlay()
   {
      ellipse = new Ellipse();
   }
   
   public boolean isClipping() { return clipping; }
   public void setClipping(boolean b) { clipping = b; }

   /**
    * The range is the bounding box of the rotated outline, so a tilted ellipse widens the axis.
    * For example, origin (0,0), xRadius 2, yRadius 1 and a NaN slope turn the ellipse vertical,
    * giving x from -1 to 1 and y from -2 to 2.
    */
   protected void updateXRange()
   {
      if (clipping)
         return;  // don't change range
      // compute the bounds of the shape, not the ellipse
      DataRange newRange = null;
      DataRange oldRange = xRange;
      Rectangle2D r = rotatedEllipse.getBounds2D();
      double min = r.getMinX();
      double max = r.getMaxX();
      newRange = new ContinuousRange(min, max);
      xRange = newRange;
      // Dimension 1 is x; listeners receive both the previous range (null on first call) and the
      // new one.
      fireRangeEvent((byte) 1, oldRange, newRange);
   }

   protected void updateYRange()
   {
      if (clipping)
         return;  // don't change range
      // compute the bounds of the shape, not the ellipse
      DataRange newRange = null;
      DataRange oldRange = yRange;
      Rectangle2D r = rotatedEllipse.getBounds2D();
      double min = r.getMinY();
      double max = r.getMaxY();

      newRange = new ContinuousRange(min, max);
      yRange = newRange;
      // Same as for x but with dimension 2 and the box's vertical extent.
      fireRangeEvent((byte) 2, oldRange, newRange);
   }

   public DataRange getDataRange(byte dimension)
   {
	   
      if (clipping)
         return null;
      // Ranges are filled lazily so a chart can ask before any encoder is set; both come from one
      // makeEllipse call.
      if (xRange == null || yRange == null)
      {
         makeEllipse();
      }
      if (dimension == 1)
         return xRange;
      if (dimension == 2)
         return yRange;
      return null;
   }

   public void setChannel(Channel channel)
   {
      networkRoot = new NetworkRoot(channel);
   }
   
   private void makeRotatedEllipse()
   {
	   if (rotatedEllipse == null)
	   {
		   // atan keeps the angle within -pi/2 to pi/2; for example, slope 1 gives pi/4, a
		   // 45-degree tilt about (xOrigin, yOrigin).
		   double angle = Double.isNaN(slope) ? Math.PI / 2 : Math.atan(slope);
		   AffineTransform xfm = AffineTransform.getRotateInstance(angle, xOrigin, yOrigin);
		   // The unrotated ellipse has its bounding box from origin minus radius to origin plus
		   // radius on each axis.
		   Ellipse2D.Double e = new Ellipse2D.Double(xOrigin - xRadius, yOrigin - yRadius, 2 * xRadius, 2 * yRadius);
		   rotatedEllipse = xfm.createTransformedShape(e);
	   }
   }

   /**
    * True when the ellipse covers the whole visible data window, which is rebuilt from each
    * encoder's input range. rotatedEllipse already exists here, because both encoders came through
    * setEncoder, which calls makeEllipse.
    */
   boolean isOutOfView()
   {
	   if (xEncoder == null || yEncoder == null)
		   return false;
	   double xmin = 0.0;
	   double xmax = 0.0;
	   if (xEncoder.getInput() instanceof ContinuousRange)
	   {
		   ContinuousRange xr = (ContinuousRange)xEncoder.getInput();
		   xmin = xr.getMin();
		   xmax = xr.getMax();
	   }
	   else if ((Object)xEncoder.getInput() instanceof SimpleBinnedRange)
	   {
		   SimpleBinnedRange xsbr = (SimpleBinnedRange)(Object)xEncoder.getInput();
		   // A binned axis spans half a bin beyond its first and last midpoints; midpoints 1 to 5
		   // with bin size 1 give 0.5 to 5.5.
		   xmin = xsbr.getFirstMidpoint() - xsbr.getBinSize() / 2.0;
		   xmax = xsbr.getLastMidpoint() + xsbr.getBinSize() / 2.0;
	   }
	   double ymin = 0.0;
	   double ymax = 0.0;
	   if (yEncoder.getInput() instanceof ContinuousRange)
	   {
		   ContinuousRange yr = (ContinuousRange)yEncoder.getInput();
		   ymin = yr.getMin();
		   ymax = yr.getMax();
	   }
	   else if ((Object)yEncoder.getInput() instanceof SimpleBinnedRange)
	   {
		   SimpleBinnedRange ysbr = (SimpleBinnedRange)(Object)yEncoder.getInput();
		   ymin = ysbr.getFirstMidpoint() - ysbr.getBinSize() / 2.0;
		   ymax = ysbr.getLastMidpoint() + ysbr.getBinSize() / 2.0;
	   }
	   // If an input range is of neither kind, that side stays 0 to 0 and the view rectangle has
	   // no size on it.
	   Rectangle2D.Double view = new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
	   return rotatedEllipse.contains(view);
   }

   public void draw(Graphics g)
   {
      if (networkRoot == null)
         return;
      Channel channel = networkRoot.getChannel();
      // Drawing the network here would put the outline entirely off screen, so only the fill, if
      // any, can show.
      if (isOutOfView())
      {
    	  // the whole view lies inside the ellipse, so just fill the plot area
    	  if ( fillOn && xEncoder != null && yEncoder != null )
    	  {
    		  PositionEncoder xpe = (PositionEncoder)xEncoder;
    		  PositionEncoder ype = (PositionEncoder)yEncoder;
    		  channel.glColor(applyDataTransparency(fillStyle));
    		  // Corners come from the encoders' pixel output bounds, so the fill covers exactly
    		  // the plot area.
    		  channel.glRect(xpe.getOutputMin(), ype.getOutputMin(), xpe.getOutputMax(), ype.getOutputMax());
    	  }
         return;
      }
      // The network is rebuilt only after an encoder change, and not on every repaint; a failed
      // connect skips this frame.
      if (needConnect)
      {
         if (!connectNetwork())
            return;
      }
      // False requests a normal render; select passes true to render for picking.
      networkRoot.draw(channel, false);
   }

   public void select()
   {
      // Selection needs an already connected network, so it never triggers a rebuild itself.
      if (networkRoot == null || needConnect)
         return;
      Channel channel = networkRoot.getChannel();
      networkRoot.draw(channel, true);
   }

   public void setEncoder(byte dimension, Encoder encoder)
   {
      // Only continuous numeric maps can turn data values into pixel offsets; any other map
      // disables the overlay until setChannel is called again.
      if (!(encoder.getValueMap() instanceof ContinuousRangeToNumericMap))
      {
          networkRoot = null;
          return;
      }
      if (dimension == 1)
         xEncoder = encoder;
      if (dimension == 2)
         yEncoder = encoder;
      // Ranges are recomputed and range events fired on every encoder set, even when only one of
      // the two encoders has arrived.
      makeEllipse();
      needConnect = true;
   }

   public void setModel(CRD model)
   {
      // not used
   }

   /**
    * Clears the network and rebuilds it around the single ellipse element, attaching a probe that
    * lists origin, radii and slope, shown as "." when the slope is NaN. Both encoders must be set,
    * since their value maps are read and cast without checks.
    */
   protected boolean connectNetwork()
   {
      ValueMap xmap = xEncoder.getValueMap();
      ValueMap ymap = yEncoder.getValueMap();
      networkRoot.removeAllElements();
      networkRoot.addElement(ellipse);

      // add probe to the network
      probe = new Probe();
      probe.setTrimOn(true);

      if (probeID != null)
	  		probe.addString(probeIDLabel,""+probeID);

      probe.addString(RB.getStringResource(RB_KEY, "x.txt"), DataModel.formatNumber(xOrigin));
      probe.addString(RB.getStringResource(RB_KEY, "y.txt"), DataModel.formatNumber(yOrigin));
      probe.addString(RB.getStringResource(RB_KEY, "width.txt"), DataModel.formatNumber(xRadius));
      probe.addString(RB.getStringResource(RB_KEY, "height.txt"), DataModel.formatNumber(yRadius));
      if (!Double.isNaN(slope))
         probe.addString(RB.getStringResource(RB_KEY, "slope.txt"), DataModel.formatNumber(slope));
      else
         probe.addString(RB.getStringResource(RB_KEY, "slope.txt"), ".");

      ellipse.setUserData(probe);

      ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)xmap;
      double xo = crnm.getValue(xOrigin);
      double dx = crnm.getValue(xOrigin + 1) - xo;
      crnm = (ContinuousRangeToNumericMap)ymap;
      double yo = crnm.getValue(yOrigin);
      double dy = crnm.getValue(yOrigin + 1) - yo;
      double angle = Double.isNaN(slope) ? Math.PI / 2 : Math.atan(slope);

      // Each axis gets translate = map(origin) and scale = map(origin + 1) - map(origin), the
      // pixel size of one data unit. With a map of x to 10x + 50 and xOrigin 2, translate is 70
      // and scale is 10.
      ContinuousRangeToNumericMapper xoMapper = new ContinuousRangeToNumericMapper();
      xoMapper.input.setValue(xOrigin);
      xoMapper.setMap((ContinuousRangeToNumericMap)xmap);

      ContinuousRangeToNumericMapper dxMapper1 = new ContinuousRangeToNumericMapper();
      dxMapper1.input.setValue(xOrigin + 1);
      dxMapper1.setMap((ContinuousRangeToNumericMap)xmap);

      Calculator dxMapper = new Calculator("inA-inB");
      dxMapper.inA.connectFrom(dxMapper1);
      dxMapper.inB.connectFrom(xoMapper);

      ContinuousRangeToNumericMapper yoMapper = new ContinuousRangeToNumericMapper();
      yoMapper.input.setValue(yOrigin);
      yoMapper.setMap((ContinuousRangeToNumericMap)ymap);

      ContinuousRangeToNumericMapper dyMapper1 = new ContinuousRangeToNumericMapper();
      dyMapper1.input.setValue(yOrigin + 1);
      dyMapper1.setMap((ContinuousRangeToNumericMap)ymap);

      Calculator dyMapper = new Calculator("inA-inB");
      dyMapper.inA.connectFrom(dyMapper1);
      dyMapper.inB.connectFrom(yoMapper);

      ellipse.transform.translateX.connectFrom(xoMapper);
      ellipse.transform.translateY.connectFrom(yoMapper);
      ellipse.transform.scaleX.connectFrom(dxMapper);
      ellipse.transform.scaleY.connectFrom(dyMapper);
      ellipse.transform.scaleOrientationAngle.setValue(angle); // keeps width and height the way the user wants them

      // Radii stay in data units; the transform's scale turns them into pixels, so the mapper
      // chain must be connected for the ellipse to have its real size.
      ellipse.xRadius.setValue(xRadius);
      ellipse.yRadius.setValue(yRadius);
      ellipse.angle.setValue(angle);

      ellipse.fillOn.setValue(fillOn);
      // Colours pass through applyDataTransparency so the overlay follows the chart's data
      // transparency.
      ellipse.color.setValue(applyDataTransparency(fillStyle));
      ellipse.edgeOn.setValue(edgeOn);
      ellipse.edgeColor.setValue(applyDataTransparency(lineStyle.getColor()));
      ellipse.lineWidth.setValue(lineStyle.getWidth());
      ellipse.stipplePattern.setValue(lineStyle.getStipplePattern());
      ellipse.stippleFactor.setValue(lineStyle.getStippleFactor());
      ellipse.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
      ellipse.fillPatternOn.setValue(fillPatternOn);
      // Pattern type, width, colour and scale are copied only when the pattern is on; otherwise
      // the element keeps its earlier values.
      if (fillPatternOn)
      {
         int p = fillPatternStyle.getPattern();
         ellipse.fillPatternType.setValue(BarOverlay.getGLFillPattern(p));
	     ellipse.fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(p));
	     ellipse.fillPatternColor.setValue(applyDataTransparency(fillPatternStyle.getColor()));
		 ellipse.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
      }
      needConnect = false;
      return true;
   }

   /**
    * Padding asked for on either axis equals the line width so thick edges are not cut at the plot
    * border; line width 3 gives 3 for dimension 1 or 2, and 0 for any other dimension.
    */
   public double getPreferredOffset(byte dimension)
   {
      // tweak for line width
      double scale = lineStyle.getWidth();

      if (dimension == 1)
	  	return scale;
      if (dimension == 2)
         return scale;
      return 0;
   }

   protected void connectVars()
   {

   }

   public LineAttrs getLineStyle() { return lineStyle; }
   public Color getLineColor() { return lineStyle.getColor(); }
   public int getLinePattern() { return lineStyle.getLinePattern(); }
   public void setLineStyle(LineAttrs style) { lineStyle = style; }

   public void setXLabel(String label) { xLabel = label; }
   public void setYLabel(String label) { yLabel = label; }

   public int getMaxPoints() { return maxPoints; }
   public void setMaxPoints(int points) { maxPoints = points; }
   /**
    * Order matters: the rotated outline must exist before the range updates read its bounds.
    */
   private void makeEllipse()
   {
	   makeRotatedEllipse();
	   updateXRange();
	   updateYRange();
   }

   public void setXOrigin( double origin ) { xOrigin = origin; }
   public void setYOrigin( double origin ) { yOrigin = origin; }
   public void setXRadius( double radius ) { xRadius = radius; }
   public void setYRadius( double radius ) { yRadius = radius; }
   public void setSlope( double slope ) { this.slope = slope; }

   public String getXLabel() { return xLabel; }
   public String getYLabel() { return yLabel; }

   public double getXOrigin() { return xOrigin; }
   public double getYOrigin() { return yOrigin; }

   public double getXRadius() { return xRadius; }
   public double getYRadius() { return yRadius; }

   public double getSlope() { return slope; }

   public boolean isFillOn() { return fillOn; }
   public void setFillOn(boolean b) { fillOn = b; }

   public void setFillStyle(FillAttrs fs) { fillStyle = fs; }
   public FillAttrs getFillStyle() { return fillStyle; }

   public boolean isEdgeOn() { return edgeOn; }
   public void setEdgeOn(boolean b) { edgeOn = b; }

   public boolean isFillPatternOn() { return fillPatternOn; }
   public void setFillPatternOn(boolean b) { fillPatternOn = b; }

   public void setFillPatternStyle(FillPatternAttrs fps) { fillPatternStyle = fps; }
   public FillPatternAttrs getFillPatternStyle() { return fillPatternStyle; }

   public Encoder getEncoder(byte dimension)
   {
      if (dimension == 1)
         return xEncoder;
      if (dimension == 2)
         return yEncoder;
      return null;
   }
   
   public boolean isComputedOverlay() { return true; }
   
   /**
    * Builds the obstacle in output pixels from the values last wired into the ellipse. y is
    * flipped with yOutputRange minus translateY. The base shape is xRadius by yRadius, centred at
    * zero; concatenate applies the steps right to left, so points are rotated by the ellipse
    * angle, then scaled, then translated. With translate (70, 130), yOutputRange 400 and scale 10,
    * the centre lands at (70, 270).
    */
   public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange)
   {
	   if (ellipse == null)
		   return;
	   double xo = ellipse.transform.translateX.getValue();
	   double yo = yOutputRange - ellipse.transform.translateY.getValue();
	   double sx = ellipse.transform.scaleX.getValue();
	   double sy = ellipse.transform.scaleY.getValue();
	   double alpha = ellipse.angle.getValue();
	   Ellipse2D e2d = new Ellipse2D.Double(-xRadius / 2.0, -yRadius / 2.0, xRadius, yRadius);
	   AffineTransform at = AffineTransform.getTranslateInstance(xo, yo);
	   at.concatenate(AffineTransform.getScaleInstance(sx, sy));
	   at.concatenate(AffineTransform.getRotateInstance(alpha));
	   lp.addObstacle(at.createTransformedShape(e2d));
   }
}
