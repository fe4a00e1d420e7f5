package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Font;
import java.awt.Toolkit;

/**
 * Draws a legend's value labels and tick marks, laid out as rotated text, centered below the axis,
 * or beside it on the left or right.
 */
public class WireLegendPlot2 extends WireLegend {
  public WireLegendPlot2(Mapper mapper) {
    super(mapper);
  }

  /**
   * Values are initialised before the font is selected; addValues then selects its own font and
   * sets the offsets and skip state that the label placement follows.
   */
  public void addLegend(Channel channel, boolean adjustRange, boolean adjustLabel) {
    addLegendInitValues(channel, adjustRange);
    channel.glSelect2DFont(valueStyle.createFont());
    addValues(channel, origin, valueStyle.majorJustify, valueStyle.minorJustify);
    if (adjustLabel) {
      addLabel(channel, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), false);
    }
  }
  
  /**
   * Besides drawing, this leaves skip, skipFactor, hLegendOffset, vLegendOffset, lastTextHeight,
   * ForceTextVertical, tickmarkOrientation and the last-point fields set for later layout.
   */
  protected void addValues(Channel channel, Vec3d min, String majorJust, String minorJust) {
    Vec3d currentPoint;
    int maxValueFontHeight;
    int currentFontHeight;
    
    //first check textOrientation and textHorizontal
    vLegendOffset = 0.0;
    ForceTextVertical = false;
    int overlapFlag = 1;
    boolean useHorizontalAxis = true;
    skip = false;
    int skipFactor = 1;
    valueStyle.getMaxChars();

    // Ticks already vertical on a horizontal axis: the current test flags are saved and only
    // vertical text placement stays enabled.
    if (this.tickmarkOrientation == 1 && this.incrementVector.x != 0.0 && !this.forceTextHorizontal)
    {
      this.SavePreviousTestValues();
      this.UseHorizontalTextPlacement(false);
      this.UseTextSkippingPlacement(false);
      this.UseTextScalingPlacement(false);
      this.UseTextStaggeringPlacement(false);
      this.UseVerticalTextPlacement(true);
    } 
    else if (this.forceTextHorizontal) 
    {
      this.tickmarkOrientation = 0;
      
      this.UseAllTests();
      this.UseVerticalTextPlacement(false);
    } 
    else 
    {
      this.tickmarkOrientation = 0;
      
      this.UseHorizontalTextPlacement(true);
    }

    String valueLabelString;
    
    valueLabelString = " ";
    currentPoint = new Vec3d(min);
    Font f;
    if ((rotAngle == 0 && !ForceTextVertical) || !Visualization.isALXorALP()) 
    {
      f = valueStyle.createFont();
    } 
    else 
    {
      f = new Font("Lucida Sans Regular", Font.PLAIN, (int)labelStyle.getSize());
    }
    
    channel.glSelect2DFont(f);
    currentFontHeight = f.getSize();
    maxValueFontHeight = f.getSize();
    // Rotated labels shrink one size at a time until the longest value plus the separator fits
    // within incrementVector.y, or the lower bound is reached.
    if (rotAngle != 0) {
      longestValue = findLongestValueString(channel, true);
      double maxValueWidth = channel.glGetTextWidth(longestValue);
      int minSpanHeight = maxValueFontHeight;
      lastTextHeight = minSpanHeight;
      vLegendOffset = 0.0;
      skip = false;
      boolean done = false;
      while (!done && (minSpanHeight >= TextHeightLowerBound)) //while not a min text height
      {
        maxValueWidth = channel.glGetTextWidth(longestValue);
        if (this.incrementVector.y > maxValueWidth + this.seperatorSpaceSize) 
        {
          done = true;
        }
        else
        {
          lastTextHeight = minSpanHeight;          
          minSpanHeight--;
          channel.glTextHeight(minSpanHeight);
        }
      }
      // For example, a width of 45 with a y increment of 20 gives 3, so only every third label is
      // drawn.
      skipFactor = (int)Math.ceil(maxValueWidth / incrementVector.y);
      hLegendOffset += 1.2d * channel.glGetTextHeight();
    }
    else if (majorJust.equals("CENTER"))
    {
      longestValue = findLongestValueString(channel, true);
      double maxValueWidth =  channel.glGetTextWidth(longestValue);
      // Centered labels overhang a vertical axis by half their width.
      if (continuous && this.incrementVector.y != 0.0D)
      {
        hLegendOffset += maxValueWidth/2.0;
      }
            
      if (this.incrementVector.x != 0.0D) 
      {
        // check if the text can fit in horizontal orientation
        boolean done = false;
        if (this.horizontalTest) 
        {
          done = this.CanFitTextHorizontal(channel, longestValue);
        }
        int xCurrentFontHeight = maxValueFontHeight;
        lastTextHeight = xCurrentFontHeight;
        vLegendOffset = 0;
        // Try to stagger text tick labels if space between ticks is sufficient, and stagger placement is requested
        if (!done && this.staggerTest && this.CanFitTextByStaggering(channel, longestValue)) 
        {
          // If done, set skip factor and heights
          skip = true;
          skipFactor = (int) Math.ceil(Math.ceil(maxValueWidth) / (this.incrementVector.x * 2.0D));
          vLegendOffset = channel.glGetTextHeight();
          done = true;
        }
        // Scaling fallback: reduce the height until horizontal text fits; lastTextHeight keeps the
        // last height tried.
        while ((!done) && xCurrentFontHeight >= TextHeightLowerBound && this.scaleTest) 
        {
          maxValueWidth = channel.glGetTextWidth(longestValue);
          if (this.CanFitTextHorizontal(channel, longestValue)) 
          {
            done = true;
            lastTextHeight = xCurrentFontHeight;
            break;
          } 
          else 
          {
            lastTextHeight = xCurrentFontHeight;
            --xCurrentFontHeight;
            channel.glTextHeight(xCurrentFontHeight);
          }
        }
        if (!done && this.verticalTest && !this.forceTextHorizontal) 
        {
          // Try to rotate text if space between ticks is sufficient and vertical placement is requested
          this.tickmarkOrientation = 1;
          // reset text height
          channel.glTextHeight(maxValueFontHeight);
          int verticalFontHeight = maxValueFontHeight;
          while (!this.CanFitTextVertically(channel, longestValue) && this.scaleTest && verticalFontHeight >= TextHeightLowerBound) 
          {
            --verticalFontHeight;
            channel.glTextHeight(verticalFontHeight);
          }
          // Success requires a height that is still at or above the bound. The vertical offset is
          // then the text width, because rotated text extends downward by its length.
          if (verticalFontHeight >= TextHeightLowerBound) 
          {
            done = true;
            lastTextHeight = verticalFontHeight;
            vLegendOffset = channel.glGetTextWidth(longestValue.trim());
            ForceTextVertical = true;
            ValueLabelTextHeight = verticalFontHeight;
            skip = false;
          }
        }
        if (!done && this.skipTest) 
        {
          // Must be either too big to fit, or less than minimum height
          // Check if can fit text in horizontal orientation by skipping, and
          // skipping is requested by the user
          channel.glTextHeight(xCurrentFontHeight);
          skipFactor = (int) Math.ceil(Math.ceil(maxValueWidth) / (this.incrementVector.x * 2.0D));
          vLegendOffset = channel.glGetTextHeight() * 2.0D;
          skip = true;
          ForceTextVertical = false;
          this.tickmarkOrientation = 0;
          lastTextHeight = xCurrentFontHeight;
        }

        //this leaves room between the ticks and the text
        this.vLegendOffset += this.tickSize + channel.glGetTextHeight();
      }
    } 
    else if (majorJust.equals("LEFT")) 
    {
      longestValue = findLongestValueString(channel, true);

      double maxValueWidth = findMaxValueLength(channel, !continuous);
      hLegendOffset += maxValueWidth + tickSize;

      // Projects two points one z unit apart to screen space; 90% of their screen distance is the
      // room per unit. For example, an ascent of 14 against 6 pixels of room gives a skipFactor of
      // 3.
      double[] v1 = new double[] { xSize, 0, -zSize };
      double[] v2 = new double[] { xSize, 0, -zSize - 1 };
      channel.gluProject(v1, v1);
      channel.gluProject(v2, v2);

      double height = Math.abs(v2[1] - v1[1]) * .9;
      //use the font max ascent (which is a generous upperbounds) and look at the space available in the screen           
      double textHeight = Toolkit.getDefaultToolkit().getFontMetrics(valueStyle.font).getMaxAscent();
      if (textHeight > height)
      {
        skipFactor = (int) Math.ceil(textHeight / height);
        skip = true;
      }
      else
      {
        skipFactor = 1;
        skip = false;
      }
    }
    else 
    {
      longestValue = findLongestValueString(channel, true);
      double maxValueWidth = findMaxValueLength(channel, !continuous);
  
      hLegendOffset += maxValueWidth + tickSize;
      boolean done = false;
      currentFontHeight = maxValueFontHeight;
      vLegendOffset = 0.0;
      
      // Text height must stay below the y increment between values, or skipping is turned on.
      while (!done && currentFontHeight >= TextHeightLowerBound) 
      {
        double minSpanHeight = channel.glGetTextHeight();
        if (this.incrementVector.y > minSpanHeight) 
        {
          done = true;
          break;
        } 
        else 
        {
          --currentFontHeight;
          channel.glTextHeight(currentFontHeight);
        }
      }
      if (!done) {
        skipFactor = (int) Math.ceil(channel.glGetTextHeight());
        skip = true;
      }
    }

    if (majorJust.equals("LEFT")) 
    {
      currentPoint.add(this.endVector);
    }

    lastCurrentPoint = new Vec3d(0.0D, 0.0D, 0.0D);
    lastCurrentHorizontalPoint = new Vec3d(0.0D, 0.0D, 0.0D);
    // Starting high makes the first rotated label become the lowest point tracked.
    if (rotAngle != 0) 
    { 
      lastCurrentPoint.y = 99999;
    }
    
    for (int i = 0; i < this.values.length; ++i) { 
      Vec3d currentPointNext = new Vec3d(currentPoint);
      Vec3d incNext = new Vec3d(this.incrementVector);
      // Continuous positions use the increment's direction scaled by the mapped value. Discrete
      // positions scale the whole increment vector.
      if (this.continuous) {
        incNext.normalize();
        if (majorJust.equals("LEFT")) 
        {
          double mult;
          if (mapper instanceof TidyContinuousMapper && ((TidyContinuousMapper)mapper).isFixedIntervals()) 
          {
            mult = 1;
          } 
          else 
          {
            // For example, 5 intervals give a multiplier of 0.5. This cast requires a
            // ContinuousMapper whenever the mapper is not a tidy mapper with fixed intervals.
            mult = ((ContinuousMapper)mapper).getIntervalCount()/10.0;
          }
          incNext.scale(mapper.getMappedValue(this.values[i])*mult);
        } 
        else 
        {
          incNext.scale(mapper.getMappedValue(this.values[i]));
        }
      } 
      else 
      {
        incNext.scale(mapper.getMappedValue(this.values[i]));
      }
      
      currentPointNext.add(incNext);
      String formattedValue = truncateString(this.formattedValues[i]);
      
      if (rotAngle != 0) { // rotated text legend
        // Rounds the position to the nearest increment count. Non-uniform values use the loop
        // index instead.
        int currentValueInt = (int)(currentPointNext.y/this.incrementVector.y + 0.5D); 
        if(!uniform) 
        {
          currentValueInt = i;
        }
        if (currentValueInt % skipFactor == 0 && this.valuesVisible)
        {
          channel.glColor(this.valueStyle.getColor());
  
          channel.glTextAlign(2, 1);
          channel.gl2DText(formattedValue, currentPointNext.x, currentPointNext.y, currentPointNext.z, rotAngle);
        } 
        // lastCurrentHorizontalPoint tracks the highest label and its width; lastCurrentPoint
        // tracks the lowest.
        if (currentPointNext.y > lastCurrentHorizontalPoint.y) // track the highest label
        {
          lastCurrentHorizontalPoint = currentPointNext;
          lastValueLength = channel.glGetTextWidth(formattedValue.trim());
        }
        if (currentPointNext.y < lastCurrentPoint.y)
        {
          lastCurrentPoint = currentPointNext;
        }
      }
      else if (majorJust.equals("LEFT")) 
      {
        int currentValueInt;
        if(continuous) 
        {
          currentValueInt = (int)(currentPointNext.z/this.incrementVector.z);
          if(!uniform) 
          {
            currentValueInt = i;
          }
        } 
        else 
        {
          // Subtracting 0.5 before truncating maps a position of 2.5 increments to index 2.
          currentValueInt = (int)(currentPointNext.z/this.incrementVector.z - 0.5D);
        }
  
        boolean makeTick = true;
        if (this.valuesVisible) 
        {
          // Continuous end values are always labeled. When skipping, only multiples of skipFactor
          // are labeled, and for continuous legends none within skipFactor of the end, so they
          // cannot crowd the final label.
          if ((continuous && (i == 0 || i == values.length-1)) || !skip || ((!continuous || i < values.length-skipFactor) && currentValueInt % skipFactor == 0)) 
          {
            channel.glColor(this.valueStyle.getColor());
            channel.glTextAlign(0, 1);
            channel.gl2DText(new StringBuffer().append(" ").append(
                     formattedValue.trim()).toString(),
                     currentPointNext.x + tickSize, currentPointNext.y, currentPointNext.z);
          }
          else if (!continuous)
          {
            // A skipped discrete value loses its tick as well; continuous values keep it.
            makeTick = false;
          }
        }
        if (makeTick) 
        {
          if (this.majorTickColor != null) 
          {
            channel.glColor(this.majorTickColor);
          } 
          else 
          {
            channel.glColor(DEFAULT_TICK_COLOR);
          }
          if (!this.hideTickMark) 
          {
            channel.glBegin(1);
              channel.glVertex(currentPointNext.x, currentPointNext.y, currentPointNext.z);
              channel.glVertex(currentPointNext.x + tickSize, currentPointNext.y, currentPointNext.z);
            channel.glEnd();
          } 
          else 
          {
            // With the tick hidden, minor ticks still start where the major tick would have ended.
            currentPointNext.x += this.tickSize;
          }
        }
      
        // draw minor ticks of continuous legend
        if (this.minorIntervals > 1 && !this.hideMinorTickMark) 
        {
          
          // Minor ticks fill the gap to the next value, so the last value gets none. For example,
          // 4 minor intervals draw 3 ticks at 1/4, 2/4 and 3/4 of the increment.
          if (i != values.length-1) 
          {
            if (continuous) 
            {
              if (this.minorTickColor != null) 
              {
                channel.glColor(this.minorTickColor);
              } 
              else 
              {
                channel.glColor(DEFAULT_TICK_COLOR);
              }
              double minorIncrement = this.incrementVector.z / minorIntervals;
              for (int minorIndex = 1; minorIndex < minorIntervals; minorIndex++) 
              {
                channel.glBegin(1);
                channel.glVertex(currentPointNext.x + this.minorTickSize, currentPointNext.y, currentPointNext.z + minorIncrement * minorIndex);
                channel.glVertex(currentPointNext.x, currentPointNext.y, currentPointNext.z + minorIncrement * minorIndex);
                channel.glEnd();
              }
            }
          }
        }
      
        
      } 
      else if (majorJust.equals("RIGHT")) 
      {
        int currentValueInt;
        if (continuous) 
        {
          currentValueInt = (int)(currentPointNext.y/this.incrementVector.y);
          if(!uniform) 
          {
            currentValueInt = i;
          }
        } 
        else 
        {
          currentValueInt = (int)(currentPointNext.y/this.incrementVector.y - 0.5D);
        }
      
        boolean makeTick = true;
        if (this.valuesVisible) 
        {
          if ((continuous && (i == 0 || i == values.length-1)) || !skip || ((!continuous || i < values.length-skipFactor) && currentValueInt % skipFactor == 0)) 
          {
            channel.glColor(this.valueStyle.getColor());
            channel.glTextAlign(0, 1);
            
            // Right-side labels sit two tick lengths out, leaving a gap after the tick.
            channel.gl2DText(formattedValue.trim(), currentPointNext.x + tickSize * 2.0D,
                    currentPointNext.y, currentPointNext.z);
          }
          else if (!continuous)
          {
            makeTick = false;
          }
        }
        if (makeTick) 
        {
          if (this.majorTickColor != null) 
          {
            channel.glColor(this.majorTickColor);
          } 
          else 
          {
            channel.glColor(DEFAULT_TICK_COLOR);
          }
          if (!this.hideTickMark) 
          {
            channel.glBegin(1);
            channel.glVertex(currentPointNext.x, currentPointNext.y,currentPointNext.z);
            channel.glVertex(currentPointNext.x + tickSize, currentPointNext.y, currentPointNext.z);
            channel.glEnd();
          } 
          else 
          {
            currentPointNext.x += this.tickSize;
          }
        }
        
        // draw minor ticks of continuous legend
        if (this.minorIntervals > 1 && !this.hideMinorTickMark) 
        {
          
          if (i != values.length-1) 
          {
            if (continuous)
            {
              if (this.minorTickColor != null) 
              {
                channel.glColor(this.minorTickColor);
              } 
              else
              {
                channel.glColor(DEFAULT_TICK_COLOR);
              }
              double minorIncrement = this.incrementVector.y / minorIntervals;
              // On a reversed axis the next value lies toward negative y.
              if (this.isReverseAxis) minorIncrement *= -1;
              for (int minorIndex = 1; minorIndex < minorIntervals; minorIndex++) 
              {
                channel.glBegin(1);
                channel.glVertex(currentPointNext.x + this.minorTickSize, currentPointNext.y + minorIncrement * minorIndex, currentPointNext.z);
                channel.glVertex(currentPointNext.x, currentPointNext.y + minorIncrement * minorIndex, currentPointNext.z);
                channel.glEnd();
              }
            }
          }
        }
      } 
      else // bottom label, horizontally oriented
      { 
        int currentValueInt;
        if (continuous) {
          currentValueInt = (int)((currentPointNext.x - currentPoint.x) / this.incrementVector.x + 0.5D);
          if(!uniform) { currentValueInt = i; }
        } else {
           // For example, an offset of 25 with an x increment of 10 gives ceil(2.45) = 3.
           currentValueInt = (int)Math.ceil((currentPointNext.x - currentPoint.x - 0.5D) / this.incrementVector.x);
        }

        // Only multiples of skipFactor get a tick and label. When skipping, the parity of the
        // quotient alternates rows: with skipFactor 2, indices 0, 4, 8 go in the first row and 2,
        // 6 in the second.
        if (currentValueInt % skipFactor == 0) 
        {
          // when skipping, every other drawn label is moved down to the second row
          boolean inFirstRow;
          if (!skip) 
          {
            inFirstRow = true;
          } 
          else if (currentValueInt / skipFactor % 2 == 0) 
          {
            inFirstRow = true;
          } 
          else 
          {
            inFirstRow = false;
          }

          if(this.majorTickColor != null) 
          {
            channel.glColor(this.majorTickColor);
          } 
          else 
          {
            channel.glColor(DEFAULT_TICK_COLOR);
          }
          if(!this.hideTickMark) 
          {
            channel.glBegin(1);
              channel.glVertex(currentPointNext.x, currentPointNext.y, currentPointNext.z);
              channel.glVertex(currentPointNext.x, currentPointNext.y - this.tickSize, currentPointNext.z);
            channel.glEnd();
          } 
          else 
          {
            currentPointNext.y -= this.tickSize;
          }

          // draw minor ticks of continuous legend
          if (this.minorIntervals > 1 && !this.hideMinorTickMark && i != values.length-1 && continuous) 
          {
            if (this.minorTickColor != null) 
            {
              channel.glColor(this.minorTickColor);
            } 
            else 
            {
              channel.glColor(DEFAULT_TICK_COLOR);
            }
            double minorIncrement = this.incrementVector.x / minorIntervals;
            for (int minorIndex = 1; minorIndex < minorIntervals; minorIndex++) 
            {
              channel.glBegin(1);
              channel.glVertex(currentPointNext.x + minorIncrement * minorIndex, currentPointNext.y - this.minorTickSize, currentPointNext.z);
              channel.glVertex(currentPointNext.x + minorIncrement * minorIndex, currentPointNext.y, currentPointNext.z);
              channel.glEnd();
            }
          }

          // Second-row labels drop by one extra value height; vertical text always stays in the
          // first row.
          if (inFirstRow && !this.ForceTextVertical) 
          {
            currentPointNext.y -= this.tickSize;
          } 
          else if (!this.ForceTextVertical) 
          {
            currentPointNext.y -= this.tickSize + this.valueHeight;
          } 
          else 
          {
            currentPointNext.y -= this.tickSize;
          }

          channel.glColor(this.valueStyle.getColor());
          channel.glTextAlign(1, 0);
          if (this.valuesVisible && this.ForceTextVertical) 
          {
            if (Visualization.isALXorALP()) 
            {
              // Vertical labels use the height chosen during vertical fitting.
              channel.glSelect2DFont(new Font("Lucida Sans Regular", Font.PLAIN, this.ValueLabelTextHeight));
            }
            verticalText(channel, formattedValue, currentPointNext.x, currentPointNext.y, currentPointNext.z);
          } 
          else if (this.valuesVisible) 
          {
            channel.gl2DText(formattedValue, currentPointNext.x, currentPointNext.y, currentPointNext.z);
          }

          // Keeps the rightmost label and its width.
          if (currentPointNext.x > this.lastCurrentPoint.x) 
          {
            this.lastCurrentPoint = currentPointNext;
            this.lastValueLength = channel.glGetTextWidth(formattedValue);
          }
        }
      } 
    }
  }
}
