package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;
import java.awt.FontMetrics;
import java.awt.Insets;

/**
 * Overlay that draws bars along a category axis and sizes the inner margins so bar value labels
 * and data labels fit. The response axis is y when getOrientation() is 0 and x when it is 1.
 */
public class BarOverlay extends Overlay
{

   /* =======================================================================
    * INSTANCE FIELDS
    * =======================================================================
    */

   // specify whether bar positions are grouped or stacked
   protected byte groupDisplay = 0;

   // An encoder that converts data to position on x scale.
   protected PositionEncoder xEncoder;

   // An encoder that converts data to position on y scale.
   protected PositionEncoder yEncoder;

   // An ID that identifies this overlay.
   private String overlayID;

   // a flag indicating if the information of the label variable is numeric
   private boolean numericLabel=true;

   // A variable for the response data
   private NumericVariable responseVar;

   // a variable for grouping data
   private Variable groupVar;

   // a variable for the data point label
   private Variable labelVar;

   // how big the gap between bars
   private double barWidth = 0.85;

   // how big the gap between bar groups
   private double clusterWidth = 0.85;

   // number of groups in each category
   private int[] groupsPerCategory;

   // a flag indicating if a label is attached to each bar (segment)
   private boolean showSegmentLabel = false;

   // a flag indicating if bar values should be shown
   private boolean showBarValue = false;

   // the stat range
   private ContinuousRange statRange;

   // accumulated positive and negative values, which are used to calculate inner margins
   private double[] positiveAccumulation = null;
   /**
    * Both accumulation arrays must be non-null to be used; otherwise the raw response values are
    * measured.
    */
   private double[] negativeAccumulation = null;

   // the longest bar label
   private String longestLabel = null;

   /**
    * Takes precedence over the model's format, but not over group100Format.
    */
   private SASFormat labelFormat = null;

   // style for labels
   private TextStyle labelStyle = new TextStyle();

   // extra padding
   private int extraPadding;

   // a label variable
   private Variable labVar;

   // a response variable
   private NumericVariable respVar;

   // a category variable
   private Variable catVar;

   // a flag indicating if label will rotate to avoid collision
   private boolean rotateLabelAsNeeded = false;

   // a flag indicating if a label is preferably placed in the bar
   private boolean labelInsidePreferred = false;

   // a flag indicating if label should be rotated/dropped automatically to prevent bad looking
   private boolean autoRotateLabel = true;

   // a flag indicating if label has been rotated
   private boolean labelRotated = false;

   // a flag indicating if label has been dropped
   private boolean labelDropped = false;

   // a flag indicating if a label was placed in the bar
   private boolean labelInside = false;

   // a param indicating the baseline
   private double baseline = 0;

   // a string vector to store split (multi-line) labels
   private StringVector splitDataLabelPipe;

   /**
    * Pixel tolerance used when deciding whether a bar end lies outside the axis output range, so
    * values sitting exactly on an end are not skipped.
    */
   private static double ZERO_VALUE = 1.0E-6;

   /**
    * Selects how catVar is cast: StringVariable with a StringToNumericMap when true,
    * NumericVariable with a ContinuousRangeToNumericMap when false.
    */
   private boolean discreteCategory = true;

   /**
    * When set, bar values are measured as formatted 1.0 and -1.0 using group100Format, not from
    * the data.
    */
   private boolean group100 = false;

   /**
    * Only read when group100 is set; when true the -1.0 label is not measured, so no room is kept
    * on the negative side.
    */
   private boolean positiveGroupOnly = false;

   private SASFormat group100Format;

   /* =======================================================================
    * METHODS
    * =======================================================================
    */

   @Override
   public Insets getPreferredInnerMargin()
   {
      // && binds tighter than ||, so this reads (orientation 0 and y not continuous) or
      // (orientation 1 and x not continuous). Any other orientation value falls through to the
      // margin calculation.
      if (getOrientation()==0 && !(yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) ||
          getOrientation()==1 && !(xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
      {
         // no preferred inner margin unless the response axis uses a continuous map
         return(new Insets(0,0,0,0));
      }
      else
      {
         // check if a label variable is used
         if (labelVar!=null)
            // if a label variable is specified, labels will likely exceed bar width
            // in this case, set the inner margin to match up with label size
            return(getPreferredInnerMarginWithDataLabel());
         else
         {
            // Each preferred offset is split over two sides and rounded up, e.g. an offset of 7
            // gives 4 on each side.
            int left = (int)java.lang.Math.ceil(getPreferredOffset((byte)1)/2.0);
            int right = left;
            int top = (int)java.lang.Math.ceil(getPreferredOffset((byte)2)/2.0);
            int bottom = top;
            Insets im = new Insets(top, left, bottom, right);

            // if bar values are shown
            if (showBarValue==true)
            {
               // Filled lazily and cached in the field, so later calls keep this range even if the
               // subset changes.
               if (statRange==null)
                  // use response data range if stat range was not set externally
                  statRange = (ContinuousRange)getSubsettedDepRange();

               // create a label with the longest value to be displayed
               SASFormat fmt;
               // Format precedence: group100Format, then labelFormat, then the model format for
               // the response.
               if (group100)
                  fmt = group100Format;
               else if (labelFormat!=null)
                  fmt = labelFormat;
               else
               {
                  if (isMultiResponse())
                     fmt = getFormat(610);
                  else
                     fmt = getFormat(2);

                  // in case no format is set
                  if (fmt==null)
                     fmt = DataModel.defaultFormat;
                  else if (fmt.getFormatDescription().isDecimalWidthSupported())
                  {
                     // widen the format to its maximum width, keeping the decimal width
                     int w = fmt.getFormatDescription().getMaxWidth();
                     int d = fmt.getDecimalWidth();
                     // The format name is rebuilt with its maximum width and the same decimals, so
                     // the measured text is the longest the format can produce. For example, a max
                     // width of 12 with 2 decimals gives the base name followed by "12.2".
                     fmt = SASFormat.getInstance(fmt.getBaseFormatName()+Integer.toString(w).trim()+"."+Integer.toString(d).trim());
                     // set insertBlank flag to false
                     fmt.setInsertBlanks(false);
                  }
               }

               FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
               // Padding is 15% of the font height, rounded up. A 14 px font gives ceil(2.1) = 3,
               // or 6 when labels sit beside horizontal bars.
               extraPadding = (int)Math.ceil(fm.getHeight()*0.15);
               if (getOrientation()==1)
                  // make the padding a bit larger if label is to be placed to the left or right of bars
                  extraPadding = extraPadding*2;

               // Label height including padding on both sides, e.g. 14 + 2*3 = 20.
               int fmHeight = fm.getHeight()+extraPadding*2;
               int maxWidth = 0;
               int minWidth = 0;
               String maxLabel = "";
               String minLabel = "";
               if (group100)
               {
                  // Trimmed so the blanks added by the format do not count toward the width.
                  maxLabel = fmt.format(Double.valueOf(1.0)).trim();
                  maxWidth = fm.stringWidth(maxLabel);
                  if (!positiveGroupOnly)
                  {
                     minLabel = fmt.format(Double.valueOf(-1.0)).trim();
                     minWidth = fm.stringWidth(minLabel);
                  }
               }
               else if (positiveAccumulation!=null && negativeAccumulation!=null)
               {
                  // Positive totals set the max side and negative totals set the min side. Each
                  // side keeps only its widest string, not its largest value.
                  for (int i=0; i<positiveAccumulation.length; i++)
                  {
                     String s = fmt.format(new Double(positiveAccumulation[i])).trim();
                     int w = fm.stringWidth(s);
                     if (w>maxWidth)
                     {
                        maxWidth=w;
                        maxLabel = s;
                     }
                  }
                  for (int i=0; i<negativeAccumulation.length; i++)
                  {
                     String s = fmt.format(new Double(negativeAccumulation[i])).trim();
                     int w = fm.stringWidth(s);
                     if (w>minWidth)
                     {
                        minWidth=w;
                        minLabel = s;
                     }
                  }

               }
               else
                  for (int i=0; i<responseVar.getValueCount(); i++)
                  {
                     try
                     {
                        String s;
                        s = fmt.format(new Double(responseVar.value.getValue(i))).trim();

                        int w = fm.stringWidth(s);
                        // A value equal to the baseline counts as positive. Missing values are
                        // skipped and leave both sides unchanged.
                        if (responseVar.value.getValue(i)>=baseline)
                        {
                           if (w>maxWidth)
                           {
                              maxWidth = w;
                              maxLabel = s;
                           }
                        }
                        else
                        {
                           if (w>minWidth)
                           {
                              minWidth = w;
                              minLabel = s;
                           }
                        }
                     }
                     catch (MissingValueException e) {}

                  }

               // On equal widths the positive-side label wins. longestLabel holds the text without
               // padding.
               longestLabel = (maxWidth>=minWidth)?maxLabel:minLabel;

               // Padding is added only after the longest label has been chosen. Collision tests
               // subtract it again so that they compare bare text.
               maxWidth+=extraPadding*2;
               minWidth+=extraPadding*2;
               int w = Math.max(maxWidth, minWidth);

               // check if collision may occur to the axis labels
               if (getOrientation()==0)
               {
                  // These flags are fields, so they are cleared on every call. Otherwise a rotate
                  // or drop decision from an earlier layout would carry over.
                  labelRotated = false;
                  labelDropped = false;

                  // A label collides when its bare text is at least as wide as one bar slot. With
                  // autoRotateLabel, labels are dropped if even the text height does not fit the
                  // slot; otherwise they are rotated. With only rotateLabelAsNeeded set, labels
                  // are never dropped.
                  if ((autoRotateLabel||rotateLabelAsNeeded) && areLabelsColliding(w-extraPadding*2, xEncoder))
                  {
                     if (autoRotateLabel)
                     {
                        // check if label dropping is a better choice
                        labelDropped = areLabelsColliding(fmHeight-extraPadding*2, xEncoder);
                     }
                     if (labelDropped)
                     {
                        // dropping labels, return default inner margin
                        return im;
                     }
                     else
                     {
                        // The rotated footprint grows by another 2*extraPadding in every
                        // dimension.
                        labelRotated = true;
                        // add extra margin to match up with the diagonal label size
                        maxWidth = maxWidth+extraPadding*2;
                        minWidth = minWidth+extraPadding*2;
                        fmHeight = fmHeight+extraPadding*2;
                        // extraPadding is a field. The doubled value stays in effect for any other
                        // code that reads it, until line 194 runs again.
                        extraPadding *= 2;
                        // compact is false here, so the margins come from the stat range and not
                        // from each label.
                        Insets im2 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight, im, false);
                        return im2;
                     }
                  }
                  else
                  {
                     // now check if stat axis labels collide with bars
                     double min = statRange.getMin();
                     double max = statRange.getMax();

                     // calculate how much extra margin needed
                     // get the encoders
                     ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

                     // calculate how much vertical padding to be added
                     double ratio = Math.abs((map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin()));

                     // if needed, add extra top or bottom padding to prevent collision with axis labels
                     if(yEncoder.isReversed())
                     {
                        // ratio is pixels per data unit, and space is the pixel gap between the
                        // data extreme and the axis end, clamped at 0. Padding is added only for
                        // the shortfall. For example, at 2 px/unit with data max 95 and axis max
                        // 100, space is 10, so a 20 px label adds 10. On a reversed axis, positive
                        // bars end toward the bottom, so their padding goes to the bottom.
                        if (min>=baseline)
                        {
                           // get the offset from max to the min position
                           double space = Math.max((map.getInputMin()-max)*ratio, 0);
                           // add extra padding if space is not large enough
                           if (space<fmHeight)
                              bottom += fmHeight-space;
                        }
                        else if (max<=baseline)
                        {
                           double space = Math.max((min-map.getInputMax())*ratio, 0);
                           if (space<fmHeight)
                              top += fmHeight-space;
                        }
                        else
                        {
                           // When the data crosses the baseline, both ends are checked
                           // independently.
                           double space = Math.max((map.getInputMin()-max)*ratio, 0);
                           if (space<fmHeight)
                              bottom += fmHeight-space;

                           space = Math.max((min-map.getInputMax())*ratio, 0);
                           if (space<fmHeight)
                              top += fmHeight-space;
                        }
                     }
                     else
                     {
                        // Non-reversed: labels of positive bars sit above the bar, so a shortfall
                        // goes to the top. Labels of negative bars sit below, so it goes to the
                        // bottom.
                        if (min>=baseline)
                        {
                           // get the offset from max to the max position
                           double space = Math.max((map.getInputMax()-max)*ratio, 0);
                           // add extra padding if space is not large enough
                           if (space<fmHeight)
                              top += fmHeight-space;
                        }
                        else if (max<=baseline)
                        {
                           double space = Math.max((min-map.getInputMin())*ratio, 0);
                           if (space<fmHeight)
                              bottom += fmHeight-space;
                        }
                        else
                        {
                           double space = Math.max((map.getInputMax()-max)*ratio, 0);
                           if (space<fmHeight)
                              top += fmHeight-space;

                           space = Math.max((min-map.getInputMin())*ratio, 0);
                           if (space<fmHeight)
                              bottom += fmHeight-space;
                        }
                     }

                     // check if category axis labels need more padding
                     int halfWidth = (int)Math.ceil(w*0.5)+StatGraph.getExtraPadding();

                     // A label centred on the first or last bar reaches half its width past the
                     // bar centre. Math.max keeps the margin from ever shrinking below the
                     // default. For example, w = 40 gives halfWidth = 20 plus StatGraph's extra
                     // padding.
                     double space = getFirstBarOffset();
                     if (space<halfWidth)
                     {
                        left = Math.max(left, halfWidth-(int)space);
                     }
                     space = getLastBarOffset();
                     if (space<halfWidth)
                     {
                        right = Math.max(right, halfWidth-(int)space);
                     }
                  }
               }
               else
               {
                  labelRotated = false;  // never rotated in this orientation
                  labelDropped = false;
                  // The grouping check below writes false into the labelInsidePreferred field
                  // itself. Once cleared, it stays false on later calls.
                  labelInside = false;

                  // no label in bar when label is shown per group/segment
                  if ((groupVar!=null && (group100||groupDisplay==1)) || showSegmentLabel)
                     labelInsidePreferred = false;

                  // check if label needs to be placed inside the bar
                  if (labelInsidePreferred && !isLabelHeightExceedBarWidth(fmHeight-extraPadding*2, yEncoder))
                  {
                     // Labels inside the bar need no room past the bar ends, so the margin comes
                     // from a separate calculation.
                     labelInside = true;

                     // calculate preferred inner margin with label(s) inside the bar
                     return getPreferredInnerMarginWithLabelInsidePreferred(im, fm, null, responseVar, fmt);
                   }

                  // check if label should be dropped
                  if (autoRotateLabel)
                  {
                     // In this orientation, labels stack along the category axis, so the text
                     // height is compared with the bar slot.
                     labelDropped = areLabelsColliding(fmHeight-extraPadding*2, yEncoder);
                  }

                  // Dropped labels need no room, so only the halved preferred offsets are kept.
                  if (labelDropped) return im;   // dropping labels, return default inner margin

                  // now check if stat axis labels collide with bars
                  double min = statRange.getMin();
                  double max = statRange.getMax();

                  // calculate how much extra margin needed
                  // get the encoders
                  ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)xEncoder.getValueMap();

                  // calculate how much horizontal padding to be added
                  double ratio = Math.abs((map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin()));

                  // if needed, add extra left or right padding to prevent collision with axis labels
                  if(xEncoder.isReversed())
                  {
                     if (min>=baseline)
                     {
                        // get the offset from max to the min position
                        double space = Math.max((map.getInputMin()-max)*ratio, 0);
                        // add extra padding if space is not large enough
                        if (space<w)
                           left += w-space;
                     }
                     else if (max<=baseline)
                     {
                        double space = Math.max((min-map.getInputMax())*ratio, 0);
                        if (space<w)
                           right += w-space;
                     }
                     else
                     {
                        double space = Math.max((map.getInputMin()-max)*ratio, 0);
                        // A crossing range pads each side by the widest label on that side only. A
                        // single-sign range uses w, the larger of the two.
                        if (space<maxWidth)
                           left += maxWidth-space;

                        space = Math.max((min-map.getInputMax())*ratio, 0);
                        if (space<minWidth)
                           right += minWidth-space;
                     }
                  }
                  else
                  {
                     if (min>=baseline)
                     {
                        // get the offset from max to the max position
                        double space = Math.max((map.getInputMax()-max)*ratio, 0);
                        // add extra padding if space is not large enough
                        if (space<w)
                           right += w-space;
                     }
                     else if (max<=baseline)
                     {
                        double space = Math.max((min-map.getInputMin())*ratio, 0);
                        if (space<w)
                           left += w-space;
                     }
                     else
                     {
                        double space = Math.max((map.getInputMax()-max)*ratio, 0);
                        if (space<maxWidth)
                           right += maxWidth-space;

                        space = Math.max((min-map.getInputMin())*ratio, 0);
                        if (space<minWidth)
                           left += minWidth-space;
                     }
                  }
                  // check if category axis labels need more padding
                  int halfHeight = (int)Math.ceil(fmHeight*0.5)+StatGraph.getExtraPadding();

                  // The category axis is vertical here: the last bar is at the top and the first
                  // at the bottom, and each label reaches half its height past its bar.
                  double space = getLastBarOffset();
                  if (space<halfHeight)
                  {
                     top = Math.max(top, halfHeight-(int)space);
                  }
                  space = getFirstBarOffset();
                  if (space<halfHeight)
                  {
                     bottom = Math.max(bottom, halfHeight-(int)space);
                  }
               }
            }

            return new Insets(top, left, bottom, right);
         }
      }
   }

   /**
    * Check labels may collide with each other based on available space and the size of labels.
    *
    * @param labelWidth the size of the label
    * @param encoder not used
    */
   private boolean areLabelsColliding(double labelWidth, PositionEncoder encoder)
   {
      // stride is the pixel width of one category slot. Clustered groups split clusterWidth of
      // that slot, e.g. 60 * 0.85 / 3 = 17 px per bar. The overlayID entry must exist, because
      // intValue needs a non-null Integer. A count of 0 gives an infinite bar size, so labels
      // never collide.
      double stride = getStride();
      double barSize = stride;

      // take the cluster width into account for grouped bars
      if (groupVar!=null && getGroupDisplay()==0)
      {
         int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
         barSize = clusterWidth*stride/maxGroups;
      }

      // return true if labels are going to collide with each other
      return(barSize<=labelWidth);
   }

   /**
    * Check label height exceeds barwdith.
    */
   private boolean isLabelHeightExceedBarWidth(double labelHeight, PositionEncoder encoder)
   {
      // The bar itself fills barWidth of its slot, e.g. 40 * 0.85 = 34 px. The label fits when its
      // height is no more than that; equality still fits.
      double stride = getStride();
      double barSize = stride;

      // take the cluster width into account for grouped bars
      if (groupVar!=null && getGroupDisplay()==0)
      {
         int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
         barSize = clusterWidth*stride/maxGroups;
      }

      // return true if the label height exceeds the bar width
      return(barSize*barWidth<labelHeight);
   }

   /**
    * Calculate the preferred inner margin needed to display rotated bar labels.
    */
   private Insets getInnerMarginWithRotatedLabels(int minWidth, int maxWidth, int fmHeight, Insets initialIM, boolean compact)
   {
      // With compact and labVar set, margins come from each label's actual position. Otherwise
      // they come from the stat range using the widest label. Both paths pad the category ends by
      // half the label height.
      int top = initialIM.top;
      int left = initialIM.left;
      int bottom = initialIM.bottom;
      int right = initialIM.right;

      // initialize the encoders
      ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

      // get how much extra space needed to the top or bottom
      if (compact && labVar!=null)
      {
         // get the font metrics of labels
         FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

         // start/end offsets
         double bottommost = yEncoder.getOutputMin();
         double topmost = yEncoder.getOutputMax();
         double startOffset = 0.0;
         double endOffset = 0.0;

         for (int i=0; i<labVar.getValueCount();i++)
            try
            {
               String s;
               if (numericLabel)
                  s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
               else
                  s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
               // A rotated label is assumed to extend along the response axis by its full text
               // width plus padding.
               double w = fm.stringWidth(s)+extraPadding*2;
               double yv = respVar.value.getValue(i);
               double y = map.getValue(yv);

               // Labels whose bar end falls outside the axis output range, beyond the ZERO_VALUE
               // tolerance, add no offset.
               if(y<(bottommost-ZERO_VALUE) || y>(topmost+ZERO_VALUE))
                  continue;
               else if (yEncoder.isReversed())
               {
                  // The label spans y-w to y, so any part below bottommost becomes bottom margin.
                  // For example, bottommost 20, y 50 and w 40 give 10 px.
                  if (yv>=baseline)
                     startOffset = Math.max(startOffset, bottommost-(y-w));
                  else
                     endOffset = Math.max(endOffset, y+w-topmost);
               }
               else
               {
                  if (yv>=baseline)
                     endOffset = Math.max(endOffset, y+w-topmost);
                  else
                     startOffset = Math.max(startOffset, bottommost-(y-w));
               }
            }
            catch (MissingValueException e)
            {}

         // Fractional pixel overflow is rounded up, so a label is never clipped by rounding.
         bottom += (int)Math.ceil(startOffset);
         top += (int)Math.ceil(endOffset);

      }
      else
      {
         double ratio = Math.abs((map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin()));

         if (statRange==null)
            // use response data range if stat range was not set externally
            statRange = (ContinuousRange)getSubsettedDepRange();

         double min = statRange.getMin();
         double max = statRange.getMax();

         // Single-sign ranges pad by the wider of the two label sides.
         int longestWidth = Math.max(minWidth, maxWidth);

         // check if the longest bar label exceeds the range
         if(yEncoder.isReversed())
         {
            if (min>=baseline)
            {
               // get the offset from max to the min position
               double space = Math.max((map.getInputMin()-max)*ratio, 0);
               // add extra padding if space is not large enough
               if (space<longestWidth)
                  bottom += longestWidth-space;
            }
            else if (max<=baseline)
            {
               double space = Math.max((min-map.getInputMax())*ratio, 0);
               if (space<longestWidth)
                  top += longestWidth-space;
            }
            else
            {
               double space = Math.max((map.getInputMin()-max)*ratio, 0);
               if (space<maxWidth)
                  bottom += maxWidth-space;

               space = Math.max((min-map.getInputMax())*ratio, 0);
               if (space<minWidth)
                  top += minWidth-space;
            }
         }
         else
         {
            if (min>=baseline)
            {
               // get the offset from max to the max position
               double space = Math.max((map.getInputMax()-max)*ratio, 0);
               // add extra padding if space is not large enough
               if (space<longestWidth)
                  top += longestWidth-space;
            }
            else if (max<=baseline)
            {
               double space = Math.max((min-map.getInputMin())*ratio, 0);
               if (space<longestWidth)
                  bottom += longestWidth-space;
            }
            else
            {
               double space = Math.max((map.getInputMax()-max)*ratio, 0);
               if (space<maxWidth)
                  top += maxWidth-space;

               space = Math.max((min-map.getInputMin())*ratio, 0);
               if (space<minWidth)
                  bottom += minWidth-space;
            }
         }
      }

      // check if category axis labels need more padding
      int halfHeight = (int)Math.ceil(fmHeight*0.5)+StatGraph.getExtraPadding();

      // The category axis is horizontal here, so the last bar pads the right and the first bar
      // pads the left. Rotated labels span roughly their height across the axis.
      double space = getLastBarOffset();
      if (space<halfHeight)
      {
         right = Math.max(right, halfHeight-(int)space);
      }
      space = getFirstBarOffset();
      if (space<halfHeight)
      {
         left = Math.max(left, halfHeight-(int)space);
      }

      return new Insets(top, left, bottom, right);
   }

   /**
    * Calculate the preferred inner margin necessary to display all labels
    * in their entirety. Labels that do not fit in the bar's width (or all
    * labels when splitting is always requested) are split into multiple lines,
    * and the split labels are used to compute the margins.
    */
   private Insets getInnerMarginWithSplittedLabels(Insets initialIM, boolean compact)
   {
      // splitDataLabelPipe is rebuilt on each call with one entry per labVar index, including ""
      // for missing labels, so its indices line up with labVar.
      int top = initialIM.top;
      int left = initialIM.left;
      int bottom = initialIM.bottom;
      int right = initialIM.right;
      splitDataLabelPipe = new StringVector();

      // a data structure to store label widths for computing the horizontal offsets
      double labelW[];
      double longestWidth = 0.0;

      // width available in label string splitting
      double splitWidth = getStride();
      // Here any grouping narrows the split width, whatever the group display.
      if (groupVar!=null)
      {
         // take the cluster width into account for grouped bars
         int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
         splitWidth = splitWidth*clusterWidth/maxGroups;
      }

      // a flag indicating if label text should be split at all times
      boolean splitAlways = (dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS);

      // get the font metrics of labels
      FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

      // initialize the encoders
      ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

      // start/end offsets
      double bottommost = yEncoder.getOutputMin();
      double topmost = yEncoder.getOutputMax();
      double startOffset = 0.0;
      double endOffset = 0.0;

      // an estimation of the label width
      labelW = new double[labVar.getValueCount()];
      for (int i=0; i<labVar.getValueCount();i++)
      {
         double h;
         try
         {
            String s = (numericLabel)?((NumericVariable)labVar).formattedValue.getValue(i).trim():
                                      ((StringVariable)labVar).formattedValue.getValue(i).trim();

            double w = fm.stringWidth(s);
            // Labels shorter than two characters are never split. Otherwise a label is split when
            // always requested or when wider than one bar.
            h = fm.getHeight();

            // split the label if needed
            if (s.length()>=2 && (splitAlways || w>splitWidth))
            {

               String[] labs = splitLabel(s, splitAlways, splitWidth,
                                          dataLabelSplitCharDrop,
                                          dataLabelSplitChar,
                                          fm);
               // The split counts only if it produced several lines or changed the text. Otherwise
               // the original width and height are kept.
               if (labs.length>=2||!labs[0].equals(s))
               {
                  // pick up the longest line width for horizontal offset calculation
                  s=labs[0];
                  w=fm.stringWidth(s);
                  for (int j=1; j<labs.length; j++)
                  {
                     w=Math.max(w,fm.stringWidth(labs[j]));
                     // Lines are rejoined with '\n' into one stored string. Height scales by the
                     // line count, e.g. 3 lines at 14 px give 42 px before padding.
                     s=s+'\n';
                     s=s+labs[j];
                  }

                  // get final height
                  h*=labs.length;
               }
            }

            splitDataLabelPipe.addValue(s);
            labelW[i] = w;
            // Padding goes on the height now. Width padding is added later, when the horizontal
            // offsets are computed.
            h+=extraPadding*2;
            longestWidth = Math.max(longestWidth, w);
         }
         catch (MissingValueException e)
         {
            // A missing label keeps its slot, with zero width and height, so the later indexed
            // lookups stay aligned.
            splitDataLabelPipe.addValue("");
            labelW[i] = 0;
            h = 0;
         }

         // calculate vertical offset
         try
         {
            double yv = respVar.value.getValue(i);
            double y = map.getValue(yv);

            if(y<(bottommost-ZERO_VALUE) || y>(topmost+ZERO_VALUE))
            {
               // This skips only the vertical offset. The label text has already been recorded.
               continue;
            }
            else if (yEncoder.isReversed())
            {
               if (yv>=baseline)
                  startOffset = Math.max(startOffset, bottommost-(y-h));
               else
                  endOffset = Math.max(endOffset, y+h-topmost);
            }
            else
            {
               if (yv>=baseline)
                  endOffset = Math.max(endOffset, y+h-topmost);
               else
                  startOffset = Math.max(startOffset, bottommost-(y-h));
            }
         }
         catch (MissingValueException e)
         {}
      }

      // set the estimated vertical offset
      bottom += (int)Math.ceil(startOffset);
      top += (int)Math.ceil(endOffset);

      if (compact)
      {
         // use the compact algorithm to limit the amount of label cut off
         // initialize the value map
         ValueMap xmap = xEncoder.getValueMap();
         // The category map is initialised before getValue is called on it, and catVar likewise
         // below.
         xmap.init(new AInitAction(null));

         // start/end offsets
         double leftmost = xEncoder.getOutputMin();
         double rightmost = xEncoder.getOutputMax();
         startOffset = 0.0;
         endOffset = 0.0;
         catVar.init();

         for (int i=0; i<labVar.getValueCount(); i++)
         {
            try
            {
               // Read only so that a missing response throws and skips this label's horizontal
               // offset.
               respVar.value.getValue(i);
               // For example, a 51 px label gives ceil(25.5) = 26, plus extraPadding on that side.
               double w2 = Math.ceil(labelW[i]*0.5);  // shift by a half label width for centering
               w2 += extraPadding;
               double x;

               if (discreteCategory)
               {
                  // calculate the tick location based on category value
                  String xv = ((StringVariable)catVar).value.getValue(i);

                  x = ((StringToNumericMap)xmap).getValue(xv);
               }
               else
               {
                  // calulate the tick location based on the value
                  double xv = ((NumericVariable)catVar).value.getValue(i);
                  x = ((ContinuousRangeToNumericMap)xmap).getValue(xv);
               }

               // calculate offset due to grouping
               if (groupVar!=null)
               {
                  // calculate the center position of the bar (center of entire cluster)
                  int catNo = (discreteCategory)?((StringVariable)catVar).category.getValue(i):
                                                 ((NumericVariable)catVar).category.getValue(i);
                  // x starts at the category centre. It is shifted back to the first bar of this
                  // category, then forward to this group's bar. For example, 3 groups of 20 px
                  // move x by -20, so group 0 sits at x-20 and group 2 at x+20. The shift uses
                  // this category's group count; the bar size uses the maximum count.
                  int nGroup = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

                  int groupNo = getGroupNo(catNo, i);

                  // calculate the bar position
                  double stride = getStride();
                  // calculate width using cluster width
                  double barSize = clusterWidth*stride/nGroup;
                  // get the left edge position
                  x -= (int)((groupsPerCategory[catNo]/2.0-.5)*barSize);
                  // get the left edge position of the given bar in the cluster
                  x += barSize*groupNo;
               }

               // calculate the estimated horizontal offset according to text width
               startOffset = Math.max(startOffset, leftmost-(x-w2));
               // Only overflow past the axis output ends counts. The margins below are raised,
               // never lowered.
               endOffset = Math.max(endOffset, x+w2-rightmost);
            }
            catch (MissingValueException e)
            {}
         }
         // set the estimated horizontal offset
         left = Math.max(left, (int)Math.ceil(startOffset)+StatGraph.getExtraPadding());
         right = Math.max(right, (int)Math.ceil(endOffset)+StatGraph.getExtraPadding());
      }
      else
      {
         // take a convervative approach and add the margins to the left and right
         // add an extra padding to the largest label after it has been split
         longestWidth+=extraPadding*2;

         // check if category axis labels need more padding
         int halfWidth = (int)Math.ceil(longestWidth*0.5)+StatGraph.getExtraPadding();
         // Without positions, every end is padded for the widest split label, centred on the first
         // and last bar.
         double space = getFirstBarOffset();
         if (space<halfWidth)
         {
            left = Math.max(left, halfWidth-(int)space);
         }
         space = getLastBarOffset();
         if (space<halfWidth)
         {
            right = Math.max(right, halfWidth-(int)space);
         }
      }

      return (new Insets(top, left, bottom, right));
   }

}
