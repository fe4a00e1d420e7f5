/*
 * Carries one preview update. type marks a chart, rubber-band or plain redraw event, and public
 * fields hold the chart and six-value extents {xmin, ymin, zmin, xmax, ymax, zmax}.
 */
package com.ralnoro.graphics.silk.histogram;

import java.util.EventObject;

public class HistogramPreviewRedrawEvent extends EventObject {
  private static final long serialVersionUID = -3466636394856631427L;

  public static final int UPDATE_CHART_EVENT = 1;
  public static final int UPDATE_RUBBERBAND_EVENT = 2;
  public static final int REDRAW = 3;

  public double[] newChartBoundingBox = null;
  public double[] newRubberband = null;

  public int type = UPDATE_RUBBERBAND_EVENT;

  public HistogramChart chart;

  public HistogramPreviewRedrawEvent(Object source) {
    super(source);
  }

}
