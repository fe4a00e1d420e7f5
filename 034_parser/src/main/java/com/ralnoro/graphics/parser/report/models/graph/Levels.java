package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * <p>Represents a levels element in a graph.</p>
 *
 * <p>Represents the following elements:</p>
 *
 * <ul>
 *     <li>Levels</li>
 * </ul>
 */
public class Levels extends ViewElement
{
    /**
     * <p>Gets the list of levels.</p>
     *
     * @return List of levels
     */
    public List getLevelList()
    {
        // This is the live list, not a copy. Inserting through add(int, Object) sets each level's
        // parent to this Levels.
        return _levelList;
    }

    /** {@inheritDoc} */
    public List getChildren()
    {
        List children = super.getChildren();

        appendToList(children, _levelList);

        return children;
    }

    /**
     * <p>Implementation of a list for {@link Level}
     * that will set the {@link ReportElement}'s parent.</p>
     *
     */
    private final class LevelList extends ReportElementList
    {
        /**
         * Only Level elements are accepted. Anything else fails with ClassCastException, and null
         * fails with NullPointerException, when the parent is set.
         */
        public void add(int index, Object element)
        {
            ((Level)element).setParent(Levels.this);

            super.add(index, element);
        }
    }

    /**
     * <p>Holds the list of levels.</p>
     */
    private List _levelList = new LevelList();
}
