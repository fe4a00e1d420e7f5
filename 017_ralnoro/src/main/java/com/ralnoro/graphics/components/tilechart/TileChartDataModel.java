package com.ralnoro.graphics.components.tilechart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the tile chart: a table ({@link TileChartTableDataModel})
 * or OLAP input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class TileChartDataModel extends DataModel
{
}
