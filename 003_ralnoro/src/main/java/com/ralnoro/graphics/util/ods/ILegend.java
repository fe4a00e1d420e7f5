/*
 * Shows or hides a legend and reports whether it is visible.
 */
package com.ralnoro.graphics.util.ods;

public interface ILegend {
  public abstract boolean IsLegendVisible();

  public abstract boolean ShowLegend(boolean show);
}
