package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;

/**
 * Vertical rectangular axis that turns its input range into an output range and tick layout for
 * linear (type 0), logarithmic (1), date/time (5) or discrete (6) data, and reports range changes
 * to listeners.
 */
public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {
  private boolean primary = true;
  private double startOffset = 0;
  private double endOffset = 0;
  private int minOffsetBy = OFFSET_BY_AUTO;
  private int maxOffsetBy = OFFSET_BY_AUTO;
  private Encoder encoder;
  private int majorNum = 0;
  private TickInterval majorInterval;
  private boolean integerTicks = false;
  private RectangularAxis vtkAxis;
  private RectAxisParams params = new RectAxisParams();

  // the input percentage of data range which can be used to compute ticks
  private double userStartOffset = -1;
  private double userEndOffset = -1;

  // the input minimum value of coverage
  private double startCoverage = 0.3, endCoverage = 0.3;
  private ContinuousRangeToNumericMap axisLabelMap; // Interpolates labels when the range does not end on ticks
  private String[] discreteTicks = null;

  /**
   * Tick values in effect for the continuous axis, limited to the data range.
   */
  private double[] ticks = null;
  private String[] tickLabels = null;

  /**
   * Tick values specified by the user for the continuous axis.
   */
  private double[] userTicks = null;
  private String[] userTickLabels = null;
  private int nTicks = 6;

  private String tickLabeling = null;

  // Log axis related stuff
  private DateTimeTickSpacer timeTickSpacer;
  private double logarithmBase = 10;
  /**
   * 1-- Log tick interval number depends on min and max of the data range 2 -- Thin the full log ticks for
   * labeling (log positions are user specifiable) 3 -- Thin the full log ticks for labeling (log positions determined by
   * number of ticks user asked)
   */
  private int logTickIntervalStyle = 3;
  private int userLogTickIntervalStyle = 3;
  /**
   * Minor count saved when a log axis is forced to style 2; negative means none.
   */
  private int userReqMinorNumForLog = -1;
  private ContinuousRangeToLogarithmicMap logMap;

  // this variable should be calculated before calling getMinorTickCount, getMinorTicks and other functions use minor tick related information
  private int userReqMinorNum = -1;

  private ContinuousRange[] inputRanges = null;
  private ContinuousRange[] outputRanges = null;

  public synchronized void updateOutputRange() {

    // If clean-up yields ranges, the broken-axis path handles them; otherwise the axis stops being
    // broken and is treated as normal.
    if (isBrokenAxis()) {
      outputRanges = clearUpInputRanges();
      if (outputRanges != null) {
        updateOutputRange(outputRanges);
        return;
      } else {
        inputRanges = null;
        setBrokenAxis(false);
      }
    }

    DataRange oldRange = outputRange;
    DataRange newRange = null;
    // useRange, when set, takes the place of inputRange.
    DataRange valRange = inputRange;

    if (useRange != null) {
      valRange = useRange;
    } else if (inputRange == null) {
      valRange = new DiscreteRange();
      outputRange = valRange;
      return;
    }

    // Gather params
    boolean autoMin = params.getAutoMin();
    DataPoint minPt = params.getMinimum();
    boolean autoMax = params.getAutoMax();
    DataPoint maxPt = params.getMaximum();
    boolean autoMajorNum = params.getAutoMajorNum();
    int reqMajorNum = params.getMajorNum();
    // A requested major count below 1 is treated as automatic, as is a fixed interval with no
    // value.
    if (!autoMajorNum && reqMajorNum < 1) {
      autoMajorNum = true;
    }
    boolean autoMajorInterval = params.getAutoMajorInterval();
    TickInterval reqMajorInterval = params.getMajorInterval();
    if (!autoMajorInterval && reqMajorInterval == null) {
      autoMajorInterval = true;
    }

    //Decide min ticks number
    if (userReqMinorNum >= 0) {
      params.setMinorNum(userReqMinorNum);
    } else if (userReqMinorNumForLog >= 0) {
      params.setMinorNum(userReqMinorNumForLog);
    }
    int reqMinorNum = params.getMinorNum();
    if (reqMinorNum > 0 && vtkAxis != null) {
      vtkAxis.getStyle().getMinorTickStyle().setMinorTickCount(reqMinorNum);
    }

    if (valRange instanceof ContinuousRange) {

      ContinuousRange rangeIn = (ContinuousRange) valRange;
      double inMin = rangeIn.getMin();
      double inMax = rangeIn.getMax();
      // A reversed range returns early: outputRange and the tick state stay as they were and no
      // event fires.
      if (inMin > inMax) {
        return;
      }

      // Check viewport:
      if (!dynamic && !tickValuePriority) {
        if (!Double.isNaN(viewportMin)) {
          inMin = viewportMin;
        }
        if (!Double.isNaN(viewportMax)) {
          inMax = viewportMax;
        }
      }

      // Check for valid axis type, auto converts

      // type 1: logarithmic, 0: linear
      if (inMin <= 0 && getType() == 1) {
        setType(0);
        setTicks(null);
        setTickLabeling("THIN");

        StatGraph.printNote(RB.getStringResource("VRectAxis.",
            "logToLinear.txt"));

      }

      // Avoid bad time axis (type 5):
      if (getType() == 5 && (rangeIn.getFormat() == null || !(rangeIn.getFormat() instanceof SASDateTimeFormat))) {
        setType(0);
        setTickLabeling("THIN");//should not use thinned because no minor ticks for linear axis
        StatGraph.printNote(RB.getStringResource("VRectAxis.",
            "timeToLinear2.txt"));
      }
      // Checked only when no tick values are set.
      if (getType() == 5 && ticks == null && !ZxAxis.isValidDateTime(new double[] { inMin, inMax }, rangeIn.getFormat())) {
        setType(0);
        setTickLabeling("THIN");//should not use thinned because no minor ticks for linear axis
        StatGraph.printNote(RB.getStringResource("VRectAxis.",
            "timeToLinear.txt"));
      }

      //if the axis is time axis and there are ticks specified by user, clear up the minor ticks because we cannot express the minor ticks  
      if (getType() == 5 && ticks != null) {
        getRectAxisParams().setMinorNum(0);
      }

      // If user specified tick values (true when allow all tick values)
      if (userTicks != null && !tickValuePriority) {
        // Assumes userTicks is ascending: start counts ticks from the front that fall below the
        // range, end counts from the back those above it. Example: ticks {0,10,20,30} on data
        // 5..25 keep {10,20}. If every tick falls outside, the result is an empty array.
        double eps = getPrecisionDelta(userTicks);
        double dMin = Math.min(inMin, inMax) - eps;
        double dMax = Math.max(inMin, inMax) + eps;
        int start = 0;
        int end = userTicks.length - 1;
        for (int i = 0; i < userTicks.length; i++) {
          if (userTicks[i] < dMin) {
            start++;
          }
          if (userTicks[i] > dMax) {
            end--;
          }
        }

        // New tick marks
        int idx = 0;
        ticks = new double[end - start + 1];
        for (int i = start; i <= end; i++) {
          ticks[idx++] = userTicks[i];
        }

        // New tick labels
        if (userTickLabels != null) {
          idx = 0;
          tickLabels = new String[end - start + 1];
          for (int i = start; i <= end; i++) {
            tickLabels[idx++] = userTickLabels[i];
          }
        }
      }

      double minVal = 0, maxVal = 0;
      if (!autoMin) {
        if (minPt == null) {
          minVal = inMin;
        } else {
          // User min point is defined but is it continuous?
          if (!(minPt instanceof ContinuousPoint)) {
            autoMin = true;
          } else {
            minVal = ((ContinuousPoint) minPt).getValue();
          }
        }
      }

      if (!autoMax) {
        if (maxPt == null) {
          maxVal = inMax;
        } else {
          // User max point is defined but is it continuous?
          if (!(maxPt instanceof ContinuousPoint)) {
            autoMax = true;
          } else {
            maxVal = ((ContinuousPoint) maxPt).getValue();
          }
        }
      }

      ContinuousRange rangeOut = new ContinuousRange(rangeIn);
      SASFormat fmt = rangeIn.getFormat();

      // LOGARITHMIC scale
      if (getType() == 1) {

        if (isLogTimeAxis(fmt)) {

          if (timeTickSpacer == null) {
            timeTickSpacer = new DateTimeTickSpacer();
          }
          timeTickSpacer.setDataMin(inMin);
          timeTickSpacer.setDataMax(inMax);
          timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
          timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(reqMinorNum);
          timeTickSpacer.getTickSpacingInfo()
              .setMinorIntervalCode(params.getMinorTimeInterval());
          timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);
          timeTickSpacer.getPreference().setAutoInterval(true);
          timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
          timeTickSpacer.doTickSpacing();

          // Export SAS date/time axis ticks position back to where ticks are positioned
          if (timeTickSpacer.getTickMin() > 0) {
            rangeOut.setMin(timeTickSpacer.getTickMin());
          } else {
            rangeOut.setMin(inMin);
          }
          rangeOut.setMax(timeTickSpacer.getTickMax());

          newRange = rangeOut;

        } else { // Full logarithmic axis

          if (logMap == null) {
            logMap = new ContinuousRangeToLogarithmicMap();
          }
          logTickIntervalStyle = userLogTickIntervalStyle;
          if (logTickIntervalStyle == 3
              && isLinearIntervalRequired(inMin, inMax)) {
            logTickIntervalStyle = 2;
            setTickLabeling("THINLOGARITHMIC");
            // Saves the minor count before zeroing it, so the next update restores it through the
            // userReqMinorNumForLog branch above; otherwise the forced style 2 would lose the
            // minor ticks for good.
            userReqMinorNumForLog = params.getMinorNum();
            getRectAxisParams().setMinorNum(0);
          }

          // Clear the labeling policy unless style 2 is in effect
          if (logTickIntervalStyle != 2) {
            tickLabeling = null;
          }
          logMap.setInputMin(inMin);
          logMap.setInputMax(inMax);
          logMap.setBase(logarithmBase);
          logMap.setUniformTickValues(logTickIntervalStyle == 2);
          logMap.setMinorTickMarksOn(reqMinorNum > 0);
          logMap.setMinorTickCountPerInterval(userReqMinorNum);
          if (logTickIntervalStyle == 2) {
            logMap.setMaximumMajorTickCount(10);//Labels only a subset of the range
          } else {
            logMap.setMaximumMajorTickCount(nTicks * 2 + 1);//Allow twice the default ticks for minor ticks use
          }

          logMap.setThresholdMin(startCoverage);
          logMap.setThresholdMax(endCoverage);

          // Compute tick positions...
          if (ticks == null) {
            logMap.computeMajorTickValues();
          } else {
            logMap.setMajorTickValues(ticks);

            //if the ticks are not pure log ticks, use thin labeling, unless the user asked for style 1
            if (logTickIntervalStyle != 1) {
              logTickIntervalStyle = 2;
              setTickLabeling("THINLOGARITHMIC");
            }
            //without minor ticks from the map, throw out the minor ticks by setting minor tick to 0.
            double[] minorTicks = logMap.getMinorTickValues();
            if (minorTicks == null) {
              getRectAxisParams().setMinorNum(0);
              if (isMinorTicksOn() || isMinorGridOn()) {
                issueSASNote(RB.getStringResource("VRectAxis.",
                    "minorticks.txt"));
              }
            }
          }

          // Export axis ticks position back to where ticks are positioned
          rangeOut.setMin(logMap.getInputMin());
          rangeOut.setMax(logMap.getInputMax());

          newRange = rangeOut;
        }

        // Log and time axes never interpolate labels.
        axisLabelMap = null;
      }

      // SAS date/time scale
      else if (getType() == 5 && fmt != null
          && fmt instanceof SASDateTimeFormat && ticks == null) {

        if (timeTickSpacer == null) {
          timeTickSpacer = new DateTimeTickSpacer();
        }
        timeTickSpacer.setDataMin(inMin);
        timeTickSpacer.setDataMax(inMax);
        timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
        timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(reqMinorNum);
        timeTickSpacer.getTickSpacingInfo()
            .setMinorIntervalCode(params.getMinorTimeInterval());
        timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);

        if (params.getTimeInterval() == 0) {
          timeTickSpacer.getPreference().setAutoInterval(true);
          timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
        } else {
          timeTickSpacer.getPreference().setAutoInterval(false);
          timeTickSpacer.getTickSpacingInfo()
              .setInterval(params.getTimeInterval(),
                  params.getTimeIntervalMultiplier());
        }
        timeTickSpacer.doTickSpacing();

        // Export SAS date/time axis ticks position back to where ticks are positioned;
        // a dynamic axis without minor ticks keeps the data range
        double minTick = dynamic && reqMinorNum <= 0 ? inMin : timeTickSpacer.getTickMin();
        double maxTick = dynamic && reqMinorNum <= 0 ? inMax : timeTickSpacer.getTickMax();

        rangeOut.setMin(minTick);
        rangeOut.setMax(maxTick);

        newRange = rangeOut;

        axisLabelMap = null;

      }

      // Linear scale
      else {

        // Every case that falls through here becomes linear, including a time axis with user
        // ticks.
        setType(0);

        //viewportmin always set as min of ticks specified by user
        if (ticks != null) {
          // Without a viewport the range widens to include the first and last user tick, which
          // assumes the ticks are ascending.
          double inputMin = !isViewportSet() && ticks.length != 0 ? Math.min(
              ticks[0], inMin) : inMin;
          double inputMax = !isViewportSet() && ticks.length != 0 ? Math.max(
              ticks[ticks.length - 1], inMax) : inMax;
          rangeOut.setMin(inputMin);
          rangeOut.setMax(inputMax);
          newRange = rangeOut;
          majorNum = ticks.length;
        } else {
          if (isInfiniteRange(inMin, inMax)) {
            //all missing case
            rangeOut.setMin(inMin);
            rangeOut.setMax(inMax);
            newRange = rangeOut;
            setTicks(new double[] { inMin, inMax });
            majorNum = 2;
          } else if (!autoMin && !autoMax && !autoMajorNum) {
            rangeOut.setMin(minVal);
            rangeOut.setMax(maxVal);
            newRange = rangeOut;
            majorNum = reqMajorNum;
            // Example: 0..100 with 5 ticks gives an interval of 25.
            majorInterval = new TickInterval((maxVal - minVal)
                / (majorNum - 1));
          } else if (autoMin && autoMax && autoMajorNum) {
            // A min of MAX_VALUE or a max of -MAX_VALUE marks a range with no data; nothing is
            // updated.
            if (inMin == Double.MAX_VALUE || inMax == -Double.MAX_VALUE) {
              return;
            }
            // A single value gets one tick and a zero interval.
            if (inMin == inMax) {
              axisLabelMap = null;
              majorNum = 1;
              majorInterval = new TickInterval(0);
              rangeOut.setMin(inMin);
              rangeOut.setMax(inMax);
              newRange = rangeOut;
            } else {
              double[] val;
              double endpointInEpsilon = 0.2;
              double endpointOutEpsilon = 0.8;

              // Tick interval
              double minTick, maxTick, interval;
              int tickInt, cnt;

              // Compute interval/endpoints
              if (autoMajorInterval) {
                // val[0] is the first tick, val[1] the interval and val[2] the tick count.
                // Example: {0, 20, 6} gives ticks 0..100 in 5 intervals. Integer ticks floor and
                // ceil the data range first.
                val = integerTicks ? ZxAxis.ziaxis((long) Math.floor(inMin),
                    (long) Math.ceil(inMax), true, false, nTicks + 1,
                    endpointInEpsilon, endpointOutEpsilon) : ZxAxis.znaxis(
                    inMin, inMax, true, false, nTicks + 1, endpointInEpsilon,
                    endpointOutEpsilon);
                minTick = val[0];
                tickInt = (int) (val[2] - 1);
                maxTick = minTick + (val[1] * tickInt);
                interval = val[1];

              } else {
                interval = reqMajorInterval.getSize();
                // Snaps outward to multiples of the interval; the 1e-6 tolerance keeps values
                // already on a multiple in place. Example: data 12..87, interval 25 gives ticks
                // 0..100 and 4 intervals.
                minTick = Math.floor(inMin / interval + 1e-06)
                    * interval;
                maxTick = Math.ceil(inMax / interval - 1e-06)
                    * interval;
                tickInt = (int) Math.floor((maxTick - minTick) / interval
                    + 1e-06);
              }

              // Decide min/max coverage
              if (inMin < minTick) {
                minTick -= interval;
                tickInt++;
              }
              if (inMax > maxTick) {
                maxTick += interval;
                tickInt++;
              }

              cnt = tickInt + 1;

              double min = 0, max = 0;
              double firstTick = 0, lastTick = 0;

              // Coverage of first tick and data min
              if ((inMin - minTick) <= (startCoverage * interval) || cnt <= 2) {
                min = minTick;
                firstTick = minTick;
              } else {
                min = inMin;
                firstTick = minTick + interval;
                cnt--;
              }

              // Coverage of last tick and data max
              if ((maxTick - inMax) <= (endCoverage * interval) || cnt <= 2) {
                max = maxTick;
                lastTick = maxTick;
              } else {
                max = inMax;
                lastTick = maxTick - interval;
                cnt--;
              }

              // Set ranges and tick params
              rangeOut.setMin(min);
              rangeOut.setMax(max);
              // A label map is needed only when an axis end is not on a tick; it spreads cnt
              // labels from firstTick to lastTick.
              if (min == minTick && max == maxTick) {
                axisLabelMap = null;
              } else {
                if (axisLabelMap == null) {
                  axisLabelMap = new ContinuousRangeToNumericMap();
                }
                axisLabelMap.setInputMin(firstTick);
                axisLabelMap.setInputMax(lastTick);
                axisLabelMap.setLabelCount(cnt);
              }

              newRange = rangeOut;
              majorNum = tickInt + 1;
              // majorNum and the interval span the full tick run, including ends trimmed off the
              // range above, not cnt.
              majorInterval = new TickInterval((maxTick - minTick) / tickInt);
            }
          } else if (autoMin && autoMax && !autoMajorNum) {
            // Unlike the all-auto branch, the long casts here truncate rather than floor and ceil.
            double[] val = integerTicks ? ZxAxis.ziaxis((long) inMin,
                (long) inMax, true, false, reqMajorNum, 0.2, 0.8)
                : ZxAxis.znaxis(inMin, inMax, true, false, reqMajorNum, 0.2,
                    0.8);

            // Coverage of first tick and data min
            double minTick = val[0];
            int tickInt = (int) (val[2] - 1);
            double maxTick = minTick + (val[1] * tickInt);

            // Make sure tick number is not less than requested...
            int calcTickNum = tickInt + 1;
            // Pads up to the requested count, with any odd tick going to the max side. Example: 7
            // requested, 4 computed: one interval added below, two above.
            if (calcTickNum < reqMajorNum) {
              int diff = reqMajorNum - calcTickNum;
              int pre = diff / 2;
              int post = diff - pre;
              minTick -= (pre * val[1]);
              maxTick += (post * val[1]);
            }

            rangeOut.setMin(minTick);
            rangeOut.setMax(maxTick);
            newRange = rangeOut;
            majorNum = reqMajorNum;
            majorInterval = new TickInterval((maxTick - minTick)
                / (majorNum - 1));
          }
        }

      }

    } else {
      // discrete axis
      setType(6);
      newRange = valRange;
    }

    // Keep the old range object when it is unchanged and no viewport is set
    if (newRange != null && newRange.equals(oldRange) && !isViewportSet()) {
      newRange = oldRange;
    }

    // Update output and fire a range change event (if necessary):
    // 1 acquired, 2 lost, 3 changed
    outputRange = newRange;
    byte dim = dimension;
    RangeChangedEvent rce = null;

    // Event type 1 means a range was acquired, 2 that it was lost, 3 that it changed; only type 3
    // pushes the new range into the encoder.
    if (oldRange == null && newRange != null) {
      rce = new RangeChangedEvent(this, (byte) 1,
          newRange, dim);
    }

    else if (oldRange != null && newRange == null) {
      rce = new RangeChangedEvent(this, (byte) 2, oldRange,
          dim);
    } else if (oldRange != newRange) {
      rce = new RangeChangedEvent(this, (byte) 3,
          oldRange, dim, newRange);
    }
    if (rce != null) {
      rcList.rangeChanged(rce);
      if (encoder != null) {
        if (rce.getType() == 3) {
          encoder.setInput(newRange);
          setEncoder(dim, encoder);
        }
      }

    }
  }

  public RectAxisParams getRectAxisParams() {
    return params;
  }

  public Encoder getEncoder(byte dimension) {
    if (dimension == this.dimension) {
      return encoder;
    }
    return null;
  }

  public boolean getPrimary() {
    return primary;
  }

  public void setPrimary(boolean aPrimary) {
    boolean oldp = primary;
    primary = aPrimary;
    if (primary != oldp && vtkAxis != null) {
      vtkAxis.setPrimary(primary);
    }
  }

  /**
   * Returns the start offset.
   *
   * @see #setStartOffset
   */

  public double getStartOffset() {
    return startOffset;
  }

  /**
   * Returns the user start offset when it is specified by START=
   */
  public double getUserStartOffset() {
    return userStartOffset;
  }

  /**
   * Sets the user start offset which will be used to create axis coverage...
   */

  public void setUserStartOffset(double offset) {
    userStartOffset = offset;
  }

  /**
   * Returns the user start offset in the absolute axis unit when it is specified START=
   */
  public double getAbsStartOffset() {
    // A negative value means not set and is returned unchanged. Otherwise the offset is a fraction
    // of the encoder's span, so the encoder must be a PositionEncoder. Example: 0.1 on a span of
    // 400 gives 40.
    if (userStartOffset < 0) {
      return userStartOffset;
    } else {
      PositionEncoder pe = (PositionEncoder) encoder;
      double axisLength = pe.getUpperLimit() - pe.getLowerLimit();
      return axisLength * userStartOffset;
    }
  }

  /**
   * Returns the user end offset when it is specified by END=
   */
  public double getUserEndOffset() {
    return userEndOffset;
  }

  /**
   * Sets the user end offset which will be used to create axis coverage...
   */
  public void setUserEndOffset(double offset) {
    userEndOffset = offset;
  }

  /**
   * Returns the user end offset in the absolute axis unit when it is specified END=
   */

  public double getAbsEndOffset() {
    // Same rules as getAbsStartOffset.
    if (userEndOffset < 0) {
      return userEndOffset;
    } else {
      PositionEncoder pe = (PositionEncoder) encoder;
      double axisLength = pe.getUpperLimit() - pe.getLowerLimit();
      return axisLength * userEndOffset;
    }
  }

  /**
   * Sets the start offset and updates the axis line offset and length.
   *
   * @see #setEndOffset
   * @see #getStartOffset
   */

  public void setStartOffset(double aStartOffset) {
    double oldOffset = startOffset;
    startOffset = aStartOffset;
    if (startOffset != oldOffset && vtkAxis != null) {
      // The line starts startOffset before the data; the total length is the data length plus both
      // offsets. Example: data 300, offsets 20 and 10 give 330.
      vtkAxis.setLineOffset(-startOffset);
      PositionEncoder pe = (PositionEncoder) encoder;
      double length = pe.getOutputMax() - pe.getOutputMin();
      vtkAxis.setLength(startOffset + length + endOffset);
      vtkAxis.setDataLength(length);
    }
  }

  /**
   * Returns the end offset.
   *
   * @see #getStartOffset
   * @see #setEndOffset
   */

  public double getEndOffset() {
    return endOffset;
  }

  /**
   * Sets the end offset and updates the axis length.
   *
   * @see #setStartOffset
   * @see #getStartOffset
   */

  public void setEndOffset(double aEndOffset) {
    double oldOffset = endOffset;
    endOffset = aEndOffset;
    // Requires a PositionEncoder once vtkAxis exists.
    if (endOffset != oldOffset && vtkAxis != null) {
      PositionEncoder pe = (PositionEncoder) encoder;
      double length = pe.getOutputMax() - pe.getOutputMin();
      vtkAxis.setLength(startOffset + length + endOffset);
      vtkAxis.setDataLength(length);
    }
  }

  /**
   * Returns the value used for the computation of a minimum offset.
   *
   * @see #setMinOffsetBy
   * @see #getMaxOffsetBy
   * @see #setMaxOffsetBy
   */

  public int getMinOffsetBy() {
    return minOffsetBy;
  }

  /**
   * Sets the value used for the computation of a minimum offset.
   *
   * @see #getMinOffsetBy
   * @see #getMaxOffsetBy
   * @see #setMaxOffsetBy
   */

  public void setMinOffsetBy(int by) {
    minOffsetBy = by;
  }

  /**
   * Returns the value used for the computation of a maximum offset.
   *
   * @see #setMaxOffsetBy
   * @see #getMinOffsetBy
   * @see #setMinOffsetBy
   */

  public int getMaxOffsetBy() {
    return maxOffsetBy;
  }

  /**
   * Sets the value used for the computation of a maximum offset.
   *
   * @see #getMinOffsetBy
   * @see #getMaxOffsetBy
   * @see #setMaxOffsetBy
   */

  public void setMaxOffsetBy(int by) {
    maxOffsetBy = by;
  }

  /**
   * Returns the coverage before the minimum value
   */
  public double getStartCoverage() {
    return startCoverage;
  }

  /**
   * Sets the coverage before the minimum value
   */

  public void setStartCoverage(double coverage) {
    startCoverage = coverage;
  }

  /**
   * Returns the coverage after the maximum value
   */
  public double getEndCoverage() {
    return endCoverage;
  }

  /**
   * Sets the coverage after the maximum value
   */

  public void setEndCoverage(double coverage) {
    endCoverage = coverage;
  }

  /**
   * Returns the computed number of major ticks.
   */
  public int getMajorNum() {
    return majorNum;
  }

  /**
   * Returns the computed major tick interval.
   */
  public TickInterval getMajorInterval() {
    return majorInterval;
  }

  public void setTickValuePriority(boolean b) {
    tickValuePriority = b;
  }

  public boolean getTickValuePriority() {
    return tickValuePriority;
  }

  /**
   * Returns the discrete ticks specified by the user
   */
  public String[] getDiscreteTicks() {
    return discreteTicks;
  }

  /**
   * Sets the discrete ticks specified by the user
   */
  public void setDiscreteTicks(String[] userTicks) {
    // Blank entries are trimmed to empty strings in the caller's array, and duplicates are
    // dropped, keeping first order. A null or empty input leaves discreteTicks null.
    if (userTicks != null) {
      ArrayList<String> ut = new ArrayList<String>();
      for (int i = 0; i < userTicks.length; i++) {
        if ((userTicks[i]).trim().length() == 0) {
          userTicks[i] = userTicks[i].trim();
        }

        if (!ut.contains(userTicks[i])) {
          ut.add(userTicks[i]);
        }
      }
      if (ut.size() > 0) {
        discreteTicks = new String[ut.size()];
        for (int i = 0; i < ut.size(); i++) {
          discreteTicks[i] = ut.get(i);
        }
        return;
      }
    }
    discreteTicks = null;
  }

  /**
   * Returns the tick values specified by user
   */
  public double[] getTicks() {
    return userTicks;
  }

  /**
   * Sets the tick values specified by user
   */
  public void setTicks(double[] userTicks) {
    // updateOutputRange later replaces ticks with the subset inside the range, while userTicks
    // keeps the full list.
    this.userTicks = userTicks;
    ticks = this.userTicks;
  }

  /**
   * Returns the tick labels specified by user
   */
  public String[] getTickLabels() {
    return userTickLabels;
  }

}
