package com.ralnoro.graphics.components.barchart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the bar chart: a table ({@link BarChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class BarChartDataModel extends DataModel
{
}
