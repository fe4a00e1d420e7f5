package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Map extends Chart
{
    /**
     * <p>Sets the style by.</p>
     *
     * @see #getStyleBy
     * @param styleBy The style by
     */
    public void setStyleBy(String styleBy)
    {
        _styleBy = styleBy;
    }

    /**
     * <p>Gets the style by.</p>
     *
     * @see #setStyleBy
     * @return The style by
     */
    public String getStyleBy()
    {
        return _styleBy;
    }

    /**
     * Sets whether the background is transparent.
     *
     * @param isTransparent transparent flag
     */
    public void setTransparent(boolean isTransparent)
    {
        // The field starts as false, so isTransparent reports false until it is set.
        _isTransparent = isTransparent;
    }

    /**
     * Returns whether the background is transparent
     *
     * @return transparent flag
     */
    public boolean isTransparent()
    {
        return _isTransparent;
    }

    /**
     * Sets the maximum extrusion for this map.
     *
     * @see #getMaxExtrusion
     * @param extrusion the maximum extrusion for this map
     */
    public void setMaxExtrusion(String extrusion)
    {
        // The value is stored as text. Nothing here compares it with the minimum extrusion or
        // requires min to be less than max.
        _maxExtrusion = extrusion;
    }

    /**
     * Returns the maximum extrusion for this map.
     *
     * @return maximum extrusion
     */
    public String getMaxExtrusion()
    {
        return _maxExtrusion;
    }

    /**
     * Sets the minimum extrusion for this map.
     *
     * @see #getMinExtrusion
     * @param extrusion the minimum extrusion for this map
     */
    public void setMinExtrusion(String extrusion)
    {
        // The value is stored as text and is never compared with the maximum extrusion.
        _minExtrusion = extrusion;
    }

    /**
     * Returns the minimum extrusion for this map.
     *
     * @return minimum extrusion
     */
    public String getMinExtrusion()
    {
        return _minExtrusion;
    }

    /**
     * Sets the invert values for this map to true or false.
     *
     * @see #getInvertValues
     * @param invertValues Invert values
     */
    public void setInvertValues(boolean invertValues)
    {
        // The field starts as false.
        _invertValues = invertValues;
    }

    /**
     * Returns if the values are inverted for this map.
     *
     * @return Invert values
     */
    public boolean getInvertValues()
    {
        return _invertValues;
    }

    /**
     * Returns the Outline line for this map.
     *
     * @return Outline line
     */
    public Line getOutline()
    {
        return _outline;
    }

    /**
     * Sets the Outline line for this map.
     *
     * @param outline Outline line
     */
    public void setOutline(Line outline)
    {
        // Detach the old outline before replacing it, so a dropped line no longer names this map
        // as its parent. Null clears the outline.
        if (_outline != null)
        {
            _outline.setParent(null);
        }

        _outline = outline;

        if (_outline != null)
        {
            _outline.setParent(this);
        }
    }

    /**
     * Returns the EmptyOutline line for this map.
     *
     * @return EmptyOutline line
     */
    public Line getEmptyOutline()
    {
        return _emptyOutline;
    }

    /**
     * Sets the EmptyOutline line for this map.
     *
     * @param emptyOutline EmptyOutline line
     */
    public void setEmptyOutline(Line emptyOutline)
    {
        // Same detach-then-attach order for the empty outline. Passing the line already held
        // leaves it parented to this map.
        if (_emptyOutline != null)
        {
            _emptyOutline.setParent(null);
        }

        _emptyOutline = emptyOutline;

        if (_emptyOutline != null)
        {
            _emptyOutline.setParent(this);
        }
    }

    /**
     * Gets the map bar for this map.
     *
     * @return The map bar for this map
     */
    public MapBar getMapBar()
    {
        return _mapBar;
    }

    /**
     * Sets the map bar for this map.
     *
     * @param mapBar the map bar for this map.
     */
    public void setMapBar(MapBar mapBar)
    {
        // The old map bar is unparented before the new non-null one takes this map as its parent.
        if (_mapBar != null)
        {
            _mapBar.setParent(null);
        }

        _mapBar = mapBar;

        if (_mapBar != null)
        {
            _mapBar.setParent(this);
        }
    }

    /**
     * Returns the Fill for this map.
     *
     * @return Fill for this map
     */
    public Fill getFill()
    {
        return _fill;
    }

    /**
     * Sets the Fill for this map.
     *
     * @param fill Fill for this map
     */
    public void setFill(Fill fill)
    {
        // The fill and the no-data fill are separate fields. Replacing one never detaches the
        // other.
        if (_fill != null)
        {
            _fill.setParent(null);
        }

        _fill = fill;

        if (_fill != null)
        {
            _fill.setParent(this);
        }
    }

    /**
     * Returns the fill when there is no data for this map.
     *
     * @return Fill for no data
     */
    public Fill getNoDataFill()
    {
        return _noDataFill;
    }

    /**
     * Sets the fill for no data for this map.
     *
     * @param fill Fill for no data
     */
    public void setNoDataFill(Fill fill)
    {
        // The old no-data fill is unparented before replacement. Null leaves the map with no
        // no-data fill.
        if (_noDataFill != null)
        {
            _noDataFill.setParent(null);
        }

        _noDataFill = fill;

        if (_noDataFill != null)
        {
            _noDataFill.setParent(this);
        }
    }

    /**
     * Returns the Text for the labels in this map.
     *
     * @return Text for the labels in this map.
     */
    public Text getLabels()
    {
        return _labels;
    }

    /**
     * Sets the Text for the labels in this map.
     *
     * @param labels Text for the labels
     */
    public void setLabels(Text labels)
    {
        // The old label text is detached before the new one is parented to this map.
        if (_labels != null)
        {
            _labels.setParent(null);
        }

        _labels = labels;

        if (_labels != null)
        {
            _labels.setParent(this);
        }
    }

    /**
     * Returns the Text for the values in this map.
     *
     * @return Text for the values in this map.
     */
    public Text getValues()
    {
        return _values;
    }

    /**
     * Sets  the Text for the values in this map.
     *
     * @param values Text for the values
     */
    public void setValues(Text values)
    {
        // The old value text is detached before the new one is parented to this map. Null clears
        // it.
        if (_values != null)
        {
            _values.setParent(null);
        }

        _values = values;

        if (_values != null)
        {
            _values.setParent(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public List getChildren()
    {
        // The inherited children come first, and the map's own parts follow in this fixed order on
        // every call.
        List children = super.getChildren();

        appendToList(children, _emptyOutline);
        appendToList(children, _fill);
        appendToList(children, _labels);
        appendToList(children, _mapBar);
        appendToList(children, _noDataFill);
        appendToList(children, _outline);
        appendToList(children, _values);

        return children;
    }

    /**
     * <p>The style by for this map.</p>
     */
    private String _styleBy;

    /**
     * True if the background is transparent.
     */
    private boolean _isTransparent;

    /**
     * <p>The minimum extrusion for this map.</p>
     */
    private String _minExtrusion;

    /**
     * <p>The maximum extrusion for this map.</p>
     */
    private String _maxExtrusion;

    /**
     * <p>Whether the values are inverted for this map.</p>
     */
    private boolean _invertValues;

    /**
     * <p>The Outline line for this map.</p>
     */
    private Line _outline;

    /**
     * <p>The EmptyOutline line for this map.</p>
     */
    private Line _emptyOutline;

    /**
     * <p>The MapBar for this map.</p>
     */
    private MapBar _mapBar;

    /**
     * <p>The Fill for this map.</p>
     */
    private Fill _fill;

    /**
     * <p>The Fill for no data for this map.</p>
     */
    private Fill _noDataFill;

    /**
     * <p>The Text for the labels in this map.</p>
     */
    private Text _labels;

    /**
     * <p>The Text for the values in this map.</p>
     */
    private Text _values;
}
