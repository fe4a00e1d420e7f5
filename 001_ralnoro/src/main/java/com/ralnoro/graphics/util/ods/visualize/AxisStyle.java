package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.io.Serializable;

/**
 * Style settings for one chart axis. Every field has a getter and setter with no validation, so
 * range and code checks fall to whoever reads these values.
 */
public class AxisStyle implements Serializable
{
    /**
     * Kept fixed so serialized instances still deserialize after the class changes. Altering it
     * makes existing serialized streams unreadable.
     */
    static final long serialVersionUID = 6137513091779306395L;

    // Constants, code identifying axis styles
    public static final int NO_AXIS   = 0;
    public static final int LINE_AXIS = 1;

    /**
     * The automatic code is 0, so the codes for one and two rows equal the row counts themselves.
     */
    public static final int NUM_ROWS_AUTOMATIC = 0; // For axis number of rows
    public static final int NUM_ROWS_ONE       = 1; // For axis number of rows
    public static final int NUM_ROWS_TWO       = 2; // For axis number of rows

    /**
     * These are codes, not degrees: TICKMARK_ANGLE_90 is 1. Store and compare the constants, never
     * the angle.
     */
    public static final int TICKMARK_ANGLE_0       = 0; // For the angle of the axis tick mark values
    public static final int TICKMARK_ANGLE_90      = 1; // For the angle of the axis tick mark values
    public static final int TICKMARK_ANGLE_DEFAULT = 2; // For the angle of the axis tick mark values

    // Has the default color for the axis
    private static final Color colorDefault = Color.black;

    protected String label;
    protected TextStyle labelStyle, valueStyle;
    protected double origin;
    protected int intervals;
    protected int minorIntervals;
    protected int axisType;
    protected Color axisColor;
    protected Color majorTickColor;
    protected Color minorTickColor;
    protected int numRows;
    protected int tickmarkOrientation;

    protected GridStyle grid;

    protected boolean fixedDataRange;
    protected double dataMinValue;
    protected double dataMaxValue;
    /**
     * These record whether the setter was called, not what the value is. An explicit 0.0 and the
     * default 0.0 differ only by these flags.
     */
    protected boolean userSetMin;
    protected boolean userSetMax;
    protected boolean fixedIntervals;
    /**
     * The default constructor does not assign this field, so a new instance starts with the Java
     * default of false.
     */
    protected boolean fixedMinorIntervals;

    protected boolean ticksBeginAtZero;
    protected boolean majorTicksVisible;
    protected boolean minorTicksVisible;
    protected boolean labelVisible;
    protected boolean valuesVisible;
    protected boolean axisLineVisible;
    /**
     * The default constructor does not assign this field, so it starts false.
     */
    protected boolean integerValues;
    protected boolean reverseAxis;

    protected ReferenceLineStyle referenceLineStyle;

    /** The labels for the values along the axis */
    protected String[] valueLabels;
    
    /** The colors for the values along the axis */
    protected Color[] valueColors;

    /**
     * Creates an axis style with default settings.
     */
    public AxisStyle()
    {
        // Each instance gets its own text styles, so changing one axis's text does not reach
        // another's.
        valueStyle = new TextStyle (9, 32);
        labelStyle = new TextStyle (12, 48);
        // Only the axis label is bold by default. The value text keeps whatever TextStyle sets.
        labelStyle.setBold (true);       // Default label bold
        label = null;
        grid = new GridStyle();
        axisType = LINE_AXIS;
        axisColor = colorDefault;
        // Both tick colors start null, unlike the axis color.
        majorTickColor = null;
        minorTickColor = null;
        majorTicksVisible = true;
        minorTicksVisible = true;
        labelVisible = true;
        valuesVisible = true;
        axisLineVisible = true;
        origin = 0.0;
        // Five major intervals by default and no minor ones.
        intervals = 5;
        minorIntervals = 0;
        numRows = NUM_ROWS_AUTOMATIC; // default is automatic
        // The default is TICKMARK_ANGLE_0, not TICKMARK_ANGLE_DEFAULT.
        tickmarkOrientation = TICKMARK_ANGLE_0;
        fixedDataRange = false;
        // The range starts at 0.0 to 0.0 with both user flags false. Read the flags to tell this
        // default from a chosen range.
        dataMinValue = 0.0;
        dataMaxValue = 0.0;
        userSetMin = false;
        userSetMax = false;
        fixedIntervals = false;
        ticksBeginAtZero = false;
        reverseAxis = false;
        referenceLineStyle = new ReferenceLineStyle();
    }

    /**
     * Creates a copy of the given axis style.
     */
    public AxisStyle (AxisStyle styleIn)
    {
        // styleIn must not be null, or reading its fields throws NullPointerException. Text, grid
        // and reference line styles go through their own copy constructors, so the copy does not
        // share them. Label and colors are shared by reference; String and Color are immutable.
        this.labelStyle = new TextStyle (styleIn.labelStyle);
        this.valueStyle = new TextStyle (styleIn.valueStyle);
        this.label = styleIn.label;
        this.grid = new GridStyle (styleIn.grid);
        this.axisType = styleIn.axisType;
        this.axisColor = styleIn.axisColor;
        this.majorTickColor = styleIn.majorTickColor;
        this.minorTickColor = styleIn.minorTickColor;
        this.origin = styleIn.origin;
        this.intervals = styleIn.intervals;
        this.minorIntervals = styleIn.minorIntervals;
        this.numRows = styleIn.numRows;
        this.tickmarkOrientation = styleIn.tickmarkOrientation;
        this.fixedDataRange = styleIn.fixedDataRange;
        this.dataMinValue = styleIn.dataMinValue;
        this.dataMaxValue = styleIn.dataMaxValue;
        this.userSetMin = styleIn.userSetMin;
        this.userSetMax = styleIn.userSetMax;
        this.fixedIntervals = styleIn.fixedIntervals;
        this.fixedMinorIntervals = styleIn.fixedMinorIntervals;
        this.integerValues = styleIn.integerValues;
        this.ticksBeginAtZero = styleIn.ticksBeginAtZero;
        this.majorTicksVisible = styleIn.majorTicksVisible;
        this.minorTicksVisible = styleIn.minorTicksVisible;
        this.labelVisible = styleIn.labelVisible;
        this.valuesVisible = styleIn.valuesVisible;
        this.axisLineVisible = styleIn.axisLineVisible;
        this.reverseAxis = styleIn.reverseAxis;
        this.valueLabels = styleIn.valueLabels == null ? null : styleIn.valueLabels.clone();
        this.valueColors = styleIn.valueColors == null ? null : styleIn.valueColors.clone();
        this.referenceLineStyle = new ReferenceLineStyle(styleIn.referenceLineStyle);
    }

    /**
     * The attributes of the axis label text
     * @return the label style
     */
    public TextStyle getLabelStyle()
    {
        // Returns the stored object, not a copy. Changing it changes this axis.
        return labelStyle;
    }

    /**
     * The attributes of the axis label text
     * @param ts        the label style
     */
    public void setLabelStyle (TextStyle ts)
    {
        // Stores the reference as given, with no copy and no null check.
        labelStyle = ts;
    }

    /**
     * The attributes of the axis tick mark text
     * @return the value style
     */
    public TextStyle getValueStyle()
    {
        return valueStyle;
    }

    /**
     * The attributes of the axis tick mark text
     * @param ts        the value style
     */
    public void setValueStyle (TextStyle ts)
    {
        valueStyle = ts;
    }

    /**
     * The label of the axis
     * @return      the axis label
     */
 public String getLabel()
 {
     return label;
 }

    /**
     * The label of the axis
     * @param aLabel the axis label
     */
 public void setLabel (String aLabel)
 {
     this.label = aLabel;
 }

    /**
     * The attributes of the axis grid lines
     * @return the grid style
     */
    public GridStyle getGrid()
    {
        // Returns the stored grid, so changes to it apply to this axis.
        return grid;
    }

    /**
     * The attributes of the axis grid lines
     * @param gs the grid style
     */
    public void setGrid (GridStyle gs)
    {
        // Stores the reference as given. Later changes through the caller's object show up here.
        grid = gs;
    }

    /**
     * One of the constants representing the type of axis
     */
    public int getAxisType()
    {
        return axisType;
    }

    /**
     * One of the constants representing the type of axis
     */
    public void setAxisType (int type)
    {
        // Any int is accepted. Callers should pass NO_AXIS or LINE_AXIS.
        axisType = type;
    }

    /**
     * Number of rows to allot for axis values
     * @return number of rows to allot for axis values
     */
    public int getNumRows()
    {
        return numRows;
    }

    /**
     * Number of rows to allot for axis values
     * @param rows number of rows to allot for tick values
     */
    public void setNumRows (int rows)
    {
        // Any int is accepted. Callers should pass one of the NUM_ROWS constants.
        numRows = rows;
    }

    /**
     * The color of the axis
     * @return the axis color
     */
    public Color getAxisColor()
    {
        return axisColor;
    }

    /**
     * Set the color for the axis
     * @param color The color to set the axis to
     */
    public void setAxisColor (Color color)
    {
        axisColor = color;
    }

    /**
     * The color of the major axis ticks
     * @return the major tick color
     */
    public Color getMajorTickColor()
    {
        return majorTickColor;
    }

    /**
     * Set the color for the major ticks
     * @param color The color to set the major ticks to
     */
    public void setMajorTickColor (Color color)
    {
        majorTickColor = color;
    }

    /**
     * The color of the minor axis ticks
     * @return the minor tick color
     */
    public Color getMinorTickColor()
    {
        return minorTickColor;
    }

    /**
     * Set the color for the minor ticks
     * @param color The color to set the minor ticks to
     */
    public void setMinorTickColor (Color color)
    {
        minorTickColor = color;
    }

    /**
     * Sets the visibility of the major ticks
     * @param show true if the ticks are visible
     */
    public void setMajorTicksVisible (boolean show)
    {
        majorTicksVisible = show;
    }

    /**
     * Returns whether the major ticks are visible
     * @return true if the major ticks are visible (default)
     */
    public boolean isMajorTicksVisible()
    {
        return majorTicksVisible;
    }

    /**
     * Sets the visibility of the minor ticks
     * @param show true if the ticks are visible
     */
    public void setMinorTicksVisible (boolean show)
    {
        minorTicksVisible = show;
    }

    /**
     * Returns whether the minor ticks are visible
     * @return true if the minor ticks are visible (default)
     */
    public boolean isMinorTicksVisible()
    {
        return minorTicksVisible;
    }

    /**
     * Sets whether to reverse the direction of the axis
     * @param reverse true if the axis is to be reversed
     */
    public void setReverseAxis (boolean reverse)
    {
        this.reverseAxis = reverse;
    }

    /**
     * Returns whether the axis is reversed
     * @return true if the axis is reversed
     */
    public boolean isReverseAxis()
    {
        return this.reverseAxis;
    }

    /**
     * Sets the visibility of the axis label
     * @param show true if the label is visible
     */
    public void setLabelVisible (boolean show)
    {
        labelVisible = show;
    }

    /**
     * Returns whether the axis label is visible
     * @return true if the label should show
     */
    public boolean isLabelVisible()
    {
        return labelVisible;
    }

    /**
     * Sets whether the values along the axis are visible
     * @param show true if the axis values are visible
     */
    public void setValuesVisible (boolean show)
    {
        valuesVisible = show;
    }

    /**
     * Returns whether the values along the axis are visible
     * @return true if the axis values (value tick values) are visible
     */
    public boolean isValuesVisible()
    {
        return valuesVisible;
    }

    /**
     * Sets whether the axis line is visible
     * @param show true if the axis line is visible
     */
    public void setAxisLineVisible (boolean show)
    {
        axisLineVisible = show;
    }

    /**
     * Returns whether the axis line is visible
     * @return true if the axis line is visible
     */
    public boolean getAxisLineVisible()
    {
        // Reads the same field as isAxisLineVisible(), so the two always agree.
        return axisLineVisible;
    }

    /**
     * Returns whether the axis line is visible
     * @return true if the axis line is visible
     */
    public boolean isAxisLineVisible()
    {
        return axisLineVisible;
    }

    /**
     * The axis origin
     * @return the axis origin
     */
    public double getOrigin()
    {
        return origin;
    }

    /**
     * The axis origin
     * @param anOrigin the axis origin
     */
    public void setOrigin (double anOrigin)
    {
        origin = anOrigin;
    }

    /**
     * The number of major tick intervals along the axis
     * @return the number of axis tick intervals
     */
    public int getIntervals()
    {
        return intervals;
    }

    /**
     * The number of minor tick intervals along the axis
     * @return the number of axis minor tick intervals
     */
    public int getMinorIntervals()
    {
        return minorIntervals;
    }

    /**
     * The number of major tick intervals along the axis
     * @param count number of axis intervals
     */
    public void setIntervals (int count)
    {
        // No check is made, so zero or negative counts are stored as given.
        intervals = count;
    }

    /**
     * The number of minor tick intervals along the axis
     * @param count number of minor axis intervals
     */
    public void setMinorIntervals (int count)
    {
        minorIntervals = count;
    }

    /**
     * True if the data range is fixed, restricted to the data min and max
     * value throughout a rendering
     * @return true if a fixed data range
     */
    public boolean isFixedDataRange()
    {
        return fixedDataRange;
    }

    /**
     * Sets whether the data range is fixed, restricted to the data min and max
     * value throughout a rendering
     * @param fixed if true the data is fixed
     */
    public void setFixedDataRange (boolean fixed)
    {
        fixedDataRange = fixed;
    }

    /**
     * The minimum data value for this axis
     * @return the minimum data value for this axis
     */
    public double getDataMinValue()
    {
        return dataMinValue;
    }

    /**
     * Sets the minimum data value used for rendering if the data range is to be fixed
     * @param min   The minimum data value for use in fixed scaling
     */
    public void setDataMinValue (double min)
    {
        // Marks the minimum as user-set even if the value equals the current one. This class has
        // no way to clear the flag afterwards.
        dataMinValue = min;
        userSetMin = true;
    }

    /**
     * True if the min value has been set by the user.  It is set by the user
     * if setDataMinValue() has been called.
     * @return true if the min value has been set by the user
     */
    public boolean isUserSetMin()
    {
        return userSetMin;
    }

    /**
     * The maximum data value for this axis
     * @return the maximum data value for this axis
     */
    public double getDataMaxValue()
    {
        return dataMaxValue;
    }

    /**
     * Sets the maximum data value used for rendering if the data range is to be fixed
     * @param max   The maximum data value for use in fixed scaling
     */
    public void setDataMaxValue(double max)
    {
        // Marks the maximum as user-set even if the value equals the current one. This class has
        // no way to clear the flag afterwards.
        dataMaxValue = max;
        userSetMax = true;
    }

    /**
     * True if the max value has been set by the user.  It is set by the user
     * if setDataMaxValue() has been called.
     * @return true if the max value has been set by the user
     */
    public boolean isUserSetMax()
    {
        return userSetMax;
    }

    /**
     * True if the tick marks are fixed to the data on the axis
     * @return true if the tick marks are fixed
     */
    public boolean isFixedIntervals()
    {
        return fixedIntervals;
    }

    /**
     * Sets whether the tick marks are viewport adjusted to fit the data view
     * or fixed to major data values on axes
     * @param fixed If true the tick marks are fixed
     */
    public void setFixedIntervals (boolean fixed)
    {
        fixedIntervals = fixed;
    }

    /**
     * True if the minor tick marks are fixed by the number of intervals
     * @return true if the minor tick marks are fixed
     */
    public boolean isFixedMinorIntervals()
    {
        return fixedMinorIntervals;
    }

    /**
     * Sets whether the minor tick marks are fixed to the number of
     * <code>minorIntervals</code>
     * or viewport adjusted
     * @param fixed If true the minor tick marks are fixed
     */
    public void setFixedMinorIntervals (boolean fixed)
    {
        fixedMinorIntervals = fixed;
    }

    /**
     * True if the axis only conveys integer values
     * @return true if the axis only conveys integer values
     */
    public boolean isIntegerValues()
    {
        return integerValues;
    }

    /**
     * Sets whether the axis only conveys integer values
     * @param flag If true the axis only conveys integer values
     */
    public void setIntegerValues (boolean flag)
    {
        integerValues = flag;
    }

    /**
     * Returns true if the ticks begin at 0
     * @return true if the ticks begin at 0
     */
    public boolean isTicksBeginAtZero()
    {
        return ticksBeginAtZero;
    }

    /**
     * Sets whether ticks begin at 0
     * @param start true if the ticks should begin at 0
     */
    public void setTicksBeginAtZero (boolean start)
    {
        ticksBeginAtZero = start;
    }

    /**
     * Sets the style to be applied to a reference line
     * @param rs      the reference line style
     */
    public void setReferenceLineStyle (ReferenceLineStyle rs)
    {
        // Stores the reference as given. The copy constructor copies this style rather than
        // sharing it.
        referenceLineStyle = rs;
    }

    /**
     * Gets the style to be applied to a reference line
     * @return ReferenceLineStyle
     */
    public ReferenceLineStyle getReferenceLineStyle()
    {
        return referenceLineStyle;
    }

    /**
     * Sets the tick mark orientation angle
     * @param orientation the tick mark orientation angle
     */
    public void setTickmarkOrientation (int orientation)
    {
        // Any int is accepted. Callers should pass one of the TICKMARK_ANGLE codes.
        tickmarkOrientation = orientation;
    }

    /**
     * Gets the tick mark orientation angle
     * @return the tick mark orientation
     */
    public int getTickmarkOrientation()
    {
        return tickmarkOrientation;
    }
    
    /**
     * Set the labels to display along the axis
     * @param labels the labels to display along the axis
     */
    public void setValueLabels(String[] labels) {
    	// Stores the caller's array itself, not a copy. Later writes to that array show up here.
    	valueLabels = labels;
    }

    /**
     * Set the colors to display along the axis
     * @param colors the colors to display along the axis
     */
    public void setValueColors(Color[] colors) {
    	// Stores the caller's array itself, not a copy. Later writes to that array show up here.
    	valueColors = colors;
    }
}
