/*
 * Draws a fan-shaped gauge into a Graphics2D that spans the Arc2D angles 45 to 135. The layers are
 * a light gray quarter-ring backdrop, an outer band split into colored pieces from the range
 * collection, up to four inner gray bands carrying markers for secondary data values, a needle for
 * the primary value, a hub, and text labels. paint is the entry point and hands off to
 * buildWidget, which fits a 320 by 190 design space into the component and calls the build methods
 * in drawing order, so each later layer paints over the earlier ones. The shared geometry (radius,
 * zeroX, transX, transY) and the areas built early feed every later step. An optional animation
 * uses a Swing Timer whose TimerListener steps paintValue toward the new value and repaints, while
 * oldValue keeps the last settled value. Data, style and range must all be set before painting,
 * and data item 0 must hold a Double under "value".
 */
package com.ralnoro.swing.charts;

import com.ralnoro.models.RangeCollectionInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Vector;

import javax.swing.Timer;

public class StandardRangeViewRenderer
    implements RangeViewRendererInterface
{
    /**
     * Item 0 supplies the needle value and items 1 and up the band marker values, each read as a
     * Double under the key "value".
     */
    RangeViewDataInterface rangeViewData;
    /**
     * Dereferenced without a check in buildWidget, buildRangeLabels and buildValueLabel, so it
     * must be set before the first paint.
     */
    RangeViewStyle rangeViewStyle;
    /**
     * Segments carry minimum and maximum numbers and a "COLOR" entry; their order decides whether
     * the scale runs reversed, and every build step needs at least one segment.
     */
    RangeCollectionInterface rangeCollection;
    /**
     * Refreshed from the view only on a settled paint, then used for all outlines.
     */
    protected Color foreground = Color.black;
    
    protected boolean animationEnabled = false;
    /**
     * The needle is drawn at paintValue, while oldValue is the last settled value; the two differ
     * only while an animation runs, and paint uses that difference as its "animating" test.
     */
    protected double paintValue = 0.0;
    protected double oldValue = 0.0;
    /**
     * Per-tick step computed by TimerListener; it is reset to zero when an animation settles.
     */
    protected double increment = 0.0;
    /**
     * Created on the first animated change and reused for every later one.
     */
    protected Timer animationTimer = null;

    /**
     * Recomputed at the start of every buildWidget call, before any helper reads it.
     */
    protected boolean rangeReversed = false;


    public StandardRangeViewRenderer()
    {
      this(new DefaultRangeViewData());
    }


    public StandardRangeViewRenderer(RangeViewDataInterface inData)
    {
      rangeViewData = inData;
      // Both values start at the current primary value, so the renderer begins in the settled
      // state; a missing item or a non-Double value makes this cast or lookup fail.
      oldValue = ((Double)rangeViewData.getDataAt(0).get("value")).doubleValue();
      paintValue = oldValue;
    }

    public void paint( RangeView inRangeView,
                       Graphics2D inGraphics2D)
    {

      // While an animation runs, each repaint draws the intermediate paintValue without reading
      // the data or the foreground again, so a value changed mid-animation is only seen by the
      // first paint after the timer sets both fields to its target.
      if (paintValue != oldValue)
      {
        buildWidget(inRangeView, inGraphics2D);
        return;
      }

      foreground = inRangeView.getForeground();

      double value = ((Double)rangeViewData.getDataAt(0).get("value")).doubleValue();
      // An animation starts only when it is enabled and the data differs from the settled value;
      // otherwise the else branch jumps straight to the new value.
      if (animationEnabled && value != oldValue)
      {
        if (animationTimer == null)
        {
          // The placeholder exists only to construct the Timer and is removed at once, which
          // leaves the TimerListener added below as the timer's one listener.
          ActionListener taskPerformer = new ActionListener()
          {
            public void actionPerformed(ActionEvent evt)
            {
              return;
            }
          };
          // Swing timers fire on the event dispatch thread, so the ticks and the repaints they
          // request run in order with painting.
          animationTimer = new Timer(1, taskPerformer);
          animationTimer.removeActionListener(taskPerformer);

          TimerListener listener = new TimerListener(inRangeView, inGraphics2D, value, animationTimer);
          animationTimer.addActionListener(listener);
        }

        // Retargets the listener to the latest value; on the first animated change this repeats
        // the value given to its constructor.
        ActionListener[] listenerList = animationTimer.getActionListeners();
        if (listenerList != null)
        {
          for (int i = 0; i < listenerList.length; i++)
          {
            if (listenerList[i] instanceof TimerListener)
              ((TimerListener)listenerList[i]).setValue(value);
          }
        }

        animationTimer.start();

        // paintValue has not moved yet, so this frame still shows the old value and the timer's
        // repaints draw the following frames.
        buildWidget(inRangeView, inGraphics2D);

      }
      else
      {
        // Settled path: both fields move to the data value at once, so the next paint also takes
        // the settled path.
        paintValue = value;
        oldValue = value;
        buildWidget(inRangeView, inGraphics2D);
      }
    }


    public RangeViewDataInterface getData()
    {
      return rangeViewData;
    }


    public void setData(RangeViewDataInterface inData)
    {
      rangeViewData = inData;
    }


    public RangeViewStyle getStyle()
    {
      return rangeViewStyle;
    }


    public void setStyle( RangeViewStyle inStyle )
    {
      rangeViewStyle = inStyle;
    }


    public RangeCollectionInterface getRange()
    {
      return rangeCollection;
    }

    public void setRange( RangeCollectionInterface inRangeCollection )
    {
      rangeCollection = inRangeCollection;
    }


    protected int getNumberSecondaryValues()
    {
      // The count of data items after the first is clamped to 0..4; for example 1 item gives 0, 3
      // items give 2 and 7 items give 4, and items past the fourth secondary value are not drawn.
      return Math.min(Math.max(0, rangeViewData.getDataCount() - 1), 4);
    }

    protected boolean isRangeReversed()
    {
      // Reversed means the last segment starts below the first, e.g. [50-100, 0-50]; [0-50,
      // 50-100] is not reversed.
      return (rangeCollection.getSegment(rangeCollection.getSegmentCount() - 1).getMinimumNumber().doubleValue() < 
              rangeCollection.getSegment(0).getMinimumNumber().doubleValue());
    }


    protected void buildWidget(RangeView inRangeView, Graphics2D inGraphics2D)
    {
      // A copy, so the default-size and inset adjustments below leave the view's own bounds alone.
      Rectangle bounds = new Rectangle(inRangeView.getBounds());
      Insets insets = inRangeView.getInsets();

      rangeReversed = isRangeReversed();

      // A zero size, as before the first layout, falls back to the view's default size.
      if (bounds.width == 0)
        bounds.width = RangeView.getDefaultWidth();

      if (bounds.height == 0)
        bounds.height = RangeView.getDefaultHeight();

      // The background fill covers the full bounds, because the insets are removed only
      // afterwards.
      if (inRangeView.isOpaque())
      {
        inGraphics2D.setColor(inRangeView.getBackground());
        inGraphics2D.fillRect(0, 0, bounds.width, bounds.height);
      }

      bounds.width = bounds.width - insets.left - insets.right;
      bounds.height = bounds.height - insets.top - insets.bottom;

      // The design space is 320 by 190 less a margin of 15, giving 305 by 175; zeroX is later
      // scaled and also becomes the backdrop's stroke width.
      double zeroX = 15;
      double fullWidth = 320 - zeroX;
      double fullHeight = 190 - zeroX;


      double scale = 1.0;
      double componentWidth = 1.0;
      double componentHeight = 1.0;

      // Keeps the 175:305 aspect ratio. Example: for 610 by 200, 175/305*610 is about 350, which
      // is more than 200, so the height limits: height 200, width about 348.6, scale about 1.143.
      if (fullHeight/fullWidth * bounds.width > bounds.height)
      {
        componentHeight = bounds.height;
        componentWidth = bounds.height * (fullWidth/fullHeight);
      }
      else
      {
        componentHeight = bounds.width * (fullHeight/fullWidth);
        componentWidth = bounds.width;
      }

      scale = componentHeight/fullHeight;

      zeroX *= scale;


      // The distance from the bottom middle of the fitted box to a top corner, less the margin; at
      // scale 1 it is sqrt(152.5² + 175²) − 15, about 217.1.
      double radius = Math.sqrt(Math.pow(0.5*componentWidth,2.0) + Math.pow(componentHeight,2.0)) - zeroX;

      // Every shape is built in local coordinates centred horizontally on 0.5*width + zeroX/2 and
      // is then moved by (transX, transY) into the area left by the insets.
      double transX =  (0.5*componentWidth - zeroX/2) - bounds.width/2.0 +( bounds.width - componentWidth) + insets.left;
      double transY =  (componentHeight - (radius*0.86 + zeroX/2 - (zeroX - 6)/2 + 4) + bounds.height-componentHeight)/2.0 + insets.top;

      // These fractions of the radius are halved where they are used: each band is 0.0725r thick,
      // bands sit 0.02875r apart, and the first band starts 0.01r outside the 0.4r inner edge.
      double bandWidth = 0.145;
      double bandSpacing = 0.0575;
      double rangeSpacing = 0.02;

      // setRenderingHints replaces every hint on this Graphics2D with antialiasing alone.
      inGraphics2D.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

      // The returned backdrop sits at its final position and serves as the clip for the segment
      // and band outlines.
      Area colorAreaTemplate = buildBackdrop(inGraphics2D, radius, zeroX, componentWidth, transX, transY);

      Area rangePerimeterTemplate = buildSegmentArea(colorAreaTemplate, radius, zeroX, componentWidth, bandWidth, bandSpacing, rangeSpacing, transX, transY);

      Vector bandPerimeterTemplates = new Vector();
      int numberSecondaryValues = getNumberSecondaryValues();
      if (numberSecondaryValues != 0)
        bandPerimeterTemplates = buildBandAreas(colorAreaTemplate, radius, zeroX, componentWidth, bandWidth, bandSpacing, rangeSpacing, transX, transY);

      // Both arrays hold one entry per segment boundary, which is one more than the number of
      // segments.
      int numSegments = rangeCollection.getSegmentCount();
      double rangeLabelAngles[] = new double[numSegments + 1];
      double rangeLabels[] = new double[numSegments + 1];

      getSegmentValues(numSegments, rangeLabelAngles, rangeLabels);

      inGraphics2D.setColor(foreground);
      inGraphics2D.draw(rangePerimeterTemplate);

      for (int i = 0; i < bandPerimeterTemplates.size(); i++)
      {
        inGraphics2D.draw((Area)bandPerimeterTemplates.elementAt( i ));
      }

      Vector colorAreaList = new Vector();
      // colorAreaList is filled as a side effect with the band pieces in segment-major order, and
      // buildBandMarkers depends on that order.
      Vector segmentAreaList = buildColorSegments(inGraphics2D, colorAreaList, rangePerimeterTemplate, bandPerimeterTemplates, rangeLabelAngles, radius, componentWidth, zeroX, transX, transY);

      Vector bandMarkerList = new Vector();

      if (numberSecondaryValues != 0)
      {
        bandMarkerList = buildBandMarkers(inGraphics2D, colorAreaList, radius, zeroX, componentWidth, transX, transY, scale);
      }

      // The hub is drawn after the needle, so it paints over any part of the needle it overlaps.
      Area arrowPath = buildArrow(inGraphics2D, radius, zeroX, componentWidth, transX, transY, scale);
      Area hubPath = buildHub(inGraphics2D, radius, zeroX, componentWidth, transX, transY, scale);

      // The labels come last so that no shape covers the text.
      if (rangeViewStyle.isLabelsVisible())
      {
        buildRangeLabels(inGraphics2D, segmentAreaList, rangeLabels, radius);
      }

      if (rangeViewStyle.isValueVisible())
      {
        buildValueLabel(inGraphics2D, hubPath, radius);
      }

    }


    protected Vector getBandColorList(int numSegments)
    {
      // Index j matches band j from buildBandAreas, innermost first; the four entries cover the
      // cap in getNumberSecondaryValues.
      Vector bandColorList = new Vector();

      bandColorList.addElement( new Color( 143, 143, 143 ) );
      bandColorList.addElement( new Color( 163, 163, 163 ) );
      bandColorList.addElement( new Color( 184, 184, 184 ) );
      bandColorList.addElement( new Color( 204, 204, 204 ) );

      return bandColorList;
    }

    /**
     * Fills the boundary values and their gauge angles, from 90 at the left end down to 0 at the
     * right; callers add 45 to reach Arc2D angles.
     */
    protected void getSegmentValues(int numSegments, double rangeLabelAngles[], double rangeLabels[])
    {
      double rangeMin = rangeCollection.getSegment( 0 ).getMinimumNumber().doubleValue();
      double rangeMax = rangeCollection.getSegment( numSegments - 1 ).getMaximumNumber().doubleValue();
      // For a reversed scale the overall minimum comes from the last segment and the maximum from
      // the first.
      if (rangeReversed)
      {
        rangeMin = rangeCollection.getSegment( numSegments - 1 ).getMinimumNumber().doubleValue();
        rangeMax = rangeCollection.getSegment( 0 ).getMaximumNumber().doubleValue();
      }

      double rangeAmount = rangeMax - rangeMin;

      rangeLabelAngles[0] = 90.0;
      rangeLabels[0] = (rangeReversed ? rangeMax : rangeMin);
      for (int i = 1; i < numSegments; i++)
      {
        double value = rangeCollection.getSegment( i ).getMinimumNumber().doubleValue();

        if (rangeReversed)
          value = rangeCollection.getSegment( i ).getMaximumNumber().doubleValue();

        rangeLabels[i] = value;
        // Example, not reversed, segments 0-50, 50-80, 80-100: labels are 0, 50, 80, 100 and
        // angles 90, 45, 18, 0.
        rangeLabelAngles[i] = (1 - (rangeLabels[i] - rangeMin) / rangeAmount) * 90.0;
        if (rangeReversed)
          rangeLabelAngles[i] = (1 - (rangeMax - rangeLabels[i]) / rangeAmount) * 90.0;

      }
      rangeLabelAngles[numSegments] = 0.0;
      rangeLabels[numSegments] = (rangeReversed ? rangeMin : rangeMax);
    }


    protected Area buildBackdrop(Graphics2D inGraphics2D, double radius, double zeroX, double width, double transX,
                                 double transY)
    {
      Arc2D topHalf = new Arc2D.Double();

      // Pie of the full radius over the gauge span, centred at (0.5*width + zeroX/2, radius +
      // zeroX/2).
      topHalf.setArc( 0.5*width - radius + zeroX/2,
                      0 + zeroX/2,
                      radius*2.0, radius*2.0,
                      45.0, 90.0, Arc2D.PIE );


      Arc2D bottomHalf = new Arc2D.Double();
      double radiusReduction = 0.4;
      // A full circle of 0.4r about the same centre; subtracting it leaves a quarter ring from
      // 0.4r to r.
      bottomHalf.setArc( 0.5*width - radius*radiusReduction + zeroX/2,
                         0 + radius*(1.0 - radiusReduction) + zeroX/2,
                         radius*radiusReduction*2.0, radius*radiusReduction*2.0,
                         0.0, 360.0, Arc2D.PIE );


      Area colorAreaTemplate = new Area( topHalf );

      Area bottomArea = new Area( bottomHalf );

      colorAreaTemplate.subtract( bottomArea );

      // A round stroke zeroX wide makes the outline grow by zeroX/2 on each side, which is the
      // zeroX/2 offset given to every shape.
      inGraphics2D.setStroke( new BasicStroke( (float)(zeroX), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );

      colorAreaTemplate.transform( AffineTransform.getTranslateInstance( transX, transY ) );
      inGraphics2D.setColor(foreground);
      // The foreground copy is offset by (1, 2) as a shadow, and the light gray copy is drawn over
      // it at the base position.
      colorAreaTemplate.transform( AffineTransform.getTranslateInstance( 1.0, 2.0 ) );
      inGraphics2D.draw( colorAreaTemplate );
      inGraphics2D.fill( colorAreaTemplate );

      Color bkgndColor = new Color( 230, 230, 230 );
      inGraphics2D.setColor( bkgndColor );

      // Moving back leaves the returned area exactly at (transX, transY), with no shadow offset.
      colorAreaTemplate.transform( AffineTransform.getTranslateInstance( -1.0, -2.0 ) );

      inGraphics2D.draw( colorAreaTemplate );
      inGraphics2D.fill( colorAreaTemplate );

      inGraphics2D.setStroke( new BasicStroke() );

      return colorAreaTemplate;
    }

    protected Area buildSegmentArea(Area backdropArea, double radius, double zeroX, double width, 
                                    double bandWidth, double bandSpacing, double rangeSpacing, 
                                    double transX, double transY)
    {
      Arc2D rangePerimeterTop = new Arc2D.Double();

      double perimeterRadiusReduction = 0.9;
      rangePerimeterTop.setArc( 0.5*width - radius*perimeterRadiusReduction + zeroX/2,
                                0 + radius*(1.0 - perimeterRadiusReduction) + zeroX/2,
                                radius*perimeterRadiusReduction*2.0, radius*perimeterRadiusReduction*2.0,
                                45.0, 90.0, Arc2D.PIE );

      double minimumRadiusReduction = 0.4; // inner edge of donut

      int numberSecondaryValues = getNumberSecondaryValues();

      // Example with two secondary values: (0.29 + 0.115 + 0.02) * 0.5 + 0.4 = 0.6125, so the
      // colored band runs from 0.6125r to 0.9r; with none it starts at 0.41r.
      double segmentRadiusReduction = (((bandWidth*numberSecondaryValues) + (bandSpacing*numberSecondaryValues) 
                                      + rangeSpacing) * 0.5) + minimumRadiusReduction;

      Arc2D segmentA = new Arc2D.Double();
      segmentA.setArc( 0.5*width - radius*segmentRadiusReduction + zeroX/2,
                       0 + radius*(1.0 - segmentRadiusReduction) + zeroX/2,
                       radius*segmentRadiusReduction*2.0, radius*segmentRadiusReduction*2.0,
                       45.0, 90.0, Arc2D.PIE );

      Area segmentAreaBase = new Area( rangePerimeterTop );

      segmentAreaBase.transform( AffineTransform.getTranslateInstance( transX, transY ) );

      // backdropArea is the caller's object and is changed in place, so this upward shift of 0.02r
      // and the matching shift back below must stay paired or later steps would use a moved
      // backdrop.
      backdropArea.transform( AffineTransform.getTranslateInstance( 0.0, -(radius*0.02) ) );

      segmentAreaBase.intersect( backdropArea );

      Area segmentAreaTemplate = new Area( segmentA );
      segmentAreaTemplate.transform( AffineTransform.getTranslateInstance( transX, transY ) );

      segmentAreaBase.subtract( segmentAreaTemplate );

      backdropArea.transform( AffineTransform.getTranslateInstance( 0.0, radius*0.02 ) );

      return segmentAreaBase;
    }


    protected Vector buildBandAreas(Area backdropArea, double radius, double zeroX, double width,
                                    double bandWidth, double bandSpacing, double rangeSpacing,
                                    double transX, double transY)
    {
      Vector bandAreas = new Vector();

      double minimumRadiusReduction = 0.4; // inner edge of donut

      for (int i = 1; i <= getNumberSecondaryValues(); i++)
      {
        // Ring i runs from the inner fraction to the outer one. Example: i = 1 spans 0.41r to
        // 0.4825r and i = 2 spans 0.51125r to 0.58375r, so index 0 of the result is the innermost
        // ring.
        double segmentRadiusReduction = (((bandWidth*i) + (bandSpacing*(i-1)) + rangeSpacing) * 0.5) + minimumRadiusReduction;
        double segmentRadiusReductionMinus1 = (((bandWidth*(i-1)) + (bandSpacing*(i-1)) + rangeSpacing) * 0.5) + minimumRadiusReduction;

        Arc2D segmentA = new Arc2D.Double();
        segmentA.setArc( 0.5*width - radius*segmentRadiusReduction + zeroX/2,
                         0 + radius*(1.0 - segmentRadiusReduction) + zeroX/2,
                         radius*segmentRadiusReduction*2.0, radius*segmentRadiusReduction*2.0,
                         45.0, 90.0, Arc2D.PIE );

        Arc2D segmentB = new Arc2D.Double();
        segmentB.setArc( 0.5*width - radius*segmentRadiusReductionMinus1 + zeroX/2,
                         0 + radius*(1.0 - segmentRadiusReductionMinus1) + zeroX/2,
                         radius*segmentRadiusReductionMinus1*2.0, radius*segmentRadiusReductionMinus1*2.0,
                         45.0, 90.0, Arc2D.PIE );

        // Same paired shift of the shared backdrop as in buildSegmentArea; it is undone before the
        // next iteration.
        backdropArea.transform( AffineTransform.getTranslateInstance( 0.0, -(radius*0.02) ) );

        Area segmentAreaBase = new Area( segmentA );
        segmentAreaBase.transform( AffineTransform.getTranslateInstance( transX, transY ) );
        segmentAreaBase.intersect( backdropArea );

        Area segmentAreaTemplate = new Area( segmentB );
        segmentAreaTemplate.transform( AffineTransform.getTranslateInstance( transX, transY ) );
        segmentAreaBase.subtract( segmentAreaTemplate );

        backdropArea.transform( AffineTransform.getTranslateInstance( 0.0, radius*0.02 ) );
        bandAreas.addElement( segmentAreaBase );
      }
      return bandAreas;
    }


    /**
     * Splits the colored band and each gray band at the segment boundaries, fills every piece, and
     * returns the colored pieces; the gray pieces go into outColorAreaList.
     */
    protected Vector buildColorSegments(Graphics2D inGraphics2D, Vector outColorAreaList, Area inRangePerimeterTemplate,
                                        Vector inBandPerimeterTemplates, double inRangeLabelAngles[],
                                        double radius, double width, double zeroX,
                                        double transX, double transY)
    {
      Vector outSegmentAreaList = new Vector();
      inGraphics2D.setStroke(new BasicStroke(0.5f));

      int numSegments = rangeCollection.getSegmentCount();
      Vector bandColorList = getBandColorList(numSegments);

      for (int i = 0; i < numSegments; i++)
      {
        Area topArea = new Area();
        topArea.add( inRangePerimeterTemplate );
        // The area moves down 0.02r before the cuts and back up afterwards, so the cut lines meet
        // 0.02r above the pie centre, which is the same point the needle and the markers rotate
        // about.
        topArea.transform( AffineTransform.getTranslateInstance( 0.0, radius*0.02 ) );
 
        Area bottomAreaTemplate;

        Arc2D segmentTopA = new Arc2D.Double();
        // A pie from angle[i] + 45 sweeping 90 covers every gauge angle beyond the segment's
        // start, so subtracting it trims the left side. Example with angles 90, 45, 18, 0: segment
        // 0 keeps Arc2D angles 90 to 135 and segment 1 keeps 63 to 90.
        segmentTopA.setArc( 0.5*width - radius + zeroX/2,
                            0 + zeroX/2,
                            radius*2.0, radius*2.0,
                            inRangeLabelAngles[i] + 45.0, 90.0, Arc2D.PIE );

        Area segmentAreaTopTemplate = new Area( segmentTopA );
        segmentAreaTopTemplate.transform( AffineTransform.getTranslateInstance( transX, transY ) );
        topArea.subtract( segmentAreaTopTemplate );

        Arc2D segmentTopB = new Arc2D.Double();
        // A pie from 0 up to angle[i+1] + 45 covers every angle before the segment's end, so
        // subtracting it trims the right side.
        segmentTopB.setArc( 0.5*width - radius + zeroX/2,
                            0 + zeroX/2,
                            radius*2.0, radius*2.0,
                            0.0, inRangeLabelAngles[i+1] + 45.0, Arc2D.PIE );

        Area segmentAreaTopTemplateB = new Area( segmentTopB );
        segmentAreaTopTemplateB.transform( AffineTransform.getTranslateInstance( transX, transY ) );
        topArea.subtract( segmentAreaTopTemplateB );

        topArea.transform( AffineTransform.getTranslateInstance( 0.0, -(radius*0.02) ) );
        inGraphics2D.setColor((Color)rangeCollection.getSegment(i).get("COLOR"));
        inGraphics2D.fill(topArea);

        inGraphics2D.setColor(foreground);
        inGraphics2D.draw(topArea);

        // A copy is kept for label placement; a zero-span segment leaves an empty area here.
        outSegmentAreaList.add( new Area(topArea) );

        // The top part for the segment is stored in the vector above.
        // Now divide the "silver" segments of the data bands at the same
        // segment boundaries. This ensures that when arrows & markers pass over
        // the demarcation between segments there won't be overlapping shadows
        // making the alignment look off.

        for (int j = 0; j < inBandPerimeterTemplates.size(); j++)
        {
          // Each band is cut at the same two angles as the colored piece, and the pieces land in
          // outColorAreaList at index i*bands + j.
          bottomAreaTemplate = new Area();
          bottomAreaTemplate.add((Area)inBandPerimeterTemplates.elementAt(j));

          bottomAreaTemplate.transform(AffineTransform.getTranslateInstance(0.0, radius*0.02));

          Area startAngleTemplate = new Area(segmentTopA);
          startAngleTemplate.transform(AffineTransform.getTranslateInstance(transX, transY));

          Area endAngleTemplate = new Area(segmentTopB);
          endAngleTemplate.transform(AffineTransform.getTranslateInstance(transX, transY));

          bottomAreaTemplate.subtract(startAngleTemplate);
          bottomAreaTemplate.subtract(endAngleTemplate);

          bottomAreaTemplate.transform(AffineTransform.getTranslateInstance(0.0, -(radius*0.02)));

          inGraphics2D.setColor((Color)bandColorList.elementAt(j));
          inGraphics2D.fill(bottomAreaTemplate);

          inGraphics2D.setColor(foreground);
          inGraphics2D.draw(bottomAreaTemplate);

          outColorAreaList.add(bottomAreaTemplate);
        }
      }

      return outSegmentAreaList;
    }

    /**
     * Builds the needle, rotates it about a point 0.02r above the pie centre, and paints it with a
     * white shadow and the color of the segment holding the value.
     */
    protected Area buildArrow(Graphics2D inGraphics2D, double radius, double zeroX, double width, double transX, double transY, double scale)
    {
      int numSegments = rangeCollection.getSegmentCount();
      double rangeMin = rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
      double rangeMax = rangeCollection.getSegment(numSegments -1).getMaximumNumber().doubleValue();
      if (rangeReversed)
      {
         rangeMax = rangeCollection.getSegment(0).getMaximumNumber().doubleValue();
         rangeMin = rangeCollection.getSegment(numSegments - 1).getMinimumNumber().doubleValue();
      }

      double rangeAmount = rangeMax - rangeMin;

      double arrowHeight = 4.0*scale;
      Rectangle2D arrowBase = new Rectangle2D.Double( 0.0, 0.0, radius*0.75, arrowHeight );

      GeneralPath otherSide = new GeneralPath();

      // The shaft is 0.75r long and 4*scale high; this triangle adds a tip reaching 0.84r.
      otherSide.moveTo( (float)(radius*0.745), 0.0f );
      otherSide.lineTo( (float)(radius*0.84), (float)(2.5*scale) );
      otherSide.lineTo( (float)(radius*0.745), (float)(arrowHeight) );
      otherSide.lineTo( (float)(radius*0.745), 0.0f );

      Rectangle2D arrowBaseHole = new Rectangle2D.Double( 0.0, 0.0, radius*0.2, arrowHeight );

      Area arrowAreaTemplate = new Area(arrowBase);

      arrowAreaTemplate.add( new Area( otherSide ) );

      // Removing the first 0.2r makes the needle start away from the pivot.
      arrowAreaTemplate.subtract( new Area( arrowBaseHole ) );

      double angleValue = 0.0;
      double arrowValue = paintValue;

      double minAngle = 46.0;
      double maxAngle = 136.0;

      if (rangeAmount != 0.0)
      {
        // Example, range 0 to 100 and value 25: (1 − 0.25) * 90 + 46 = 113.5; values outside the
        // range are held at 46 or 136 by the clamp below.
        angleValue = (1 - (arrowValue - rangeMin) / rangeAmount) * 90.0 + 45.0 + 1.0;
        if (rangeReversed)
          angleValue = (1 - (rangeMax - arrowValue) / rangeAmount) * 90.0 + 45.0 + 1.0;
      }
      else
      {
        // A zero-width range would divide by zero, so the needle goes to the right end, the left
        // end or the middle depending on the value's side of the single point.
        if (arrowValue > rangeMin)
          angleValue = 46.0;
        else if (arrowValue < rangeMin)
          angleValue = 136.0;
        else
          angleValue = 91.0;
      }

      angleValue = Math.min(maxAngle, Math.max(minAngle, angleValue));

      // The angle is negated because the Java2D y axis points down: turning the rightward needle
      // by a negative angle turns it counterclockwise on screen, which matches the Arc2D angles.
      double rotation = -(angleValue/360.0)*2.0*Math.PI;

      // The value is clamped into the range before the segment lookup, so an out-of-range value
      // still gets a color.
      double colorValue = Math.max(rangeMin, Math.min(arrowValue, rangeMax));

      Color arrowColor = (Color)rangeCollection.getSegment(colorValue).get("COLOR");

      // The shadow is the same shape placed 1 pixel higher, outlined in white with whatever stroke
      // the previous step left, and the filled needle is then drawn over it.
      Area shadowArea = new Area();

      shadowArea.add(arrowAreaTemplate);

      shadowArea.transform(AffineTransform.getTranslateInstance( 0.5*width + zeroX/2, radius*0.98 + zeroX/2 - 1.0));
      shadowArea.transform(AffineTransform.getRotateInstance( rotation, 0.5*width + zeroX/2, radius*0.98 + zeroX/2 ));
      shadowArea.transform(AffineTransform.getTranslateInstance( transX, transY ));

      inGraphics2D.setColor(Color.white);
      inGraphics2D.draw(shadowArea);

      // This stroke stays set on the Graphics2D after the method returns.
      inGraphics2D.setStroke(new BasicStroke(1.5f));

      arrowAreaTemplate.transform(AffineTransform.getTranslateInstance( 0.5*width + zeroX/2, radius*0.98 + zeroX/2 ));
      arrowAreaTemplate.transform(AffineTransform.getRotateInstance( rotation, 0.5*width + zeroX/2, radius*0.98 + zeroX/2 ));
      arrowAreaTemplate.transform(AffineTransform.getTranslateInstance( transX, transY ));

      inGraphics2D.setColor( arrowColor );

      inGraphics2D.fill( arrowAreaTemplate );
      inGraphics2D.setColor(foreground);

      inGraphics2D.draw( arrowAreaTemplate );

      return arrowAreaTemplate;
    }

    protected Vector buildBandMarkers(Graphics2D inGraphics2D, Vector segmentColorList, double radius, double zeroX, double width, double transX, double transY, double scale)
    {
      inGraphics2D.setStroke(new BasicStroke(2f));

      int numSecondaryValues = getNumberSecondaryValues();
      int numSegments = rangeCollection.getSegmentCount();

      double rangeMin = rangeCollection.getSegment(0).getMinimumNumber().doubleValue();
      double rangeMax = rangeCollection.getSegment(numSegments -1).getMaximumNumber().doubleValue();

      if (rangeReversed)
      {
         rangeMin = rangeCollection.getSegment(numSegments - 1).getMinimumNumber().doubleValue();
         rangeMax = rangeCollection.getSegment(0).getMaximumNumber().doubleValue();
      }

      double rangeAmount = rangeMax - rangeMin;

      Vector outBandMarkerList = new Vector();

      double arrowHeight = 4.0*scale;

      double minAngle = 45.0;
      double maxAngle = 135.0;

      // The values are stored last item first, so band 0 (innermost) shows the last data item.
      // Example with 3 items: band 0 shows item 2 and band 1 shows item 1.
      double[] secondaryValues = new double[rangeViewData.getDataCount() - 1];
      int k = 0;
      for (int i = rangeViewData.getDataCount()-1; i >= 1; i--)
      {
        secondaryValues[k++] = ((Double)rangeViewData.getDataAt(i).get("value")).doubleValue();
      }

      for (int i = 0; i < numSecondaryValues; i++)
      {
        Rectangle2D bandMarkerBase = new Rectangle2D.Double( 0.0, 0.0, radius*0.9, arrowHeight );
        Area markerAreaTemplate = new Area(bandMarkerBase);

        double bandValue = secondaryValues[i];

        // Clamped into the range before the lookup, as for the needle.
        double colorValue = Math.max( (rangeReversed ? rangeCollection.getSegment(rangeCollection.getSegmentCount() - 1).getMinimumNumber().doubleValue() : rangeCollection.getSegment(0).getMinimumNumber().doubleValue()), Math.min( (!rangeReversed ? rangeCollection.getSegment(rangeCollection.getSegmentCount() - 1).getMaximumNumber().doubleValue() : rangeCollection.getSegment(0).getMaximumNumber().doubleValue()), bandValue ));
        Color markerColor = (Color)rangeCollection.getSegment(colorValue).get("COLOR");

        // The same angle mapping as the needle, but clamped to 45..135 instead.
        double angleValue = (1 - (bandValue - rangeMin) / rangeAmount) * 90.0 + 45.0 + 1.0;
        if (rangeReversed)
          angleValue = (1 - (rangeMax - bandValue) / rangeAmount) * 90.0 + 45.0 + 1.0;

        angleValue = Math.min(maxAngle, Math.max(minAngle, angleValue));

        double rotation = -(angleValue/360.0)*2.0*Math.PI;

        
        // The union of band i's pieces over all segments, found at i + j*numSecondaryValues, is
        // the whole ring i, so the 0.9r marker shows only inside its own band.
        Area clipArea = new Area((Area)segmentColorList.elementAt(i));
        for (int j = 1; j < numSegments; j++)
        {
          clipArea.add((Area)segmentColorList.elementAt(i + j*numSecondaryValues));
        }

        Area shadowArea = new Area();

        shadowArea.add(markerAreaTemplate);

        shadowArea.transform(AffineTransform.getTranslateInstance( 0.5*width + zeroX/2, radius*0.98 + zeroX/2 - 1.0));
        shadowArea.transform(AffineTransform.getRotateInstance( rotation, 0.5*width + zeroX/2, radius*0.98 + zeroX/2 ));
        shadowArea.transform(AffineTransform.getTranslateInstance( transX, transY ));

        // The white shadow, one pixel higher like the needle's, is also clipped to the ring.
        shadowArea.intersect(clipArea);

        inGraphics2D.setColor(Color.white);
        inGraphics2D.draw(shadowArea);

        markerAreaTemplate.transform(AffineTransform.getTranslateInstance( 0.5*width + zeroX/2, radius*0.98 + zeroX/2 ));
        markerAreaTemplate.transform(AffineTransform.getRotateInstance( rotation, 0.5*width + zeroX/2, radius*0.98 + zeroX/2 ));
        markerAreaTemplate.transform(AffineTransform.getTranslateInstance( transX, transY ));

        markerAreaTemplate.intersect(clipArea);

        inGraphics2D.setColor( markerColor );


        inGraphics2D.fill( markerAreaTemplate );

        inGraphics2D.setColor(foreground);

        inGraphics2D.draw( markerAreaTemplate );

        outBandMarkerList.addElement(markerAreaTemplate);

      }

      return outBandMarkerList;
    }

    protected Area buildHub(Graphics2D inGraphics2D, double radius, double zeroX, double width, double transX, double transY, double scale)
    {
      Arc2D full = new Arc2D.Double();

      double cutOffSize = 0.14;

      double minimumRadiusReduction = 0.3;
      // A 0.3r pie over the gauge span about the gauge centre.
      full.setArc( 0.5*width - radius*minimumRadiusReduction + zeroX/2,
                   0 + radius*(1.0 - minimumRadiusReduction) + zeroX/2,
                   radius*minimumRadiusReduction*2.0, radius*minimumRadiusReduction*2.0,
                   45.0, 90.0, Arc2D.PIE );


      Area rangePerimeterTemplate = new Area( full );

      // The rectangle covers everything from 0.86r down in local coordinates, so subtracting it
      // removes the pie's apex and leaves a small fan.
      Rectangle2D hole = new Rectangle2D.Double( 0.0, radius - radius*cutOffSize, width, radius );

      Area holeTemplate = new Area( hole );

      rangePerimeterTemplate.subtract( holeTemplate );

      // With zeroX at 15*scale this is 9*scale, with a floor of 1 pixel.
      double thickness = Math.max(1.0, zeroX - 6*scale);

      rangePerimeterTemplate.transform( AffineTransform.getTranslateInstance( 0, 3 ) );
      // Net offset (1, 4) for the thick foreground shadow; moving back by (1, 1) leaves the hub at
      // (0, 3), where it is stroked light gray, filled and outlined.
      rangePerimeterTemplate.transform( AffineTransform.getTranslateInstance( 1, 1 ) );

      inGraphics2D.setColor( foreground );

      inGraphics2D.setStroke( new BasicStroke( (float)( thickness ) ) );

      rangePerimeterTemplate.transform( AffineTransform.getTranslateInstance( transX, transY ) );

      inGraphics2D.draw( rangePerimeterTemplate );

      rangePerimeterTemplate.transform( AffineTransform.getTranslateInstance( -1, -1 ) );

      Color bkgndColor = new Color( 230, 230, 230 );
      inGraphics2D.setColor( bkgndColor );

      inGraphics2D.draw( rangePerimeterTemplate );

      // The hub color comes from oldValue rather than paintValue, so during an animation the hub
      // and the value label keep the settled value while the needle moves.
      double valueColor = oldValue;
      double colorValue = Math.max( (rangeReversed ? rangeCollection.getSegment(rangeCollection.getSegmentCount() - 1).getMinimumNumber().doubleValue() : rangeCollection.getSegment(0).getMinimumNumber().doubleValue()), Math.min( (!rangeReversed ? rangeCollection.getSegment(rangeCollection.getSegmentCount() - 1).getMaximumNumber().doubleValue() : rangeCollection.getSegment(0).getMaximumNumber().doubleValue()), valueColor ));
      Color arrowColor = (Color)rangeCollection.getSegment(colorValue).get("COLOR");

      inGraphics2D.setColor( arrowColor );

      inGraphics2D.fill( rangePerimeterTemplate );

      inGraphics2D.setColor( foreground );

      inGraphics2D.setStroke( new BasicStroke( 0.85f ) );

      inGraphics2D.draw( rangePerimeterTemplate );

      return rangePerimeterTemplate;
    }


    /**
     * Places the outermost boundary values at the ends of the colored band and each inner boundary
     * between neighbouring non-empty pieces, skipping pieces that a zero-span segment left empty.
     */
    protected void buildRangeLabels(Graphics2D inGraphics2D, Vector segmentAreaList, double rangeLabels[], double radius)
    {
      int numSegments = rangeCollection.getSegmentCount();
      double rangeMin = rangeCollection.getSegment( 0 ).getMinimumNumber().doubleValue();
      double rangeMax = rangeCollection.getSegment( numSegments - 1).getMaximumNumber().doubleValue();
      if (rangeReversed)
      {
        rangeMax = rangeCollection.getSegment( 0 ).getMaximumNumber().doubleValue();
        rangeMin = rangeCollection.getSegment( numSegments - 1 ).getMinimumNumber().doubleValue();
      }

      double rangeAmount = rangeMax - rangeMin;

      inGraphics2D.setColor(rangeViewStyle.getLabelColor());
      inGraphics2D.setFont(rangeViewStyle.getLabelFont());


      double midValue = rangeAmount/2.0 + rangeMin;

      Format labelFormat = rangeViewData.getDisplayValueFormat();
      // The fallback "#0.##" shows at least one integer digit and up to two fraction digits, e.g.
      // 7 gives "7" and 3.5 gives "3.5".
      if (labelFormat == null)
         labelFormat = new DecimalFormat(new String("#0.##"));

      FontRenderContext fontContext = inGraphics2D.getFontRenderContext();

      // Draw the first label
      int startSegment = 0;
      // The loop skips empty leading pieces; its update also runs after the iteration that finds a
      // piece, so startSegment ends one past the found index, and the label uses startSegment − 1.
      Area start = new Area();
      for (int i = 0; start.isEmpty() && i < numSegments; startSegment++, i++)
        start = (Area)segmentAreaList.elementAt(i);

      double[] coords = new double[6];
      // Flatness 1.0 turns the curves into line points; the walk below stops at the point whose x
      // matches the left edge of the bounds within 0.001, leaving that point's y in seg[1].
      PathIterator p = start.getPathIterator(null, 1.0);
      double[] seg = new double[6];
      int segType = p.currentSegment(seg);

      float startX = (float)start.getBounds2D().getX();

      // This loop figures out the leftmost point of the curve
      while (!p.isDone() && (Math.abs(startX - seg[0]) > 0.001))
      {
        // currentSegment is read before next, so on exit seg holds the matching point, or the last
        // one read if none matched.
        segType = p.currentSegment(seg);
        p.next();
      }

      // The text is right-aligned to end 0.015r inside the leftmost point, with its baseline
      // 0.025r above it.
      String label = labelFormat.format(new Double(rangeLabels[startSegment - 1])).trim();
      inGraphics2D.drawString(label, (float)(startX - (float)inGraphics2D.getFont().getStringBounds(label, fontContext).getWidth() + (radius*0.015)), (float)(seg[1] - (radius*0.025)));

      // Draw the last label
      int endSegment = numSegments;

      // Scans backward to the last non-empty piece; endSegment stops on its index, so endSegment +
      // 1 is that piece's end boundary.
      Area endSegArea = new Area();
      while (endSegArea.isEmpty() && endSegment > 0)
      {
        endSegment--;
        endSegArea = (Area)segmentAreaList.elementAt(endSegment);
      }

      p = endSegArea.getPathIterator(null, 1.0);
      segType = p.currentSegment(seg);

      float endX = (float)endSegArea.getBounds2D().getMaxX();

      // This loop figures out the rightmost point of the curve
      while (!p.isDone() && (Math.abs(endX - seg[0]) > 0.001))
      {
        segType = p.currentSegment(seg);
        p.next();
      }

      String endLabel = labelFormat.format(new Double(rangeLabels[endSegment + 1])).trim();
      // Left-aligned to start 0.015r inside the rightmost point.
      inGraphics2D.drawString(endLabel, endX - (float)(radius*0.015), (float)(seg[1] - (radius*0.025)));

      // Draw the middle labels
      int segStart = startSegment;
      // The loop covers the boundaries from one past the first non-empty piece through the last
      // non-empty piece. Example with three non-empty segments: i = 1 labels rangeLabels[1] and i
      // = 2 labels rangeLabels[2].
      int segEnd = endSegment + 1;
      for (int i = segStart; i < segEnd; i++)
      {
        start = new Area();
        // Finds the nearest non-empty piece before i, the left neighbour of the boundary.
        for (int j = i; start.isEmpty() && j > 0; )
        {
          j--;
          start = (Area)segmentAreaList.elementAt(j);
        }

        endSegment = i;
        endSegArea = new Area();
        // Finds the first non-empty piece at or after i; endSegment ends one past it.
        for (int j = i; endSegArea.isEmpty() && j < numSegments; endSegment++, j++)
          endSegArea = (Area)segmentAreaList.elementAt(j);

        // i becomes the index of that right-hand piece, so the label is its start boundary and the
        // loop's increment goes on past it.
        i = endSegment - 1; // Since these appear in pairs, skip the next one so there's no duplication

        label = labelFormat.format(new Double(rangeLabels[i])).trim();
        // When no non-empty neighbour exists on one side there is nothing to place against, so no
        // label is drawn.
        if (start.isEmpty() || endSegArea.isEmpty())
          continue;

        Rectangle2D startBounds = start.getBounds();
        Rectangle2D endBounds = endSegArea.getBounds();

        float labelX = 0.0f;
        float labelY = 0.0f;

        float stringSize = (float)inGraphics2D.getFont().getStringBounds(label, fontContext).getWidth();

        // On the low side of the midpoint the label is right-aligned to the right-hand piece's
        // left edge at the top of the left piece; on the high side it starts at the left piece's
        // right edge; exactly at the midpoint it is centred on the right piece's left edge.
        if ((rangeLabels[i] < midValue && !rangeReversed) || (rangeLabels[i] > midValue && rangeReversed))
        {
          labelX = (float)endBounds.getX() - stringSize;
          labelY = (float)startBounds.getY();
        }
        else if ((rangeLabels[i] > midValue && !rangeReversed) || (rangeLabels[i] < midValue && rangeReversed))
        {
          labelX = (float)startBounds.getMaxX();
          labelY = (float)endBounds.getY();
        }
        else
        {
          labelX = (float)endBounds.getX() - stringSize/2f;
          labelY = (float)startBounds.getY();
        }

        inGraphics2D.drawString(label, labelX, labelY - (float)(radius*0.015));
      }
    }


    /**
     * Centres the settled value (oldValue) over the hub, with its baseline 0.01r above the hub's
     * bottom edge.
     */
    protected void buildValueLabel(Graphics2D inGraphics2D, Area inHubPath, double radius)
    {
      Format labelFormat = rangeViewData.getDisplayValueFormat();
      if (labelFormat == null)
         labelFormat = new DecimalFormat(new String("#0.##"));

      FontRenderContext fontContext = inGraphics2D.getFontRenderContext();

      Rectangle2D endBounds = inHubPath.getBounds2D();

      float labelX = 0f;
      float labelY = 0f;

       labelX = (float)(endBounds.getCenterX());
       labelY = (float)(endBounds.getMaxY() - 0.01*radius);

       inGraphics2D.setFont(rangeViewStyle.getValueFont());

       FontRenderContext frc = inGraphics2D.getFontRenderContext();

       double valueColor = oldValue;

       String label = labelFormat.format(new Double(valueColor)).trim();
       labelX = (float)(labelX - (float)inGraphics2D.getFont().getStringBounds(label, frc).getWidth()/2.0);

       // The white copy is drawn first, one pixel up and left, so the colored text covers all of
       // it except a thin highlight.
       if (rangeViewStyle.getValueTextHighlight())
       {
          inGraphics2D.setColor(Color.white);
          inGraphics2D.drawString(label, labelX - 1, labelY - 1);
       }

       inGraphics2D.setColor(rangeViewStyle.getValueColor());
       inGraphics2D.drawString(label, labelX, labelY);
    }

   /**
    * Runs on each timer tick, moving the outer renderer's paintValue toward val and requesting a
    * repaint; it shares paintValue, oldValue and increment with paint.
    */
   class TimerListener implements ActionListener
   {
      RangeView rangeView;
      Graphics2D graphics;
      double val;
      Timer timer;

      public TimerListener(RangeView inRangeView, Graphics2D g2D, double value, Timer theTimer)
      {
         rangeView = inRangeView;
         graphics = g2D;
         val = value;
         timer = theTimer;
      }

      public void setValue(double inValue)
      {
         val = inValue;
      }

      /**
       * oldValue stays fixed during the animation, so the step is constant at one fiftieth of the
       * distance. Example: from 10 to 60 the step is 1.0 and the needle arrives after 50 ticks.
       */
      public void actionPerformed( ActionEvent evt )
      {
        if (paintValue != val)
          increment = (val - oldValue)/50.0;

        // A zero step is replaced by 1.0; if the needle is already at the target, the snap below
        // ends the animation on this tick.
        if (increment == 0.0)
          increment = 1.0;

        paintValue = paintValue + increment;

        // Once the target is reached or passed in the step's direction, both values are set to it
        // and the timer stops; the next paint then sees them equal and reads the data again.
        if (increment > 0.0)
        {
          if (paintValue >= val)
          {
            paintValue = val;
            oldValue = val;
            increment = 0.0;
            timer.stop();
          }
        }
        else
        {
          if (paintValue <= val)
          {
            paintValue = val;
            oldValue = val;
            increment = 0.0;
            timer.stop();
          }
        }

        // The repaint leads back to paint, which draws the new paintValue through buildWidget.
        rangeView.repaint();
      }
   }

}
