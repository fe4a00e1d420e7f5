/*
 * Exposes a legend's title and the title's text style, whether the legend is discrete, and its
 * inside and outside positions as int codes that can be set.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A legend: its title and its place inside or outside the plot area.
 */
public interface LegendInterface {
    int getInsidePosition();
    int getOutsidePosition();
    String getTitle();
    TextInterface getTitleTextStyle();
    boolean isDiscrete();
    void setInsidePosition(int position);
    void setOutsidePosition(int position);
    void setTitle(String title);
}
