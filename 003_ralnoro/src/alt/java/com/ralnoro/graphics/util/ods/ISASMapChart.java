/*
 * Adds map settings to ISASChart: feature visibility, plus ids, map type and spatial, the last
 * three as strings.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASMapChart extends ISASChart {
  public abstract boolean SetAllFeaturesVisible(boolean visible);

  public abstract boolean SetIds(String ids);

  public abstract boolean SetMapType(String mapType);

  public abstract boolean SetSpatial(String spatial);
}
