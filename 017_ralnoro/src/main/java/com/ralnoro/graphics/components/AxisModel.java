package com.ralnoro.graphics.components;

import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.measures.BaseLength;

/**
 * <P> An AxisModel is a ModelBase subclass for specification of Axis attributes.
 **/

public class AxisModel extends ContentsModel
{
  /**
   * Defaults for the continuous tick settings; both counts meet the setters' rule of at least one.
   */
  private static final int DEFAULT_TICK_COUNT             = 5;
  private static final int DEFAULT_MINOR_TICK_COUNT       = 4;
  private static final int DEFAULT_TICK_ANCHOR            = 0;
  /**
   * Double.MAX_VALUE is finite, so this default would also pass setContinuousMajorTickInterval,
   * which rejects only zero, negatives and positive infinity.
   */
  private static final double DEFAULT_TICK_INTERVAL       = Double.MAX_VALUE;

  private boolean      gridInFront;
  private BaseLength   endOffset;
  private BaseLength   startOffset;
  private String []    categories;
  private double       min;
  private double       max;
  private boolean      drillIconVisible;
  private StrokeLineStyle gridLineStyle;
  private StrokeLineStyle axisLineStyle;
  private ReferenceLineModel [] referenceLineModels;
  private int          continuousMajorTickPositionPolicy;
  private int          continuousMajorTickCount;
  private int          continuousMinorTickCount;
  private double       continuousMajorTickInterval;
  private double       continuousMajorTickAnchor;
  private int          majorTickTimeInterval;
  private double []    continuousMajorTickValues;
  private int          labelPlacementPolicy;
  private int          valueFitPolicy;
  private TickStyle majorTickStyle;
  private TickStyle minorTickStyle;
  private boolean      reverseDirection;

  /**
   * Builds a model whose integer policy defaults are codes accepted by their setters and whose
   * four style objects exist from the start.
   */
  public AxisModel()
  {
    gridInFront = false;
    categories = null;
    // Range bounds start as NaN; setMinimum and setMaximum reject only the infinities, so NaN can
    // be set again later.
    min = Double.NaN;
    max = Double.NaN;
    reverseDirection = false;
    drillIconVisible = false;
    gridLineStyle = new StrokeLineStyle();
    axisLineStyle = new StrokeLineStyle();
    referenceLineModels = null;
    // Each integer default is one of the codes its setter accepts: 10700 for the position policy,
    // 10820 for the time interval and 10200 for label placement.
    continuousMajorTickPositionPolicy = GraphConstants.TICK_POSITION_DEFAULT;
    continuousMajorTickCount = DEFAULT_TICK_COUNT;
    continuousMinorTickCount = DEFAULT_MINOR_TICK_COUNT;
    continuousMajorTickInterval = DEFAULT_TICK_INTERVAL;
    continuousMajorTickAnchor = DEFAULT_TICK_ANCHOR;
    majorTickTimeInterval = GraphConstants.TIME_INTERVAL_NONE;
    continuousMajorTickValues = null;
    labelPlacementPolicy = GraphConstants.PLACEMENT_AUTOMATIC;
    valueFitPolicy = GraphConstants.FIT_AUTOMATIC;
    majorTickStyle = new TickStyle();
    minorTickStyle = new TickStyle();

    // The four style objects are registered as contained models under their field names. apply
    // copies into these same instances rather than replacing them, so the registrations stay with
    // the live objects.
    setContainedModel("axisLineStyle", axisLineStyle);
    setContainedModel("gridLineStyle", gridLineStyle);
    setContainedModel("majorTickStyle", majorTickStyle);
    setContainedModel("minorTickStyle", minorTickStyle);
  }

  /**
   * Copies every setting of that model into this one; a null argument leaves the model unchanged.
   * Categories and reference lines are copied so the two models do not share those arrays or line
   * objects.
   */
  public final void apply(AxisModel that)
  {
    if(that == null)
      return;

    // Notification is turned off while fields are copied, and one change with an empty property
    // name and this model as new value is fired at the end.
    disablePropertyChange();
    
    super.apply (that);

    this.gridInFront = that.gridInFront;
    this.endOffset = that.endOffset;
    this.startOffset = that.startOffset;
    this.min = that.min;
    this.max = that.max;
    this.drillIconVisible = that.drillIconVisible;
    // The categories array is copied so later edits to that model's array do not reach this one.
    this.categories = that.categories == null ? null : new String[that.categories.length];
    if(this.categories != null)
      System.arraycopy(that.categories, 0, this.categories, 0, this.categories.length);
    this.reverseDirection = that.reverseDirection;
    this.continuousMajorTickPositionPolicy = that.continuousMajorTickPositionPolicy;
    this.continuousMajorTickCount = that.continuousMajorTickCount;
    this.continuousMinorTickCount = that.continuousMinorTickCount;
    this.continuousMajorTickInterval = that.continuousMajorTickInterval;
    this.majorTickTimeInterval = that.majorTickTimeInterval;
    this.continuousMajorTickAnchor = that.continuousMajorTickAnchor;
    this.continuousMajorTickValues = that.continuousMajorTickValues;
    this.labelPlacementPolicy = that.labelPlacementPolicy;
    this.valueFitPolicy = that.valueFitPolicy;

    // Styles are copied into the existing instances, keeping the objects registered in the
    // constructor.
    this.gridLineStyle.apply(that.gridLineStyle);
    this.axisLineStyle.apply(that.axisLineStyle);
    this.majorTickStyle.apply(that.majorTickStyle);
    this.minorTickStyle.apply(that.minorTickStyle);

    // Remove the registrations of the current reference lines first; otherwise stale names would
    // remain when that model has fewer lines, e.g. replacing 4 lines with 2 would leave
    // "referenceLineModel2" and "referenceLineModel3" registered.
    if(this.referenceLineModels != null) {
      for(int i = 0; i < this.referenceLineModels.length; i++) {
        if(this.referenceLineModels[i] != null)
          setContainedModel("referenceLineModel" + i, null);
      }
    }
    // Each non-null reference line is rebuilt as a new ReferenceLineModel and registered under its
    // index; null slots stay null and get no registration.
    this.referenceLineModels = that.referenceLineModels == null ? null : new ReferenceLineModel[that.referenceLineModels.length];
    if(this.referenceLineModels != null) {
      for(int i = 0; i < this.referenceLineModels.length; i++) {
        if(that.referenceLineModels[i] != null) {
          this.referenceLineModels[i] = new ReferenceLineModel();
          this.referenceLineModels[i].apply(that.referenceLineModels[i]);

          setContainedModel("referenceLineModel" + i, this.referenceLineModels[i]);
        }
      }
    }

    enablePropertyChange();
    firePropertyChange("", null, this); 
  }

  /**
   * <P> Gets the amount of blank space located at the end of the axis.
   **/
  public final BaseLength getEndOffset()
  {
    return endOffset;
  }

  /**
   * <p> Sets the amount of blank space located at the end of the axis.
   **/
  public final void setEndOffset(BaseLength newEndOffset)
  {
    // Null is accepted here, unlike the style setters.
    BaseLength oldEndOffset = this.endOffset;
    this.endOffset = newEndOffset;
    firePropertyChange("endOffset", oldEndOffset, newEndOffset);
  }

  /**
   * <P> Gets the GridLineStyle that specifies the line color, color transparency,
   * width, compound line style, dash pattern, and dash pattern offset attributes
   * used to render the grid lines emanating from the axis.
   **/
  public final StrokeLineStyle getGridLineStyle()
  {
    return gridLineStyle;
  }

  /**
   * <P> Sets the StrokeLineStyle that specifies the line color, color transparency,
   * width, compound line style, dash pattern, and dash pattern offset attributes
   * used to render the grid lines emanating from the axis.
   **/
  public final void setGridLineStyle(StrokeLineStyle newGridLineStyle)
    throws IllegalArgumentException
  {
    // Rejecting null, with the constructor and apply never storing null, keeps getGridLineStyle
    // from ever returning null.
    if(newGridLineStyle == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    StrokeLineStyle oldGridLineStyle = this.gridLineStyle;
    this.gridLineStyle = newGridLineStyle;
    firePropertyChange("gridLineStyle", oldGridLineStyle, newGridLineStyle);
  }

  /**
   * <P> Determines whether the grid lines located at ticks on the axis are in front of the plot content.
   **/
  public final boolean isGridInFront()
  {
    return gridInFront;
  }

  /**
   * <P> Sets whether the grid lines located at ticks on the axis are in front of the plot content.
   **/
  public final void setGridInFront(boolean newGridInFront)
  {
    boolean oldGridInFront = this.gridInFront;
    this.gridInFront = newGridInFront;
    firePropertyChange("gridInFront", oldGridInFront, newGridInFront);
  }

  /**
   * <P> Gets the StrokeLineStyle that specifies the line color, color transparency,
   * width and compound line style attributes used to render the axis.
   *
   * @see StrokeLineStyle
   **/
  public final StrokeLineStyle getAxisLineStyle()
  {
    return axisLineStyle;
  }

  /**
   * <P> Sets the StrokeLineStyle that specifies the line color, color transparency,
   * width and compound line style attributes used to render the axis.
   *
   * @see StrokeLineStyle
   **/
  public final void setAxisLineStyle(StrokeLineStyle newAxisLineStyle)
    throws IllegalArgumentException
  {
    // Same null rule as the grid line style.
    if(newAxisLineStyle == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    StrokeLineStyle oldAxisLineStyle = this.axisLineStyle;
    this.axisLineStyle = newAxisLineStyle;
    firePropertyChange("axisLineStyle", oldAxisLineStyle, newAxisLineStyle);
  }

  /**
   * <P> Gets references to model containing reference line attributes.
   *
   * @see ReferenceLineModel
   **/
  public final ReferenceLineModel [] getReferenceLineModels()
  {
    // Returns a copy of the array, but the ReferenceLineModel objects in it are the ones held by
    // this model. Returns null when no lines are set.
    ReferenceLineModel [] rc = referenceLineModels == null ? null : new ReferenceLineModel[referenceLineModels.length] ;
    if(rc != null)
      System.arraycopy(referenceLineModels, 0, rc, 0, referenceLineModels.length);
    return rc;
  }

  /**
   * <P> Sets reference to model containing reference line attributes.
   *
   * @see ReferenceLineModel
   **/
  public final void setReferenceLineModels(ReferenceLineModel [] newReferenceLineModels)
  {
    ReferenceLineModel [] oldReferenceLineModels = referenceLineModels;

    // Same order as in apply: every old indexed registration is removed before the new array is
    // installed, so no entries beyond the new length survive.
    if(referenceLineModels != null)
      {
        for(int i = 0; i < referenceLineModels.length; i++) {
          if (referenceLineModels[i] != null)
            setContainedModel("referenceLineModel" + i, null);
        }
      }

    // The caller's array is copied, but its elements are kept and registered as given; null slots
    // are skipped. Listeners receive the old internal array and the caller's array.
    this.referenceLineModels = newReferenceLineModels == null ? null : new ReferenceLineModel[newReferenceLineModels.length];
    if(this.referenceLineModels != null) {
      System.arraycopy(newReferenceLineModels, 0, this.referenceLineModels, 0, this.referenceLineModels.length);
      for(int i = 0; i < this.referenceLineModels.length; i++)
        if(newReferenceLineModels[i] != null)
          setContainedModel("referenceLineModel" + i, this.referenceLineModels[i]);
    }
    firePropertyChange("referenceLineModels", oldReferenceLineModels, newReferenceLineModels);
  }

  /**
   * <P> Gets the amount of blank space located at the start of the axis.
   **/
  public final BaseLength getStartOffset()
  {
    return startOffset;
  }

  /**
   * <p> Sets the amount of blank space located at the start of the axis.
   **/
  public final void setStartOffset(BaseLength newStartOffset)
  {
    BaseLength oldStartOffset = this.startOffset;
    this.startOffset = newStartOffset;
    firePropertyChange("startOffset", oldStartOffset, newStartOffset);
  }

  /**
     <P> Gets an array of categories associated
     with the ticks for an axis.  The categories are used to
     label the ticks along the axis.
  **/
  public final String [] getCategories()
  {
    // Returns a copy so callers cannot change the stored categories; null when none are set.
    String [] rc = categories == null ? null : new String[categories.length] ;
    if(rc != null)
      System.arraycopy(categories, 0, rc, 0, rc.length);
    return rc;
  }

  /**
     <P> Sets an array of categories to be used as labels
     for the ticks of an axis.  The categories are used to
     label the ticks along the axis.

     @param newCategories an array of tick labels
  **/
  public final void setCategories(String [] newCategories)
  {
    String [] oldCategories = this.categories;
    // Stores a copy of the caller's array; a null argument clears the categories.
    this.categories = newCategories == null ? null : new String[newCategories.length];
    if(this.categories != null)
      System.arraycopy(newCategories, 0, this.categories, 0, this.categories.length);
    firePropertyChange("categories", oldCategories, newCategories);
  }

  /**
   * <P> Gets the tick positioning policy used for continuous data.
   **/
  public final int getContinuousMajorTickPositionPolicy()
  {
    return continuousMajorTickPositionPolicy;
  }

  /**
   * <P> Sets the tick positioning policy used for continuous data.
   **/
  public final void setContinuousMajorTickPositionPolicy(int newContinuousMajorTickPositionPolicy)
    throws IllegalArgumentException
  {
    // Only the five codes 10700 to 10704 are accepted; anything else throws before the field
    // changes.
    switch(newContinuousMajorTickPositionPolicy) {
      case GraphConstants.TICK_POSITION_DEFAULT :
      case GraphConstants.TICK_POSITION_COUNT :
      case GraphConstants.TICK_POSITION_INTERVAL :
      case GraphConstants.TICK_POSITION_ANCHORED_INTERVAL :
      case GraphConstants.TICK_POSITION_USER_DEFINED :
        break;
      default :
        throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
    }

    int oldContinuousMajorTickPositionPolicy = this.continuousMajorTickPositionPolicy;
    this.continuousMajorTickPositionPolicy = newContinuousMajorTickPositionPolicy;
    firePropertyChange("continuousMajorTickPositionPolicy", oldContinuousMajorTickPositionPolicy, newContinuousMajorTickPositionPolicy);
  }

  /**
   * <P> Gets the desired number of major ticks used for continuous data.
   **/
  public final int getContinuousMajorTickCount()
  {
    return continuousMajorTickCount;
  }

  /**
   * <P> Sets the desired number of major ticks used for continuous data.
   **/
  public final void setContinuousMajorTickCount(int newContinuousMajorTickCount)
    throws IllegalArgumentException
  {
    // At least one major tick is required; zero and negatives throw.
    if(newContinuousMajorTickCount < 1)
      throw new IllegalArgumentException(RB.getStringResource("zeroOrNegativeInvalid.ex.txt"));

    int oldContinuousMajorTickCount = this.continuousMajorTickCount;
    this.continuousMajorTickCount = newContinuousMajorTickCount;
    firePropertyChange("continuousMajorTickCount", oldContinuousMajorTickCount, newContinuousMajorTickCount);
  }

  /**
   * <P> Gets the desired number of minor ticks used for continuous data.
   **/
  public final int getContinuousMinorTickCount()
  {
    return continuousMinorTickCount;
  }

  /**
   * <P> Sets the desired number of minor ticks used for continuous data.
   **/
  public final void setContinuousMinorTickCount(int newContinuousMinorTickCount)
    throws IllegalArgumentException
  {
    // At least one minor tick is required; zero and negatives throw.
    if(newContinuousMinorTickCount < 1)
      throw new IllegalArgumentException(RB.getStringResource("zeroOrNegativeInvalid.ex.txt"));

    int oldContinuousMinorTickCount = this.continuousMinorTickCount;
    this.continuousMinorTickCount = newContinuousMinorTickCount;
    firePropertyChange("continuousMinorTickCount", oldContinuousMinorTickCount, newContinuousMinorTickCount);
  }


  /**
   * <P> Gets the interval between major ticks in data units
   * used for continuous numeric or time axes
   **/
  public final double getContinuousMajorTickInterval()
  {
    return continuousMajorTickInterval;
  }

  /**
   * <P> Sets the interval between major ticks in data units
   * used for continuous numeric or time axes
   **/
  public final void setContinuousMajorTickInterval(double newContinuousMajorTickInterval)
    throws IllegalArgumentException
  {
    // Any positive finite interval is accepted, including the default Double.MAX_VALUE.
    if(newContinuousMajorTickInterval <= 0.0)
      throw new IllegalArgumentException(RB.getStringResource("zeroOrNegativeInvalid.ex.txt"));
    if(newContinuousMajorTickInterval == Double.POSITIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));

    double oldContinuousMajorTickInterval = this.continuousMajorTickInterval;
    this.continuousMajorTickInterval = newContinuousMajorTickInterval;
    firePropertyChange("continuousMajorTickInterval", oldContinuousMajorTickInterval,
                       newContinuousMajorTickInterval);
  }

  /**
   * <P> Gets the time interval code used between major ticks on time axes.
   **/
  public final int getMajorTickTimeInterval()
  {
    return majorTickTimeInterval;
  }

  /**
   * <P> Sets the time interval code used between major ticks on time axes.
   **/
  public final void setMajorTickTimeInterval(int newMajorTickTimeInterval)
    throws IllegalArgumentException
  {
    // Only these ten codes are accepted; the default 10820 is among them.
    switch(newMajorTickTimeInterval) {
      case GraphConstants.TIME_INTERVAL_NONE :
      case GraphConstants.TIME_INTERVAL_SECOND :
      case GraphConstants.TIME_INTERVAL_MINUTE :
      case GraphConstants.TIME_INTERVAL_HOUR :
      case GraphConstants.TIME_INTERVAL_DAY :
      case GraphConstants.TIME_INTERVAL_WEEK :
      case GraphConstants.TIME_INTERVAL_TENDAY :
      case GraphConstants.TIME_INTERVAL_MONTH :
      case GraphConstants.TIME_INTERVAL_QUARTER :
      case GraphConstants.TIME_INTERVAL_YEAR :
        break;
      default :
        throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
    }

    double oldMajorTickTimeInterval = this.majorTickTimeInterval;
    this.majorTickTimeInterval = newMajorTickTimeInterval;
    firePropertyChange("majorTickTimeInterval",
                       oldMajorTickTimeInterval,
                       newMajorTickTimeInterval);
  }

  /**
   * <P> Gets the anchor point of the positioning of the original major ticks in data units
   * used for continuous numeric or time axes
   **/
  public final double getContinuousMajorTickAnchor()
  {
    return continuousMajorTickAnchor;
  }

  /**
   * <P> Sets the anchor point of the positioning of the original major ticks in data units
   * used for continuous numeric or time axes
   **/
  public final void setContinuousMajorTickAnchor(double newContinuousMajorTickAnchor)
  {
    // Only the infinities are rejected; zero and negative anchors are allowed.
    if(newContinuousMajorTickAnchor == Double.POSITIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
    if(newContinuousMajorTickAnchor == Double.NEGATIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));

    double oldContinuousMajorTickAnchor = this.continuousMajorTickAnchor;
    this.continuousMajorTickAnchor = newContinuousMajorTickAnchor;
    firePropertyChange("continuousMajorTickAnchor", oldContinuousMajorTickAnchor,
                       newContinuousMajorTickAnchor);
  }

  /**
     <P> Gets an array of values to be used as ticks
     along the axis.
  **/
  public final double [] getContinuousMajorTickValues()
  {
    // Returns a copy so callers cannot alter the stored tick values; null until values are set.
    double [] rc = continuousMajorTickValues == null ? null : new double[continuousMajorTickValues.length] ;
    if(rc != null)
      System.arraycopy(continuousMajorTickValues, 0, rc, 0, rc.length);
    return rc;
  }

  /**
     <P> Sets an array of values to be used as ticks
     along the axis.

     @param newContinuousMajorTickValues an array of positions for continuous axis ticks
  **/
  public final void setContinuousMajorTickValues(double [] newContinuousMajorTickValues)
    throws IllegalArgumentException
  {
    // Null is rejected, so once tick values are set this setter cannot clear them.
    if(newContinuousMajorTickValues == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    double [] oldContinuousMajorTickValues = continuousMajorTickValues;
    this.continuousMajorTickValues = newContinuousMajorTickValues == null ? null : new double[newContinuousMajorTickValues.length];
    if(this.continuousMajorTickValues != null)
      System.arraycopy(newContinuousMajorTickValues, 0, this.continuousMajorTickValues, 0, this.continuousMajorTickValues.length);
    // The change is reported under the name "majorTickValues", not the field name.
    firePropertyChange("majorTickValues",
                       oldContinuousMajorTickValues,
                       this.continuousMajorTickValues);
  }

  /**
   * <P> Sets the TickStyle used for rendering major ticks located on an axis.
   **/
  public final void setMajorTickStyle(TickStyle newMajorTickStyle)
    throws IllegalArgumentException
  {
    if(newMajorTickStyle == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    TickStyle oldMajorTickStyle = this.majorTickStyle;
    this.majorTickStyle = newMajorTickStyle;
    firePropertyChange("majorTickStyle", oldMajorTickStyle, newMajorTickStyle);
  }

  /**
   * <P> Gets the TickStyle used for rendering major ticks located on an axis.
   **/
  public final TickStyle getMajorTickStyle()
  {
    return majorTickStyle;
  }

  /**
   * <P> Sets the TickStyle used for rendering minor ticks located on an axis.
   **/
  public final void setMinorTickStyle(TickStyle newMinorTickStyle)
    throws IllegalArgumentException
  {
    if(newMinorTickStyle == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    TickStyle oldMinorTickStyle = this.minorTickStyle;
    this.minorTickStyle = newMinorTickStyle;
    firePropertyChange("minorTickStyle", oldMinorTickStyle, newMinorTickStyle);
  }

  /**
   * <P> Gets the TickStyle used for rendering minor ticks located on an axis.
   **/
  public final TickStyle getMinorTickStyle()
  {
    return minorTickStyle;
  }

  /**
   * <P> Gets the label placement policy for an axis.
   **/
  public final int getLabelPlacementPolicy()
  {
    return labelPlacementPolicy;
  }

  /**
   * <P> Sets the label placement policy for an axis.
   **/
  public final void setLabelPlacementPolicy(int newLabelPlacementPolicy)
    throws IllegalArgumentException
  {
    // Accepted codes are 10200, 11301, 11302, 11303 and 11306; for example 11304 and 11305 throw.
    switch (newLabelPlacementPolicy) {
    case GraphConstants.PLACEMENT_AUTOMATIC:
    case GraphConstants.PLACEMENT_INSIDE:
    case GraphConstants.PLACEMENT_OUTSIDE:
    case GraphConstants.PLACEMENT_ACROSS:
    case GraphConstants.PLACEMENT_CENTER:
      break;
    default:
      throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
    }

    double oldLabelPlacementPolicy = this.labelPlacementPolicy;
    this.labelPlacementPolicy = newLabelPlacementPolicy;
    firePropertyChange("labelPlacementPolicy", oldLabelPlacementPolicy, newLabelPlacementPolicy);
  }

  /**
   * <P> Gets the value fit policy for an axis.
   **/
  public final int getValueFitPolicy()
  {
    return valueFitPolicy;
  }

  /**
   * <P> Sets the value fit policy for an axis.
   **/
  public final void setValueFitPolicy(int newValueFitPolicy)
    throws IllegalArgumentException
  {
    // The field changes only if GraphConstants.FIT.validate returns normally.
    GraphConstants.FIT.validate(newValueFitPolicy);

    int oldValueFitPolicy = this.valueFitPolicy;
    this.valueFitPolicy = newValueFitPolicy;
    firePropertyChange("valueFitPolicy", oldValueFitPolicy, newValueFitPolicy);
  }

  /**
   * <P> Gets the minimum value of the range associated
   * with an axis.
   **/
  public final double getMinimum()
  {
    return min;
  }

  /**
   * <P> Sets the minimum value of the range associated
   * with an axis.
   **/
  public final void setMinimum(double newMin)
  {
    // Infinities are rejected, but NaN passes both tests and restores the constructor's initial
    // value.
    if(newMin == Double.POSITIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
    if(newMin == Double.NEGATIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));

    double oldMin = this.min;
    this.min = newMin;
    firePropertyChange("minimum", oldMin, newMin);
  }

  /**
   * <P> Gets the maximum value of the range associated
   * with an axis.
   **/
  public final double getMaximum()
  {
    return max;
  }

  /**
   * <P> Sets the maximum value of the range associated
   * with an axis.
   **/
  public final void setMaximum(double newMax)
  {
    // Same rule as setMinimum: infinities throw, NaN is accepted.
    if(newMax == Double.POSITIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("positiveInfinityInvalid.ex.txt"));
    if(newMax == Double.NEGATIVE_INFINITY)
      throw new IllegalArgumentException(RB.getStringResource("negativeInfinityInvalid.ex.txt"));

    double oldMax = this.max;
    this.max = newMax;
    firePropertyChange("maximum", oldMax, newMax);
  }

  /**
   * <P> Gets whether the drill icon is visible on the axis.
   **/
  public final boolean isDrillIconVisible()
  {
    return drillIconVisible;
  }

  /**
   * <P> Sets whether the drill icon is visible on the axis.
   **/
  public final void setDrillIconVisible(boolean newDrillIconVisible)
  {
    boolean oldDrillIconVisible = this.drillIconVisible;
    this.drillIconVisible = newDrillIconVisible;
    firePropertyChange("drillIconVisible", oldDrillIconVisible, newDrillIconVisible);
  }

  /**
   * Equal only to an instance of exactly the same class, so a subclass instance never equals a
   * plain AxisModel. Every field is compared, then the inherited state through super.equals.
   */
  public boolean equals (Object rhs)
  {
    if(this == rhs)
      return true;
    if(rhs == null || !getClass().equals (rhs.getClass()))
      return false;
    AxisModel rhsModel = (AxisModel) rhs;
    // min and max start as NaN, and NaN is never == to itself, so those two are compared with
    // Util.doubleEqual while the other doubles use ==.
    boolean rc =
      this.gridInFront == rhsModel.gridInFront
        && this.continuousMajorTickPositionPolicy == rhsModel.continuousMajorTickPositionPolicy
        && this.continuousMajorTickCount == rhsModel.continuousMajorTickCount
        && this.continuousMinorTickCount == rhsModel.continuousMinorTickCount
        && this.continuousMajorTickInterval == rhsModel.continuousMajorTickInterval
        && this.majorTickTimeInterval == rhsModel.majorTickTimeInterval
        && this.continuousMajorTickAnchor == rhsModel.continuousMajorTickAnchor
        && this.drillIconVisible == rhsModel.drillIconVisible
        && this.labelPlacementPolicy == rhsModel.labelPlacementPolicy
        && this.valueFitPolicy == rhsModel.valueFitPolicy
        && this.reverseDirection == rhsModel.reverseDirection
        && Util.doubleEqual(this.min, rhsModel.min)
        && Util.doubleEqual(this.max, rhsModel.max)
        && com.ralnoro.util.Util.equal(this.majorTickStyle, rhsModel.majorTickStyle)
        && com.ralnoro.util.Util.equal(this.minorTickStyle, rhsModel.minorTickStyle)
        && com.ralnoro.util.Util.equal(this.gridLineStyle, rhsModel.gridLineStyle)
        && com.ralnoro.util.Util.equal(this.axisLineStyle, rhsModel.axisLineStyle)
        && com.ralnoro.util.Util.equal(this.startOffset, rhsModel.startOffset)
        && com.ralnoro.util.Util.equal(this.endOffset, rhsModel.endOffset)
        && com.ralnoro.util.Util.equal(this.categories, rhsModel.categories)
        && com.ralnoro.util.Util.equal(this.referenceLineModels, rhsModel.referenceLineModels)
        && com.ralnoro.util.Util.equal(this.continuousMajorTickValues, rhsModel.continuousMajorTickValues)
        && super.equals (rhs);

    return rc;
  }

  /**
   * The hash depends only on the class name, so it agrees with equals, which requires the same
   * class, and never changes when settings change; all instances of one class share a hash.
   */
  public int hashCode ()
  {
    return this.getClass().getName().hashCode();
  }

  
  /**
   * Fires "reverseDirection" with the stored value as the new value.
   */
  public final void setReverseDirection(boolean newReverseAxis)
  {
    boolean oldReverseAxis = this.reverseDirection;
    this.reverseDirection = newReverseAxis;
    firePropertyChange("reverseDirection", oldReverseAxis, this.reverseDirection);
  }
  
  
  /**
   * getReverseDirection and isReverseDirection return the same field.
   */
  public final boolean getReverseDirection()
  {
    return this.reverseDirection;
  }
  
  
  public final boolean isReverseDirection()
  {
    return this.reverseDirection;
  }

}
