/*
 * Declares a histogram chart backed by a HistogramModel. It covers X and Y bin counts, a
 * statistic, a ColorInterface ramp and a bar scale factor. It adds fixed-range and missing-bin
 * switches, plus colors and on/off switches for selection, outline, chart border and bars.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.histogram.HistogramModel;

import java.awt.Color;

public interface HistogramInterface {
    /**
     * The STAT codes run from 0 to 5, but getStatistic and setStatistic use a String, so those
     * methods take and return text rather than these ints.
     */
    public static final int STAT_NONE = 0;
    public static final int STAT_SUM = 1;
    public static final int STAT_MEAN = 2;
    public static final int STAT_FREQUENCY = 3;
    public static final int STAT_PERCENT = 4;
    public static final int STAT_DENSITY = 5;
    /**
     * DENSITY_CURVE is the only field here that is not an int.
     */
    public static final String DENSITY_CURVE = "DensityCurve";

    public HistogramModel getHistogramModel();

    public int getNumberXBins();

    public void setNumberXBins(int numberBins);

    public int getNumberYBins();

    public void setNumberYBins(int numberBins);

    public String getStatistic();

    public void setStatistic(String statistic);

    public ColorInterface getColorRamp();

    public void setColorRamp(ColorInterface colorRamp);

    public double getBarScaleFactor();

    public void setBarScaleFactor(double scaleFactor);

    public boolean isFixedDataRange();

    public void setFixedDataRange(boolean fixed);

    public boolean isDisplayMissingBin();

    public void setDisplayMissingBin(boolean display);

    public Color getSelectionColor();

    /**
     * The color setters take Object, while their getters return Color.
     */
    public void setSelectionColor(Object color);

    public Color getOutlineColor();

    public void setOutlineColor(Object color);

    public boolean isOutlineOn();

    public void setOutlineOn(boolean on);

    public Color getChartBorderColor();

    public void setChartBorderColor(Object color);

    public boolean isChartBorderOn();

    public void setChartBorderOn(boolean on);

    public Color getBarColor();

    public void setBarColor(Object color);

    /**
     * These last three setters have no matching getters in this interface.
     */
    public void setColorByChart(boolean colorByChart);

    public void setColorByStat(boolean colorByStat);

    public void setResponseScaleToNonMissingOnly(boolean nonMissingOnly);
}
