package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class MapBar extends ViewElement
{
    /**
     * <p>Sets the bar shape for this map bar.</p>
     *
     * @see #getBarShape
     * @param barShape The bar shape for this map bar
     */
    public void setBarShape(String barShape)
    {
        _barShape = barShape;
    }

    /**
     * <p>Gets the bar shape for this map bar.</p>
     *
     * @see #setBarShape
     * @return The bar shape for this map bar
     */
    public String getBarShape()
    {
        return _barShape;
    }

    /**
     * <p>Sets the bar width for this map bar.</p>
     *
     * @see #getBarWidth
     * @param barWidth The bar width for this map bar
     */
    public void setBarWidth(String barWidth)
    {
        // Bar width is kept as a string and is not parsed here.
        _barWidth = barWidth;
    }

    /**
     * <p>Gets the bar width for this map bar.</p>
     *
     * @see #setBarWidth
     * @return The bar width for this map bar
     */
    public String getBarWidth()
    {
        return _barWidth;
    }

    /**
     * <p>Gets the outline line for this map bar.</p>
     *
     * @return The outline line for this map bar
     */
    public Line getOutline()
    {
        return _outline;
    }

    /**
     * <p>Sets the outline line for this map bar.</p>
     *
     * @param outline The outline line for this map bar
     */
    public void setOutline(Line outline)
    {
        // Detach the old outline before replacing it, so a dropped line does not keep this map bar
        // as its parent. Passing the same line reattaches it. Null clears it.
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

    /** {@inheritDoc} */
    @Override
    public List getChildren()
    {
        // The inherited children come first, and the outline is appended after them.
        List children = super.getChildren();

        appendToList(children, _outline);

        return children;
    }

    /**
     * <p>The bar shape for this map bar.</p>
     */
    private String _barShape;

    /**
     * <p>The bar width for this map bar.</p>
     */
    private String _barWidth;

    /**
     * <p>The outline line for this map bar.</p>
     */
    private Line _outline;
}
