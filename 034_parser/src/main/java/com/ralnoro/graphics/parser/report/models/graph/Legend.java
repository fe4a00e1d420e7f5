package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * <p>Represents a Legend component in a Graph.</p>
 *
 * <p>Represents the following elements:</p>
 *
 * <ul>
 *     <li>Legend</li>
 * </ul>
 */
public class Legend extends ViewElement
{
    /**
     * <p>Creates a legend with the default border, labels position,
     * layout order and title position.</p>
     */
    public Legend()
    {
        // The border starts as "Line" and the label, layout and title positions start as
        // "Default". The other strings stay null, across and down stay 0, visible is false and
        // outside is true.
        _border = "Line";
        _labelsPosition = "Default";
        _layoutOrder = "Default";
        _titlePosition = "Default";
    }

    /**
     * <p>Sets the chart.</p>
     *
     * @see #getChart
     * @param chart The chart
     */
    public void setChart(String chart)
    {
        _chart = chart;
    }

    /**
     * <p>Gets the chart.</p>
     *
     * @see #setChart
     * @return The chart
     */
    public String getChart()
    {
        return _chart;
    }

    /**
     * <p>Sets the _role.</p>
     *
     * @see #getRole
     * @param role The _role to give the Legend
     */
    public void setRole(String role)
    {
        _role = role;
    }

    /**
     * <p>Gets the _role.</p>
     *
     * @see #setRole
     * @return The _role of the legend
     */
    public String getRole()
    {
        return _role;
    }

    /**
     * <p>Sets the across.</p>
     *
     * @see #getAcross
     * @param across The number of items across in the Legend.
     */
    public void setAcross(int across)
    {
        // The count is stored unchecked; zero and negative values are kept as given.
        _across = across;
    }

    /**
     * <p>Gets the across of the legend.</p>
     *
     * @see #setAcross
     * @return The number of items across in the Legend
     */
    public int getAcross()
    {
        return _across;
    }

    /**
     * <p>Sets the border.</p>
     *
     * @see #getBorder
     * @param border The border to give the Legend.
     */
    public void setBorder(String border)
    {
        // Replaces the "Line" default from the constructor. Null is stored as is.
        _border = border;
    }

    /**
     * <p>Gets the border of the legend.</p>
     *
     * @see #setBorder
     * @return The border of the Legend
     */
    public String getBorder()
    {
        return _border;
    }

    /**
     * <p>Sets the border color.</p>
     *
     * @see #getBorderColor
     * @param borderColor The color to give the Legend border
     */
    public void setBorderColor(String borderColor)
    {
        _borderColor = borderColor;
    }

    /**
     * <p>Gets the border color of the legend.</p>
     *
     * @see #setBorderColor
     * @return The border color of the Legend
     */
    public String getBorderColor()
    {
        return _borderColor;
    }

    /**
     * Sets the border shadow color.
     *
     * @param borderShadowColor border shadow color
     */
    public void setBorderShadowColor( String borderShadowColor)
    {
        _borderShadowColor = borderShadowColor;
    }

    /**
     * Returns the border shadow color.
     *
     * @return border shadow color
     */
    public String getBorderShadowColor()
    {
        return _borderShadowColor;
    }


    /**
     * Sets the down value.
     *
     * @param down down value
     */
    public void setDown(int down)
    {
        // Like across, the count is stored unchecked and is 0 until it is set.
        _down = down;
    }

    /**
     * Returns the down values
     *
     * @return down value
     */
    public int getDown()
    {
        return _down;
    }

    /**
     * Sets the position of the labels.
     *
     * @param labelsPosition label position
     */
    public void setLabelsPosition(String labelsPosition)
    {
        // Overwrites the "Default" set by the constructor. Null is stored as is.
        _labelsPosition = labelsPosition;
    }

    /**
     * Returns the position of labels.
     *
     * @return position of labels
     */
    public String getLabelsPosition()
    {
        return _labelsPosition;
    }

    /**
     * <p>Sets the layout _order of the legend.</p>
     *
     * @see #getLayoutOrder
     * @param layoutOrder The _order to give to the Legend.
     */
    public void setLayoutOrder(String layoutOrder)
    {
        // Overwrites the "Default" set by the constructor. Null is stored as is.
        _layoutOrder = layoutOrder;
    }

    /**
     * <p>Gets the layout _order.</p>
     *
     * @see #setLayoutOrder
     * @return The _order of the legend layout
     */
    public String getLayoutOrder()
    {
        return _layoutOrder;
    }

    /**
     * <p>Sets whether or not the legend is Outside.</p>
     *
     * @see #isOutside
     * @param isOutside Whether or not the legend is Outside
     */
    public void setOutside(boolean isOutside)
    {
       // The field starts as true, so only an explicit false changes what isOutside reports.
       _isOutside = isOutside;
    }

    /**
     * <p>Gets whether or not the legend is Outside.</p>
     *
     * @see #setOutside
     * @return Whether or not the legend is Outside
     */
    public boolean isOutside()
    {
        return _isOutside ;
    }

    /**
     * <p>Sets the _position of the legend.</p>
     *
     * @see #getPosition
     * @param position The _position to give to the Legend.
     */
    public void setPosition(String position)
    {
        _position = position;
    }

    /**
     * <p>Gets the _position of the legend.</p>
     *
     * @see #setPosition
     * @return The _position of the legend
     */
    public String getPosition()
    {
        return _position;
    }

    /**
     * <p>Sets the position of the title.</p>
     *
     * @see #getTitlePosition
     * @param titlePosition The position for the legend title.
     */
    public void setTitlePosition(String titlePosition)
    {
        // Overwrites the "Default" set by the constructor. Null is stored as is.
        _titlePosition = titlePosition;
    }

    /**
     * Return the position for the title.
     *
     * @return The position of the title
     */
    public String getTitlePosition()
    {
        return _titlePosition;
    }

    /**
     * Sets the height of the legend bar.
     *
     * @param barHeight The legend bar height
     */
    public void setBarHeight(String barHeight)
    {
        // Bar height is kept as a string and is not parsed or validated here.
        _barHeight = barHeight;
    }

    /**
     * Returns the height of the legend bar.
     *
     * @return the legend bar height
     */
    public String getBarHeight()
    {
        return _barHeight;
    }

    /**
     * Sets the width of the legend bar.
     *
     * @param barWidth the width of the legend bar
     */
    public void setBarWidth(String barWidth)
    {
        // Bar width is kept as a string and is not parsed or validated here.
        _barWidth = barWidth;
    }

    /**
     * Returns the legend bar width.
     *
     * @return the legend bar width
     */
    public String getBarWidth()
    {
        return _barWidth;
    }

    /**
     * Sets whether the legend is transparent.
     *
     * @param isTransparent whether the legend is transparent
     */
    public void setTransparent(boolean isTransparent)
    {
        // The field starts as false, so isTransparent reports false until this is called with
        // true.
        _isTransparent = isTransparent;
    }

    /**
     * Returns whether the legend is transparent.
     *
     * @return whether the legend is transparent
     */
    public boolean isTransparent()
    {
        return _isTransparent;
    }

    /**
     * Sets whether the legend is visible.
     *
     * @param isVisible whether the legend is visible
     */
    public void setVisible(boolean isVisible)
    {
        // The field starts as false, so isVisible reports false until this is called with true.
        _isVisible = isVisible;
    }

    /**
     * Returns whether the legend is visible.
     *
     * @return whether the legend is visible
     */
    public boolean isVisible()
    {
        return _isVisible;
    }

    /**
     * Sets the line length.
     *
     * @param lineLength the line length
     */
    public void setLineLength(String lineLength)
    {
        // Line length is kept as a string and is not parsed here.
        _lineLength = lineLength;
    }

    /**
     * Returns the line length.
     *
     * @return the line length
     */
    public String getLineLength()
    {
        return _lineLength;
    }

    /**
     * Returns the background fill.
     *
     * @return the background fill
     */
    public Fill getBackground()
    {
        return _background;
    }

    /**
     * Sets the fill for the background.
     *
     * @param background background fill
     */
    public void setBackground(Fill background)
    {
        // Detach the old background before replacing it, so a discarded fill does not keep this
        // legend as its parent. Null clears the background.
        if (_background != null)
        {
            _background.setParent(null);
        }

        _background = background;

        if (_background != null)
        {
            _background.setParent(this);
        }
    }

    /**
     * Returns the label text.
     *
     * @return label text
     */
    public Text getLabels()
    {
        return _labels;
    }

    /**
     * Sets the label text.
     *
     * @param labels label text
     */
    public void setLabels(Text labels)
    {
        // Same detach-then-attach order for the label text. Passing the text already held leaves
        // it parented to this legend.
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
     * Returns the markers.
     *
     * @return markers
     */
    public Marker getMarkers()
    {
        return _markers;
    }

    /**
     * Sets the markers.
     *
     * @param markers markers
     */
    public void setMarkers(Marker markers)
    {
        // The old markers are detached before the new ones are parented here.
        if (_markers != null)
        {
            _markers.setParent(null);
        }

        _markers = markers;

        if (_markers != null)
        {
            _markers.setParent(this);
        }
    }

    /**
     * Returns the EntryLabels.
     *
     * @return entry labels
     */
    public EntryLabels getEntryLabels()
    {
        return _entryLabels;
    }

    /**
     * Sets the EntryLabels.
     *
     * @param entryLabels entry labels
     */
    public void setEntryLabels(EntryLabels entryLabels)
    {
        // Entry labels follow the same order: the old ones are unparented and then the new
        // non-null value takes this legend as its parent.
        if (_entryLabels != null)
        {
            _entryLabels.setParent(null);
        }

        _entryLabels = entryLabels;

        if (_entryLabels != null)
        {
            _entryLabels.setParent(this);
        }
    }

    /**
     * Returns the legend title.
     *
     * @return legend title
     */
    public Text getTitle()
    {
        return _title;
    }

    /**
     * Sets the legend title.
     *
     * @param title legend title text
     */
    public void setTitle(Text title)
    {
        // The old title is unparented before replacement. Null leaves the legend without a title.
        if (_title != null)
        {
            _title.setParent(null);
        }

        _title = title;

        if (_title != null)
        {
            _title.setParent(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public List getChildren()
    {
        // The inherited children come first, and the legend's own parts follow in this fixed order
        // on every call.
        List children = super.getChildren();

        appendToList(children, _background);
        appendToList(children, _entryLabels);
        appendToList(children, _labels);
        appendToList(children, _markers);
        appendToList(children, _title);

        return children;
    }

    /**
     * Boolean that tells whether or not this legend is visible.
     */
    private boolean _isVisible = false;

    /**
     * <p>The _border style for the legend.</p>
     */
    private String _border;

    /**
     * <p>The border color for the legend.</p>
     */
    private String _borderColor;

    /**
     * <p>The border shadow color for the legend.</p>
     */
    private String _borderShadowColor;

    /**
     * <p>The number of items across in the Legend.</p>
     */
    private int _across;

    /**
     * <p>The number of items down in the Legend.</p>
     */
    private int _down;

    /**
     * <p>The position of the labels.</p>
     */
    private String _labelsPosition;

    /**
     * <p>The layout order of the legend.</p>
     */
    private String _layoutOrder;

    /**
     * <p>The chart this legend is for.</p>
     */
    private String _chart;

    /**
     * <p>Boolean for whether or not the legend is Outside.</p>
     */
    private boolean _isOutside = true;

    /**
     * <p>Boolean that determines whether the legend is transparent.</p>
     */
    private boolean _isTransparent;

    /**
     * <p>The _position of the legend.</p>
     */
    private String _position;

    /**
     * <p>The position of the title.</p>
     */
    private String _titlePosition;

    /**
     * <p>The _role of the Legend.</p>
     */
    private String _role;

    /**
     * <p>The height of the legend bar.</p>
     */
    private String _barHeight;

    /**
     * <p>The width of the legend bar.</p>
     */
    private String _barWidth;

    /**
     * <p>The length of the lines in the legend.</p>
     */
    private String _lineLength;

    /**
     * <p>The background for the legend.</p>
     */
    private Fill _background;

    /**
     * <p>The markers for the legend.</p>
     */
    private Marker _markers;

    /**
     * <p>The title for the legend.</p>
     */
    private Text _title;

    /**
     * <p>The Style for the EntryLabels.</p>
     */
    private EntryLabels _entryLabels;

    /**
     * <p>The Text for the labels.</p>
     */
    private Text _labels;

}
