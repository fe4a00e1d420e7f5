package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * This is an abstract class that provides the basic functionality
 * of the axis renderer.
 *
 */

public abstract class Axis extends AAxis {
  private static final Integer labelDetailType = new Integer(0);
  private static final Integer tickDetailType = new Integer(1);
  private static final Integer titleDetailType = new Integer(2);
  private static final Integer lineDetailType = new Integer(3);
  private static final Integer titleMarkerDetailType = new Integer(4);

  private static final Integer secondaryLabelDetailType = new Integer(5);

  private
    Font currentLabelFont;  // font used for the labels, may be shrunk
  private
    double currentlabelHeight;
  private
    double currentFirstRowDepth;  // depth of the row adjacent to the axis
  private
    double currentLabelAngle;
  private
    int currentLabelMargin = getLabelMargin();
  private
    boolean drawing=true; // set to false while computing metrics
  private
    int valueAngle;
  private
    boolean createFit = true; // true if we must create fit algorithm
  private
    boolean forceHJustification = false;
  private
    String fitAlgorithm[];  // array of fit strings
  private
    boolean staggering = false;
  private
    int longestLabelLength;  // used for determining whether to stagger
  private
    AxisMetrics currentAxisMetrics;  // metrics being computed, null while rendering
  private
    Vec3d start = new Vec3d();  // start location for a tic or line
  private
    Vec3d end = new Vec3d();    // end location for a tic or line
  private
    double majorT[] = new double[2];  // start/end offset for major tic marks
  private
    double minorT[] = new double[2];  // start/end offset for minor tic marks
  private
    double mySize;    // the length of this axis
  private
    double maxDepth;
  private
    double primarySign;

  private
    LabelAlignment tempLabelAlignment = new LabelAlignment(0, 0.0);
  private String lastSecondaryLabel = null;


  private
    double labelSpace = 0;
  private
    double labelStaggerSpace = 0;
  private
    double majorTickLength = 0F;
  private
    double minorTickLength = 0F;
  private
    double maxWidth;
  private
    Bbox titleBox = new Bbox();    // title bounding box

  private
    int truncateStartCount = 4;  // initial characters to leave when truncating
  private
    int truncateEndCount =  4;   // end characters to leave when truncating

  // the initial characters when truncating angled labels
  private
    int truncateAngleStartCount = 9;
  private
    int truncateAngleEndCount = 9;   // end characters

   private
     int staggerThreshold = Integer.MAX_VALUE; // maximum length label
      // where staggering is used when fitting.

  private boolean metricsVisible = false;  // set to true to display
                                          // metrics box

  private
    Bbox tempBbox = new Bbox();
  private
    final Vector processedLabels = new Vector();

   // The GL channel used to build the axis
  protected
    Channel channel;

  protected
    int justifyLabelH; // final horizontal justification
  protected
    int justifyLabelV; // final vertical justification

  private boolean ignoreFudge=false;  // if set to true, changes
      // horizontal and vertical label placement by reducing the "fudge"
      // factor.

  private String displayTitle;
  private double displayTitleHeight;
  private double displayTitleWidth;
  private boolean getMetricsExecuting = false;
  private PostFitInfoImpl postFitInfo = new PostFitInfoImpl();
  private String lastLabelFittingAlgorithm = null;   // the last fitting algorithm used
  protected abstract void setJustificationStyles();
  protected abstract void move2Origin();
  protected abstract double getDistance(int observation); // returns "mySize" of axis


  public
    Axis() {
    super(new Transform());
  }

/**
 * Sets up the channel and constructs the axis.
 *
 *  @param  action The action associated with this render.
 *
 */
  public
    void render(ABuildAction action) {
      drawing = true;
      BuildAction ba = BuildAction.castBuildAction(action);
      channel = ba.getChannel();
      if (createFit) {
        createFitAlgorithm();
      }
      constructAxis(ba.getValueIndex(), null);
      //
      // Now ask the AxisPanel to draw the metrics information if enabled
      //
      if (isMetricsVisible()) {
        AxisMetrics.drawMetrics(channel, getMetrics(channel), this);
      }
  }

 /**
  * Computes the bounding box of this axis.
  *
  * @param  action The computeBoundingBoxAction
  *
  * @exception MissingValueException
  */
  public
    void getBoundingBox(AComputeBoundingBoxAction action)
    throws MissingValueException {
      ComputeBoundingBoxAction cba =
        ComputeBoundingBoxAction.castComputeBoundingBoxAction(action);
      AxisMetrics am = getMetrics(cba.getChannel(),cba.getValueIndex());
      BoundingBox bb = cba.getElementBoundingBox();
      double w = am.getWidth();
      double h = am.getHeight();
      // For vertical axes (orientation 2), the tick and label depth outside the axis is removed
      // from the width. For other orientations it is removed from the height. The minimum
      // coordinate is then pushed back by the same amount below.
      if (orientation == 2) {
        w -= am.getOutsideLength();
      } else {
        h -= am.getOutsideLength();
      }
      bb.setSize(w, h, 0);
      bb.setCenter(w/2, h/2, 0);
      //
      // ajust the minimum x,y so it is in the unnegated stacking space
      //
      if (orientation == 2) {
        bb.getMinimum().x = -am.getOutsideLength();
      } else {
        bb.getMinimum().y = -am.getOutsideLength();
      }
      move2Origin(bb);
  }

  /**
  * Calculates the bounding box metrics for this axis.
  * @return the axis metrics
  */
  public
    AxisMetrics getPreferredMetrics(Channel channel) {

      AxisMetrics tempMetrics = new AxisMetrics();
      this.channel = channel;
      setupChannelWithStyle(style.getLabelStyle());  // need default
                                                // label style
      double labelHeight = channel.glGetTextHeight();
      double vSpc = labelHeight * style.getVerticalLabelSpace();
      double hSpc = labelHeight * style.getHorizontalLabelSpace();
      double labelTextHeight = channel.glGetTextHeight();
      int mtj = style.getMajorTickStyle().getTickMarkJustification();
      double ml = labelHeight * style.getMajorTickStyle().getLength();
      int halt = style.getLabelStyle().getHorizontalJustification();
      int valt = style.getLabelStyle().getVerticalJustification();
      double ts = 0;  // title spaces
      double tw = 0;  // title width
      double th = 0;  // title height
      double outsideL = 0; // outside length of the tick marks
      double mw = 0;       // max width
      double inside = 0;    // inside length of axis
      double lowExt = 0; // amount that first label sticks out before
                        // axis in "down" direction
      double highExt = 0; // amount that last label sticks out after
                        // axis in "up" direction
      double tempWidth0 = 0; // used to temporarily hold label width
      double tempWidthN = 0; // used to temporarily hold label width
      double lineLength = 0; // // maximum length axis line can be drawn
      double lineOffset = getLineOffset();  // get the double line offset
      Bbox bbox = new Bbox();
      init(new InitAction(channel));
      sortLabelsByOffset();
      int numLabels = originalProcessedLabels.size();
      for (int i = 0; i < numLabels; i++) {
        String label = ((LabelAlignment) originalProcessedLabels.get(i)).
          rawLabel;
        if (i == 0) {
          tempWidth0 = channel.glGetTextWidth(label);
        }
        if (i == originalProcessedLabels.size() - 1) {
          tempWidthN = channel.glGetTextWidth(label);
        }
        mw = Math.max(channel.glGetTextWidth(label), mw);
      }
      //
      // get the title height and width
      //
      if (isTitleOn()) {
        TextStyle ts_val = style.getTitleStyle();
        setupChannelWithStyle(ts_val);
        channel.glGetText2DBbox(displayTitle, 0,0,0,
                                (int) ts_val.getAngle(), bbox);
        ts  = labelHeight * style.getTitleSpace();
        tw = (bbox.xmax - bbox.xmin);
        th = (bbox.ymax - bbox.ymin);
        setupChannelWithStyle(style.getLabelStyle());
      }

      // Justification 1 puts the whole major tick outside, 2 splits it evenly, and 0 puts it
      // inside.
      if (mtj == 1) {
        outsideL = ml;
      } else if (mtj == 2) {
        outsideL = ml/2;
        inside = outsideL;
      } else if (mtj == 0) {
        inside = ml;
      }
      double axisH = 0;
      double axisW = 0;
      double outsideLength = 0;
      if (orientation == 2) {
        // Vertical axes stack one label height per label.
        double labelsLength = labelTextHeight * numLabels;
        if (valt == 0) {
          lowExt = Math.max(labelTextHeight + lineOffset, 0);
          highExt = Math.max(-lineOffset, 0);
        } else if (valt == 3) {
          lowExt = Math.max(lineOffset, 0);
          highExt = Math.max(labelTextHeight - lineOffset, 0);
        } else if (valt == 1) {
          lowExt = Math.max(labelTextHeight / 2 + lineOffset, 0);
          highExt = Math.max(labelTextHeight / 2 - lineOffset, 0);
        }
        // The axis line is the span of the labels minus the parts the first and last labels stick
        // out beyond it.
        lineLength = labelsLength - lowExt - highExt;
        outsideLength = outsideL + (mw + hSpc);
        axisH = lowExt + lineLength + highExt;
        if (isTitleOn()) {
          outsideLength += tw + ts;  // vertical titles
          axisH = Math.max(axisH, th);
        }
        axisW = inside + outsideLength;
      } else {
        // n labels of the widest width with n - 1 margins between them. For example, mw = 40,
        // margin 5 and 4 labels give 175.
        double labelsLength = (mw + currentLabelMargin) * numLabels - currentLabelMargin;
        if (halt == 0) {
          lowExt = Math.max(lineOffset, 0);
          highExt = Math.max(tempWidthN - lineOffset, 0);
        } else if (halt == 2) {
          lowExt = Math.max(tempWidth0 + lineOffset, 0);
          highExt = Math.max(-lineOffset, 0);
        } else if (halt == 1) {
          lowExt = Math.max(tempWidth0 / 2 + lineOffset, 0);
          highExt = Math.max(tempWidthN / 2 - lineOffset, 0);
        }
        lineLength = labelsLength - lowExt - highExt;
        outsideLength = outsideL + (labelTextHeight + vSpc);
        axisW = lowExt + lineLength + highExt;
        if (isTitleOn()) {
          outsideLength += th + ts;
          axisW = Math.max(axisW, tw);
        }
        axisH = inside + outsideLength;
      }
      tempMetrics.setInsideLength(inside);
      tempMetrics.setOutsideLength(outsideLength);
      tempMetrics.setLowExtender(lowExt);
      tempMetrics.setLineLength(lineLength);
      tempMetrics.setHighExtender(highExt);
      tempMetrics.setHeight(axisH);
      tempMetrics.setWidth(axisW);

      return tempMetrics;


  }

  /**
   * A title counts only when the style enables it and the display title is not empty.
   */
  private boolean isTitleOn() {
      boolean result = false;
      if (style.isTitleOn()) {
          result = (displayTitle != null && displayTitle.length() > 0);
      }
      return result;
  }

  /**
 * Computes the largest possible labeling space for multi-line
 * labels.
 * @return The height of the maximum label.
 */
  private
    double computeMaxLableDepth() {
      double maxLabelDepth = -1;
      Vec3d maxSize = getMaximumSize();
      // Do not perform this operation if there is no maximum size
      // declared
      // Can only calculate this for vertical axes.
      if ((maxSize != null) && (getOrientation() != 2) &&
          (getOrientation() == 1)) {
        maxLabelDepth = maxSize.y;
          // subtract space used by title
        if (isTitleOn()) {
          setupChannelWithStyle(style.getTitleStyle());
          maxLabelDepth = maxLabelDepth - channel.glGetTextHeight() -
            style.getTitleSpace() * currentlabelHeight;
          channel.glSelect2DFont(currentLabelFont);
        }
        // subtract space used by major tick marks
        if (style
            .isMajorTickMarksOn()) {
          double ml = currentlabelHeight *
            style.getMajorTickStyle().getLength();
          switch (style.getMajorTickStyle().getTickMarkJustification()) {
          case 1:
            maxLabelDepth -= ml;
            break;
          case 2:
            maxLabelDepth -= ml / 2;
            break;
          }
        }
        //
        // Subtract spacing between major tick marks and labels
        //
        maxLabelDepth -= computeLabelSpace();
      }
      return maxLabelDepth;
    }
 private
   double computeLabelSpace() {
     double labelSpace = 0;
     // Labels running sideways use the horizontal spacing; others use the vertical spacing.
     if ((currentLabelAngle == 90) ||
         (currentLabelAngle == 180) ||
         (getOrientation() == 2)) {
       labelSpace = style.getHorizontalLabelSpace() * currentlabelHeight;
     } else {
       labelSpace = style.getVerticalLabelSpace() * currentlabelHeight;

     }
     return labelSpace;
 }
  /**
   * return current axis metrics
   */
  public
    AxisMetrics getMetrics(Channel channel) {
    return getMetrics(channel,0);
  }
  /**
   * Returns the size of the channel metrics
   */
  private AxisMetrics getMetrics(Channel channel, int observation) {
        // drawing = false makes drawLine and drawLabel emit nothing, and a non-null metrics object
        // makes isRendering false, so no picking names are pushed. drawing stays false until
        // render sets it back.
        getMetricsExecuting = true;
        init(new AInitAction());
        AxisMetrics axisMetrics = new AxisMetrics();
        this.channel = channel;
        drawing = false;
      constructAxis(observation, axisMetrics);
      getMetricsExecuting = false;
      axisMetrics.setFittingAlgorithm(lastLabelFittingAlgorithm == null
          || lastLabelFittingAlgorithm.length() == 0 ? null : lastLabelFittingAlgorithm);
      axisMetrics.setTitleTruncated(displayTitle != null && !displayTitle.equals(title.getValue()));
      return(axisMetrics);
  }

  /**
  * Transforms the given bounding box to the axis origin.
  */
  protected void move2Origin(BoundingBox bb) {
    if (bb != null)
    {
      // The matrix is saved, reset and restored so the box is transformed by the axis origin
      // alone, and the caller's matrix is left unchanged.
      channel.glPushMatrix();
      channel.glLoadIdentity();
      move2Origin();
      double[] transform = new double[16];
      channel.glGetMatrix(transform);
      bb.transform(transform);
      channel.glPopMatrix();
    }
  }

  private boolean isRendering() {
      return getCurrentAxisMetrics() == null;
  }

  private AxisMetrics getCurrentAxisMetrics() {
      return currentAxisMetrics;
  }

  private void setCurrentAxisMetrics(AxisMetrics currentAxisMetrics) {
      this.currentAxisMetrics = currentAxisMetrics;
  }

  private
    void constructAxis(int observation, AxisMetrics axisMetrics) {
      // local variable declarations
      lastSecondaryLabel = null;
      labelSpace = 0;
      labelStaggerSpace = 0;
      majorTickLength = 0;
      minorTickLength = 0;
      // Double.MIN_VALUE is the smallest positive double, so the maximum width is never zero even
      // when no label is drawn.
      maxWidth = Double.MIN_VALUE; /* don't want to start with zeros here */
      maxDepth = 0;
      valueAngle = 0;
      // Positive depths go to one side of the axis for primary axes, and the sign flips this for
      // secondary ones.
      primarySign = (primary == true) ? 1 : -1;
      setCurrentAxisMetrics(axisMetrics);
      processTitles();
      sortLabelsByOffset();
      // Labels are measured and fitted before the post-fit processor runs, so the processor sees
      // the final visible set.
      processLabels(); // process before we move to transform biased
          // coordinate system

      if (!getMetricsExecuting || isInvokePostFitProcessorDuringGetMetrics()) {
        invokePostFitProcessor();
      }
      if (isRendering()) {
          // This placeholder name is replaced by glLoadName with each label's observation before
          // detail types are pushed on top, and it is popped at the end of construction.
          channel.glPushName(new Integer(-1));
      }
      mySize = getDistance(observation);
      channel.glPushMatrix();
      move2Origin();
      drawAxisLine();

      // determine label space
      if (style.isMajorTickMarksOn() ||
          style.isLabelsOn() ||
          style.isMinorTickMarksOn()) {

        // All tick and stagger lengths are multiples of the current label height, so shrinking the
        // font also shortens the ticks.
        majorTickLength = style.getMajorTickStyle().getLength() *
          currentlabelHeight;
        minorTickLength = style.getMinorTickStyle().getLength() *
          currentlabelHeight;
        labelStaggerSpace = style.getLabelStaggerSpace() * currentlabelHeight;

        // determine position of start/end of major tick marks
        majorT[0] = 0;
        majorT[1] = 0;
        if (style.isMajorTickMarksOn()) {
          positionTicMark(style.getMajorTickStyle(),majorTickLength,majorT);
        }
        if (style.isMinorTickMarksOn()) {
          positionTicMark(style.getMinorTickStyle(),minorTickLength,minorT);
        }
        labelSpace = computeLabelSpace();

        drawExplicitMinorTickMarks();
        drawExplicitMajorTickMarks();

        // The tick, label and minor ticks for each label are drawn in this order, so maxDepth
        // already covers them when the title is placed.
        for (int i = 0; i < processedLabels.size(); i++) {
          LabelAlignment la = (LabelAlignment) processedLabels.elementAt(i);
          drawMajorTick(la);
          drawLabel(la);
          drawMinorTickMarks(la, i);
        }
        if (style.isSecondaryLabelsOn() &&
            (getSecondaryLabelCount() > 0)) {
          setupChannelWithStyle(style.getSecondaryLabelStyle());
          // This sets only the height for secondary labels. Their width is measured per label when
          // drawn.
          tempLabelAlignment.height = channel.glGetTextHeight(); // height for depth calcs
          for (int i = 0; i < processedLabels.size(); i++) {
            LabelAlignment la = (LabelAlignment) processedLabels.elementAt(i);
            drawSecondaryLabel(la);
          }
        }

    }

    drawTitle();
    // Must run while the axis origin matrix is still pushed, after drawTitle has filled titleBox.
    computeAxisMetrics();
    channel.glPopMatrix();
    if (isRendering()) {
        channel.glPopName();
    }
  }

    private void computeAxisMetrics() {
        AxisMetrics axisMetrics = getCurrentAxisMetrics();
     // only computed when metrics were requested
        if ((axisMetrics != null) && (processedLabels.size() > 0)) {
              // Extenders measure how far the first and last labels reach past the span from the
              // line start to the line end, or to the last offset if that is larger.
              double highExt = 0;  // high extender
              double lowExt = 0;   // low extender
              double maxLabelHeight = 0; // max label height
              double w = 0;
              double h = 0;
              double _min = 0;
              double _max = 0;
              double tempOffset = 0;
              double lineOffset = getLineOffset();

              int labHt = forceHJustification ? justifyLabelH :
                  style.getLabelStyle().getHorizontalJustification();
              int vAlign = style.getLabelStyle().getVerticalJustification();
              axisMetrics.setLineLength(mySize);
              // determine tick lengths
              // ****************************************************************
                if (style.isMajorTickMarksOn()) {
                       int jt =  style.getMajorTickStyle().getTickMarkJustification();
                 if (jt == 0) {
                   axisMetrics.setInsideLength(majorTickLength);
                   axisMetrics.setOutsideLength(0);

                 }
                 else if (jt == 1) {
                   axisMetrics.setInsideLength(0);
                   axisMetrics.setOutsideLength(majorTickLength);
                 }
                 else if (jt == 2) {
                   axisMetrics.setInsideLength(majorTickLength / 2);
                   axisMetrics.setOutsideLength(majorTickLength / 2);
                 }
               }
                if (orientation == 2) {
                  // calculate the low extent and high extent of
                  // first and last labels
                  _min = 0;
                  _max = 0;
                  tempOffset = ((AAxis.LabelAlignment) processedLabels.elementAt(0)).
                    offset;
                  double lastLineOffset = ((AAxis.LabelAlignment) processedLabels.
                                 elementAt(processedLabels.size() - 1)).
                    offset;
                  double lineOffsetAndStart = getLineOffset();

                  _min = Math.min(tempOffset, lineOffsetAndStart);
                      // calculate starting point

                  _max = Math.max(lastLineOffset, // this is last offset +
                                // length
                                lineOffsetAndStart + getLength());

                  for (int i = 0; i < processedLabels.size(); i++) {
                    LabelAlignment la = (LabelAlignment)
                      processedLabels.elementAt(i);

                    if (!la.drop && style.isLabelsOn()) {  // tic isn't
                           // dropped and
                                      // we are using labels
                      double min = la.offset;
                      double max = la.offset;
                      switch (vAlign) {
                      case 0:
                        min -= la.height;
                        break;
                      case 3:
                        max += la.height;
                        break;
                      case 1:
                        min -= la.height / 2;
                        max += la.height / 2;
                        break;
                      default:
                        break;
                      }
                      // Only label parts beyond the current span count; the largest overhang on
                      // each side wins.
                      if (_min > (min)) {
                        lowExt = Math.max((_min - min), lowExt);
                      }
                      if (_max < max) {
                        highExt = Math.max(max - (_max), highExt);
                      }


                    }
                  }
                  axisMetrics.setLowExtender(lowExt);
                  axisMetrics.setHighExtender(highExt);
                  // Staggered labels on a vertical axis take two label widths outward.
                  axisMetrics.setOutsideLength(
                         axisMetrics.getOutsideLength() +
                         labelSpace + maxWidth *
                         (staggering ? 2 : 1));
                  if (isTitleOn()) {
                    // if we are the primary axis
                    if (isPrimary()) {
                      axisMetrics.setOutsideLength(Math.max(
                             axisMetrics.getOutsideLength(),
                                   Math.abs(titleBox.xmin)));
                    }
                    else {
                      axisMetrics.setOutsideLength(Math.max(
                            axisMetrics.getOutsideLength(),
                            Math.abs(titleBox
                                   .xmax)));
                    }

                  }
                  // h stays 0 here, so the height is the extenders plus the span.
                  axisMetrics.setHeight(Math.max(h, axisMetrics.getHighExtender()
                                               + axisMetrics.getLowExtender() +
                                               _max - _min));
                  axisMetrics.setWidth(axisMetrics.getOutsideLength() +
                                       axisMetrics.getInsideLength() +
                                       getHalfLineWidth());
                }
                else {
                  _min = 0;
                  _max = 0;

                   tempOffset = ((AAxis.LabelAlignment) processedLabels.elementAt(0)).
                    offset;
                  double lineOffsetStop = ((AAxis.LabelAlignment) processedLabels.
                      elementAt(processedLabels.size() - 1)).
                    offset;
                  lineOffset = getLineOffset();
                  _min = Math.min(tempOffset, lineOffset);
                      // calculate starting point
                  _max = Math.max(lineOffsetStop, // this is last offset +
                                // length
                                lineOffset + getLength());
                  maxLabelHeight = 0;
                  for (int i = 0; i < processedLabels.size(); i++) {
                    LabelAlignment la = (LabelAlignment)
                      processedLabels.elementAt(i);
                    if (!la.drop && style.isLabelsOn()) {
                       // tic isn't dropped and we are using labels

                      double min = (la.offset + la.angleOffset);
                      double max = (la.offset + la.angleOffset);
                      switch (labHt) {
                      case 0:
                        max += la.width;
                        break;
                      case 1:
                        min -= la.width / 2;
                        max += la.width / 2;
                        break;
                      case 2:
                        min -= la.width;
                        break;
                      default:
                        break;
                      }
                      if (_min > (min)) {
                        lowExt = Math.max((_min - min), lowExt);
                      }
                      if (_max < max) {
                        highExt = Math.max(max - (_max), highExt);
                      }
                      maxLabelHeight = Math.max(maxLabelHeight, la.height);
                    }
                  }
                  // Two units of padding, plus the label shadow's vertical offset, are added below
                  // horizontal labels unless ignoreFudge is set.
                  double fudge = 2;

                  if (style.getLabelStyle().isShadowOn()) {
                      fudge += style.getLabelStyle().getShadowOffsetY();
                  }
                  if (ignoreFudge) {
                      fudge = 0;
                  }
                  axisMetrics.setLowExtender(lowExt + fudge);
                  axisMetrics.setHighExtender(highExt);
                  // Staggering adds a second row of label height plus the stagger gap.
                  axisMetrics.setOutsideLength(
                                axisMetrics.getOutsideLength() +
                                maxLabelHeight + fudge + labelSpace +
                                (staggering ? (maxLabelHeight +
                                               labelStaggerSpace) : 0));
                  if (isTitleOn()) {
                    // The title can reach further out than the labels, so the outside length takes
                    // whichever is larger. The primary side uses the box minimum and the secondary
                    // side the maximum.
                    if (isPrimary()) {
                      axisMetrics.setOutsideLength(Math.max(
                                axisMetrics.getOutsideLength(),
                                              Math.abs(titleBox.ymin)));
                    }
                    else {
                      axisMetrics.setOutsideLength(Math.max(
                                            axisMetrics.getOutsideLength(),
                                                               Math.abs(titleBox.ymax)));
                      }
                  }
                  axisMetrics.setHeight(
                         axisMetrics.getOutsideLength() +
                         axisMetrics.getInsideLength() +
                         getHalfLineWidth());
                  axisMetrics.setWidth(Math.max(w, axisMetrics
                            .getHighExtender() + axisMetrics
                            .getLowExtender() + _max - _min));
                  // **************************************************************

                }
        }
    }

    private void drawMajorTick(LabelAlignment la) {
        // Explicit major tick offsets replace the ticks at the labels.
        if (getExplicitMajorTickOffsets() != null) {
            return;
        }
        // test for drawing major tic mark
        if (style.isMajorTickMarksOn() &&
            (style.isShowThinnedTicks() ||
             (la.drop == false))) {
          if (isRendering()) {
              channel.glLoadName(new Integer(la.observation)); // set observation
              channel.glPushName(tickDetailType);
          }
          orient(start, la.offset, majorT[0], 0.0); // orient to
                  // start built in rotation
          orient(end,   la.offset, majorT[1], 0.0);  // orient to end
          drawMajorTickMark(start.x,
                            start.y,
                            start.z,
                            end.x,
                            end.y,
                            end.z,
                            style.getMajorTickStyle().getColor(),
                            style.getMajorTickStyle().getLineWidth());
          // maxDepth tracks the furthest extent from the axis and is used to place the title past
          // everything drawn.
          maxDepth = Math.max(maxDepth, Math.abs(majorT[1]));
          if (isRendering()) {
              channel.glPopName(); // close out detail
          }
        }
    }

    private double extraWhiteSpaceWhenNoMajorTicks() {
        //
        // Apply a bit of white space when no major ticks are present
        //   to avoid labels "clinging" to the axis
        //
        double extraWhiteSpace = 0;
        if (!style.isMajorTickMarksOn()) {
            extraWhiteSpace = 0.15D * currentlabelHeight;
        }
        return extraWhiteSpace;
    }

    private void drawLabel(LabelAlignment la) {
        if (style.isLabelsOn() &&
            (la.drop == false)) {
            double drawDepth = 0;
            if (la.adjacentToAxis == false) {
                // Labels in the outer stagger row are pushed past the deepest first-row label and
                // the stagger gap.
                drawDepth = labelSpace +
                    currentFirstRowDepth +
                    labelStaggerSpace +
                    extraWhiteSpaceWhenNoMajorTicks();
                drawDepth = (majorT[1] - (drawDepth * primarySign));
            }
            else {
                drawDepth = labelSpace +
                    extraWhiteSpaceWhenNoMajorTicks();
                drawDepth = (majorT[1] - (drawDepth * primarySign));
            }
            if (isRendering()) {
                channel.glLoadName(new Integer(la.observation));
                channel.glPushName(labelDetailType);
            }
            orient(start, la.offset, drawDepth, 0.0);

            drawLabel(la, start, style.getLabelStyle(), valueAngle, true, isUseLabelFromStyle());
            if (isRendering()) {
                channel.glPopName(); // close out detail
            }
            // The depth reached is measured across the axis, so a vertical label orientation uses
            // the label height and others use the width.
            drawDepth = Math.abs(drawDepth) + ((labelOrientation ==
                                                2) ? la.height :
                                               la.width);
            maxDepth = Math.max(maxDepth, drawDepth);
            {
                // One extra unit is added to each width unless ignoreFudge is set.
                double adj = 1;
                if (ignoreFudge) {
                    adj = 0;
                }
                maxWidth = Math.max(maxWidth,
                                    channel.glGetTextWidth(la.theLabel) +
                                    adj);
            }

        }
    }

    private void drawSecondaryLabel(LabelAlignment la) {
        if (style.isSecondaryLabelsOn() &&
            (la.drop == false)) {
            try {
                tempLabelAlignment.theLabel = secondaryLabels.getValue(la.observation);
                tempLabelAlignment.observation = la.observation;
            }
            catch (MissingValueException e) {
                tempLabelAlignment.theLabel = "";
            }
            // Consecutive labels with the same secondary text draw it once. lastSecondaryLabel is
            // reset at each construction, and a missing value becomes "" and repeats like any
            // other text.
            if (!tempLabelAlignment.theLabel.equals(lastSecondaryLabel)) {
                // String is unique, so draw
                lastSecondaryLabel = tempLabelAlignment.theLabel;
                tempLabelAlignment.width =
                  channel.glGetTextWidth(tempLabelAlignment.theLabel);
                double drawDepth = labelSpace +
                    currentFirstRowDepth +
                    labelStaggerSpace;
                drawDepth = (majorT[1] - (drawDepth * primarySign));
                if (isRendering()) {
                    channel.glLoadName(new Integer(la.observation));
                    channel.glPushName(secondaryLabelDetailType);
                }
                orient(start, la.offset, drawDepth, 0.0);

                drawLabel(tempLabelAlignment,
                          start,
                          style.getSecondaryLabelStyle(),
                          valueAngle,
                          false,
                          true);
                if (isRendering()) {
                    channel.glPopName(); // close out detail
                }
                drawDepth = Math.abs(drawDepth) + ((labelOrientation ==
                                                    2) ?
                                                   tempLabelAlignment.height :
                                                   tempLabelAlignment.width);
                maxDepth = Math.max(maxDepth, drawDepth);
            }

        }
    }
    
    private void drawTitle() {
        if (isTitleOn()) {
            String tempTitle = displayTitle;
            double ts  = currentlabelHeight * style.getTitleSpace();
            double tns = currentlabelHeight * style.getTitleEndSpace();
            // A title position of 0 shifts the title end space toward the start of the axis, 2
            // shifts it toward the end, and anything else adds no shift.
            double near = (getTitlePosition() == 0 ? -1 :
                           ((getTitlePosition() == 2) ? 1 : 0));
            if (tempTitle != null) {
                TextStyle tempStyle = style.getTitleStyle();
                // The title sits beyond the deepest tick or label, plus the title space, on this
                // axis's side.
                end.set(getLineOffset() + tns * near,
                        -(maxDepth + ts) * primarySign,
                        0.0);
                positionTitle(end, mySize);
                // The title uses its own justification, and the label justification is restored
                // after drawing.
                int lhj = justifyLabelH;
                int lvj = justifyLabelV;
                justifyLabelH = tempStyle.getHorizontalJustification();
                justifyLabelV = tempStyle.getVerticalJustification();
                // The title box is measured only when metrics are being computed or a marker has
                // to be placed beside it.
                if (!isRendering() || style.isTitleMarkerVisible() ) {
                  channel.glAlignment(justifyLabelH, justifyLabelV);
                  setupChannelWithStyle(tempStyle);
                  channel.glGetText2DBbox(displayTitle ,
                                          end.x,
                                          end.y,
                                          end.z,
                                          (int) tempStyle.getAngle(), titleBox);
                }
                // check for marker drawing
                if (style.isTitleMarkerVisible() && // marker is visible
                    (justifyLabelH == 1 ||
                     justifyLabelH == 2) && // horizontal justify
                    justifyLabelV == 0) { // top justification
                  // The marker sits left of a centered or right-justified, top-justified title,
                  // and the title shifts to make room. For a centered title, the shift is half the
                  // marker size plus the marker space.
                  double left = 0;
                  double up = 0;
                  if (justifyLabelH == 1) {
                    end.x += (style.getTitleMarkerSize() +
                              style.getTitleMarkerSpace()) / (double) 2;
                    left = -(titleBox.getSizeX() / (double) 2 +
                             style.getTitleMarkerSize() / 2D +
                             style.getTitleMarkerSpace() + 2);
                  }
                  else if (justifyLabelH == 2){
                    end.x -= style.getTitleMarkerSize() +
                      style.getTitleMarkerSpace() + 2;
                    left = style.getTitleMarkerSize() / (double) 2;
                  }
                  up = -titleBox.getSizeY() / (double) 2;
                  if (isRendering()) {
                      channel.glLoadName(titleMarkerDetailType);
                      channel.setMarkerSize(style.getTitleMarkerSize());
                      channel.setMarkerType(style.getTitleMarkerId());
                      channel.glBegin(4);
                      channel.glVertex(end.x + left, end.y + up, end.z);
                      channel.glEnd();
                  }
                }
                if (isRendering()) {
                    channel.glLoadName(titleDetailType);
                }
                drawTitle(displayTitle,
                          end.x,
                          end.y,
                          end.z,
                          style.getTitleStyle());
                justifyLabelH = lhj;
                justifyLabelV = lvj;
            }

        }
    }

    private void drawAxisLine() {
        // Never draw the axis line if it's off
        if (style.isAxisLineOn()) {
            if (isRendering()) {
                channel.glPushName(lineDetailType);
            }
            double lw = getHalfLineWidth();
            orient(start, 0.0, -lw, 0.0);
            orient(end, mySize, -lw, 0.0);
            drawAxisLine(start.x,
                         start.y,
                         start.z,
                         end.x,
                         end.y,
                         end.z,
                         style.getAxisLineColor(),
                         style.getLineWidth());
            if (isRendering()) {
                channel.glPopName(); // close out detail
            }
        }
    }

    private
      void drawMinorTickMarks(LabelAlignment la, int position) {
        if (style.isMinorTickMarksOn() &&
            (getMinorTickOffsetCount() <= 0) &&
            (position > 0)  &&
            (style.isShowThinnedTicks() ||
             (la.drop == false))) {

          // Minor ticks fill the gap between this label and the previous label (or the previous
          // kept label when thinned ticks are hidden). For example, 3 minor ticks between offsets
          // 0 and 100 fall at 25, 50 and 75.
          double lastOffset = 0;
          int tc = 1;
          if (style.isShowThinnedTicks()) {
            tc = position - 1;
          } else {
            tc = -1;
            for (int i = position - 1; (i >= 0) && (tc < 0); i--) {
              if (((LabelAlignment) processedLabels.elementAt(i)).drop ==
                  false) {
                tc = i;
              }
            }
          }
          if (tc >= 0) {
            int numMinorTicks = style.getMinorTickStyle().getMinorTickCount();

            lastOffset = ((LabelAlignment) processedLabels.elementAt(tc)).
              offset;
            if (isRendering()) {
              channel.glLoadName(new Integer(la.observation)); // set observation
              channel.glPushName(tickDetailType);
            }
            double tempOffset;
            for (int i = 0; i < numMinorTicks; i++) {
              tempOffset = lastOffset + (la.offset - lastOffset) *
                          ((double) (i + 1) / (double) (numMinorTicks + 1));

              orient(start, tempOffset, minorT[0], 0.0); // orient to
              orient(end, tempOffset, minorT[1], 0.0);
              drawMinorTickMark(start.x,
                                start.y,
                                start.z,
                                end.x,
                                end.y,
                                end.z,
                                style.getMinorTickStyle().getColor(),
                                style.getMinorTickStyle().getLineWidth());
            }
            if (isRendering()) {
              channel.glPopName(); // close out detail
            }
          }
        }
  }


  /**
   * Offsets where the major ticks go instead of at the labels (for instance the boundaries of
   * categories); null: at the labels.
   */
  protected NumericPipe getExplicitMajorTickOffsets() {
      return null;
  }

  private void drawExplicitMajorTickMarks() {
      NumericPipe offsets = getExplicitMajorTickOffsets();
      if (offsets == null || !style.isMajorTickMarksOn()) {
          return;
      }
      AInitAction action = new AInitAction();
      offsets.init(action);
      int count = action.getValueCount();
      for (int i = 0; i < count; i++) {
          try {
              double offset = offsets.getValue(i);
              orient(start, offset, majorT[0], 0.0);
              orient(end, offset, majorT[1], 0.0);
              drawMajorTickMark(start.x, start.y, start.z, end.x, end.y, end.z,
                                style.getMajorTickStyle().getColor(),
                                style.getMajorTickStyle().getLineWidth());
              maxDepth = Math.max(maxDepth, Math.abs(majorT[1]));
          }
          catch (MissingValueException mve) {
              // no tick at a missing offset
          }
      }
  }

  private void drawExplicitMinorTickMarks() {
      if (style.isMinorTickMarksOn() &&
          (getMinorTickOffsetCount() > 0)) {
          Vec3d leftPt = new Vec3d();
          Vec3d rightPt = new Vec3d();
          int size = getMinorTickOffsetCount();
          for (int i = 0; i < size; i++) {
              if (isRendering()) {
                  // Explicit minor ticks are named by tick index, not by observation. A missing
                  // offset skips the line, but the names are still pushed and popped.
                  channel.glLoadName(new Integer(i));
                  channel.glPushName(tickDetailType);
              }
              try {
                double tickOffset = minorTickOffset.getValue(i);

              orient(leftPt, tickOffset, minorT[0], 0.0); // orient to
              orient(rightPt, tickOffset, minorT[1], 0.0);
              drawMinorTickMark(leftPt.x,
                                leftPt.y,
                                leftPt.z,
                                rightPt.x,
                                rightPt.y,
                                rightPt.z,
                                style.getMinorTickStyle().getColor(),
                                style.getMinorTickStyle().getLineWidth());
            }
            catch (MissingValueException mve) {
              // do nothing
            }

              if (isRendering()) {
                  channel.glPopName(); // close out detail
              }
          }
      }
  }
  // Determines half the width of the axis line, either in the current
  // coordinate space or from the pixel line width.
  private double getHalfLineWidth() {
      // account for line width
      double lw = 0;
      // With ignoreFudge, the pixel line width is converted to current coordinates by unprojecting
      // the window origin and a point lineWidth pixels along x, then halving the distance.
      if (ignoreFudge) {
          // convert windows coordinates to proper current transformation
          // matrix coordinates
          double[] near = new double[3];
          double[] p1 =new double[3];
          double[] p2 = new double[3];
          near[2] = 0;
          near[1] = 0;
          near[0] = 0;
          channel.gluUnProject(near, p1);
          near[0] = style.getLineWidth();
          channel.gluUnProject(near, p2);
          Vec3d nv1 = new Vec3d(p1[0], p1[1], p1[2]);
          Vec3d nv2 = new Vec3d(p2[0], p2[1], p2[2]);
          nv2.subtract(nv1);
          lw = nv2.length() / 2;
      }
      else {
          int ia = style.getLineWidth();
          if (ia > 1) {
              // For example, a width of 4 gives 1 and a width of 1 gives 0.
              lw = Math.floor((ia - 1) / (double) 2);
          }
      }
      return lw;
  }

    private void processTitles() {
      processTitles(title.getValue(), shortTitle.getValue());

    }
    private void processTitles(String title, String shortTitle) {
        setupChannelWithStyle(style.getTitleStyle());
        displayTitle = title;
        // The full title is tried first, then the short title if there is one, then truncation of
        // whichever is current.
        if (!displayTitleFits()) {
            if (shortTitle != null && shortTitle.length() > 0) {
                displayTitle = shortTitle;
            }
        }
        if (!displayTitleFits()) {
            truncateTitle();
        }
    }

    private void calculateDisplayTitleSize() {
        Bbox bbox = new Bbox();
        setupChannelWithStyle(style.getTitleStyle());
        channel.glGetText2DBbox(displayTitle, 0, 0, 0, (int) style.getTitleStyle().
                                getAngle(),
                                bbox);
        displayTitleHeight = bbox.getSizeY();
        displayTitleWidth = bbox.getSizeX();
    }

    private void truncateTitle() {
        Vec3d maxsize = getProcessedMaximumTitleSize();
        // Titles of three characters or fewer are left as they are.
        if ((maxsize != null) && (displayTitle.length() > 3)) {
            StringBuffer buffer = new StringBuffer(displayTitle);
            buffer.append("...");
            while (true) {
                // Each pass drops the last remaining character before the "...". For example,
                // "Revenue" becomes "Revenu...", then "Reven...", until it fits or only "..." is
                // left.
                buffer.delete(buffer.length() - 4, buffer.length());
                buffer.append("...");
                displayTitle = buffer.toString();
                if (displayTitleFits()) {
                    break;
                }
                else if (displayTitle.length() <= 3) {
                    break;
                }
            }
        }
    }

    private Vec3d getProcessedMaximumTitleSize() {
        Vec3d maxsize = getMaximumTitleSize();
        if (maxsize == null) {
            maxsize = getMaximumSize();
        }
        return maxsize;
    }

    /** Whether the title as displayed fits its maximum size (with the title style set). */
    protected boolean isDisplayTitleFitting() {
        if (displayTitle == null) {
            return true;
        }
        return displayTitleFits();
    }

    /** Drops a fit algorithm list set by setFitAlgorithm; render derives one from the style again. */
    protected void clearFitAlgorithm() {
        fitAlgorithm = null;
        createFit = true;
    }

    /** Whether the post-fit processor also runs while metrics are computed (off by default). */
    protected boolean isInvokePostFitProcessorDuringGetMetrics() {
        return false;
    }

    private boolean displayTitleFits() {
        boolean result = true;
        Vec3d maxsize = getProcessedMaximumTitleSize();
        calculateDisplayTitleSize();
        // With no maximum size any title fits. The test is strict, so a title exactly as large as
        // the limit does not fit.
        if (maxsize != null) {
            switch(orientation) {
            case 1:
            case 3:
                result = (maxsize.x > displayTitleWidth);
                break;
            case 2:
                result = (maxsize.y > displayTitleHeight);
                break;
            }
        }
        return result;
    }

    private void setupChannelWithStyle(TextStyle ts) {
        channel.glSelect2DFont(ts.getFont());
        // The shadow state is set on every call so one style's shadow does not carry over into the
        // next text.
        if (ts.isShadowOn()) {
            channel.glEnable(11);
            channel.setShadowOffset(ts.getShadowOffsetX(), ts.getShadowOffsetY());
            channel.setShadowColor(ts.getShadowColor());
            channel.setShadowSoftness(ts.getShadowSoftness());
        }
        else {
            channel.glDisable(11);
        }
    }
  private
    void processLabels() {
      TextStyle currentStyle = style.getLabelStyle();
      currentLabelMargin = getLabelMargin();
      currentLabelFont = currentStyle.getFont();
            setupChannelWithStyle(currentStyle);
      currentlabelHeight = channel.glGetTextHeight();
      // Negative infinity lets the first label next to the axis set the first row depth.
      currentFirstRowDepth = Double.NEGATIVE_INFINITY;
      currentLabelAngle = 0;
      int numLabels = originalProcessedLabels.size();
      longestLabelLength = -1;
      for (int i = 0; i < numLabels; i++) {
        LabelAlignment la = (LabelAlignment) originalProcessedLabels.elementAt(i);
        // Text is reset from the raw label each time, so fitting always starts from untruncated,
        // unsplit text.
        la.theLabel = la.rawLabel;
        if (la.theLabel.length() > longestLabelLength) {
          longestLabelLength = la.theLabel.length();
        }
        la.width = channel.glGetTextWidth(la.theLabel);
        la.height = currentlabelHeight;
        updateFirstRowDepth(la);

      }
      // Justification must be set before fitting, because the overlap tests depend on it.
      justify(style.getLabelStyle());
      executeLabelFittingAlgorithms();
    }

    private void updateFirstRowDepth(LabelAlignment la) {
        if (la.adjacentToAxis) {
            double maxDepth = (orientation == 2 ?
                               la.width : la.height);
            currentFirstRowDepth = Math.max(currentFirstRowDepth, maxDepth);
        }
    }

    protected void positionTitle(Vec3d end, double length) {
        double centerX = 0;
        switch (titlePosition) {
            case 0:
                centerX = 0;
                break;
            case 2:
                centerX = length;
                break;
            default:
                centerX = length / 2;
                break;
        }
        orient(end, end.x + centerX, end.y, end.z);
    }

    protected void positionTicMark(TickMarkStyle ts, double ml, double[] t) {
        double mp = (primary) ? 1 : -1;
        switch (ts.getTickMarkJustification()) {
            case 0:
              t[0] = mp * ml;
              break;
            case 2:
                t[0] = mp * ml / 2;
                break;
            default:
                t[0] = 0;
                break;
        }
        // t[0] is where the tick starts across the axis and t[1] where it ends, always ml further
        // outward. For a primary axis with ml = 10, justification 0 gives [10, 0], 2 gives [5,
        // -5], and any other value gives [0, -10]. The signs flip on a secondary axis.
        t[1] = t[0] - ml * mp;
    }


  /**
   * This method returns the number of labels that can appear on this axis
   * without overlapping.
   *
   * @param	channel  The Channel to use for drawing
   * @param  length   This is the length of the axis assuming linear stacking
   * @return	The number of labels that can be drawn on the axis
   *
   */
  public int getLabelCount(Channel channel, double length) {
    this.channel = channel;
    InitAction ia = new InitAction(channel);
    ia.apply(this); // call the setup visitor
        processLabels(); // finds the labels so we can calculate their height
    int startIndex = 0;
    double len = 0;
    // Widths are added until the total passes length, and the label that crosses the limit is
    // still counted. For example, widths of 30 with length 100 give 4.
    while ((startIndex < processedLabels.size()) && (len <= length)) {

       LabelAlignment la = (AAxis.LabelAlignment) processedLabels.elementAt(startIndex);
       len += la.width;
       startIndex++;
     }
    return startIndex;
  }



  /**
   * This protected method can be overridden to provide functionality to draw
   * this axis.
   *
   * @param	x1 First x-coordinate component in the channel's coordinate space
   * @param    y1 First y-coordinate component in the channel's coordinate space
   * @param    z1 First z-coordinate component in the channel's coordinate space
   * @param	x2 Second x-coordinate component in the
   *                   channel's coordinate space
   * @param    y2 Second y-coordinate component in the channel's coordinate space
   * @param    z2 Second z-coordinate component in the channel's coordinate space
   * @param	color The Color to draw the line
   * @param    lineSize The width in pixels of the line
   */
  protected
    void drawAxisLine(double x1,
                      double y1,
                      double z1,
                      double x2,
                      double y2,
                      double z2,
                      Color color,
                      int lineSize) {
    drawLine(x1, y1, z1, x2, y2, z2, color, lineSize,
             style.getLineStipplePattern(),
             style.getLineStippleFactor(), true);
  }

  /**
   * This protected method can be overridden to provide functionality to draw
   * a line used by this axis.
   *
   * @param	x1 First x-coordinate component in the channel's coordinate space
   * @param    y1 First y-coordinate component in the channel's coordinate space
   * @param    z1 First z-coordinate component in the channel's coordinate space
   * @param	x2 Second x-coordinate component in the
   *                   channel's coordinate space
   * @param    y2 Second y-coordinate component in the channel's coordinate space
   * @param    z2 Second z-coordinate component in the channel's coordinate space
   * @param	color The Color to draw the line
   * @param    lineSize The width in pixels of the line
   */
  protected
    void drawLine(double x1,
                  double y1,
                  double z1,
                  double x2,
                  double y2,
                  double z2,
                  Color color,
                  int lineSize,
                  int polyStipple,
                  int polyStippleMul,
                  boolean antialiasingOn) {

        if (drawing) {
        LineSegment.drawLineSegment(channel,
                                    x1, y1, z1, x2, y2, z2, color, lineSize,
                                    polyStipple, polyStippleMul,
                                    antialiasingOn);
    }
  }

  /**
   * Returns the offset for the placement of lines used to draw this axis.
   * Subclasses can override this method.
   */
  public
    double getLineOffset() {
      return 0;
  }

  protected
    void setLabelStyle(TextStyle futureLabelStyle) {
        channel.glSelect2DFont(futureLabelStyle.getFont());
  }

/**
 *
 * Sets justification to proper values considering current rotational
 * position, and label position
 */
  protected
    void justify(TextStyle futureLabelStyle) {
      justifyLabelH = (forceHJustification ? justifyLabelH :
                       futureLabelStyle.getHorizontalJustification());
      justifyLabelV = futureLabelStyle.getVerticalJustification();
        // On a non-primary axis, labels sit on the other side of the axis, so justification is
        // mirrored. Horizontally, right becomes left and every other non-centered value becomes
        // right. Vertically, 0 becomes 3 and every other non-centered value becomes 0.
        if (!primary) {
            if (labelOrientation != 2 && (justifyLabelH != 1)) {
                int swap = justifyLabelH;
                if (swap == 2) {
                    swap = 0;
                }
                else {
                    swap = 2;
                }
                justifyLabelH = swap;
            }

            if (labelOrientation == 2 && justifyLabelV != 1) {
                int swap = justifyLabelV;
                if (swap == 0) {
                    swap = 3;
                }
                else {
                    swap = 0;
                }
                justifyLabelV = swap;
            }


        }
    }

  protected
    void drawLabel(int observation,
                   String label,
                   double x1,
                   double y1,
                   double z1,
                   TextStyle labelStyle,
                   Color labelColor,
                   double dWidth,
                   double dHeight,
                   double a,
                   boolean useLabelFont) {
      if (!drawing) {
        return;
      }

    // A zero or negative bound means the label is not limited in that direction.
    double length = (dWidth > 0) ? dWidth :  Double.POSITIVE_INFINITY;
    double height = (dHeight > 0) ? dHeight : Double.POSITIVE_INFINITY;
    Font f = (useLabelFont ? currentLabelFont : labelStyle.getFont());
        if (labelStyle.isShadowOn()) {
            channel.glEnable(11);
            channel.setShadowColor(labelStyle.getShadowColor());
            channel.setShadowOffset(labelStyle.getShadowOffsetX(),
                                    labelStyle.getShadowOffsetY());
            channel.setShadowSoftness(labelStyle.getShadowSoftness());
        }
        else {
            channel.glDisable(11);
        }
        channel.glPushMatrix();
        channel.glTranslate(x1, y1, z1);
        RasterLabel.drawRasterLabel(channel,
                                    label,
                                    labelColor,
                                    a,
                                    justifyLabelH,
                                    justifyLabelV,
                                    false, // dfac
                                    false, // woverflow;
                                    length,
                                    height,
                                    f,
                                    labelStyle.getBackgroundColor());
        channel.glPopMatrix();
  }


  /**
   * This protected method can be overridden to provide functionality to draw
   * a major tic mark.
   *
   * @param	x1 First x-coordinate component in the channel's coordinate space
   * @param    y1 First y-coordinate component in the channel's coordinate space
   * @param    z1 First z-coordinate component in the channel's coordinate space
   * @param	x2 Second x-coordinate component in the
   *                   channel's coordinate space
   * @param    y2 Second y-coordinate component in the channel's coordinate space
   * @param    z2 Second z-coordinate component in the channel's coordinate space
   * @param	ticColor The Color to draw the tic mark
   * @param    ticSize The width in pixels of the tic mark
   */
  protected
    void drawMajorTickMark(double x1,
                           double y1,
                           double z1,
                           double x2,
                           double y2,
                           double z2,
                           Color ticColor,
                           int ticSize) {
    drawLine(x1, y1, z1, x2, y2, z2, ticColor, ticSize, 0, 0, true);
  }

    protected void drawMinorTickMark(double x1,
                                     double y1,
                                     double z1,
                                     double x2,
                                     double y2,
                                     double z2,
                                     Color ticColor,
                                     int ticSize) {
        drawLine(x1, y1, z1, x2, y2, z2, ticColor, ticSize, 0, 0, true);
    }

    public SelectDetail getSelectDetail(Object stack, int d) {
        Stack pickingStack = (Stack) stack;
        // The picking stack is read relative to index d, which holds a count of names. The detail
        // type is the last of those names, and the observation sits just below it. For example, d
        // = 3 holding 3 gives detailIndex 5 and observationIndex 4.
        int detailIndex = d + ((Integer) pickingStack.elementAt(d)).intValue() -
            1;
        int observationIndex = detailIndex - 1;
        int detailType = ((Integer) pickingStack.elementAt(detailIndex))
            .intValue();
        int observation = -1;
        // Only label (0), tick (1) and secondary label (5) details load an observation name before
        // pushing their type. For title, line and marker details the slot below the type is not an
        // observation, so the label index stays -1.
        if (detailType == 0
            || detailType == 1
            || detailType == 5) {
            observation = ((Integer) pickingStack.elementAt(observationIndex))
                .intValue();
        }

        AxisDetail detail = new AxisDetail();
        detail.setType(detailType);
        detail.setLabelIndex(observation);
        return detail;
    }

    /**
     * Sets the label fitting algorithm for this axis. Label fitting algorithms
     * determine how the axis adjusts during rendering when labels do not fit. The input
     * parameter is a string array of label fitting algorithms. For example,
     *     setFitAlgorithm(new String[] {"Thin", "Shrink", "Stagger"});
     * The following algorithms are supported:
     *     stagger - alternates labels when the longest label is shorter than
     *               the stagger threshold
     *     split   - splits labels at a space near their middle
     *     angle90, angle270 - rotates the labels by 90 or 270 degrees
     *     angle45, angle315 - rotates the labels by 45 or 315 degrees
     *     shrink  - reduces the font one point size at a time
     *     truncate - replaces the middle of long labels with "..."
     *     thin    - drops labels until the remaining labels fit
     *     thinkeepend - like thin, but keeps the last label
     *     revertsize - restores the original label font size
     *     nolabels - turns off axis labels
     *
     * Algorithm names can be concatenated within one entry; they are then
     * applied in order.
     *
     * @param fitAlgorithm An string array of label fitting algorithms.
     */

    public void setFitAlgorithm(String[] fitAlgorithm) {
      // Clearing createFit stops render from replacing this list with one derived from the label
      // style.
      this.fitAlgorithm = fitAlgorithm;
      createFit = false;
    }

    private void createFitAlgorithm() {
      boolean stagger = style.getLabelStyle()
          .isStagger();
      boolean truncate = style.getLabelStyle()
        .isTruncate();
      boolean shrink = style.getLabelStyle()
	  .isFit();
      boolean split = style.getLabelStyle()
          .isSplit();
      boolean angle270 = false;
      boolean angle90 = false;
      String angleString = "";
      int minLabelSize = style.getMinimumLabelFontSize();
      int length = 0;
      switch ((int) style.getLabelStyle().getAngle()) {
      case 90:
        angleString = "Angle90";
        angle90 = true;
        break;
      case 270:
        angleString = "Angle270";
        angle270 = true;
        break;
      }
      if (stagger) {
        length++;
      }
      if (split) {
        length++;
      }
      if (truncate) {
        length++;
      }
      if (stagger && truncate) {
        length++;
      }
      if (dropOn) {
        length++;
      }
      if (shrink) {
        int shrinkLength = ( (style.getLabelStyle().getFont().getSize() -
                              minLabelSize) / 2);
        if (shrinkLength > 0) {
          // This equals (length + 1) * shrinkLength, because each pass of the loop below also
          // emits one "Shrink" entry. For example, stagger and truncate with a 12 point font and a
          // minimum of 6 give shrinkLength 3 and a base of 3 (Stagger, Truncate, TruncateStagger).
          // That makes 12 entries in three passes, plus "NoLabels" for 13.
          length = (length * shrinkLength) + shrinkLength;
        } else {
          length++;
        }
      }
      if (angle270 || angle90) {
        if (length == 0) {
          length = 1;
        }
      }
      // Add 1 for the final "NoLabels" entry
      length++;

      int i = 0;
      // The array then holds {"", "NoLabels"}, and the prefix loop below turns the empty first
      // entry into the bare angle name, for example {"Angle90", "NoLabels"}.
      if ( (length == 2) && (angle270 || angle90) &&
          !(stagger || split || truncate || shrink || dropOn)) {
        // only the angle needs to be applied
        fitAlgorithm = new String[2];
        fitAlgorithm[0] = "";
        i++;
      }
      else {
        // Derive the fitting algorithm algorithmicly
        fitAlgorithm = new String[length];
        // The bound is tested only between passes, so one pass writes every enabled name in a
        // fixed order. The array length computed above must be a whole number of passes.
        while (i < fitAlgorithm.length - 1) {
          if (stagger) {
            fitAlgorithm[i++] = "Stagger";
          }
          if (split) {
            fitAlgorithm[i++] = "Split";
          }
          if (truncate) {
            fitAlgorithm[i++] = "Truncate";
          }
	  if (stagger && truncate) {
	    fitAlgorithm[i++] = "TruncateStagger";
	  }
	  if (shrink) {
	    fitAlgorithm[i++] = "Shrink";
	  }
	  if (dropOn) {
	    fitAlgorithm[i++] = "Thin";
	  }
        }
      }
      fitAlgorithm[i] = "NoLabels";
      if (angle270 || angle90) {
        // The last slot is skipped so "NoLabels" stays unprefixed. executeLabelFittingAlgorithms
        // matches it with equals, not startsWith.
        for (int j = 0; j < fitAlgorithm.length - 1; j++) {
          fitAlgorithm[j] = angleString +
              fitAlgorithm[j];
        }
      }
      createFit = false;
    }

    private void executeLabelFittingAlgorithms() {
      lastLabelFittingAlgorithm = "";
      if (fitAlgorithm == null) {
        return;
      }
      String a = null;
      staggering = false; // initialize to false in case we revert
      // Copies the original labels into processedLabels so fitting never works on text changed by
      // an earlier construction.
      revertAxis(true);
      for (int i = 0; i < fitAlgorithm.length; i++) {
        if (labelsFit()) {
          break;
        }
        a = fitAlgorithm[i].toLowerCase();
        // Each later entry starts from the unfitted labels, so entries are alternatives, not
        // cumulative steps.
        if (i > 0) { // first time through always start with fresh fit options
          revertAxis(true);
        }
        // Each matched name is removed from the front of the entry, so the loop always ends. For
        // example, "angle90shrink" applies angle90 and then shrink, stopping early once the labels
        // fit.
        while (a.length() != 0 && !labelsFit()) {
          // "thinkeepend" must be tested before "thin", because startsWith("thin") would also
          // match it.
          if (a.startsWith("thinkeepend")) {
            thinAxis(true);
            lastLabelFittingAlgorithm = "thinkeepend";
          }
          else if (a.startsWith("thin")) {
            thinAxis(false);
            lastLabelFittingAlgorithm = "thin";
          }
          else if (a.startsWith("shrink")) {
            shrinkAxis();
            lastLabelFittingAlgorithm = "shrink";
          }
          else if (a.startsWith("truncate")) {
            truncateAxis(getTruncateStartCount(),
                         getTruncateEndCount());
            lastLabelFittingAlgorithm = "truncate";
          }
          else if (a.startsWith("stagger")) {
            staggerAxis();
            lastLabelFittingAlgorithm = "stagger";
           }
          else if (a.startsWith("split")) {
            splitAxis();
            lastLabelFittingAlgorithm = "split";
          }
          else if (a.startsWith("angle45")) {
            justifyLabelH = 0; // make left
            forceHJustification = true;
            angleAxis(45);
            lastLabelFittingAlgorithm = "angle45";
          }
          else if (a.startsWith("angle315")) {
            justifyLabelH = 0; // make left
            forceHJustification = true;
            angleAxis(315);
            lastLabelFittingAlgorithm = "angle315";
          }
          else if (a.startsWith("angle270")) {
            angleAxis(270);
            lastLabelFittingAlgorithm = "angle270";
          }
          else if (a.startsWith("angle90")) {
            angleAxis(90);
            lastLabelFittingAlgorithm = "angle90";
          }
          else if (a.startsWith("revertsize")) {
              revertAxisSize();
              lastLabelFittingAlgorithm = "revertsize";
          }
          else if (a.equals("nolabels")) {
            removeAllLabels();
            break;
          }
          else {
              // no algorithm matched, so stop processing this entry
              break;
          }
          // This relies on every recorded name being exactly the lowercase prefix that was
          // matched, so its length is the number of characters to drop.
          a = a.
              substring(lastLabelFittingAlgorithm.length(), a.length()); // continue
                // with the rest of the entry
        }

      }
    }

    private void thinAxis(boolean keepEnd) {
      int numLabels = processedLabels.size();
      int inc = 1;
      // A zero or negative axis size leaves every label as it was.
      if (axisSize <= 0) {
        return;
      }
      while (inc <= numLabels / 2 && !labelsFit()) {
        if (keepEnd) {
          inc++;
          // With keepEnd the stride must divide numLabels - 1 so that stepping from index 0 lands
          // on the last label. For example, 10 labels skip stride 2 (9 % 2 = 1) and take stride 3,
          // keeping 0, 3, 6 and 9.
          while (inc <= numLabels && ((numLabels - 1) % inc) != 0) {
            inc++;
          }
        }
        else {
          inc++;
        }
        // Every pass re-marks all labels, so only the current stride decides visibility.
        for (int i = 0; i < numLabels; i++) {
          ( (LabelAlignment) processedLabels.elementAt(i)).drop = true;
        }
        for (int i = 0; i < numLabels; i += inc) {
          ( (LabelAlignment) processedLabels.elementAt(i)).drop = false;
        }
        if (keepEnd) { // if we want the end point in
          ( (LabelAlignment) processedLabels.elementAt(numLabels - 1)).drop =
              false;
        }
        // Kept labels alternate between the row next to the axis and the outer row. Labels between
        // them keep the row set by an earlier pass, but they are dropped.
        if (staggering) {
          for (int i = 0; i < numLabels; i = i + (inc * 2)) {
            ( (LabelAlignment) processedLabels.elementAt(i)).
                adjacentToAxis = true;
          }
          for (int i = inc; i < numLabels; i = i + (inc * 2)) {
            ( (LabelAlignment) processedLabels.elementAt(i)).
                adjacentToAxis = false;
          }
        }
      }
      // Once the stride reaches half the label count, only the first label (index 0 is never
      // dropped by the stride loop) and the last label remain.
      if (inc >= numLabels / 2.0) { // there is space for only 2 labels start &
                                    // end
        for (int i = 1; i < numLabels - 1; i++) {
          ( (LabelAlignment) processedLabels.elementAt(i)).drop = true;
        }
        ( (LabelAlignment) processedLabels.elementAt(numLabels - 1)).drop =
            false;
      }
    }

    private void shrinkAxis() {
      boolean labelsFit = false;
      int fontSize = currentLabelFont.getSize() - 1;
      // The font shrinks one point per step, from the current font size down to the style minimum.
      // Family and style always come from the label style font.
      while (fontSize >= style.getMinimumLabelFontSize() && !labelsFit) {
	  Font lastStyleFont = style.getLabelStyle().getFont();
        currentLabelFont = new Font(lastStyleFont.getFamily(),
                                    lastStyleFont.getStyle(), fontSize);
	channel.glSelect2DFont(currentLabelFont);
        currentlabelHeight = channel.glGetTextHeight();  // blindly update label height
      currentFirstRowDepth = Double.NEGATIVE_INFINITY;
      for (int i = 0; i < processedLabels.size(); i++) {
        LabelAlignment la = (LabelAlignment) processedLabels.elementAt(i);
        // Sizes are refreshed only for angles 0, 90 and 270. For 90 and 270 the text width becomes
        // the label height, because the text runs across the axis.
        if (currentLabelAngle == 0) {
          la.width = channel.glGetTextWidth(la.theLabel);
          la.height = currentlabelHeight;
        }
        else if (currentLabelAngle == 270 || currentLabelAngle == 90) {
          la.height = channel.glGetTextWidth(la.theLabel);
          la.width = currentlabelHeight;
        }
        updateFirstRowDepth(la);
      }
        labelsFit = labelsFit();
        // Read back from the new font so the next step goes one point lower.
        fontSize = currentLabelFont.getSize() - 1;
      }

    }

    private void truncateAxis(int nStart, int nEnd) {
      double depth = 0;
      boolean good = false;
      if (getMaximumSize() != null) {
        // Depth-based truncation is used only for these angles and only when a maximum size
        // exists. Every other case keeps the fixed start and end counts.
        if ((valueAngle == 270) || (valueAngle == 90) ||
            (valueAngle == 315)) {
          good = true;
          depth = computeMaxLableDepth();
        }
      }

      for (int i = 0; i < processedLabels.size(); i++) {
        LabelAlignment la = (LabelAlignment) processedLabels.elementAt(i);

        if (good) {
          truncateLabelByMaxSize(la, depth);
        }
        else {
          truncateLabelByLength(la, nStart, nEnd);
        }

      }
    }

    private void truncateLabelByMaxSize(LabelAlignment la, double maxDepth) {
      // The kept characters start split evenly around the "..." and are then reduced one at a
      // time, the larger side first. For a 15 character label, sc = 6 and ec = 6. That first pass
      // changes nothing (6 + 6 + 3 is not below 15). ec then drops to 5, and the next pass gives 6
      // + 3 + 5 = 14 characters.
      int sc =  (int) Math.ceil((la.theLabel
                            .length() - 3) / (double) 2) ;
      int ec = la.theLabel
                            .length() - 3 - sc;
      while (la.height > maxDepth && ec > 0) {
        // The comparison is against the label as already truncated, so the loop stops once the
        // requested counts would no longer shorten it.
        if (sc + ec + 3 > la.theLabel.length()) { // string can't get any smaller
	  return;
        }
        truncateLabelByLength(la, sc, ec);
        if (sc > ec) {
          sc -= 1;
        }
        else {
          ec -= 1;
        }
        }
    }

    private void truncateLabelByLength(LabelAlignment la, int sc, int ec) {
      if (la.theLabel
          .length() > (sc + ec + 3)) {
        // The result is sc leading characters, "...", and ec trailing characters. For example,
        // "Northern Region" with 4 and 4 becomes "Nort...gion".
        la.theLabel = la.theLabel
                    .substring(0, sc)
                    + "..."
                    + la.theLabel
                    .substring(la.theLabel
                               .length() - ec,
                               la.theLabel
                               .length());

        // For rotated labels, width and height are swapped, so a truncated label is measured as
        // if rotated by 90 or 270 degrees.
        if (currentLabelAngle == 0) {
          la.width = channel.glGetTextWidth(la.theLabel);
          la.height = currentlabelHeight;
        }
        else {
          la.height = channel.glGetTextWidth(la.theLabel);
          la.width = currentlabelHeight;
        }

      }
    }


    private void staggerAxis() {

      // The threshold counts characters, not drawn width. With the default Integer.MAX_VALUE every
      // label qualifies.
      if (longestLabelLength < getStaggerThreshold()) {
        staggering = true;
        // Odd-indexed labels move to the outer row, and even-indexed labels stay next to the axis.
        for (int i = 1; i < processedLabels.size(); i++) {
          if (i % 2 == 1) {
            ( (LabelAlignment) processedLabels.elementAt(i)).
                adjacentToAxis = false;

          }
        }
      }
    }

    private void splitAxis() {
      // Find a space to split nearest the middle of the string. Replace it with a
      // newline character.
      int middle = -1;
      int roundedCharPos = 0;
      for (int i = 0; i < processedLabels.size(); i++) {
        LabelAlignment la = (LabelAlignment) processedLabels.elementAt(i);
        if (la.theLabel.length() > 2) {
          roundedCharPos = -1;
          // The search steps outward from the middle and checks the right side before the left
          // side at each distance. For "New York City" (length 13), middle is 7, and the space at
          // index 8 is found at the second step, giving "New York\nCity". Index 0 is never
          // checked, and a label is split at most once.
          middle = (int) Math.ceil(la.theLabel.length() / 2.0);
          for (int j = middle; j > 0 && roundedCharPos == -1; j--) {
            if ( (middle + (middle - j) < la.theLabel.length()) &&
                (la.theLabel.charAt(middle + (middle - j)) ==
                 ' ')) {
              roundedCharPos = middle + (middle - j);
            }
            else if (la.theLabel.charAt(j) == ' ') {
              roundedCharPos = j;
            }
          }
          if (roundedCharPos != -1) {
            la.theLabel = la.theLabel.substring(0, roundedCharPos) +
                        '\n' +
                        la.theLabel.substring(roundedCharPos + 1,
                         la.theLabel.length());
            la.width = channel.glGetTextWidth(la.theLabel);
            la.height = channel.glGetTextHeight(la.theLabel);
          }
        }
      }

    }

    private void angleAxis(int a) {
      Bbox bbox = tempBbox;
      valueAngle = a;
      justify(style.getLabelStyle());
      currentLabelAngle = a;
      for (int i = 0; i < processedLabels.size(); i++) {
        LabelAlignment la = (LabelAlignment) processedLabels.
            elementAt(i);
        // Diagonal labels are measured as rotated boxes. angleOffset records how far the box
        // starts from the anchor, and computeAxisMetrics uses it for the extenders.
        if (a == 45 || a == 315) {
          channel.glAlignment(justifyLabelH, // horizontal
                              justifyLabelV); // vertical
          channel.glGetText2DBbox(la.theLabel,
                                  0,
                                  0,
                                  0,
                                  a,
                                  bbox);
          la.height = bbox.getSizeY();
          la.width = bbox.getSizeX();
          la.angleOffset = bbox.xmin;

        }
        else if (a == 90 || a == 270) {
          double t = la.height;
          la.height = la.width;
          la.width = t;

        }
      }

      // Rotated labels are packed with no margin between them.
      currentLabelMargin = 0;
    }

    private void removeAllLabels() {
      for (int i = 0; i < processedLabels.size(); i++) {

        AAxis.LabelAlignment la =
            (AAxis.LabelAlignment) processedLabels.elementAt(i);
        la.width = 1;
        la.height = 1;
        la.drop = true;
      }
    }
    private void revertAxis(boolean noReset) { // removes all changes
      // The existing LabelAlignment objects are reused. Slots added by setSize are null and get
      // new copies of the originals.
      processedLabels.setSize(originalProcessedLabels.size());
      processedLabels.trimToSize();
      for (int i = 0; i < originalProcessedLabels.size(); i++) {
          LabelAlignment source = (LabelAlignment) originalProcessedLabels.get(i);
          LabelAlignment processed = (LabelAlignment) processedLabels.get(i);
          if (processed == null) {
              processed = new LabelAlignment(source);
              processedLabels.set(i, processed);
          }
          else {
              processed.set(source);
          }
          // With noReset false, sizes are zeroed rather than copied from the originals.
          if (!noReset) {
              processed.width = 0;
              processed.height = 0;
          }
      }

      valueAngle = 0;
      currentLabelMargin = labelMargin;
      forceHJustification = false;
      staggering = false; // shut staggering off
      // justify runs with forcing already off, so the style's horizontal justification is restored
      // before any angle fitting forces it again.
      justify(style.getLabelStyle());
      forceHJustification = false;
      if (noReset) {
      currentLabelFont = style.getLabelStyle().getFont();
        channel.glSelect2DFont(currentLabelFont);
      }
    }
    private void revertAxisSize() {
        // Only the font size goes back to the style's size. The label text, and any truncation or
        // split, is kept while the sizes are measured again.
        Font lsf = style.getLabelStyle().getFont();
        int size = style.getLabelStyle().getFont().getSize();
        currentLabelFont = new Font(lsf.getFamily(), lsf.getStyle(), size);
        channel.glSelect2DFont(currentLabelFont);

          for (int i = 0; i < processedLabels.size(); i++) {
              LabelAlignment p = (LabelAlignment) processedLabels.elementAt(i);
              p.width = channel.glGetTextWidth(p.theLabel);
              p.height = channel.glGetTextHeight(p.theLabel);
          }
    }

    private boolean labelsFit() {
      synchronized (processedLabels) {

        int numLabels = processedLabels.size();
          double maxLabelDepth = Double.POSITIVE_INFINITY;
          Vec3d maxSize = getMaximumSize();
          // If we have one label, and the max size, then we focus much of our
          //  testing alternatives at the resulting Bbox.
          if ((numLabels == 1) && (maxSize != null)) {
              LabelAlignment la = (LabelAlignment)
                  processedLabels.elementAt(0);
              if ((la.width <= maxSize.x) &&
                  (la.height <= maxSize.y)) {
                  return true;
              }
              else {
                  return false;
              }
          }

          // At 315 degrees, only the spacing of the first two labels is compared against the label
          // height.
          if (valueAngle == 315) {
            LabelAlignment la1 = (AAxis.LabelAlignment) processedLabels.
                                 elementAt(0);
            LabelAlignment la2 = (AAxis.LabelAlignment) processedLabels.
                                 elementAt(1);

            if (la2.offset - la1.offset >= (currentlabelHeight)) {
              return true;
            }
            else {
              return false;
            }

          }
          else if ((valueAngle == 270) || (valueAngle == 90)) {
              if (maxSize != null) {
                  maxLabelDepth = computeMaxLableDepth();
              }
              else {
                  numLabels = 2; // no comparisons, but we can make sure the
                                 // angles selected are for all labels or none.
              }
          }
          double minPos = Double.POSITIVE_INFINITY;
          double maxPos = Double.NEGATIVE_INFINITY;
        // Labels are compared in pairs. The last label is reached only as the second member of a
        // pair.
        for (int i = 0; i < numLabels - 1; i++) {
          LabelAlignment la1 = (AAxis.LabelAlignment) processedLabels.
              elementAt(i);

          if (la1.drop) {
            continue;
          }
          LabelAlignment la2 = (AAxis.LabelAlignment) processedLabels.
              elementAt(i + 1);
              if (la1.height > maxLabelDepth ||
                  la2.height > maxLabelDepth) {
                  return false;
              }
              // test to see if drawable area will hold this label
              if ((maxSize != null) &&
                  ((la1.width > maxSize.x) ||
                  (la2.width > maxSize.x))) {
                  return false;
              }
          // Not good enough, we must compare vs. a label in the same row
          //  as la1
          for (int j = i + 1;
               ((la2.adjacentToAxis != la1.adjacentToAxis ||
                 la2.drop) &&
                ((j + 1) < processedLabels.size())) ; j++) {
            la2 = (AAxis.LabelAlignment) processedLabels.elementAt(j + 1);
          }
          if (la2.adjacentToAxis == la1.adjacentToAxis && !la2.drop &&
              labelsOverlap(la1, la2)) {
            return false;
          }
          // Only centered labels build the overall span used for the maximum-width check below.
          // For other justifications, minPos and maxPos stay infinite, and the test never fails.
          if (justifyLabelH == 1) {
            minPos = Math.min(minPos,
                              la1.offset - la1.width/2);
            maxPos = Math.max(maxPos,
                              la1.offset + la1.width/2);
            if (i == (numLabels - 2)) {
              minPos = Math.min(minPos,
                                la2.offset - la2.width/2);
              maxPos = Math.max(maxPos,
                                la2.offset + la2.width/2);
            }
          }
          }
        if (maxSize != null) {
          if ((maxPos - minPos) > maxSize.x) {
            return false;
          }
        }
    return true;
      }
  }

    private boolean labelsOverlap(LabelAlignment la1,
                                  LabelAlignment la2) {
      LabelAlignment tempLabel1 = null;  // label with the lower offset
      LabelAlignment tempLabel2 = null;  // label with the higher offset
    // The labels are ordered by offset first, so every test below asks whether the lower label
    // reaches into the higher one.
    if (la1.offset > la2.offset) {
      tempLabel1 = la2;
      tempLabel2 = la1;
    }
    else {
      tempLabel1 = la1;
      tempLabel2 = la2;
    }

    if (orientation == 1 || orientation == 3) {
      // Label overlap test using label widths
      if (justifyLabelH == 0) {
          // For example, with left justification, offsets 0 and 50, a width of 45 and a margin of
          // 10 give 55 > 50, which counts as an overlap.
          if (tempLabel1.offset + tempLabel1.width + currentLabelMargin >
            tempLabel2.offset) {
          return true;
        }
      }
      else if (justifyLabelH == 2) {
          if (tempLabel1.offset > tempLabel2.offset -
              tempLabel2.width - currentLabelMargin) {
          return true;
        }
      }
      else { // must be centered
          if (tempLabel1.offset + tempLabel1.width / 2 +
              currentLabelMargin >
          tempLabel2.offset - tempLabel2.width / 2) {
          return true;
        }
      }
    } if (orientation == 2 || orientation == 3) {
      // Label overlap test using label heights
      if (justifyLabelV == 0) {
        if (tempLabel1.offset + tempLabel1.height >
            tempLabel2.offset) {
          return true;
        }
      }
      else if (justifyLabelV == 3) {
        if (tempLabel1.offset >
            tempLabel2.offset - tempLabel2.height) {
          return true;
        }
      }
      else { // must be centered
        if (tempLabel1.offset + tempLabel1.height / 2 >
            tempLabel2.offset - tempLabel2.height / 2) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Returns the number of characters kept at the end of the label
   * when using Truncate label fitting.
   * @return The number of characters kept at the end of the label.
   */
  public int getTruncateEndCount() {
    return truncateEndCount;
  }

  /**
   * Returns the number of characters kept at the start of the label
   * when using Truncate label fitting.
   * @return The number of characters kept at the start of the label.
   */

  public int getTruncateStartCount() {
    return truncateStartCount;
  }

  /**
   * Sets the number of characters kept at the end of the labels when
   * truncating.
   * @param   truncateEndCount The number of characters kept at the end of the
   *                label. Default is 4.
   */
  public void setTruncateEndCount(int truncateEndCount) {
    this.truncateEndCount = truncateEndCount;
  }

  /**
   * Sets the number of characters kept at the start of the labels when
   * truncating.
   * @param truncateStartCount The number of characters kept at the start of the label.
   *              Default is 4.
   */
  public void setTruncateStartCount(int truncateStartCount) {
    this.truncateStartCount = truncateStartCount;
  }

  /**
   * Returns the number of end characters kept when truncating angled labels.
   * @return The number of end characters.
   */
  public int getTruncateAngleEndCount() {
    return truncateAngleEndCount;
  }

  /**
   * Returns the number of start characters kept when truncating angled labels.
   * @return The number of start characters.
   */
  public int getTruncateAngleStartCount() {
    return truncateAngleStartCount;
  }

  /**
   * Sets the number of end characters kept when truncating angled labels.
   * @param   truncateAngleEndCount The number of end characters. Default is 9.
   */
  public void setTruncateAngleEndCount(int truncateAngleEndCount) {
    this.truncateAngleEndCount = truncateAngleEndCount;
  }

  /**
   * Sets the number of start characters kept when truncating angled labels.
   * @param truncateAngleStartCount The number of start characters. Default is 9.
   */
  public void setTruncateAngleStartCount(int truncateAngleStartCount) {
    this.truncateAngleStartCount = truncateAngleStartCount;
  }


  /**
   * Returns true if the bounding box is drawn.
   *
   * @return Returns true if the bounding box is drawn.
   */
  public boolean isMetricsVisible() {
    return metricsVisible;
  }

  /**
   * Sets visibility of the metrics box for this axis.  If set to true,
   * this draws a metrics box in the display.
   * @param metricsVisible  Set to true to turn on metrics, false to turn
   *                        off.
   */
  public void setMetricsVisible(boolean metricsVisible) {
    this.metricsVisible = metricsVisible;
  }

/**
 * The Axis will stagger when the length of the longest
 * label on this axis is less than the stagger threshold.
 *
 * @return  Returns the maximum length label where the axis will stagger.
 */
  public int getStaggerThreshold() {
    return staggerThreshold;
  }


 /**
  * The Axis will stagger when the length of the longest
  * label on this axis is less than the stagger threshold.
  *
  * @param staggerThreshold The maximum length label where this axis will
  *                         stagger.
  */
  public void setStaggerThreshold(int staggerThreshold) {
    this.staggerThreshold = staggerThreshold;
  }

    
  /**
   * If <code>ignoreFudge</code> is false, this causes the current axis to
   *   use the historical "fudge" factor to determine distance from this
   *   axis to another.  If true, no fudge factor is used.
   *
   *  @param ignoreFudge If false, causes the axis to use the historical
   *                    "fudge" factor for first or last labels with respect
   *                    to other axes.
   */
  public void setIgnoreFudge(boolean ignoreFudge) {
      this.ignoreFudge = ignoreFudge;
  }


  private void invokePostFitProcessor() {
      if (getPostFitProcessor() != null) {
          postFitInfo.setFittingAlgorithm(lastLabelFittingAlgorithm);
          getPostFitProcessor().postFitUpdate(postFitInfo);
      }
  }



  private class PostFitInfoImpl implements PostFitContext {
      private String fittingAlgorithm = null;

      public int[] getVisibleLabelIndices() {
          List visibleLabelList = new ArrayList();
          for (int i=0; i < processedLabels.size(); ++i) {
              if (!((LabelAlignment) processedLabels.get(i)).drop) {
                  visibleLabelList.add(new Integer(i));
              }
          }
          int[] visibleLabels = new int[visibleLabelList.size()];
          for (int i=0; i < visibleLabelList.size(); ++i) {
              visibleLabels[i] = ((Integer) visibleLabelList.get(i)).intValue();
          }
          return visibleLabels;
      }

      public void setDisplayLabels(String[] labels, double[] labelOffsets) {
          if (labels.length != labelOffsets.length) {
              throw new IllegalArgumentException("The \"labels\" and " +
                                                 "\"labelOffsets\" " +
                                                 "arrays must be the " +
                                                 "same length.");
          }
          String[] oldFittingAlgorithms = fitAlgorithm;
          // The empty list makes processLabels copy the given labels without running any fitting,
          // and the caller's list is restored afterwards. The label objects already in place are
          // reused.
          fitAlgorithm = new String[0];
          originalProcessedLabels.setSize(labels.length);
          for (int i = 0; i < labels.length; i++) {
              LabelAlignment labelAlignment =
                  (LabelAlignment) originalProcessedLabels.get(i);
              if (labelAlignment == null) {
                 labelAlignment = new LabelAlignment(i,
                     labels[i], labelOffsets[i]);
                 originalProcessedLabels.set(i, labelAlignment);
              }
              else {
                  labelAlignment.init(i, labels[i], labelOffsets[i]);
              }
          }
          processLabels();
          fitAlgorithm = oldFittingAlgorithms;
      }

      public void setDisplayTitles(String displayTitle, String shortDisplayTitle) {
          processTitles(displayTitle, shortDisplayTitle);
      }

      public boolean labelsHaveBeenThinned() {
          for (int i = 0, len = processedLabels.size(); i < len; ++i) {
              if (((LabelAlignment) processedLabels.get(i)).drop) {
                  return true;
              }
          }
          return false;
      }

      public boolean isRendering() {
          // This follows getMetricsExecuting, not the metrics object used by the outer
          // isRendering.
          return !getMetricsExecuting;
      }

      public void setFittingAlgorithm(String fittingAlgorithm) {
          // An empty name, recorded when no algorithm ran, is reported as null.
          if (fittingAlgorithm.length() == 0) {
              fittingAlgorithm = null;
          }
          this.fittingAlgorithm = fittingAlgorithm;
      }

      public String getFittingAlgorithm() {
          return fittingAlgorithm;
      }

  }


}
