package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the scatter plot: a table ({@link ScatterPlotTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class ScatterPlotDataModel extends DataModel
{
}
