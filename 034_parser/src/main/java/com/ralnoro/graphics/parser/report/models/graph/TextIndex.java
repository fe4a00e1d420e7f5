package com.ralnoro.graphics.parser.report.models.graph;

/**
 * TextIndex.
 *
 * This is a sub class of Text.
 *
 * Its associated parent classes are: BlockPlots, Categories.
 *
 * Its associated child classes are: null
 */
public class TextIndex extends Text {

    /**
     * Sets the index of text attributes set, which places an attribute
     * set inside an attribute map and provides a mechanism for locating
     * an attribute set.
     *
     * @param index The index of the text attributes set.
     */
    public void setIndex(int index)
    {
        _index = index;
    }

    /**
     * Returns the index of the text attributes set.
     *
     * @return The index of the text attributes set.
     */
    public int getIndex()
    {
        return _index;
    }

    /**
     * The index starts at -1 until it is set. Any int, including other negatives, is stored
     * without checking.
     */
    private int _index = -1;
}
