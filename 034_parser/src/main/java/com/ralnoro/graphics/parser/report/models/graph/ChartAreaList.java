/*
 * Holds at most one ChartArea child. getChartArea creates it on first access, setChartArea swaps
 * it using detach-then-attach, and getChildren adds it after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ChartAreaList extends ViewElement
{
    //---------------------------------------------------------------------------------------------

    public void setChartArea(ChartArea chartArea)
    {
        // Null detaches and clears the area; the next getChartArea call creates a new empty one.
        if (_chartArea != null)
        {
            _chartArea.setParent(null);
        }
        _chartArea = chartArea;
        if (_chartArea != null)
        {
            _chartArea.setParent(this);
        }
    }

    /**
     * Creates the chart area on first access.
    **/
    public ChartArea getChartArea()
    {
        if (_chartArea == null)
        {
            _chartArea = new ChartArea();
            _chartArea.setParent(this);
        }

        return _chartArea;
    }

    //---------------------------------------------------------------------------------------------

    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _chartArea);

        return list;
    }
 
    private ChartArea _chartArea;
}
