package com.ralnoro.graphics.silk.interfaces;

/**
 * This class defines constants for properties supported
 * by the 3d bar chart object.
 */
public interface Bar3DPropertyInterface
{
  /** Specifies the category spacing between bar groups. */
  public int CATEGORY_SPACING = 10000;

  /** Specifies the spacing between bars within a single bar group. */
  public int SERIES_SPACING = 10001;

  /** Bars will originate at this value, rather than always zero. */
  public int BASE_VALUE = 10002;

  /** The statistic type to use to calculate the data for the bar chart.*/
  public int STAT_TYPE = 10003;

  /** Connect bars at top, middle, or bottom. */
  public int CONNECT_BY = 10004;

  /** Fill area between bars of the same color. */
  public int BAR_CONNECT_FILLED = 10005;

  /** Turn on the gradient colors in the bars. */
  public int GRADIENT_ON = 10006;
}
