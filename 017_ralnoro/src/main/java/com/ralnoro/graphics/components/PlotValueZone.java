package com.ralnoro.graphics.components;

import com.ralnoro.storage.olap.TupleElementInterface;

import java.awt.Shape;

/**
 * A class that associates a plot value list to an area on screen.
 */
public class PlotValueZone extends DataZone
{

    /*
     * Constructor
     */
    public PlotValueZone(Shape area, ValueList columnValue, ValueList rowValue,
                         ValueList xValue,
                         ValueList yValue, ValueList y2Value,
                         ValueList sizeValue, ValueList groupValue)
    {
        // Delegates with a null tuple element for zones that have no TupleElementInterface.
        this(area, null, columnValue, rowValue, xValue, yValue, y2Value,
             sizeValue, groupValue);
    }

    /*
     * Constructor
     */
    public PlotValueZone(Shape area, TupleElementInterface tupleElement,
                         ValueList columnValue, ValueList rowValue,
                         ValueList xValue, ValueList yValue, ValueList y2Value,
                         ValueList sizeValue, ValueList groupValue)
    {
        // The shape and tuple element go to DataZone. Each ValueList is kept by reference and may
        // be null, so any getter may return null.
        super(area, tupleElement);
        this.columnValue = columnValue;
        this.rowValue = rowValue;
        this.xValue = xValue;
        this.yValue = yValue;
        this.y2Value = y2Value;
        this.sizeValue = sizeValue;
        this.groupValue = groupValue;
    }

    /**
     * Get column value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getColumnValue()
    {
        return this.columnValue;
    }


    /**
     * Get row value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getRowValue()
    {
        return this.rowValue;
    }


    /**
     * Get x axis value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getXValue()
    {
        return this.xValue;
    }


    /**
     * Get primary y axis value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getYValue()
    {
        return this.yValue;
    }


    /**
     * Get secondary y axis value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getY2Value()
    {
        return this.y2Value;
    }


    /**
     * Get size value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getSizeValue()
    {
        return this.sizeValue;
    }


    /**
     * Get group value
     *
     * @return The <strong>ValueList</strong>
     */
    public ValueList getGroupValue()
    {
        return this.groupValue;
    }


    /**
     * The final fields stop a zone's values being reassigned after construction, though the
     * ValueList objects themselves stay shared.
     */
    private final ValueList columnValue;
    private final ValueList rowValue;
    private final ValueList xValue;
    private final ValueList yValue;
    private final ValueList y2Value;
    private final ValueList sizeValue;
    private final ValueList groupValue;
}
