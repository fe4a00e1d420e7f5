/*
 * Describes how values are grouped into categories. A type string, a level count, a minimum and
 * maximum range, an interval and a date-time unit are stored without checks. Midpoint values and
 * ranges are child elements, and their setters link them back to this element. getChildren lists
 * the midpoint values before the ranges, after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Categorization extends ViewElement
{

    public void setCategorizationType(String type)
    {
        _type = type;
    }

    public String getCategorizationType()
    {
        return _type;
    }

    /**
     * Held as a short, so counts above 32767 cannot be passed; zero and negatives are accepted.
     */
    public void setNumberOfLevels(short numberOfLevels)
    {
        _numberOfLevels = numberOfLevels;
    }

    public short getNumberOfLevels()
    {
        return _numberOfLevels;
    }

    /**
     * Minimum and maximum are set independently; nothing here keeps the minimum at or below the
     * maximum.
     */
    public void setMinimumRange(double minimumRange)
    {
        _minimumRange = minimumRange;
    }

    public double getMinimumRange()
    {
        return _minimumRange;
    }

    public void setMaximumRange(double maximumRange)
    {
        _maximumRange = maximumRange;
    }

    public double getMaximumRange()
    {
        return _maximumRange;
    }

    /**
     * Raw double; a zero or negative interval is stored as is.
     */
    public void setInterval(double interval)
    {
        _interval = interval;
    }

    public double getInterval()
    {
        return _interval;
    }

    public void setDateTimeUnit(String dateTimeUnit)
    {
        _dateTimeUnit = dateTimeUnit;
    }

    public String getDateTimeUnit()
    {
        return _dateTimeUnit;
    }

    public Values getMidpointValues()
    {
        return _midpointValues;
    }

    /**
     * Detaches the previous midpoint values, then attaches the new ones; null only clears them.
     */
    public void setMidpointValues(Values values)
    {
        if (_midpointValues != null)
        {
            _midpointValues.setParent(null);
        }
        _midpointValues = values;
        if (_midpointValues != null)
        {
            _midpointValues.setParent(this);
        }
    }

    public Ranges getRanges()
    {
        return _ranges;
    }

    /**
     * Same detach-then-attach order for the ranges child.
     */
    public void setRanges(Ranges ranges)
    {
        if (_ranges != null)
        {
            _ranges.setParent(null);
        }
        _ranges = ranges;
        if (_ranges != null)
        {
            _ranges.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public List getChildren()
    {
        // Midpoint values come before ranges; either may be passed as null when unset.
        List list = super.getChildren();
        appendToList(list, _midpointValues);
        appendToList(list, _ranges);

        return list;
    }

    //-----------------------------------------------------------------------------------

    private String    _type; 
    private short     _numberOfLevels; 
    private double    _minimumRange; 
    private double    _maximumRange;
    private double    _interval;
    private String    _dateTimeUnit; 
    private Values    _midpointValues;
    private Ranges    _ranges;
}
