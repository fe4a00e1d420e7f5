package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.util.ZxAxis;

/**
 * This class defines the size and temporal epoch of axis ticks.
 */
public class TickInterval
{
    /**
     * The constructor always overwrites this default.
     */
    private double size = 1;

    /**
     * Null unless setTimespan has been called.
     */
    private ZxAxis.Interval timespan;

    /**
     * Constructor
     *
     * @param s The size of the interval
     */
    public TickInterval(double s)
    {
        setSize(s);
    }

    /**
     * Identify the size of an axis interval.
     *
     * @return double representing the interval size.
     *
     * @see #setSize
     */
    public double getSize()
    {
        return size;
    }

    /**
     * Set the size of an axis interval.
     *
     * @param aSize double in data-coordinate space that defines the size of an interval.
     * Must be positive.
     *
     * @see #getSize
     */
    public void setSize(double aSize)
    {
        // Stored without any check on its sign.
        this.size = aSize;
    }

    /**
     * Get the time interval of the axis
     *
     * @return ZxAxis.interval
     */
    public ZxAxis.Interval getTimespan()
    {
        return timespan;
    }

    /**
     * Set the time interval of the axis
     *
     * @param aTimespan ZxAxis.interval
     */
    public void setTimespan(ZxAxis.Interval aTimespan)
    {
        timespan = aTimespan;
    }
}
