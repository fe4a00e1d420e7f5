/*
 * Draws the spatial model's regions scaled to fit the component, with the y axis flipped. Each
 * region is filled according to where its summed measure falls between the smallest and largest
 * sums, or with the empty fill when it has no data.
 */
package com.ralnoro.graphics.components.mapchart;

import com.ralnoro.graphics.components.Graph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

/**
 * Stand-in for the graphics library's map chart (not available): the regions of the spatial data
 * scaled to fit, each filled on a light-to-dark blue ramp by its measure (the colour variable
 * summed per region id), regions without data in the empty fill.
 */
public class MapChart extends Graph {

  private MapChartModel graphModel;
  private MapChartTableDataModel dataModel;
  private boolean autoRepaint = true;

  public MapChart() {
    setGraphModel(new MapChartModel());
    setGraph(new Regions());
  }

  public MapChartModel getGraphModel() {
    return graphModel;
  }

  protected void setGraphModel(com.ralnoro.graphics.components.GraphModel model) {
    graphModel = (MapChartModel) model;
    super.setGraphModel(model);
  }

  public MapChartTableDataModel getDataModel() {
    return dataModel;
  }

  public void setDataModel(MapChartTableDataModel model) {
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

  /** The measure per region id. */
  private Map values() {
    Map values = new HashMap();
    if (dataModel == null || dataModel.getModel() == null || dataModel.getIdentificationVariable() == null
        || dataModel.getColorVariable() == null) {
      return values;
    }
    TableModel t = dataModel.getModel();
    int id = index(t, dataModel.getIdentificationVariable());
    int measure = index(t, dataModel.getColorVariable());
    if (id < 0 || measure < 0) {
      return values;
    }
    for (int r = 0; r < t.getRowCount(); r++) {
      Object v = t.getValueAt(r, measure);
      if (v instanceof Number) {
        String key = String.valueOf(t.getValueAt(r, id));
        Double old = (Double) values.get(key);
        values.put(key, Double.valueOf(((Number) v).doubleValue() + (old == null ? 0 : old.doubleValue())));
      }
    }
    return values;
  }

  private static int index(TableModel t, com.ralnoro.graphics.components.Variable v) {
    if (v.getColumnIndex() >= 0) {
      return v.getColumnIndex();
    }
    for (int c = 0; c < t.getColumnCount(); c++) {
      if (t.getColumnName(c).equals(v.getColumnName())) {
        return c;
      }
    }
    return -1;
  }

  private class Regions extends JComponent {
    protected void paintComponent(Graphics g0) {
      if (dataModel == null || dataModel.getSpatialDataModel() == null) {
        return;
      }
      Graphics2D g = (Graphics2D) g0;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Map regions = dataModel.getSpatialDataModel().getRegions();
      Rectangle2D bounds = null;
      for (Iterator it = regions.values().iterator(); it.hasNext();) {
        Rectangle2D b = ((GeneralPath) it.next()).getBounds2D();
        bounds = (bounds == null) ? b : bounds.createUnion(b);
      }
      if (bounds == null || bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
        return;
      }
      double scale = Math.min((getWidth() - 10) / bounds.getWidth(), (getHeight() - 10) / bounds.getHeight());
      AffineTransform at = new AffineTransform();
      at.translate(5, getHeight() - 5);
      at.scale(scale, -scale);
      at.translate(-bounds.getX(), -bounds.getY());
      Map values = values();
      double min = Double.MAX_VALUE;
      double max = -Double.MAX_VALUE;
      for (Iterator it = values.values().iterator(); it.hasNext();) {
        double v = ((Double) it.next()).doubleValue();
        min = Math.min(min, v);
        max = Math.max(max, v);
      }
      for (Iterator it = regions.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        Shape s = at.createTransformedShape((Shape) e.getValue());
        Double v = (Double) values.get(e.getKey());
        if (v == null) {
          g.setColor(graphModel.getEmptyFillStyle().getSolidFillColor());
        } else {
          double f = (max > min) ? (v.doubleValue() - min) / (max - min) : 1;
          g.setColor(new Color((int) (222 - 190 * f), (int) (235 - 150 * f), (int) (247 - 90 * f)));
        }
        g.fill(s);
        g.setColor(graphModel.getEmptyOutlineLineStyle().getColor());
        g.draw(s);
      }
    }
  }
}
