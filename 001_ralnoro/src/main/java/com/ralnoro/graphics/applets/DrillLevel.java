/*
 * Pairs a subset string with a chart and a cookie; the constructor leaves both chart and cookie
 * null until callers assign them.
 */
package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.applets.graph.Chart;

class DrillLevel
{
  public String   subsetStrg;
  public Chart    chart;
  public String   cookie;
  public DrillLevel( String newSubsetStrg )
  {
    subsetStrg = newSubsetStrg;
    cookie      = null;
    chart       = null;
  }
}
