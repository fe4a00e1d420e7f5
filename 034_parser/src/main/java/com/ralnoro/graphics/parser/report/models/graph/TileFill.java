package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * A fill specification for a tile.
 */
public class TileFill extends ViewElement {

    /**
     * Sets the node index for the tile fill.
     * @param tileIndex The node index for the tile fill.
     */
    public void setTileIndex(int tileIndex)
    {
        // The index is stored without a range check, and -1 is kept as is.
        _tileIndex = tileIndex;
    }

    /**
     * Returns the node index for the tile fill.
     * @return The node index for the tile fill.
     */
    public int getTileIndex()
    {
        return _tileIndex;
    }

    /**
     * Gets the fill pattern style to be used for drawing the fill pattern.
     * @return The fill pattern style to be used for drawing the fill pattern.
     */
    public Fill getFill()
    {
        return _fill;
    }

    /**
     * Sets the fill pattern style to be used for drawing the fill pattern.
     * @param fill The fill pattern style to be used for drawing the fill pattern.
     */
    public void setFill(Fill fill)
    {
        // The old fill is detached before replacement. Null leaves the tile fill with no fill
        // child.
        if (_fill != null) _fill.setParent(null);
        _fill = fill;
        if (_fill != null) _fill.setParent(this);
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _fill);
        return children;
    }

    private Fill _fill;
    /**
     * The tile index starts at -1 until it is set.
     */
    private int _tileIndex = -1;
}
