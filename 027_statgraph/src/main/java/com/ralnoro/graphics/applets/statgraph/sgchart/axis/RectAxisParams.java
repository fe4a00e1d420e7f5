package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataPoint;

import java.util.Vector;

/**
 * Describe the major-ticks encoding used by VRectAxis
 */
public class RectAxisParams
{

    /** protected field for the <code>setScale</code> method. */
    private int scale = 0;

    /** protected field for the <code>setAutoMin</code> method. */
    private boolean autoMin = true;

    /** protected field for the <code>setAutoMax</code> method. */
    private boolean autoMax = true;

    /** protected field for the <code>setAutoMajorNum</code> method. */
    private boolean autoMajorNum = true;

    /** protected field for the <code>setAutoMajorInterval</code> method. */
    private boolean autoMajorInterval = true;

    /** protected field for the <code>setReverse</code> method. */
    private boolean reverse = false;

    /** protected field for the <code>setBrackets</code> method. */
    private boolean brackets = false;

    /** protected field for the <code>setGroupGap</code> method. */
    private double groupGap = 1.0;

    /** protected field for the <code>setExpandGroups</code> method. */
    private boolean expandGroups = false;

    /** protected field for the <code>setSplitTickValue</code> method. */
    private boolean splitTickValue = true;

    /** protected field for the <code>setTimeInterval</code> method. */
    private int timeInterval = 0;

    /** protected field for the <code>setMinorTimeInterval</code> method. */
    private int minorTimeInterval = 0;    // 0 for AUTO

    /** protected field for the <code>setTimeIntervalMultiplier</code> method. */
    private int timeIntervalMultiplier = 1;

    /** protected field for the <code>setMajorNum</code> method. */
    private int majorNum = 5;

    /** protected field for the <code>setMinorNum</code> method. */
    private int minorNum = 0;

    /** Protected field that defines the <code>minimum</code> for an axis. */
    protected DataPoint minimum;

    /** Protected field that defines the <code>Maximum</code> for an axis. */
    protected DataPoint maximum;

    /** Protected field to describe the <code>TickList</code> for an axis. */
    protected Vector tickList = null;

    /** Protected field that defines the <code>MajorInterval</code> for an axis. */
    protected TickInterval majorInterval;

    /** Protected field that defines the <code>MinorInterval</code> for an axis. */
    protected TickInterval minorInterval;

    /**
     * Identify the setting for scaling an axis.
     *
     * @return int representing the scale setting for an axis
     * <p>Default: 0</p>
     *
     * @see #setScale
     */
    public int getScale()
    {
        return scale;
    }

    /**
     * Set the scale of the axis. (ZxAxis.SCALE_CONTINUOUS, ZxAxis.SCALE_2, ZxAxis.SCALE_5, ZxAxis.SCALE_10)
     *
     * @param aScale an integer for the axis scale
     * <p>Default: 0</p>
     *
     * @see #getScale
     */
    public void setScale(int aScale)
    {
        // Stored without checking against the allowed scale constants.
        this.scale = aScale;
    }

    /**
     * If True, set the minimum to auto mode. If False, do not set
     * minimum to auto mode.
     *
     * @return True or False
     * <p>Default: True</p>
     *
     * @see #setAutoMin
     */
    public boolean getAutoMin()
    {
        return autoMin;
    }

    /**
     * Set the minimum to auto mode with a true flag.
     *
     * @param aAutoMin a boolean: true to auto mode the minimum, false otherwise
     * <p>Default: True</p>
     *
     * @see #getAutoMin
     */
    public void setAutoMin(boolean aAutoMin)
    {
        this.autoMin = aAutoMin;
    }

    /**
     * If True, set the maximum to auto mode. If False, do not set
     * maximum to auto mode.
     *
     * @return True or False
     * <p>Default: True</p>
     *
     * @see #setAutoMax
     */
    public boolean getAutoMax()
    {
        return autoMax;
    }

    /**
     * Set the maximum to auto mode with a true flag.
     *
     * @param aAutoMax a boolean: true to auto mode the maximum, false otherwise
     * <p>Default: True</p>
     *
     * @see #getAutoMax
     */
    public void setAutoMax(boolean aAutoMax)
    {
        this.autoMax = aAutoMax;
    }

    /**
     * If True, set the major number to auto mode. If False, do not set
     * major number to auto mode.
     *
     * @return boolean: True or False
     * <p>Default: True</p>
     *
     * @see #setAutoMajorNum
     */
    public boolean getAutoMajorNum()
    {
        return autoMajorNum;
    }

    /**
     * Set the major number to auto mode with a true flag.
     *
     * @param aAutoMajorNum a boolean: true to auto mode the major number, false otherwise
     * <p>Default: True</p>
     *
     * @see #getAutoMajorNum
     */
    public void setAutoMajorNum(boolean aAutoMajorNum)
    {
        this.autoMajorNum = aAutoMajorNum;
    }

    /**
     * If True, set the major interval to auto mode. If False, do not set
     * major interval to auto mode.
     *
     * @return True or False
     * <p>Default: True</p>
     *
     * @see #setAutoMajorInterval
     */
    public boolean getAutoMajorInterval()
    {
        return autoMajorInterval;
    }

    /**
     * Set the major interval to auto mode with a true flag.
     *
     * @param aAutoMajorInterval a boolean: true to auto mode the major interval, false otherwise
     * <p>Default: True</p>
     *
     * @see #getAutoMajorInterval
     */
    public void setAutoMajorInterval(boolean aAutoMajorInterval)
    {
        this.autoMajorInterval = aAutoMajorInterval;
    }

    /**
     * If True, reverse the axis. If False, do not reverse.
     *
     * @return True or False
     * <p>Default: False = not reversed</p>
     *
     * @see #setReverse
     */
    public boolean getReverse()
    {
        return reverse;
    }

    /**
     * Reverse the order of the axis.  Use <code>setReverse(true)</code> to reverse the order of X and Y axes. Y axes data values increase from bottom to top. Use <code>setReverse(false)</code> for Z axes, which display data values increasing from front to back by default.
     *
     * @param aReverse set to reverse the axis
     * <p>Default: False = not reversed</p>
     *
     * @see #getReverse
     */
    public void setReverse(boolean aReverse)
    {
        this.reverse = aReverse;
    }

    /**
     * If True, set brackets at the ends of the axis. If False, do not set
     * brackets at the ends of the axis.
     *
     * @return True or False
     * <p>Default: False</p>
     *
     * @see #setBrackets
     */
    public boolean getBrackets()
    {
        return brackets;
    }

    /**
     * Bracket the values on the axis.
     *
     * @param aBrackets a boolean: true to set brackets at the ends of the axis, false otherwise
     * <p>Default: False</p>
     *
     * @see #getBrackets
     */
    public void setBrackets(boolean aBrackets)
    {
        this.brackets = aBrackets;
    }

    /**
     * Identify the gap between groups of responses that are typically categorical in nature.
     *
     * @return double representing the group gap of the axis
     * <p>Default: 1 (no gap)</p>
     *
     * @see #setGroupGap
     */
    public double getGroupGap()
    {
        // The default of 1.0 means no gap.
        return groupGap;
    }

    /**
     * Set the gap between groups of responses
     *
     * @param aGroupGap a double to set the group gap
     * <p>Default: 1 (no gap)</p>
     *
     * @see #getGroupGap
     */
    public void setGroupGap(double aGroupGap)
    {
        this.groupGap = aGroupGap;
    }

    /**
     * If True, set the groups to be expanded. If False, do not set
     * group expansion.
     *
     * @return True or False
     * <p>Default: False</p>
     *
     * @see #setExpandGroups
     */
    public boolean getExpandGroups()
    {
        return expandGroups;
    }

    /**
     * Expand the size of the classification grouping on the axis.
     *
     * @param aExpandGroups a boolean: true to expand groups, false otherwise
     * <p>Default: False</p>
     *
     * @see #getExpandGroups
     */
    public void setExpandGroups(boolean aExpandGroups)
    {
        this.expandGroups = aExpandGroups;
    }

    /**
     * Get the approximate number of major ticks of the axis.
     *
     * @return integer representing approximte number of major ticks
     * <p>Default: 5</p>
     *
     * @see #setMajorNum
     */
    public int getMajorNum()
    {
        // A target count rather than an exact one.
        return majorNum;
    }

    /**
     * Set the approximate number of major ticks of the axis.
     *
     * @param aMajorNum an integer to be the new major tick num
     * <p>Default: 5</p>
     *
     * @see #getMajorNum
     */
    public void setMajorNum(int aMajorNum)
    {
        this.majorNum = aMajorNum;
    }

    /**
     * Get the approximate number of minor ticks of the axis.
     *
     * @return integer representing approximate number of minor ticks
     * <p>Default: 0</p>
     *
     * @see #setMinorNum
     */
    public int getMinorNum()
    {
        return minorNum;
    }

    /**
     * Set the approximate number of minor ticks of the axis.
     *
     * @param aMinorNum an integer to be the new minor tick num
     * <p>Default: 0</p>
     *
     * @see #getMinorNum
     */
    public void setMinorNum(int aMinorNum)
    {
        this.minorNum = aMinorNum;
    }

    /**
     * Identify the DataPoint representing the minimum response(s) on this axis.
     *
     * @return DataPoint
     *
     * @see #setMinimum
     */
    public DataPoint getMinimum()
    {
        // Null until setMinimum is called.
        return minimum;
    }

    /**
     * Set the DataPoint that contains minimum response(s)
     *
     * @param aMinimum DataPoint
     *
     * @see #getMinimum
     */
    public void setMinimum(DataPoint aMinimum)
    {
        // The DataPoint is stored by reference, not copied.
        this.minimum = aMinimum;
    }

    /**
     * Identify the DataPoint representing the maximum response(s) on this axis.
     *
     * @return DataPoint
     *
     * @see #setMaximum
     */
    public DataPoint getMaximum()
    {
        return maximum;
    }

    /**
     * Set the DataPoint that contains max response(s)
     *
     * @param aMaximum DataPoint
     *
     * @see #getMaximum
     */
    public void setMaximum(DataPoint aMaximum)
    {
        this.maximum = aMaximum;
    }

    /**
     * Determine the vector of ticks that appear on axes.
     *
     * @return Vector object
     *
     * @see #setTickList
     */
    public Vector getTickList()
    {
        // Null until a tick list is set.
        return tickList;
    }

    /**
     * Set the Vector that specifies value(s) for ticks on the axis
     *
     * @param aTickList Vector object
     *
     * @see #getTickList
     */
    public void setTickList(Vector aTickList)
    {
        // The Vector is stored by reference, so later edits by the caller change this tick list.
        this.tickList = aTickList;
    }

    /**
     * Identify the interval desired for major ticks on the axis.
     *
     * @return Tick interval representing the major tick interval.
     *
     * @see #setMajorInterval
     */
    public TickInterval getMajorInterval()
    {
        // Null until set; no default interval is created.
        return majorInterval;
    }

    /**
     * Set the value of the spacing between major ticks.
     *
     * @param aMajorInterval Tick interval representing the spacing between major ticks
     *
     * @see #getMajorInterval
     */
    public void setMajorInterval(TickInterval aMajorInterval)
    {
        this.majorInterval = aMajorInterval;
    }

    /**
     * Identify the interval desired for minor ticks on the axis.
     *
     * @return TickInterval representing the minor tick interval.
     *
     * @see #setMinorInterval
     */
    public TickInterval getMinorInterval()
    {
        // Null until set.
        return this.minorInterval;
    }

    /**
     * Set the value of the spacing between minor ticks.
     *
     * @param aMinorInterval TickInterval representing the spacing between minor ticks
     *
     * @see #getMinorInterval
     */
    public void setMinorInterval(TickInterval aMinorInterval)
    {
        this.minorInterval = aMinorInterval;
    }

    /**
     * If True, split the values on the axis. If False, don't split them.
     *
     * @return True or False
     * <p>Default: True</p>
     *
     * @see #setSplitTickValue
     */
    public boolean isSplitTickValue()
    {
        return splitTickValue;
    }

    /**
     * Allow tick values to be split across multiple lines.
     *
     * @param split Set to True to allow tick values to be split across multiple
     * lines, false otherwise.
     * <p>Default: True</p>
     *
     * @see #isSplitTickValue
     */
    public void setSplitTickValue(boolean split)
    {
        this.splitTickValue = split;
    }

    /**
     * Get the time interval.
     *
     * @return integer representing the time interval
     * <p>Default is 0 for auto</p>
     *
     * @see #setTimeInterval
     */
    public int getTimeInterval()
    {
        // 0 means the interval is chosen automatically.
        return timeInterval;
    }

    /**
     * Set the time interval (YEAR, MONTH, DAY, HOUR, MINUTE, SECOND), from Graph
     *
     * @param interval an integer to set the time interval
     * <p>Default is 0 for auto</p>
     *
     * @see #getTimeInterval
     */
    public void setTimeInterval(int interval)
    {
        // Stored unchecked; 0 selects the automatic interval.
        this.timeInterval = interval;
    }

    /**
     * Get the minor time interval.
     *
     * @return integer representing the minor time interval
     * <p>Default is 0 for auto</p>
     *
     * @see #setMinorTimeInterval
     */
    public int getMinorTimeInterval()
    {
        return minorTimeInterval;
    }

    /**
     * Set the minor time interval (YEAR, MONTH, DAY, HOUR, MINUTE, SECOND), from Graph
     *
     * @param interval an integer to set the minor time interval
     * <p>Default is 0 for auto</p>
     *
     * @see #getMinorTimeInterval
     */
    public void setMinorTimeInterval(int interval)
    {
        // Stored unchecked; 0 selects the automatic interval.
        this.minorTimeInterval = interval;
    }

    /**
     * Set the multiplier for the time interval
     *
     * @param multiplier an integer to set the multiplier for the time interval
     * <p>Default: 1</p>
     */
    public void setTimeIntervalMultiplier( int multiplier)
    {
        // A zero or negative multiplier is ignored and the previous value is kept.
        if ( multiplier > 0)
            timeIntervalMultiplier = multiplier;
    }

    /**
     * Get the multiplier for the time interval
     *
     * @return an integer
     */
    public int getTimeIntervalMultiplier()
    {
        // Always at least 1, because the default is 1 and the setter rejects values of 0 or less.
        return timeIntervalMultiplier;
    }

}
