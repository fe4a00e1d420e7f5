package com.ralnoro.graphics.components.areabarchart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the area bar chart: a table ({@link AreaBarChartTableDataModel})
 * input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class AreaBarChartDataModel extends DataModel
{
}
