package com.ralnoro.graphics.components.kpichart;

import com.ralnoro.graphics.components.DataModel;

/**
 * Stand-in for the graphics library's KPI chart data model (not available): the actual value,
 * the target value, a label for the actual value and its format.
 */
public abstract class KPIChartDataModel extends DataModel {

  public abstract double getActualValue();

  public abstract double getTargetValue();

  public abstract String getActualLabel();

  public abstract String getFormat();
}
