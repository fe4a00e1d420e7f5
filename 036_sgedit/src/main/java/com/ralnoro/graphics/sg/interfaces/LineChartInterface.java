package com.ralnoro.graphics.sg.interfaces;

/**
 * A line chart.
 */
public interface LineChartInterface {
}
