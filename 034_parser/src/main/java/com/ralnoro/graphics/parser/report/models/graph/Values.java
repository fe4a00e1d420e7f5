package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * Specific values and related text formatting attributes for an axis.
 */
public class Values extends ViewElement {

    /**
     * Returns the list of Value elements.
     * @return The list of Value elements.
     */
    public List getValues()
    {
        return _values;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _values);
        return children;
    }

    /**
     * Adding through this list sets this Values as the parent. Anything that is not a Value fails
     * the cast before it is stored.
     */
    private final class ValueList extends ReportElementList
    {
        @Override
        public void add(int index, Object element)
        {
            ((Value)element).setParent(Values.this);
            super.add(index, element);
        }
    }

    private List _values = new ValueList();
}
