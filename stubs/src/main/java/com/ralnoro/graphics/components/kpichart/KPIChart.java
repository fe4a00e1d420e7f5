package com.ralnoro.graphics.components.kpichart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.SegmentedRangeModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Stand-in for the graphics library's KPI chart (not available): a bullet indicator. The range
 * segments are drawn as coloured bands (the segment holding the actual value in its active
 * colour), the actual value as a bar, the target as a tick, with the range values and the
 * actual label and value as text. Horizontal or vertical.
 */
public class KPIChart extends Graph {

  private KPIChartModel graphModel;
  private KPIChartDataModel dataModel;
  private boolean autoRepaint = true;

  public KPIChart() {
    setGraphModel(new KPIChartModel());
    setGraph(new Indicator());
  }

  public KPIChartModel getGraphModel() {
    return graphModel;
  }

  protected void setGraphModel(com.ralnoro.graphics.components.GraphModel model) {
    graphModel = (KPIChartModel) model;
    super.setGraphModel(model);
  }

  public KPIChartDataModel getDataModel() {
    return dataModel;
  }

  public void setDataModel(KPIChartDataModel model) {
    dataModel = model;
    repaint();
  }

  public void prepareToPaint() {
  }

  public void setAutoRepaintEnabled(boolean enable) {
    autoRepaint = enable;
  }

  public boolean isAutoRepaintEnabled() {
    return autoRepaint;
  }

  protected void applyDataModel() {
    repaint();
  }

  protected void selectionChanged() {
  }

  protected void updateDataModelListeners() {
  }

  /** The painted indicator. */
  private class Indicator extends JComponent {
    protected void paintComponent(Graphics g0) {
      Graphics2D g = (Graphics2D) g0;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      int w = getWidth();
      int h = getHeight();
      KPIChartSegmentedRangeColorModel colors = graphModel.getSegmentedRangeColorModel();
      double[] range = (colors == null) ? new double[0] : colors.getSegmentedRangeModel().getSegmentedRange();
      double actual = (dataModel == null) ? Double.NaN : dataModel.getActualValue();
      double target = (dataModel == null) ? Double.NaN : dataModel.getTargetValue();
      double min = (range.length > 0) ? range[0] : Math.min(0, actual);
      double max = (range.length > 0) ? range[range.length - 1] : Math.max(1, actual);
      if (max <= min) {
        max = min + 1;
      }
      boolean vertical = graphModel.getOrientation() == SwingConstants.VERTICAL;
      int pad = 20;
      int length = (vertical ? h : w) - 2 * pad;
      int thickness = Math.max(10, (vertical ? w : h) / 4);
      int across = ((vertical ? w : h) - thickness) / 2;
      SegmentedRangeModel segments = (colors == null) ? null : colors.getSegmentedRangeModel();
      int activeIndex = (segments == null || Double.isNaN(actual)) ? -1 : segments.getSegmentIndex(actual);
      for (int i = 0; i + 1 < range.length; i++) {
        Color c = pick(colors.getSegmentColors(), i, Color.lightGray);
        if (i == activeIndex) {
          c = pick(colors.getActiveSegmentColors(), i, c);
        }
        g.setColor(c);
        int a = pos(range[i], min, max, length);
        int b = pos(range[i + 1], min, max, length);
        fill(g, vertical, pad, across, a, b, thickness, h);
      }
      g.setFont(graphModel.getRangeValueTextStyle().getFont());
      g.setColor(graphModel.getRangeValueTextStyle().getColor());
      DecimalFormat f = new DecimalFormat("#,##0.##");
      for (int i = 0; i < range.length; i++) {
        int p = pos(range[i], min, max, length);
        String s = f.format(range[i]);
        if (vertical) {
          g.drawString(s, across + thickness + 4, h - pad - p + 4);
        } else {
          g.drawString(s, pad + p - g.getFontMetrics().stringWidth(s) / 2, across + thickness + 14);
        }
      }
      if (!Double.isNaN(actual)) {
        g.setColor(Color.black);
        int p = pos(Math.max(min, Math.min(max, actual)), min, max, length);
        fill(g, vertical, pad, across + thickness / 3, 0, p, thickness / 3, h);
      }
      if (!Double.isNaN(target)) {
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(3));
        int p = pos(Math.max(min, Math.min(max, target)), min, max, length);
        if (vertical) {
          g.drawLine(across, h - pad - p, across + thickness, h - pad - p);
        } else {
          g.drawLine(pad + p, across, pad + p, across + thickness);
        }
      }
      String label = (dataModel == null) ? null : dataModel.getActualLabel();
      String value = Double.isNaN(actual) ? "" : f.format(actual);
      g.setFont(graphModel.getActualLabelTextStyle().getFont());
      g.setColor(graphModel.getActualLabelTextStyle().getColor());
      g.drawString((label == null ? "" : label + ": ") + value, pad, Math.max(14, across - 6));
    }

    private int pos(double v, double min, double max, int length) {
      return (int) Math.round((v - min) / (max - min) * length);
    }

    private void fill(Graphics2D g, boolean vertical, int pad, int across, int a, int b, int thickness, int h) {
      if (vertical) {
        g.fillRect(across, h - pad - b, thickness, b - a);
      } else {
        g.fillRect(pad + a, across, b - a, thickness);
      }
    }

    private Color pick(Color[] colors, int i, Color fallback) {
      return (colors != null && i < colors.length && colors[i] != null) ? colors[i] : fallback;
    }
  }
}
