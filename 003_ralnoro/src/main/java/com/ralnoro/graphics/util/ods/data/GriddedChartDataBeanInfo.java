/*
 * Bean information for GriddedChartData; SimpleBeanInfo is inherited unchanged, so introspection
 * uses its defaults.
 */
package com.ralnoro.graphics.util.ods.data;

import java.beans.SimpleBeanInfo;

public class GriddedChartDataBeanInfo extends SimpleBeanInfo
{

  public GriddedChartDataBeanInfo()
  {
  }

} // end class GriddedChartDataBeanInfo
