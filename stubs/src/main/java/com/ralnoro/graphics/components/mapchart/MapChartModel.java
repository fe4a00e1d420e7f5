package com.ralnoro.graphics.components.mapchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;

import java.awt.Color;

/**
 * Stand-in for the graphics library's map chart model (not available): the legend, and the
 * outline and fill of regions without data ("empty" regions); region outlines and fills are the
 * data element styles.
 */
public class MapChartModel extends GraphModel {

  private LegendModel legendModel = new LegendModel();
  private LineStyle emptyOutlineLineStyle = new LineStyle();
  private FillStyle emptyFillStyle = new FillStyle();

  public MapChartModel() {
    emptyOutlineLineStyle.setColor(Color.gray);
    emptyFillStyle.setSolidFillColor(new Color(0xEEEEEE));
  }

  public LegendModel getLegendModel() { return legendModel; }
  public LineStyle getEmptyOutlineLineStyle() { return emptyOutlineLineStyle; }
  public FillStyle getEmptyFillStyle() { return emptyFillStyle; }
}
