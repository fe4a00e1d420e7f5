package com.ralnoro.graphics.components.waterfallchart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the waterfall chart: a table ({@link WaterfallChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class WaterfallChartDataModel extends DataModel
{
}
