/*
 * Holds a chart reference as a plain string for one view element, and stores and returns it
 * unchanged.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class AnnotationAssociation extends ViewElement {
  public void setChart(String chart) {
    _chart = chart;
  }

  public String getChart() {
    return _chart;
  }

  private String _chart;
}
