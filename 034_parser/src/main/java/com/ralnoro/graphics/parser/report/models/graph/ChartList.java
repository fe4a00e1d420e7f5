/*
 * Keeps an ordered list of Chart elements. The list's indexed add sets each chart's parent to this
 * ChartList before inserting, and getChildren appends the list after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ChartList extends ViewElement
{
    public List getCharts()
    {
        return _charts;
    }

    //---------------------------------------------------------------------------------------------
    
    private final class Charts extends ReportElementList
    {
        /**
         * A null or non-Chart argument throws before super.add, so nothing is inserted.
         */
        public void add(int index, Object obj)
        {
            ((Chart)obj).setParent(ChartList.this);
            super.add(index, obj);
        }
    }
    
    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _charts);

        return list;
    }
    
    //---------------------------------------------------------------------------------------------
    
    Charts _charts = new Charts();
}
