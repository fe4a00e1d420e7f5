package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.awt.FontMetrics;
import java.awt.Insets;

public class BarOverlay extends Overlay {

	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	private boolean numericLabel = true;
	private Variable categoryVar;
    private NumericVariable responseVar;
    private Variable groupVar;
    private Variable labelVar;
    private Variable rawGroupVar;
	private double clusterWidth = 0.85;
    private int[] groupsPerCategory;
    private String overlayID;
	private boolean subset;
    private int[] subsetObs;
	private int subsetObsCount;
	private int statistic = -1;
    private boolean showSegmentLabel = false;
	private ContinuousRange statRange;
    private double[] positiveAccumulation = null;
    private double[] negativeAccumulation = null;
	private TextStyle labelStyle = new TextStyle();
    private int extraPadding;
    private Variable labVar;
    private NumericVariable respVar;
    private Variable catVar;
    private boolean updateLabelVars = true;
    private boolean compact = true;
    private boolean labelRotated = false;
    private boolean labelDropped = false;
    private boolean labelInside = false;
    private boolean[] labelInsideBar;
    private double baseline = 0;
    private boolean dataLabelSplit = false;
    private static double ZERO_VALUE = 1e-06;
    private boolean discreteCategory = true;
    private boolean group100 = false;
    private NumericVector percentWeight = null;

    private void createLabelVariables() {

        // The subsetted range is fetched only once, and only for grouped data.
        if ((groupVar != null) && (statRange == null)) {
            statRange = (ContinuousRange) getSubsettedDepRange();
        }

        VariableProcessor vp = new VariableProcessor();

        if (subset) {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }

        // A statistic of -1 means responses are taken per observation; any other value summarises
        // them per category, and per group when grouped.
        if (statistic != -1) {
            vp.addGroupVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(rawGroupVar);
              // Group orders 1 and 2 set the sort of the raw group values; any other order leaves
              // it as is.
              if (getGroupOrder() == 1) {
                rawGroupVar.setUniqueValueSort(1);
              } else if (getGroupOrder() == 2) {
                rawGroupVar.setUniqueValueSort(2);
              }
            }

            vp.addVariable(responseVar, statistic);

            vp.addVariable(labelVar, 0);

        } else {
            vp.addVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(categoryVar);
                vp.addGroupVariable(rawGroupVar);
              if (getGroupOrder() == 1) {
                rawGroupVar.setUniqueValueSort(1);
              } else if (getGroupOrder() == 2) {
                rawGroupVar.setUniqueValueSort(2);
              }
            }

            vp.addVariable(responseVar);

            vp.addVariable(labelVar);
        }

        // The where clause is added after all variables are registered.
        addCRDWhereClause(vp);

        if ((groupVar != null) && (getGroupDisplay() != 0)) {
            /*
             * Total number of values on category axis
             */
            int n = categoryVar.getUniqueValueCount();

            // One unique category value is collected per category, so every derived vector has n
            // entries in category order.
            Object o = discreteCategory ?  (Object)new StringVector() : (Object)new NumericVector();
            double[] rVals = new double[n];
            String[] lVals = null;
            double[] lVals_num = null;
            if (numericLabel) {
                lVals_num = new double[n];
            } else {
                lVals = new String[n];
            }

            for (int i = 0; i < n; i++) {
                /*
                 * Get first observation
                 */
                int obs = discreteCategory ? ((StringVariable) categoryVar).getFirstOccurringValueIndex(i) :
                                             ((NumericVariable) categoryVar).getFirstOccurringValueIndex(i);
                try {
                    /*
                     * Add unique value of current category
                     */
                	if (discreteCategory) {
                	  ((StringVector)o)
                     .addValue(((StringVariable) categoryVar).uniqueValue
                               .getValue(i));
                	} else {
                	  ((NumericVector)o)
                      .addValue(((NumericVariable) categoryVar).uniqueValue 
                                .getValue(i));
                	}
                    // The label comes from the first observation of the category. A missing label
                    // becomes NaN or an empty string.
                    if (numericLabel) {
                        lVals_num[i] = ((NumericVariable) labelVar).value
                                .getValue(obs);
                    } else {
                        lVals[i] = ((StringVariable) labelVar).value
                                .getValue(obs);
                    }
                } catch (MissingValueException e) {
                    if (numericLabel) {
                        lVals_num[i] = Double.NaN;
                    } else {
                        lVals[i] = "";
                    }
                }

                // The value used for label sizing is the positive total when it is above 0,
                // otherwise the negative total when it is below 0, otherwise 0. For example,
                // totals of 12 and -5 give 12, and totals of 0 and -5 give -5. Any other pair,
                // such as one holding NaN, leaves the default 0. Both arrays must be non-null and
                // hold at least n entries.
                if (positiveAccumulation[i] > 0) {
                    rVals[i] = positiveAccumulation[i];
                } else if (negativeAccumulation[i] < 0) {
                    rVals[i] = negativeAccumulation[i];
                } else if (positiveAccumulation[i] == 0
                        && negativeAccumulation[i] == 0) {
                    rVals[i] = positiveAccumulation[i];
                }
            }
            if (numericLabel) {
                labVar = new NumericVectorVariable();
                ((NumericVectorVariable) labVar).connectFrom(lVals_num);
            } else {
                labVar = new StringVectorVariable();
                ((StringVectorVariable) labVar).connectFrom(lVals);
            }
            if (discreteCategory) {
              catVar = new StringVectorVariable();
              ((StringVectorVariable) catVar).connectFrom(((StringVector)o));
              ((StringVectorVariable) catVar).setBlankMissing(false);
            } else {
              catVar = new NumericVectorVariable();
              ((NumericVectorVariable) catVar).connectFrom(((NumericVector)o));
            }
            respVar = new NumericVectorVariable();
            ((NumericVectorVariable) respVar).connectFrom(rVals);
        } else {
            if (numericLabel) {
                labVar = new NumericVariable();
                ((NumericVariable) labVar).connectFrom(((NumericVariable) labelVar));
            } else {
                labVar = new StringVariable();
                ((StringVariable) labVar).connectFrom(((StringVariable) labelVar));
            }
            if (discreteCategory) {
              catVar = new StringVectorVariable();
              ((StringVectorVariable) catVar)
                  .connectFrom(((StringVariable) categoryVar).value);
              ((StringVectorVariable) catVar).setBlankMissing(false);
            } else {
              catVar = new NumericVectorVariable();
              ((NumericVectorVariable) catVar)
                  .connectFrom(((NumericVariable) categoryVar).value);
            }
            // Each response is scaled by its percent weight. percentWeight must be non-null and at
            // least as long as the response, and a missing response gives NaN.
            if(group100)
            {
               	int n = responseVar.getValueCount();
            	double[] rv = new double[n];
                for (int i = 0; i < n; i++) {
                    try {
                    	rv[i] = responseVar.value.getValue(i) * percentWeight.getValue(i);
                    } catch (MissingValueException e) {
                       rv[i] =  Double.NaN;
                    }
                }
                respVar = new NumericVectorVariable();
                ((NumericVectorVariable) respVar).connectFrom(rv);
            }
            else
            {
              respVar = new NumericVariable();
              respVar.connectFrom(responseVar);
            }
        }

        // The source formats are copied so that label sizing measures the same text that is drawn.
        labVar.setFormat(labelVar.getFormat());
        catVar.setFormat(categoryVar.getFormat());
        respVar.setFormat(responseVar.getFormat());
        // The derived variables are reused until this flag is set again.
        updateLabelVars = false;
    }

    private Insets getPreferredInnerMarginWithDataLabel() {

        // The starting margins are half the preferred offsets, rounded up; an offset of 7 gives 4.
        int left = (int) Math.ceil(getPreferredOffset((byte) 1) / 2d);
        int right = left;
        int top = (int) Math.ceil(getPreferredOffset((byte) 2) / 2d);
        int bottom = top;
        Insets im = new Insets(top, left, bottom, right);
        

        // The label variables are built lazily on first use or after a change.
        if (updateLabelVars) {
            createLabelVariables();
        }
        
        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        /*
         * Add extra padding to make space for label 
         */
        extraPadding = (int) Math.ceil(fm.getHeight() * 0.15);
        if(getOrientation()==1){
        	extraPadding *= 2;
        }

        /*
         * fmHeight is label height
         */
        int fmHeight = fm.getHeight() + extraPadding * 2;

        /*
         * Calculate largest label width
         */
        int maxWidth = 0, minWidth = 0;
        String s;
        // Labels are split by the side of the baseline their response lies on. maxWidth covers
        // values at or above the baseline and minWidth those below. Entries with a missing label
        // or response are skipped.
        for (int i = 0; i < labVar.getValueCount(); i++) {
            try {
                if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i)
                            .trim();
                } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i)
                            .trim();
                }
                int w = fm.stringWidth(s);
                double d = respVar.value.getValue(i);
                if (d >= baseline) {
                    if (w > maxWidth)
                        maxWidth = w;
                } else {
                    if (w > minWidth)
                        minWidth = w;
                }
            } catch (MissingValueException e) {
            }
        }
        maxWidth += 2 * extraPadding;
        minWidth += 2 * extraPadding;

        
        int longestWidth = Math.max(maxWidth,minWidth);

        double min = respVar.getMin();
        double max = respVar.getMax();
        if(getOrientation()==0){
          labelRotated = false;
          labelDropped = false;
          dataLabelSplit = false;
          // Collision checks use the bare label width, without padding.
          if (dataLabelFitPolicy == DATALABEL_FIT_AUTO
              && areLabelsColliding(longestWidth - 2 * extraPadding, xEncoder)) {
            if (numericLabel) {
                labelRotated = true;
            } else {
                this.dataLabelSplit = true;
            }
          } else if(dataLabelFitPolicy == DATALABEL_FIT_ROTATE &&
              areLabelsColliding(longestWidth - 2 * extraPadding, xEncoder)) {
              labelRotated = true;
          } else if(dataLabelFitPolicy == DATALABEL_FIT_SPLIT || 
                          dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS) {
              this.dataLabelSplit = true;
          }
          // A rotated label is dropped only under the auto policy, and only when even its height
          // collides. The untouched starting margin is then returned.
          if (labelRotated) {
            labelDropped = (dataLabelFitPolicy == DATALABEL_FIT_AUTO &&
                            areLabelsColliding(fmHeight - 2 * extraPadding, xEncoder));
            if(labelDropped) {
              return im;
            }
            // Rotated labels double the padding again, so widths, height and extraPadding are all
            // grown before the margins are measured.
            maxWidth += 2 * extraPadding;
            minWidth += 2 * extraPadding;
            fmHeight += 2 * extraPadding;
            extraPadding *= 2;

            // During initial fitting the two rotated-label margins are blended 30/70. For example,
            // tops of 10 and 20 give (int)(3 + 14) = 17.
            if (initialFitting) {
              Insets im1 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight,
                                                          im, false);
              Insets im2 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight,
                                                          im, true);
              double wt1 = 0.3;
              double wt2 = 0.7;
              return new Insets((int) (im1.top * wt1 + im2.top * wt2),
                                  (int) (im1.left * wt1 + im2.left * wt2),
                                  (int) (im1.bottom * wt1 + im2.bottom * wt2),
                                  (int) (im1.right * wt1 + im2.right * wt2));
            } else {
              Insets im2 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight,
                                                          im, true);
              return im2;
            }
          } else if(dataLabelSplit){
            return getInnerMarginWithSplittedLabels(im, !initialFitting);
          } else {
            /*
             * Add room above / below the bars for the labels, using the vertical scale
             */
            ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
            double space;
            // Ratio is pixels per data unit and assumes the input bounds differ. For example,
            // output 0..400 over input 0..100 gives 4.
            double ratio = Math.abs((map.getOutputMax() - map.getOutputMin())/(map.getInputMax() - map.getInputMin()));
            if (yEncoder.isReversed()) {
              // On a reversed axis the side that needs room swaps, so values above the baseline
              // grow the bottom margin instead of the top.
              if (min >= baseline) {
                space = Math.max((map.getInputMin() - max) * ratio, 0);
                if (space < fmHeight) {
                  bottom += (fmHeight - space);
                }
              } else if(max <= baseline) {
                space = Math.max((min - map.getInputMax()) * ratio, 0);
                if (space < fmHeight) {
                  top += (fmHeight - space);
                }
              } else {
                space = Math.max((map.getInputMin() - max) * ratio, 0);
                if (space < fmHeight) {
                  bottom += (fmHeight - space);
                }
                space = Math.max((min - map.getInputMax()) * ratio, 0);
                if (space < fmHeight) {
                  top += (fmHeight - space);
                }
              }
            } else {
              if (min >= baseline) {
                // Space is the pixel room between the largest bar end and the axis end. With max
                // 95, inputMax 100 and ratio 4 it is 20. A label height of 26 then adds 6 to the
                // top.
                space = Math.max((map.getInputMax() - max) * ratio, 0);
	              if (space < fmHeight) {
	                top += (fmHeight - space);
	              }
              } else if(max <= baseline) {
                space = Math.max((min - map.getInputMin()) * ratio, 0);
	              if (space < fmHeight) {
	                bottom += (fmHeight - space);
	              }
              } else {
                space = Math.max((map.getInputMax() - max) * ratio, 0);
	              if (space < fmHeight) {
	                top += (fmHeight - space);
	              }
                space = Math.max((min - map.getInputMin()) * ratio, 0);
	              if (space < fmHeight) {
	                bottom += (fmHeight - space);
	              }
              }
            }

            // Compact mode measures each label at its real position once initial fitting is over.
            // The value map and catVar must be initialised before positions and categories are
            // read.
            if (compact && !initialFitting) {
              ValueMap xmap = xEncoder.getValueMap();
              xmap.init(new AInitAction(null));
              double leftmost = xEncoder.getOutputMin();
              double rightmost = xEncoder.getOutputMax();
              double startOffset = 0;
              double endOffset = 0;
              catVar.init();
              for (int i = 0; i < labVar.getValueCount(); i++) {
                try {
                  // skips observations with a missing response
                  respVar.value.getValue(i);
                  if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i)
                        .trim();
                  } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i)
                        .trim();
                  }
                  double w = Math.ceil(fm.stringWidth(s) * 0.5);
                  w += extraPadding;
                  double x;
                  if(discreteCategory) {
                    String xv = ((StringVariable) catVar).value.getValue(i);
                    x = ((StringToNumericMap) xmap).getValue(xv);
                  } else {
                    double xv = ((NumericVariable) catVar).value.getValue(i);
                    x = ((ContinuousRangeToNumericMap) xmap).getValue(xv);
                  }

                  if (groupVar != null && getGroupDisplay() == 0) {
                    int catNo = discreteCategory ? ((StringVariable) catVar).category.getValue(i) : ((NumericVariable)catVar).category.getValue(i);
                    // The model must hold an entry for overlayID; unboxing a missing entry throws
                    // a NullPointerException.
                    int nGroup = (Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID);
                    int groupNo = getGroupNo(catNo, i);
                    double stride = getStride();
                    double barSize = clusterWidth * stride / nGroup;
                    // This shifts the category centre to the bar of this group. For example,
                    // clusterWidth 0.85, stride 100 and nGroup 2 give barSize 42.5. Two groups in
                    // the category then move x back by (int)(0.5*42.5) = 21 and forward by 42.5
                    // per group number.
                    x -= (int)((groupsPerCategory[catNo]/2.0 - 0.5)*barSize);
                    x += barSize*groupNo;
                  }

                  /*
                   * A label may extend past the first / last position.
                   * If so, include the difference in startOffset / endOffset
                   */
                  startOffset = Math.max(startOffset, leftmost
                          - (x - w));
                  endOffset = Math.max(endOffset, x + w
                          - rightmost);
                  
                } catch (MissingValueException e) {
                }
              }
              // The margin only grows here, never shrinks below the halved preferred offset.
              left = Math.max(left, (int) Math.ceil(startOffset) + StatGraph.getExtraPadding());
              right = Math.max(right, (int) Math.ceil(endOffset) + StatGraph.getExtraPadding());
            } else {
              // Without compact mode, half the widest label plus the global padding must fit
              // between the first or last bar and the axis edge.
              int halfWidth = (int) Math.ceil(longestWidth*0.5) + StatGraph.getExtraPadding();
              space = getFirstBarOffset();
              if(space < halfWidth) {
                left = Math.max(left,halfWidth - (int)space);
              }
              space = getLastBarOffset();
              if(space < halfWidth) {
                right = Math.max(right,halfWidth - (int)space);
              }
            }
          }
        } else {  // if orientation is horizontal
          labelRotated = false;
          labelDropped = false;
          dataLabelSplit = false;
          labelInside = false;
          // Inside placement is tried only when segment labels are off and the label height fits
          // within the bar width.
          if ((showSegmentLabel == false) && 
              (dataLabelFitPolicy == DATALABEL_FIT_INSIDEPREFERRED &&
               !isLabelHeightExceedBarWidth(fmHeight - 2 * extraPadding, yEncoder))) {
            labelInside = true;
            return getPreferredInnerMarginWithLabelInsidePreferred(im, fm, labVar,respVar,null);
          } else {
            if (dataLabelFitPolicy == DATALABEL_FIT_AUTO || 
                dataLabelFitPolicy == DATALABEL_FIT_INSIDEPREFERRED) {
              // Labels can be dropped only under the auto or inside-preferred policies; a dropped
              // label leaves the starting margin unchanged.
              labelDropped = areLabelsColliding(fmHeight - 2 * extraPadding, yEncoder);
            }
            if(labelDropped) {
              return im;
            }
            
            double space;
            ContinuousRangeToNumericMap map = 
                               (ContinuousRangeToNumericMap)xEncoder.getValueMap();
            if(compact && !initialFitting) {
              double leftmost = xEncoder.getOutputMin();
              double rightmost = xEncoder.getOutputMax();
              double startOffset = 0;
              double endOffset = 0;
              for (int i = 0; i < labVar.getValueCount(); i++) {
                try {
                  if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i)
                              .trim();
                  } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i)
                              .trim();
                  }
                  double w = fm.stringWidth(s) + 2.0 * extraPadding;
                  double xv = respVar.value.getValue(i);
                  double x = map.getValue(xv);
                 /*
                  * A label may extend past the start / end of the axis.
                  * If so, include the difference in startOffset / endOffset
                  */
                  if ((x < (leftmost - ZERO_VALUE)) ||
                      (x > (rightmost + ZERO_VALUE))) {
                    continue;
                  } else if (xEncoder.isReversed()) {
                    // On a reversed axis values at or above the baseline extend toward the left
                    // end.
                    if(xv >= baseline) {
                      startOffset = Math.max(startOffset, leftmost - (x - w));
                    }  else  {
                      endOffset = Math.max(endOffset, x + w - rightmost);
                    }
                  } else {
                    if(xv >= baseline) {
                      endOffset = Math.max(endOffset, x + w - rightmost);
                    }  else  { 
                      startOffset = Math.max(startOffset, leftmost - (x - w));
                    }
                  }                  
                } catch (MissingValueException e) {
                }
              }
              // Here the offsets are added to the halved preferred offset, not compared with it.
              left += (int) Math.ceil(startOffset);
              right += (int) Math.ceil(endOffset);
            } else {
              double ratio = Math.abs((map.getOutputMax() - map.getOutputMin())/(map.getInputMax() - map.getInputMin()));
              if (xEncoder.isReversed()) {
                if(min >= baseline) {
                  space = Math.max((map.getInputMin() - max) * ratio, 0);
                  // When every value lies on one side of the baseline the widest label of either
                  // kind is used. Mixed data uses maxWidth and minWidth for their own sides.
                  if (space < longestWidth) {
                    left += (longestWidth - space);
                  }
                } else if(max <= baseline){
                  space = Math.max((min - map.getInputMax()) * ratio, 0);
                  if (space < longestWidth) {
                    right += (longestWidth - space);
                  }
                } else {
                  space = Math.max((map.getInputMin() - max) * ratio, 0);
                  if (space < maxWidth) {
                    left += (maxWidth - space);
                  }
                  space = Math.max((min - map.getInputMax()) * ratio, 0);
                  if (space < minWidth) {
                    right += (minWidth - space);
                  }
                }
              } else {
                if(min >= baseline) {
                  space = Math.max((map.getInputMax() - max) * ratio, 0);
                  if (space < longestWidth) {
                    right += (longestWidth - space);
                  }
                } else if(max <= baseline) {
                  space = Math.max((min - map.getInputMin()) * ratio, 0);
                  if (space < longestWidth) {
                    left += (longestWidth - space);
                  }
                } else {
                  space = Math.max((map.getInputMax() - max) * ratio, 0);
                  if (space < maxWidth) {
                    right += (maxWidth - space);
                  }
                  space = Math.max((min - map.getInputMin()) * ratio, 0);
                  if (space < minWidth) {
                    left += (minWidth - space);
                  }
                }
              }
            }
    		// Half a label height plus the global padding must fit between the end bars and the
    		// top and bottom edges.
    		int halfHeight = (int) Math.ceil(fmHeight*0.5) + StatGraph.getExtraPadding();
            space = getLastBarOffset();
            if(space < halfHeight) {
              top = Math.max(top,halfHeight - (int)space);
            }
            space = getFirstBarOffset();
            if (space < halfHeight) {
              bottom = Math.max(bottom,halfHeight - (int)space);
            }
          }
        }        
        return new Insets(top, left, bottom, right);
    }
        
    /**
     * Get Preferred Inner Margin When Labels Inside Bar is Preferred and segment 
     * labels are not shown.
     *
     * @param fm font metrics of the label font
     *
     * @return insets
     */
    private Insets getPreferredInnerMarginWithLabelInsidePreferred(Insets initialIM, FontMetrics fm, Variable labVar, 
                                                                   NumericVariable respVar, SASFormat fmt) {
      ContinuousRangeToNumericMap map = 
                    (ContinuousRangeToNumericMap)xEncoder.getValueMap();
      double leftmost = xEncoder.getOutputMin();
      double rightmost = xEncoder.getOutputMax();
      double startOffset = 0;
      double endOffset = 0;
      int n = respVar.getValueCount();
      // The array is allocated only on the first call and sized to that call's value count; later
      // calls reuse it.
      if(labelInsideBar == null){
        labelInsideBar = new boolean[n];
      }
      int left = initialIM.left;
      int right = initialIM.right;
      for (int i = 0; i < n; i++) {
        try {
          String s;
          if(labVar != null) {
            if(numericLabel) {
                s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
            } else {
                s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
            }
          } else {
            // Without a label variable the formatted response is used, so fmt must be non-null in
            // that case.
            s = fmt.format(new Double(respVar.value.getValue(i))).trim();
          }
          // The padding and the extra space are counted on both sides of the label.
          double w = fm.stringWidth(s) + 2.0 * (getExtraSpace() + extraPadding);
          double mappedBaseline = map.getValue(baseline);
          double xv = respVar.value.getValue(i);
          double x = map.getValue(xv);
          if ((x < (leftmost - ZERO_VALUE)) || (x > rightmost + ZERO_VALUE)) {
            continue;
          } else if (xEncoder.isReversed()) {
            // On a reversed axis a value equal to the baseline falls into this branch; on a normal
            // axis it takes the branch for values at or above the baseline. A zero-length bar can
            // never hold the label, so it always goes outside.
            if(xv <= baseline) {
              // The label goes inside only when the bar's pixel length is strictly greater than
              // the label width. For example, a mapped baseline of 50, x = 200 and w = 120 give
              // 150 > 120, so it goes inside. Otherwise the label sits past the bar end and may
              // widen the margin.
              if((x - mappedBaseline) > w ) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                endOffset = Math.max(endOffset, x + w - rightmost);
              }
            } else {
              if((mappedBaseline - x) > w ) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                startOffset = Math.max(startOffset, leftmost - (x - w));
              }
            }
          } else {
            if(xv >= baseline) {
              if((x - mappedBaseline) > w) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                endOffset = Math.max(endOffset, x + w - rightmost);
              }
            } else {
              if((mappedBaseline - x) >  w) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                startOffset = Math.max(startOffset, leftmost - (x - w));
              }
            }
          }
        } catch (MissingValueException e){
        }
      }
      left += (int)Math.ceil(startOffset);
      right += (int)Math.ceil(endOffset);
      // Only the left and right margins change; top and bottom come from the starting margin.
      return (new Insets(initialIM.top,left,initialIM.bottom,right));
    }
}
