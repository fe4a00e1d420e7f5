package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * A set of fill specifications for a tile.
 */
public class TileFills extends ViewElement {

    /**
     * Returns the collection of tile fill specifications.
     * @return The collection of tile fill specifications.
     */
    public List getTileFills()
    {
        return _tileFills;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _tileFills);
        return children;
    }

    /**
     * Adding through this list sets this TileFills as the parent. Anything that is not a TileFill
     * fails the cast before it is stored.
     */
    private final class TileFillsList extends ReportElementList
    {
        @Override
        public void add(int index, Object element)
        {
            ((TileFill)element).setParent(TileFills.this);
            super.add(index, element);
        }
    }

    private List _tileFills = new TileFillsList();
}
