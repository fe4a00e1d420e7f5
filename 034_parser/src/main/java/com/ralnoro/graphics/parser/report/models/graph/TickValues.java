package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * Specific tick values and related text formatting attributes for an axis.
 */
public class TickValues extends ViewElement {

    /**
     * Returns the list of Text elements.
     * @return The list of Text elements.
     */
    public List getValues()
    {
        return _tickValues;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _tickValues);
        return children;
    }

    /**
     * Adding through this list sets this TickValues as the parent. Only TextIndex elements pass
     * the cast; anything else throws before it is stored.
     */
    private final class ValueList extends ReportElementList
    {
        @Override
        public void add(int index, Object element)
        {
            ((TextIndex)element).setParent(TickValues.this);
            super.add(index, element);
        }
    }

    private List _tickValues = new ValueList();
}
