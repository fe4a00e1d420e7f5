package com.ralnoro.graphics.util;

import com.ralnoro.text.SASFormat;

/**
 * Tick spacer for date-time type data
 *
 */
public class DateTimeTickSpacer extends TickSpacer
{
  // data tick info
  protected TidyDateTimeTickSpacingInfo tickSpacingInfo;

  // when tick spacer is done, these will be the output information
  // interval is null when no date interval could be used for the tick values
  protected ZxAxis.Interval interval;
  // format1 is the format of the first tick label, format2 the format of the others
  protected String format1, format2;

  // minor tick info
  protected ZxAxis.Interval minorInterval;
  protected double[] minorValues;
  // whether the minor interval asked for (getMinorIntervalCode) could not be used
  protected boolean invalidUserMinorInterval;

  // if external format is deprecated name, convert it into english name at start,
  // then call ZxAxis function. After intervale and formats are calculated,
  // re-convert it to deprecated names at end.
  private DateFormatNameConversion nameConvertor = null;
  private String englishName = null;
  private boolean converting = false;
  
  private double min, max;

  public DateTimeTickSpacer()
  {
    tickSpacingInfo = new TidyDateTimeTickSpacingInfo();
  }
  public TidyDateTimeTickSpacingInfo getTickSpacingInfo()
  {
    return tickSpacingInfo;
  }
  public void setTickSpacingInfo( TidyDateTimeTickSpacingInfo tickSpacingInfo )
  {
    this.tickSpacingInfo = tickSpacingInfo;
  }

  public ZxAxis.Interval getInterval()
  {
    return interval;
  }

  public String getFormatName( boolean firstTickLabel )
  {
    return firstTickLabel? format1 : format2;
  }

  public SASFormat getFormat( boolean firstTickLabel )
  {
    return SASFormat.getInstance(
      firstTickLabel? format1 : format2 );
  }

  public double[] getMinorTickValues()
  {
    return minorValues;
  }

  public ZxAxis.Interval getMinorInterval()
  {
    return minorInterval;
  }

  /**
   * Whether the last tick spacing could not use the minor interval asked for (it was not shorter
   * than the major interval, or shorter than a day on a date axis), and chose one itself.
   */
  public boolean isInvalidUserMinorInterval()
  {
    return invalidUserMinorInterval;
  }

  /**
   * Calculate tick values implementation
   */
  public void doTickSpacing()
  {
    // Set minimum to user minimum if user minimum is specified in the TICKVALUEFORMAT or AXIS statement
    if(preference.getMinCalc() == 1)
    {
      min = userMin;
    }
    else
    {
      min = dataMin;
    }
    // Set maximum to user maximum if user maximum is specified in the TICKVALUEFORMAT or AXIS statement
    if(preference.getMaxCalc() == 1)
    {
      max = userMax;
    }
    else
    {
      max = dataMax;
    }
        
    if(Double.isNaN(min) || Double.isNaN(max))
      throw new java.lang.RuntimeException("Minimum value or maximum value is not provided");
    
    // An inverted range collapses to min, which then takes the single-value path.
    max = Math.max(max, min);
    
    try
    {
      // The trailing width is stripped before lookup. When the name is not recognised, the full
      // name is used unchanged and nothing is converted back.
      String format = extractFormatName(tickSpacingInfo.getFormat().getName());
      nameConvertor = DateFormatNameConversion
        .newDataFormatNameConversion( format.toUpperCase() );
      englishName = nameConvertor.getEnglishFormatName();
      if ( !englishName.equalsIgnoreCase(format) )
        converting = true;
    }
    catch (IllegalArgumentException iae)
    {
      // It might be a native format name; use it as it is
      englishName = tickSpacingInfo.getFormat().getName();
      converting = false;
    }

    ZxAxis.Interval dataInterval = tickSpacingInfo.getDataInterval();
    if(dataInterval == null)
    {
      // Provided interval is null, we use default dm interval
      dataInterval = getDefaultInterval();
    }
    
    ZxAxis.Interval interval_to_use;

    if(preference.isAutoInterval())
    {
      // Auto spacing. Use data interval as calculation parameter
      interval_to_use = dataInterval;
    }
    else // Get interval from client
    {
      // User specifies interval and wants to use the interval to calculate major tick values
      interval_to_use = tickSpacingInfo.getInterval();
      // An interval with units 'u' becomes days when zintfmx gives 1 for the format, and seconds
      // otherwise.
      if(interval_to_use.units == 'u')
      {
        if( ZxAxis.zintfmx(englishName, true) == 1 )
        {
          // Single day case. We use dm interval as calculation parameter
          interval_to_use.units = 'd';
        }
        else
        {
          // Single second case. We use sec interval as calculation parameter
          interval_to_use.units = 's';
        }
      }
      
      // Calculate the number of ticks using the interval
      int numTick = getTickCount(interval_to_use);
      
      // Don't rise exeption here. Just use default interval
      if(numTick < 2)
      {
        interval_to_use = getDefaultInterval();
      }
      else
      {
        // Sets the number of ticks in tickSpacerInfo
        tickSpacingInfo.setMaxTicks(numTick);
      }
    }

    double[] tv;

    if (min != max)
    {
      // The result holds the interval, or null, at index 0, the first tick as a Double at 1 and
      // the count as an Integer at 2.
      Object[] ztaxis_result = ZxAxis.ztaxis(interval_to_use, min, max,
          tickSpacingInfo.getMaxTicks(),
          tickSpacingInfo.getMinCover(),
          tickSpacingInfo.getFormat());

      interval = (ZxAxis.Interval)ztaxis_result[0];

      if ( interval == null ) //Could not satisfy date axis algorithm
      {
        // When no date interval fits, six evenly spaced values are used. For example, 0..100 gives
        // steps of 20.
        tv = new double[6];
        double inc = (max - min) / 5;

        for ( int i = 0; i < 6; i++ )
        {
          tv[i] = min + i * inc;
        }
      }
      else
      {
        int n = ((Integer)ztaxis_result[2]).intValue();

        tv = new double[n];

        tv[0] = ((Double)ztaxis_result[1]).doubleValue();

        for(int i = 1; i < n; ++i)
        {
          // Each tick is derived from the previous one through zintnx2 rather than from a fixed
          // step.
          tv[i] = ZxAxis.zintnx2(interval, tv[i-1], 1);
        }
      }
    }
    else
    {
      // A single value gets no interval, so no minor ticks are made and the labels keep the given
      // format.
      tv = new double[1];
      tv[0] = min;
      interval = null;
    }

    invalidUserMinorInterval = false;
    minorInterval = null;
    minorValues = null;
    if(interval != null)
    {
      int minor_tick_count = tickSpacingInfo.getMaxMinorTicks();

      // The minor count is capped by the room per major gap. For example, length 600, 6 ticks and
      // gap 20 give at most 5.
      if ((tickSpacingInfo.getAxisLength() > 0) &&
          (tickSpacingInfo.getMinorTickGap() > 0))
      {
        minor_tick_count = Math.min(
            (int)((double)tickSpacingInfo.getAxisLength()/tv.length/
                tickSpacingInfo.getMinorTickGap()), minor_tick_count);
      }

      minorInterval = ZxAxis.ztaxis2(dataInterval, interval, minor_tick_count);

      // When minor ticks are wanted, a minor interval asked for is used if it is shorter than
      // the major interval and, on a date axis, not shorter than a day; otherwise the automatic
      // one stays.
      int code = tickSpacingInfo.getMinorIntervalCode();
      if (code != 0 && tickSpacingInfo.getMaxMinorTicks() > 0)
      {
        boolean shorter = code < interval.intcode || (code == interval.intcode && interval.intper > 1);
        if (shorter && !(interval.units == 'd' && code < ZxAxis.DAY))
          minorInterval = new ZxAxis.Interval(interval.units, code, 1);
        else
          invalidUserMinorInterval = true;
      }

      // Calculate minor tick values
      processingMinorTicks(tv, minorInterval);
    }
    // This runs after the minor ticks are computed, because postProcessing reads minorValues.
    postProcessing(tv);
    
    // The label formats come from the minor interval when there is one. They use the first tick
    // left after post-processing.
    ZxAxis.Interval tint = minorInterval != null ? minorInterval : interval;

    format1 = interval == null
      ? tickSpacingInfo.getFormat().getName()
      : ZxAxis.zintfmm(tint, tickValues[0], true);
    format2 = interval == null
      ? tickSpacingInfo.getFormat().getName()
      : ZxAxis.zintfmm(tint, tickValues[0], false);
    
    // The names are mapped back to the deprecated form only when they were converted at the start.
    // A failed mapping keeps the English names.
    if ( converting )
    {
      try
      {
        format1 = nameConvertor.convertEnglishFormatName(
          extractFormatName(format1).toUpperCase());
        format2 = nameConvertor.convertEnglishFormatName(
          extractFormatName(format2).toUpperCase()
          );
      }
      catch (IllegalArgumentException iae)
      {
        // keep the English format names
      }
    }
  }

  private void autoSpacing()
  {
    Object[] ztaxis_result = ZxAxis.ztaxis(new ZxAxis.Interval(tickSpacingInfo.getInterval()), min, max,
      tickSpacingInfo.getMaxTicks(), tickSpacingInfo.getMinCover(),
      tickSpacingInfo.getFormat());
    
    interval = (ZxAxis.Interval)ztaxis_result[0];
    int n = ((Integer)ztaxis_result[2]).intValue();
    
    double[] tv = new double[n];

    tv[0] = ((Double)ztaxis_result[1]).doubleValue();

    for(int i = 1; i < n; ++i)
    {
      tv[i] = ZxAxis.zintnx2(interval, tv[i-1], 1);
    }
    postProcessing(tv);
  }

  private void spacingByInterval()
  {
    double tickCount;
    interval = tickSpacingInfo.getInterval();
    
    tickCount = ZxAxis.zintck2(interval, min, max);
    
    if(Double.isNaN(tickCount))
    {
      throw new java.lang.RuntimeException("Invalid interval");
    }

    int n = (int)tickCount + 1;

    double localMin = ZxAxis.zintnx2(interval, min, 0);
    double localMax = ZxAxis.zintnx2(interval, max, 0);
    if( localMax < max )
    {
      ++n;
    }
    
    double[] tv = new double[n];

    tv[0] = min;

    for( int i = 1; i < n; ++i )
    {
      tv[i] = ZxAxis.zintnx2(interval, tv[i - 1], 1);
    }
    postProcessing(tv);
  }
  
  /**
   * Tick values are modified here to satisfy certain conditions.
   * 1. User specified min and max, or the data extremes, replace the first and last tick values if requested
   * 2. Without full coverage, an end tick that covers too little of the data is removed
   * 3. Otherwise tick min and max are moved to the minor ticks next to the data extremes
   * 
   * @param currentTickValues current tick values
   */
  private void postProcessing(double[] currentTickValues)
  {
    int tickCount = currentTickValues.length;
    
    // Set minimum and maximum according to user's specification or the data extremes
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

    // A single tick value has no neighbours to measure the coverage against
    if(!preference.isFullCoverage() && tickCount > 1)
    {
      // Below minimum or beyond maximum ticks are removed when they cover too little of the data
      boolean begin = true, end = true;
      int count = tickCount;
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
    // Remove unnecessary tick values
    if( minorValues != null )
    {
      // --- adjust tick anchors to fit the minor ticks ---
      if ( tickMin < dataMin )
        for( int i = 1; i < minorValues.length; ++i )
        {
          if( minorValues[i] > dataMin )
          {
            tickMin = minorValues[i - 1];
            ++tickStart;
            --tickCount;
            break;
          }
        }
      if ( tickMax > dataMax )
        for( int i = minorValues.length - 2; i >= 0; --i )
        {
          if( minorValues[i] < dataMax )
          {
            tickMax = minorValues[i + 1];
            --tickEnd;
            --tickCount;
            break;
          }
        }
    }

    // The length equals tickEnd - tickStart, so the extra tickCount decrements cancel out.
    tickValues = new double[tickCount - tickStart - (tickCount - tickEnd)];
    int pos = 0;

    for(int i = tickStart; i < tickEnd; ++i)
    {
      tickValues[pos] = currentTickValues[i];
      ++pos;
    }
  }

  /**
   * Process minor tick values
   * 1. Calculate them using minor interval
   * 2. Only minor ticks strictly between two major ticks are kept
   *
   * @param majorTicks Major ticks
   * @param minorTickInterval Interval of the minor tick values
   */
  private void processingMinorTicks(double[] majorTicks, ZxAxis.Interval minorTickInterval)
  {
    if(minorTickInterval == null)
    {
      minorValues = null;
      return;
    }

    // Calculate distance
    int distance = 0;
    // Each gap contributes the zintck2 count minus one, so only minor ticks strictly inside it are
    // counted. The loop below must write exactly that many.
    for(int i = 0; i < majorTicks.length -1; ++i )
    {
      double numberofTicks = ZxAxis.zintck2(minorTickInterval, majorTicks[i], majorTicks[i+1]);
      distance += (int)numberofTicks - 1;
    }
    
    // Allocate enough memory for minor ticks
    minorValues = new double[distance];
    
    // Do calculation
    double intermediateValue;
    int index = 0;
    for(int i = 0; i < majorTicks.length - 1; ++i)
    {
      intermediateValue = majorTicks[i];
      
      do
      {
        intermediateValue = ZxAxis.zintnx2(minorTickInterval, intermediateValue, 1);
        
        if(intermediateValue < majorTicks[i+1])
        {
          minorValues[index++] = intermediateValue;
        }
        else
        {
          break;
        }
      }while(true);
    }
  }
  
  /**
   * Default interval is provided when no data interval is given. It is derived from the format name.
   */
  private ZxAxis.Interval getDefaultInterval()
  {
    ZxAxis.Interval defaultInterval = new ZxAxis.Interval();
    
    // A zintfmx result of 1 gives units 'd'; 2 gives 's', with a code chosen by format prefix. A
    // missing format or any other result returns the default-constructed interval.
    if(tickSpacingInfo.getFormat() != null)
    {
      String intervalMainName = englishName;

      int singleFormat = ZxAxis.zintfmx(intervalMainName, true);
      
      if( singleFormat == 1)
      {
        defaultInterval.intcode = 25;
        defaultInterval.units = 'd';
      }
      else if (singleFormat == 2)
      {
        if (intervalMainName.startsWith("DTYEAR")) // YEAR
        {
          defaultInterval.intcode = 60;
        } 
        else if (intervalMainName.startsWith("DTSEMIYEAR"))// SEMIYEAR
        {
          defaultInterval.intcode = 55;
        } 
        else if (intervalMainName.startsWith("DTYYQC"))// YYQC
        {
          defaultInterval.intcode = 50;
        } 
        else if (intervalMainName.startsWith("DTMONYY")) // MONTH
        {
          defaultInterval.intcode = 45;
        }
        else
        {
          if (intervalMainName.startsWith("DT"))
          {
            defaultInterval.intcode = 25;
          } else
          {
            defaultInterval.intcode = 10;
          }
        }
        
        defaultInterval.units = 's';
      }
    }
    return defaultInterval;
  }
  
  /**
   * Get tick count by using ZxAxis.zintck2
   */
  private int getTickCount(ZxAxis.Interval tintvl)
  {
    double numberofTicks = ZxAxis.zintck2(tintvl, min, max);

    // -1 makes the caller's fewer-than-two check fall back to the default interval.
    if(Double.isNaN(numberofTicks))
      return -1;
    else
      return (int)numberofTicks + 1;
  }
  
  private String extractFormatName( String format )
  {
    if(format == null)
      return null;
    
    // Find the end of the format name (first character that is not a letter)
    int pos = -1;
    // The name ends at the first non-letter. For example, "DATE9." gives "DATE"; null passes
    // through.
    for(int i = 0; i < format.length(); ++i)
    {
      if(!Character.isLetter(format.charAt(i)))
      {
        pos = i;
        break;
      }
    }
    if( pos != -1 )
    {
      format = format.substring(0, pos);
    }
    
    return format;
  }
}
