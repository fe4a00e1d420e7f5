package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Line extends ViewElement
{
    /**
     * <p>The line color for this object.</p>
     */
    private String _lineColor;

    /**
     * <p>The line _style for this object.</p>
     */
    private String _lineStyle;

    /**
     * <p>Whether the line drop shadow is enabled for this object.</p>
     */
    private boolean _lineDropShadowEnabled;

    /**
     * <p>Whether the line is visible for this object.</p>
     */
    private boolean _lineVisible = true;

    /**
     * <p>The line thickness for this object.</p>
     */
    private String _lineThickness;

    /**
     * <p>Sets the line color for this object.</p>
     *
     * @see #getLineColor
     * @param lineColor The line color for this object
     */
    public void setLineColor(String lineColor)
    {
        // The color string is stored as given and is null until set.
        _lineColor = lineColor;
    }

    /**
     * <p>Gets the line color for this object.</p>
     *
     * @see #setLineColor
     * @return The line color for this object
     */
    public String getLineColor()
    {
        return _lineColor;
    }

    /**
     * <p>Sets the line _style for this object.</p>
     *
     * @see #getLineStyle
     * @param lineStyle The line _style for this object
     */
    public void setLineStyle(String lineStyle)
    {
        // The style string is stored unchecked and is null until set.
        _lineStyle = lineStyle;
    }

    /**
     * <p>Gets the line _style for this object.</p>
     *
     * @see #setLineStyle
     * @return The line _style for this object
     */
    public String getLineStyle()
    {
        return _lineStyle;
    }

    /**
     * <p>Sets the line drop shadow enabled for this object.</p>
     *
     * @see #getLineDropShadowEnabled()
     * @param lineDropShadowEnabled The line drop shadow enabled for
     *                              this object
     */
    public void setLineDropShadowEnabled(boolean lineDropShadowEnabled)
    {
        // The drop shadow is off by default, since the boolean field starts false.
        _lineDropShadowEnabled = lineDropShadowEnabled;
    }

    /**
     * <p>Gets the line drop shadow enabled for this object.</p>
     *
     * @see #setLineDropShadowEnabled(boolean)
     * @return The line drop shadow enabled for this object
     */
    public boolean getLineDropShadowEnabled()
    {
        return _lineDropShadowEnabled;
    }

    /**
     * <p>Sets the line visible for this object.</p>
     *
     * @see #getLineVisible
     * @param lineVisible The line visible for this object
     */
    public void setLineVisible(boolean lineVisible)
    {
        // Visibility starts as true, so a line reports visible unless this is called with false.
        _lineVisible = lineVisible;
    }

    /**
     * <p>Gets the line visible for this object.</p>
     *
     * @see #setLineVisible
     * @return The line visible for this object
     */
    public boolean getLineVisible()
    {
        return _lineVisible;
    }

    /**
     * <p>Sets the line thickness for this object.</p>
     *
     * @see #getLineThickness
     * @param lineThickness The line thickness for this object
     */
    public void setLineThickness(String lineThickness)
    {
        // Thickness is kept as a string and is never parsed here.
        _lineThickness = lineThickness;
    }

    /**
     * <p>Gets the line thickness for this object.</p>
     *
     * @see #setLineThickness
     * @return The line thickness for this object
     */
    public String getLineThickness()
    {
        return _lineThickness;
    }
}
