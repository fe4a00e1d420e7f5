package com.ralnoro.graphics.util;

/**
 * Tick spacer for numerical data.
 */

public class ContinuousTickSpacer extends NumericalTickSpacer
{
  private double min, max, start, end, inc10;

  /**
   * Calculate tick values implementation
   */
  public void doTickSpacing()
  {
    // Set minimum to user minimum if user minimum is specified in the TICKVALUEFORMAT or AXIS statement
    if (preference.getMinCalc() == 1)
    {
      min = userMin;
    }
    else
    {
      min = dataMin;
    }
    // Set maximum to user maximum if user maximum is specified, otherwise to the data maximum
    if (preference.getMaxCalc() == 1)
    {
      max = userMax;
    }
    else
    {
      max = dataMax;
    }
    
    // Both bounds are required, whether they come from the user or from the data.
    if(Double.isNaN(min) || Double.isNaN(max))
      throw new java.lang.RuntimeException("Minimum value or maximum value is not provided");
    
    // An inverted range collapses to a single value and takes the equal-bounds path.
    max = Math.max(max, min);
    
    // minimum and maximum are the same value, just return that min and max are tick values
    if(min == max)
    {
      tickMin = min;
      tickMax = max;
      
      // Equal bounds still yield two tick values, both the same.
      tickValues = new double[2];
      tickValues[0] = min;
      tickValues[1] = max;
      
      return;
    }
    
    // Both ends fixed together with an explicit interval is rejected.
    if (preference.getMinCalc() != 0 && preference.getMaxCalc() != 0 && !preference.isAutoInterval() && !honorCount)
      throw new java.lang.RuntimeException("Conflicted preference");
    
    if(preference.isAutoInterval())
    {
      autoSpacing();
    }
    else if(!preference.isAutoInterval() && !honorCount)
    {
      spacingByInterval();
    }
    else if(!preference.isAutoInterval() && honorCount)
    {
      spacingByCount();
    }
  }

  /**
   * Calculate tick values using automatic tick spacing
   */
  private void autoSpacing()
  {
    double[]  znaxis_result;

    if (tickSpacingInfo.isInteger())
    {
      znaxis_result = ZxAxis.ziaxis((long)min, (long)max,
                                    tickSpacingInfo.isZeroMark(),
                                    tickSpacingInfo.isHorizontal(),
                                    tickSpacingInfo.getMaxTicks(),
                                    tickSpacingInfo.getMinCover(),
                                    tickSpacingInfo.getTargetCover());
    }
    else
    {
      znaxis_result = ZxAxis.znaxis(min, max, tickSpacingInfo.isZeroMark(),
                                    tickSpacingInfo.isHorizontal(),
                                    tickSpacingInfo.getMaxTicks(),
                                    tickSpacingInfo.getMinCover(),
                                    tickSpacingInfo.getTargetCover());
    }
    
    double axisMin, axisMax, inc;
    // The result holds the axis minimum, the increment and the tick count at indices 0, 1 and 2. A
    // count of 0 or below means no axis was found.
    int n = (int)znaxis_result[2];
    if(n > 0) // calculation was OK; we have axis min, inc, and count
    {
      axisMin = znaxis_result[0];
      // For example, axis minimum 0, increment 5 and count 5 give 20.
      axisMax = axisMin + (n - 1) * znaxis_result[1];
      
      inc = znaxis_result[1];
    }
    else // calculation failed
    {
      // When the fallback is used, three ticks are targeted and the increment is rounded up to a
      // leading digit times a power of ten. For example, range 0..47 gives 23.5, which becomes 30;
      // 0.0235 becomes 0.1.
      int recommended = 3;
      
      // round the increment for the recommended number of ticks to m*10^n
      inc = (max - min) / (recommended - 1);
      if (inc > 1.0)
      {
        int mag = (int)(Math.log(inc) / Math.log(10.0));

        inc = Math.ceil(inc / Math.pow(10., mag));

        inc = inc *Math.pow(10., mag);
      }
      else
      {
        int mag = (int)(Math.log(1. / inc) / Math.log(10.0));

        inc = Math.ceil(inc * Math.pow(10., mag));

        inc = inc / Math.pow(10., mag);
      }
      
      // The tolerances keep a bound that sits a hair off a multiple from gaining an extra step.
      axisMin = Math.floor(1e-6 + min / inc) * inc;
      axisMax = Math.ceil(max / inc - 1e-6) * inc;
      
      // Counts both ends. For example, 0..60 in steps of 30 gives 3.
      n = (int)Math.floor(1e-6 + (axisMax - axisMin) / inc) + 1;
    }
    
    // An end tick a whole increment outside the data is trimmed, so the ticks still enclose min
    // and max.
    if(n > 1)
    {
      if (axisMin + inc <= min)
      {
        --n;
        axisMin += inc;
      }

      if (axisMax - inc >= max)
      {
        --n;
        axisMax -= inc;
      }
    }
    
    double[] tv = new double[n];

    tv[0] = axisMin;

    for(int i = 1; i < n; ++i)
    {
      tv[i] = tv[i - 1] + inc;
    }
    
    postProcessing(tv);
  }

  /**
   * Calculate tick values using user specified spacing interval
   */
  private void spacingByInterval()
  {
    if(Double.isNaN(interval))
      throw new java.lang.RuntimeException("Interval value is not provided");
    
    int numTicks;
    
    // Calculate number of tick values when the minimum or the maximum is set explicitly
    if(preference.getMinCalc() != 0 || preference.getMaxCalc() != 0)
    {
      numTicks = 1;
      
      // Minimum is set by user. We start calculation from minimum until we find the max
      if(preference.getMinCalc() != 0)
      {
        start = min;

        double cTickvalue = start;
        
        // The interval must be positive; the walk ends only once a value reaches or passes max.
        // For example, min 0, max 25 and interval 10 give 0, 10, 20, 30.
        while(cTickvalue < max)
        {
          cTickvalue = cTickvalue + interval;
          ++numTicks;
        }

        end = cTickvalue;
      }
      else
      {
        // Maximum is set by user. We start calculation from maximum until we find the min
        end = max;

        double cTickvalue = end;

        while(cTickvalue > min)
        {
          cTickvalue = cTickvalue - interval;
          ++numTicks;
        }
          
        start = cTickvalue;
      }
    }
    else
    {
     // Get numTicks from calculation when both min and max are not set. i.e. data extremes
      numTicks = getNumTicks(interval);
    }
    
    double[] tv = new double[numTicks];

    tv[0] = start;

    for( int i = 1; i < numTicks; ++i )
    {
      tv[i] = tv[i - 1] + interval; 
    }
    
    postProcessing(tv);
  }
  
  /**
   * Calculate tick values using maximum number of ticks
   */
  private void spacingByCount()
  {
    // The tick count must be at least 1
    if(tickCount < 1)
      throw new java.lang.RuntimeException("Invalid tick count");
    
    double cTickvalue;
    if( (preference.getMinCalc() != 0 && preference.getMaxCalc() != 0) || tickCount == 1 )
    {
      // Min and Max are set by user's data limits explicitly, or a single tick sits at min with
      // one increment reaching max.
      start = min;
      end = max;
      // Both ends are fixed, so the spacing is exact. For example, 0..100 with 5 ticks gives 25.
      inc10 = (end - start) / Math.max(1, tickCount - 1);
    }
    else
    {
      // -------------- Calculate interval of tick values --------------
      cTickvalue = (max - min) / (tickCount - 1);
      if( cTickvalue > 1.0 )
      {
        int mag = (int) (Math.log(cTickvalue) / Math.log(10.0));
        inc10 = Math.ceil(cTickvalue / Math.pow(10.0, mag));
        inc10 = inc10 * Math.pow(10.0, mag);
      }
      else
      {
        int mag = (int) (Math.log(1 / cTickvalue) / Math.log(10.0));
        inc10 = Math.ceil(cTickvalue * Math.pow(10.0, mag));
        inc10 = inc10 / Math.pow(10.0, mag);
      }

      // Equality holds only when the raw increment is already of the rounded form; the data ends
      // are then kept.
      if( inc10 == cTickvalue )
      {
        start = min;
        end = max;
      }
      else
      {
        if( preference.getMinCalc() == 0 && preference.getMaxCalc() == 0 ) // both minimum and maximum are not set explicitly
        {
          if( Math.abs(min / inc10 - Math.rint(min / inc10)) < 1.e-6 )
          {
            start = min;
            end = start + (tickCount - 1) * inc10;

            // --------------- The interval and tick range must encompass the actual data range --------------
            adjustTickMax(cTickvalue);
          }
          else
          {
            // getNumTicks also snaps start and end, which adjustTicks then works from.
            int newCount = getNumTicks(inc10);
            adjustTicks(cTickvalue, newCount);
          }
        }
        else if( preference.getMinCalc() != 0 ) // minimum is set explicitly
        {
          start = min;
          end = start + (tickCount - 1) * inc10;

          adjustTickMax(cTickvalue);
        }
        else
        // maximum is set explicitly
        {
          end = max;
          start = end - (tickCount - 1) * inc10;

          adjustTickMin(cTickvalue);
        }
      }
    }

    tickValues = new double[tickCount];
    tickValues[0] = start;

    for( int i = 1; i < tickCount; ++i )
    {
      // Each value is computed from start rather than from the previous tick, so rounding error
      // does not accumulate.
      tickValues[i] = start + inc10 * i;
    }

    // The end is the last tick value
    end = tickValues[tickCount - 1];
    
    // tickMin and tickMax are pushed out one increment where the ticks stop short of the data, so
    // the axis range still covers it.
    if( start > min ) // the first tick should be less than or equal to the minimum
    {
      tickMin = start - inc10;
    }
    else
    {
      tickMin = start;
    }

    if( end < max ) // the last tick should be greater than or equal to the maximum
    {
      tickMax = end + inc10;
    }
    else
    {
      tickMax = end;
    }
  }
  
  /**
   * Get number of tick values
   */
  private int getNumTicks(double tickIncrement)
  {
    // Sets start and end as a side effect, snapped outward to multiples of the increment. The 1e-6
    // keeps rounding noise from moving a value one whole step. For example, min 3, max 47 and
    // increment 20 give start 0, end 60 and a result of 4.
    start = (Math.floor(min / tickIncrement + 1.e-6)) * tickIncrement;
    end = (Math.ceil(max / tickIncrement - 1.e-6)) * tickIncrement;

    return (int)Math.floor(1.e-6 + ((end - start) / tickIncrement)) + 1;
  }
  
  /**
   * Based on user specified max tick number, we extend the tick values as the ticks are changed to m*10^i when
   * the increment is m*10^i
   */
  private void adjustTicks(double cTickvalue, int count)
  {
    // Without full coverage, drop an end tick that lies too far outside the data
    if(!preference.isFullCoverage() && count > tickCount)
    {
      // Only one end is dropped per call. The low end is checked first, against the gap allowed by
      // the coverage coefficient.
      if(count - tickCount == 1)
      {
        if(min - start > (1 - preference.getCoverageCoeff()) * inc10)
        {
          start += inc10;
          return;
        }
        else if(end - max > (1 - preference.getCoverageCoeff()) * inc10)
        {
          end -= inc10;
          return;
        }
      }
      else if(count - tickCount == 2)
      {
        if(min - start > (1 - preference.getCoverageCoeff()) * inc10 && end - max > (1 - preference.getCoverageCoeff()) * inc10)
        {
          start += inc10;
          end -= inc10;
          return;
        }
      }
    }
    
    // Adjust when count is larger than user specified tick count
    if(count > tickCount)
    {
      double interval;
      
      // interval is predicted by increment. When the incerment is m*10^n, interval is 10^n; When the increment is m/10^n, interval is 1/10^n
      if(cTickvalue > 1)
      {
        int exponet = (int)(Math.log(inc10) / Math.log(10.));
        interval = Math.pow(10., exponet);
      } 
      else
      {
        int exponet = (int)(Math.log(1./inc10) / Math.log(10.));
        interval = 1/(Math.pow(10., exponet+1));
      }

      // Kept so that a window that cannot be slid into place is undone before the increment is
      // changed instead.
      double ostart = start, oend = end; // record the old values

      // Move the start by 'interval' while it stays at or below the minimum
      do
      {
        if(!(start + interval <= min))
        {
          start = ostart;
          end = oend;
          double pad;

          // If the interval between new tick values and old is larger than 'interval', we add 'interval' to each side. Vice
          // versa if they are smaller..
          double toAdd = (count - tickCount)/(double)(tickCount - 1) * inc10; 
          pad = toAdd >= interval? interval: 0;
          while(pad < toAdd)
          {
            pad = pad + 0.25 * interval;
          }
          inc10 = inc10 + pad;
          return;
        }
        start = start + interval;
        end = start + inc10 * (tickCount - 1);
      }while(!(end >= max));
    }
    else if(count < tickCount) // Adjust when count is smaller than user specified tick count
    {
      double interval;
      
      if(cTickvalue > 1)
      {
        int exponet = (int)(Math.log(inc10) / Math.log(10.));
        interval = Math.pow(10., exponet);
      } 
      else
      {
        int exponet = (int)(Math.log(1./inc10) / Math.log(10.));
        interval = 1/(Math.pow(10., exponet+1));
      }


      double ostart = start, oend = end;
      // Slide the window down while the first tick stays within one increment of min, until the
      // last tick is within one increment of max.
      do
      {
        if(!(min - (start -interval) <= inc10))
        {
          start = ostart;
          end = oend;

          double pad;
          double toAdd = (tickCount - count)/ (double)(tickCount - 1) * inc10;
          pad = toAdd >= interval? interval: 0;
          // When shrinking, pad is rounded down in quarter-interval steps, so it never exceeds
          // toAdd. For example, toAdd 5 and interval 10 give pad 5.
          while(pad + 0.25 * interval <= toAdd)
          {
            pad = pad + 0.25 * interval;
          }
          inc10 = inc10 - pad;
          return;
        }
        start = start - interval;
        end = start + inc10 * (tickCount - 1);
      }while(!(end - max <= inc10));
    }
  }
  
  /**
   * This method is called in tick spacing by count when the ticks start from the minimum.
   * It shrinks the interval of tick values as long as the ticks still
   * extend from minimum to maximum
   */
  private void adjustTickMax(double cTickvalue)
  {
    // This is how many increments the last tick overshoots max. Each step shrinks inc10 by a power
    // of ten and backs off the last step once end drops below max, so end stays at or above max.
    double intToAdjustTick = (end - max) / inc10;
    double tmpInc, tmpTmpInc; // newInterval

    while(intToAdjustTick > 1.)
    {
      tmpTmpInc = inc10 - cTickvalue;
      if(cTickvalue > 1.0)
      {
        int exponet = (int)(Math.log(tmpTmpInc) / Math.log(10.));
        tmpInc = Math.pow(10., exponet);
      }
      else
      {
        int exponet = (int)(Math.log(1./tmpTmpInc) / Math.log(10.));
        tmpInc = 5/(Math.pow(10., exponet+1));

        if( (inc10 - tmpInc) < cTickvalue)
        {
          // the step size can not be smaller than the cTickvalue (the original new incrmenet)
          tmpInc = tmpInc / 5;
        }
      }
      inc10 = inc10 - tmpInc;

      end = start + (tickCount - 1) * inc10;

      if(end < max)
      {
        inc10 = inc10 + tmpInc;
        end = start + (tickCount - 1) * inc10;
        
        break; // Once max is satisfied, output the increment.
      }
      else
      {
        intToAdjustTick = (end - max) / inc10;
      }
    }
  }

  /**
   * This method is called in tick spacing by count when the ticks end at the explicitly set maximum.
   * It shrinks the interval of tick values as long as the ticks still
   * extend from minimum to maximum
   */
  private void adjustTickMin(double cTickvalue)
  {
    double IntToAdjustTick = (min - start) / inc10;
    double tmpInc, tmpTmpInc; // newInterval

    while(IntToAdjustTick > 1.)
    {
      tmpTmpInc = inc10 - cTickvalue;
      if(cTickvalue > 1)
      {
        int exponet = (int)(Math.log(tmpTmpInc) / Math.log(10.));
        tmpInc = Math.pow(10., exponet);
      }
      else
      {
        int exponet = (int)(Math.log(1./tmpTmpInc) / Math.log(10.));
        tmpInc = 5/(Math.pow(10., exponet+1));

        if( (inc10 - tmpInc) < cTickvalue)
        {
          // the step size can not be smaller than the cTickvalue (the original new incrmenet)
          tmpInc = tmpInc / 5;
        }
      }

      inc10 = inc10 - tmpInc;

      start = end - (tickCount - 1) * inc10;

      if(start > min)
      {
        inc10 = inc10 + tmpInc;
        start = end - (tickCount - 1) * inc10;
        
        break; // Once min is satisfied, output the increment.
      }
      else
        IntToAdjustTick = (min - start) / inc10;
    }
  }
  
  /**
   * Tick values are modified here to satisfy certain conditions.
   * 1. User specified min and max, or the data extremes, replace the first and last tick values if requested
   * 2. Without full coverage, an end tick that covers too little of the data is removed
   * 
   * @param currentTickValues current tick values
   */
  private void postProcessing( double[] currentTickValues )
  {
    // Every index used below assumes at least two ticks. The local count shadows the requested
    // tick count.
    int tickCount = currentTickValues.length;
    
    // set user specified minimum and maximum, or the data extremes
    if (preference.getMinCalc() == 1)
    {
      currentTickValues[0] = userMin;
    }
    if (preference.getMinCalc() == 2)
    {
      currentTickValues[0] = dataMin;
    }
    if (preference.getMaxCalc() == 1)
    {
      currentTickValues[tickCount - 1] = userMax;
    }
    if (preference.getMaxCalc() == 2)
    {
      currentTickValues[tickCount - 1] = dataMax;
    }
    
    // Tick min and max is set according to the updated values
    tickMin = currentTickValues[0];
    tickMax = currentTickValues[tickCount - 1];
    
    int tickStart = 0, tickEnd = tickCount;

    if( !preference.isFullCoverage() )
    {
      // Below minimum or beyond maximum ticks are removed when they cover too little of the data
      boolean begin = true, end = true;
      int count = tickCount;
      // An end tick is dropped only when its end is not pinned and the data covers less than the
      // coefficient's share of the outer gap. For example, ticks 0 and 20, dataMin 17 and
      // coefficient 0.5 give 3 < 10, so 0 is dropped.
      if(preference.getMinCalc() == 0 && (currentTickValues[1] - dataMin) < preference.getCoverageCoeff() * (currentTickValues[1] - currentTickValues[0]))
      {
        --count;
        begin = false;
      }
      
      if(preference.getMaxCalc() == 0 && (dataMax - currentTickValues[tickCount - 2]) < preference.getCoverageCoeff() * (currentTickValues[tickCount-1] - currentTickValues[tickCount - 2]))
      {
        --count;
        end = false;
      }
      
      if(count != tickCount)
      {
        tickValues = new double[count];

        int posStart = begin? 0 : 1;
        int posEnd = end? tickCount : tickCount - 1;
        int pos = 0;

        for(int i = posStart; i < posEnd; ++i)
        {
          tickValues[pos] = currentTickValues[i];
          ++pos;
        }
        return;
      }
    }
    
    // Keep all tick values
    tickValues = new double[tickCount - tickStart - (tickCount - tickEnd)];
    int pos = 0;

    for(int i = tickStart; i < tickEnd; ++i)
    {
      tickValues[pos] = currentTickValues[i];
      ++pos;
    }
  }
}
