package com.ralnoro.graphics.components.kpichart;

/**
 * Stand-in for the graphics library's KPI chart data model with the values given directly (not
 * available). Values not set are NaN.
 */
public class KPIChartSimpleDataModel extends KPIChartDataModel {

  private double actualValue = Double.NaN;
  private double targetValue = Double.NaN;
  private String actualLabel;
  private String format;

  public KPIChartSimpleDataModel() {
  }

  public double getActualValue() { return actualValue; }
  public void setActualValue(double actualValue) { this.actualValue = actualValue; }
  public double getTargetValue() { return targetValue; }
  public void setTargetValue(double targetValue) { this.targetValue = targetValue; }
  public String getActualLabel() { return actualLabel; }
  public void setActualLabel(String actualLabel) { this.actualLabel = actualLabel; }
  public String getFormat() { return format; }
  public void setFormat(String format) { this.format = format; }
}
