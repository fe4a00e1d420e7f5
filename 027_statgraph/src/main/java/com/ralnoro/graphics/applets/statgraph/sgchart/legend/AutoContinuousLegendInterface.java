package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

/**
 * Supplies default titles for the size legend and the continuous color legend.
 */
public interface AutoContinuousLegendInterface
{
  /**
   * return default size legend title.
   */
  public String getDefaultSizeLegendTitle();
  
  /**
   * return default continuous (color legend) title.
   */
  public String getDefaultContinuousLegendTitle();

}
