package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

/**
 * Interface defines the tip interface
 */
public interface TipInterface extends FontInterface {
    /**
     * Return the chart tip opacity
     */
    public double getChartTipOpacity();

    /**
     * Sets the chart tip opacity
     */
    public boolean setChartTipOpacity(double opacity);

    /**
     * Return the chart tip background
     */
    public GraphBackgroundInterface getChartTipBackground();

    /**
     * Return the chart tip border color
     */
    public Color getChartTipBorderColor();

    /**
     * Sets the chart tip border color
     */
    public boolean setChartTipBorderColor(Object color);

    /**
     * Return the chart tip text color
     */
    public Color getChartTipTextColor();

    /**
     * Sets the chart tip text color
     */
    public boolean setChartTipTextColor(Object color);

    /**
     * Allows tool tips to become visible or non-visible depending on the
     * enabled flag value
     */
    public void setEnabled(boolean enabled);

    /**
     * Determines if tool tips are enabled
     */
    public boolean isEnabled();
}
