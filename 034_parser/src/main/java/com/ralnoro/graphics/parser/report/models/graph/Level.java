package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * <p>Represents a level element in a graph.</p>
 *
 * <p>Represents the following elements:</p>
 *
 * <ul>
 *     <li>Level</li>
 * </ul>
 */
public class Level extends ViewElement
{
    /**
     * <p>Sets the string for this level.</p>
     *
     * @see #getString
     * @param string The string for this level
     */
    public void setString(String string)
    {
        // The string is stored as given, with no trimming or check. Null is allowed.
        _string = string;
    }

    /**
     * <p>Gets the string for this level.</p>
     *
     * @see #setString
     * @return The string for this level
     */
    public String getString()
    {
        // Null until setString is called.
        return _string;
    }

    /**
     * <p>The string for this level.</p>
     */
    private String _string;
}
