package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the line plot: a table ({@link LinePlotTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class LinePlotDataModel extends DataModel
{
}
