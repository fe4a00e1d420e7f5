/*
 * Extends DataZone with a value list fixed at construction. It uses the one-argument superclass
 * constructor, so its tuple element is always null.
 */
package com.ralnoro.graphics.components;

import java.awt.Shape;

/**
 * A <code>DataZone</code> that carries one <code>ValueList</code>, such as a legend entry.
 */
public class ValueZone extends DataZone
{
    /**
     * Creates a zone over the given area for the given values.
     * @param shape the area.
     * @param valueList the values shown in the area; may be null.
     */
    public ValueZone(Shape shape, ValueList valueList)
    {
        super(shape);
        this.valueList = valueList;
    }

    /**
     * Returns the values of this zone.
     */
    public ValueList getValue()
    {
        return valueList;
    }

    private final ValueList valueList;
}
