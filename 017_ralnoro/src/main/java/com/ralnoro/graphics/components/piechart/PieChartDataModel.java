package com.ralnoro.graphics.components.piechart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the pie chart: a table ({@link PieChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class PieChartDataModel extends DataModel
{
}
