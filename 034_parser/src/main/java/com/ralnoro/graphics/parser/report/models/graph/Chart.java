/*
 * Abstract base of chart models such as Bar and Box, adding a single chart data string to
 * ViewElement.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public abstract class Chart extends ViewElement
{
    public void setChartData(String chartData)
    {
        _chartData = chartData;
    }

    public String getChartData()
    {
        return _chartData;
    }

    private String _chartData;
}
