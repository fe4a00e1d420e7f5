package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * A Wall for a plot.
 */
public class Wall extends ViewElement {

    /**
     * Sets the transparent property for the wall.
     * @param transparent The boolean value to set it.
     */
    public void setTransparent(boolean transparent)
    {
        _isTransparent = transparent;
    }

    /**
     * Returns the transparent property for the wall.
     * @return The transparent boolean value.
     */
    public boolean isTransparent()
    {
        return _isTransparent;
    }

    /**
     * Sets the visibility of a wall.
     *
     * @param wallVisible The boolean value of the wall's visibility.
     */
    public void setWallVisible(boolean wallVisible)
    {
        _wallVisible = wallVisible;
    }

    /**
     * Returns the visibility of a wall.
     *
     * @return The boolean value of the wall's visibility.
     */
    public boolean getWallVisible()
    {
        return _wallVisible;
    }

    /**
     * Returns the fill pattern style to be used for drawing
     * the fill pattern of an area plot.
     * @return The fill pattern style.
     */
    public Fill getBackground()
    {
        return _background;
    }

    /**
     * Sets the fill pattern style to be used for drawing
     * the fill pattern of an area plot.
     * @param background The fill pattern style.
     */
    public void setBackground(Fill background)
    {
        // The old background is detached before replacement. Passing null removes the background
        // fill.
        if (_background != null) _background.setParent(null);
        _background = background;
        if (_background != null) _background.setParent(this);
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        // Base children come first, then the background. An unset background reaches appendToList
        // as null.
        appendToList(children, _background);
        return children;
    }

    private boolean _isTransparent;
    /**
     * A wall starts visible and not transparent. The two flags are independent, so a transparent
     * wall still reports itself as visible.
     */
    private boolean _wallVisible = true;
    private Fill _background;
}
