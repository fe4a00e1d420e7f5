/*
 * Declares the controls of a bar chart: access to its BarModel, the statistic, chart type and sort
 * order, colors for bars, outlines, selection and border, a base value, and a window of displayed
 * bars. The statistic, chart type and sort order are set and read as strings, while the integer
 * constants below name similar choices; the interface itself gives no mapping between the two.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.bar.BarModel;

import java.awt.Color;

public interface BarInterface
{
   // Statistics
   public static final int STAT_NONE      = 0;
   /**
    * Statistic codes run from STAT_NONE at 0 to STAT_PERCENT at 4.
    */
   public static final int STAT_SUM       = 1;
   public static final int STAT_MEAN      = 2;
   public static final int STAT_FREQUENCY = 3;
   public static final int STAT_PERCENT   = 4;


   // Chart Types
   public static final int VERTICAL_BAR   = 0;
   /**
    * Orientation codes: vertical is 0 and horizontal is 1.
    */
   public static final int HORIZONTAL_BAR = 1;


   // Sort types
   public static final int SORT_DATA        = 0;
   /**
    * Sort codes run from 0 to 2.
    */
   public static final int SORT_ASCENDING   = 1;
   public static final int SORT_DESCENDING  = 2;


   public BarModel getBarModel();

   public String getStatistic();
   public void setStatistic(String statistic);

   public double getBarScaleFactor();
   public void setBarScaleFactor(double scale);

   public boolean isFixedDataRange();
   public void setFixedDataRange(boolean on);

   public Color getSelectionColor();
   public void setSelectionColor(Object color);

   public Color getOutlineColor();
   public void setOutlineColor(Object color);

   public boolean isOutlineOn();
   public void setOutlineOn(boolean on);

   public Color getChartBorderColor();
   public void setChartBorderColor(Object color);

   public boolean isChartBorderOn();
   public void setChartBorderOn(boolean on);

   /**
    * Data colors are passed as a Color array, while the single-color setters take an Object.
    */
   public Color[] getDataColors();
   public void setDataColors(Color[] colors);

   public Color getBarColor();
   public void setBarColor(Object color);

   /**
    * Coloring by chart and coloring by category are separate on/off switches, with no getters in
    * this interface.
    */
   public void setColorByChart(boolean on);
   public void setColorByCategory(boolean on);

   public double getBaseValue();
   public void setBaseValue(double value);

   public String getChartType();
   public void setChartType(String type);

   public String getSortType();
   public void setSortType(String type);

   public void setAxisLabelLength(int length);

   public int getNumberDisplayBars();
   public void setNumberDisplayBars(int numberBars);

   /**
    * Returns the displayed range as an int array, paired with a setter that takes the first and
    * last bar indexes.
    */
   public int[] getDisplayBarRange();
   public void setDisplayBarRange(int firstBar, int lastBar);

   /**
    * The total bar count has only a getter, unlike the displayed bar count above.
    */
   public int getNumberBars();
}
