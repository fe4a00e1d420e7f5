package com.ralnoro.graphics.silk.interfaces;

/**
 * Constant groups below are plain int codes, each numbered on its own, so the same value means
 * different things in different groups.
 */
public interface AxisInterface
{
   public static final double FONT_SIZE_ADJUST       = 1.38889;


   // The amount of space between the axis and the tick labels
   public final static int LEGEND_LABEL_MARGIN       = 5;
   public final static int TICK_VALUE_MARGIN         = 3;
   public final static int VALUE_LABEL_MARGIN        = 3;

   /**
    * Sizes come in a plain and an ADJUSTED set, each with MIN below MAX (label 7–12, adjusted
    * 9–16; value 6–9, adjusted 8–12) and a suppression size below its MIN. Change these pairs
    * together so every range stays non-empty.
    */
   public static final double SUPPRESSION_FACTOR     = 0.5;
   public static final double LABEL_FRACTION         = 0.021;
   public static final int    MIN_LABEL_SIZE         = 7;
   public static final int    MAX_LABEL_SIZE         = 12;
   public static final int    MIN_ADJUSTED_LABEL_SIZE= 9;
   public static final int    MAX_ADJUSTED_LABEL_SIZE= 16;
   public static final int    LABEL_SUPPRESSION_SIZE = 3;
   public static final int    ADJUSTED_LABEL_SUPPRESSION_SIZE = 4;
   public static final double VALUE_FRACTION         = 0.0179;
   public static final int    MIN_VALUE_SIZE         = 6;
   public static final int    MAX_VALUE_SIZE         = 9;
   public static final int    MIN_ADJUSTED_VALUE_SIZE= 8;
   public static final int    MAX_ADJUSTED_VALUE_SIZE= 12;
   public static final int    VALUE_SUPPRESSION_SIZE = 3;
   public static final int    ADJUSTED_VALUE_SUPPRESSION_SIZE = 4;


   // The actions that may be taken when displaying axis labels and values
   public static final int FIT_NOTHING                = 0;
   /**
    * These are sequential codes, not bit flags. FIT_ROTATE_REDUCE is 5, while FIT_ROTATE |
    * FIT_REDUCE would be 6, which is FIT_CENTER_TRUNCATE, so compare with == and never mask.
    */
   public static final int FIT_STAGGER                = 1;
   public static final int FIT_REDUCE                 = 2;
   public static final int FIT_STAGGER_REDUCE         = 3;
   public static final int FIT_ROTATE                 = 4;
   public static final int FIT_ROTATE_REDUCE          = 5;
   public static final int FIT_CENTER_TRUNCATE        = 6;
   public static final int FIT_CENTER_TRUNCATE_REDUCE = 7;
   public static final int FIT_THIN                   = 8;


   // Axis reference line properties
   public static final int AXIS_REFERENCE_LINE_ADD_ENUM          = 0;
   public static final int AXIS_REFERENCE_LINE_GET_ENUM          = 1;
   public static final int AXIS_REFERENCE_LINE_REMOVE_ENUM       = 2;
   public static final int AXIS_REFERENCE_LINE_REMOVE_ALL_ENUM   = 3;
   public static final int AXIS_REFERENCE_LINE_LABEL_VISIBLE_ENUM= 4;
   public static final int AXIS_REFERENCE_LINE_CURRENT_ENUM      = 5;
   public static final int AXIS_REFERENCE_LINE_COLOR_ENUM        = 6;
   public static final int AXIS_REFERENCE_LINE_WIDTH_ENUM        = 7;

   /**
    * These are boxed twins of the _ENUM codes above, so keep each pair equal. new Integer always
    * makes a distinct object, so compare these with equals() or intValue(), not ==.
    */
   public static final Integer AXIS_REFERENCE_LINE_ADD           = new Integer(AXIS_REFERENCE_LINE_ADD_ENUM);
   public static final Integer AXIS_REFERENCE_LINE_GET           = new Integer(AXIS_REFERENCE_LINE_GET_ENUM);
   public static final Integer AXIS_REFERENCE_LINE_REMOVE        = new Integer(AXIS_REFERENCE_LINE_REMOVE_ENUM);
   public static final Integer AXIS_REFERENCE_LINE_REMOVE_ALL    = new Integer(AXIS_REFERENCE_LINE_REMOVE_ALL_ENUM);   
   public static final Integer AXIS_REFERENCE_LINE_LABEL_VISIBLE = new Integer(AXIS_REFERENCE_LINE_LABEL_VISIBLE_ENUM);
   public static final Integer AXIS_REFERENCE_LINE_CURRENT       = new Integer(AXIS_REFERENCE_LINE_CURRENT_ENUM);
   public static final Integer AXIS_REFERENCE_LINE_COLOR         = new Integer(AXIS_REFERENCE_LINE_COLOR_ENUM);
   public static final Integer AXIS_REFERENCE_LINE_WIDTH         = new Integer(AXIS_REFERENCE_LINE_WIDTH_ENUM);


   // Axis transform types
   public static final int AXIS_TRANSFORM_LINEAR = 1;
   /**
    * Transform codes start at 1, so 0 is not a valid transform type.
    */
   public static final int AXIS_TRANSFORM_LOG    = 2;


   // Splitting times, dates and date times
   public static final int SPLIT_TIME_AS_NEEDED = 0;
   /**
    * SPLIT_TIME_AS_NEEDED is 0, so an int left at its Java default means as-needed splitting.
    */
   public static final int SPLIT_TIME_TRUE      = 1;
   public static final int SPLIT_TIME_FALSE     = 2;


   // Methods
   public LineStyleInterface getLine();

   public boolean setLine(Object line);

   public TextStyleInterface getLabel();

   public boolean setLabel(Object label);

   public String getLabelString();

   public TextStyleInterface getValues();

   public boolean setValues(Object values);

   public LineStyleInterface getMajorTicks();

   public boolean setMajorTicks(Object majorTickMarks);

   public LineStyleInterface getMinorTicks();

   public boolean setMinorTicks(Object minorTickMarks);

   public LineStyleInterface getGridLines();

   public boolean setGridLines(Object gridLines);


   /**
    * Range for this axis
    * @param startValue    NaN or String to auto size min
    * @param endValue      NaN or String to auto size max
    * @param numMajorTicks 0, -1 or number to auto size major ticks to that number
    * @param numMinorTicks 0, -1 or number to auto size minor ticks to that number
    * @param values        if non-null, overrides any tick calculations 
    * @param autoCalc      auto calculate values
    * @param discrete      whether this axis should display discretely (instead of continuously)
    */
   public boolean setAxis(Object startValue, Object endValue, 
      int numMajorTicks, int numMinorTicks, Object[] values, 
      Boolean autoCalc, Boolean discrete);

   public boolean isAxisAutoCalculated();

   public double[] getEndPoint(boolean min, boolean major);

   public Object[] getTickMarkValues(boolean major);

   public int getNumberMajorTicks();

   public int getNumberMinorTicks();

   public void setMultiRole(boolean multiRole);


   /**
    * Reference lines are added with a String value but looked up and removed by an Object value.
    */
   public ReferenceLineInterface addReferenceLine(Object colorObject, String value);

   public boolean removeReferenceLine(Object value, boolean current);
   public boolean removeAllReferenceLines();

   public ReferenceLineInterface getReferenceLineByValue(Object value, boolean current);

   public ReferenceLineInterface getReferenceLine(int index);

   public int getNumberReferenceLines();

   public boolean setRangeModel(Object model);

   public Object getRangeModel(boolean backstore);


   /**
    * Splitting of time, dates and date time into
    * hours, mins and secs. Default will do
    * its best to recognize the data being
    * displayed on the axis.
    * Currently no guidance is offered about
    * how to fit into a layout.
    */
   public int getTimeSplittingPolicy();

   public void setTimeSplittingPolicy(int policy);


   /**
    * Force numerics or datetime to be fixed format - same number of decimals
    */
   public boolean isFixedFormat();

   public void setFixedFormat(boolean isFixed);


   /**
    * Provide a low-water mark for a numeric axis to be displayed.
    * 
    */
   public void setThreshold(double threshold);


   /**
    * Set an alternate transform on the axis.  Use null for the info
    * when no further information is required.
    *
    * NOTE: Only use at runtime before a render.
    * @param transformType e.g. AXIS_TRANSFORM_LOG
    * @param info          A type-specific parameter block to customize the transform
    */
   public void setTransformType(int transformType, Object info);

   /**
    * Pairs with setTransformType; the codes are the AXIS_TRANSFORM_* constants.
    */
   public int getTransformType();


   /**
    * Get the info object associated with an AXIS_LOG transformation.
    * Returns null for a linear axis.
    * @param info Currently ignored.
    * @return log info (e.g. base)
    */
   public Object getTransformInfo(int info);
}
