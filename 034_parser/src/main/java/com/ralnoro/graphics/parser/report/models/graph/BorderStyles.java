/*
 * Keeps an ordered list of BorderStyle elements. Inserting through the inner list's indexed add
 * sets each style's parent to this container first, and getChildren appends the list after the
 * inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class BorderStyles extends ViewElement
{

    public List getBorderStyleList()
    {
        return _borderStyleList;
    }

    //----------------------------------------------------------------------------------

    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _borderStyleList);
        return list;
    }

    //----------------------------------------------------------------------------------

    private final class BorderStyleList extends ReportElementList
    {
        /**
         * The cast throws ClassCastException for a non-BorderStyle, and a null element throws
         * NullPointerException; both happen before super.add, so the list is left unchanged.
         */
        public void add(int index, Object obj)
        {
            ((BorderStyle)obj).setParent(BorderStyles.this);
            super.add(index, obj);
        }
    }

    //----------------------------------------------------------------------------------

    private List _borderStyleList = new BorderStyleList();
}
