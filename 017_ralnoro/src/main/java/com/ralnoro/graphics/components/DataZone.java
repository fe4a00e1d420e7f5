/*
 * Pairs a screen area with the OLAP tuple element drawn in it, if any. Both are set once in the
 * constructor and never change afterwards. Callers must be ready for either getter to return null.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.storage.olap.TupleElementInterface;

import java.awt.Shape;

/**
 * An area on screen that stands for a piece of the data (a bar, a label, a legend entry). The
 * zones of a chart make up its image map.
 */
public class DataZone
{
    /**
     * Creates a zone over the given area.
     * @param shape the area, in the coordinates of the chart; may be null.
     */
    public DataZone(Shape shape)
    {
        // Delegates so that only one constructor stores the fields; a zone made this way has no
        // tuple element.
        this(shape, null);
    }

    /**
     * Creates a zone over the given area for an OLAP tuple element.
     * @param shape the area, in the coordinates of the chart; may be null.
     * @param tupleElement the tuple element shown in the area; may be null.
     */
    public DataZone(Shape shape, TupleElementInterface tupleElement)
    {
        this.shape = shape;
        this.tupleElement = tupleElement;
    }

    /**
     * Returns the area of this zone.
     */
    public Shape getShape()
    {
        return shape;
    }

    /**
     * Returns the OLAP tuple element of this zone, or null.
     */
    public TupleElementInterface getTupleElement()
    {
        return tupleElement;
    }

    private final Shape shape;
    private final TupleElementInterface tupleElement;
}
