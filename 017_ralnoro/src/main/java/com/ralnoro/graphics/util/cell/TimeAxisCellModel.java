/*
 * Works out date and time axis ticks, labels, lengths and margins for a chart cell when the
 * mapper's format is a date-time format, and hands every other axis to AxisCellModel. The no-size
 * computeParameters runs a DateTimeTickSpacer over the mapper's input range. It stores the tick
 * values, the adjusted range and the label format in fields, and pulls the mapper's input range
 * out to the tick bounds. The sized overloads read those fields back, so that pass has to run
 * first. On East or West axes they also fit the labels into a RectangularAxis and derive the
 * margin and the drawable length. Discrete mode spreads the length evenly over each minIncrement
 * step.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Dimension;
import java.awt.Font;

/**
 * TimeAxisCellModel supports date and time axes.
 *  Tick values and labels are computed with a DateTimeTickSpacer from the
 *  input min and max of the mapper.
 *  Use setDiscrete(true) for axes with evenly spaced discrete values, and
 *  setDiscrete(false) for continuous axes.
 */
public class TimeAxisCellModel extends AxisCellModel
{
   
   /**
    * Fit algorithm names given both to the RectangularAxis and to this model's setFitAlgorithm on
    * every date-format path.
    */
   static final String[] TimeHorzFitAlg = {
      "Split",
      "Stagger",
      "Angle90TruncateShrinkThinkeepend"
   };

   /**
    * Defines whether the Time axis can have discrete values with a fixed separation between them.
    */
   public static final Object DISCRETE = "discrete";
   
   /**
    * Defines the minimum separation between values on the axis.
    */
   public static final Object MIN_INCREMENT = "minIncrement";
   
   /**
    * Defines the space allocated to one value on a discrete axis.
    * Computed in computeParameters, not set by the user.
    */
   public static final Object UNIT_LENGTH = "unitLength";

   
   
   /**
    * Sets whether the Time axis can have discrete values with a fixed separation between them.
    * 
    * @param b The boolean representing discrete status.
    * 
    * @see #DISCRETE
    */
   public void setDiscrete(Boolean b)
   {
      // Held in the property bag, so the getter falls back to propertyDefaults when no value is
      // set here.
      properties.set(DISCRETE, b);
   }

   /**
    * Gets <code>true</code> if the Time axis can have discrete values with a fixed separation between them.
    * 
    * @return The (Boolean) object from the property bag with key DISCRETE.
    * 
    * @see #DISCRETE
    */
   public Boolean getDiscrete()
   {
      // When true, the tick count is capped and unitLength is computed in the computeParameters
      // overloads.
      return SimplePropertyBag.Util.getBoolean(properties, DISCRETE, propertyDefaults);
   }
   
   /**
    * Sets the minimum separation between values on the axis.
    * 
    * @param d the minimum spacing between successive values on the discrete axis
    * 
    * @see #MIN_INCREMENT
    */
   public void setMinIncrement(Double d)
   {
      properties.set(MIN_INCREMENT, d);
   }

   /**
    * Gets the minimum separation between series values.
    * 
    * @return The (Double) object from the property bag with key MIN_INCREMENT.
    * 
    * @see #MIN_INCREMENT
    */
   public Double getMinIncrement()
   {
      // Used as a divisor in the discrete tick cap and the unit length, so a discrete axis expects
      // a positive value to be set.
      return SimplePropertyBag.Util.getDouble(properties, MIN_INCREMENT, propertyDefaults);
   }

   
   /**
    * Sets the space allocated to one value on a discrete axis.
    * 
    * @param d the amount of space allocated to each value on the axis.
    * 
    * @see #MIN_INCREMENT
    * @see #UNIT_LENGTH
    */
   public void setUnitLength(Double d)
   {
      properties.set(UNIT_LENGTH, d);
   }

   /**
    * Gets the space allocated to one value on a discrete axis.
    * 
    * @return The (Double) object from the property bag with key UNIT_LENGTH.
    * 
    * @see #UNIT_LENGTH
    */
   public Double getUnitLength()
   {
      // Zero until a discrete East or West axis with a non-empty range has been laid out.
      return SimplePropertyBag.Util.getDouble(properties, UNIT_LENGTH, propertyDefaults);
   }
   
   /**
    * Constructor for TimeAxisCellModel
    */
   public TimeAxisCellModel()
   {
      // Non-discrete with a zero unit length, so the discrete arithmetic is skipped unless
      // setDiscrete(true) is called.
      this.setDiscrete(Boolean.FALSE);
      this.setUnitLength(new Double(0.0));
   }

   /**
    * Constructor for TimeAxisCellModel
    */
   public TimeAxisCellModel(SimplePropertyBagInterface nbb, SimpleModel model)
   {
      super(nbb, model);

      // Same defaults as the no-argument constructor, applied after the superclass has set up the
      // property bag and model.
      this.setDiscrete(Boolean.FALSE);
      this.setUnitLength(new Double(0.0));

   }
   
   /**
    *   This is called to compute axis parameters
    *      when no space has been allocated for the axis.
    *   For date and time formats it computes the tick values and labels,
    *      and for East or West axes also the preferred length and margins.
    *   Other axes are handled by the superclass.
    */
   public void computeParameters(Channel gl)
   {
      NumericMapper nm = null;
      nm = this.getMapper();
      if(nm == null)
         return;
      // Only a continuous range mapper has the input min and max and the format this class needs.
      if(!(nm instanceof ContinuousRangeToNumericMapper))
      {
         super.computeParameters(gl);
         return;
      }

      ContinuousRangeToNumericMapper mapper = (ContinuousRangeToNumericMapper)nm;
      GTKFormat gfmt = mapper.getFormat();
      SASFormat dateFormat = null;
      
      // Only the first format decides; a non-date format goes to the superclass, but control then
      // still reaches setFitAlgorithm at the end of this method.
      if(gfmt == null || !(gfmt.getFormats()[0] instanceof SASDateTimeFormat))
      {
         super.computeParameters(gl);
      }
      else {
         dateFormat = (SASFormat) gfmt.getFormats()[0];     
         // Sets day from zintfmx on the format name; computeInterval later uses it to pick 'd' or
         // 's' units.
         if(ZxAxis.zintfmx(dateFormat.getName()) == 1)
            day = true;
         else day = false;
         
         AxisModel am = this.getAxisModel();
         Font tf = am.getValueTextStyle().getFont();
         if(tf == null)
         {
            tf =  new Font(com.ralnoro.graphics.components.RB.getStringResource("fontHelvetica.lcl"),
               Font.PLAIN,
               12);
         }
         boolean horizontal = true;
         
         boolean has_title = this.getTitleOn().booleanValue();
         
         Font tkfont = am.getLabelTextStyle().getFont();
         if(tkfont == null)
         {
            // Falls back to a bold font 1.2 times the value font size, for example 14 for a
            // 12-point value font.
            tkfont = new Font( tf.getFamily(), Font.BOLD, (int)(tf.getSize() * 1.2));
         }

         // get min and max value for array of values in the cell 
         min = mapper.getInputMin();
         // min and max are kept in fields because the sized overloads use them again for the
         // discrete unit length.
         max = mapper.getInputMax();
         
         // compute nice plotting interval
         tickSpacer = new DateTimeTickSpacer();
         
         tickSpacer.getTickSpacingInfo().setFormat(dateFormat);
         // The spacer works on the raw data range; it reports its own rounded tick bounds
         // afterwards.
         tickSpacer.setDataMin(min);
         tickSpacer.setDataMax(max);

         //maximum of 12 ticks, but make sure not more than number needed
         // for discrete axes, otherwise will be bad packing in discrete axes
         // This calculation could give non-integers for the number of value
         // intervals - add 1 to make sure the rounded down result is large enough.
         int maxTicks = 12;
         if(this.getDiscrete())
         {
            // One tick per minIncrement step plus one. For example min 0, max 10 and minIncrement
            // 2 give (10 / 2) + 1 = 6, so maxTicks becomes 6 instead of 12.
            maxTicks = Math.min(maxTicks, (int)((max - min)/this.getMinIncrement().doubleValue()) + 1);
         }
         tickSpacer.getTickSpacingInfo().setMaxTicks(maxTicks);
         
         // With no major interval set the spacer picks its own interval; otherwise the axis
         // model's interval code is turned into a ZxAxis.Interval.
         if(am.getMajorTickTimeInterval() == GraphConstants.TIME_INTERVAL_NONE)
         {
            tickSpacer.getPreference().setAutoInterval(true);
         }
         else
         {
            tickSpacer.getPreference().setAutoInterval(false);
            ZxAxis.Interval interval = computeInterval(am.getMajorTickTimeInterval());
            tickSpacer.getTickSpacingInfo().setInterval(interval);
         }
         tickSpacer.doTickSpacing();
         int nlabs = tickSpacer.getNumTicks(); 
         
         // Tick bounds can lie outside the data range; these, not min and max, become the mapper's
         // input range below.
         adjustedMin = tickSpacer.getTickMin();
         adjustedMax = tickSpacer.getTickMax();
         values = tickSpacer.getTickValues();

         if(dateFormat != null)
         {
            // The label format comes from the spacer, so labels follow the interval it chose
            // rather than the input format.
            outputFormat = newGTKFormat(tickSpacer.getFormatName(true));
         } else
         {
            outputFormat = null;
         }
         
         // Widening the mapper's input range to the tick bounds keeps the first and last ticks at
         // the ends of the axis.
         mapper.setInputMin(adjustedMin);
         mapper.setInputMax(adjustedMax);
         mapper.setLabelCount(nlabs);
         
         if (getDepth() == null) setDepth(new Dimension(0,0));
         
         StringVector labels = new StringVector();
         int labelCount = 0;
         //only do labels inside of dataMin and dataMax
         for(int i = 0; i < values.length; i++)
         {
            // Only ticks within the adjusted range get labels, and labelCount counts exactly
            // those, so the value count matches the label list.
            if(values[i] >= adjustedMin && values[i] <= adjustedMax)
            {
               if(outputFormat != null)
               {
                  labels.addValue(outputFormat.format(new Double(values[i])));
               } else
               {
                  // With no output format the label is the plain Double text of the value.
                  labels.addValue((new Double(values[i])).toString());
               }                  
               labelCount++;
            }
         }
         setValueCount(new Integer(labelCount));
         setValueLabels(labels);

         // The margin width is updated through this Dimension in the East or West branch below.
         Dimension depth = getMargin();
         Dimension minDepth = getMinimumMargin();

         String orient = getAxisOrientation();
         // Only the "East" and "West" orientations take the layout branch; any other orientation
         // keeps just the labels and counts set above.
         if(orient != "East" && orient != "West")
         {
            horizontal = false;
         }
         if(horizontal)
         {
            // Built with a zero length because only the preferred metrics are wanted here, not a
            // fitted layout.
            RectangularAxis ax = RectangularAxis.getXAxis(mapper, 0.);

            //       Title parameters
            AxisStyle aps = ax.getStyle();
            TextStyle att = aps.getTitleStyle();
            att.setAngle(
               this.getTitleAngle()
            );
            // Label style and title settings are copied from the axis model so the measured
            // metrics match what will be drawn.
            aps.setLabelStaggerSpace(0.2);

            com.ralnoro.graphics.components.TextStyle ats = am.getValueTextStyle(); //for tick labels
            com.ralnoro.graphics.components.TextStyle ltts = am.getLabelTextStyle(); //for titles
            if (ltts != null) {
               att.setFont(ltts.getFont());
            }

            TextStyle lats = aps.getLabelStyle();
            
            lats.setFont(ats.getFont());
            lats.setFit(true);
            aps.setTitleOn(this.getTitleOn());
            String ttl = this.getTitle();

            ax.title.setValue(ttl);

            ax.labels.connectFrom(labels);

            ax.setFitAlgorithm(TimeHorzFitAlg);
            AxisMetrics met = ax.getPreferredMetrics(gl);
            // The low extender is rounded up to whole pixels and serves as the smallest margin on
            // a non-discrete axis.
            double xmin = Math.ceil(met.getLowExtender());
            double d;
            double double_width; //keep full precision of width of line for
                              // plotting
           
            double_width = d = met.getLineLength();
            // The raw line length is kept apart from d, which grows with label spacing below.
            double preferredPlotWidth = double_width;
            
            gl.glSelect2DFont(lats.getFont());
            
            // half the width of 5 spaces between labels 
            d += (labelCount-1) * gl.glGetTextWidth(RB.getStringResource("fiveSpaces.txt"))/2.0;
            if(this.getDiscrete())
            {
               // With equal tick bounds the fractions below would divide by zero, so no unit
               // length or margin is set here.
               if(adjustedMin != adjustedMax)
               {
                  //to keep center of label centered over discrete value,
                  // if adjusted min is not equal to min initially input to the
                  // axis, need the overage added to the unit length, as both 
                  // need to be added to create the overage length.
                  double unitLength = Math.max(1.0, 
                     (d - ((min - adjustedMin)/(adjustedMax - adjustedMin))*d - ((adjustedMax - max)/(adjustedMax - adjustedMin))*d)/(1 + (int)((max - min)/
                     this.getMinIncrement().doubleValue())));
                  // Example: d = 500, min 2, max 8, ticks 0 to 10, minIncrement 2. The overages
                  // take 0.2 × 500 off each end, leaving 300, and 300 / (1 + 3) = 75. The result
                  // is at least 1 and never more than d.
                  unitLength = Math.min(unitLength, d);
                  if(this.getMaximizeSpace())
                  {
                     // Half a unit on each side keeps the first and last discrete values centred
                     // in their slots; 75 gives a margin of 37.
                     depth.width = (int)(unitLength * 0.5);
                  } else
                  {
                     // Without maximize space the margin is also at least the label extender.
                     depth.width = (int)Math.max(unitLength * 0.5, xmin);
                  }
                  depth.width = Math.max(depth.width, minDepth.width);
                  this.setUnitLength(new Double(unitLength));
               }
            }
            else {
               depth.width = (int)Math.max(xmin, minDepth.width);
            }
            
            // The preferred length leaves out label spacing; the ideal and current lengths include
            // it.
            this.setPreferredLength(new Double(preferredPlotWidth));

            this.setIdealPreferredLength(new Double(d));
            // The mapper's output span is set to the padded length, so tick positions are computed
            // over d.
            mapper.setOutputMax(mapper.getOutputMin() + d);
            this.setLength(new Double(d));

            this.setCatAxisAdj(new Double(met.getOutsideLength()));
            // The residual adjustment is reset to zero; the sized overload subtracts it from the
            // primary size.
            this.setResAxisAdj(new Double(0.0));
         }
         this.setFitAlgorithm(TimeHorzFitAlg);
      }         
   }

   /**
    *   Computes axis parameters for the given size along the axis.
    *   For East or West axes the size is the primary size, otherwise
    *      the secondary size.
    */
   public void computeParameters(Channel gl, double primary)
   {
      boolean horizontal = false;
      String orient = getAxisOrientation();
      
      // East or West axes are sized by primary; the other size is unbounded so only the given one
      // limits the fit.
      if(orient == "East" || orient == "West")
      {
         horizontal = true;
      }
      if(horizontal)
      {
         computeParameters(gl, primary, Double.POSITIVE_INFINITY);         
      }
      else
      {
         computeParameters(gl, Double.POSITIVE_INFINITY, primary);
      }
   }

   /**
    *   Computes axis parameters for the given primary and secondary sizes.
    *   Nothing is done if either size is zero.
    *   For East or West axes the axis is fitted into the primary size and
    *      the margins and length are set; the tick values and labels are set
    *      for all orientations.
    */
   public void computeParameters(Channel gl, double primary, double secondary)
   {
      NumericMapper nm = null;
      ContinuousRangeToNumericMapper mapper;
      GTKFormat gfmt;
      SASFormat dateFormat = null;
      String orient;
      double primaryAxisSize;

      // A zero size in either direction leaves every field and property as it was.
      if(primary == 0 || secondary == 0) return;
      
      nm = this.getMapper();
      if(nm == null)
         return;
      if(!(nm instanceof ContinuousRangeToNumericMapper))
      {
         super.computeParameters(gl, primary, secondary);
         return;
      }

      mapper = (ContinuousRangeToNumericMapper)nm;
      gfmt = mapper.getFormat();
      dateFormat = null;
      
      // Unlike the no-size overload, a non-date format returns straight away and does not set the
      // fit algorithm.
      if(gfmt == null || !(gfmt.getFormats()[0] instanceof SASDateTimeFormat))
      {
         super.computeParameters(gl, primary, secondary);
         return;
      }
      
      dateFormat = (SASFormat) gfmt.getFormats()[0];     

      orient = getAxisOrientation();
      boolean horizontal;
      if(orient != "East" && orient != "West")
      {
         horizontal = false;
      } else
      {
         horizontal = true;
      }
         
      // The axis extent is primary for East or West and secondary otherwise.
      if(horizontal)
         primaryAxisSize = primary;
      else primaryAxisSize = secondary;
               
      Dimension depth = getMargin();
      Dimension minDepth = getMinimumMargin();
      
      if(horizontal)
      {
         // Uses the residual adjustment that the no-size pass set to zero.
         double axisLength = primaryAxisSize - getResAxisAdj().intValue();
         RectangularAxis ax = RectangularAxis.getXAxis(mapper, axisLength);

         //       Title parameters
         AxisStyle aps = ax.getStyle();
         TextStyle att = aps.getTitleStyle();
         att.setAngle(
            this.getTitleAngle()
            );
         aps.setLabelStaggerSpace(0.2);
         
         AxisModel axismodel = this.getAxisModel();
         com.ralnoro.graphics.components.TextStyle ats = axismodel.getValueTextStyle(); //for tick labels
         com.ralnoro.graphics.components.TextStyle ltts = axismodel.getLabelTextStyle(); //for titles
         if (ltts != null) {
            att.setFont(ltts.getFont());
         }
         
         TextStyle lats = aps.getLabelStyle();
      
         lats.setFont(ats.getFont());
         lats.setFit(true);
         
         aps.setTitleOn(this.getTitleOn());
                                        
         String ttl = this.getTitle();
         ax.title.setValue(ttl);

         // The output span is set before mapping so the label offsets below are positions along
         // this axisLength.
         mapper.setOutputMax(mapper.getOutputMin() + axisLength);

         NumericVector nv = new NumericVector();
         StringVector labels = new StringVector();
         // Needs values, adjustedMin, adjustedMax and outputFormat from an earlier no-size
         // computeParameters on a date format.
         for(int i = 0; i < values.length; i++)
         {
            //only do labels inside of dataMin and dataMax
            if(values[i] >= adjustedMin && values[i] <= adjustedMax)
            {
               nv.addValue(mapper.getValue(values[i]));
               if(outputFormat != null)
               {
                  labels.addValue(outputFormat.format(new Double(values[i])));
               } else
               {
                  labels.addValue((new Double(values[i])).toString());
               }                  
            }
         }
         ax.labelOffset.connectFrom(nv);
         ax.labels.connectFrom(labels);

         ax.setFitAlgorithm(TimeHorzFitAlg);
         // Truncation and stagger limits for fitting the labels into the given size.
         ax.setTruncateStartCount(10);
         ax.setTruncateEndCount(10);
         ax.setStaggerThreshold(20);
         // The cap can hold POSITIVE_INFINITY when reached through the two-argument overload.
         Vec3d vec3d = new Vec3d(primary, secondary, 0.0);
         ax.setMaximumSize(vec3d);
         this.setMaximumSize(vec3d);
         AxisMetrics met = ax.getMetrics(gl);

         double xmin = Math.ceil(met.getLowExtender());
         double width = met.getLineLength() - 0;

         double unitLength;
         if(this.getDiscrete())
         {
            // A single tick position gets the whole axis as one unit, with half of it as the
            // margin.
            if(adjustedMin == adjustedMax)
            {
               unitLength = primaryAxisSize;
               depth.width = (int)(unitLength * 0.5);
            } else
            {
               // Same unit length as in the no-size pass, but over the fitted line length rather
               // than the preferred one.
               unitLength = Math.max(1.0, 
                  (width - ((min - adjustedMin)/(adjustedMax - adjustedMin))*width - 
                  ((adjustedMax - max)/(adjustedMax - adjustedMin))*width)/(1 + (int)((max - min)/
                  this.getMinIncrement().doubleValue())));
               unitLength = Math.min(unitLength, width);
               if(this.getMaximizeSpace())
               {
                  depth.width = (int)(unitLength * 0.5);
               } else
               {
                  depth.width = (int)Math.max(unitLength * 0.5,
                                              xmin);
               }
            }
            // The minimum margin overrides either discrete result.
            depth.width = Math.max(depth.width, minDepth.width);
            this.setUnitLength(new Double(unitLength));
         } else
         {
            depth.width = (int)Math.max(xmin, minDepth.width);
         }
         // Both ends lose a margin; a 600 line with a 40 margin leaves 520 for the mapper and the
         // length.
         width = width - 2*(depth.width);
         mapper.setOutputMax(mapper.getOutputMin() + width);
         this.setLength(new Double(width));
         this.setCatAxisAdj(new Double(met.getOutsideLength()));
      }

      // Runs for every orientation; for non East or West axes the mapper keeps its earlier output
      // range, so positions follow that range.
      NumericVector nv = new NumericVector();
      StringVector labels = new StringVector();
      for(int i = 0; i < values.length; i++)
      {
         //only do labels inside of dataMin and dataMax
         if(values[i] >= adjustedMin && values[i] <= adjustedMax)
         {
            nv.addValue(mapper.getValue(values[i]));
            if(outputFormat != null)
            {
               labels.addValue(outputFormat.format(new Double(values[i])));
            } else
            {
               labels.addValue((new Double(values[i])).toString());
            }                  
         }
      }
      this.setValues(nv);    
      this.setValueLabels(labels);
      this.setFitAlgorithm(TimeHorzFitAlg);
   }

   /**
    * Creates the tick interval for a major tick time interval code of the axis model.
    * The units are days for date values and seconds otherwise.
    * @param majorTickInterval  major tick time interval code
    * @return the tick interval
    */
   protected ZxAxis.Interval computeInterval(int majorTickInterval)
   {
      // Any code not listed below leaves intcode as the Interval was constructed.
      ZxAxis.Interval interval = new ZxAxis.Interval();
      // Date formats count the interval in days and other formats in seconds.
      interval.units = day? 'd': 's';      
      
      switch(majorTickInterval)
      {
         case GraphConstants.TIME_INTERVAL_SECOND:
            interval.intcode = 10;
            break;
         case GraphConstants.TIME_INTERVAL_MINUTE:
            interval.intcode = 15;
            break;
         case GraphConstants.TIME_INTERVAL_HOUR:
            interval.intcode = 20;
            break;
         case GraphConstants.TIME_INTERVAL_DAY:
            interval.intcode = 25;
            break;
         case GraphConstants.TIME_INTERVAL_WEEK:
            interval.intcode = 30;
            break;
         case GraphConstants.TIME_INTERVAL_TENDAY:
            interval.intcode = 35;
            break;
         case GraphConstants.TIME_INTERVAL_MONTH:
            interval.intcode = 45;
            break;
         case GraphConstants.TIME_INTERVAL_QUARTER:
            interval.intcode = 50;
            break;
         case GraphConstants.TIME_INTERVAL_YEAR:
            interval.intcode = 60;
            break;
      }
      return interval;
   }
   
   
   /**
    * True if the format of the axis values is a date format.
    */
   protected boolean day;

   /**
    * True if the format of the axis values is a date format.
    */
   public boolean isDateValue()
   {
      return day;
   }

   /**
    * Tick spacing object, which contains the information on the time values
    * shown on the axis.
    */
   protected DateTimeTickSpacer tickSpacer;
   
   /**
    * Minimum of the values passed into the axis
    */
   protected double min;
   
   /**
    * Maximum of the values passed into the axis
    */
   protected double max;

   /**
    * Adjusted minimum value for the axis, after tick-spacing is done 
    */
   protected double adjustedMin;
   
   /**
    * Adjusted maximum value for the axis after tick-spacing is done
    */
   protected double adjustedMax;

   /**
    * Tick values on the axis, which may include values 
    * outside of adjustedMin and adjustedMax
    */
   protected double[] values;

   protected int labelWidth;
   
   /**
    * Null makes the labels plain Double text; set by the no-size computeParameters.
    */
   protected GTKFormat outputFormat;
   
} // End of TimeAxisCellModel
