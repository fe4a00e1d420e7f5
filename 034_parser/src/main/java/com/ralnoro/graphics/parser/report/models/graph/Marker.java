package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * <p>Represents a marker in a Graph.</p>
 */
public class Marker extends ViewElement
{
    /**
     * <p>The color for the marker.</p>
     */
    private String _markerColor;

    /**
     * <p>The symbol for the marker.</p>
     */
    private String _markerSymbol;

    /**
     * <p>Boolean to handle whether the marker is visible.</p>
     */
    private boolean _markerVisible = true;

    /**
     * <p>The size of the marker.</p>
     */
    private String _markerSize;

    /**
     * <p>Sets the color for the marker.</p>
     *
     * @see #getMarkerColor
     * @param markerColor The color to make the marker.
     */
    public void setMarkerColor(String markerColor)
    {
        // The color string is stored as given and is null until set.
        _markerColor = markerColor;
    }

    /**
     * <p>Gets the color for the marker.</p>
     *
     * @see #setMarkerColor
     * @return The color for the marker.
     */
    public String getMarkerColor()
    {
        return _markerColor;
    }

    /**
     * <p>Sets the symbol to use for the marker.</p>
     *
     * @see #getMarkerSymbol
     * @param markerSymbol The symbol to use for the marker.
     */
    public void setMarkerSymbol(String markerSymbol)
    {
        // The symbol is stored unchecked and is null until set.
        _markerSymbol = markerSymbol;
    }

    /**
     * <p>Gets the symbol to use for the marker.</p>
     *
     * @see #setMarkerSymbol
     * @return The symbol for the marker.
     */
    public String getMarkerSymbol()
    {
        return _markerSymbol;
    }

    /**
     * <p>Sets the marker visible.</p>
     *
     * @see #getMarkerVisible
     * @param markerVisible Boolean for the marker visible value.
     */
    public void setMarkerVisible(boolean markerVisible)
    {
        // Visibility starts as true, so a marker reports visible unless this is called with false.
        _markerVisible = markerVisible;
    }

    /**
     * <p>Gets the marker visible.</p>
     *
     * @see #setMarkerVisible
     * @return True is marker is visible.  False if it is not.
     */
    public boolean getMarkerVisible()
    {
        return _markerVisible;
    }

    /**
     * <p>Sets the size of the marker.</p>
     *
     * @see #getMarkerSize
     * @param markerSize The size for the marker.
     */
    public void setMarkerSize(String markerSize)
    {
        // Size is kept as a string and is never parsed here.
        _markerSize = markerSize;
    }

    /**
     * <p>Gets the size of the marker.</p>
     *
     * @see #setMarkerSize
     * @return The size of the marker.
     */
    public String getMarkerSize()
    {
        return _markerSize;
    }
}
