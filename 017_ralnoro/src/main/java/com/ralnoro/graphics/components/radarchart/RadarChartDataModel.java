package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the radar chart: a table ({@link RadarChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class RadarChartDataModel extends DataModel
{
}
