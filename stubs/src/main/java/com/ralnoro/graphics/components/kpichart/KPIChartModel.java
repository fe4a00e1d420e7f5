package com.ralnoro.graphics.components.kpichart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.ConstantCollection;
import com.ralnoro.graphics.components.GraphModel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Stand-in for the graphics library's KPI chart model (not available): the kind of indicator, its
 * appearance and skin, orientation, range colours, and the text styles of the actual value, the
 * range values and the label.
 */
public class KPIChartModel extends GraphModel {

  public static final int KPICHART_TYPE_BULLET = 1;
  public static final int KPICHART_TYPE_SPEEDOMETER = 2;
  public static final int KPICHART_TYPE_SLIDER = 3;
  public static final int KPICHART_TYPE_TRAFFIC_LIGHT = 4;

  public static final ConstantCollection KPICHART_TYPE = new ConstantCollection("KPIChartModel",
      new ConstantCollection.Element[] {
        new ConstantCollection.Element(KPICHART_TYPE_BULLET, "KPICHART_TYPE_BULLET", "Bullet"),
        new ConstantCollection.Element(KPICHART_TYPE_SPEEDOMETER, "KPICHART_TYPE_SPEEDOMETER", "Speedometer"),
        new ConstantCollection.Element(KPICHART_TYPE_SLIDER, "KPICHART_TYPE_SLIDER", "Slider"),
        new ConstantCollection.Element(KPICHART_TYPE_TRAFFIC_LIGHT, "KPICHART_TYPE_TRAFFIC_LIGHT", "TrafficLight") });

  public static final int KPICHART_APPEARANCE_FLAT = 1;
  public static final int KPICHART_APPEARANCE_MODERN = 2;

  public static final ConstantCollection KPICHART_APPEARANCE = new ConstantCollection("KPIChartModel",
      new ConstantCollection.Element[] {
        new ConstantCollection.Element(KPICHART_APPEARANCE_FLAT, "KPICHART_APPEARANCE_FLAT", "Flat"),
        new ConstantCollection.Element(KPICHART_APPEARANCE_MODERN, "KPICHART_APPEARANCE_MODERN", "Modern") });

  private int kpiChartType = KPICHART_TYPE_BULLET;
  private int kpiChartAppearance = KPICHART_APPEARANCE_FLAT;
  private int skin;
  private int orientation = SwingConstants.HORIZONTAL;
  private KPIChartSegmentedRangeColorModel segmentedRangeColorModel;
  private AdvancedTextStyle actualValueTextStyle = new AdvancedTextStyle(new Font("SansSerif", Font.BOLD, 14), Color.black, 0, false, 0);
  private AdvancedTextStyle rangeValueTextStyle = new AdvancedTextStyle(new Font("SansSerif", Font.PLAIN, 10), Color.darkGray, 0, false, 0);
  private AdvancedTextStyle actualLabelTextStyle = new AdvancedTextStyle(new Font("SansSerif", Font.PLAIN, 12), Color.black, 0, false, 0);

  public KPIChartModel() {
  }

  public int getKPIChartType() { return kpiChartType; }
  public void setKPIChartType(int type) { KPICHART_TYPE.validate(type); kpiChartType = type; }
  public int getKPIChartAppearance() { return kpiChartAppearance; }
  public void setKPIChartAppearance(int appearance) { KPICHART_APPEARANCE.validate(appearance); kpiChartAppearance = appearance; }
  public int getSkin() { return skin; }
  public void setSkin(int skin) { this.skin = skin; }
  /** SwingConstants.HORIZONTAL or VERTICAL. */
  public int getOrientation() { return orientation; }
  public void setOrientation(int orientation) { this.orientation = orientation; }
  public KPIChartSegmentedRangeColorModel getSegmentedRangeColorModel() { return segmentedRangeColorModel; }
  public void setSegmentedRangeColorModel(KPIChartSegmentedRangeColorModel model) { segmentedRangeColorModel = model; }
  public AdvancedTextStyle getActualValueTextStyle() { return actualValueTextStyle; }
  public AdvancedTextStyle getRangeValueTextStyle() { return rangeValueTextStyle; }
  public AdvancedTextStyle getActualLabelTextStyle() { return actualLabelTextStyle; }
}
