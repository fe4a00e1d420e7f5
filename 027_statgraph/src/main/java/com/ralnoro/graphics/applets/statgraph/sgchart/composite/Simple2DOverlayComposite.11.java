package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.PolylineSegment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;

public class Simple2DOverlayComposite implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface, UserDefinedMarkerInterface {
   protected Channel channel;
   protected ArrayList axes = new ArrayList();
   private Insets innerMarginBorder;
   /**
    * Static and shared by all instances; the curve style uses half of it per curve.
    */
   private static int MAX_CURVE_POINTS = 20;
   /**
    * Selects the hash style: 0 is none, 1 to 7 pick a shape in the switch below.
    */
   private int brokenAxisHash = 0;

   // Draws the hash marks on the edges of broken axes, one set per broken axis.
   private void drawBrokenAxisHash(Graphics g, double xo, double yo, double width, double height) {
      // 0 disables hashes entirely, so no matrix push or encoder lookup happens.
      if (this.brokenAxisHash == 0) {
         return;
      }

      // Rounded up so fractional scale factors still give a whole pixel width, e.g. 1.5 becomes 2.
      int hashThickness = (int)Math.ceil(StatGraph.dataDPIScaleFactor);
      // Every hash style uses the stipple pattern and factor for index 1.
      int hashPattern = SASLinePatterns.getStipplePattern(1);
      int hashFactor = SASLinePatterns.getStippleFactor(1);

      // Strokes extend roughly halfHash on each side of the edge, so a plain style-1 hash is 2 *
      // halfHash long.
      double halfHash = getHalfHash();
      for(int m = 0; m < this.axes.size(); ++m) {
         VRectAxis ax = (VRectAxis)this.axes.get(m);

         if (ax.isBrokenAxis()) {
            // Pushed once per broken axis and popped once at the end, so the translation below
            // never carries over to the next axis. Any early return added between the push and the
            // pop would leave the matrix stack unbalanced.
            this.channel.glPushMatrix();
            // Index 0 colours the hash at the origin edge (0) and index 1 the hash at the far edge
            // (width or height). A null entry suppresses that edge only.
            Color[] hashColors = this.getHashColors(this.axes, ax);

            // A broken axis must carry a BrokenPositionEncoder for its own dimension, or this cast
            // throws ClassCastException. Each range output map covers one unbroken segment of the
            // axis, in order.
            ContinuousRangeToNumericMap[] segmentMaps = ((BrokenPositionEncoder)ax.getEncoder(ax.getDimension())).getRangeOutputMaps();
            // Negated here and subtracted below, which amounts to adding the axis start offset to
            // each encoder output.
            double startOffset = -ax.getStartOffset();

            // Dimension 2 places breaks along y, so hashes cross the vertical edges at x = 0 and x
            // = width. Dimension 1 places them along x, at y = 0 and y = height.
            if (ax.getDimension() == 2) {
               if (this.innerMarginBorder != null) {
                  // The bottom inner margin is added so encoder outputs, measured from the inner
                  // plot bottom, line up with the drawn edges.
                  this.channel.glTranslate(xo, yo + this.innerMarginBorder.bottom, 0);
               }
               else {
                  this.channel.glTranslate(xo, yo, 0.0);
               }

               double offset = BrokenPositionEncoder.RESERVED_OFFSET;
               for(int s = 0; s < segmentMaps.length; ++s) {
                  // bmin and bmax widen the segment by the reserved offset on both sides. Example:
                  // output 100..200, getStartOffset() 5, offset 3 gives bmin = 100 + 5 - 3 = 102
                  // and bmax = 200 + 5 + 3 = 208.
                  double bmin = segmentMaps[s].getOutputMin() - startOffset - offset;
                  double bmax = segmentMaps[s].getOutputMax() - startOffset + offset;
                  boolean drawBegin = true;
                  boolean drawEnd = true;
                  // The first segment has no break before it and the last has none after it, so
                  // those edges are skipped. Because of the else-if, a single-segment axis skips
                  // only its begin edge and still draws an end hash.
                  if (s == 0) {
                     drawBegin = false;
                  } 
                  else if (s == segmentMaps.length-1) {
                     drawEnd = false;
                  }

                  // Any value outside 1..7 draws nothing but still translates and pops for each
                  // broken axis.
                  switch (this.brokenAxisHash) {
                     case 1:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // A straight hash perpendicular to the vertical edge at y = bmin,
                              // centred on x = 0.
                              LineSegment.drawLineSegment(channel, -halfHash, bmin, 0, halfHash, bmin, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-halfHash, bmin, 0, width+halfHash, bmin, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -halfHash, bmax, 0, halfHash, bmax, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-halfHash, bmax, 0, width+halfHash, bmax, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 2:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // 0.866 and 0.5 are cos 30° and sin 30°, so the stroke is a line of
                              // length 2 * halfHash tilted 30° from horizontal and centred on the
                              // break position.
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmin-0.5*halfHash, 0, 0.866*halfHash, bmin+0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              // The far-edge stroke ends one unit short in x, unlike the
                              // origin-edge stroke.
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmin-0.5*halfHash, 0, width+0.866*halfHash-1, bmin+0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmax-0.5*halfHash, 0, 0.866*halfHash, bmax+0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmax-0.5*halfHash, 0, width+0.866*halfHash-1, bmax+0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 3:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // Same 30° stroke as style 2 with the slope mirrored.
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmin+0.5*halfHash, 0, 0.866*halfHash, bmin-0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmin+0.5*halfHash, 0, width+0.866*halfHash-1, bmin-0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmax+0.5*halfHash, 0, 0.866*halfHash, bmax-0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmax+0.5*halfHash, 0, width+0.866*halfHash-1, bmax-0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     // U-shaped curves, drawn as polylines
                     case 4:
                     {
                        // Each curve uses at most MAX_CURVE_POINTS / 2 = 10 points. Both edges
                        // reuse the same arrays, which is fine because each polyline is drawn
                        // before the arrays are refilled.
                        int nCurvePoints = MAX_CURVE_POINTS / 2;
                        double[] xps = new double[nCurvePoints];
                        double[] yps = new double[nCurvePoints];
                        int nPoints = 0;
                        offset = BrokenPositionEncoder.RESERVED_OFFSET;
                        // RESERVED_OFFSET is a static field shared by every BrokenPositionEncoder
                        // user, so it is halved only while the curves are built and must be put
                        // back afterwards. Anything thrown before the restore leaves it at half
                        // its value for every later caller.
                        BrokenPositionEncoder.RESERVED_OFFSET = offset / 2;
                        if (drawBegin) {
                           // Sub-pixel rendering is on only for the curve polylines and is turned
                           // off again before the straight-line styles run.
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              // Passes true for a dimension-2 axis; the dimension-1 branch passes
                              // false with the same other arguments.
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmin, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, width-halfHash, width+halfHash, bmin, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        if (drawEnd) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmax, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, width-halfHash, width+halfHash, bmax, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        // Restores the static offset saved above. Because this runs on every pass,
                        // the local offset read at the top of the next segment still holds the
                        // full value, so later bmin/bmax are not shrunk.
                        BrokenPositionEncoder.RESERVED_OFFSET = offset;
                     }
                        break;
                     case 5:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // Two strokes form a chevron from the break position out to an apex
                              // (0.707 * halfHash across, 0.25 * halfHash along) and back to the
                              // edge half a BROKEN_GAP away from the break.
                              LineSegment.drawLineSegment(channel, 0, bmin, 0, -0.707*halfHash, bmin-0.25*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, -0.707*halfHash, bmin-0.25*halfHash, 0, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width, bmin, 0, width-0.707*halfHash, bmin-0.25*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, width-0.707*halfHash, bmin-0.25*halfHash, 0, width, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, 0, bmax, 0, 0.707*halfHash, bmax+0.25*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, 0.707*halfHash, bmax+0.25*halfHash, 0, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width, bmax, 0, width+0.707*halfHash, bmax+0.25*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, width+0.707*halfHash, bmax+0.25*halfHash, 0, width, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 6:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                               // A single diagonal from the break position on the edge to a point
                               // half a BROKEN_GAP further along the axis and 0.707 * halfHash
                               // across it.
                               LineSegment.drawLineSegment(channel, 0, bmin, 0, 0.707*halfHash, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmin, 0, width-0.707*halfHash, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                               LineSegment.drawLineSegment(channel, 0, bmax, 0, 0.707*halfHash, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmax, 0, width-0.707*halfHash, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 7:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                               // Two strokes: one straight across the edge at the break position,
                               // then a diagonal back to the edge half a BROKEN_GAP away.
                               LineSegment.drawLineSegment(channel, 0, bmin, 0, 0.707*halfHash, bmin, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, 0.707*halfHash, bmin, 0, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmin, 0, width+0.707*halfHash, bmin, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, width+0.707*halfHash, bmin, 0, width, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                               LineSegment.drawLineSegment(channel, 0, bmax, 0, -0.707*halfHash, bmax, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, -0.707*halfHash, bmax, 0, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmax, 0, width-0.707*halfHash, bmax, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, width-0.707*halfHash, bmax, 0, width, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                  }
               }
            }
            else if (ax.getDimension() == 1) {
               if (this.innerMarginBorder != null) {
                  // The left inner margin is added so encoder outputs along x line up with the
                  // inner plot area.
                  this.channel.glTranslate(xo + this.innerMarginBorder.left, yo, 0);
               }
               else {
                  this.channel.glTranslate(xo, yo, 0.0);
               }

               double offset = BrokenPositionEncoder.RESERVED_OFFSET;
               for(int s = 0; s < segmentMaps.length; ++s) {
                  double bmin = segmentMaps[s].getOutputMin() - startOffset - offset;
                  double bmax = segmentMaps[s].getOutputMax() - startOffset + offset;
                  boolean drawBegin = true;
                  boolean drawEnd = true;
                  if (s == 0) {
                     drawBegin = false;
                  } 
                  else if (s == segmentMaps.length-1) {
                     drawEnd = false;
                  }

                  switch (this.brokenAxisHash) {
                     case 1:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // A straight hash perpendicular to the horizontal edge at x = bmin,
                              // centred on y = 0.
                              LineSegment.drawLineSegment(channel, bmin, -halfHash, 0, bmin, halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height+halfHash, 0, bmin, height-halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, halfHash, 0, bmax, -halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height-halfHash, 0, bmax, height+halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 2:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // Same 30° stroke as the dimension-2 case with x and y swapped,
                              // centred on the break position along x.
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, -0.866*halfHash, 0, bmin+0.5*halfHash, 0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, height-0.707*halfHash, 0, bmin+0.5*halfHash-1, height+0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, -0.866*halfHash, 0, bmax+0.5*halfHash, 0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, height-0.707*halfHash, 0, bmax+0.5*halfHash-1, height+0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 3:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, 0.866*halfHash, 0, bmin+0.5*halfHash, -0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, height+0.707*halfHash, 0, bmin+0.5*halfHash-1, height-0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, 0.866*halfHash, 0, bmax+0.5*halfHash, -0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, height+0.707*halfHash, 0, bmax+0.5*halfHash-1, height-0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     // U-shaped curves, drawn as polylines
                     case 4:
                     {
                        int nCurvePoints = MAX_CURVE_POINTS / 2;
                        double[] xps = new double[nCurvePoints];
                        double[] yps = new double[nCurvePoints];
                        int nPoints = 0;
                        offset = BrokenPositionEncoder.RESERVED_OFFSET;
                        // Same temporary halving of the shared static offset as in the dimension-2
                        // branch; it is restored after both edges are drawn.
                        BrokenPositionEncoder.RESERVED_OFFSET = offset / 2;
                        if (drawBegin) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              // false here versus true in the dimension-2 branch, so curves are
                              // built along the other axis direction.
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmin, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, height-halfHash, height+halfHash, bmin, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        if (drawEnd) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmax, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, height-halfHash, height+halfHash, bmax, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        // Puts the shared static offset back so later segments and other encoder
                        // users see the full value again.
                        BrokenPositionEncoder.RESERVED_OFFSET = offset;
                     }
                        break;
                     case 5:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // Dimension-1 form of the chevron: the apex sits 0.25 * halfHash
                              // along x and 0.707 * halfHash across in y, and the second stroke
                              // returns to the edge at half a BROKEN_GAP.
                              LineSegment.drawLineSegment(channel, bmin, 0, 0, bmin-0.25*halfHash, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin-0.25*halfHash, 0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height, 0, bmin-0.25*halfHash, height+0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin-0.25*halfHash, height+0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, 0, 0, bmax+0.25*halfHash, -0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax+0.25*halfHash, -0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height, 0, bmax+0.25*halfHash, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax+0.25*halfHash, height-0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 6:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // Single diagonal as in the dimension-2 style 6, with x and y
                              // swapped.
                              LineSegment.drawLineSegment(channel, bmin, 0, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, 0, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 7:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              // Style 7 with the axes swapped: a stroke straight across the edge
                              // in y, then a diagonal back to the edge at half a BROKEN_GAP.
                              LineSegment.drawLineSegment(channel, bmin, 0, 0, bmin, -0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin, -0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height, 0, bmin, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin, height-0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, 0, 0, bmax, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax, 0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height, 0, bmax, height+0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax, height+0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                  }
               }
            }
            // Balances the push for this axis, including when the dimension is neither 1 nor 2 and
            // nothing was translated or drawn.
            this.channel.glPopMatrix();
         }
      }
   }
}
