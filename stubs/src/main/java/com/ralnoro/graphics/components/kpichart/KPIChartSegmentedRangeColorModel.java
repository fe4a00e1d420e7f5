package com.ralnoro.graphics.components.kpichart;

import com.ralnoro.graphics.components.SegmentedRangeModel;

import java.awt.Color;

/**
 * Stand-in for the graphics library's KPI range colouring (not available): the segments of a
 * range, the colour of each segment, and the colour a segment takes when the actual value lies in
 * it.
 */
public class KPIChartSegmentedRangeColorModel {

  private final SegmentedRangeModel segmentedRangeModel;
  private final Color[] segmentColors;
  private final Color[] activeSegmentColors;

  public KPIChartSegmentedRangeColorModel(SegmentedRangeModel segmentedRangeModel, Color[] segmentColors,
      Color[] activeSegmentColors) {
    this.segmentedRangeModel = segmentedRangeModel;
    this.segmentColors = segmentColors;
    this.activeSegmentColors = activeSegmentColors;
  }

  public SegmentedRangeModel getSegmentedRangeModel() { return segmentedRangeModel; }
  public Color[] getSegmentColors() { return segmentColors; }
  public Color[] getActiveSegmentColors() { return activeSegmentColors; }
}
