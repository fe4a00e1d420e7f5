package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

/**
 * A 3D plot of a continuous surface.
 */
public class Surface extends Chart {

    /**
     * The string properties are stored exactly as given, with no checking. Each one stays null
     * until it is set.
     */
    private String _bottomColor;
    private String _categoryAxis;
    private String _contourPlacement;
    /**
     * The boolean flags all start false, so shading, fill under the surface, hidden lines and
     * transparency are off until set.
     */
    private boolean _drawShaded;
    private boolean _fillUnderSurface;
    private String _gridStyle;
    private boolean _hiddenLinesVisible;
    /**
     * The number of levels starts at 0. No range is enforced, so zero or negative counts are
     * stored as given.
     */
    private int _numberOfLevels;
    private String _responseAxis;
    private String _seriesAxis;
    private String _surfaceStyle;
    private String _surfaceContourStyle;
    private String _topColor;
    private boolean _isTransparent;
    /**
     * These three elements are owned children. Their setters maintain the parent link, and
     * getChildren appends them in a fixed order.
     */
    private Line _contourLine;
    private Fill _fill;
    private Levels _levels;

    /**
     * Sets the bottom color of a chart.
     * @param bottomColor The bottom color of a chart.
     */
    public void setBottomColor(String bottomColor)
    {
        _bottomColor = bottomColor;
    }

    /**
     * Returns the bottom color.
     * @return The bottom color.
     */
    public String getBottomColor()
    {
        return _bottomColor;
    }

    /**
     * Sets the category axis name for a 3D chart.
     * @param categoryAxis The category axis name for a 3D chart.
     */
    public void setCategoryAxis(String categoryAxis)
    {
        _categoryAxis = categoryAxis;
    }

    /**
     * Returns the category axis name.
     * @return The category axis name.
     */
    public String getCategoryAxis()
    {
        return _categoryAxis;
    }

    /**
     * Sets the placement of the contour lines in a surface block plot.
     * @param contourPlacement The placement of the contour lines in a surface block plot.
     */
    public void setContourPlacement(String contourPlacement)
    {
        _contourPlacement = contourPlacement;
    }

    /**
     * Returns the placement of the contour lines in a surface block plot.
     * @return The placement of the contour lines in a surface block plot.
     */
    public String getContourPlacement()
    {
        return _contourPlacement;
    }

    /**
     * Specifies whether surfaces are drawn with colored shading.
     * @param drawShaded Whether surfaces are drawn with colored shading.
     */
    public void setDrawShaded(boolean drawShaded)
    {
        _drawShaded = drawShaded;
    }

    /**
     * Returns whether surfaces are drawn with colored shading.
     * @return Whether surfaces are drawn with colored shading.
     */
    public boolean isDrawShaded()
    {
        return _drawShaded;
    }

    /**
     * Specifies whether the region under the surface is filled.
     * @param fillUnderSurface Whether the region under the surface is filled.
     */
    public void setFillUnderSurface(boolean fillUnderSurface)
    {
        _fillUnderSurface = fillUnderSurface;
    }

    /**
     * Returns whether the region under the surface is filled.
     * @return Whether the region under the surface is filled.
     */
    public boolean isFillUnderSurface()
    {
        return _fillUnderSurface;
    }

    /**
     * Sets the grid style for surface plots.
     * @param gridStyle The grid style for surface plots.
     */
    public void setGridStyle(String gridStyle)
    {
        _gridStyle = gridStyle;
    }

    /**
     * Returns the grid style.
     * @return The grid style.
     */
    public String getGridStyle()
    {
        return _gridStyle;
    }

    /**
     * Specifies whether hidden lines in a surface plot should be visible.
     * @param hiddenLinesVisible Whether hidden lines in a surface plot should be visible.
     */
    public void setHiddenLinesVisible(boolean hiddenLinesVisible)
    {
        _hiddenLinesVisible = hiddenLinesVisible;
    }

    /**
     * Gets whether hidden lines in a surface plot should be visible.
     * @return Whether hidden lines in a surface plot should be visible.
     */
    public boolean getHiddenLinesVisible()
    {
        return _hiddenLinesVisible;
    }

    /**
     * Sets the number of levels in a surface block plot.
     * @param numberOfLevels The number of levels in a surface block plot.
     */
    public void setNumberOfLevels(int numberOfLevels)
    {
        _numberOfLevels = numberOfLevels;
    }

    /**
     * Returns the number of levels in a surface block plot.
     * @return The number of levels in a surface block plot.
     */
    public int getNumberOfLevels()
    {
        return _numberOfLevels;
    }

    /**
     * Sets the response axis name (typically a parameter value) for the chart.
     * @param responseAxis The response axis name for the chart.
     */
    public void setResponseAxis(String responseAxis)
    {
        _responseAxis = responseAxis;
    }

    /**
     * Returns the response axis name.
     * @return The response axis name.
     */
    public String getResponseAxis()
    {
        return _responseAxis;
    }

    /**
     * Sets the series axis name (typically a parameter value) for the chart.
     * @param seriesAxis The series axis name for the chart.
     */
    public void setSeriesAxis(String seriesAxis)
    {
        _seriesAxis = seriesAxis;
    }

    /**
     * Returns the series axis name.
     * @return The series axis name.
     */
    public String getSeriesAxis()
    {
        return _seriesAxis;
    }

    /**
     * Sets the interior style for a surface plot.
     * @param surfaceStyle The interior style for a surface plot.
     */
    public void setSurfaceStyle(String surfaceStyle)
    {
        _surfaceStyle = surfaceStyle;
    }

    /**
     * Returns the interior style for a surface plot.
     * @return The interior style for a surface plot.
     */
    public String getSurfaceStyle()
    {
        return _surfaceStyle;
    }

    /**
     * Sets the solid line style for contours in a surface block plot.
     * @param surfaceContourStyle The solid line style for contours in a surface block plot.
     */
    public void setSurfaceContourStyle(String surfaceContourStyle)
    {
        _surfaceContourStyle = surfaceContourStyle;
    }

    /**
     * Returns the solid line style for contours in a surface block plot.
     * @return The solid line style for contours in a surface block plot.
     */
    public String getSurfaceContourStyle()
    {
        return _surfaceContourStyle;
    }

    /**
     * Sets the color of the topmost part of a surface plot.
     * @param topColor The color of the topmost part of a surface plot.
     */
    public void setTopColor(String topColor)
    {
        _topColor = topColor;
    }

    /**
     * Returns the top color.
     * @return The top color.
     */
    public String getTopColor()
    {
        return _topColor;
    }

    /**
     * Specifies whether the entire auto-scaling block is subject to transparency.
     * @param isTransparent Whether the entire auto-scaling block is subject to transparency.
     */
    public void setTransparent(boolean isTransparent)
    {
        // This flag is independent of the fill element. Setting it does not touch _fill or any
        // other child.
        _isTransparent = isTransparent;
    }

    /**
     * Returns whether the entire auto-scaling block is subject to transparency.
     * @return Whether the entire auto-scaling block is subject to transparency.
     */
    public boolean isTransparent()
    {
        return _isTransparent;
    }

    /**
     * Returns the line style used for drawing contour lines.
     * @return Returns the line style used for drawing contour lines.
     */
    public Line getContourLine()
    {
        return _contourLine;
    }

    /**
     * Sets the line style used for drawing contour lines.
     * @param contourLine The line style used for drawing contour lines.
     */
    public void setContourLine(Line contourLine)
    {
        // The previous contour line is unlinked before it is replaced, so it does not keep
        // pointing at this chart. The new one is linked only if it is not null.
        if (_contourLine != null) _contourLine.setParent(null);
        _contourLine = contourLine;
        if (_contourLine != null) _contourLine.setParent(this);
    }

    /**
     * Returns the fill pattern style to be used for drawing the fill pattern of an area plot.
     * @return The fill pattern style to be used for drawing the fill pattern of an area plot.
     */
    public Fill getFill()
    {
        return _fill;
    }

    /**
     * Sets the fill pattern style to be used for drawing the fill pattern of an area plot.
     * @param fill The fill pattern style to be used for drawing the fill pattern of an area plot.
     */
    public void setFill(Fill fill)
    {
        // The same detach-then-attach order as setContourLine applies. A null fill leaves the
        // chart with no fill child.
        if (_fill != null) _fill.setParent(null);
        _fill = fill;
        if (_fill != null) _fill.setParent(this);
    }

    /**
     * Returns the level information for a surface block plot.
     * @return The level information for a surface block plot.
     */
    public Levels getLevels()
    {
        return _levels;
    }

    /**
     * Sets the level information for a surface block plot.
     * @param levels The level information for a surface block plot.
     */
    public void setLevels(Levels levels)
    {
        // The same detach-then-attach order applies, so at most one Levels element names this
        // chart as its parent through this field.
        if (_levels != null) _levels.setParent(null);
        _levels = levels;
        if (_levels != null) _levels.setParent(this);
    }

    @Override
    public List getChildren()
    {
        // Base children come first, then the contour line, the fill and the levels, in that order.
        // A child that was never set is passed to appendToList as null.
        List children = super.getChildren();
        appendToList(children, _contourLine);
        appendToList(children, _fill);
        appendToList(children, _levels);
        return children;
    }
}
