package com.ralnoro.graphics.parser.report.models.graph;

/**
 * <p>Represents a label in a Graph.</p>
 *
 * <p>Represents the following elements:</p>
 *
 * <ul>
 * <li>Label</li>
 * </ul>
 */
public class Label extends Text
{
    /**
     * Any int is stored unchecked, including negatives. The index is 0 until it is set.
     */
    public void setIndex(int index)
    {
        _index = index;
    }

    public int getIndex()
    {
        return _index;
    }

    private int _index;
}
