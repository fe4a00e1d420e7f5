package com.ralnoro.graphics.parser.report.models.graph;

/**
 * Text formatting attributes for a particular tick value.
 */
public class TickValue extends Text {

    /**
     * Sets the index of the tick value within its TickValues element.
     * @param index The index of the tick value within its TickValues element.
     */
    public void setIndex(short index)
    {
        _index = index;
    }

    /**
     * Returns the index of the tick value within its TickValues element.
     * @return The index of the tick value within its TickValues element.
     */
    public short getIndex()
    {
        return _index;
    }

    /**
     * This index starts at 0, so an index that was never set reads the same as the first position.
     */
    private short _index;
}
