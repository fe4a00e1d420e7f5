/*
 * Holds a contour chart's settings on top of Chart: three string properties, a level count and a
 * transparency flag, each stored as given. It also holds two child elements, a Line outline and a
 * Levels element, and their setters keep the parent links in step. getChildren passes both to
 * appendToList on the inherited child list, so a walk of the element tree reaches them.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Contour extends Chart
{
    private String _categoryAxis;
    private String _contourStyle;
    private int _numberOfLevels;
    private String _responseAxis;
    private boolean _isTransparent;
    private Line _outline;
    private Levels _levels;

    public void setCategoryAxis(String categoryAxis)
    {
        _categoryAxis = categoryAxis;
    }

    public String getCategoryAxis()
    {
        return _categoryAxis;
    }

    public void setContourStyle(String contourStyle)
    {
        _contourStyle = contourStyle;
    }

    public String getContourStyle()
    {
        return _contourStyle;
    }

    /**
     * Stores the count as given with no range check, so an unset Contour reports 0.
     */
    public void setNumberOfLevels(int numberOfLevels)
    {
        _numberOfLevels = numberOfLevels;
    }

    public int getNumberOfLevels()
    {
        return _numberOfLevels;
    }

    public void setResponseAxis(String responseAxis)
    {
        _responseAxis = responseAxis;
    }

    public String getResponseAxis()
    {
        return _responseAxis;
    }

    public void setTransparent(boolean isTransparent)
    {
        _isTransparent = isTransparent;
    }

    public boolean isTransparent()
    {
        return _isTransparent;
    }

    public Line getOutline() {
        return _outline;
    }

    public void setOutline(Line outline) {
        // Clears the old outline's parent before the swap, so a replaced Line no longer points
        // back at this chart; passing null only detaches the current one.
        if (_outline != null) {
            _outline.setParent(null);
        }

        _outline = outline;

        if (_outline != null) {
            _outline.setParent(this);
        }
    }

    public Levels getLevels() {
        return _levels;
    }

    public void setLevels(Levels levels) {
        if (_levels != null) {
            _levels.setParent(null);
        }

        _levels = levels;

        if (_levels != null) {
            _levels.setParent(this);
        }
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children,_levels);
        appendToList(children,_outline);
        return children;
    }
}
