/*
 * Describes one border style: a gutter width, a level index and an optional line child. setLine
 * keeps the line's parent link, and getChildren adds the line after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class BorderStyle extends ViewElement
{
    public double getGutter()
    {
        return _gutter;
    }

    public void setGutter(double gutter)
    {
        _gutter = gutter;
    }

    public int getLevelIndex()
    {
        return _levelIndex;
    }

    public void setLevelIndex(int levelIndex)
    {
        _levelIndex = levelIndex;
    }

    public Line getLine()
    {
        return _line;
    }

    /**
     * Detaches any previous line before replacing it, then attaches the new one; null only clears
     * it.
     */
    public void setLine(Line line)
    {
        if (_line != null)
            _line.setParent(null);

        _line = line;

        if (_line != null)
            _line.setParent(this);
    }

    //---------------------------------------------------------------------------------------------

    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _line);
        return list;
    }

    //---------------------------------------------------------------------------------------------

    private double _gutter = 0.0;
    private int    _levelIndex;
    private Line   _line;
}
