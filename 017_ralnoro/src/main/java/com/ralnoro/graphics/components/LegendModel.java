package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.awt.SystemColor;

public class LegendModel extends ContentsModel
{
   /**
    * Both placement defaults are values their setters accept.
    */
   private int labelPlacement = GraphConstants.PLACEMENT_AUTOMATIC;
   private int placement = GraphConstants.PLACEMENT_AUTOMATIC;
   private boolean drillIconVisible = false;
   private FillStyle backgroundFillStyle = new FillStyle();  
   private ShadowStyle shadowStyle = new ShadowStyle();  
   private LineStyle frameLineStyle = new LineStyle(SystemColor.windowBorder,null,GraphConstants.TRUE);
   /**
    * Stays null until categories are set. Once set, it is a private copy holding at least one
    * non-null label, with no two labels equal ignoring case.
    */
   private String[] values = null;
   /**
    * NaN is the starting value for both bounds. The setters also accept it, since they refuse only
    * the two infinities.
    */
   private double minimum = Double.NaN;
   private double maximum = Double.NaN;
   private double baseline = 0;
   private boolean symmetricEnabled = false;


  /**
   * Applies the input LegendModel to this LegendModel.
   * This leaves this object's listener list as is but
   * replaces everything else.
   * @param legendModel LegendModel model to apply.
   */
  public final void apply(LegendModel legendModel)
  {
    if(legendModel==null)
    {
      return;
    }
    disablePropertyChange();

    // The base fields are applied inside the same silent window, so the whole apply still ends in
    // a single event.
    super.apply(legendModel);

    labelPlacement  = legendModel.labelPlacement;
    drillIconVisible = legendModel.drillIconVisible;
    placement       = legendModel.placement;
    // A fresh array keeps later edits to the source model's array from reaching this one. The
    // strings themselves are shared.
    values          = legendModel.values == null ? null : new String[legendModel.values.length];
    if (values != null)
    {
      System.arraycopy(legendModel.values, 0, values, 0, values.length);
    }
    minimum = legendModel.minimum;
    maximum = legendModel.maximum;
    baseline = legendModel.baseline;
    symmetricEnabled = legendModel.symmetricEnabled;
    milestoneMarkerFlag = legendModel.milestoneMarkerFlag;
    milestoneMarkerIndex = legendModel.milestoneMarkerIndex;
    targetMarkerFlag = legendModel.targetMarkerFlag;
    targetMarkerIndex = legendModel.targetMarkerIndex;
    actualCOLOR_BYLegendSize = legendModel.actualCOLOR_BYLegendSize;
    legendValuesIndexMap = legendModel.legendValuesIndexMap == null ? null
        : new java.util.LinkedHashMap(legendModel.legendValuesIndexMap);
    firstTime = legendModel.firstTime;
    firstTimeStringVectorCOLOR_BY = legendModel.firstTimeStringVectorCOLOR_BY;
    firstTimeColorVectorCOLOR_BY = legendModel.firstTimeColorVectorCOLOR_BY;

    // Nested styles are applied in place, keeping the instances registered in the constructor.
    backgroundFillStyle.apply(legendModel.backgroundFillStyle);
    shadowStyle.apply(legendModel.shadowStyle);
    frameLineStyle.apply(legendModel.frameLineStyle);

    enablePropertyChange();
    firePropertyChange("", null, this);
  }


  /**
   * Creates a default legend model.
   */
  public LegendModel()
  {
    // The styles come from field initializers, which have already run when this body starts.
    setContainedModel("backgroundFillStyle", backgroundFillStyle);
    setContainedModel("shadowStyle", shadowStyle);
    setContainedModel("frameLineStyle", frameLineStyle);
  }


  /**
   * Sets the legend label placement property, which determines how the
   * legend labels are placed.
   * @param legendLabelPlacement placement property value, one of
   * <code>GraphConstants.DYNAMIC</code>
   * <code>GraphConstants.ACROSS_LEFT</code>
   * <code>GraphConstants.ACROSS_CENTER</code>
   * <code>GraphConstants.ACROSS_RIGHT</code>
   * <code>GraphConstants.DOWN_TOP</code>
   * <code>GraphConstants.DOWN_CENTER</code>
   * <code>GraphConstants.DOWN_BOTTOM</code>
   * <code>GraphConstants.ACROSSSTAGGERED_LEFT</code>
   * <code>GraphConstants.ACROSSSTAGGERED_CENTER</code>
   * <code>GraphConstants.ACROSSSTAGGERED_RIGHT</code>
   * <code>GraphConstants.DOWNSTAGGERED_TOP</code>
   * <code>GraphConstants.DOWNSTAGGERED_CENTER</code>
   * <code>GraphConstants.DOWNSTAGGERED_BOTTOM</code>
   * <code>GraphConstants.ACROSSALTERNATE_LEFT</code>
   * <code>GraphConstants.ACROSSALTERNATE_RIGHT</code>
   * @throws IllegalArgumentException if the value is not recognized
   */
  public final void setLabelPlacement(int legendLabelPlacement)
    throws IllegalArgumentException
  {
    // Fifteen codes are accepted. Any other throws before state changes or listeners are told.
    switch(legendLabelPlacement)
    {
      case GraphConstants.PLACEMENT_AUTOMATIC:
      case GraphConstants.PLACEMENT_INSIDE:
      case GraphConstants.PLACEMENT_OUTSIDE:
      case GraphConstants.PLACEMENT_ACROSS:
      case GraphConstants.PLACEMENT_LEFT:
      case GraphConstants.PLACEMENT_RIGHT:
      case GraphConstants.PLACEMENT_INSIDE_LEFT:
      case GraphConstants.PLACEMENT_INSIDE_CENTER:
      case GraphConstants.PLACEMENT_INSIDE_RIGHT:
      case GraphConstants.PLACEMENT_ACROSS_LEFT:
      case GraphConstants.PLACEMENT_ACROSS_CENTER:
      case GraphConstants.PLACEMENT_ACROSS_RIGHT:
      case GraphConstants.PLACEMENT_OUTSIDE_LEFT:
      case GraphConstants.PLACEMENT_OUTSIDE_CENTER:
      case GraphConstants.PLACEMENT_OUTSIDE_RIGHT:
        break;

      default:
        throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
    }
    int oldPlacement = labelPlacement;
    labelPlacement = legendLabelPlacement;
    // The property name starts with a capital L. Listeners must match it exactly.
    firePropertyChange("LabelPlacement", oldPlacement, legendLabelPlacement);    
  }


  /**
   * Get legend label placement property, which determines how the
   * legend labels are placed.
   * @return the label placement
   */
  public final int getLabelPlacement()
  {
    return this.labelPlacement;
  }


  /**
   * Defines the shadow style of the contents model.
   * @param shadow shadow style of the contents model.
   */
  public final void setShadowStyle(ShadowStyle shadow)
     throws IllegalArgumentException
  {
    if ( shadow == null )
      throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

    ShadowStyle old = this.shadowStyle;
    this.shadowStyle = shadow;

    firePropertyChange("shadowStyle", old, shadow);
  }

  /**
   * Returns the shadow style of the contents model.
   * @return shadow style of the contents model.
   */
  public final ShadowStyle getShadowStyle()
  {
    return this.shadowStyle;
  }


  /**
   * Sets category labels that are associated with array index values.
   * <p>
   * Categories must be unique and case-insensitive.  <code>null</code>
   * input will result in valid behavior.
   * </p>
   * @param categories display labels.
   * @throws IllegalArgumentException if the array is empty, or any category
   * string is <code>null</code> or not unique.
   */
  public final void setCategories(String[] categories)
                   throws IllegalArgumentException
  {
    String[] old = values;
    // All checks run before values is touched, so a rejected array leaves the old categories in
    // place and fires nothing.
    if ( categories != null )
    {
      // An empty array is refused, while null is accepted and clears the categories.
      if ( categories.length < 1 )
        throw new IllegalArgumentException();
      for ( int i = 0, I = categories.length; i < I; i++ )
      {
         if ( categories[i] == null )
           throw new IllegalArgumentException();
         // Each pair is compared ignoring case, so an array holding both East and east is
         // rejected. The cost grows with the square of the length.
         for ( int j = 0, J = categories.length; j < J; j++ )
         {
           if ( i != j && categories[i].equalsIgnoreCase(categories[j]) )
             throw new IllegalArgumentException();
         }
      }
    }
    // Storing a copy keeps later changes to the caller's array from bypassing validation and
    // events.
    values = (categories==null?null:new String[categories.length]);
    if(values!=null)
    {
      System.arraycopy(categories,0,values,0,values.length);
    }
    firePropertyChange("values", old, values);
  }

  /**
   * Returns the category labels.
   * @return the category labels.
   */
  public final String[] getCategories()
  {
    // Returns the stored array itself, not a copy. Writes into it change the model without an
    // event.
    return values;
  }


  /**
   * Sets the background fill style.
   * @param fillStyle fill style.
   * @throws IllegalArgumentException if <code>fillStyle</code> is <code>null</code>
   */
  public final void setBackgroundFillStyle(FillStyle fillStyle)
      throws IllegalArgumentException
  {
    if ( fillStyle == null )
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    FillStyle old = backgroundFillStyle;
    backgroundFillStyle = fillStyle;
    firePropertyChange("backgroundFillStyle", old, fillStyle);
  }

  /**
   * Returns the background fill style.
   * @return the background fill style.
   */
  public final FillStyle getBackgroundFillStyle()
  {
    return backgroundFillStyle;
  }


  /**
   * Sets a legend's placement in the graph container.
   * @param legendPlacement placement in the graph container; one of
   * <blockquote><pre>
   * <code>GraphConstants.TOP</code>
   * <code>GraphConstants.RIGHT</code>
   * <code>GraphConstants.BOTTOM</code>
   * <code>GraphConstants.LEFT</code>
   * <code>GraphConstants.DYNAMIC</code>
   * </pre></blockquote>
   * @throws IllegalArgumentException if the value is not recognized */
  public final void setPlacement(int legendPlacement) throws IllegalArgumentException
  {
    // Four fixed positions plus 10200 pass, and 10200 is also the default.
    switch(legendPlacement)
    {
      case 1:
      case 3:
      case 5:
      case 7:
      case GraphConstants.PLACEMENT_AUTOMATIC:
        break;

      default:
        throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
    }
    int oldPlacement = placement;
    placement = legendPlacement;
    firePropertyChange("placement", oldPlacement, legendPlacement);
  }

  /**
   * Returns the legend placement.
   * @return the legend placement in the graph container; one of
   * <blockquote><pre>
   * <code>GraphConstants.TOP</code>
   * <code>GraphConstants.RIGHT</code>
   * <code>GraphConstants.BOTTOM</code>
   * <code>GraphConstants.LEFT</code>
   * <code>GraphConstants.DYNAMIC</code>
   * </pre></blockquote>
   */
  public final int getPlacement()
  {
    return placement;
  }

  /**
   * Sets the line style of the frame.
   * @param lineStyle line style of the frame.
   * @throws IllegalArgumentException if <code>lineStyle</code> is <code>null</code>
   */
  public final void setFrameLineStyle(LineStyle lineStyle)
    throws IllegalArgumentException
  {
    if ( lineStyle == null )
      throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

    LineStyle old = frameLineStyle;
    frameLineStyle = lineStyle;
    firePropertyChange("frameLineStyle", old, lineStyle);
  }

  /**
   * Returns the line style of the frame.
   * @return the <code>LineStyle</code> object that backs the model.
   */
  public final LineStyle getFrameLineStyle()
  {
    return frameLineStyle;
  }


  /**
   * Sets whether the drill icon for the data value should be shown.
   * @param visible if <code>true</code> the drill icon is shown; <code>false</code> otherwise.
   */
  public final void setDrillIconVisible(boolean visible)
  {
    boolean old = drillIconVisible;
    drillIconVisible = visible;
    firePropertyChange("drillIconVisible", old, visible);
  }

 
  /**
   * Returns whether the drill icon for the data value should be shown.
   * @return <code>true</code> if the drill icon is shown; <code>false</code> otherwise.
   */
  public final boolean isDrillIconVisible()
  {
    return drillIconVisible;
  }


  /**
   * Sets the minimum value for the range of values for which this legend
   * is associated.
   * @param min minimum value.
   * @throws IllegalArgumentException if min is <code>Double.POSITIVE_INFINITY</code>
   * or <code>Double.NEGATIVE_INFINITY</code>
   */
  public final void setMinimum(double min)
    throws IllegalArgumentException
  {
    // NaN gets past these checks and is stored as given. No ordering against the maximum is
    // enforced.
    if ( min == Double.POSITIVE_INFINITY )
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
    else if ( min == Double.NEGATIVE_INFINITY )
      throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));

    double old = minimum;
    minimum = min;
    firePropertyChange("minimum", old, this.minimum);
  }

  public final double getMinimum()
  {
    return minimum;
  }


  /**
   * Sets the maximum value for the range of values for which this legend
   * is associated.
   * @param max maximum value.
   * @throws IllegalArgumentException if max is <code>Double.POSITIVE_INFINITY</code>
   * or <code>Double.NEGATIVE_INFINITY</code>
   */
  public final void setMaximum(double max)
    throws IllegalArgumentException
  {
    // As with setMinimum, NaN passes and a maximum below the minimum is not rejected.
    if ( max == Double.POSITIVE_INFINITY )
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
    else if ( max == Double.NEGATIVE_INFINITY )
      throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));

    double old = maximum;
    maximum = max;
    firePropertyChange("maximum", old, maximum);
  }

  public final double getMaximum()
  {
    return maximum;
  }


  /**
   * Sets the baseline of the values for which this legend is associated.
   * This value is used for graphs with no inherent baseline.
   * For example consider a bubble plot. The orientation of the legend display
   * is dependent of the baseline. If the baseline is below the symmetric equivalent 
   * of the minimum, the legend is positioned from small to large displayed
   * from the bottom to the top. If instead the baseline is
   * above the symmetric equivalent of the minimum, the legend is positioned
   * from small to large diplayed from the top to the bottom. Typically for a 
   * bubble plot, the default of 0 is correct.
   * @param base baseline of the values for which this legend is associated
   * @throws IllegalArgumentException if baseline is <code>Double.POSITIVE_INFINITY</code>
   * or <code>Double.NEGATIVE_INFINITY</code>
   */
  public final void setBaseline(double base)
    throws IllegalArgumentException
  {
    // Same rule as the range bounds: infinities throw, and NaN is stored.
    if ( base == Double.POSITIVE_INFINITY )
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
    else if ( base == Double.NEGATIVE_INFINITY )
      throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));

    double old = baseline;
    baseline = base;
    firePropertyChange("baseline", old, baseline);
  }

  public final double getBaseline()
  {
    return baseline;
  }


  /**
   * Sets whether the minimum of the values for which this legend
   * is associated should be adjusted so that the maximum and minimum have
   * the same absolute value offset from baseline.
   * @param symmetric <code>true</code> the minimum is made symmetric about
   * the baseline relative to the maximum; <code>false</code> otherwise.
   */
  public final void setSymmetricEnabled(boolean symmetric)
  {
    boolean old = symmetricEnabled;
    // Only the flag is stored here. The minimum keeps whatever value was last set.
    symmetricEnabled = symmetric;
    firePropertyChange("symmetricEnabled", old, symmetricEnabled);
  }

  public final boolean isSymmetricEnabled()
  {
    return symmetricEnabled;
  }


  /**
   * Indicates whether some other object is "equal to" this one.
   *
   * @param obj an object to be compared with this model
   * @return true if the specified object is equal to this model
   */
  public boolean equals(Object obj)
  {
    // Only an object of exactly the same runtime class can be equal, so subclass instances never
    // match.
    if (this == obj)
    {
      return true;
    }
    else if (obj == null || !this.getClass().equals(obj.getClass()))
    {
      return false;
    }
    LegendModel objModel = (LegendModel)obj;

    // The doubles go through doubleEqual rather than ==. With ==, the NaN bounds of two fresh
    // models would never compare equal.
    return labelPlacement == objModel.labelPlacement &&
           placement == objModel.placement &&
           symmetricEnabled == objModel.symmetricEnabled &&
           drillIconVisible == objModel.drillIconVisible &&
           Util.equal(backgroundFillStyle, objModel.backgroundFillStyle) &&
           Util.equal(shadowStyle, objModel.shadowStyle) &&
           Util.equal(frameLineStyle, objModel.frameLineStyle) &&
           Util.equal(values, objModel.values) &&
           com.ralnoro.graphics.util.cell.Util.doubleEqual(minimum, objModel.minimum) &&
           com.ralnoro.graphics.util.cell.Util.doubleEqual(maximum, objModel.maximum) &&
           com.ralnoro.graphics.util.cell.Util.doubleEqual(baseline, objModel.baseline) &&
           super.equals(objModel);
  }

  /**
   * Returns the hash code value for this model.
   *
   * @return the hash code value for this model
   */
  public int hashCode() 
  {
    // A class-wide hash keeps hashCode consistent with an equals that requires the same class,
    // however the mutable fields change.
    return getClass().getName().hashCode();
  }

  private boolean milestoneMarkerFlag = false;

  /**
   * Whether the legend has a milestone marker entry.
   */
  public final void setMilestoneMarkerFlag(boolean milestoneMarkerFlag)
  {
    boolean old = this.milestoneMarkerFlag;
    this.milestoneMarkerFlag = milestoneMarkerFlag;
    firePropertyChange("milestoneMarkerFlag", old, milestoneMarkerFlag);
  }

  public final boolean getMilestoneMarkerFlag()
  {
    return milestoneMarkerFlag;
  }

  private int milestoneMarkerIndex = -1;

  /**
   * Position of the milestone marker entry among the legend entries (-1 when none).
   */
  public final void setMilestoneMarkerIndex(int milestoneMarkerIndex)
  {
    int old = this.milestoneMarkerIndex;
    this.milestoneMarkerIndex = milestoneMarkerIndex;
    firePropertyChange("milestoneMarkerIndex", old, milestoneMarkerIndex);
  }

  public final int getMilestoneMarkerIndex()
  {
    return milestoneMarkerIndex;
  }

  private boolean targetMarkerFlag = false;

  /**
   * Whether the legend has a target marker entry.
   */
  public final void setTargetMarkerFlag(boolean targetMarkerFlag)
  {
    boolean old = this.targetMarkerFlag;
    this.targetMarkerFlag = targetMarkerFlag;
    firePropertyChange("targetMarkerFlag", old, targetMarkerFlag);
  }

  public final boolean getTargetMarkerFlag()
  {
    return targetMarkerFlag;
  }

  private int targetMarkerIndex = -1;

  /**
   * Position of the target marker entry among the legend entries (-1 when none).
   */
  public final void setTargetMarkerIndex(int targetMarkerIndex)
  {
    int old = this.targetMarkerIndex;
    this.targetMarkerIndex = targetMarkerIndex;
    firePropertyChange("targetMarkerIndex", old, targetMarkerIndex);
  }

  public final int getTargetMarkerIndex()
  {
    return targetMarkerIndex;
  }

  private int actualCOLOR_BYLegendSize = 0;

  /**
   * Number of legend entries that come from the style-by (color-by) values.
   */
  public final void setActualCOLOR_BYLegendSize(int actualCOLOR_BYLegendSize)
  {
    int old = this.actualCOLOR_BYLegendSize;
    this.actualCOLOR_BYLegendSize = actualCOLOR_BYLegendSize;
    firePropertyChange("actualCOLOR_BYLegendSize", old, actualCOLOR_BYLegendSize);
  }

  public final int getActualCOLOR_BYLegendSize()
  {
    return actualCOLOR_BYLegendSize;
  }

  private java.util.LinkedHashMap legendValuesIndexMap = null;

  /**
   * Legend entry text by style-by value, in legend order.
   */
  public final void setLegendValuesIndexMap(java.util.LinkedHashMap legendValuesIndexMap)
  {
    java.util.LinkedHashMap old = this.legendValuesIndexMap;
    this.legendValuesIndexMap = legendValuesIndexMap;
    firePropertyChange("legendValuesIndexMap", old, legendValuesIndexMap);
  }

  public final java.util.LinkedHashMap getLegendValuesIndexMap()
  {
    return legendValuesIndexMap;
  }

  // The legend is built from the data the first time; afterwards its entries are kept as edited.
  // The flags are given as 1 (true) or 0 (false).
  private boolean firstTime = true;
  private boolean firstTimeStringVectorCOLOR_BY = true;
  private boolean firstTimeColorVectorCOLOR_BY = true;

  public final void setIsFirstTime(int flag)
  {
    boolean old = this.firstTime;
    this.firstTime = flag != 0;
    firePropertyChange("isFirstTime", old, this.firstTime);
  }

  public final boolean getIsFirstTime()
  {
    return firstTime;
  }

  public final void setFirstTimeStringVectorCOLOR_BY(int flag)
  {
    boolean old = this.firstTimeStringVectorCOLOR_BY;
    this.firstTimeStringVectorCOLOR_BY = flag != 0;
    firePropertyChange("firstTimeStringVectorCOLOR_BY", old, this.firstTimeStringVectorCOLOR_BY);
  }

  public final boolean getFirstTimeStringVectorCOLOR_BY()
  {
    return firstTimeStringVectorCOLOR_BY;
  }

  public final void setFirstTimeColorVectorCOLOR_BY(int flag)
  {
    boolean old = this.firstTimeColorVectorCOLOR_BY;
    this.firstTimeColorVectorCOLOR_BY = flag != 0;
    firePropertyChange("firstTimeColorVectorCOLOR_BY", old, this.firstTimeColorVectorCOLOR_BY);
  }

  public final boolean getFirstTimeColorVectorCOLOR_BY()
  {
    return firstTimeColorVectorCOLOR_BY;
  }
}
