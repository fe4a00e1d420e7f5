package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * <p>Represents a node.</p>
 *
 * <p>Represents the following elements:</p>
 *
 * <ul>
 *     <li>Node</li>
 * </ul>
 */
public class Node extends ViewElement
{
    /**
     * <p>Gets the value for this node.</p>
     *
     * @see #setValue
     * @return The value for this node
     */
    public String getValue()
    {
        // Null until setValue is called.
        return _value;
    }

    /**
     * <p>Sets the value for this node.</p>
     *
     * @see #getValue
     * @param value The value for this node
     */
    public void setValue(String value)
    {
        // The value is stored as text exactly as given. Null is allowed.
        _value = value;
    }

    /**
     * <p>The value for this node.</p>
     */
    private String _value;
}
