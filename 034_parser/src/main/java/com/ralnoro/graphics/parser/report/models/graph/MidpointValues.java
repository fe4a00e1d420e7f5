package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class MidpointValues extends ViewElement
{
    /**
     * <p>Gets the list of MidpointValues.</p>
     *
     * @return List of MidpointValues
     */
    public List getMidpointValues()
    {
        // This is the live list, not a copy. Inserting through add(int, Object) parents each value
        // to this MidpointValues.
        return _midpointValues;
    }

    /** {@inheritDoc} */
    public List getChildren()
    {
        List children = super.getChildren();

        appendToList(children, _midpointValues);

        return children;
    }

    /**
     * <p>Implementation of a list for {@link Value} that ensures
     * that {@link #setParent} is called.</p>
     *
     */
    private final class ValueList extends ReportElementList
    {
        /**
         * Only Value elements are accepted. Anything else fails with ClassCastException, and null
         * fails with NullPointerException, when the parent is set.
         */
        public void add(int index, Object element)
        {
            ((Value)element).setParent(MidpointValues.this);

            super.add(index, element);
        }
    }

    /**
     * <p>Holds the list of MidpointValues.</p>
     */
    private List _midpointValues = new ValueList();
}
