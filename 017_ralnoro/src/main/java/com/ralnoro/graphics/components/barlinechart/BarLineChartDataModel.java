package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the bar-line chart: a table ({@link BarLineChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class BarLineChartDataModel extends DataModel
{
}
