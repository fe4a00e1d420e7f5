/*
 * Keeps a list of ChartData elements plus a cached current one. Inserting through the list's
 * indexed add links each element to this container. getChartData fixes the cached element on its
 * first call, and getChildren lists the elements with the cached one included once.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ChartDataList extends ViewElement
{
    public void setChartData(ChartData chartData)
    {
        // Inserts at index 0, ahead of existing elements, through the list override that sets the
        // parent; the cached element returned by getChartData is not touched.
        _chartDataElementList.add(0, chartData);
    }

    public ChartData getChartData()
    {
        // On the first call, takes element 0 if the list has any; otherwise it creates a ChartData
        // and inserts it at index 0. Later calls return this cached element even if the list has
        // changed since.
        if (_chartData == null)
        {
            if (!_chartDataElementList.isEmpty())
            {
                _chartData = (ChartData)_chartDataElementList.get(0);
            }      
            else
            {
                _chartData = new ChartData();
                _chartData.setParent(this);
                _chartDataElementList.add(0, _chartData);
            }      
        }
     
        return _chartData;     
    }
    
    public List getChartDataElementList()
    {
        return _chartDataElementList;
    }
    
    //---------------------------------------------------------------------------------------
    
    private final class ChartDataElementList extends ReportElementList
    {
        /**
         * A null or non-ChartData argument throws before super.add, so the list is unchanged.
         */
        public void add(int index, Object obj)
        {
            ((ChartData)obj).setParent(ChartDataList.this);
            super.add(index, obj);
        }
    }
    
    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _chartDataElementList);
        // Appends the cached element separately only when it is not in the list, so it is never
        // listed twice.
        if (!_chartDataElementList.contains(_chartData))
        {
            appendToList(list, _chartData);
        }

        return list;
    }
    
    //---------------------------------------------------------------------------------------------
    
    private List _chartDataElementList = new ChartDataElementList();
    private ChartData _chartData;
}
