package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the Gantt chart: a table ({@link GanttChartTableDataModel})
 * input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class GanttChartDataModel extends DataModel
{
}
