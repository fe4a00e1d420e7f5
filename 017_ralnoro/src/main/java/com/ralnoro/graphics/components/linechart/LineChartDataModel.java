package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the line chart: a table ({@link LineChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class LineChartDataModel extends DataModel
{
}
