package com.ralnoro.graphics.components;

import com.ralnoro.graphics.util.cell.Util;

import java.awt.Color;

/**
 * The model containing all the information required to represent a 
 * {@link com.ralnoro.graphics.components.CompoundTimeAxis}.
 * <p>The following model classes contain parts of this model
 *    <ul>
 *       <li>{@link com.ralnoro.graphics.components.TimePeriodModel}
 *       <li>{@link com.ralnoro.graphics.components.ReferenceLineModel}
 *       <li>{@link com.ralnoro.graphics.components.ReferenceBandModel}
 *    </ul>
 * Refer to the individual classes listed above for details.
 * @see com.ralnoro.graphics.components.Axis
 * @see com.ralnoro.graphics.components.TimeAxis
 * @see com.ralnoro.graphics.components.ReferenceLine
 * @see com.ralnoro.graphics.components.ReferenceBand
 */
public class CompoundTimeAxisModel extends ModelBase
{
   /**
    * The key used to obtain resource strings of this class.
   */
   public static final String RB_KEY = "CompoundTimeAxisModel.";
   
   /**
    * Indicates the preferred visible length of time.
    * @see #setPreferredVisibleTimeLength
    * @see #getPreferredVisibleTimeLength
    */
   private TimeLength preferredVisibleTimeLength = null;

    /**
    * Indicates the current zoom factor.
    * The default zoom factor is 5.0.
    * @see #setZoomFactor
    * @see #getZoomFactor
    */
   private double zoomFactor = 5.0;

   /** 
    * Indicates whether the compound time axis is visible or not.
    * The default is visible.
    * @see #setVisible
    * @see #isVisible
    */
   private boolean visible = true;
   /**
   * Indicates whether the grid lines are drawn in front of the content of the axis.
   * @see #setGridInFront
   * @see #isGridInFront
   */
   private boolean gridInFront = false;
   /** 
    * The axis minimum.
    * The default is {@link java.lang.Double#NaN} which is a special value meaning auto
    * scaling.
    * @see #setMinimum
    * @see #getMinimum
    */
   private double min = Double.NaN;
   /** 
    * The axis maximum.
    * To change this values, use {@link #setMaximum}.
    * The default is {@link java.lang.Double#NaN} which is a special value meaning auto
    * scaling.
    * @see #getMaximum
    */
   private double max = Double.NaN;
   /** 
    * Indicates whether the axis direction is reversed.
    * The default is {@code false}.
    */
   private boolean reverseDirection = false;
  /**
    * The main background color of the axis. On a vertical axis, this attribute is 
    * ignored.
    * To change this value, use {@link #setBackgroundColor}.
    * @see #getBackgroundColor
    */
   private Color backgroundColor = new Color(255, 255, 255);
   /** 
    * Specifies the line style that is used to draw grid lines. 
    * To change this value, use {@link #setGridLineStyle}.
    * @see #getGridLineStyle
    */
   private StrokeLineStyle gridLineStyle = new StrokeLineStyle();
   /** 
    * Specifies the line style of the axis line. To change this value, use
    * {@link #setAxisLineStyle}.
    * @see #getAxisLineStyle
    */
   private StrokeLineStyle axisLineStyle = new StrokeLineStyle();
   /** 
    * The first time period model. To change this value, use {@link #setTimePeriodModel1}.
    * @see #getTimePeriodModel1
    */
   private TimePeriodModel timePeriodModel1 = new TimePeriodModel();
   /** 
    * The second time period model. To change this value, use
    * {@link #setTimePeriodModel2}.
    * @see #getTimePeriodModel2
    */
   private TimePeriodModel timePeriodModel2 = new TimePeriodModel();
   /** 
    * The third time period model. To change this value, use
    * {@link #setTimePeriodModel3}.
    * @see #getTimePeriodModel3
    */
   private TimePeriodModel timePeriodModel3 = new TimePeriodModel();
   /** 
    * An array of reference lines. If specified, each reference line in the array is
    * drawn on the axis. To change one or more reference lines, use
    * {@link #setReferenceLineModels}.
    * @see #getReferenceLineModels
    */
   private ReferenceLineModel[] referenceLineModels = null;
   /**
   * An array of reference bands. If specified, each reference band in the array is
   * drawn on the axis. To change one or more reference bands, use
   * {@link #setReferenceBandModels}.
   * @see #getReferenceBandModels
   */
   private ReferenceBandModel[] referenceBandModels = null;

   /**
    * Creates a {@link #CompoundTimeAxisModel}.
    */
   public CompoundTimeAxisModel()
   {
      // The three time period models and both line styles are passed to setContainedModel under
      // fixed names. These names must stay in step with the property names the setters fire, and
      // with the fields that apply copies into.
      this.setContainedModel("timePeriodModel1", this.timePeriodModel1);
      this.setContainedModel("timePeriodModel2", this.timePeriodModel2);
      this.setContainedModel("timePeriodModel3", this.timePeriodModel3);
      this.setContainedModel("gridLineStyle", this.gridLineStyle);
      this.setContainedModel("axisLineStyle", this.axisLineStyle);
   }
   
   /**
    * Copies the specified model to this object.
    * @param model  the {@link CompoundTimeAxisModel} to copy.
    */
   public final void apply(CompoundTimeAxisModel model)
   {
      // A null source leaves this model untouched and fires no event.
      if (model == null)
         return;
      
      // Notifications stay off while the fields are overwritten one by one. Listeners are then
      // told once, at the end, instead of once per field.
      this.disablePropertyChange();
      
      // NaN is copied as is, so an auto-scaled minimum or maximum stays auto-scaled in the copy.
      this.min = model.min;
      this.max = model.max;
      this.preferredVisibleTimeLength = model.preferredVisibleTimeLength;
      this.zoomFactor = model.zoomFactor;
      this.visible = model.visible;   
      this.reverseDirection = model.reverseDirection;   
      this.gridInFront = model.gridInFront;   

      this.backgroundColor = model.backgroundColor;
      this.weekendBandFillStyle = model.weekendBandFillStyle;
      this.valueCellStyle = model.valueCellStyle;
      this.gridLineStyle.apply(model.gridLineStyle);
      this.axisLineStyle.apply(model.axisLineStyle);
      this.setContainedModel("gridLineStyle", this.gridLineStyle);
      this.setContainedModel("axisLineStyle", this.axisLineStyle);
      this.setContainedModel("weekendBandFillStyle", this.weekendBandFillStyle);
      this.setContainedModel("valueCellStyle", this.valueCellStyle);
      // The time period models are copied into the instances this object already holds. The
      // objects registered in the constructor therefore remain the ones in use. The setters reject
      // null, so these fields are never null here.
      this.timePeriodModel1.apply(model.timePeriodModel1);
      this.timePeriodModel2.apply(model.timePeriodModel2);
      this.timePeriodModel3.apply(model.timePeriodModel3);

      // Registrations for the old reference lines are removed before the array is replaced,
      // because the new array may be shorter. For example, if the old array has length 3 and the
      // new one has length 1, the names referenceLineModel1 and referenceLineModel2 would
      // otherwise remain.
      if (this.referenceLineModels != null)
      {
         for (int i = 0; i < this.referenceLineModels.length; ++i)
            if (this.referenceLineModels[i] != null)
               this.setContainedModel("referenceLineModel" + i, null);
      }
      // A null source array gives a null array here, and no lines are registered.
      this.referenceLineModels = model.referenceLineModels == null ? null : new ReferenceLineModel[model.referenceLineModels.length];
      if (this.referenceLineModels != null)
      {
         for (int i = 0; i < this.referenceLineModels.length; ++i)
         {
            // Null slots stay null and are not registered. Positions are kept, so the name
            // referenceLineModel plus i always refers to slot i.
            if (model.referenceLineModels[i] != null)
            {
               // Each line is a new ReferenceLineModel filled by apply. Later changes to the
               // source model's lines do not reach this copy.
               this.referenceLineModels[i] = new ReferenceLineModel();
               this.referenceLineModels[i].apply(model.referenceLineModels[i]);
               this.setContainedModel("referenceLineModel" + i, this.referenceLineModels[i]);
            }
         }
      }
      
      // Reference bands are set as setReferenceBandModels sets them (its event is off here): the
      // array is copied and the band objects are shared with the source.
      this.setReferenceBandModels(model.referenceBandModels);

      // Notifications are turned back on before the single summary event below is fired.
      this.enablePropertyChange();
      // One event with an empty property name and a null old value stands for the whole copy.
      // Listeners get this model itself as the new value.
      this.firePropertyChange("", null, this);
   }

    /**
    * Sets the main background style for the axis. 
    * On a vertical axis, this attribute is ignored.
    * @param backgroundColor The color to assign the background.
    * @exception java.lang.IllegalArgumentException Thrown when
    * {@code backgroundColor} is {@code null}.
    * @see #getBackgroundColor
    */
   public final void setBackgroundColor(Color backgroundColor) throws IllegalArgumentException
   {
      // Null is rejected, so getBackgroundColor never returns null. The field starts as white.
      if (backgroundColor == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      
      Object oldValue = this.backgroundColor;
      this.backgroundColor = backgroundColor;
      this.firePropertyChange("backgroundColor", oldValue, backgroundColor);
   }
   /**
    * Gets the main background color for the axis. 
    * @return The background color for the axis.
    * @see #setBackgroundColor
    */
   public final Color getBackgroundColor()
   {
      return this.backgroundColor;
   }

   /**
    * Sets the main (first) time period model for the axis.
    * use this method to select the time period that is used to render the first band in a
    * compound time axis.
    * @param timePeriodModel1 The first time period model to assign to the axis.  
    * @exception java.lang.IllegalArgumentException Thrown when
    * {@code TimePeriodModel} is {@code null}.
    * @see #getTimePeriodModel1
    */
   public final void setTimePeriodModel1(TimePeriodModel timePeriodModel1) throws IllegalArgumentException
   {
      // Null is rejected here, in the other time period setters and in the line style setters.
      // These fields therefore always hold an object, which apply and equals rely on when they
      // dereference them.
      if (timePeriodModel1 == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      
      // The old value is captured before assignment so the event carries both the replaced and the
      // new model.
      Object oldValue = this.timePeriodModel1;
      this.timePeriodModel1 = timePeriodModel1;
      this.firePropertyChange("timePeriodModel1", oldValue, timePeriodModel1);
   }
   
   /**
    * Gets the main (first) time period model for the axis.
    * @return The main time period model for the axis.
    * @see #setTimePeriodModel1
    */
   public final TimePeriodModel getTimePeriodModel1()
   {
      return this.timePeriodModel1;
   }
   /**
    * Sets the second time period model for the axis.
    * Use this method to select the time period that is used to render the second band in a
    * compound time axis.
    * @param timePeriodModel2 The second time period model to assign to the axis.  
    * @exception java.lang.IllegalArgumentException Thrown when
    * {@code TimePeriodModel} is {@code null}.
    * @see #getTimePeriodModel2
    */
   public final void setTimePeriodModel2(TimePeriodModel timePeriodModel2) throws IllegalArgumentException
   {
      if (timePeriodModel2 == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

      Object oldValue = this.timePeriodModel2;
      this.timePeriodModel2 = timePeriodModel2;
      this.firePropertyChange("timePeriodModel2", oldValue, timePeriodModel2);
   }
   /**
    * Gets the second time period model for the axis.
    * @return The second time period model for the axis.
    * @see #setTimePeriodModel2
    */
   public final TimePeriodModel getTimePeriodModel2()
   {
      return this.timePeriodModel2;
   }
   /**
    * Sets the third time period mode for the axis.
    * Use this method to select the time period that is used to render the third band in a
    * compound time axis.
    * @param timePeriodModel3 The third time period model to assign to the axis.  
    * @exception java.lang.IllegalArgumentException Thrown when
    * {@code TimePeriodModel} is {@code null}.
    * @see #getTimePeriodModel3
    */
   public final void setTimePeriodModel3(TimePeriodModel timePeriodModel3) throws IllegalArgumentException
   {
      if (timePeriodModel3 == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      Object oldValue = this.timePeriodModel3;
      this.timePeriodModel3 = timePeriodModel3;
      this.firePropertyChange("timePeriodModel3", oldValue, timePeriodModel3);
   }
   /**
    * Gets the third time period model for the axis.
    * @return The third time period model for the axis.
    * @see #setTimePeriodModel3
    */
   public final TimePeriodModel getTimePeriodModel3()
   {
      return this.timePeriodModel3;
   }

    /**
    * Sets the preferred visible time length.
    * The preferred visible time length specifies the amount of time visible on the
    * compound time axis.
    * @param preferredVisibleTimeLength A {@link 
    * com.ralnoro.graphics.components.TimeLength}
    * that specifies the length of time to be shown for example 1 day, 1 hour, or 2 weeks.
    * The default value is {@code null}.
    * @see #getPreferredVisibleTimeLength
    */
   public final void setPreferredVisibleTimeLength(TimeLength preferredVisibleTimeLength)
   {
      // Null is accepted here and is the default. The event fires even when the value is set to
      // null.
      Object oldValue = this.preferredVisibleTimeLength;
      this.preferredVisibleTimeLength = preferredVisibleTimeLength;
      this.firePropertyChange("preferredVisibleTimeLength", oldValue, preferredVisibleTimeLength);
   }

   /**
    * Gets the preferred visible time length.
    * @return the preferred visible {@link 
    * com.ralnoro.graphics.components.TimeLength}.
    * @see #setPreferredVisibleTimeLength
    */
   public final TimeLength getPreferredVisibleTimeLength()
   {
      return this.preferredVisibleTimeLength;
   }
   
   /**
    * Compares this {@code CompoundTimeAxisModel} to the specified object.
    * The result is {@code true} if the argument is not {@code null} and is a 
    * {@code CompoundTimeAxisModel} that represents an axis with the same values as this
    * object.
    * @param o  the object to compare with this {@code CompoundTimeAxisModel}.
    * @return {@code true} if the objects are the same {@code false} otherwise.
    */
   public boolean equals(Object o)
   {
      if (this == o)
         return true;

      // Comparing exact classes means a subclass instance is never equal to a
      // CompoundTimeAxisModel. This keeps equals symmetric between the two.
      if (o == null || !this.getClass().equals(o.getClass()))
          return false;

      CompoundTimeAxisModel other = (CompoundTimeAxisModel)o;

      return this.gridInFront == other.gridInFront && 
             this.preferredVisibleTimeLength == other.preferredVisibleTimeLength && 
             this.visible == other.visible && 
             this.reverseDirection == other.reverseDirection && 
             Util.doubleEqual(this.min, other.min) && 
             Util.doubleEqual(this.max, other.max) && 
             Util.doubleEqual(this.zoomFactor, other.zoomFactor) && 
             com.ralnoro.util.Util.equal(this.gridLineStyle, other.gridLineStyle) &&
             com.ralnoro.util.Util.equal(this.axisLineStyle, other.axisLineStyle) &&
             com.ralnoro.util.Util.equal(this.referenceLineModels, other.referenceLineModels) &&
             com.ralnoro.util.Util.equal(this.timePeriodModel1, other.timePeriodModel1) &&
             com.ralnoro.util.Util.equal(this.timePeriodModel2, other.timePeriodModel2) &&
             com.ralnoro.util.Util.equal(this.timePeriodModel3, other.timePeriodModel3);
   }
   
   /**
    * Returns a hash code for this object.
    * @return  a hash code value for this object.
    */
   public int hashCode()
   {
      // The hash depends only on the class name, so all instances of one class share a hash code.
      // This stays consistent with equals, since equal objects always have the same class. In
      // hash-based collections, however, lookups among many instances degrade to linear scans.
      return this.getClass().getName().hashCode();
   }
   
   /**
    * Specifies a zoom factor to apply to the time axis.
    * For example, if you specify 2.0, the data in the time axis is rendered at two times
    * the regular size.
    * The default zoom factor is {@code 5}.
    * @param zoomFactor  The zoom factor for the time axis range. The zoom factor cannot 
    * be less than {@code 0} or greater than {@code 10}.
    * @exception java.lang.IllegalArgumentException Thrown when zoomFactor is NaN, less than 0 or greater than 10.
    * @see #getZoomFactor
   */
   public final void setZoomFactor(double zoomFactor)
   {
      // NaN is tested explicitly because every comparison with NaN is false, so NaN would
      // otherwise pass the range test. The range is inclusive: both 0 and 10 are accepted.
      if (Double.isNaN(zoomFactor) || zoomFactor < 0 || zoomFactor > 10)
         throw new IllegalArgumentException(RB.getStringResource(CompoundTimeAxisModel.RB_KEY, "zoomInvalid.ex.txt"));
      
      // The previous value is kept so the event reports the change from, for example, 5.0 to 2.0.
      double oldValue = this.zoomFactor;
      this.zoomFactor = zoomFactor;
      this.firePropertyChange("zoomFactor", oldValue, zoomFactor);
   }
   
   /**
    * Gets the zoom factor for the time axis.
    * @return  the zoom factor.
    * @see #setZoomFactor
    */
   public final double getZoomFactor()
   {
      return this.zoomFactor;
   }
   
    /**
    * Specifies whether the compound time axis is displayed in the cell.
    * Use this method to determine whether a {@link 
    * com.ralnoro.graphics.components.CompoundTimeAxisModel} is either visible or invisible
    * in a {@link com.ralnoro.graphics.components.CellModel} or its containers.
    * @param visible  a boolean value.
    * @see #isVisible
    */
   public final void setVisible(boolean visible)
   {
      // The event is fired even when the new value equals the old one. Whether listeners see it
      // then depends on firePropertyChange.
      boolean oldValue = this.visible;
      this.visible = visible;
      this.firePropertyChange("visible", oldValue, visible);
   }
   
   /**
    * Determines whether the compound time axis is visible in the cell.
    * @return {@code true} if the compound time axis is visible; {@code false} 
    * otherwise.
    * @see #setVisible
   */
   public final boolean isVisible()
   {
      return this.visible;
   }
 
  /**
   * Sets the line style used to draw the grid as defined in a {@link 
   *com.ralnoro.graphics.components.StrokeLineStyle} object.
   * This setting applies to all three time periods. If no grid lines are needed, set 
   * {@code gridLineStyle} to {@code none}.
   *
   * @param gridLineStyle a {@link com.ralnoro.graphics.components.StrokeLineStyle} object 
   * that has been set up as follows:
   * <ul>
   * <li> stroke array: [length,gap] pair that defines the length of the dashes and the size of the gaps in between the dashes. For example, a value of [5,5] means there is a dash
   * length of 5 and a gap length of 5;. The number of [length,gap] pairs specified
   * determines how many dashes and gaps in the pattern. If not specified, the default
   * is a straight, continuous line.
   * <li> stroke phase: an integer that defines how far into the pattern drawing starts. The default is 0.
   * <li> thickness: an integer that specifies the thickness of the stroke. The default is 1.
   * <li> style constant: one of the following SAS-defined values:
   *    <ul>
   *      <li>none: no grid lines are drawn.
   *      <li>dotted: a series of dots.
   *      <li>solid: a continuous line, the default
   *    </ul>
   * </ul>
   * @exception java.lang.IllegalArgumentException Thrown when
   * {@code gridLineStyle} is {@code null}.
   * @see com.ralnoro.graphics.components.StrokeLineStyle
   * @see #getGridLineStyle
   */
   public final void setGridLineStyle(StrokeLineStyle gridLineStyle) throws IllegalArgumentException
   {
      if (gridLineStyle == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

      Object oldValue = this.gridLineStyle;
      this.gridLineStyle = gridLineStyle;
      this.firePropertyChange("gridLineStyle", oldValue, gridLineStyle);
   }
   
   /**
    * Returns the line style used to draw the grid lines as defined in a {@link
    * com.ralnoro.graphics.components.StrokeLineStyle} object. 
    * @return a {@link com.ralnoro.graphics.components.StrokeLineStyle} object that stores  the  line style used to draw the grid.
    * @see #setGridLineStyle
    */
   public final StrokeLineStyle getGridLineStyle()
   {
      return this.gridLineStyle;
   }

   /**
    * Sets the line style of a compound time axis as defined in a {@link 
    * com.ralnoro.graphics.components.StrokeLineStyle} object.
    * @param axisLineStyle  a {@link com.ralnoro.graphics.components.StrokeLineStyle} object that specifies the line style and has been set up as follows:
    * <ul>
    * <li> phase: an integer that defines where within the pattern to start drawing. The default is 0.
    * <li> style: an integer corresponding to one of the SAS-defined styles, which is one of the following:
    *    <ul> 
    *     <li>none: no axis line is drawn.
    *     <li>dotted: a series of dots.
    *     <li>solid: a continuous line, the default.
    *    </ul>
    * </ul>
    * @exception java.lang.IllegalArgumentException Thrown when
    * {@code axisLineStyle} is {@code null}.
    * @see com.ralnoro.graphics.components.StrokeLineStyle
    * @see #getAxisLineStyle
    */
   public final void setAxisLineStyle(StrokeLineStyle axisLineStyle) throws IllegalArgumentException
   {
      if (axisLineStyle == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      Object oldValue = this.axisLineStyle;
      this.axisLineStyle = axisLineStyle;
      this.firePropertyChange("axisLineStyle", oldValue, axisLineStyle);
   }
   
   /**
    * Returns the line style used to draw the compound time axis as defined in a {@link 
    * com.ralnoro.graphics.components.StrokeLineStyle} object.
    * @return a {@link com.ralnoro.graphics.components.StrokeLineStyle} object that specifies the line style and has been set up as follows:
    * <ul>
    * <li> phase: an integer that defines where within the pattern to start drawing. The default is 0.
    * <li> style: an integer corresponding to one of the SAS-defined styles, which is one of the following:
    *    <ul> 
    *     <li>none: no axis line is drawn.
    *     <li>dotted: a series of dots.
    *     <li>solid: a continuous line, the default.
    *    </ul>
    * </ul>
    * @see #setAxisLineStyle
    */
   public final StrokeLineStyle getAxisLineStyle()
   {
      return this.axisLineStyle;
   }

   /**
    * Sets whether the grid is drawn in front of, or behind, the axis items, for example 
    * labels and tick marks. 
    * The default is {@code false}, and the grid is drawn behind 
    * the axis lines.
    * @param gridInFront {@code true} to set the grid in front of the items and {@code 
    * false} to set it at the back
    * @see #isGridInFront
    */
   public final void setGridInFront(boolean gridInFront)
   {
      // As with visible, the old value is captured first so the event can report both states.
      boolean oldValue = this.gridInFront;
      this.gridInFront = gridInFront;
      this.firePropertyChange("gridInFront", oldValue, gridInFront);
   }
   
   /**
    * Determines whether the grid is drawn in front of, or behind the axis items, for 
    * example labels and tick marks. 
    * @return {@code true} if the grid appears in front of the items, {@code false} 
    * otherwise.
    * @see #setGridInFront
    */
   public final boolean isGridInFront()
   {
      return this.gridInFront;
   }

    /**
    * Adds reference line models to the compound time axis.
    * Use this method to draw individual reference lines on the axis. See 
    * {@link com.ralnoro.graphics.components.ReferenceLineModel} for information 
    * about setting up a reference line model.
    *<p> To remove all reference lines, call this method with {@code referenceLineModels}
    * set to {@code null}.
    * @param referenceLineModels  An array of {@link com.ralnoro.graphics.components.ReferenceLineModel}
    * objects, the reference lines to assign to the axis.
    * @see #getReferenceLineModels
    */
   public final void setReferenceLineModels(ReferenceLineModel[] referenceLineModels )
   {
      Object oldValue = this.referenceLineModels;
      // Old registrations are removed first, for the same reason as in apply: a shorter or null
      // new array would otherwise leave stale names registered.
      if (this.referenceLineModels != null)
      {
         for (int i = 0; i < this.referenceLineModels.length; ++i)
            if (this.referenceLineModels[i] != null)
               this.setContainedModel("referenceLineModel" + i, null);
      }
      // The caller's array is copied, so later writes into that array do not change this model.
      // The ReferenceLineModel objects themselves are shared with the caller, not copied. An empty
      // array stays empty and is not turned into null.
      this.referenceLineModels = referenceLineModels == null ? null : new ReferenceLineModel[referenceLineModels.length];
      if (this.referenceLineModels != null)
      {
         System.arraycopy(referenceLineModels, 0, this.referenceLineModels, 0, this.referenceLineModels.length);
         // Only non-null slots are registered, each under its own index.
         for (int i = 0; i < this.referenceLineModels.length; ++i)
            if (referenceLineModels[i] != null)
               this.setContainedModel("referenceLineModel" + i, this.referenceLineModels[i]);
      }      
      // The event carries the previous internal array as the old value and the caller's array as
      // the new value.
      this.firePropertyChange("referenceLineModels", oldValue, referenceLineModels);
   }
   /**
    * Gets the reference line models added to the compound time axis.
    * @return  A copy of the reference line models if any were specified. Otherwise, the method returns {@code null}.
    * @see #setReferenceLineModels
    */
   public final ReferenceLineModel[] getReferenceLineModels()
   {
      // A new array is returned on each call, so writing into it does not affect this model. Its
      // elements are the same objects held here. Null is returned when no lines were set.
      ReferenceLineModel[] array = this.referenceLineModels == null ? null : new ReferenceLineModel[this.referenceLineModels.length];
      if (array != null)
         System.arraycopy(this.referenceLineModels, 0, array, 0, this.referenceLineModels.length);
      return array;
   }

   /**
    * Adds an array of reference bands to the compound time axis.
    * Use this method to draw individual reference bands on the axis. See 
    * {@link com.ralnoro.graphics.components.ReferenceBandModel} for information 
    * about setting up a reference band model.
    *<p> To remove all reference bands, call this method with
    * {@code referenceBandModels} set to {@code null}.
    * @param referenceBandModels  An array of {@link com.ralnoro.graphics.components.ReferenceBandModel}
    * objects, the reference bands to assign to the axis.
    * @see #getReferenceBandModels
    * @see ReferenceBandModel
    */
   public final void setReferenceBandModels(ReferenceBandModel[] referenceBandModels)
   {
      Object oldValue = this.referenceBandModels;
      // Bands follow the same rules as lines: clear the old names, copy the array, and register
      // the non-null slots by index.
      if (this.referenceBandModels != null)
      {
         for (int i = 0; i < this.referenceBandModels.length; ++i)
            if (this.referenceBandModels[i] != null)
               this.setContainedModel("referenceBandModel" + i, null);
      }
      // The band array is copied; the band objects are shared with the caller.
      this.referenceBandModels = referenceBandModels == null ? null : new ReferenceBandModel[referenceBandModels.length];
      if (this.referenceBandModels != null)
      {
         System.arraycopy(referenceBandModels, 0, this.referenceBandModels, 0, this.referenceBandModels.length);
         for (int i = 0; i < this.referenceBandModels.length; ++i)
            if (referenceBandModels[i] != null)
               this.setContainedModel("referenceBandModel" + i, this.referenceBandModels[i]);
      }      
      this.firePropertyChange("referenceBandModels", oldValue, referenceBandModels);
   }
   
   /**
    * Gets the reference band models added to the compound time axis.
    * @return  A copy of the reference band models if any were specified. Otherwise, the method returns {@code null}.
    * @see #setReferenceBandModels
    */
   public final ReferenceBandModel[] getReferenceBandModels()
   {
      // A fresh array is returned each time, or null when no bands were set.
      ReferenceBandModel[] array = this.referenceBandModels == null ? null : new ReferenceBandModel[this.referenceBandModels.length];
      if (array != null)
         System.arraycopy(this.referenceBandModels, 0 , array, 0, array.length);
      return array;
   }
   /**
    * Specifies the minimum value on the axis range. 
    * The specified minimum value is the smallest possible value plotted on the axis. To
    * enable auto-scaling of the minimum value, set this to {@code NaN}.
    * @param min  The axis minimum value to assign to the axis. 
    * @exception java.lang.IllegalArgumentException Thrown when {@code min} is 
    * positive infinity or negative infinity.
    * @see #getMinimum
   */
   public final void setMinimum(double min)
   {
      // Only the two infinities are rejected. NaN is accepted and means auto scaling. There is no
      // check that the minimum lies below the maximum.
      if (min == Double.POSITIVE_INFINITY)
         throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
      if (min == Double.NEGATIVE_INFINITY)
         throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));
      double oldValue = this.min;
      this.min = min;
      this.firePropertyChange("minimum", oldValue, min);
   }

   /**
    * Returns the value for the minimum location on the axis.
    * @return  the minimum value on the axis, or {@link Double#NaN} when auto-scaling
    * is used.
    * @see #setMinimum
    */
   public final double getMinimum()
   {
      return this.min;
   }

   /**
    * Specifies the maximum value displayed on the axis range. 
    * The specified maximum value is the largest possible value plotted on the axis. To
    * enable auto-scaling of the maximum value, set this to {@code NaN}.
    * @param max  The maximum axis value to assign to the axis. 
    * @exception java.lang.IllegalArgumentException Thrown when {@code max} is 
    * {@link Double#POSITIVE_INFINITY} or {@link Double#NEGATIVE_INFINITY}.
    * @see #getMaximum
    */
   public final void setMaximum(double max)
   {
      // The rules are the same as setMinimum: infinities throw, NaN selects auto scaling, and no
      // ordering against the minimum is enforced.
      if (max == Double.POSITIVE_INFINITY)
         throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
      if (max == Double.NEGATIVE_INFINITY)
         throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));
      double oldValue = this.max;
      this.max = max;
      this.firePropertyChange("maximum", oldValue, max);
   }

   /**
    * Returns the value for the maximum location on the axis.
    * @return  the maximum value on the axis, or {@link Double#NaN} when auto-scaling
    * is used.
    * @see #setMaximum
   */
   public final double getMaximum()
   {
      return this.max;
   }

   private FillStyle weekendBandFillStyle = null;

   /**
    * The fill of the weekend bands behind the dates (shared with the Gantt chart model's weekend fill style).
    */
   public final void setWeekendBandFillStyle(FillStyle weekendBandFillStyle)
   {
      FillStyle old = this.weekendBandFillStyle;
      this.weekendBandFillStyle = weekendBandFillStyle;
      firePropertyChange("weekendBandFillStyle", old, weekendBandFillStyle);
   }

   public final FillStyle getWeekendBandFillStyle()
   {
      return weekendBandFillStyle;
   }

   private CellStyle valueCellStyle = new CellStyle();

   /**
    * The style of the cells holding the axis values.
    */
   public final void setValueCellStyle(CellStyle valueCellStyle)
   {
      CellStyle old = this.valueCellStyle;
      this.valueCellStyle = valueCellStyle;
      firePropertyChange("valueCellStyle", old, valueCellStyle);
   }

   public final CellStyle getValueCellStyle()
   {
      return valueCellStyle;
   }
}
