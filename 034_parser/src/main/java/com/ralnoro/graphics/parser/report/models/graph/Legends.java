package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Legends extends ViewElement
{
    /**
     * <p>Gets the list of Legends.</p>
     *
     * @return List of legends
     */
    public List getLegends()
    {
        // This is the live list, not a copy. Inserting through add(int, Object) parents each
        // legend to this Legends.
        return _legends;
    }

    /** {@inheritDoc} */
    public List getChildren()
    {
        List children = super.getChildren();

        appendToList(children, _legends);

        return children;
    }

    /**
     * <p>Implementation of a list for {@link Legend}
     * that will set the {@link ReportElement}'s parent.</p>
     *
     */
    private final class LegendList extends ReportElementList
    {
        /**
         * Every inserted element must be a Legend. Anything else fails with ClassCastException,
         * and null fails with NullPointerException, when the parent is set.
         */
        public void add(int index, Object element)
        {
            ((Legend)element).setParent(Legends.this);

            super.add(index, element);
        }
    }

    /**
     * <p>Holds the list of Legends.</p>
     */
    private List _legends = new LegendList();
}
