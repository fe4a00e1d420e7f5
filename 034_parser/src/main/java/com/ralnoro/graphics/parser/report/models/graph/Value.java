package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * Text formatting attributes for a particular axis value.
 */
public class Value extends ViewElement {

    /**
     * Sets the only descendent element of Value.
     * @param string The only descendent element of Value.
     */
    public void setString(String string)
    {
        _string = string;
    }

    /**
     * Returns the only descendent element of Value.
     * @return The only descendent element of Value.
     */
    public String getString()
    {
        return _string;
    }

    /**
     * Sets the text string that is used as a label for missing values.
     * @param missing The text string used as a label for missing values.
     */
    public void setMissing(String missing)
    {
        _missing = missing;
    }

    /**
     * Returns the text string that is used as a label for missing values.
     * @return The text string used as a label for missing values.
     */
    public String getMissing()
    {
        return _missing;
    }

    /**
     * Both strings start as null. The missing label is kept separate from the value's own string.
     */
    private String _string;
    private String _missing;
}
