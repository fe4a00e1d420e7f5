/*
 * Provides typed accessors over the inherited property bag for the histogram matrix: the x, y,
 * color and probe roles, the data source, the graph model and the bivariate flag. Each setter
 * stores its value in properties under a key constant, and each getter reads it back through
 * SimplePropertyBag.Util, falling back to propertyDefaults. The DataSource and GraphModel classes
 * are resolved by name on first use and cached in static fields for the typed lookups.
 */
package com.ralnoro.graphics.util.cell.histogramchart;

import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

public class HistogramChartMatrixModel extends MatrixModel {

  /**
   * String keys shared by the matching setters and getters.
   */
  public static final Object DATA_SOURCE = "dataSource";
  public static final Object X_ROLE = "xRole";
  public static final Object Y_ROLE = "yRole";
  public static final Object COLOR_ROLE = "colorRole";
  public static final Object PROBE_ROLE = "probeRole";
  public static final Object BIVARIATE_HISTOGRAM = "bivariateHistogram";
  public static final Object GRAPH_MODEL = "graphModel";

  public HistogramChartMatrixModel() {}

  public void setXRole(Object role) {
    properties.set(X_ROLE, role);
  }

  public Object getXRole() {
    return SimplePropertyBag.Util.getObject(properties, X_ROLE, propertyDefaults);
  }

  public void setYRole(Object role) {
    properties.set(Y_ROLE, role);
  }

  public Object getYRole() {
    return SimplePropertyBag.Util.getObject(properties, Y_ROLE, propertyDefaults);
  }

  public void setColorRole(Object role) {
    properties.set(COLOR_ROLE, role);
  }

  public Object getColorRole() {
    return SimplePropertyBag.Util.getObject(properties, COLOR_ROLE, propertyDefaults);
  }

  public void setProbeRole(Object role) {
    properties.set(PROBE_ROLE, role);
  }

  public Object getProbeRole() {
    return SimplePropertyBag.Util.getObject(properties, PROBE_ROLE, propertyDefaults);
  }

  public void setDataSource(DataSource dataSource) {
    properties.set(DATA_SOURCE, dataSource);
  }

  public DataSource getDataSource() {
    // dataSourceClass is loaded on the first call and reused afterward.
    return (DataSource) SimplePropertyBag.Util.getObject(properties, DATA_SOURCE, propertyDefaults, (dataSourceClass == null) ? (
        dataSourceClass = loadClass("com.ralnoro.graphics.util.cell.DataSource")) : dataSourceClass);
  }

  public void setGraphModel(GraphModel graphModel) {
    properties.set(GRAPH_MODEL, graphModel);
  }

  public GraphModel getGraphModel() {
    return (GraphModel) SimplePropertyBag.Util.getObject(properties, GRAPH_MODEL, propertyDefaults, (graphModelClass == null) ? (
        graphModelClass = loadClass("com.ralnoro.graphics.components.GraphModel")) : graphModelClass);
  }

  public void setBivariateHistogram(Boolean b) {
    properties.set(BIVARIATE_HISTOGRAM, b);
  }

  /**
   * HistogramChartMatrix.construct calls booleanValue on this result.
   */
  public Boolean getBivariateHistogram() {
    return SimplePropertyBag.Util.getBoolean(properties, BIVARIATE_HISTOGRAM, propertyDefaults);
  }

  /**
   * Both are null until the first typed lookup loads them.
   */
  static Class dataSourceClass;
  static Class graphModelClass;

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError carrying the same message, so a missing
   * class surfaces as an Error.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
